/*
 * Holds one record of user, expert and session ids, an amount, a duration and a session date,
 * filled from JSON by Gson and parcelable for Android component transfer. writeToParcel and the
 * Parcel constructor handle the six fields in the same fixed order, and CREATOR rebuilds instances
 * and arrays from that stream for code that unparcels them.
 */
package com.zalriren.snaphomework.sportsfee.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutStandingDataModel implements Parcelable {

    /**
     * Expose and SerializedName bind each field to its JSON key for Gson; boxed Integer types let
     * an absent key leave the field null instead of zero.
     */
    @Expose
    @SerializedName("user_id")
    public Integer userId;
    @Expose
    @SerializedName("expert_id")
    public Integer expertId;
    @Expose
    @SerializedName("sessionId")
    public Integer sessionId;
    @Expose
    @SerializedName("amount")
    public Integer amount;
    @Expose
    @SerializedName("duration")
    public Integer duration;
    @Expose
    @SerializedName("session_date")
    public String sessionDate;

    public OutStandingDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so null Integers survive the round trip,
        // which writeInt could not represent.
        dest.writeValue(this.userId);
        dest.writeValue(this.expertId);
        dest.writeValue(this.sessionId);
        dest.writeValue(this.amount);
        dest.writeValue(this.duration);
        dest.writeString(this.sessionDate);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: five tagged Integers, then the date
     * string. Reordering either side shifts every later value into the wrong field.
     */
    protected OutStandingDataModel(Parcel in) {
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expertId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sessionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.amount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sessionDate = in.readString();
    }

    public static final Creator<OutStandingDataModel> CREATOR = new Creator<OutStandingDataModel>() {
        @Override
        public OutStandingDataModel createFromParcel(Parcel source) {
            return new OutStandingDataModel(source);
        }

        @Override
        public OutStandingDataModel[] newArray(int size) {
            return new OutStandingDataModel[size];
        }
    };
}
