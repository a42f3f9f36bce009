package com.zalriren.snaphomework.snapfee.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fee line picked for payment: the component or option label, its amount and the entry-wide
 * late fee, both kept as text the way they go into the payment request. fee_type, is_required and
 * sub_components are filled only for fee_type 2 entries.
 */
public class FeeComponentDB implements Parcelable {
    public int component_id = 0;
    public String labe_name = "";
    public String amount = "";
    public String late_fee_amount = "";
    public int fee_type = 0;
    public int is_required = 0;
    public String sub_components = "";

    public FeeComponentDB() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.component_id);
        dest.writeString(this.labe_name);
        dest.writeString(this.amount);
        dest.writeString(this.late_fee_amount);
        dest.writeInt(this.fee_type);
        dest.writeInt(this.is_required);
        dest.writeString(this.sub_components);
    }

    protected FeeComponentDB(Parcel in) {
        this.component_id = in.readInt();
        this.labe_name = in.readString();
        this.amount = in.readString();
        this.late_fee_amount = in.readString();
        this.fee_type = in.readInt();
        this.is_required = in.readInt();
        this.sub_components = in.readString();
    }

    public static final Creator<FeeComponentDB> CREATOR = new Creator<FeeComponentDB>() {
        @Override
        public FeeComponentDB createFromParcel(Parcel source) {
            return new FeeComponentDB(source);
        }

        @Override
        public FeeComponentDB[] newArray(int size) {
            return new FeeComponentDB[size];
        }
    };
}
