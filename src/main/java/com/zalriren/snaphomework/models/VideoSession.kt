/*
 * Models one video session. Gson fills it from JSON through the @SerializedName keys, and
 * writeToParcel together with the nested Creator copies all eighteen values through an Android
 * Parcel. The four var properties can change after creation, and a parcel records their values at
 * the moment it is written.
 */
package com.zalriren.snaphomework.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoSession(@SerializedName("id") val id: Int,
                        @SerializedName("cc_id") val cc_id: Int,
                        @SerializedName("cc_avatar") val cc_avatar: String,
                        @SerializedName("user_id") val user_id: Int,
                        @SerializedName("expert_id") val expert_id: Int,
                        @SerializedName("name") val name: String,
                        @SerializedName("expert_name") val expert_name: String,
                        @SerializedName("session_amount") val session_amount: Float,
                        @SerializedName("session_duration") var session_duration: Long,
                        @SerializedName("session_date") val session_date: String,
                        @SerializedName("created") val created: String,
                        @SerializedName("grade_name") val grade: String,
                        @SerializedName("tag_name") val subject: String,
                        @SerializedName("image") val map_image: String,
                        @SerializedName("thumb") val map_thumb: String,
                        @SerializedName("rating") var rating: Float,
                        @SerializedName("is_chat_enable") var chatEnabled: Int = 0,
                        var badgeCount: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This sequence is the parcel layout. createFromParcel reads the same eighteen values in the
     * same order with matching Int, String, Float and Long types, so any change here must be
     * mirrored there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(cc_id)
        dest.writeString(cc_avatar)
        dest.writeInt(user_id)
        dest.writeInt(expert_id)
        dest.writeString(name)
        dest.writeString(expert_name)
        dest.writeFloat(session_amount)
        dest.writeLong(session_duration)
        dest.writeString(session_date)
        dest.writeString(created)
        dest.writeString(grade)
        dest.writeString(subject)
        dest.writeString(map_image)
        dest.writeString(map_thumb)
        dest.writeFloat(rating)
        dest.writeInt(chatEnabled)
        dest.writeInt(badgeCount)
    }


    class Creator : Parcelable.Creator<VideoSession> {
        override fun createFromParcel(parcel: Parcel): VideoSession {
            // Each read fills the constructor parameter at the same position. One missing or
            // mistyped read shifts every later value. The !! assertions hold because all written
            // strings come from non-null properties.
            return VideoSession(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readFloat(), parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readFloat(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<VideoSession?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoSession> = Creator()
    }


}
