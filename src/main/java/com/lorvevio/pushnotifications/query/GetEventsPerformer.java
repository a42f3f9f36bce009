/*
 * Holds a PagedRequestBuilder that sets the paging of the listing; the events come back in an
 * ArrayList.
 */
package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.core.request.PagedRequestBuilder;
import com.lorvevio.pushnotifications.model.LorvevioEvent;
import java.util.ArrayList;

/**
 * Lists push events.
 */
public class GetEventsPerformer extends Query<ArrayList<LorvevioEvent>> {
    private PagedRequestBuilder requestBuilder;

    public GetEventsPerformer(PagedRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }
}
