package com.lorvevio.auth.session;

/**
 * Deletes one of the user's sessions.
 */
public class QueryDeleteUserSessionById extends Query<Void> {
    private int sessionId;

    public QueryDeleteUserSessionById(int sessionId) {
        this.sessionId = sessionId;
    }
}
