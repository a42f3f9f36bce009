package com.zalriren.snaphomework.profile.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of the educator profile request: the usual error_code, title and message, with the
 * profile under "result".
 */
class EducatorProfileModel {
    @SerializedName("error_code")
    var error_code: Int = 0

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("message")
    var message: String? = ""

    @SerializedName("result")
    var result: ProfileResponse? = null
}
