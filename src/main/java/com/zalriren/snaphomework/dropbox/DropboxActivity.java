/*
 * Base activity that, on every resume, finds a Dropbox OAuth2 access token, initializes the shared
 * client with it and calls the subclass's loadData. A token already stored in the private
 * "dropboxSnap" preferences takes precedence. Otherwise the token from the Auth flow is saved
 * there first, and if neither exists, loadData is not called.
 */
package com.zalriren.snaphomework.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.android.Auth;
import com.zalriren.snaphomework.BaseActivity;

public abstract class DropboxActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("dropboxSnap", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
                initAndLoadData(accessToken);
            }
        } else {
            initAndLoadData(accessToken);
        }

        // The Dropbox user id from Auth is saved only when it is present and differs from the
        // stored one.
        String uid = Auth.getUid();
        String storedUid = prefs.getString("user-id", null);
        if (uid != null && !uid.equals(storedUid)) {
            prefs.edit().putString("user-id", uid).apply();
        }
    }

    private void initAndLoadData(String accessToken) {
        DropboxClientFactory.init(accessToken);
        loadData();
    }

    /**
     * Checks only the stored preference, not the Auth result, so it returns false until a resume
     * has saved the token.
     */
    protected boolean hasToken() {
        SharedPreferences prefs = getSharedPreferences("dropboxSnap", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        return accessToken != null;
    }

    protected abstract void loadData();
}
