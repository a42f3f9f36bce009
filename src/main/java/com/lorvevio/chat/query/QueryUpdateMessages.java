/*
 * Holds one dialog id and the ids of its messages in a StringifyArrayList, the list type a request
 * sends as one parameter.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.core.helper.StringifyArrayList;

/**
 * Marks messages of a dialog as read.
 */
public class QueryUpdateMessages extends Query<Void> {
    private String dialogId;
    private StringifyArrayList<String> messagesIds;

    public QueryUpdateMessages(String dialogId, StringifyArrayList<String> messagesIds) {
        this.dialogId = dialogId;
        this.messagesIds = messagesIds;
    }
}
