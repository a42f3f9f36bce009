/*
 * Holds the text to search for and a SearchRequestBuilder with further request options, both set
 * by the constructor; the whole answer is read as one SearchChatEntity.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.model.SearchChatEntity;
import com.lorvevio.chat.request.SearchRequestBuilder;

/**
 * Searches dialogs, messages and users for a text.
 */
public class QuerySearchChatEntities extends Query<SearchChatEntity> {
    private String searchText;
    private SearchRequestBuilder requestBuilder;

    public QuerySearchChatEntities(String searchText, SearchRequestBuilder requestBuilder) {
        this.searchText = searchText;
        this.requestBuilder = requestBuilder;
    }
}
