// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging): a
// service that hands the push message carried in its start intent's extras, laid out as FCM lays
// them ("from", "gcm.notification.title" and "gcm.notification.body", the rest data), to
// onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null && !"from".equals(key) && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                    data.put(key, String.valueOf(value));
                }
            }
            String title = extras.getString("gcm.notification.title");
            String body = extras.getString("gcm.notification.body");
            RemoteMessage.Notification notification = title != null || body != null
                    ? new RemoteMessage.Notification(title, body) : null;
            onMessageReceived(new RemoteMessage(extras.getString("from"), data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
