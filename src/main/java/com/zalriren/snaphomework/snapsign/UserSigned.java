/*
 * A Parcelable pair of a signature value and its SignImages.SignType, defaulting to IMAGE and an
 * empty string. It is written as the type then the string, and the Parcel constructor reads them
 * back in that same order.
 */
package com.zalriren.snaphomework.snapsign;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalriren.snaphomework.models.SignImages;

public class UserSigned implements Parcelable {
    public SignImages.SignType signType = SignImages.SignType.IMAGE;
    public String sign_value = "";

    public UserSigned(String sign_value, SignImages.SignType signType) {
        this.sign_value = sign_value;
        this.signType = signType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is stored by ordinal, with -1 standing for null. Reordering SignType's
        // constants would therefore change what previously written parcels decode to.
        dest.writeInt(this.signType == null ? -1 : this.signType.ordinal());
        dest.writeString(this.sign_value);
    }

    protected UserSigned(Parcel in) {
        int tmpSignType = in.readInt();
        this.signType = tmpSignType == -1 ? null : SignImages.SignType.values()[tmpSignType];
        this.sign_value = in.readString();
    }

    public static final Creator<UserSigned> CREATOR = new Creator<UserSigned>() {
        @Override
        public UserSigned createFromParcel(Parcel source) {
            return new UserSigned(source);
        }

        @Override
        public UserSigned[] newArray(int size) {
            return new UserSigned[size];
        }
    };
}
