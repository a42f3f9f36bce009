/*
 * Wraps one search result, mapping its "_source" JSON object to the SchoolModel that the adapter
 * lists.
 */
package com.zalriren.snaphomework.registration.selectschool.model;

import com.google.gson.annotations.SerializedName;

public class InnerHits {

    @SerializedName("_source")
    private SchoolModel source;

    public SchoolModel getSource() {
        return this.source;
    }

    public void setSource(SchoolModel source) {
        this.source = source;
    }
}
