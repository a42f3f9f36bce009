/*
 * Wraps a list of InnnerHits that starts empty, so getHits returns null only after setHits(null).
 */
package com.zalriren.snaphomework.models;

import java.util.ArrayList;

public class Hits {
    private ArrayList<InnnerHits> hits = new ArrayList<>();

    public ArrayList<InnnerHits> getHits() {
        return hits;
    }

    public void setHits(ArrayList<InnnerHits> hits) {
        this.hits = hits;
    }
}
