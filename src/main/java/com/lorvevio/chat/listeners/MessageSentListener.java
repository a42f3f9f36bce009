/*
 * Callbacks telling a chat's sent listeners whether each message was sent or failed.
 */
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.model.LorvevioChatMessage;

public interface MessageSentListener<C> {
    void processMessageSent(C chat, LorvevioChatMessage message);

    void processMessageFailed(C chat, LorvevioChatMessage message);
}
