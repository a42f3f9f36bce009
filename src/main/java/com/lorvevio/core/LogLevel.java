/*
 * Logging levels, declared with NOTHING first and DEBUG second.
 */
package com.lorvevio.core;

public enum LogLevel {
    NOTHING,
    DEBUG
}
