package com.lorvevio.core.query;

import android.text.TextUtils;

import com.lorvevio.auth.session.Query;
import com.lorvevio.core.parser.JsonParser;
import com.lorvevio.core.rest.RestRequest;

/**
 * A query whose answer is JSON read by its parser.
 */
public abstract class JsonQuery<T> extends Query<T> {
    private JsonParser<T> parser;

    public void setParser(JsonParser<T> parser) {
        this.parser = parser;
    }

    public JsonParser<T> getParser() {
        return parser;
    }

    public abstract String getUrl();

    /** The path of the resource: its parts joined with "/". */
    protected String buildQueryUrl(Object... specificParts) {
        return TextUtils.join("/", specificParts);
    }

    protected boolean isShouldCreateSession() {
        return true;
    }

    protected abstract void setMethod(RestRequest request);
}
