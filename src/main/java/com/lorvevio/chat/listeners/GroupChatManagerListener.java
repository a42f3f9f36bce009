/*
 * Callback invoked with each new group chat, once it has been created.
 */
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.GroupChat;

public interface GroupChatManagerListener {
    void chatCreated(GroupChat chat);
}
