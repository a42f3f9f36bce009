package com.lorvevio.core.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.core.request.RequestGetBuilder;

/**
 * A query narrowed by the filters, sorting and paging of a request builder.
 */
public abstract class LimitedQuery<T> extends Query<T> {
    private RequestGetBuilder requestBuilder;

    public void setRequestBuilder(RequestGetBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public RequestGetBuilder getRequestBuilder() {
        return requestBuilder;
    }
}
