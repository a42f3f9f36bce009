/*
 * One student read by Gson, with attd_date mapped to attdDate; attendance and classId are var so
 * they can be changed in place after parsing.
 */
package com.zalriren.snaphomework.attendance.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StudentData(
    val sid : Int?,
    val sname: String?,
    val admission_no: String?,
    @SerializedName("attd_date") val attdDate: String?,
    var attendance: String?,
    val reason: String?,
    var classId: Int?
)
