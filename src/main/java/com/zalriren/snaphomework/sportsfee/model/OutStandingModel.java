/*
 * Wraps a response: a list of records plus an error code, message and title, read from JSON by
 * Gson and written to a Parcel with its nested records.
 */
package com.zalriren.snaphomework.sportsfee.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OutStandingModel implements Parcelable {

    /**
     * Initialised to an empty list, so a response without a result key still yields a list.
     */
    @Expose
    @SerializedName("result")
    public List<OutStandingDataModel> result = new ArrayList<>();
    @Expose
    @SerializedName("error_code")
    public Integer errorCode;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("title")
    public String title;

    public OutStandingModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.errorCode);
        dest.writeString(this.message);
        dest.writeString(this.title);
        // The list goes last on write and is read last through createTypedArrayList with the item
        // CREATOR. Both sides must keep this order: error code, message, title, list.
        dest.writeTypedList(this.result);
    }

    protected OutStandingModel(Parcel in) {
        this.errorCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.title = in.readString();
        this.result = in.createTypedArrayList(OutStandingDataModel.CREATOR);
    }

    public static final Creator<OutStandingModel> CREATOR = new Creator<OutStandingModel>() {
        @Override
        public OutStandingModel createFromParcel(Parcel source) {
            return new OutStandingModel(source);
        }

        @Override
        public OutStandingModel[] newArray(int size) {
            return new OutStandingModel[size];
        }
    };
}
