/*
 * Writes messages to the Android log under one tag, only when the settings' log level is DEBUG;
 * null messages are dropped.
 */
package com.lorvevio.core.helper;

import android.util.Log;

import com.lorvevio.auth.session.LorvevioSettings;
import com.lorvevio.core.LogLevel;

public class Lo {
    private static String DEFAULT_TAG = "CB-SDK";
    private static final int ENTRY_MAX_LEN = 4 * 1000;

    public static void g(Object msg) {
        if (msg == null) return;

        if (LorvevioSettings.getInstance().getLogLevel() == LogLevel.DEBUG) {

            String message = msg.toString();
            Log.d(DEFAULT_TAG, message);
        }
    }

    /**
     * The string is formatted before the level check, so formatting runs on every call; calls with
     * a single argument bind to g(Object) instead.
     */
    public static void g(String format, Object... args) {
        g(String.format(format, args));
    }

    public static void e(Object msg) {
        if (msg == null) return;

        if (LorvevioSettings.getInstance().getLogLevel() == LogLevel.DEBUG) {

            String message = msg.toString();
            Log.e(DEFAULT_TAG, message);
        }
    }
}
