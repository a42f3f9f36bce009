/*
 * Logs text under one fixed tag at error level, only while ServerConfig's testing flag is set.
 */
package com.zalriren.snaphomework.utils;

import android.util.Log;

import com.zalriren.snaphomework.ServerConfig;

public class SnapLog {

    /**
     *
     * @param text text to display
     */
    public static void print(String text) {
        if (!ServerConfig.Companion.getIS_TESTING()) {
            return;
        }
        Log.e("applog.example", text + "");
    }
}
