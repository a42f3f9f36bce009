/*
 * Holds one teacher entry's thumb image string, display name and email address, and implements
 * Parcelable so it can travel between Android components.
 */
package com.zalriren.snaphomework.emailteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailTeacherModel implements Parcelable {

    public String thumb;
    public String name = "";
    public String email_address;

    public EmailTeacherModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumb);
        dest.writeString(this.name);
        dest.writeString(this.email_address);
    }

    /**
     * Fields must be read in the order writeToParcel wrote them (thumb, name, email_address); a
     * different order would swap values between fields. The name written to the parcel replaces
     * the "" default, even when it is null.
     */
    protected EmailTeacherModel(Parcel in) {
        this.thumb = in.readString();
        this.name = in.readString();
        this.email_address = in.readString();
    }

    public static final Parcelable.Creator<EmailTeacherModel> CREATOR = new Parcelable.Creator<EmailTeacherModel>() {

        @Override
        public EmailTeacherModel createFromParcel(Parcel source) {
            return new EmailTeacherModel(source);
        }

        @Override
        public EmailTeacherModel[] newArray(int size) {
            return new EmailTeacherModel[size];
        }
    };
}
