/*
 * Pair of image and thumbnail text values that can travel between Android components as a
 * Parcelable. writeToParcel writes image then thumb, and the Parcel constructor reads them back in
 * that order.
 */
package com.zalriren.snaphomework.order.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductImage implements Parcelable {
    /**
     * Starts as an empty string rather than null for a new instance. A parcel-built copy takes
     * whatever value was written.
     */
    public String image = "";
    public String thumb = "";

    public ProductImage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.thumb);
    }

    /**
     * The read order must match writeToParcel: image first, then thumb.
     */
    protected ProductImage(Parcel in) {
        this.image = in.readString();
        this.thumb = in.readString();
    }

    public static final Creator<ProductImage> CREATOR = new Creator<ProductImage>() {
        @Override
        public ProductImage createFromParcel(Parcel source) {
            return new ProductImage(source);
        }

        @Override
        public ProductImage[] newArray(int size) {
            return new ProductImage[size];
        }
    };
}
