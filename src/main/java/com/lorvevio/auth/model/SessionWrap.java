package com.lorvevio.auth.model;

import com.lorvevio.auth.session.LorvevioSession;

/**
 * The JSON form of a session answer: the session under the key "session".
 */
public class SessionWrap {
    private LorvevioSession session;

    public LorvevioSession getSession() {
        return session;
    }
}
