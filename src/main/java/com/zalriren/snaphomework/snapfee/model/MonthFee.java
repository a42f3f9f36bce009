package com.zalriren.snaphomework.snapfee.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One fee entry of a student (a month or a titled fee) with its components, passed between screens
 * as a Parcelable. paidStatus 1 means paid. month holds the month numbers, comma-separated when the
 * entry spans several months. isSingleSelection is set when the server's is_multiple is 0, so only
 * one optional component can be picked at a time.
 */
public class MonthFee implements Parcelable {
    public String fee_id = "";
    public String fee_title = "";
    public String month = "";
    public String dueDate = "";
    public int lateFeeAmount = 0;
    public int type = 0;
    public int fee_type = 0;
    public int paidStatus = 0;
    public String paidDate = "";
    public int defaulter = 0;
    public String transactionId = "";
    public String paymentMode = "";
    public String paymentType = "";
    public String parentStudentFeeMapId = "";
    public boolean isSingleSelection = false;
    public ArrayList<Component> component = new ArrayList<>();

    public MonthFee() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.fee_id);
        dest.writeString(this.fee_title);
        dest.writeString(this.month);
        dest.writeString(this.dueDate);
        dest.writeInt(this.lateFeeAmount);
        dest.writeInt(this.type);
        dest.writeInt(this.fee_type);
        dest.writeInt(this.paidStatus);
        dest.writeString(this.paidDate);
        dest.writeInt(this.defaulter);
        dest.writeString(this.transactionId);
        dest.writeString(this.paymentMode);
        dest.writeString(this.paymentType);
        dest.writeString(this.parentStudentFeeMapId);
        dest.writeByte(this.isSingleSelection ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.component);
    }

    protected MonthFee(Parcel in) {
        this.fee_id = in.readString();
        this.fee_title = in.readString();
        this.month = in.readString();
        this.dueDate = in.readString();
        this.lateFeeAmount = in.readInt();
        this.type = in.readInt();
        this.fee_type = in.readInt();
        this.paidStatus = in.readInt();
        this.paidDate = in.readString();
        this.defaulter = in.readInt();
        this.transactionId = in.readString();
        this.paymentMode = in.readString();
        this.paymentType = in.readString();
        this.parentStudentFeeMapId = in.readString();
        this.isSingleSelection = in.readByte() != 0;
        this.component = in.createTypedArrayList(Component.CREATOR);
    }

    public static final Creator<MonthFee> CREATOR = new Creator<MonthFee>() {
        @Override
        public MonthFee createFromParcel(Parcel source) {
            return new MonthFee(source);
        }

        @Override
        public MonthFee[] newArray(int size) {
            return new MonthFee[size];
        }
    };
}
