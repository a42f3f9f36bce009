package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import java.util.Set;

/**
 * Counts unread messages in the given dialogs.
 */
public class QueryGetUnreadMessages extends Query<Integer> {
    private Set<String> dialogIds;

    public QueryGetUnreadMessages(Set<String> dialogIds) {
        this.dialogIds = dialogIds;
    }
}
