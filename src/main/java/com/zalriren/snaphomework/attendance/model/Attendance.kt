/*
 * One attendance record read by Gson; every field defaults to null, so a missing JSON key leaves
 * that field null.
 */
package com.zalriren.snaphomework.attendance.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Attendance(
    @SerializedName("date") var date: String? = null,
    @SerializedName("attendance") var attendance: String? = null,
    @SerializedName("reason") var reason: String? = null
)
