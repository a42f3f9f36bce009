/*
 * Tags holds one tag: a display name, a color code string, a selection flag, a numeric id and an
 * inReview count. It implements Parcelable so it can travel in a Bundle or Intent. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order through CREATOR. toString renders the tag as JSON-like text.
 */
package com.zalriren.snaphomework.create_activtiy.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class Tags implements Parcelable {

    public static final Creator<Tags> CREATOR = new Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel in) {
            return new Tags(in);
        }

        @Override
        public Tags[] newArray(int size) {
            return new Tags[size];
        }
    };
    /**
     * A tag built with either constructor starts with an empty name and this default color until
     * the fields are assigned.
     */
    public String name = "", color_code = "#f05c42";
    public boolean isSelected = false;
    public int id = 0;
    public int inReview = 0;

    public Tags() {
    }

    public Tags(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The reads must keep the exact order and types used in writeToParcel. A mismatch would shift
     * every later field.
     */
    protected Tags(Parcel in) {
        name = in.readString();
        color_code = in.readString();
        isSelected = in.readByte() != 0;
        id = in.readInt();
        inReview = in.readInt();
    }

    @Override
    public String toString() {
        // All values are emitted as quoted strings, including id and inreview, and isSelected is
        // left out. The name is inserted as is.
        return "{" +
                "\"id\":\"" + id + "\"" +
                ",\"name\":\"" + name + "\"" +
                ",\"color_code\":\"" + color_code + "\"" +
                ",\"inreview\":\"" + inReview + "\"" +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(color_code);
        // The boolean travels as a byte: 1 for true, 0 for false. It is read back as true for any
        // nonzero byte.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(inReview);
    }
}
