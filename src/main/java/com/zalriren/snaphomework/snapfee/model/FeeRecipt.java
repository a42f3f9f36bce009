/*
 * Holds one fee receipt: payer and student details, payment date, time and mode, amounts, flags,
 * school details and the list of Component lines that make it up. It travels between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in one
 * matching order, and CREATOR builds new instances through that constructor. The component list
 * nests Component parcels, which in turn nest Subcomponent parcels, so a change in either child's
 * field order also affects how this receipt reads back. Any field added here needs a write and a
 * read at the same position.
 */
package com.zalriren.snaphomework.snapfee.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FeeRecipt implements Parcelable {
    public String paidBy;
    public String month;
    public String parentStudentName;
    public String admissionNo;
    public String grade;
    public int payment_type = 0;
    /**
     * Unlike the int amounts below, this total is a double and is parceled with writeDouble and
     * readDouble.
     */
    public double amount = 0.00;
    public String transactionId;
    public String paymentDate;
    public String paymentTime;
    public String paymentMode;
    public boolean isFailed = false;
    public boolean isRefunded = false;
    public int late_fee_amount;
    public int type = 0;
    public int fee_type;
    public int discount_amount = 0;
    /**
     * Starts empty, not null, so a receipt made with the no-arg constructor has a list ready to
     * add to.
     */
    public ArrayList<Component> component = new ArrayList<>();
    public String order_id = "";
    public String snap_pay_id = "";
    public String description = "";
    public String vendorName = "";
    public String fee_title;
    public String school_name = "";
    public String school_logo = "";
    public String school_address = "";

    public FeeRecipt() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paidBy);
        dest.writeString(this.month);
        dest.writeString(this.parentStudentName);
        dest.writeString(this.admissionNo);
        dest.writeString(this.grade);
        dest.writeInt(this.payment_type);
        dest.writeDouble(this.amount);
        dest.writeString(this.transactionId);
        dest.writeString(this.paymentDate);
        dest.writeString(this.paymentTime);
        dest.writeString(this.paymentMode);
        // Both flags take one byte each, 1 for true and 0 for false, in this order: isFailed, then
        // isRefunded.
        dest.writeByte(this.isFailed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRefunded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.late_fee_amount);
        dest.writeInt(this.type);
        dest.writeInt(this.fee_type);
        dest.writeInt(this.discount_amount);
        // Each Component is written through its own writeToParcel, so the whole tree of components
        // and subcomponents goes into this parcel.
        dest.writeTypedList(this.component);
        dest.writeString(this.order_id);
        dest.writeString(this.snap_pay_id);
        dest.writeString(this.description);
        dest.writeString(this.vendorName);
        dest.writeString(this.fee_title);
        dest.writeString(this.school_name);
        dest.writeString(this.school_logo);
        dest.writeString(this.school_address);
    }

    protected FeeRecipt(Parcel in) {
        this.paidBy = in.readString();
        this.month = in.readString();
        this.parentStudentName = in.readString();
        this.admissionNo = in.readString();
        this.grade = in.readString();
        this.payment_type = in.readInt();
        this.amount = in.readDouble();
        this.transactionId = in.readString();
        this.paymentDate = in.readString();
        this.paymentTime = in.readString();
        this.paymentMode = in.readString();
        // A non-zero byte means true. The read order must match the write order, or isFailed and
        // isRefunded swap.
        this.isFailed = in.readByte() != 0;
        this.isRefunded = in.readByte() != 0;
        this.late_fee_amount = in.readInt();
        this.type = in.readInt();
        this.fee_type = in.readInt();
        this.discount_amount = in.readInt();
        // Rebuilds the list with Component.CREATOR, which reads each component's nested
        // subcomponents in turn.
        this.component = in.createTypedArrayList(Component.CREATOR);
        this.order_id = in.readString();
        this.snap_pay_id = in.readString();
        this.description = in.readString();
        this.vendorName = in.readString();
        this.fee_title = in.readString();
        this.school_name = in.readString();
        this.school_logo = in.readString();
        this.school_address = in.readString();
    }

    public static final Creator<FeeRecipt> CREATOR = new Creator<FeeRecipt>() {
        @Override
        public FeeRecipt createFromParcel(Parcel source) {
            return new FeeRecipt(source);
        }

        @Override
        public FeeRecipt[] newArray(int size) {
            return new FeeRecipt[size];
        }
    };
}
