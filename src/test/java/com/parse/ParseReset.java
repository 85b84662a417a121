package com.parse;

/**
 * Parse keeps its set-up in statics, which outlive the application of one test: forgetting it
 * lets the next test's GlobalApplication initialise Parse again, as a new process would.
 */
public final class ParseReset {
    private ParseReset() {
    }

    public static void reset() {
        // The command cache's onDestroy fails here without a connectivity notifier: stop it, then
        // let destroy skip it.
        ParseEventuallyQueue queue = Parse.eventuallyQueue;
        Parse.eventuallyQueue = null;
        if (queue != null) queue.pause();
        Parse.destroy();
    }
}
