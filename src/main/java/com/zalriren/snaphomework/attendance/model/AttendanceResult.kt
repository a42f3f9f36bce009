/*
 * Gson-read reply carrying error code, status, message and a list of attendance records of the
 * type AttendanceAdapter.updateData takes; result has no default, so code building it must pass
 * it.
 */
package com.zalriren.snaphomework.attendance.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AttendanceResult(
    @SerializedName("error_code") var errorCode: Int? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("result") var result: ArrayList<Attendance>?
)
