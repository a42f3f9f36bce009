/*
 * Carries one fee entry (month, year, amounts, paid status, payment mode, dates and transaction
 * id) and lets Android pass it between components as a Parcelable through CREATOR and
 * writeToParcel.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FeeModel implements Parcelable {

    public int month = 1;
    public double amount = 0.0;
    public int paid_status = 0;
    public double late_fee_amount = 0.0;
    public String payment_mode;
    public String due_date = "";
    public String paid_date = "";
    public boolean isChecked = false;
    public int year = 0;
    public String trasaction_id;


    public FeeModel() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side would
     * shift every later value into the wrong field.
     */
    protected FeeModel(Parcel in) {
        month = in.readInt();
        amount = in.readDouble();
        paid_status = in.readInt();
        late_fee_amount = in.readDouble();
        payment_mode = in.readString();
        due_date = in.readString();
        paid_date = in.readString();
        // The boolean travels as one byte, so any non-zero byte reads back as true, matching the 1
        // or 0 that writeToParcel writes.
        isChecked = in.readByte() != 0;
        year = in.readInt();
        trasaction_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(month);
        dest.writeDouble(amount);
        dest.writeInt(paid_status);
        dest.writeDouble(late_fee_amount);
        dest.writeString(payment_mode);
        dest.writeString(due_date);
        dest.writeString(paid_date);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(year);
        dest.writeString(trasaction_id);
    }

    public static final Creator<FeeModel> CREATOR = new Creator<FeeModel>() {
        @Override
        public FeeModel createFromParcel(Parcel in) {
            return new FeeModel(in);
        }

        @Override
        public FeeModel[] newArray(int size) {
            return new FeeModel[size];
        }
    };
}
