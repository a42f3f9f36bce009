package com.zalriren.snaphomework.models;

/** A child in the notes settings: whether notes are on for them, and whether a change is being saved. */
public class NoteItem {
    public String name = "";
    public String imageUrl = "";
    public int notes_status;
    public int busy;
}
