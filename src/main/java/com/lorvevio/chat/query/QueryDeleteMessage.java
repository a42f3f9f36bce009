/*
 * Keeps the id of the one message to delete and the forced-deletion flag, both fixed at
 * construction.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;

/**
 * Deletes a message.
 */
public class QueryDeleteMessage extends Query<Void> {
    private String messageId;
    private boolean forceDelete;

    public QueryDeleteMessage(String messageId, boolean forceDelete) {
        this.messageId = messageId;
        this.forceDelete = forceDelete;
    }
}
