/*
 * Status holder for loading, success or failure, with an optional message.
 */
package com.zalriren.snaphomework.utils

data class NetworkState(val status: Status, val msg: String? = null) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        /**
         * Unlike the shared FAILED constant, error creates a new instance that carries a message.
         */
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)

        val FAILED = NetworkState(Status.FAILED)
    }
}
