/*
 * Holds the data of one online class and lets it pass between components in a Bundle or Intent
 * through Parcelable. writeToParcel writes the five int fields first, then the fifteen string
 * fields. The protected Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order.
 */
package com.zalriren.snaphomework.createonlineclass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scheduled online class. viewType 1 is a class row and 2 a date header that holds only
 * class_start_date. source_type picks the meeting service (1 Zoom, the default when the server
 * sends none). status 1 is scheduled and 4 cancelled.
 */
public class SchoolClassModel implements Parcelable {
    public int id = 0;
    public int viewType = 1;
    public int status = 0;
    public int source_type = 1;
    public int class_status = 2;
    /**
     * The strings start as "", so a fresh object has no null fields. A parcel round trip can still
     * bring back null, because writeString and readString preserve null.
     */
    public String title = "";
    public String class_start_date = "";
    public String class_end_date = "";
    public String class_time = "";
    public String class_end_time = "";
    public String duration = "";
    public String created = "";
    public String grade_name = "";
    public String subject_name = "";
    public String teacher_name = "";
    public String meeting_no = "";
    public String zoom_pass = "";
    public String join_meeting_url = "";
    public String start_meeting_url = "";
    public String host_email = "";

    /**
     * Lets callers build an empty instance and set its public fields directly, separately from the
     * Parcel constructor.
     */
    public SchoolClassModel() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.id);
        // Adding a field means adding a write here and a read at the same position in the
        // constructor; a mismatch shifts every field read after it.
        dest.writeInt(this.viewType);
        dest.writeInt(this.status);
        dest.writeInt(this.source_type);
        dest.writeInt(this.class_status);
        dest.writeString(this.title);
        dest.writeString(this.class_start_date);
        dest.writeString(this.class_end_date);
        dest.writeString(this.class_time);
        dest.writeString(this.class_end_time);
        dest.writeString(this.duration);
        dest.writeString(this.created);
        dest.writeString(this.grade_name);
        dest.writeString(this.subject_name);
        dest.writeString(this.teacher_name);
        dest.writeString(this.meeting_no);
        dest.writeString(this.zoom_pass);
        dest.writeString(this.join_meeting_url);
        dest.writeString(this.start_meeting_url);
        dest.writeString(this.host_email);
    }

    /**
     * Reads values by position, so the sequence must mirror writeToParcel exactly, ints first and
     * then strings.
     */
    protected SchoolClassModel(Parcel in) {
        this.id = in.readInt();
        this.viewType = in.readInt();
        this.status = in.readInt();
        this.source_type = in.readInt();
        this.class_status = in.readInt();
        this.title = in.readString();
        this.class_start_date = in.readString();
        this.class_end_date = in.readString();
        this.class_time = in.readString();
        this.class_end_time = in.readString();
        this.duration = in.readString();
        this.created = in.readString();
        this.grade_name = in.readString();
        this.subject_name = in.readString();
        this.teacher_name = in.readString();
        this.meeting_no = in.readString();
        this.zoom_pass = in.readString();
        this.join_meeting_url = in.readString();
        this.start_meeting_url = in.readString();
        this.host_email = in.readString();
    }

    /**
     * Android finds this public static field, which must be named CREATOR, when it rebuilds the
     * object from a parcel; without it, reading the object back from a Bundle fails.
     */
    public static final Creator<SchoolClassModel> CREATOR = new Creator<SchoolClassModel>() {
        @Override
        public SchoolClassModel createFromParcel(Parcel source) {
            return new SchoolClassModel(source);
        }

        @Override
        public SchoolClassModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android uses when
            // unparcelling arrays of this type.
            return new SchoolClassModel[size];
        }
    };
}
