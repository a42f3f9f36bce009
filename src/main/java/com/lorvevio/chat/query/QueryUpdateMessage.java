/*
 * Names the message by its own id and by its dialog's id, and carries the changes in a
 * MessageUpdateBuilder; all three are set once by the constructor.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.request.MessageUpdateBuilder;

/**
 * Updates a message.
 */
public class QueryUpdateMessage extends Query<Void> {
    private String messageId;
    private String dialogId;
    private MessageUpdateBuilder updateBuilder;

    public QueryUpdateMessage(String messageId, String dialogId, MessageUpdateBuilder updateBuilder) {
        this.messageId = messageId;
        this.dialogId = dialogId;
        this.updateBuilder = updateBuilder;
    }
}
