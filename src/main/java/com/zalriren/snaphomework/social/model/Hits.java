/*
 * Wraps the list of inner hits; the constructor starts it as an empty list, so getHits returns a
 * list unless setHits is given null.
 */
package com.zalriren.snaphomework.social.model;

import java.util.ArrayList;

public class Hits {
    private ArrayList<InnnerHits> hits;

    public Hits() {
        hits = new ArrayList<>();
    }

    public ArrayList<InnnerHits> getHits() {
        return hits;
    }

    public void setHits(ArrayList<InnnerHits> hits) {
        this.hits = hits;
    }
}
