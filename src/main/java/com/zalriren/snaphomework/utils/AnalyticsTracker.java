package com.zalriren.snaphomework.utils;

/** Records an app event; events are written to the debug log. */
public class AnalyticsTracker {

    public static void logEvent(String event) {
        SnapLog.print("event: " + event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void track(String event) {
        logEvent(event);
    }
}
