/*
 * Holds one entry of a clap ranking list (rank, offset, teacher id, name, image, like count,
 * school, selection flag and view type) and lets it travel between Android components inside a
 * Parcel. writeToParcel and the protected Parcel constructor must visit the fields in the same
 * order and with the same types. CREATOR is what the framework calls to rebuild single instances
 * and arrays.
 */
package com.zalriren.snaphomework.clapnew.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClapModel implements Parcelable {

    public String rank = "";
    public String rank_offset = "";
    public int teacher_id;
    public String user_name = "";
    public String imagename = "";
    public String total_likes = "";
    public String school_id = "";
    public boolean is_selected = false;
    public int viewType = 1;

    public ClapModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rank);
        dest.writeString(this.rank_offset);
        dest.writeInt(this.teacher_id);
        dest.writeString(this.user_name);
        dest.writeString(this.imagename);
        dest.writeString(this.total_likes);
        dest.writeString(this.school_id);
        // The boolean goes out as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte((byte) (this.is_selected ? 1 : 0));
        dest.writeInt(this.viewType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field needs its read
     * and its write at the same position on both sides, or every later field is read from the
     * wrong place.
     */
    protected ClapModel(Parcel in) {
        this.rank = in.readString();
        this.rank_offset = in.readString();
        this.teacher_id = in.readInt();
        this.user_name = in.readString();
        this.imagename = in.readString();
        this.total_likes = in.readString();
        this.school_id = in.readString();
        this.is_selected = in.readByte() != 0;
        this.viewType = in.readInt();
    }

    public static final Parcelable.Creator<ClapModel> CREATOR = new Parcelable.Creator<ClapModel>() {
        @Override
        public ClapModel createFromParcel(Parcel source) {
            return new ClapModel(source);
        }

        @Override
        public ClapModel[] newArray(int size) {
            return new ClapModel[size];
        }
    };
}
