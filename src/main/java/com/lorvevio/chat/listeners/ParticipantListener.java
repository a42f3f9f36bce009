/*
 * Callback for a participant's presence in the given group chat.
 */
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.GroupChat;
import com.lorvevio.chat.model.LorvevioPresence;

public interface ParticipantListener {
    void processPresence(GroupChat groupChat, LorvevioPresence presence);
}
