/*
 * Mutable holder for one notification: a key, a string payload map, type, read flag and activity
 * ID.
 */
package com.zalriren.snaphomework.notification;

import java.util.Map;

public class NotificationModel {
    public String key;
    public String timeStamp = "";
    public Map<String, String> jsonObject;
    public int notificationType;
    public boolean isRead;
    public int activityId;
}
