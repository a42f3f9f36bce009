/*
 * Singleton repository that sends two educator requests through a shared network helper. One posts
 * a form map, built from the logged-in user and the request, to the online class list endpoint.
 * The other fetches a profile using the request's user and subscriber ids. Each method builds a
 * fresh WebServices client, hands the endpoint call to NetworkCommonRequest.safeApiCall on the
 * given dispatcher, and returns its ResultWrapper.
 */
package com.zalriren.snaphomework.sportsfee.repository

import com.google.gson.JsonObject
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.NetworkCommonRequest
import com.zalriren.snaphomework.networkoperations.NetworkUtils
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.networkoperations.WebServices
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.profile.model.EducatorProfileModel
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.CoroutineDispatcher

class EducatorProfileRepository private constructor() {

    /**
     * Rejects construction once the singleton field is set, so a second object cannot be made
     * after instance has created one.
     */
    init {
        if (educatorProfileRepository != null) {
            throw RuntimeException("Use getInstance() method to get the single instance of this class.")
        }
    }

    suspend fun getOnlineClassList(
        userInfo: UserInfo,
        baseRequest: BaseRequest, dispatcher: CoroutineDispatcher?
    ): ResultWrapper<JsonObject> {
        SnapLog.print("sports fee repositry=====")
        val WebServices: WebServices = ApiClient.getClient().create(
            WebServices::class.java
        )
        val requestMap: HashMap<String, String> =
            HashMap()
        requestMap["data[user_id]"] = baseRequest.user_id
        requestMap["data[logged_in_user_id]"] = userInfo.userID.toString() + ""
        requestMap["data[user_activity]"] = "1"
        // Runs after the three explicit keys are set, so any common fields it adds from userInfo
        // go out in the same request map.
        NetworkUtils.addCommonParameters(requestMap, userInfo)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            WebServices.getOnlineClassesList(
                ServerConfig.BASE_URL + ServerConfig.educatorClassList,
                requestMap,
                baseRequest.getToken(),
                baseRequest.getxToken(),
                baseRequest.xdid
            )
        }
    }

    suspend fun getProfile(
        baseRequest: BaseRequest, dispatcher: CoroutineDispatcher?
    ): ResultWrapper<EducatorProfileModel> {
        SnapLog.print("sports fee repositry=====")
        val WebServices: WebServices = ApiClient.getClient().create(
            WebServices::class.java
        )
        // Precondition: baseRequest.paramsMap must hold a String under subscriber_id, because a
        // missing key or a value of another type makes the cast throw inside the lambda.
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            WebServices.getProfileResponse(
                ServerConfig.BASE_URL + ServerConfig.educatorProfile,
                baseRequest.user_id,
                baseRequest.paramsMap["subscriber_id"] as String,baseRequest.getToken(),
                baseRequest.getxToken(),
                baseRequest.xdid
            )
        }
    }

    companion object {


        /**
         * Volatile, so a thread reading outside the lock sees a fully constructed object once
         * another thread has published it.
         */
        @Volatile
        private var educatorProfileRepository: EducatorProfileRepository? = null

        @JvmStatic
        public val instance: EducatorProfileRepository?
            get() {
                // Double-checked locking: the outer check skips the lock after the first creation,
                // and the inner check stops two threads that both saw null from each building an
                // object.
                if (educatorProfileRepository == null) {
                    synchronized(EducatorProfileRepository::class.java) {
                        if (educatorProfileRepository == null) {
                            educatorProfileRepository = EducatorProfileRepository()
                        }
                    }
                }
                return educatorProfileRepository
            }
    }
}
