/*
 * Parcelable record of one payment entry, holding an id, a paid flag, a due date and a student
 * name, so it can be sent between Android components. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UnPaidSnapPay implements Parcelable {
    public String id = "";
    public boolean is_paid = false;
    public String duedate = "";
    public String student_name = "";

    public UnPaidSnapPay() {
    }

    protected UnPaidSnapPay(Parcel in) {
        id = in.readString();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        is_paid = in.readByte() != 0;
        duedate = in.readString();
        student_name = in.readString();
    }

    public static final Creator<UnPaidSnapPay> CREATOR = new Creator<UnPaidSnapPay>() {
        @Override
        public UnPaidSnapPay createFromParcel(Parcel in) {
            return new UnPaidSnapPay(in);
        }

        @Override
        public UnPaidSnapPay[] newArray(int size) {
            return new UnPaidSnapPay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (is_paid ? 1 : 0));
        dest.writeString(duedate);
        dest.writeString(student_name);
    }
}
