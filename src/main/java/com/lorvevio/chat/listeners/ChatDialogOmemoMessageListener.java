/*
 * Callbacks for a dialog's OMEMO messages, and for errors with the failing message, each given
 * with the dialog id and the sender id.
 */
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.model.LorvevioChatMessage;

public interface ChatDialogOmemoMessageListener {
    void processMessage(String dialogId, LorvevioChatMessage message, Integer senderId);

    void processError(String dialogId, ChatException exception, LorvevioChatMessage message, Integer senderId);
}
