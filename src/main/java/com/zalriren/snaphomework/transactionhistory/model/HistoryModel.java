/*
 * A flat record of one history entry that Android can pass between components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the protected Parcel constructor reads
 * them back in exactly that order. CREATOR is the entry point Android uses to rebuild instances,
 * and it calls that constructor. Primitive, String and list fields are all public and are set
 * directly by callers rather than through accessors.
 */
package com.zalriren.snaphomework.transactionhistory.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.models.Items;
import com.zalriren.snaphomework.snapfee.model.Component;

import java.util.ArrayList;

public class HistoryModel implements Parcelable {
    /**
     * These initializers set defaults only for objects built with the no-argument constructor.
     * When an object comes from a Parcel, the constructor overwrites every one of these fields
     * with the value that was written.
     */
    public int log_type, payment_type, money_status, bank_transfer, status, id, fee_type, category_id = 3, convenience_fee = 0, per_unit_price = 0, per_student_buy = 0, remaining_registartion = 0;
    public String grade_name, paid_by, month, month_name, parent_student_name, payment_id, payment_date, payment_time, order_id, cheque_no, bank_name, issue_date, payment_mode, payment_note, message, parent_name, description, log_id, fee_title, unit_purchased = "0", created_date = "0000:00:00 00:00", school_id, school_name, school_logo, school_address, grade_id, ecv_id = "0", admissionNo = "";
    public double late_fee_amount, amount, discount_amount;
    public int viewType = 1;
    /**
     * All three lists start out empty rather than null, so callers can add to them straight away.
     */
    public ArrayList<String> checkArrayList = new ArrayList<>();
    public ArrayList<Component> componentArrayList = new ArrayList<>();
    public ArrayList<Items> itemsArrayList = new ArrayList<>();

    public HistoryModel() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.log_type);
        dest.writeString(this.grade_name);
        dest.writeString(this.paid_by);
        dest.writeString(this.month);
        dest.writeString(this.month_name);
        dest.writeInt(this.viewType);
        dest.writeString(this.parent_student_name);
        dest.writeString(this.payment_id);
        dest.writeDouble(this.late_fee_amount);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.discount_amount);
        dest.writeString(this.payment_date);
        dest.writeString(this.payment_time);
        dest.writeString(this.cheque_no);
        dest.writeString(this.bank_name);
        dest.writeString(this.issue_date);
        // If a list field was set to null, it is written as null and comes back as null, not as an
        // empty list.
        dest.writeStringList(this.checkArrayList);
        dest.writeString(this.payment_mode);
        dest.writeInt(this.payment_type);
        // Each Component is written through its own Parcelable code, so Component must read back
        // the same layout it writes.
        dest.writeTypedList(this.componentArrayList);
        dest.writeString(this.created_date);
        dest.writeString(this.admissionNo);
        dest.writeInt(this.bank_transfer);
        dest.writeTypedList(this.itemsArrayList);
        dest.writeInt(this.money_status);
        dest.writeInt(this.status);
        dest.writeString(this.order_id);
        dest.writeString(this.payment_note);
        dest.writeString(this.message);
        dest.writeInt(this.id);
        dest.writeString(this.parent_name);
        dest.writeString(this.description);
        dest.writeString(this.log_id);
        dest.writeInt(this.category_id);
        dest.writeInt(this.fee_type);
        dest.writeString(this.fee_title);
        dest.writeInt(this.convenience_fee);
        dest.writeInt(this.per_unit_price);
        dest.writeInt(this.per_student_buy);
        dest.writeInt(this.remaining_registartion);
        dest.writeString(this.unit_purchased);
        dest.writeString(this.school_id);
        dest.writeString(this.school_name);
        dest.writeString(this.school_logo);
        dest.writeString(this.school_address);
        dest.writeString(this.grade_id);
        dest.writeString(this.ecv_id);
    }

    /**
     * Reads fields in the same sequence that writeToParcel wrote them. Reading a double where an
     * int was written, or the reverse, misaligns every later read.
     */
    protected HistoryModel(Parcel in) {
        this.log_type = in.readInt();
        this.grade_name = in.readString();
        this.paid_by = in.readString();
        this.month = in.readString();
        this.month_name = in.readString();
        this.viewType = in.readInt();
        this.parent_student_name = in.readString();
        this.payment_id = in.readString();
        this.late_fee_amount = in.readDouble();
        this.amount = in.readDouble();
        this.discount_amount = in.readDouble();
        this.payment_date = in.readString();
        this.payment_time = in.readString();
        this.cheque_no = in.readString();
        this.bank_name = in.readString();
        this.issue_date = in.readString();
        this.checkArrayList = in.createStringArrayList();
        this.payment_mode = in.readString();
        this.payment_type = in.readInt();
        // The list is rebuilt through Component.CREATOR, and Items.CREATOR does the same for
        // itemsArrayList further down.
        this.componentArrayList = in.createTypedArrayList(Component.CREATOR);
        this.created_date = in.readString();
        this.admissionNo = in.readString();
        this.bank_transfer = in.readInt();
        this.itemsArrayList = in.createTypedArrayList(Items.CREATOR);
        this.money_status = in.readInt();
        this.status = in.readInt();
        this.order_id = in.readString();
        this.payment_note = in.readString();
        this.message = in.readString();
        this.id = in.readInt();
        this.parent_name = in.readString();
        this.description = in.readString();
        this.log_id = in.readString();
        this.category_id = in.readInt();
        this.fee_type = in.readInt();
        this.fee_title = in.readString();
        this.convenience_fee = in.readInt();
        this.per_unit_price = in.readInt();
        this.per_student_buy = in.readInt();
        this.remaining_registartion = in.readInt();
        this.unit_purchased = in.readString();
        this.school_id = in.readString();
        this.school_name = in.readString();
        this.school_logo = in.readString();
        this.school_address = in.readString();
        this.grade_id = in.readString();
        this.ecv_id = in.readString();
    }

    /**
     * Android calls this to unparcel a single object or to allocate an array of them.
     */
    public static final Creator<HistoryModel> CREATOR = new Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel source) {
            return new HistoryModel(source);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };
}
