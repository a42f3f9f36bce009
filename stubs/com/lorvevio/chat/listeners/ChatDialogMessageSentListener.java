// Stand-in for the messaging SDK's sent-message listener
// (com.lorvevio.chat.listeners.ChatDialogMessageSentListener): outside code the app calls.
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.model.LorvevioChatMessage;

public interface ChatDialogMessageSentListener {
    void processMessageSent(String dialogId, LorvevioChatMessage message);

    void processMessageFailed(String dialogId, LorvevioChatMessage message);
}
