package com.lorvevio.auth.session;

/**
 * Deletes the user's other sessions.
 */
public class QueryDeleteUserSessionsExceptCurrent extends Query<Void> {
}
