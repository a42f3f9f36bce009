/*
 * Parcelable data holder for one feed entry, with public fields and default values. The Parcel
 * constructor reads the fields in exactly the order and types that writeToParcel writes them, so
 * any added or moved field has to change in both places at the same position. Booleans travel as
 * single bytes, and both lists travel as typed lists rebuilt through their element CREATORs.
 */
package com.zalriren.snaphomework.celeberity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

public class MyFeedModel implements Parcelable {


    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MyFeedModel> CREATOR = new Parcelable.Creator<MyFeedModel>() {
        @Override
        public MyFeedModel createFromParcel(Parcel source) {
            return new MyFeedModel(source);
        }

        @Override
        public MyFeedModel[] newArray(int size) {
            return new MyFeedModel[size];
        }
    };
    public int feedId = 0;
    public int commentCount = 0;
    public String title = "";
    public String thumbnailUrl = "";
    public String description = "";
    public String userName = "";
    public String userId = "";
    public int duration = 0;
    public int width = 0;
    public boolean isPublic = false;
    public int viewCount = 0;
    public boolean isLiked = false;
    public int tableId=0;
    public boolean isUploaded=false;
    public int status=0;
    public String postUrl  ="";
    public int votes=0;
    public int type=0;
    public int percentage=0;
    public String timeAgo="0 sec ago";
    public ArrayList<MediaFileInfo> mediaFiles=new ArrayList<>();
    public ArrayList<VideosCeleberity> videos=new ArrayList<>();
    /**
     * Defaults to 2; the message screen sets 1 on the entry it builds.
     */
    public int mode=2;


    /**
     * Reads in writeToParcel's order; a mismatch would shift every later value.
     */
    protected MyFeedModel(Parcel in) {
        this.feedId = in.readInt();
        this.commentCount = in.readInt();
        this.title = in.readString();
        this.thumbnailUrl = in.readString();
        this.description = in.readString();
        this.userName = in.readString();
        this.userId = in.readString();
        this.duration = in.readInt();
        this.width = in.readInt();
        // Any nonzero byte reads back as true.
        this.isPublic = in.readByte() != 0;
        this.viewCount = in.readInt();
        this.isLiked = in.readByte() != 0;
        this.tableId=in.readInt();
        this.isUploaded=in.readByte() != 0;
        this.status=in.readInt();
        this.postUrl=in.readString();
        this.votes=in.readInt();
        this.type=in.readInt();
        this.percentage=in.readInt();
        this.timeAgo=in.readString();
        // A list written as null comes back null, not as an empty list.
        this.mediaFiles=in.createTypedArrayList(MediaFileInfo.CREATOR);
        this.videos=in.createTypedArrayList(VideosCeleberity.CREATOR);
        this.mode=in.readInt();
    }

    /**
     * Leaves every field at its declared default.
     */
    public MyFeedModel() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.feedId);
        dest.writeInt(this.commentCount);
        dest.writeString(this.title);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.description);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeInt(this.duration);
        dest.writeInt(this.width);
        dest.writeByte(isPublic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewCount);
        dest.writeByte(isLiked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tableId);
        dest.writeByte(isUploaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.postUrl);
        dest.writeInt(this.votes);
        dest.writeInt(this.type);
        dest.writeInt(this.percentage);
        dest.writeString(this.timeAgo);
        dest.writeTypedList(this.mediaFiles);
        dest.writeTypedList(this.videos);
        dest.writeInt(mode);
    }
}
