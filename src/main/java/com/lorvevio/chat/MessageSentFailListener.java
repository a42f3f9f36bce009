package com.lorvevio.chat;

import org.jivesoftware.smack.packet.Message;

/**
 * Hears that a sent message got no acknowledgement in time.
 */
public interface MessageSentFailListener {
    void processMessageSentFailed(Message message);
}
