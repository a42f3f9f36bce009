/*
 * Holds one fee line as public fields and lets Android pass it through a Parcel. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor reads them back in exactly that
 * order. CREATOR rebuilds instances through that constructor, and the nested subcomponent list
 * goes through Subcomponent's own CREATOR. A field added, removed or moved must change in both
 * methods in the same position, or every field after it reads the wrong data.
 */
package com.zalriren.snaphomework.snapfee.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Component implements Parcelable {
    public String label;
    public int order_receipt_id = 0;
    public int order_id = 0;
    public int amount;
    public int id = 0;
    public int type = 0;
    public String size = "";
    public String signature = "";
    /**
     * SchoolFeeAdapter tests this and latefee only for the value 1.
     */
    public int discount = 0;
    public int latefee = 0;
    public int isRequired;
    public boolean isSelected = false;
    public String info = "";
    public String vendor_name = "";
    public String delivery_date = "";
    public int delivery_status = 0;
    /**
     * Starts as an empty list rather than null, so code can iterate it on a freshly built
     * instance.
     */
    public ArrayList<Subcomponent> subcomponent = new ArrayList<>();
    public String sub_components= "";
    public Component() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.order_receipt_id);
        dest.writeInt(this.order_id);
        dest.writeInt(this.amount);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.size);
        dest.writeString(this.signature);
        dest.writeInt(this.discount);
        dest.writeInt(this.latefee);
        dest.writeInt(this.isRequired);
        // A boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.info);
        dest.writeString(this.vendor_name);
        dest.writeString(this.delivery_date);
        dest.writeInt(this.delivery_status);
        // The list is written as typed entries, and createTypedArrayList in the Parcel constructor
        // reads it back with Subcomponent.CREATOR.
        dest.writeTypedList(this.subcomponent);
        dest.writeString(this.sub_components);
    }

    protected Component(Parcel in) {
        this.label = in.readString();
        this.order_receipt_id = in.readInt();
        this.order_id = in.readInt();
        this.amount = in.readInt();
        this.id = in.readInt();
        this.type = in.readInt();
        this.size = in.readString();
        this.signature = in.readString();
        this.discount = in.readInt();
        this.latefee = in.readInt();
        this.isRequired = in.readInt();
        // Any non-zero byte reads back as true.
        this.isSelected = in.readByte() != 0;
        this.info = in.readString();
        this.vendor_name = in.readString();
        this.delivery_date = in.readString();
        this.delivery_status = in.readInt();
        this.subcomponent = in.createTypedArrayList(Subcomponent.CREATOR);
        this.sub_components = in.readString();
    }

    public static final Creator<Component> CREATOR = new Creator<Component>() {
        @Override
        public Component createFromParcel(Parcel source) {
            return new Component(source);
        }

        @Override
        public Component[] newArray(int size) {
            return new Component[size];
        }
    };
}
