/*
 * Holds a grade's remarks, marks and audio URL, filled by Gson from the JSON keys in the
 * annotations, and made Parcelable so it can be passed through a Bundle or Intent.
 */
package com.zalriren.snaphomework.assignment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ASGradeRemark(
    @SerializedName("remarks")
    var remarks: String?,
    @SerializedName("grade_marks")
    var grade_marks: String?,
    @SerializedName("audio_url")
    var audio_url: String?,
): Parcelable {
    /**
     * Reads the three strings in the same order writeToParcel writes them, so reordering either
     * side would swap fields; null strings come back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(remarks)
        dest.writeString(grade_marks)
        dest.writeString(audio_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ASGradeRemark> {
        override fun createFromParcel(parcel: Parcel): ASGradeRemark {
            return ASGradeRemark(parcel)
        }

        override fun newArray(size: Int): Array<ASGradeRemark?> {
            return arrayOfNulls(size)
        }
    }
}
