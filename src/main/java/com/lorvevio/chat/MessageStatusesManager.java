/*
 * Keeps one status manager per chat connection in a static weak map. The same manager is returned
 * for as long as its connection is reachable, and the entry can go once the connection is
 * collected.
 */
package com.lorvevio.chat;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Delivered and read statuses of the chat's messages. One manager per connection.
 */
public class MessageStatusesManager extends Manager {
    /**
     * With weak keys, a connection referenced only from this map can still be garbage collected.
     */
    private static final Map<XMPPConnection, MessageStatusesManager> INSTANCES = new WeakHashMap<>();

    private MessageStatusesManager(XMPPConnection connection) {
        super(connection);
    }

    /**
     * Synchronized so that concurrent first calls for one connection create and store a single
     * manager.
     */
    public static synchronized MessageStatusesManager getInstanceFor(XMPPConnection connection) {
        MessageStatusesManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new MessageStatusesManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }
}
