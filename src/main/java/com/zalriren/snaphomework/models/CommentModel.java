/*
 * Holds one comment with its author, text, times, status and attached CommentMedia, and passes it
 * between Android components as a Parcelable. The no-arg constructor gives the id and display
 * strings defaults, sets Status to 1 and isFailed to false, and leaves status_msg, sync_date and
 * medias null. writeToParcel and the Parcel constructor must keep the same field order, which puts
 * user_id after user_name and medias last.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.user_activity.CommentMedia;

import java.util.ArrayList;

public class CommentModel implements Parcelable {

    public int table_id;
    public String server_id;
    public String description;
    public String created;
    public String profile_pic;
    public String user_name;
    public String ago_time;
    public int Status;
    public int user_id;
    public boolean isFailed;
    public String status_msg;
    public ArrayList<CommentMedia> medias;
    public String sync_date;

    public CommentModel() {
        table_id = 0;
        server_id = "";
        description = "";
        created = "";
        profile_pic = "";
        user_name = "";
        ago_time = "";
        Status = 1;
        isFailed = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.table_id);
        dest.writeString(this.server_id);
        dest.writeString(this.description);
        dest.writeString(this.created);
        dest.writeString(this.profile_pic);
        dest.writeString(this.user_name);
        dest.writeInt(this.user_id);
        dest.writeString(this.ago_time);
        dest.writeInt(this.Status);
        dest.writeByte(this.isFailed ? (byte) 1 : (byte) 0);
        dest.writeString(this.status_msg);
        dest.writeString(this.sync_date);
        // writeList stores each element with its class name, so the reader needs a class loader
        // that can find CommentMedia; a null medias is written as -1.
        dest.writeList(this.medias);
    }

    protected CommentModel(Parcel in) {
        this.table_id = in.readInt();
        this.server_id = in.readString();
        this.description = in.readString();
        this.created = in.readString();
        this.profile_pic = in.readString();
        this.user_name = in.readString();
        this.user_id = in.readInt();
        this.ago_time = in.readString();
        this.Status = in.readInt();
        this.isFailed = in.readByte() != 0;
        this.status_msg = in.readString();
        this.sync_date = in.readString();

        // A fresh list is created before readList fills it, so medias is not null after
        // unparceling; a list written as null comes back empty.
        medias = new ArrayList<CommentMedia>();
        in.readList(medias, CommentMedia.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild a CommentModel through the protected
     * constructor.
     */
    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}
