/*
 * Holds the event to update, set by the constructor; the answer is read back as an event.
 */
package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.pushnotifications.model.LorvevioEvent;

/**
 * Updates a push event.
 */
public class UpdateEventPerformer extends Query<LorvevioEvent> {
    private LorvevioEvent event;

    public UpdateEventPerformer(LorvevioEvent event) {
        this.event = event;
    }
}
