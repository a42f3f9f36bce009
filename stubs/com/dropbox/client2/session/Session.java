// Stand-in for the Dropbox Core API v1 SDK (com.dropbox.client2; not served, and the v1 API it spoke
// to has closed): a session holding the app's key pair and the user's token.
package com.dropbox.client2.session;

public abstract class Session {
    private final AppKeyPair appKeyPair;
    private String oauth2AccessToken;

    protected Session(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }

    public void setOAuth2AccessToken(String accessToken) {
        oauth2AccessToken = accessToken;
    }

    public String getOAuth2AccessToken() {
        return oauth2AccessToken;
    }

    public boolean isLinked() {
        return oauth2AccessToken != null;
    }
}
