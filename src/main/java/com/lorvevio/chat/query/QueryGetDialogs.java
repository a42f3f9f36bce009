/*
 * Stores the dialog type passed in; the list's size and filters come from the request builder
 * inherited from LimitedQuery, and the dialogs come back in an ArrayList.
 */
package com.lorvevio.chat.query;

import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.chat.model.LorvevioDialogType;
import com.lorvevio.core.query.IgnoredCountParameterQuery;
import java.util.ArrayList;

/**
 * Lists dialogs, of one type when type is set.
 */
public class QueryGetDialogs extends IgnoredCountParameterQuery<ArrayList<LorvevioChatDialog>> {
    private LorvevioDialogType type;

    public QueryGetDialogs(LorvevioDialogType type) {
        this.type = type;
    }
}
