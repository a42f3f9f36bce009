/*
 * Maps numeric request codes to constants; fromNumber throws NoSuchElementException when no
 * constant's value matches.
 */
package com.belrozo.videobox.deeplink

enum class RequestType(val value: Long) {
    RequestTypeNone(0),
    RequestTypeDeepLink(1);

    companion object {
        @JvmStatic
        fun fromNumber(number: Long): RequestType {
            return values().first { it.value == number }
        }
    }
}
