/*
 * Holds one scheduled session's details, mostly as plain strings, with class_status as an Int.
 */
package com.zalriren.snaphomework.educator.model

/**
 * viewType is the only var, so it can be changed after construction; hostEmail may be left out.
 */
data class EducatorScheduleModel(
    var viewType: Int,
    val id: String,
    val title: String,
    val workshop_id: String,
    val description: String,
    val session_name: String,
    val session_date: String,
    val session_time: String,
    val dialog_id: String,
    val grade_name: String,
    val endtime: String,
    val sourceType: String,
    val meetingId: String,
    val meetingPass: String,
    val class_status: Int,
    val hostEmail: String = ""
)
