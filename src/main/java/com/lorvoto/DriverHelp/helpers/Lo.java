package com.lorvoto.DriverHelp.helpers;

import android.util.Log;

/**
 * Logging helper. Each owner (an activity, fragment, service, adapter or context) gets its own
 * instance, and every line is tagged with the owner's class name.
 */
public class Lo {

    private final String tag;

    /**
     * A null owner, such as GlobalApplication.context read before the application has started,
     * logs under this class's own name.
     */
    public Lo(Object owner) {
        tag = (owner == null ? Lo.class : owner.getClass()).getSimpleName();
    }

    public void g(String message) {
        Log.d(tag, message);
    }

    public void ge(String message) {
        Log.e(tag, message);
    }
}
