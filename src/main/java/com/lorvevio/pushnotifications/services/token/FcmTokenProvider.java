/*
 * Supplies push tokens from the FirebaseInstanceId singleton, which is fetched once in the
 * constructor; each get and delete call passes the sender id and the "FCM" scope.
 */
package com.lorvevio.pushnotifications.services.token;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

class FcmTokenProvider implements TokenProvider {
    private FirebaseInstanceId instanceId;

    public FcmTokenProvider() {
        instanceId = FirebaseInstanceId.getInstance();
    }

    @Override
    public String getToken(String senderId) throws IOException {
        return instanceId.getToken(senderId, "FCM");
    }

    @Override
    public void deleteToken(String senderId) throws IOException {
        instanceId.deleteToken(senderId, "FCM");
    }
}
