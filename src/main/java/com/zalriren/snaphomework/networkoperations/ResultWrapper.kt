package com.zalriren.snaphomework.networkoperations

import com.zalriren.snaphomework.utils.ErrorResponse

/** The outcome of a backend call: its body, an error the server or the call gave, or no network. */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class GenericError<out T>(val code: Int? = null, val error: ErrorResponse) : ResultWrapper<T>()
    object NetworkError : ResultWrapper<Nothing>()
}
