/*
 * Holds one record of a user, an expert, a session, its amount, duration and date. Gson fills it
 * from the JSON keys named in the annotations, and it is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR rebuilds instances from that stream.
 */
package com.zalriren.snaphomework.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutStandingDataModel implements Parcelable {
    public OutStandingDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records null for the Integer fields, so a missing id or amount comes back as
        // null instead of failing on unboxing.
        dest.writeValue(this.userId);
        dest.writeValue(this.expertId);
        dest.writeValue(this.sessionId);
        dest.writeValue(this.amount);
        dest.writeValue(this.duration);
        dest.writeString(this.sessionDate);
    }

    /**
     * Reads five Integers and then the date string, in exactly the order writeToParcel wrote them;
     * reordering either side assigns values to the wrong fields.
     */
    protected OutStandingDataModel(Parcel in) {
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expertId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sessionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.amount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sessionDate = in.readString();
    }

    /**
     * Required by Parcelable; OutStandingModel also uses it to rebuild its result list.
     */
    public static final Parcelable.Creator<OutStandingDataModel> CREATOR = new Parcelable.Creator<OutStandingDataModel>() {
        @Override
        public OutStandingDataModel createFromParcel(Parcel source) {
            return new OutStandingDataModel(source);
        }

        @Override
        public OutStandingDataModel[] newArray(int size) {
            return new OutStandingDataModel[size];
        }
    };

    @SerializedName("session_date")
    @Expose
    public String sessionDate;

    @SerializedName("duration")
    @Expose
    public Integer duration;

    @SerializedName("amount")
    @Expose
    public Integer amount;

    /**
     * The JSON key is literally sessionId, unlike the snake_case keys around it, so the payload
     * must use that spelling.
     */
    @SerializedName("sessionId")
    @Expose
    public Integer sessionId;

    @SerializedName("expert_id")
    @Expose
    public Integer expertId;

    @SerializedName("user_id")
    @Expose
    public Integer userId;
}
