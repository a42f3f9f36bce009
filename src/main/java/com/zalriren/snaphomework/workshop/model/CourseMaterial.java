/*
 * Holds a named course link and lets Android pass it between components as a Parcel. It writes
 * name and then course_url, and the Parcel constructor that CREATOR calls reads them back in that
 * same order.
 */
package com.zalriren.snaphomework.workshop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseMaterial implements Parcelable {
    public String name = "";
    public String course_url = "";

    /**
     * Write order must match the Parcel constructor's read order. A null field is written as null
     * and comes back as null, not as the empty default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.course_url);
    }

    public CourseMaterial() {
    }

    public CourseMaterial(String name, String course_url) {
        this.name = name;
        this.course_url = course_url;
    }

    protected CourseMaterial(Parcel in) {
        this.name = in.readString();
        this.course_url = in.readString();
    }

    public static final Parcelable.Creator<CourseMaterial> CREATOR = new Parcelable.Creator<CourseMaterial>() {
        @Override
        public CourseMaterial createFromParcel(Parcel source) {
            return new CourseMaterial(source);
        }

        @Override
        public CourseMaterial[] newArray(int size) {
            return new CourseMaterial[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
