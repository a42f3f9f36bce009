package com.lorvevio.chat.listeners;

/**
 * Hears the contact requests of other users (roster subscription requests).
 */
public interface SubscriptionListener {
    void subscriptionRequested(int userId);
}
