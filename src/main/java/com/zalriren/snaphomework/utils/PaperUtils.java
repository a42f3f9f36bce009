/*
 * Builds keys by joining a fixed prefix and an int, e.g. notification(7) gives "Notification_7".
 */
package com.zalriren.snaphomework.utils;

public class PaperUtils {
    /**
     * Notification key
     */
    public static String notification(int key) {
        return "Notification_" + key;
    }

    /**
     * Workshop key
     */
    public static String workshop(int key) {
        return "workshop_" + key;
    }
}
