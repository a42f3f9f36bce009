/*
 * A singleton repository that sends coordinator, approval, workshop and payment requests and turns
 * stored grade JSON into a list. Each network method builds a WebServices proxy from ApiClient,
 * appends an endpoint path to ServerConfig.BASE_URL, and calls getActivityList with the request's
 * params map, token, x-token and device id. That call runs inside NetworkCommonRequest.safeApiCall
 * on the dispatcher the caller passes, and whatever ResultWrapper it produces is returned
 * unchanged. getGrades makes no request; it parses JSON held in UserInfo and posts the result to
 * LiveData. Callers reach the class only through instance, since the constructor is private and
 * guarded.
 */
package com.zalriren.snaphomework.home.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.NetworkCommonRequest
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.networkoperations.WebServices
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONArray
import org.json.JSONException

class ApprovalRepository private constructor() {
        /**
         * The guard lets the first construction through because hRepository is still null then,
         * but throws on any later construction once the singleton has been stored.
         */
        init {
            if (hRepository != null) {
                throw RuntimeException("Use getInstance() method to get the single instance of this class.")
            }
        }


        /**
         * Sends the request to the NotesApi.workshoplist path; the remaining network methods
         * follow the same steps and differ only in the path and log text.
         */
        suspend fun workshop(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("workshop call=====")
            // A new service proxy is created on every call; ApiClient.getClient() alone decides
            // whether the underlying client is shared.
            val response = ApiClient.getClient().create(WebServices::class.java)
            // The caller's dispatcher is handed straight to safeApiCall, so the thread the request
            // runs on is the caller's choice.
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.NotesApi.workshoplist,
                        request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }

        /**
         * Same flow as workshop, aimed at the NotesApi.myclasses path.
         */
        suspend fun workshopMyClasses(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("workshop my classes call=====")
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.NotesApi.myclasses,
                        request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }

        companion object {
            /**
             * Volatile makes the write done inside the lock visible to threads doing the first,
             * unlocked null check.
             */
            @Volatile
            private var hRepository: ApprovalRepository? = null

            /**
             * JvmStatic exposes this to Java as getInstance(), the name the init error message
             * refers to.
             */
            @JvmStatic
            val instance: ApprovalRepository
                get() {
                    // Double-checked locking: the outer check skips the lock once the instance
                    // exists, and the inner check stops a second waiting thread from constructing
                    // again, which would otherwise throw from the init guard.
                    if (hRepository == null) {
                        synchronized(ApprovalRepository::class.java) {
                            if (hRepository == null) hRepository = ApprovalRepository()
                        }
                    }
                    // Both branches leave hRepository non-null before this line, so the assertion
                    // holds.
                    return hRepository!!
                }
        }


        /**
         * Posts to the ServerConfig.onlineClassReceipt path with the request's params and headers.
         */
        suspend fun onlineReceipt(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("workshop call=====")
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.onlineClassReceipt,
                        request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }

        /**
         * Posts to the ServerConfig.snappay_pending_activities path.
         */
        suspend fun pendingSnapPay(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("workshop call=====")
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.snappay_pending_activities,
                        request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }


        /**
         * Posts to the NotesApi.activity path and logs nothing.
         */
        suspend fun activity(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.NotesApi.activity,
                        request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }

        /**
         * Generic variant: the path comes from request.method and is appended to BASE_URL with no
         * separator added, so method "a/b" targets BASE_URL + "a/b".
         */
        suspend fun apiRequest(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + request.method,
                        request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }

        /**
         * Fetches from the CORDINATOR_TEACHER_LIST path; the params map decides which teachers are
         * returned.
         */
        suspend fun getPendingApprovalTeacher(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("getCORDINATOR_TEACHER_LIST   call=====")
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.CORDINATOR_TEACHER_LIST,
                        request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }
        /**
         * Posts to CORDINATOR_TEACHER_APPROVAL; whether this approves or rejects depends only on
         * the params map.
         */
        suspend fun approveRejectTeacher(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("CORDINATOR_TEACHER_APPROVAL   call=====")
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.CORDINATOR_TEACHER_APPROVAL,
                    request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }

    /**
     * Posts to CORDINATOR_SNAPPAY_APPROVE_REJECT; as with teachers, the decision travels in the
     * params map.
     */
    suspend fun approveRejectSnapPay(
        request: BaseRequest,
        dispatcher: CoroutineDispatcher
    ): ResultWrapper<JsonObject?> {
        SnapLog.print("CORDINATOR_TEACHER_APPROVAL   call=====")
        val response = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
            response.getActivityList(
                ServerConfig.BASE_URL + ServerConfig.CORDINATOR_SNAPPAY_APPROVE_REJECT,
                request.paramsMap, request.token, request.getxToken(), request.getXDID()
            )
        }
    }

        /**
         * Fetches from the CORDINATOR_PARENT_STUDENT_LIST path.
         */
        suspend fun getPendingApprovalParentStudent(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("CORDINATOR_TEACHER_APPROVAL   call=====")
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                response.getActivityList(
                        ServerConfig.BASE_URL + ServerConfig.CORDINATOR_PARENT_STUDENT_LIST,
                    request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }

        suspend fun getParentStudentList(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject?> {
            SnapLog.print("CORDINATOR_TEACHER_APPROVAL   call=====")
            val response = ApiClient.getClient().create(WebServices::class.java)
            return NetworkCommonRequest.instance.safeApiCall(dispatcher) {
                // The path is a literal here rather than a ServerConfig constant, so it is joined
                // to BASE_URL as written.
                response.getActivityList(
                        ServerConfig.BASE_URL + "v4/ParentStudent",
                    request.paramsMap, request.token, request.getxToken(), request.getXDID()
                )
            }
        }


    /**
     * Expects info.json to be a JSON array of objects and reads only each object's grade_name into
     * a new Grade.
     */
    suspend fun getGrades(info: UserInfo, data: MutableLiveData<ArrayList<Grade>>) {
            val gradeList = ArrayList<Grade>()

        try {
            // Any JSONException, whether the text is not an array or an element lacks grade_name,
            // stops the loop but keeps grades already added; for [{"grade_name":"A"},{"x":1}] the
            // list holds one grade, "A".
            val jsonArray = JSONArray(info.json)
            SnapLog.print(jsonArray.toString())
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val grade = Grade()
                grade.grade_name = jsonObject.getString("grade_name")
                gradeList.add(grade)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The list is posted even when empty or partial, and postValue allows this call from a
        // background thread while observers receive it on the main thread.
        data.postValue(gradeList)
        }
    }
