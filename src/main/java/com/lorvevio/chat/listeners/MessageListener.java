/*
 * Callbacks for a chat's incoming messages, and for error stanzas with their exception and
 * message.
 */
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.model.LorvevioChatMessage;

public interface MessageListener<C> {
    void processMessage(C chat, LorvevioChatMessage message);

    void processError(C chat, ChatException exception, LorvevioChatMessage message);
}
