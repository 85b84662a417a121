/*
 * Stand-in for Google Analytics' logger (play-services-analytics is served by no registry here):
 * hits are logged under the tag "GAv4" at the set level and above.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
    private int logLevel = 0;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    void info(String message) {
        // levels as Google Analytics counts them: 0 verbose, 1 info, 2 warning, 3 error
        if (logLevel <= 1) Log.i("GAv4", message);
    }
}
