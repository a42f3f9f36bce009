package com.zalriren.snaphomework.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size a product is sold in. price already includes the size's surcharge.
 */
public class ProductSize implements Parcelable {
    public int item_size_id = 0;
    public String size = "";
    public double price = 0;
    public double surcharge = 0;

    public ProductSize() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.item_size_id);
        dest.writeString(this.size);
        dest.writeDouble(this.price);
        dest.writeDouble(this.surcharge);
    }

    protected ProductSize(Parcel in) {
        this.item_size_id = in.readInt();
        this.size = in.readString();
        this.price = in.readDouble();
        this.surcharge = in.readDouble();
    }

    public static final Creator<ProductSize> CREATOR = new Creator<ProductSize>() {
        @Override
        public ProductSize createFromParcel(Parcel source) {
            return new ProductSize(source);
        }

        @Override
        public ProductSize[] newArray(int size) {
            return new ProductSize[size];
        }
    };
}
