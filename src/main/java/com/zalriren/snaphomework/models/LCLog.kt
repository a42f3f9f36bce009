/*
 * Carries five values, two of them URLs, and flattens them into an Android Parcel and back. The
 * nested Creator must read the values in exactly the order writeToParcel writes them.
 */
package com.zalriren.snaphomework.models

import android.os.Parcel
import android.os.Parcelable

data class LCLog(val lc_type: Int = 1, val recommended_count: Int = 0, val amazon_url: String, val flipkart_url: String, var is_recommend: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel layout. Adding, removing or moving a field means changing
     * createFromParcel the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(lc_type)
        dest.writeInt(recommended_count)
        dest.writeString(amazon_url)
        dest.writeString(flipkart_url)
        dest.writeInt(is_recommend)
    }


    class Creator : Parcelable.Creator<LCLog> {
        override fun createFromParcel(parcel: Parcel): LCLog {
            // The !! assertions hold for parcels written by writeToParcel, because both URL
            // properties are non-null Strings.
            return LCLog(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<LCLog?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LCLog> = Creator()
    }
}
