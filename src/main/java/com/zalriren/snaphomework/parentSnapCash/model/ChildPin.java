/*
 * Holds one child's PIN settings in public fields and passes them between Android components as a
 * Parcel. writeToParcel flattens the fields, and CREATOR rebuilds an object through the Parcel
 * constructor, so both sides must keep the same field order.
 */
package com.zalriren.snaphomework.parentSnapCash.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildPin implements Parcelable {
    /**
     * Ints start at 0 and Strings start empty, so an object from the no-argument constructor has
     * no null fields.
     */
    public int userId = 0, pinCreated = 0, enable = 0, twoStepAuth = 0, limit = 0;
    public String parentStudentName = "", qrPin = "", code = "";

    public ChildPin() {
    }

    /**
     * Reads must mirror writeToParcel: userId, parentStudentName, qrPin, code, then pinCreated,
     * enable, twoStepAuth, limit.
     */
    protected ChildPin(Parcel in) {
        userId = in.readInt();
        parentStudentName = in.readString();
        qrPin = in.readString();
        code = in.readString();
        pinCreated = in.readInt();
        enable = in.readInt();
        twoStepAuth = in.readInt();
        limit = in.readInt();
    }

    public static final Creator<ChildPin> CREATOR = new Creator<ChildPin>() {
        @Override
        public ChildPin createFromParcel(Parcel in) {
            return new ChildPin(in);
        }

        @Override
        public ChildPin[] newArray(int size) {
            // Only allocates the array; each slot stays null until filled.
            return new ChildPin[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(parentStudentName);
        dest.writeString(qrPin);
        dest.writeString(code);
        // A new field must go at the same position here and in the Parcel constructor, or every
        // later value is read into the wrong field.
        dest.writeInt(pinCreated);
        dest.writeInt(enable);
        dest.writeInt(twoStepAuth);
        dest.writeInt(limit);
    }
}
