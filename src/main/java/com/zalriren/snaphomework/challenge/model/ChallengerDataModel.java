/*
 * Holds one user-versus-challenger pairing: ids, names, image names, clap and point counts, days
 * left, and overall win, loss and draw tallies, all kept as strings, plus two int flags. Instances
 * move between screens as a Parcel. writeToParcel writes each field, the protected constructor
 * reads them back in the identical sequence, and CREATOR calls that constructor.
 */
package com.zalriren.snaphomework.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengerDataModel implements Parcelable {

    /**
     * Every count here is a String rather than a number, so any arithmetic needs parsing by the
     * caller. Objects built with the no-arg constructor start with empty strings, not null.
     */
    public String user_id = "",user_name = "",challenger_id = "",challenger_name = "",user_claps_count = "",challenger_claps_count = "",user_imagename = "",challenger_imagename = "",
            userPointCount = "",challengePointCount = "",challenge_end_days = "",userChallengeDrawPointCount = "",
            userOverAllWin = "",userOverAllLoss = "",userOverAllDraw = "",challengerOverAllWin = "",challengerOverAllLoss = "",challengerOverAllDraw = "";

    /**
     * Both ints fall back to Java's default of 0 when not set.
     */
    public int has_challenger;
    public int challenge_status;


    public ChallengerDataModel() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.challenger_id);
        dest.writeString(this.challenger_name);
        dest.writeString(this.user_claps_count);
        dest.writeString(this.challenger_claps_count);
        dest.writeString(this.user_imagename);
        dest.writeString(this.challenger_imagename);
        dest.writeString(this.userPointCount);
        dest.writeString(this.challengePointCount);
        dest.writeString(this.challenge_end_days);
        // The two ints are written between challenge_end_days and userChallengeDrawPointCount
        // rather than at the end. The constructor reads them at the same spot, and changing the
        // order on only one side would shift every later value into the wrong field.
        dest.writeInt(this.challenge_status);
        dest.writeInt(this.has_challenger);
        dest.writeString(this.userChallengeDrawPointCount);
        dest.writeString(this.userOverAllWin);
        dest.writeString(this.userOverAllLoss);
        dest.writeString(this.userOverAllDraw);
        dest.writeString(this.challengerOverAllWin);
        dest.writeString(this.challengerOverAllLoss);
        dest.writeString(this.challengerOverAllDraw);
    }

    protected ChallengerDataModel(Parcel in) {
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.challenger_id = in.readString();
        this.challenger_name = in.readString();
        this.user_claps_count = in.readString();
        this.challenger_claps_count = in.readString();
        this.user_imagename = in.readString();
        this.challenger_imagename = in.readString();
        this.userPointCount = in.readString();
        this.challengePointCount = in.readString();
        this.challenge_end_days = in.readString();
        this.challenge_status = in.readInt();
        this.has_challenger = in.readInt();
        this.userChallengeDrawPointCount = in.readString();
        this.userOverAllWin = in.readString();
        this.userOverAllLoss = in.readString();
        this.userOverAllDraw = in.readString();
        this.challengerOverAllWin = in.readString();
        this.challengerOverAllLoss = in.readString();
        this.challengerOverAllDraw = in.readString();
    }

    public static final Creator<ChallengerDataModel> CREATOR = new Creator<ChallengerDataModel>() {
        @Override
        public ChallengerDataModel createFromParcel(Parcel source) {
            return new ChallengerDataModel(source);
        }

        @Override
        public ChallengerDataModel[] newArray(int size) {
            return new ChallengerDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
