package com.zalriren.snaphomework.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One product of the school shop. price already includes the surcharge. productSizeArrayList is
 * empty for products sold without sizes.
 */
public class Order implements Parcelable {
    public int id = 0;
    public int category_id = 0;
    public String name = "";
    public String created = "";
    public int vendor_id = 0;
    public double price = 0;
    public double surcharge = 0;
    public ArrayList<ProductImage> imagesStringArrayList = new ArrayList<>();
    public ArrayList<ProductSize> productSizeArrayList = new ArrayList<>();

    public Order() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CartOrder writes these fields first and reads them back through super(in), so the order here
     * and in the Parcel constructor must stay the same.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.category_id);
        dest.writeString(this.name);
        dest.writeString(this.created);
        dest.writeInt(this.vendor_id);
        dest.writeDouble(this.price);
        dest.writeDouble(this.surcharge);
        dest.writeTypedList(this.imagesStringArrayList);
        dest.writeTypedList(this.productSizeArrayList);
    }

    protected Order(Parcel in) {
        this.id = in.readInt();
        this.category_id = in.readInt();
        this.name = in.readString();
        this.created = in.readString();
        this.vendor_id = in.readInt();
        this.price = in.readDouble();
        this.surcharge = in.readDouble();
        this.imagesStringArrayList = in.createTypedArrayList(ProductImage.CREATOR);
        this.productSizeArrayList = in.createTypedArrayList(ProductSize.CREATOR);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
