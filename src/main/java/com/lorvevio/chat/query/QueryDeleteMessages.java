/*
 * Keeps the message ids to delete in a Set, so a repeated id is held only once, together with the
 * forced-deletion flag given to the constructor.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import java.util.ArrayList;
import java.util.Set;

/**
 * Deletes messages; the answer lists the ids deleted.
 */
public class QueryDeleteMessages extends Query<ArrayList<String>> {
    private Set<String> messagesIds;
    private boolean forceDelete;

    public QueryDeleteMessages(Set<String> messagesIds, boolean forceDelete) {
        this.messagesIds = messagesIds;
        this.forceDelete = forceDelete;
    }
}
