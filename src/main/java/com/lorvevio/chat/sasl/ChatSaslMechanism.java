package com.lorvevio.chat.sasl;

import org.jivesoftware.smack.sasl.SASLMechanism;

import javax.security.auth.callback.CallbackHandler;

/**
 * PLAIN authentication (RFC 4616) for the chat server's client port: the user's JID localpart and
 * password (or session token) in one message, "\0" + user + "\0" + password.
 */
public class ChatSaslMechanism extends SASLMechanism {
    public static final String NAME = "PLAIN";

    @Override
    protected void authenticateInternal(CallbackHandler cbh) {
        throw new UnsupportedOperationException("The chat login takes a user and a password");
    }

    @Override
    protected byte[] getAuthenticationText() {
        return toBytes('\u0000' + authenticationId + '\u0000' + password);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getPriority() {
        return 400;
    }

    @Override
    protected void checkIfSuccessfulOrThrow() {
        // PLAIN has no server challenge to verify
    }

    @Override
    protected SASLMechanism newInstance() {
        return new ChatSaslMechanism();
    }
}
