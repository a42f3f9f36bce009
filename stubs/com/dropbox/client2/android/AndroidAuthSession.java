// Stand-in for the Dropbox Core API v1 SDK (com.dropbox.client2; not served, and the v1 API it spoke
// to has closed): the Android session. With the v1 service gone, starting a login opens nothing, so no
// authentication ever completes and only a stored token links the session.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession extends Session {
    private boolean authenticationStarted;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        super(appKeyPair);
    }

    public void startOAuth2Authentication(Context context) {
        authenticationStarted = true;
    }

    public boolean authenticationSuccessful() {
        return false;
    }

    public String finishAuthentication() throws IllegalStateException {
        throw new IllegalStateException(authenticationStarted ? "Dropbox v1 authentication is no longer available"
                : "Authentication was not started");
    }
}
