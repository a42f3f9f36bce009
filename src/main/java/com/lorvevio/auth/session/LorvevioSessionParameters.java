/*
 * Holds, read-only through getters, what a session was created with: a user id, login, password
 * and email, or a social provider with its access token and secret, plus a project id.
 */
package com.lorvevio.auth.session;

/**
 * What a session was created with, kept so that it can be created again.
 */
public class LorvevioSessionParameters {
    /**
     * Left at 0, the int default, when no user id was recorded.
     */
    private int userId;
    private String userLogin;
    private String userPassword;
    private String userEmail;
    private String socialProvider;
    private String accessToken;
    private String accessTokenSecret;
    private String projectId;

    public int getUserId() {
        return userId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getSocialProvider() {
        return socialProvider;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenSecret() {
        return accessTokenSecret;
    }

    public String getProjectId() {
        return projectId;
    }
}
