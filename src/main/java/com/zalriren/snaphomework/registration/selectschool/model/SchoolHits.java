/*
 * Holds the inner "hits" array. The field starts as an empty list, so getSource returns an empty
 * list, not null, when that key is absent.
 */
package com.zalriren.snaphomework.registration.selectschool.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolHits {

    @SerializedName("hits")
    private ArrayList<InnerHits> source = new ArrayList<>();

    public ArrayList<InnerHits> getSource() {
        return this.source;
    }

    public void setSource(ArrayList<InnerHits> source) {
        this.source = source;
    }
}
