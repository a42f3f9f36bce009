/*
 * Converts a JSON object with a numeric "enabled" member into DialogNotificationSettings.
 */
package com.lorvevio.chat.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class DialogNotificationSettingsDeserializer implements JsonDeserializer<DialogNotificationSettings> {

    public DialogNotificationSettingsDeserializer() {

    }

    @Override
    public DialogNotificationSettings deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        DialogNotificationSettings notificationSettings = new DialogNotificationSettings();

        // Only the value 1 counts as enabled, and 0 or any other number gives false. The member
        // must exist and be numeric for this line to succeed.
        notificationSettings.setEnabled(json.getAsJsonObject().get("enabled").getAsInt() == 1);

        return notificationSettings;
    }
}
