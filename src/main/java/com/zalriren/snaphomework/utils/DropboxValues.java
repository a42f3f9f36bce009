/*
 * A plain Parcelable holder for one folder entry. The parcel constructor must read the fields in
 * the same order writeToParcel writes them: name, fileType, parentPath, then isFolder.
 */
package com.zalriren.snaphomework.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** An entry of a Dropbox folder listing: file or folder, its type and where it is. */
public class DropboxValues implements Parcelable {
    public String name = "";
    public String fileType = "";
    public String parentPath = "";
    public boolean isFolder;

    public DropboxValues() {
    }

    /**
     * Changing the field order here or in writeToParcel alone would misread every field.
     */
    protected DropboxValues(Parcel in) {
        name = in.readString();
        fileType = in.readString();
        parentPath = in.readString();
        isFolder = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fileType);
        dest.writeString(parentPath);
        // The boolean is stored as a byte, and any nonzero byte reads back as true.
        dest.writeByte((byte) (isFolder ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DropboxValues> CREATOR = new Creator<DropboxValues>() {
        @Override
        public DropboxValues createFromParcel(Parcel in) {
            return new DropboxValues(in);
        }

        @Override
        public DropboxValues[] newArray(int size) {
            return new DropboxValues[size];
        }
    };
}
