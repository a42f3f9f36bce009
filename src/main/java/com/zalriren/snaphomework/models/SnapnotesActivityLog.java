/*
 * Carries one activity-log entry's ids, texts, counts and attached media between Android
 * components as a Parcelable. The parcel constructor and writeToParcel handle the fields in one
 * fixed sequence, so each field reads back into the field it came from. CREATOR is the entry point
 * the platform uses to rebuild instances from a Parcel.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SnapnotesActivityLog implements Parcelable {

    public int id, userId, createdAt;
    public String title, description, note, dateText, imageUrl, thumbUrl, subjectName, className, teacherName, subject;
    public ArrayList<LogMedia> mediaList;

    /**
     * typeId and category start at 0 when built through the empty constructor; a parcel read
     * overwrites them.
     */
    public int typeId = 0, category = 0, pageCount, status, bookmark;

    public SnapnotesActivityLog() {
    }

    /**
     * The reads must keep the exact sequence and types used in writeToParcel; adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    protected SnapnotesActivityLog(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        typeId = in.readInt();
        category = in.readInt();
        createdAt = in.readInt();
        title = in.readString();
        subject = in.readString();
        description = in.readString();
        note = in.readString();
        pageCount = in.readInt();
        subjectName = in.readString();
        className = in.readString();
        teacherName = in.readString();
        imageUrl = in.readString();
        thumbUrl = in.readString();
        dateText = in.readString();
        // Rebuilds the media list through LogMedia.CREATOR and must sit between dateText and
        // status, matching writeTypedList below.
        mediaList = in.createTypedArrayList(LogMedia.CREATOR);
        status = in.readInt();
        bookmark = in.readInt();
    }

    public static final Creator<SnapnotesActivityLog> CREATOR = new Creator<SnapnotesActivityLog>() {
        @Override
        public SnapnotesActivityLog createFromParcel(Parcel in) {
            return new SnapnotesActivityLog(in);
        }

        @Override
        public SnapnotesActivityLog[] newArray(int size) {
            return new SnapnotesActivityLog[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(typeId);
        dest.writeInt(category);
        dest.writeInt(createdAt);
        dest.writeString(title);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeString(note);
        dest.writeInt(pageCount);
        dest.writeString(subjectName);
        dest.writeString(className);
        dest.writeString(teacherName);
        dest.writeString(imageUrl);
        dest.writeString(thumbUrl);
        dest.writeString(dateText);
        // Each LogMedia element writes itself; the list keeps its position so the reader can
        // rebuild it with createTypedArrayList.
        dest.writeTypedList(mediaList);
        dest.writeInt(status);
        dest.writeInt(bookmark);
    }
}
