package com.lorvevio.auth.session;

/**
 * Hears session events; a subclass overrides the ones it needs.
 */
public class SessionListenerImpl {
    public void onSessionCreated(LorvevioSession session) {
    }

    public void onSessionRestored(LorvevioSession session) {
    }

    public void onSessionUpdated(LorvevioSessionParameters sessionParameters) {
    }
}
