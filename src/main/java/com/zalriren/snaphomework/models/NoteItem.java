package com.zalriren.snaphomework.models;

/** A child in the notes settings: whether notes are on for them, and whether a change is being saved. */
public class NoteItem {
    public String name = "";
    public String imageUrl = "";
    public int notes_status;
    /** 0 while a change is being saved, 1 otherwise. */
    public int busy = 1;
}
