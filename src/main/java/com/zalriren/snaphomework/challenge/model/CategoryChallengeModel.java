/*
 * Carries a category's name, numeric id and a list of URL strings between Android components by
 * flattening them into a Parcel. writeToParcel and the protected Parcel constructor must visit the
 * fields in the same order, and the framework rebuilds instances through CREATOR.
 */
package com.zalriren.snaphomework.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryChallengeModel implements Parcelable {

    public String catgory_name = "";
    public int category_id = 0;
    public ArrayList<String> urlList = new ArrayList<>();

    public CategoryChallengeModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.catgory_name);
        dest.writeInt(this.category_id);
        dest.writeStringList(this.urlList);
    }

    protected CategoryChallengeModel(Parcel in) {
        this.catgory_name = in.readString();
        this.category_id = in.readInt();
        // Reading creates a new list, which replaces the empty list assigned where the field is
        // declared.
        this.urlList = in.createStringArrayList();
    }

    public static final Creator<CategoryChallengeModel> CREATOR = new Creator<CategoryChallengeModel>() {
        @Override
        public CategoryChallengeModel createFromParcel(Parcel source) {
            return new CategoryChallengeModel(source);
        }

        @Override
        public CategoryChallengeModel[] newArray(int size) {
            return new CategoryChallengeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
