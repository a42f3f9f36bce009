/*
 * Adds a limit and chainable rule helpers on top of the rule list of RequestBuilder.
 */
package com.lorvevio.core.request;

/**
 * Filters, sorting and paging of a request that reads entities.
 */
public class RequestGetBuilder extends RequestBuilder {
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public RequestGetBuilder lt(String field, Object value) {
        addRule(field, "lt", value);
        return this;
    }

    public RequestGetBuilder sortDesc(String field) {
        // Stored without an operator, so QueryGetMessages sends it as a plain sort_desc parameter.
        addRule("sort_desc", null, field);
        return this;
    }

    public RequestGetBuilder count() {
        addRule("count", null, 1);
        return this;
    }
}
