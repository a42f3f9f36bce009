/*
 * Holds a row id and an approved flag so they can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: id as an int, then the flag
 * as a single byte.
 */
package com.zalriren.snaphomework.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApproveRejectModel implements Parcelable {
    public  int id = 0;
    public boolean isAprroved = false;
    public ApproveRejectModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Booleans are written as one byte, 1 or 0. Reading treats any non-zero byte as true.
        dest.writeByte(this.isAprroved ? (byte) 1 : (byte) 0);
    }

    protected ApproveRejectModel(Parcel in) {
        this.id = in.readInt();
        this.isAprroved = in.readByte() != 0;
    }

    /**
     * Android's Parcel code uses CREATOR to rebuild instances and arrays. It must stay public
     * static final and keep this name.
     */
    public static final Creator<ApproveRejectModel> CREATOR = new Creator<ApproveRejectModel>() {
        @Override
        public ApproveRejectModel createFromParcel(Parcel source) {
            return new ApproveRejectModel(source);
        }

        @Override
        public ApproveRejectModel[] newArray(int size) {
            return new ApproveRejectModel[size];
        }
    };
}
