/*
 * Holds a class record and moves it between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and the three booleans travel as single bytes, 1 for
 * true. toString gives grade_name, which is what a list adapter such as ArrayAdapter shows for it.
 */
package com.zalriren.snaphomework.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A class (grade and section) of a school, as the backend lists it; isSelected marks a pick in a list. */
public class Grade implements Parcelable {
    public int id;
    public int grade_id;
    public String grade_name = "";
    public String name = "";
    public int master_grade_id;
    /**
     * Unlike the other strings, this one starts as null.
     */
    public String reference_grade_id;
    public String pin = "";
    public String school_name = "";
    public String color_code = "";
    public int custom_flag;
    public boolean is_block;
    public int inReview;
    /**
     * Both selection flags are kept and parcelled separately, and setting one does not change the
     * other.
     */
    public boolean isSelected = false;
    public boolean selected = false;

    public Grade() {
    }

    /**
     * Fills both id fields and both name fields with the same values, so code that reads either
     * one finds them.
     */
    public Grade(int gradeId, String gradeName) {
        this.id = gradeId;
        this.grade_id = gradeId;
        this.grade_name = gradeName;
        this.name = gradeName;
    }

    protected Grade(Parcel in) {
        id = in.readInt();
        grade_id = in.readInt();
        grade_name = in.readString();
        name = in.readString();
        master_grade_id = in.readInt();
        reference_grade_id = in.readString();
        pin = in.readString();
        school_name = in.readString();
        color_code = in.readString();
        custom_flag = in.readInt();
        // Reads back the byte written for is_block, where any nonzero byte counts as true.
        is_block = in.readByte() != 0;
        inReview = in.readInt();
        isSelected = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(grade_id);
        dest.writeString(grade_name);
        dest.writeString(name);
        dest.writeInt(master_grade_id);
        dest.writeString(reference_grade_id);
        dest.writeString(pin);
        dest.writeString(school_name);
        dest.writeString(color_code);
        dest.writeInt(custom_flag);
        dest.writeByte((byte) (is_block ? 1 : 0));
        dest.writeInt(inReview);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Grade> CREATOR = new Creator<Grade>() {
        @Override
        public Grade createFromParcel(Parcel in) {
            return new Grade(in);
        }

        @Override
        public Grade[] newArray(int size) {
            return new Grade[size];
        }
    };

    @Override
    public String toString() {
        return grade_name;
    }
}
