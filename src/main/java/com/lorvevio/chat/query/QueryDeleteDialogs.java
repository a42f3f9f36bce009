/*
 * Carries the ids of the dialogs to delete in a StringifyArrayList, the list type a request sends
 * as one parameter, with a forced-deletion flag set by the constructor.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.core.helper.StringifyArrayList;
import java.util.ArrayList;

/**
 * Deletes dialogs; the answer lists the ids deleted.
 */
public class QueryDeleteDialogs extends Query<ArrayList<String>> {
    private StringifyArrayList<String> dialogsIds;
    private boolean forceDelete;

    public QueryDeleteDialogs(StringifyArrayList<String> dialogsIds, boolean forceDelete) {
        this.dialogsIds = dialogsIds;
        this.forceDelete = forceDelete;
    }
}
