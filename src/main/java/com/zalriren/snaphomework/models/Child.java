package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Child implements Parcelable, Comparable {
    public int number;
    public String pin, zone, name, region, code, detail;

    /**
     * The parameter order here differs from the parcel order, so keep the two independent when
     * adding fields.
     */
    public Child(String name, String detail, String region, String code, int number, String pin, String zone) {
        this.name = name;
        this.region = region;
        this.code = code;
        this.number = number;
        this.pin = pin;
        this.zone = zone;
        this.detail = detail;
    }

    /**
     * Reads must follow writeToParcel exactly: number, then name, region, code, pin, zone, detail.
     * Any mismatch shifts every later field.
     */
    protected Child(Parcel in) {
        number = in.readInt();
        name = in.readString();
        region = in.readString();
        code = in.readString();
        pin = in.readString();
        zone = in.readString();
        detail = in.readString();
    }

    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Compares this object to the specified object to determine their relative order.
     *
     * @param another the object to compare to this instance.
     * @return a negative integer if this instance is less than {@code another};
     * a positive integer if this instance is greater than
     * {@code another}; 0 if this instance has the same order as
     * {@code another}.
     * @throws ClassCastException if {@code another} cannot be converted into something
     *                            comparable to {@code this} instance.
     */
    @Override
    public int compareTo(Object another) {
        // Only another Child can be compared. Any other type throws ClassCastException.
        return compareByName((Child) another);
    }

    public int compareByName(Child obj) {
        // The comparison is case-sensitive String order, so "Zoe" sorts before "adam". A null name
        // on either side throws NullPointerException.
        return this.name.compareTo(obj.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeInt(number);
        dest.writeString(name);
        dest.writeString(region);
        dest.writeString(code);
        dest.writeString(pin);
        dest.writeString(zone);
        dest.writeString(detail);
    }
}
