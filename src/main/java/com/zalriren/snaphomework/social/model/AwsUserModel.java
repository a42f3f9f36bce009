/*
 * Holds one search response: a Hits container, the time taken as a string, and a timeout flag,
 * with getters, setters and a debug string.
 */
package com.zalriren.snaphomework.social.model;

public class AwsUserModel  {
    /**
     * Stays null until setHits is called; unlike Hits' inner list, no default object is created
     * here.
     */
    private Hits hits;

    private String took;

    private boolean timed_out;

    public Hits getHits() {
        return hits;
    }

    public String getTook() {
        return took;
    }

    public boolean isTimed_out() {
        return timed_out;
    }

    public void setHits(Hits hits) {
        this.hits = hits;
    }

    public void setTook(String took) {
        this.took = took;
    }

    public void setTimed_out(boolean timed_out) {
        this.timed_out = timed_out;
    }

    @Override
    public String toString() {
        return "ClassPojo [hits = " + hits + ", took = " + took + ", timed_out = " + timed_out + "]";
    }
}
