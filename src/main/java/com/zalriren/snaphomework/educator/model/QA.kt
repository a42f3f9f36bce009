/*
 * Maps one Q&A session's JSON keys onto fields for Gson.
 */
package com.zalriren.snaphomework.educator.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QA(
    @SerializedName("id")
    val id: Int,

    @SerializedName("dialog_id")
    val dialog_id: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String?,

    @Expose
    var unreadCount: Int = 0,

    @SerializedName("session_date")
    val session_date: String,

    @SerializedName("session_time")
    val session_time: String,
)
