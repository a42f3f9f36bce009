package com.zalriren.snaphomework.celeberity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video (or other file) of a feed post waiting to be uploaded. source is "local" until the file
 * is on the server; transferId is the running upload's id (below 1 when none was started), status
 * 1 uploaded, -1 failed, 0 not tried. fileType 1 is a video, 3 an image and 4 a document.
 */
public class UploadVideoModel implements Parcelable {
    public String path = "";
    public String extension = "";
    public String uploadDate = "";
    public String timestamp = "";
    public String source = "local";
    public int fileType = 1;
    public int transferId = 0;
    public int tableId = 0;
    public int status = 0;
    public String url = "";
    public String thumbnailUrl = "";

    public UploadVideoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.path);
        dest.writeString(this.extension);
        dest.writeString(this.uploadDate);
        dest.writeString(this.timestamp);
        dest.writeString(this.source);
        dest.writeInt(this.fileType);
        dest.writeInt(this.transferId);
        dest.writeInt(this.tableId);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        dest.writeString(this.thumbnailUrl);
    }

    protected UploadVideoModel(Parcel in) {
        this.path = in.readString();
        this.extension = in.readString();
        this.uploadDate = in.readString();
        this.timestamp = in.readString();
        this.source = in.readString();
        this.fileType = in.readInt();
        this.transferId = in.readInt();
        this.tableId = in.readInt();
        this.status = in.readInt();
        this.url = in.readString();
        this.thumbnailUrl = in.readString();
    }

    public static final Creator<UploadVideoModel> CREATOR = new Creator<UploadVideoModel>() {
        @Override
        public UploadVideoModel createFromParcel(Parcel source) {
            return new UploadVideoModel(source);
        }

        @Override
        public UploadVideoModel[] newArray(int size) {
            return new UploadVideoModel[size];
        }
    };
}
