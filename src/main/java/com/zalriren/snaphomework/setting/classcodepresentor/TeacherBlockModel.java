/*
 * Holds one teacher entry parsed from the server and can be passed between Android components as a
 * Parcel.
 */
package com.zalriren.snaphomework.setting.classcodepresentor;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherBlockModel implements Parcelable
{
    /**
     * Defaults are empty strings and 0, so a model built with the no-argument constructor has no
     * null text fields.
     */
    public String teacher_name = "";
    public String avatar = "";
    public String reason = "";
    public int user_id = 0;

    public TeacherBlockModel()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order (name, avatar, reason, user_id) must match the reads in the Parcel
        // constructor; reordering either side mixes up the fields.
        dest.writeString(this.teacher_name);
        dest.writeString(this.avatar);
        dest.writeString(this.reason);
        dest.writeInt(this.user_id);
    }

    protected TeacherBlockModel(Parcel in)
    {
        this.teacher_name = in.readString();
        this.avatar = in.readString();
        this.reason = in.readString();
        this.user_id = in.readInt();
    }

    public static final Parcelable.Creator<TeacherBlockModel> CREATOR = new Parcelable.Creator<TeacherBlockModel>()
    {
        @Override
        public TeacherBlockModel createFromParcel(Parcel source)
        {
            return new TeacherBlockModel(source);
        }

        @Override
        public TeacherBlockModel[] newArray(int size)
        {
            return new TeacherBlockModel[size];
        }
    };
}
