package com.lorvevio.auth.session;

/**
 * A session with the messaging backend; a user id of 0 means a session without a user.
 */
public class LorvevioSession {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
