/*
 * One entry of a challenge list: the challenger's name, id and image, the challenge id and target,
 * status text and flags, a leading marker, the creation date and the days remaining. Strings and
 * ints are written in a fixed interleaved order, and the protected constructor reads them back in
 * that same order.
 */
package com.zalriren.snaphomework.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengerList implements Parcelable {

    /**
     * challenge_to has no initializer, so unlike the other strings it is null on a new object;
     * writeString accepts null and readString returns it as null.
     */
    public String challenger_name="",imagename="",challenger_id ="",challenge_status_message = "",challenge_id = "",challenge_to,is_leading = "", created_date = "";
    /**
     * challenge_status and status start at the Java default of 0, the same as the explicitly
     * zeroed running_status and challenge_end_days.
     */
    public int challenge_status,status,running_status = 0,challenge_end_days = 0;

    public ChallengerList() {}


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.challenger_name);
        dest.writeString(this.imagename);
        dest.writeString(this.challenger_id);
        dest.writeInt(this.challenge_status);
        dest.writeString(this.challenge_status_message);
        dest.writeInt(this.status);
        dest.writeString(this.challenge_id);
        dest.writeString(this.challenge_to);
        dest.writeInt(this.running_status);
        dest.writeInt(this.challenge_end_days);
        dest.writeString(this.is_leading);
        dest.writeString(this.created_date);
    }

    protected ChallengerList(Parcel in) {
        this.challenger_name = in.readString();
        this.imagename = in.readString();
        this.challenger_id = in.readString();
        this.challenge_status = in.readInt();
        this.challenge_status_message = in.readString();
        this.status = in.readInt();
        this.challenge_id = in.readString();
        this.challenge_to = in.readString();
        this.running_status = in.readInt();
        this.challenge_end_days = in.readInt();
        this.is_leading = in.readString();
        this.created_date = in.readString();
    }

    public static final Creator<ChallengerList> CREATOR = new Creator<ChallengerList>() {
        @Override
        public ChallengerList createFromParcel(Parcel source) {
            return new ChallengerList(source);
        }

        @Override
        public ChallengerList[] newArray(int size) {
            return new ChallengerList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
