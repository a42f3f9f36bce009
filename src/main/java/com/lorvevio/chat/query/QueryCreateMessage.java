package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.model.LorvevioChatMessage;

/**
 * Creates a message, sent to the chat too when sendToChat is set.
 */
public class QueryCreateMessage extends Query<LorvevioChatMessage> {
    private LorvevioChatMessage message;
    private boolean sendToChat;

    public QueryCreateMessage(LorvevioChatMessage message, boolean sendToChat) {
        this.message = message;
        this.sendToChat = sendToChat;
    }
}
