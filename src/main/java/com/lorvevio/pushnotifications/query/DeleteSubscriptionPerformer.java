/*
 * Holds the subscription to delete, set by the constructor; the Void result type means success
 * carries no value.
 */
package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.pushnotifications.model.LorvevioSubscription;

/**
 * Deletes a push subscription.
 */
public class DeleteSubscriptionPerformer extends Query<Void> {
    private LorvevioSubscription subscription;

    public DeleteSubscriptionPerformer(LorvevioSubscription subscription) {
        this.subscription = subscription;
    }
}
