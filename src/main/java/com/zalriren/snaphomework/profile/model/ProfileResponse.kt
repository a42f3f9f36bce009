package com.zalriren.snaphomework.profile.model

import com.google.gson.annotations.SerializedName

/**
 * An educator's public profile. courses is the total number of courses as text; is_subscribe is 1
 * when the signed-in user follows this educator.
 */
class ProfileResponse {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("designation")
    var designation: String? = ""

    @SerializedName("short_bio")
    var short_bio: String? = ""

    @SerializedName("profile_pic")
    var profile_pic: String = ""

    @SerializedName("is_subscribe")
    var is_subscribe: Int = 0

    @SerializedName("courses")
    var courses: String? = "0"
}
