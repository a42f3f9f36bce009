/*
 * Describes a package by image, month and price plus a selection flag. It parcels those four
 * values in a fixed order, which the Parcel constructor reads back when CREATOR calls it.
 */
package com.zalriren.snaphomework.workshop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageModel implements Parcelable {
    public String image;
    public String month;
    public String price;
    public boolean isSelected = false;

    public PackageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.month);
        dest.writeString(this.price);
        // The flag travels as a single byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true, so a byte of 2 would still come back as selected.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected PackageModel(Parcel in) {
        this.image = in.readString();
        this.month = in.readString();
        this.price = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PackageModel> CREATOR = new Parcelable.Creator<PackageModel>() {
        @Override
        public PackageModel createFromParcel(Parcel source) {
            return new PackageModel(source);
        }

        @Override
        public PackageModel[] newArray(int size) {
            return new PackageModel[size];
        }
    };
}
