/*
 * Wraps a response carrying a single bus, which may be null, together with message and status
 * strings.
 */
package com.zalriren.snaphomework.bustracking.model

import com.google.gson.annotations.SerializedName

data class BusDetailResult(
    @SerializedName("data")
    var `data`: Bus?,
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: String
)
