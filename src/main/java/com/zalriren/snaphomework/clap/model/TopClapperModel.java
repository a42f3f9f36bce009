package com.zalriren.snaphomework.clap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.models.ClapLevel;

/**
 * One row of the top clappers list: name, picture, clap count and level. It travels in a Bundle;
 * the Parcel constructor reads the fields in the order writeToParcel writes them.
 */
public class TopClapperModel implements Parcelable {

    public String name = "", image = "", claps = "0";
    public ClapLevel level = new ClapLevel();

    public TopClapperModel() {
    }

    protected TopClapperModel(Parcel in) {
        name = in.readString();
        image = in.readString();
        claps = in.readString();
        level = in.readParcelable(ClapLevel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(claps);
        dest.writeParcelable(level, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopClapperModel> CREATOR = new Creator<TopClapperModel>() {
        @Override
        public TopClapperModel createFromParcel(Parcel in) {
            return new TopClapperModel(in);
        }

        @Override
        public TopClapperModel[] newArray(int size) {
            return new TopClapperModel[size];
        }
    };
}
