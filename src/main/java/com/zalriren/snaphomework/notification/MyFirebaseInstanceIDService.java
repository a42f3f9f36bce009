/*
 * When the Firebase registration token refreshes, fetches the new token and stores it as the
 * device token in the UserInfo preferences, skipping null or one-character values.
 */
package com.zalriren.snaphomework.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;

/**
 * firebase token service
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        UserInfo sessionManager = UserInfo.getInstance(this);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only tokens longer than one character are logged and saved; the stored device token is
        // left unchanged otherwise.
        if (refreshedToken != null && refreshedToken.length() > 1) {
            SnapLog.print("" + refreshedToken);
            sessionManager.setDeviceToken(refreshedToken);
        }
    }
}
