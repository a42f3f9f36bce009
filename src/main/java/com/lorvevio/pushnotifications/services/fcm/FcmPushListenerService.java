/*
 * Receives push messages from Firebase Cloud Messaging and, when the push-notification setting is
 * on, passes the message text and the dialog, recipient and sender ids from the data map to
 * PushMessageSender. On a token refresh it resubscribes to pushes, but only when session
 * parameters exist and hold a nonzero user id.
 */
package com.lorvevio.pushnotifications.services.fcm;

import com.lorvevio.auth.session.LorvevioSessionManager;
import com.lorvevio.auth.session.LorvevioSessionParameters;
import com.lorvevio.auth.session.LorvevioSettings;
import com.lorvevio.core.helper.Lo;
import com.lorvevio.pushnotifications.PushMessageKeys;
import com.lorvevio.pushnotifications.services.PushMessageSender;
import com.lorvevio.pushnotifications.services.SubscribeService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmPushListenerService extends FirebaseMessagingService {
    private static final String TAG = FcmPushListenerService.class.getSimpleName() + ": ";

    @Deprecated
    protected void sendPushMessage(Map data, String from, String message) {
        // Each id is looked up by key in the payload map; a missing key gives null, which is
        // passed on unchanged.
        String dialogId = (String) data.get(PushMessageKeys.DIALOG_ID);
        String recipientId = (String) data.get(PushMessageKeys.RECIPIENT_ID);
        String senderId = (String) data.get(PushMessageKeys.SENDER_ID);

        sendPushMessage(data, message, dialogId, recipientId, senderId);
    }

    /**
     * Subclasses can override this to change delivery; here the data map is ignored and only the
     * text and ids reach PushMessageSender.
     */
    protected void sendPushMessage(Map data, String message, String dialogId, String recipientId, String senderId) {
        PushMessageSender.send(this, message, dialogId, recipientId, senderId);
    }

    private boolean showPushMessage() {
        return LorvevioSettings.getInstance().isEnablePushNotification();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map data = remoteMessage.getData();
        String message = (String) data.get(PushMessageKeys.MESSAGE);

        Lo.g(TAG + "data: " + data);
        Lo.g(TAG + "message: " + message);

        // The setting is read again for every message, so switching it off stops the next push
        // from being shown.
        if (showPushMessage()) {
            // Routes through the deprecated overload, which pulls the three ids out of the map
            // before delegating.
            sendPushMessage(data, from, message);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Lo.g(TAG + "Refreshed token: " + token);

        LorvevioSessionParameters sessionParameters = LorvevioSessionManager.getInstance().getSessionParameters();
        if (sessionParameters != null) {
            // A user id of 0 is treated as no user, so no subscription is made with the new token.
            if (sessionParameters.getUserId() != 0) {
                Lo.g(TAG + "Refreshed token WITH USER");
                SubscribeService.subscribeToPushes(this, true);
            }
        }
    }
}
