/*
 * getInstanceFor checks a static map whose keys are held weakly, and creates and stores a manager
 * only when the connection has none yet; it holds no other state.
 */
package com.lorvevio.chat;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Privacy lists of the chat user: whom the user blocks. One manager per connection.
 */
public class PrivacyListsManager extends Manager {
    private static final Map<XMPPConnection, PrivacyListsManager> INSTANCES = new WeakHashMap<>();

    private PrivacyListsManager(XMPPConnection connection) {
        super(connection);
    }

    /**
     * Synchronized so that two threads asking at once for the same new connection cannot each
     * create and store a manager.
     */
    public static synchronized PrivacyListsManager getInstanceFor(XMPPConnection connection) {
        PrivacyListsManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PrivacyListsManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }
}
