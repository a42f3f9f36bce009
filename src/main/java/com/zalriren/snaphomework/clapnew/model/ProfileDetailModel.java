/*
 * Carries a teacher or principal profile with its school, ranking and clap activity figures, and
 * flattens it into a Parcel so it can pass between Android components. writeToParcel and the
 * protected Parcel constructor walk the same field sequence, and that sequence is the only
 * contract between them. CREATOR hands incoming parcels to that constructor. Most text fields
 * start as empty strings, while school_rank and challenge_end_days start as "0" and country_code
 * starts as null.
 */
package com.zalriren.snaphomework.clapnew.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class ProfileDetailModel implements Parcelable {

    /**
     * Here the like count is an int, while ClapModel keeps total_likes as a String.
     */
    public int total_likes = 0;
    public String teacher_rank = "";
    public String rating = "";

    public String teacher_name = "";
    public String teacher_img = "";
    public String label_id = "";
    public String label_name = "";
    public String school_id = "";
    public String principal_id = "";
    public String principal_name = "";
    public String principal_img = "";
    public String school_name = "";
    public String school_address = "";
    public String school_city = "";
    public String school_state = "";
    public String school_country = "";
    public String user_bio = "";
    public String school_img = "";
    public int role_id;
    public String school_rank = "0";
    /**
     * This field has no initial value, so it stays null until it is assigned. Parcel.writeString
     * accepts null and readString returns null, so an unset code comes back as null.
     */
    public String country_code;
    public boolean is_ranking;
    /**
     * Activity figures of the teacher and of the principal, and the running challenge (status 1
     * with the days left), as the older clap profile screens show them.
     */
    public String total_activity = "", per_activity_claps = "", most_claps = "";
    public String principal_total_activity = "", principal_per_activity_claps = "", principal_most_claps = "";
    public int challenge_status;
    public String challenge_end_days = "0";

    public ProfileDetailModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total_likes);
        dest.writeString(this.teacher_rank);
        dest.writeString(this.rating);
        dest.writeString(this.teacher_name);
        dest.writeString(this.teacher_img);
        dest.writeString(this.label_id);
        dest.writeString(this.label_name);
        dest.writeString(this.school_id);
        dest.writeString(this.principal_id);
        dest.writeString(this.principal_name);
        dest.writeString(this.principal_img);
        dest.writeString(this.school_name);
        dest.writeString(this.school_address);
        dest.writeString(this.school_city);
        dest.writeString(this.school_state);
        dest.writeString(this.school_country);
        dest.writeString(this.user_bio);
        dest.writeString(this.school_img);
        dest.writeInt(this.role_id);
        dest.writeString(this.school_rank);
        dest.writeString(country_code);
        // On Q and later the flag is written with writeBoolean, and on older releases as a single
        // 0/1 byte. The constructor branches on the same SDK check, so writer and reader use the
        // same encoding on one device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(this.is_ranking);
        } else dest.writeByte((byte) (is_ranking ? 1 : 0));
        // The activity and challenge fields come after the ranking flag on both sides. Moving one
        // of them on only one side shifts every later read.
        dest.writeString(this.total_activity);
        dest.writeString(this.per_activity_claps);
        dest.writeString(this.most_claps);
        dest.writeString(this.principal_total_activity);
        dest.writeString(this.principal_per_activity_claps);
        dest.writeString(this.principal_most_claps);
        dest.writeInt(this.challenge_status);
        dest.writeString(this.challenge_end_days);
    }

    /**
     * Rebuilds a profile by reading values in the order writeToParcel wrote them. total_likes,
     * role_id and challenge_status are read as ints, the ranking flag is decoded by the same SDK
     * branch as the writer, and everything else is read as a string.
     */
    protected ProfileDetailModel(Parcel in) {
        this.total_likes = in.readInt();
        this.teacher_rank = in.readString();
        this.rating = in.readString();
        this.teacher_name = in.readString();
        this.teacher_img = in.readString();
        this.label_id = in.readString();
        this.label_name = in.readString();
        this.school_id = in.readString();
        this.principal_id = in.readString();
        this.principal_name = in.readString();
        this.principal_img = in.readString();
        this.school_name = in.readString();
        this.school_address = in.readString();
        this.school_city = in.readString();
        this.school_state = in.readString();
        this.school_country = in.readString();
        this.user_bio = in.readString();
        this.school_img = in.readString();
        this.role_id = in.readInt();
        this.school_rank = in.readString();
        country_code = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.is_ranking = in.readBoolean();
        } else this.is_ranking = in.readByte()!=0;
        this.total_activity = in.readString();
        this.per_activity_claps = in.readString();
        this.most_claps = in.readString();
        this.principal_total_activity = in.readString();
        this.principal_per_activity_claps = in.readString();
        this.principal_most_claps = in.readString();
        this.challenge_status = in.readInt();
        this.challenge_end_days = in.readString();
    }

    public static final Parcelable.Creator<ProfileDetailModel> CREATOR = new Parcelable.Creator<ProfileDetailModel>() {
        @Override
        public ProfileDetailModel createFromParcel(Parcel source) {
            return new ProfileDetailModel(source);
        }

        @Override
        public ProfileDetailModel[] newArray(int size) {
            return new ProfileDetailModel[size];
        }
    };
}
