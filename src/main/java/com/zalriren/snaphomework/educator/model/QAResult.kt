/*
 * Wraps a Q&A response: error code, message and the "result" array as qaList.
 */
package com.zalriren.snaphomework.educator.model

import com.google.gson.annotations.SerializedName

/**
 * qaList defaults to an empty list when built in Kotlin.
 */
data class QAResult(
    @SerializedName("error_code")
    val error_code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val qaList: ArrayList<QA> = arrayListOf(),
)
