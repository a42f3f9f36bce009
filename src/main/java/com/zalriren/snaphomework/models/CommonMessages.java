package com.zalriren.snaphomework.models;

/** A message the backend gives the app to show (welcome, approval, upgrade...), by id and type. */
public class CommonMessages {
    public int id;
    public String title = "";
    public String type = "";
    public String description = "";
}
