package com.lorvevio.chat.query;

import com.lorvevio.core.query.LimitedQuery;

/**
 * Counts dialogs.
 */
public class QueryGetCountDialogs extends LimitedQuery<Integer> {
}
