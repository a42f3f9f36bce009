/*
 * Fetches a user's outstanding balance from the server through one shared repository object.
 * checkForPaymentMethod builds a WebServices client, puts only the user id into a field map, and
 * hands the call to safeApiCall on the caller's dispatcher, which returns a ResultWrapper. The
 * companion object creates the instance on first use and returns the same one afterwards.
 */
package com.zalriren.snaphomework.payment.repository

import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.NetworkCommonRequest
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.networkoperations.WebServices
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.BaseResponse
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.CoroutineDispatcher

class CheckOutStandingBalanceRepository private constructor() {
    /**
     * The full URL is BASE_URL followed by CHECK_OUTSTANDING_BALANCE, and token, x-token and xdid
     * all come from the same BaseRequest; whether the call counts as success or error is decided
     * by safeApiCall.
     */
    suspend fun checkForPaymentMethod(baseRequest: BaseRequest,dispatchers: CoroutineDispatcher) : ResultWrapper<BaseResponse>{
        SnapLog.print("sports fee repositry=====")
        val request = ApiClient.getClient().create(WebServices::class.java)

        // The key is sent literally as data[user_id], with the user id as its only entry.
        val map = java.util.HashMap<String, String>()
        map["data[user_id]"] = baseRequest.user_id
        return NetworkCommonRequest.getInstance().safeApiCall(dispatchers){
            request.getOutStandingAmount(ServerConfig.BASE_URL + ServerConfig.CHECK_OUTSTANDING_BALANCE,
                map,
                baseRequest.token,
                baseRequest.getxToken(),
                baseRequest.xdid)}
    }

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to other threads before they
         * test it for null.
         */
        @Volatile
        private var checkOutStandingBalanceRepository : CheckOutStandingBalanceRepository? = null
        /**
         * The constructor is private, so this getter is the only way to get a repository.
         */
        val instance: CheckOutStandingBalanceRepository
        get() {
            if (checkOutStandingBalanceRepository == null) {
                synchronized(
                    CheckOutStandingBalanceRepository::class.java
                ) { checkOutStandingBalanceRepository =
                    CheckOutStandingBalanceRepository()
                }
            }
            return checkOutStandingBalanceRepository!!
        }
    }
}
