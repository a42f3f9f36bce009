/*
 * Holds an error reply that Gson fills from error_code, error_type, message, status and code, plus
 * an optional exception and an isShowError flag that have no serialized names.
 */
package com.zalriren.snaphomework.utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("error_code")
    @Expose
    var error_code: Int,

    @SerializedName("error_type")
    @Expose
    var error_type: Int,

    @SerializedName("message")
    @Expose
    var message: String = "",

    @SerializedName("status")
    @Expose
    var status: String = "",

    @Expose
    val e: Exception? = null,
    @Expose
    var isShowError: Boolean = false,
    @SerializedName("code")
    @Expose
    val code: Int = 0
)
