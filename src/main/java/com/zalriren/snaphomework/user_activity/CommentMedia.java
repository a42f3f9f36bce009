/*
 * Holds one comment attachment: a type code (1 unless set), a name, a path and a thumbnail, which
 * Gson maps from "thumb".
 */
package com.zalriren.snaphomework.user_activity;

import com.google.gson.annotations.SerializedName;

public class CommentMedia {
    public int type = 1;
    public String name;
    public String path;

    @SerializedName("thumb")
    public String thumb;

    public CommentMedia() {

    }

    public CommentMedia(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
