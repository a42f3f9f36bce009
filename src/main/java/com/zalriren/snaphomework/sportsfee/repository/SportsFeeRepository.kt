/*
 * Singleton repository that asks the server for a user's outstanding balance. It posts a map
 * holding only the request's user id, together with the request's token, x-token and xdid, through
 * NetworkCommonRequest.safeApiCall on the given dispatcher, and returns the resulting
 * ResultWrapper.
 */
package com.zalriren.snaphomework.sportsfee.repository

import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.NetworkCommonRequest
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.networkoperations.WebServices
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.BaseResponse
import kotlinx.coroutines.CoroutineDispatcher

class SportsFeeRepository private constructor() {
    suspend fun checkForPaymentMethod(
        baseRequest: BaseRequest,
        dispatcher: CoroutineDispatcher?
    ): ResultWrapper<BaseResponse> {
        val WebServices: WebServices =
            ApiClient.getClient().create(WebServices::class.java)
        // Only data[user_id] is sent here, and unlike the educator class list call, no common
        // parameters are merged in.
        val requestMap: HashMap<String, String> = HashMap()
        requestMap["data[user_id]"] = baseRequest.user_id
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            WebServices.getOutStandingAmount(
                ServerConfig.BASE_URL + ServerConfig.CHECK_OUTSTANDING_BALANCE,
                requestMap,
                baseRequest.token,
                baseRequest.getxToken(),baseRequest.xdid
            )
        }
    }

    companion object {


        @Volatile
        private var sportsFeeRepository: SportsFeeRepository? = null

        @JvmStatic
        public val instance: SportsFeeRepository
            get() {
                // Same double-checked locking as the educator repository; after this block the
                // field is non-null, so the cast to the non-null type succeeds.
                if (sportsFeeRepository == null) {
                    synchronized(SportsFeeRepository::class.java) {
                        if (sportsFeeRepository == null) {
                            sportsFeeRepository = SportsFeeRepository()
                        }
                    }
                }
                return sportsFeeRepository as SportsFeeRepository
            }
    }
}
