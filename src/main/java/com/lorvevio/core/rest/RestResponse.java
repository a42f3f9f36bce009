/*
 * Holds the response body as unparsed text, which JsonParser reads through getRawBody.
 */
package com.lorvevio.core.rest;

public class RestResponse {
    private String rawBody;

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }
}
