package com.lorvevio.chat.query;

import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.core.query.IgnoredCountParameterQuery;
import java.util.ArrayList;

/**
 * Lists a dialog's messages.
 */
public class QueryGetMessages extends IgnoredCountParameterQuery<ArrayList<LorvevioChatMessage>> {
    private LorvevioChatDialog dialog;

    public QueryGetMessages(LorvevioChatDialog dialog) {
        this.dialog = dialog;
    }
}
