/*
 * Holds the event to create, set by the constructor; the answer is read as an event.
 */
package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.pushnotifications.model.LorvevioEvent;

/**
 * Creates a push event.
 */
public class CreateEventPerformer extends Query<LorvevioEvent> {
    private LorvevioEvent event;

    public CreateEventPerformer(LorvevioEvent event) {
        this.event = event;
    }
}
