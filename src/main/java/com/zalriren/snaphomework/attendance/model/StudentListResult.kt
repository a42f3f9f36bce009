/*
 * Gson-mapped response envelope: nullable error code, status, message and nested student payload.
 */
package com.zalriren.snaphomework.attendance.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming fields that Gson fills by reflection.
 */
@Keep
data class StudentListResult(
    @SerializedName("error_code")
    val errorCode: Int?,
    val status: String?,
    val message: String?,
    val result: StudentSubResult?
)
