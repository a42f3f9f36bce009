package com.zalriren.snaphomework.models;

/**
 * One hit of an activity search: the matched activity is under "_source".
 */
public class InnnerHits {
    private SearchLog _source;

    public SearchLog get_source() {
        return _source;
    }

    public void set_source(SearchLog _source) {
        this._source = _source;
    }
}
