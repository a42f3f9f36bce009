/*
 * Parses a session response body by running Gson over the raw body, using the deserializer class
 * that the owning query supplies. A body that is not valid JSON is reported as a
 * ResponseException.
 */
package com.lorvevio.auth.parsers;

import com.lorvevio.auth.session.LorvevioSession;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.parser.JsonParser;
import com.lorvevio.core.query.JsonQuery;
import com.lorvevio.core.rest.RestResponse;
import com.lorvevio.core.result.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GetSessionJsonParser extends JsonParser<LorvevioSession> {

    public GetSessionJsonParser(JsonQuery jsonQuery) {
        super(jsonQuery);
    }

    private String wrapAsSession(String rawResponse) {
        StringBuilder sb = new StringBuilder();

        sb.append(rawResponse);
        sb.insert(sb.indexOf("{"), "{\"session\":");
        sb.insert(sb.lastIndexOf("}"), "}");

        return sb.toString();
    }

    @Override
    protected Object parseJsonResponse(RestResponse response, Result result) throws ResponseException {
        Object jo = null;
        // With no deserializer set, nothing is parsed and null is returned.
        if (deserializer != null) {
            String rawResponse = response.getRawBody();
            Gson gson = new Gson();
            try {
                // The result has the deserializer's type, so for QueryGetSession it is a
                // SessionWrap rather than a LorvevioSession.
                jo = gson.fromJson(rawResponse, deserializer);
            } catch (JsonSyntaxException e) {
                // Gson's syntax error is rethrown as a ResponseException carrying Gson's message,
                // since that is the only checked exception this override declares.
                throw new ResponseException(e.getLocalizedMessage());
            }
        }
        return jo;
    }
}
