/*
 * Requests the current session with a GET to the URL built from "session". The response is parsed
 * by a GetSessionJsonParser whose Gson deserializer targets SessionWrap, and isShouldCreateSession
 * returns false for this query.
 */
package com.lorvevio.auth.query;

import com.lorvevio.auth.model.SessionWrap;
import com.lorvevio.auth.parsers.GetSessionJsonParser;
import com.lorvevio.auth.session.LorvevioSession;
import com.lorvevio.core.RestMethod;
import com.lorvevio.core.parser.JsonParser;
import com.lorvevio.core.query.JsonQuery;
import com.lorvevio.core.rest.RestRequest;

public class QueryGetSession extends JsonQuery<LorvevioSession> {

    public QueryGetSession(){
        // The parser is built with this query and given SessionWrap before setParser registers it,
        // so it has a deserializer when the response arrives.
        JsonParser<LorvevioSession> parser = new GetSessionJsonParser(this);
        // The body is deserialized as SessionWrap rather than directly as LorvevioSession.
        parser.setDeserializer(SessionWrap.class);
        setParser(parser);
    }

    @Override
    public String getUrl() {
        return buildQueryUrl("session");
    }

    @Override
    protected boolean isShouldCreateSession() {
        return false;
    }

    @Override
    protected void setMethod(RestRequest request) {
        request.setMethod(RestMethod.GET);
    }

}
