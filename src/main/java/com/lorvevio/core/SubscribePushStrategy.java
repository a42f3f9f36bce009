package com.lorvevio.core;

/**
 * When the device subscribes to pushes.
 */
public enum SubscribePushStrategy {
    ALWAYS,
    NEVER
}
