package com.zalriren.snaphomework.parentSnapCash.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildPin implements Parcelable {
    /**
     * Defaults of 0 and "" mean a no-arg instance parcels without null strings.
     */
    public int count = 0, start = 0, end = 0, step = 0, limit = 0;
    public String tag = "", hint = "", code = "";

    public ChildPin() {
    }

    /**
     * Reads must mirror writeToParcel: count, tag, hint, code, then start, end, step, limit.
     */
    protected ChildPin(Parcel in) {
        count = in.readInt();
        tag = in.readString();
        hint = in.readString();
        code = in.readString();
        start = in.readInt();
        end = in.readInt();
        step = in.readInt();
        limit = in.readInt();
    }

    public static final Creator<ChildPin> CREATOR = new Creator<ChildPin>() {
        @Override
        public ChildPin createFromParcel(Parcel in) {
            return new ChildPin(in);
        }

        @Override
        public ChildPin[] newArray(int size) {
            return new ChildPin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this sequence requires the same change in the Parcel constructor.
        dest.writeInt(count);
        dest.writeString(tag);
        dest.writeString(hint);
        dest.writeString(code);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(step);
        dest.writeInt(limit);
    }
}
