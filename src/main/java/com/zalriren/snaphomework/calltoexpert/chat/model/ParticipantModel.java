/*
 * Parcelable description of a chat participant: a string id, a numeric cc_id, a display name, an
 * image name and a teacher flag. The fields are written to a Parcel one by one, and CREATOR
 * rebuilds them in the same order through the protected constructor.
 */
package com.zalriren.snaphomework.calltoexpert.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParticipantModel implements Parcelable {
    public String id;
    public int cc_id;
    public String name;
    public String imageName;
    /**
     * Stays false for participants built with the no-argument constructor until a caller sets it.
     */
    public boolean isTeacher = false ;

    public ParticipantModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.cc_id);
        dest.writeString(this.name);
        dest.writeString(this.imageName);
        // The flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isTeacher ? (byte) 1 : (byte) 0);
    }

    protected ParticipantModel(Parcel in) {
        this.id = in.readString();
        this.cc_id = in.readInt();
        this.name = in.readString();
        this.imageName = in.readString();
        this.isTeacher = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ParticipantModel> CREATOR = new Parcelable.Creator<ParticipantModel>() {
        @Override
        public ParticipantModel createFromParcel(Parcel source) {
            return new ParticipantModel(source);
        }

        @Override
        public ParticipantModel[] newArray(int size) {
            return new ParticipantModel[size];
        }
    };
}
