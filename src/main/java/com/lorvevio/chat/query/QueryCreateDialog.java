package com.lorvevio.chat.query;

import com.lorvevio.chat.model.LorvevioChatDialog;

/**
 * Creates a dialog.
 */
public class QueryCreateDialog extends QueryBaseCRUDAbsDialog {
    private LorvevioChatDialog dialog;

    public QueryCreateDialog(LorvevioChatDialog dialog) {
        this.dialog = dialog;
    }
}
