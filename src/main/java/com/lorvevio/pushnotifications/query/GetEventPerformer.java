/*
 * Takes a whole event object, not just an id, to name the event to read.
 */
package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.pushnotifications.model.LorvevioEvent;

/**
 * Reads a push event.
 */
public class GetEventPerformer extends Query<LorvevioEvent> {
    private LorvevioEvent event;

    public GetEventPerformer(LorvevioEvent event) {
        this.event = event;
    }
}
