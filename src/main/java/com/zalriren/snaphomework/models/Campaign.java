/*
 * Carries a campaign's id, amounts, type, description and dates between Android components via
 * Parcelable, with writeToParcel and the Parcel constructor handling the fields in declaration
 * order.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Campaign implements Parcelable {

    public int id;
    public double amount;
    public double SnapCash;
    public double snap_pay_collected_amount;
    public int type;
    public String description;
    public String created;
    public String due_date;

    public Campaign() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor read for read; the three doubles sit
        // between id and type as 8-byte values.
        dest.writeInt(this.id);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.SnapCash);
        dest.writeDouble(this.snap_pay_collected_amount);
        dest.writeInt(this.type);
        dest.writeString(this.description);
        dest.writeString(this.created);
        dest.writeString(this.due_date);
    }

    protected Campaign(Parcel in) {
        this.id = in.readInt();
        this.amount = in.readDouble();
        this.SnapCash = in.readDouble();
        this.snap_pay_collected_amount = in.readDouble();
        this.type = in.readInt();
        this.description = in.readString();
        this.created = in.readString();
        this.due_date = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Campaign; createFromParcel calls the
     * protected constructor.
     */
    public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel source) {
            return new Campaign(source);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };
}
