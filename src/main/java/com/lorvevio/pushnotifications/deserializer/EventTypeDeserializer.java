/*
 * Gson deserializer that turns a JSON string into a LorvevioEventType by comparing it with each
 * constant's caption.
 */
package com.lorvevio.pushnotifications.deserializer;

import com.lorvevio.pushnotifications.model.LorvevioEventType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class EventTypeDeserializer implements JsonDeserializer {

    public LorvevioEventType parseEventType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        LorvevioEventType[] tempList = LorvevioEventType.values();
        // Fallback used when no caption matches, so an unknown string yields ONE_SHOT rather than
        // null or an error.
        LorvevioEventType eventType = LorvevioEventType.ONE_SHOT;

        for (LorvevioEventType current : tempList) {
            // Exact, case-sensitive comparison. The first matching constant in declaration order
            // wins.
            if (current.getCaption().equals(json.getAsString())) {
                eventType = current;
                break;
            }
        }

        return eventType;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseEventType(json, typeOfT, context);
    }
}
