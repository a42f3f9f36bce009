/*
 * Holds the query it parses for and a class chosen later with setDeserializer; parseJsonResponse
 * hands the raw response body to Gson together with that class.
 */
package com.lorvevio.core.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.query.JsonQuery;
import com.lorvevio.core.rest.RestResponse;
import com.lorvevio.core.result.Result;

/**
 * Reads a query's JSON answer into the class set with setDeserializer.
 */
public class JsonParser<T> {
    protected final JsonQuery jsonQuery;
    protected Class deserializer;

    public JsonParser(JsonQuery jsonQuery) {
        this.jsonQuery = jsonQuery;
    }

    public void setDeserializer(Class deserializer) {
        this.deserializer = deserializer;
    }

    protected Object parseJsonResponse(RestResponse response, Result result) throws ResponseException {
        // Without a deserializer the answer is not read and null is returned.
        if (deserializer == null) return null;
        try {
            return new Gson().fromJson(response.getRawBody(), deserializer);
        } catch (JsonSyntaxException e) {
            // Gson's unchecked syntax error becomes the checked ResponseException, which keeps
            // only its message.
            throw new ResponseException(e.getLocalizedMessage());
        }
    }
}
