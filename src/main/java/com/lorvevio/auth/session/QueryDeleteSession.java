package com.lorvevio.auth.session;

/**
 * Deletes the current session.
 */
public class QueryDeleteSession extends Query<Void> {
}
