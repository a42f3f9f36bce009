/*
 * Holds the id of the one dialog to read, set by the constructor.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.model.LorvevioChatDialog;

/**
 * Reads a dialog.
 */
public class QueryGetDialog extends Query<LorvevioChatDialog> {
    private String dialogId;

    public QueryGetDialog(String dialogId) {
        this.dialogId = dialogId;
    }
}
