/*
 * Describes a contributing user by id, avatar, creation date and name, and parcels them as one int
 * followed by three strings. The Parcel constructor reads them back in that same order. CREATOR is
 * the entry point the framework uses to recreate single instances or arrays.
 */
package com.zalriren.snaphomework.clapnew.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopContributorUserModel implements Parcelable {

    public int user_id = 0;
    public String avatar = "";
    public String created_date = "";
    public String name = "";

    public TopContributorUserModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.user_id);
        dest.writeString(this.avatar);
        dest.writeString(this.created_date);
        dest.writeString(this.name);
    }

    /**
     * The read order must match writeToParcel: user_id, avatar, created_date, name.
     */
    protected TopContributorUserModel(Parcel in) {
        this.user_id = in.readInt();
        this.avatar = in.readString();
        this.created_date = in.readString();
        this.name = in.readString();
    }

    public static final Creator<TopContributorUserModel> CREATOR = new Creator<TopContributorUserModel>() {
        @Override
        public TopContributorUserModel createFromParcel(Parcel source) {
            return new TopContributorUserModel(source);
        }

        @Override
        public TopContributorUserModel[] newArray(int size) {
            return new TopContributorUserModel[size];
        }
    };
}
