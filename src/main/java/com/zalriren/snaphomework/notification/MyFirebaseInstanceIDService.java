package com.zalriren.snaphomework.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalriren.snaphomework.j.UserSession;
import com.zalriren.snaphomework.utils.Logger;

/**
 * firebase token service
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Stores the refreshed token in the user session. A null or one-character token is ignored,
     * and the previously saved token is kept.
     */
    @Override
    public void onTokenRefresh() {
        UserSession sessionManager = UserSession.getInstance(this);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null && refreshedToken.length() > 1) {
            Logger.print("" + refreshedToken);
            sessionManager.saveToken(refreshedToken);
        }
    }
}
