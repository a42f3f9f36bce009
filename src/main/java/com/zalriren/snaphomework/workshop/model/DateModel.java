/*
 * Carries one scheduled session's details (date, times, link, title, thumbnail, password, meeting
 * number, a stream source number and an id) and flattens it to a Parcel so it can cross Android
 * component boundaries. writeToParcel and the Parcel constructor walk the same twelve fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.zalriren.snaphomework.workshop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DateModel implements Parcelable {
    public String date = "";
    public String startTime = "";
    public String endTime = "";
    public String duration = "";
    public String url = "";
    public String title = "";
    public String thumb = "";
    /**
     * Unlike the other strings this one starts as null, so readers must handle null even on
     * objects that were never parceled.
     */
    public String session_name;
    public String password = "";
    public int source_stream = 1;
    public String meeting_no = "";
    public int id = 0;

    public DateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and strings are interleaved here. Moving any write without moving the matching read
     * shifts every later field and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.duration);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.thumb);
        dest.writeString(this.session_name);
        dest.writeString(this.password);
        dest.writeInt(this.source_stream);
        dest.writeString(this.meeting_no);
        dest.writeInt(this.id);
    }

    protected DateModel(Parcel in) {
        this.date = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.duration = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.thumb = in.readString();
        this.session_name = in.readString();
        this.password = in.readString();
        this.source_stream = in.readInt();
        this.meeting_no = in.readString();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<DateModel> CREATOR = new Parcelable.Creator<DateModel>() {
        @Override
        public DateModel createFromParcel(Parcel source) {
            return new DateModel(source);
        }

        @Override
        public DateModel[] newArray(int size) {
            return new DateModel[size];
        }
    };
}
