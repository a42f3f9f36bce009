package com.lorvevio.chat.connections;

/**
 * What a chat connection tells the service about itself: whether stanza acknowledgements (stream
 * management) are used on it, and whether the service's own reconnection applies to it.
 */
public interface ChatConnectionExtensionAble {
    boolean isSupportStreamManagement();

    boolean isSupportReconnection();
}
