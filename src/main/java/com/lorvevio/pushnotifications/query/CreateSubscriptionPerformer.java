/*
 * Takes one subscription in the constructor, yet its result type is a list of subscriptions, so
 * callers receive an ArrayList even for this single request.
 */
package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.pushnotifications.model.LorvevioSubscription;
import java.util.ArrayList;

/**
 * Subscribes the device to pushes.
 */
public class CreateSubscriptionPerformer extends Query<ArrayList<LorvevioSubscription>> {
    private LorvevioSubscription subscription;

    public CreateSubscriptionPerformer(LorvevioSubscription subscription) {
        this.subscription = subscription;
    }
}
