package com.zalriren.snaphomework.networkoperations

import com.google.gson.Gson
import com.zalriren.snaphomework.utils.ErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/** Runs a backend call on a dispatcher and wraps what comes back in a ResultWrapper. */
class NetworkCommonRequest private constructor() {

    suspend fun <T> safeApiCall(dispatcher: CoroutineDispatcher?, apiCall: suspend () -> T): ResultWrapper<T> {
        return withContext(dispatcher ?: Dispatchers.IO) {
            try {
                ResultWrapper.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                when (throwable) {
                    is IOException -> ResultWrapper.NetworkError
                    is HttpException -> {
                        val code = throwable.code()
                        ResultWrapper.GenericError(code, errorResponse(throwable) ?: ErrorResponse(code, 0, throwable.message()))
                    }
                    else -> ResultWrapper.GenericError(null, ErrorResponse(0, 0, throwable.message ?: "", e = throwable as? Exception))
                }
            }
        }
    }

    private fun errorResponse(throwable: HttpException): ErrorResponse? {
        return try {
            throwable.response()?.errorBody()?.string()?.let { Gson().fromJson(it, ErrorResponse::class.java) }
        } catch (exception: Exception) {
            null
        }
    }

    companion object {
        private val sInstance = NetworkCommonRequest()

        @JvmStatic
        fun getInstance(): NetworkCommonRequest = sInstance

        val instance: NetworkCommonRequest
            @JvmName("instance") get() = sInstance
    }
}
