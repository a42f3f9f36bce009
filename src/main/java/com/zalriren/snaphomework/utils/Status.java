package com.zalriren.snaphomework.utils;

/**
 * Three states: running, succeeded or failed.
 */
public enum Status {
    RUNNING, SUCCESS, FAILED
}
