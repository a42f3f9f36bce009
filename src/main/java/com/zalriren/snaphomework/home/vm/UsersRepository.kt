/*
 * Lazily creates one shared repository and sends parent-student, coordinator-teacher and
 * block/unblock requests through it. Each method builds a WebServices proxy from ApiClient, hands
 * the request lambda to NetworkCommonRequest.safeApiCall with the caller's dispatcher, and returns
 * the ResultWrapper it produces. Four of the five methods reuse the generic getActivityList call
 * with a URL made from ServerConfig.BASE_URL plus a path. blockUsers instead uses its own service
 * method and a typed BlockBaseModel result. Every call forwards the same BaseRequest fields:
 * paramsMap, token, xToken and xdid.
 */
package com.zalriren.snaphomework.home.vm

import com.google.gson.JsonObject
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.approval.model.BlockBaseModel
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.NetworkCommonRequest
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.networkoperations.WebServices
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.CoroutineDispatcher

class UsersRepository private constructor() {

    companion object {
        /**
         * Volatile so a thread that skips the lock still sees the fully built instance written by
         * another thread.
         */
        @Volatile
        private var hRepository: UsersRepository? = null

        /**
         * Declared nullable, yet the getter never returns null because it assigns the field before
         * returning.
         */
        @JvmStatic
        val instance: UsersRepository?
            get() {
                // Double-checked locking: the outer check avoids locking once the instance exists,
                // and the inner check stops two threads that both saw null from each creating one.
                if (hRepository == null) {
                    synchronized(UsersRepository::class.java) {
                        if (hRepository == null) {
                            hRepository = UsersRepository()
                        }
                    }
                }
                return hRepository
            }
    }

    init {
        // The getter constructs only while hRepository is still null, so this guard does not fire
        // on that path; it rejects any construction after the singleton is set.
        if (hRepository != null) {
            throw RuntimeException("Use getInstance() method to get the single instance of this class.")
        }
    }

    /**
     * Posts to the fixed path v4/ParentStudent rather than a ServerConfig constant, and leaves the
     * JsonObject result for the caller to parse.
     */
    suspend fun getParentStudentList(
        baseRequest: BaseRequest,
        dispatcher: CoroutineDispatcher
    ): ResultWrapper<JsonObject> {
        SnapLog.print("CORDINATOR_TEACHER_APPROVAL   call=====")
        // A new service proxy is created on every call instead of being kept in a field.
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        // The request lambda and the caller's dispatcher go to safeApiCall, and its ResultWrapper
        // is returned unchanged.
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val URL =
                ServerConfig.BASE_URL + "v4/ParentStudent"
            webServices.getActivityList(
                URL,
                baseRequest.paramsMap, baseRequest.token, baseRequest.getxToken(), baseRequest.xdid
            )
        }
    }

    /**
     * Same request shape as getParentStudentList; only the path differs, coming from
     * ServerConfig.CORDINATOR_TEACHER_LIST.
     */
    suspend fun getPendingApprovalTeacher(
        baseRequest: BaseRequest,
        dispatcher: CoroutineDispatcher
    ): ResultWrapper<JsonObject> {
        SnapLog.print("getCORDINATOR_TEACHER_LIST   call=====")
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val URL =
                ServerConfig.BASE_URL + ServerConfig.CORDINATOR_TEACHER_LIST
            webServices.getActivityList(
                URL,
                baseRequest.paramsMap, baseRequest.token, baseRequest.getxToken(), baseRequest.xdid
            )
        }
    }

    /**
     * Takes no approve or reject argument of its own, so that choice must travel inside
     * baseRequest.paramsMap to CORDINATOR_TEACHER_APPROVAL.
     */
    suspend fun approveRejectTeacher(
        baseRequest: BaseRequest,
        dispatcher: CoroutineDispatcher
    ): ResultWrapper<JsonObject> {
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val URL =
                ServerConfig.BASE_URL + ServerConfig.CORDINATOR_TEACHER_APPROVAL
            webServices.getActivityList(
                URL,
                baseRequest.paramsMap, baseRequest.token, baseRequest.getxToken(), baseRequest.xdid
            )
        }
    }

    suspend fun blockUsers(
        baseRequest: BaseRequest,
        dispatcher: CoroutineDispatcher
    ): ResultWrapper<BlockBaseModel> {
        SnapLog.print("getCORDINATOR_TEACHER_LIST   call=====")
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            // No URL is built here because blockUsersList takes none; its response is typed as
            // BlockBaseModel instead of a raw JsonObject.
            webServices.blockUsersList(
                baseRequest.paramsMap, baseRequest.token, baseRequest.getxToken(), baseRequest.xdid
            )
        }
    }

    /**
     * Sends baseRequest to the fixed path v4/block_user/unblockUser through the generic JSON call,
     * unlike blockUsers, which has a dedicated service method and a typed result.
     */
    suspend fun unblock(
        baseRequest: BaseRequest,
        dispatcher: CoroutineDispatcher
    ): ResultWrapper<JsonObject> {
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val URL =
                ServerConfig.BASE_URL + "v4/block_user/unblockUser"
            webServices.getActivityList(
                URL,
                baseRequest.paramsMap, baseRequest.token, baseRequest.getxToken(), baseRequest.xdid
            )
        }
    }
}
