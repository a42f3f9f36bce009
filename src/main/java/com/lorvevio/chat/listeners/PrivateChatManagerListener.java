/*
 * Callback for a new private chat; the flag tells whether it was created locally.
 */
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.PrivateChat;

public interface PrivateChatManagerListener {
    void chatCreated(PrivateChat chat, boolean createdLocally);
}
