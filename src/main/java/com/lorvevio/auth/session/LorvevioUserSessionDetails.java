package com.lorvevio.auth.session;

/**
 * One of a user's sessions, as the session list gives it.
 */
public class LorvevioUserSessionDetails {
}
