/*
 * Wraps a response carrying a list of buses plus message and status strings; data defaults to an
 * empty list.
 */
package com.zalriren.snaphomework.bustracking.model

import com.google.gson.annotations.SerializedName

data class BusDataResult(
    @SerializedName("data")
    var `data`: ArrayList<Bus> = ArrayList(),
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: String
)
