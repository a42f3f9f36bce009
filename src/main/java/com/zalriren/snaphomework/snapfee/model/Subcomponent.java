/*
 * Holds one sub-item of a fee component and passes through a Parcel. writeToParcel and the Parcel
 * constructor handle the nine fields in the same order, and CREATOR builds instances through that
 * constructor. Component parcels its list of these with the same CREATOR.
 */
package com.zalriren.snaphomework.snapfee.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Subcomponent implements Parcelable {
    public int id = 0;
    public String feeComponent;
    public double amount;
    public int isRequired;
    public boolean isSelected = false;
    public String info = "";
    /**
     * The no-arg constructor keeps this default of 1, while the label-and-amount constructor sets
     * 0.
     */
    public int quantity=1;
    public String label = "";
    public String size = "";
    public Subcomponent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.feeComponent);
        dest.writeDouble(this.amount);
        dest.writeInt(this.isRequired);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.info);
        dest.writeInt(this.quantity);
        dest.writeString(this.label);
        dest.writeString(this.size);
    }
    /**
     * The int amount widens to the double field, so ("x", 250) stores 250.0, and quantity becomes
     * 0 instead of 1.
     */
    public Subcomponent(String label, int amount) {
        this.label = label;
        this.amount = amount;
        this.quantity = 0;
    }

    protected Subcomponent(Parcel in) {
        this.id = in.readInt();
        this.feeComponent = in.readString();
        this.amount = in.readDouble();
        this.isRequired = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.info = in.readString();
        this.quantity = in.readInt();
        this.label = in.readString();
        this.size = in.readString();
    }

    public static final Creator<Subcomponent> CREATOR = new Creator<Subcomponent>() {
        @Override
        public Subcomponent createFromParcel(Parcel source) {
            return new Subcomponent(source);
        }

        @Override
        public Subcomponent[] newArray(int size) {
            return new Subcomponent[size];
        }
    };
}
