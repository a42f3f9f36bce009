/*
 * Plain data holder for an integer type, a user id and a message text.
 */
package com.zalriren.snaphomework.home.approval.model

data class ApproveRejectResponse(
    var type : Int,
    var userid : Int,
    var message : String
)
