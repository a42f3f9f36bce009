package com.lorvevio.auth;

import com.lorvevio.auth.model.LorvevioProvider;
import com.lorvevio.auth.query.QueryGetSession;
import com.lorvevio.auth.session.BaseService;
import com.lorvevio.auth.session.LorvevioSession;
import com.lorvevio.auth.session.LorvevioUserSessionDetails;
import com.lorvevio.auth.session.QueryCreateSession;
import com.lorvevio.auth.session.QueryDeleteSession;
import com.lorvevio.auth.session.QueryDeleteUserSessionById;
import com.lorvevio.auth.session.QueryDeleteUserSessionsExceptCurrent;
import com.lorvevio.auth.session.QueryGetUserSessionsList;
import com.lorvevio.auth.session.QueryUpgradeWebSessionToken;
import com.lorvevio.core.server.Performer;
import com.lorvevio.users.model.LorvevioUser;

import java.util.ArrayList;

/**
 * Authentication service is providing an access to operate with application sessions.
 */
public class LorvevioAuth extends BaseService{

    /**
     * Creates new sessions
     */
    public static Performer<LorvevioSession> createSession() {
        // Every session-creating factory initialises the base service before building its query,
        // while the delete, get and upgrade factories build theirs without that step.
        BaseService.createBaseService();
        return new QueryCreateSession();
    }

    /**
     * Creates new sessions using with updating sessions data
     */
    public static Performer<LorvevioSession> createSessionByEmail(LorvevioUser user) {
        BaseService.createBaseService();
        return new QueryCreateSession(user);
    }

    /**
     * Creates new sessions using with updating sessions data
     */
    public static Performer<LorvevioSession> createSession(LorvevioUser user) {
        BaseService.createBaseService();
        return new QueryCreateSession(user);
    }

    /**
     * Creates new sessions using with updating sessions data
     */

    public static Performer<LorvevioSession> createSessionByEmail(String email, String password) {
        // Only email and password are set on the user, and the call then goes through the same
        // path as createSessionByEmail(user).
        LorvevioUser user = new LorvevioUser();
        user.setEmail(email);
        user.setPassword(password);

        return createSessionByEmail(user);
    }

    /**
     * Private constructor: the class is used only through its static factories and is never
     * instantiated.
     */
    private LorvevioAuth() {
    }

    /**
     * Creates new session using Firebase phone authentication
     */
    public static Performer<LorvevioSession> createSessionUsingFirebase(String projectID, String accessToken) {
        BaseService.createBaseService();
        return new QueryCreateSession(LorvevioProvider.FIREBASE_PHONE, projectID, accessToken);
    }

    /**
     * The provider is passed as a raw name string, unlike the Firebase variant, which uses a
     * LorvevioProvider constant and a project ID.
     */
    public static Performer<LorvevioSession> createSessionUsingSocialProvider(String providerName, String accessToken, String accessTokenSecret) {
        BaseService.createBaseService();
        return new QueryCreateSession(providerName, accessToken, accessTokenSecret);
    }

    public static Performer<Void> deleteSession() {
        return new QueryDeleteSession();
    }

    /**
     * Each factory only builds and returns the query object, so its arguments are stored in that
     * query unchanged.
     */
    public static Performer<Void> deleteUserSessionById(int sessionID) {
        return new QueryDeleteUserSessionById(sessionID);
    }

    public static Performer<Void> deleteUserSessionsExceptCurrent() {
        return new QueryDeleteUserSessionsExceptCurrent();
    }

    /**
     * Returns session details
     */
    public static Performer<LorvevioSession> getSession() {
        return new QueryGetSession();
    }

    public static Performer<ArrayList<LorvevioUserSessionDetails>> getUserSessions() {
        return new QueryGetUserSessionsList();
    }

    public static Performer<Void> upgradeWebSessionTokenToCurrentUser(String webSessionToken) {
        return new QueryUpgradeWebSessionToken(webSessionToken);
    }
}
