/*
 * Holds one media record with its nested sign pages and note media, and moves it between screens
 * as a Parcelable. The Parcel constructor must read the fields in the order and types that
 * writeToParcel writes them, with the two lists last.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A media item of an activity as the backend lists it (LogMedia): the stored name or link, its kind,
 * extension and thumb, and for documents to sign (log_type 8) their pages, for notes their media.
 */
public class LogMedia implements Parcelable {
    public int id;
    public String media_name = "";
    public String media_link = "";
    public String file_name = "";
    public String path = "";
    public String thumb = "";
    public String extension = "";
    /**
     * New records are marked local until a source type is set.
     */
    public String source_type = "local";
    public String tag = "";
    public String mediaUrl = "";
    public int media_type;
    public int log_type;
    public int is_signed;
    public ArrayList<SignImages> signImages = new ArrayList<>();
    public ArrayList<NoteMedia> notesMedia = new ArrayList<>();

    public LogMedia() {
    }

    protected LogMedia(Parcel in) {
        id = in.readInt();
        media_name = in.readString();
        media_link = in.readString();
        file_name = in.readString();
        path = in.readString();
        thumb = in.readString();
        extension = in.readString();
        source_type = in.readString();
        tag = in.readString();
        mediaUrl = in.readString();
        media_type = in.readInt();
        log_type = in.readInt();
        is_signed = in.readInt();
        // Each list is rebuilt with its element type's CREATOR. A list written as null comes back
        // null rather than empty.
        signImages = in.createTypedArrayList(SignImages.CREATOR);
        notesMedia = in.createTypedArrayList(NoteMedia.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(media_name);
        dest.writeString(media_link);
        dest.writeString(file_name);
        dest.writeString(path);
        dest.writeString(thumb);
        dest.writeString(extension);
        dest.writeString(source_type);
        dest.writeString(tag);
        dest.writeString(mediaUrl);
        dest.writeInt(media_type);
        dest.writeInt(log_type);
        dest.writeInt(is_signed);
        // writeTypedList writes each element through that element's own writeToParcel.
        dest.writeTypedList(signImages);
        dest.writeTypedList(notesMedia);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogMedia> CREATOR = new Creator<LogMedia>() {
        @Override
        public LogMedia createFromParcel(Parcel in) {
            return new LogMedia(in);
        }

        @Override
        public LogMedia[] newArray(int size) {
            return new LogMedia[size];
        }
    };
}
