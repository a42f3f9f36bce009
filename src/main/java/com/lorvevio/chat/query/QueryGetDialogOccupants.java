/*
 * Holds the dialog id; its paging comes from the inherited request builder, and the occupants come
 * back as a list of users rather than as a count.
 */
package com.lorvevio.chat.query;

import com.lorvevio.core.query.IgnoredCountParameterQuery;
import com.lorvevio.users.model.LorvevioUser;
import java.util.ArrayList;

/**
 * Lists a public dialog's occupants.
 */
public class QueryGetDialogOccupants extends IgnoredCountParameterQuery<ArrayList<LorvevioUser>> {
    private String dialogId;

    public QueryGetDialogOccupants(String dialogId) {
        this.dialogId = dialogId;
    }
}
