/*
 * Mutable holder of the HTTP method a request uses; it is null until setMethod is called.
 */
package com.lorvevio.core.rest;

import com.lorvevio.core.RestMethod;

public class RestRequest {
    private RestMethod method;

    public RestMethod getMethod() {
        return method;
    }

    public void setMethod(RestMethod method) {
        this.method = method;
    }
}
