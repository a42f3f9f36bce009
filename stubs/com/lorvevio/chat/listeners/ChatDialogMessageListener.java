// Stand-in for the messaging SDK's incoming-message listener
// (com.lorvevio.chat.listeners.ChatDialogMessageListener): outside code the app calls.
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.model.LorvevioChatMessage;

public interface ChatDialogMessageListener {
    void processMessage(String dialogId, LorvevioChatMessage message, Integer senderId);

    void processError(String dialogId, ChatException exception, LorvevioChatMessage message, Integer senderId);
}
