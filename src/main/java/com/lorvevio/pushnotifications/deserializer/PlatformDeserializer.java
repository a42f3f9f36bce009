/*
 * Gson deserializer that maps a JSON object's "name" member to the LorvevioPlatform whose caption
 * equals it.
 */
package com.lorvevio.pushnotifications.deserializer;

import com.lorvevio.pushnotifications.model.LorvevioPlatform;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class PlatformDeserializer implements JsonDeserializer {

    public LorvevioPlatform parsePlatform(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        LorvevioPlatform[] tempList = LorvevioPlatform.values();
        // Returned when no caption equals the name, for example for any platform name not declared
        // in the enum.
        LorvevioPlatform platform = LorvevioPlatform.ANDROID;
        // The platform arrives as an object whose name member holds the caption. A plain string or
        // an absent name fails here.
        String platformName = json.getAsJsonObject().get("name").getAsString();

        for (LorvevioPlatform current : tempList) {
            if (current.getCaption().equals(platformName)) {
                platform = current;
                break;
            }
        }

        return platform;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parsePlatform(json, typeOfT, context);
    }
}
