/*
 * Holds one process-wide session state, created lazily under a class lock: the token that every
 * Query sends with its requests, the parameters the session was made with, and the listeners added
 * for session events.
 */
package com.lorvevio.auth.session;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current session's token and parameters and tells listeners about session events.
 */
public class LorvevioSessionManager {
    /**
     * The single instance, made on the first getInstance call and kept for the life of the
     * process.
     */
    private static LorvevioSessionManager instance;

    /**
     * A copy-on-write list, so a listener can be added while another thread iterates over the
     * list.
     */
    private final List<SessionListenerImpl> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String token;
    private long tokenExpirationTime;
    private LorvevioSessionParameters sessionParameters;

    /**
     * Synchronized so that two threads making the first call at once cannot create two managers.
     */
    public static synchronized LorvevioSessionManager getInstance() {
        if (instance == null) instance = new LorvevioSessionManager();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void addListener(SessionListenerImpl listener) {
        listeners.add(listener);
    }

    /**
     * Query.perform reads this value and sends it in the "Lorvevio-Token" header; while it is
     * null, no header is sent.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public LorvevioSessionParameters getSessionParameters() {
        return sessionParameters;
    }

    /**
     * Needs both a token and a current time, in epoch milliseconds, below tokenExpirationTime; a
     * token by itself gives false.
     */
    public boolean isValidActiveSession() {
        return token != null && System.currentTimeMillis() < tokenExpirationTime;
    }
}
