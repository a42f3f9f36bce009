/*
 * Holds a title and a second "done" text as a mutable bean; both start as empty strings, but the
 * setters accept any value, including null.
 */
package com.zalriren.snaphomework.models;

public class TitleModel {
    private String title = "";
    private String doneTxt = "";

    public TitleModel() {
    }


    public String getDoneTxt() {
        return doneTxt;
    }

    public void setDoneTxt(String doneTxt) {
        this.doneTxt = doneTxt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
