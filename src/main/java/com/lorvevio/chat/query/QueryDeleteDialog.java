/*
 * Holds the id of the one dialog to delete and a forced-deletion flag, both set only by the
 * constructor.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;

/**
 * Deletes a dialog.
 */
public class QueryDeleteDialog extends Query<Void> {
    private String dialogId;
    private boolean forceDelete;

    public QueryDeleteDialog(String dialogId, boolean forceDelete) {
        this.dialogId = dialogId;
        this.forceDelete = forceDelete;
    }
}
