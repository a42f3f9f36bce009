package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.model.LorvevioChatDialog;

/**
 * Unsubscribes the user from a public dialog.
 */
public class QueryUnsubscribeDialog extends Query<LorvevioChatDialog> {
    private String dialogId;

    public QueryUnsubscribeDialog(String dialogId) {
        this.dialogId = dialogId;
    }
}
