/*
 * Nested payload holding the attendance-marked status and the list of students.
 */
package com.zalriren.snaphomework.attendance.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The SerializedName keys must match the JSON exactly; absent keys leave nulls.
 */
@Keep
data class StudentSubResult(
    @SerializedName("attedance_marked_status")
    val attedanceMarkedStatus: String?,

    @SerializedName("student_lists")
    val studentlists: ArrayList<StudentData>?
)
