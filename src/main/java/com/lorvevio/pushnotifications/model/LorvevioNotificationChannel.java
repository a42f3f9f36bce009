package com.lorvevio.pushnotifications.model;

/**
 * The channel a push subscription is delivered through.
 */
public enum LorvevioNotificationChannel {
    GCM
}
