/*
 * Carries a clap level between screens as a Parcelable. The constructor that reads a Parcel must
 * take the fields in the same order and types that writeToParcel puts them in.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A clap level: its name and the range of claps it covers. It travels in a Bundle. */
public class ClapLevel implements Parcelable {
    public int id;
    public String name = "";
    /**
     * The range ends are kept as text. A null written into a Parcel reads back as null, not "0".
     */
    public String range_low = "0";
    public String range_high = "0";

    public ClapLevel() {
    }

    protected ClapLevel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        range_low = in.readString();
        range_high = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(range_low);
        dest.writeString(range_high);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClapLevel> CREATOR = new Creator<ClapLevel>() {
        @Override
        public ClapLevel createFromParcel(Parcel in) {
            return new ClapLevel(in);
        }

        @Override
        public ClapLevel[] newArray(int size) {
            return new ClapLevel[size];
        }
    };
}
