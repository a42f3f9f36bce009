/*
 * Gson deserializer that maps a JSON object's "name" member to the LorvevioNotificationChannel
 * whose caption equals it, falling back to PULL.
 */
package com.lorvevio.pushnotifications.deserializer;

import com.lorvevio.pushnotifications.model.LorvevioNotificationChannel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class NotificationChannelDeserializer implements JsonDeserializer {

    public LorvevioNotificationChannel parseNotificationChannel(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        LorvevioNotificationChannel[] tempList = LorvevioNotificationChannel.values();
        LorvevioNotificationChannel notificationChannel = LorvevioNotificationChannel.PULL;
        // Expects an object: any other element makes getAsJsonObject throw. A missing name member
        // makes get return null, which then throws on getAsString.
        String notificationChannelName = json.getAsJsonObject().get("name").getAsString();

        for (LorvevioNotificationChannel current : tempList) {
            // Case-sensitive caption match that stops at the first hit. Unmatched names keep the
            // PULL default.
            if (current.getCaption().equals(notificationChannelName)) {
                notificationChannel = current;
                break;
            }
        }

        return notificationChannel;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseNotificationChannel(json, typeOfT, context);
    }
}
