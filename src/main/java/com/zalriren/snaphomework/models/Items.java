/*
 * Carries one line of an order between screens as a Parcelable, reading its three fields back in
 * the order writeToParcel writes them.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

/** An item of an order or receipt: name, price and how many. */
public class Items implements Parcelable {
    public String name = "";
    public String price = "";
    /**
     * A new item counts once. Its price is kept as text, just as given.
     */
    public int quantity = 1;

    public Items() {
    }

    protected Items(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.quantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeInt(this.quantity);
    }

    public static final Creator<Items> CREATOR = new Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel source) {
            return new Items(source);
        }

        @Override
        public Items[] newArray(int size) {
            return new Items[size];
        }
    };
}
