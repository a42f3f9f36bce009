/*
 * Holds one bus as Gson parses it from the JSON keys named in the annotations. Every field is
 * nullable with a null default, so a missing key stays null, and speed and lastUpdate remain
 * strings.
 */
package com.zalriren.snaphomework.bustracking.model

import com.google.gson.annotations.SerializedName

data class Bus(
    @SerializedName("deviceImei")
    val deviceImei: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("speed")
    val speed: String? = null,
    @SerializedName("lastUpdate")
    val lastUpdate: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("status")
    val status: String? = null
)
