/*
 * Pairs the dialog being changed with a RequestUpdateBuilder holding the change rules; the base
 * class shared with QueryCreateDialog supplies the rest of the request.
 */
package com.lorvevio.chat.query;

import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.core.request.RequestUpdateBuilder;

/**
 * Updates a dialog.
 */
public class QueryUpdateDialog extends QueryBaseCRUDAbsDialog {
    private LorvevioChatDialog dialog;
    private RequestUpdateBuilder requestBuilder;

    public QueryUpdateDialog(LorvevioChatDialog dialog, RequestUpdateBuilder requestBuilder) {
        this.dialog = dialog;
        this.requestBuilder = requestBuilder;
    }
}
