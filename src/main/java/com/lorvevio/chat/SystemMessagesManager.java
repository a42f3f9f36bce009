package com.lorvevio.chat;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.XMPPConnection;

/**
 * System messages of the chat: notifications between users that are not chat messages. One manager per connection.
 */
public class SystemMessagesManager extends Manager {
    private static final Map<XMPPConnection, SystemMessagesManager> INSTANCES = new WeakHashMap<>();

    private SystemMessagesManager(XMPPConnection connection) {
        super(connection);
    }

    public static synchronized SystemMessagesManager getInstanceFor(XMPPConnection connection) {
        SystemMessagesManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new SystemMessagesManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }
}
