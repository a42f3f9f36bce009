package com.zalriren.snaphomework.models;

/** A category of the learning library, with its icon and introduction video. */
public class Category {
    public int id;
    public String icon;
    public String name;
    public String thumb;
    public String video;
    public String youtube_url;

    public Category(int id, String icon, String name, String thumb, String video, String youtube) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.thumb = thumb;
        this.video = video;
        this.youtube_url = youtube;
    }
}
