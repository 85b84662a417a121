/*
 * Stand-in for Google Analytics' tracker (play-services-analytics is served by no registry here):
 * it logs each hit with its tracking id and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private final Logger logger;

    Tracker(String trackingId, Logger logger) {
        this.trackingId = trackingId;
        this.logger = logger;
    }

    public void send(Map<String, String> params) {
        logger.info("hit " + trackingId + " " + new TreeMap<>(params));
    }
}
