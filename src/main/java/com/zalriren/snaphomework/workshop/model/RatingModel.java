/*
 * Pairs a star label with a progress value and an id. It parcels them as string, int, int, in the
 * same order the Parcel constructor reads them back.
 */
package com.zalriren.snaphomework.workshop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RatingModel implements Parcelable {
    public String star = "";
    public int progress;
    public int id = 0;

    public RatingModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.star);
        dest.writeInt(this.progress);
        dest.writeInt(this.id);
    }

    /**
     * Reads must follow writeToParcel's order exactly. star may come back null if null was
     * written.
     */
    protected RatingModel(Parcel in) {
        this.star = in.readString();
        this.progress = in.readInt();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<RatingModel> CREATOR = new Parcelable.Creator<RatingModel>() {
        @Override
        public RatingModel createFromParcel(Parcel source) {
            return new RatingModel(source);
        }

        @Override
        public RatingModel[] newArray(int size) {
            return new RatingModel[size];
        }
    };
}
