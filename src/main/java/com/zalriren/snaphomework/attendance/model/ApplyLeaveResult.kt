/*
 * Reply to a leave request read by Gson, with JSON error_code mapped to errorCode and @Keep
 * keeping the field names Gson reads.
 */
package com.zalriren.snaphomework.attendance.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ApplyLeaveResult(@SerializedName("error_code") val errorCode: Int?,
                            val status: String?, val message: String?)
