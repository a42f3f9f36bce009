package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.decorator.ChatDialogParamDecorator;
import com.lorvevio.chat.model.LorvevioChatDialog;

/**
 * A query that writes a dialog; its decorator sets how the dialog becomes request parameters.
 */
public abstract class QueryBaseCRUDAbsDialog extends Query<LorvevioChatDialog> {
    private ChatDialogParamDecorator absParamDecorator;

    public void setAbsParamDecorator(ChatDialogParamDecorator absParamDecorator) {
        this.absParamDecorator = absParamDecorator;
    }
}
