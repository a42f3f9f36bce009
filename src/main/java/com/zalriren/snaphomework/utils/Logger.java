package com.zalriren.snaphomework.utils;

/** Debug output, written only in testing builds (see SnapLog). */
public class Logger {

    public static void print(Object text) {
        SnapLog.print(String.valueOf(text));
    }

    public static void log(Object text) {
        SnapLog.print(String.valueOf(text));
    }
}
