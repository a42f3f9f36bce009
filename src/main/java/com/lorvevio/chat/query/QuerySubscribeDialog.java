package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.model.LorvevioChatDialog;

/**
 * Subscribes the user to a public dialog.
 */
public class QuerySubscribeDialog extends Query<LorvevioChatDialog> {
    private String dialogId;

    public QuerySubscribeDialog(String dialogId) {
        this.dialogId = dialogId;
    }
}
