/*
 * Holds one media entry's location, kind and upload fields and carries it between screens as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances through that constructor. Identity for equals and hashCode is the
 * path alone.
 */
package com.zalriren.snaphomework.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;

/**
 * A media file picked for or attached to an activity: where it is (path; source_type "local" for a
 * file on the device, else the uploaded location), its kind (media_type), and its upload state.
 * Two entries are equal when they have the same path.
 */
public class MediaFileInfo implements Parcelable {
    public int id;
    public int media_id;
    public String path = "";
    public String name = "";
    public String displayName = "";
    public String subtitle = "";
    public String extension = "";
    public String source_type = "local";
    public int media_type;
    public String duration = "";
    public String thumbnail = "";
    public String s3_bucket_url = "";
    public String uploadingSession = "";
    public int status;
    public int snappay_type;
    public int gray_status;
    public int grayscale;
    public int size;
    public boolean isSelected = false;
    public boolean noPreview = false;
    public ArrayList<String> morePages = new ArrayList<>();
    /**
     * Marked transient and left out of the parcel, so it is null on any copy rebuilt by CREATOR.
     */
    public transient File localFile;

    public MediaFileInfo() {
    }

    /**
     * Other fields keep their defaults, including source_type "local".
     */
    public MediaFileInfo(String path, String name, int mediaType) {
        this.path = path;
        this.name = name;
        this.media_type = mediaType;
    }

    /**
     * Each read must match the type and position of the matching write below; adding a field means
     * adding it at the same spot in both, or every later field is read from the wrong bytes.
     */
    protected MediaFileInfo(Parcel in) {
        id = in.readInt();
        media_id = in.readInt();
        path = in.readString();
        name = in.readString();
        displayName = in.readString();
        subtitle = in.readString();
        extension = in.readString();
        source_type = in.readString();
        media_type = in.readInt();
        duration = in.readString();
        thumbnail = in.readString();
        s3_bucket_url = in.readString();
        uploadingSession = in.readString();
        status = in.readInt();
        snappay_type = in.readInt();
        gray_status = in.readInt();
        grayscale = in.readInt();
        size = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
        noPreview = in.readByte() != 0;
        // Gives null, not an empty list, if a null list was written.
        morePages = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(media_id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(subtitle);
        dest.writeString(extension);
        dest.writeString(source_type);
        dest.writeInt(media_type);
        dest.writeString(duration);
        dest.writeString(thumbnail);
        dest.writeString(s3_bucket_url);
        dest.writeString(uploadingSession);
        dest.writeInt(status);
        dest.writeInt(snappay_type);
        dest.writeInt(gray_status);
        dest.writeInt(grayscale);
        dest.writeInt(size);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (noPreview ? 1 : 0));
        dest.writeStringList(morePages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFileInfo> CREATOR = new Creator<MediaFileInfo>() {
        @Override
        public MediaFileInfo createFromParcel(Parcel in) {
            return new MediaFileInfo(in);
        }

        @Override
        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaFileInfo)) return false;
        String other = ((MediaFileInfo) o).path;
        // Two entries with the same path are equal even if id, status or any other field differs;
        // two null paths are also equal.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // Built from the path alone, matching equals, so a HashSet keeps one entry per path.
        return path == null ? 0 : path.hashCode();
    }
}
