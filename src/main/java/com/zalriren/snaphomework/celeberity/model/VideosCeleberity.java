/*
 * Holds one posted video's address, thumbnails, length and post time, all as strings, and lets
 * them travel between screens as a Parcelable. FeedAdapter plays videoUrl and shows videoThumb as
 * the row image.
 */
package com.zalriren.snaphomework.celeberity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A posted video of a feed item: its address, thumbnail, length and post time.
 */
public class VideosCeleberity implements Parcelable {
    /**
     * Fields default to "" so a model built in code has no null strings. The Parcel constructor
     * can still restore a null that was written.
     */
    public String videoUrl = "";
    public String thumbUrl = "";
    public String videoThumb = "";
    public String duration = "";
    public String createdAt = "";

    public VideosCeleberity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.videoUrl);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.videoThumb);
        dest.writeString(this.duration);
        dest.writeString(this.createdAt);
    }

    protected VideosCeleberity(Parcel in) {
        this.videoUrl = in.readString();
        this.thumbUrl = in.readString();
        this.videoThumb = in.readString();
        this.duration = in.readString();
        this.createdAt = in.readString();
    }

    /**
     * Android rebuilds the model from a Parcel, and builds typed arrays of it, only through a
     * public static field named CREATOR.
     */
    public static final Creator<VideosCeleberity> CREATOR = new Creator<VideosCeleberity>() {
        @Override
        public VideosCeleberity createFromParcel(Parcel source) {
            return new VideosCeleberity(source);
        }

        @Override
        public VideosCeleberity[] newArray(int size) {
            return new VideosCeleberity[size];
        }
    };
}
