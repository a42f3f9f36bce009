package com.zalriren.snaphomework.celeberity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A celebrity the user follows (is a fan of), as the following list sends it. feedId is the
 * celebrity's user id and thumbnailUrl holds "created", the list's sync cursor.
 */
public class FollowingModel implements Parcelable {
    public int feedId = 0;
    public String thumbnailUrl = "";
    public String imageUrl = "";
    public String userName = "";
    public String profileVideo = "";
    public String profileVideoThumb = "";
    public int totalActivity = 0;
    public int totalFans = 0;
    public int totalCelebs = 0;
    public boolean isFollowing = false;

    public FollowingModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.feedId);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.userName);
        dest.writeString(this.profileVideo);
        dest.writeString(this.profileVideoThumb);
        dest.writeInt(this.totalActivity);
        dest.writeInt(this.totalFans);
        dest.writeInt(this.totalCelebs);
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
    }

    protected FollowingModel(Parcel in) {
        this.feedId = in.readInt();
        this.thumbnailUrl = in.readString();
        this.imageUrl = in.readString();
        this.userName = in.readString();
        this.profileVideo = in.readString();
        this.profileVideoThumb = in.readString();
        this.totalActivity = in.readInt();
        this.totalFans = in.readInt();
        this.totalCelebs = in.readInt();
        this.isFollowing = in.readByte() != 0;
    }

    public static final Creator<FollowingModel> CREATOR = new Creator<FollowingModel>() {
        @Override
        public FollowingModel createFromParcel(Parcel source) {
            return new FollowingModel(source);
        }

        @Override
        public FollowingModel[] newArray(int size) {
            return new FollowingModel[size];
        }
    };
}
