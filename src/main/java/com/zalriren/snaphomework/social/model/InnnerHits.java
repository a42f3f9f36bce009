package com.zalriren.snaphomework.social.model;

import com.zalriren.snaphomework.models.SearchUser;

/**
 * One hit of a user search: the matched user is under "_source".
 */
public class InnnerHits {
    private SearchUser _source;

    public SearchUser get_source() {
        return _source;
    }

    public void set_source(SearchUser _source) {
        this._source = _source;
    }
}
