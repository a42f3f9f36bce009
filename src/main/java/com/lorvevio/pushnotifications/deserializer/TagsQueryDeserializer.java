/*
 * Gson deserializer that rebuilds a LorvevioTagsQuery from a JSON object by re-parsing the
 * object's text.
 */
package com.lorvevio.pushnotifications.deserializer;

import com.lorvevio.pushnotifications.model.LorvevioTagsQuery;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class TagsQueryDeserializer implements JsonDeserializer {

    public LorvevioTagsQuery parseTagsQuery(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Any non-object element, such as an array, a primitive or JSON null, yields null instead
        // of a query.
        if (json.isJsonObject()) {
            // A fresh default Gson is used, so adapters registered on the outer Gson that drives
            // context do not apply to the query's fields.
            Gson objectGson = new Gson();
            String jsonQueryObject = json.toString();
            return objectGson.fromJson(jsonQueryObject, LorvevioTagsQuery.class);
        }

        return null;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseTagsQuery(json, typeOfT, context);
    }
}
