/*
 * getInstanceFor keeps one manager per connection in a static map with weakly held keys, creating
 * and storing one only when the connection has none yet. The method is synchronized, so two
 * threads cannot both create one for the same connection.
 */
package com.lorvevio.chat;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Signalling of video calls over the chat connection. One manager per connection.
 */
public class VideoChatWebRTCSignalingManager extends Manager {
    private static final Map<XMPPConnection, VideoChatWebRTCSignalingManager> INSTANCES = new WeakHashMap<>();

    private VideoChatWebRTCSignalingManager(XMPPConnection connection) {
        super(connection);
    }

    public static synchronized VideoChatWebRTCSignalingManager getInstanceFor(XMPPConnection connection) {
        VideoChatWebRTCSignalingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new VideoChatWebRTCSignalingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }
}
