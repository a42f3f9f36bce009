/*
 * Turns a flat JSON object of key-to-count pairs into a map from each key to its int value; for
 * example {"a":2} gives a→2.
 */
package com.lorvevio.chat.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadMessagesDeserializer implements JsonDeserializer<Map> {

    @Override
    public Map deserialize(JsonElement json, Type type, JsonDeserializationContext context) {

        Map<String, Integer> messages = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(json.toString());

            Iterator<String> keysIterator = jsonObject.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                // Each value must be a JSON integer that fits in an int. The cast fails on other
                // values such as 1.5, and that ClassCastException is not caught.
                messages.put(key, (Integer) jsonObject.get(key));
            }
        } catch (JSONException e) {
            // On malformed JSON the returned map holds only the pairs read before the error,
            // possibly none.
            e.printStackTrace();
        }

        return messages;
    }
}
