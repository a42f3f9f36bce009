package com.lorvevio.auth.session;

import com.lorvevio.users.model.LorvevioUser;

/**
 * Creates a session: for the application, for a user, or through a social or Firebase provider.
 */
public class QueryCreateSession extends Query<LorvevioSession> {
    private LorvevioUser user;
    private String provider;
    private String accessToken;
    private String accessTokenSecret;

    public QueryCreateSession() {
    }

    public QueryCreateSession(LorvevioUser user) {
        this.user = user;
    }

    public QueryCreateSession(String provider, String accessToken, String accessTokenSecret) {
        this.provider = provider;
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
    }
}
