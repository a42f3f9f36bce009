/*
 * Holds only the dialog id whose messages are counted; any filters come through the request
 * builder inherited from LimitedQuery.
 */
package com.lorvevio.chat.query;

import com.lorvevio.core.query.LimitedQuery;

/**
 * Counts a dialog's messages.
 */
public class QueryGetCountMessage extends LimitedQuery<Integer> {
    private String dialogId;

    public QueryGetCountMessage(String dialogId) {
        this.dialogId = dialogId;
    }
}
