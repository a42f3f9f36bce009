/*
 * Holds one row of a school ranking list (principal, school identity, logo, city, rank and score,
 * plus a view type) and moves it through Android Parcels. Values are written and read back in one
 * fixed order, and viewType is the only int among them. CREATOR lets the framework recreate single
 * rows and arrays of rows from a parcel.
 */
package com.zalriren.snaphomework.clapnew.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolClapModel implements Parcelable {

    public String principal_id = "";
    public String principal_name = "";
    public String principal_image = "";
    public String school_id = "";
    public String school_logo = "";
    public String school_name = "";
    public String rank = "";
    public int viewType = 1;
    /**
     * Defaults to the string "0", while the other text fields start empty, so a row with no score
     * assigned still carries a numeric-looking value.
     */
    public String school_score = "0";
    public String school_city = "";


    public SchoolClapModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.principal_id);
        dest.writeString(this.principal_name);
        dest.writeString(this.principal_image);
        dest.writeString(this.school_id);
        dest.writeString(this.school_logo);
        dest.writeString(this.school_name);
        dest.writeString(this.rank);
        dest.writeInt(this.viewType);
        dest.writeString(this.school_score);
        dest.writeString(this.school_city);
    }

    /**
     * Mirrors writeToParcel step by step, with viewType read as an int between rank and
     * school_score. Reordering either side misaligns every value after that point.
     */
    protected SchoolClapModel(Parcel in) {
        this.principal_id = in.readString();
        this.principal_name = in.readString();
        this.principal_image = in.readString();
        this.school_id = in.readString();
        this.school_logo = in.readString();
        this.school_name = in.readString();
        this.rank = in.readString();
        this.viewType = in.readInt();
        this.school_score = in.readString();
        this.school_city = in.readString();
    }

    public static final Parcelable.Creator<SchoolClapModel> CREATOR = new Parcelable.Creator<SchoolClapModel>() {
        @Override
        public SchoolClapModel createFromParcel(Parcel source) {
            return new SchoolClapModel(source);
        }

        @Override
        public SchoolClapModel[] newArray(int size) {
            return new SchoolClapModel[size];
        }
    };
}
