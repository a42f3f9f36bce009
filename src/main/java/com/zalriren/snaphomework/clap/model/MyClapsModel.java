package com.zalriren.snaphomework.clap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.models.ClapLevel;

/**
 * The user's own clap summary: the clap count, the activity figures and the level reached. It
 * travels in a Bundle; the Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
public class MyClapsModel implements Parcelable {

    public String clapsCount = "0", perActivityClap = "", totalActivity = "", mostClap = "";
    public ClapLevel level = new ClapLevel();

    public MyClapsModel() {
    }

    protected MyClapsModel(Parcel in) {
        clapsCount = in.readString();
        perActivityClap = in.readString();
        totalActivity = in.readString();
        mostClap = in.readString();
        level = in.readParcelable(ClapLevel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clapsCount);
        dest.writeString(perActivityClap);
        dest.writeString(totalActivity);
        dest.writeString(mostClap);
        dest.writeParcelable(level, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyClapsModel> CREATOR = new Creator<MyClapsModel>() {
        @Override
        public MyClapsModel createFromParcel(Parcel in) {
            return new MyClapsModel(in);
        }

        @Override
        public MyClapsModel[] newArray(int size) {
            return new MyClapsModel[size];
        }
    };
}
