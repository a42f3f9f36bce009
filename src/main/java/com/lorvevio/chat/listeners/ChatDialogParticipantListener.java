/*
 * Callback for a participant's presence in the dialog with the given id.
 */
package com.lorvevio.chat.listeners;

import com.lorvevio.chat.model.LorvevioPresence;

public interface ChatDialogParticipantListener {
    void processPresence(String dialogId, LorvevioPresence presence);
}
