/*
 * Wraps a response holding an error code, message, title and a list of OutStandingDataModel
 * entries. Gson parses it from JSON, and it is parceled as one object, with each list element
 * written through its own parcel methods.
 */
package com.zalriren.snaphomework.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OutStandingModel implements Parcelable {
    public OutStandingModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // error_code is primitive, so writeInt and readInt suffice, and the order must match the
        // constructor below.
        dest.writeInt(this.error_code);
        dest.writeString(this.message);
        dest.writeString(this.title);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.result);
    }

    protected OutStandingModel(Parcel in) {
        this.error_code = in.readInt();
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

    /**
     * These defaults give a new instance non-null fields, and they stay in place when Gson finds
     * no matching key.
     */
    @Expose
    @SerializedName("result")
    public List<OutStandingDataModel> result = new ArrayList();
    @Expose
    @SerializedName("title")
    public String title = "";
    @Expose
    @SerializedName("message")
    public String message = "";
    @Expose
    @SerializedName("error_code")
    public int error_code;

}
