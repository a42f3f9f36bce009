/*
 * Holds one activity that has not been sent yet, as public fields, and moves it through an Android
 * Parcel. writeToParcel writes every field in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. clone reuses this pair: it writes into a
 * fresh Parcel, rewinds it and reads a new object, so the copy gets new lists of newly read
 * elements.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

/**
 * An activity the teacher made that is not sent yet (kept in the local database): what it says,
 * for which classes and subjects, its media, and how far its upload got.
 */
public class TeacherUnsentInfo implements Parcelable {
    public int id;
    public int userid;
    public int school_id;
    public int activityType;
    public int status;
    public int percentage;
    public int comment_status;
    /**
     * Text fields start empty rather than null. writeString also accepts null, and readString then
     * gives null back.
     */
    public String server_logid = "";
    public String title = "";
    public String description = "";
    public String amount = "";
    public String duedate = "";
    public String local_created = "";
    public String media_count = "";
    public String token = "";
    public String tags = "";
    /**
     * Lists start empty. If a list is set to null, writeTypedList records it as absent and
     * createTypedArrayList returns null for it, not an empty list.
     */
    public ArrayList<Grade> gradesList = new ArrayList<>();
    public ArrayList<Tags> tagsList = new ArrayList<>();
    public ArrayList<MediaFileInfo> images = new ArrayList<>();
    public ArrayList<SnapNote> mSnapNotes = new ArrayList<>();

    public TeacherUnsentInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: seven ints, nine strings, then the four
     * lists. Adding or moving a field in one method but not the other shifts every later read.
     */
    protected TeacherUnsentInfo(Parcel in) {
        id = in.readInt();
        userid = in.readInt();
        school_id = in.readInt();
        activityType = in.readInt();
        status = in.readInt();
        percentage = in.readInt();
        comment_status = in.readInt();
        server_logid = in.readString();
        title = in.readString();
        description = in.readString();
        amount = in.readString();
        duedate = in.readString();
        local_created = in.readString();
        media_count = in.readString();
        token = in.readString();
        tags = in.readString();
        // Each element type's own CREATOR rebuilds its items, so Grade, Tags, MediaFileInfo and
        // SnapNote must each read back exactly what they write.
        gradesList = in.createTypedArrayList(Grade.CREATOR);
        tagsList = in.createTypedArrayList(Tags.CREATOR);
        images = in.createTypedArrayList(MediaFileInfo.CREATOR);
        mSnapNotes = in.createTypedArrayList(SnapNote.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userid);
        dest.writeInt(school_id);
        dest.writeInt(activityType);
        dest.writeInt(status);
        dest.writeInt(percentage);
        dest.writeInt(comment_status);
        dest.writeString(server_logid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(amount);
        dest.writeString(duedate);
        dest.writeString(local_created);
        dest.writeString(media_count);
        dest.writeString(token);
        dest.writeString(tags);
        dest.writeTypedList(gradesList);
        dest.writeTypedList(tagsList);
        dest.writeTypedList(images);
        dest.writeTypedList(mSnapNotes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeacherUnsentInfo> CREATOR = new Creator<TeacherUnsentInfo>() {
        @Override
        public TeacherUnsentInfo createFromParcel(Parcel in) {
            return new TeacherUnsentInfo(in);
        }

        @Override
        public TeacherUnsentInfo[] newArray(int size) {
            return new TeacherUnsentInfo[size];
        }
    };

    /** A deep copy, made through the parcel form. */
    @Override
    public TeacherUnsentInfo clone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds so that reading begins at the first int writeToParcel wrote. Without this, the
        // read would start past the end of the data.
        parcel.setDataPosition(0);
        TeacherUnsentInfo copy = CREATOR.createFromParcel(parcel);
        // The copy keeps no reference to the parcel, so the parcel goes back to the pool before
        // the copy is returned.
        parcel.recycle();
        return copy;
    }
}
