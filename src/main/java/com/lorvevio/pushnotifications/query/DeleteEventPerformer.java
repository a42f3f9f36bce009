/*
 * Holds the event to delete; the Void result type means no value comes back.
 */
package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.pushnotifications.model.LorvevioEvent;

/**
 * Deletes a push event.
 */
public class DeleteEventPerformer extends Query<Void> {
    private LorvevioEvent event;

    public DeleteEventPerformer(LorvevioEvent event) {
        this.event = event;
    }
}
