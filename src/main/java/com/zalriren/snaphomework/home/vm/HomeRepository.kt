package com.zalriren.snaphomework.home.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.NetworkCommonRequest
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.networkoperations.WebServices
import com.zalriren.snaphomework.notification.NotificationModel
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.TimeUtils
import io.paperdb.Paper
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher

class HomeRepository private constructor() {

    /**
     * Each call builds a new WebServices proxy from ApiClient.getClient() and runs the request
     * through safeApiCall with the given dispatcher.
     */
    suspend fun activity(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.NotesApi.activity
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    suspend fun onlineReceipt(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("workshop call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.onlineClassReceipt
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    suspend fun payLater(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("workshop call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.PAY_LATER
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    suspend fun pendingSnapPay(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("workshop call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.snappay_pending_activities
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }
    suspend fun myClasses(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("workshop call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.NotesApi.myclasses
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }
    suspend fun virtualClasses(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("virtualClasses call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.LISTVIRTUALCLASSES
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    suspend fun cancelVirtualClasses(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("virtualClasses  cancel call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.CANCELVIRTUALCLASSES
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    suspend fun workshop(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("workshop call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.NotesApi.workshoplist
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    /**
     * This uses the same endpoint as activity(), so the two differ only in the params the caller
     * sends.
     */
    suspend fun featureCard(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + ServerConfig.NotesApi.activity
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    suspend fun apiRequest(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            // request.method is appended directly to BASE_URL, so it must be a relative path that
            // fits that base.
            val url = ServerConfig.BASE_URL + request.method
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(), request.getXDID())
        }
    }

    suspend fun getTags(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            // Unlike the other calls, this goes through getTags rather than getActivityList.
            val url = ServerConfig.BASE_URL + "v4/lc_activity/tag_lists"
            webServices.getTags(url, request.paramsMap,  request.getToken(),  request.getxToken(), request.getXDID())
        }
    }

    suspend fun lcActivity(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + "v4/lc_activity"
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }

    suspend fun virtualClassesCP(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        SnapLog.print("virtualClasses call=====")
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + "v4/SchoolVirtualClasses/school_view"
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }




    suspend fun club(request: BaseRequest, dispatcher: CoroutineDispatcher): ResultWrapper<JsonObject> {
        val webServices: WebServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(dispatcher) {
            val url = ServerConfig.BASE_URL + "v4/club"
            webServices.getActivityList(url, request.paramsMap,  request.getToken(),  request.getxToken(),  request.getXDID())
        }
    }




    // Get List of notification from cache.
    fun getNotificationCount(schoolId: Int, isDelete: Boolean, mNotificationCount: MutableLiveData<Int>) {
        try {
            val keySet = Paper.book(PaperUtils.notification(schoolId)).allKeys
            val list: ArrayList<NotificationModel> = ArrayList<NotificationModel>()
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            calendar.setTimeInMillis(System.currentTimeMillis())
            // The cutoff is 30 calendar days before now at the same time of day. For example, a
            // call at 10:00 on the 31st gives a cutoff of 10:00 on the 1st.
            calendar.add(Calendar.DATE, -30)
            if (isDelete) {
                for (key in keySet) {
                    try {
                        // Keys are read as epoch milliseconds, so any key older than the cutoff is
                        // deleted. A key that does not parse as a Long throws, is skipped by the
                        // catch below, and is neither counted nor deleted.
                        if (key!!.toLong() > calendar.timeInMillis) {
                            val model = Paper.book(PaperUtils.notification(schoolId)).read<NotificationModel>(key)
                            if (model != null) {
                                list.add(model)
                            }
                        } else {
                            Paper.book(PaperUtils.notification(schoolId)).delete(key)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            } else {
                // Without isDelete, no key is parsed or aged out, so every stored model is counted
                // whatever its key.
                for (key in keySet) {
                    val model = Paper.book(PaperUtils.notification(schoolId)).read<NotificationModel>(key)
                    if (model != null) {
                        list.add(model)
                    }
                }
            }
            // Duplicate removal also deletes cache entries, so the cache is changed even when
            // isDelete is false.
            val finalList = checkDuplicate(list, schoolId)
            var count = 0
            for (model in finalList) {
                if (!model.isRead) {
                    count++
                }
            }
            // postValue lets this run off the main thread. Only unread models left after
            // de-duplication are counted.
            mNotificationCount.postValue(count)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Check and remove the duplicates from the list

    private fun checkDuplicate(model: ArrayList<NotificationModel>, schoolId: Int): java.util.ArrayList<NotificationModel> {
        val finalList = ArrayList<NotificationModel>()
        // Models are compared with those already kept, so the first one in key order survives and
        // later matches are dropped. Each model is checked against every kept one, so the cost is
        // quadratic.
        for (m in model) {
            var isExist = false
            for (n in finalList) {
                try {
                    // Two models match only when they share the calendar date from TimeUtils, the
                    // kept sub_title contains the new one, and both have the same integer type.
                    if (TimeUtils.getDateFromTimeStamp(m.timeStamp) == TimeUtils.getDateFromTimeStamp(n.timeStamp)) {
                        if (n.jsonObject.containsKey("sub_title") && m.jsonObject.containsKey("sub_title") &&
                                n.jsonObject.get("sub_title")!!.contains(m.jsonObject.get("sub_title")!!)) {
                            if (n.jsonObject.containsKey("type") && m.jsonObject.containsKey("type") &&
                                    (n.jsonObject.get("type")!!.toInt() == m.jsonObject.get("type")!!.toInt())) {
                                isExist = true
                                // Without a non-blank key the duplicate is still dropped from the
                                // result but stays in the cache.
                                if (null != m.key && m.key!!.isNotBlank()) {
                                    deleteDuplicate(m.key!!, schoolId)
                                }
                            }
                        }

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
            if (!isExist) {
                finalList.add(m)
            }
        }
        return finalList
    }

    // Delete the duplicate item from the cache
    private fun deleteDuplicate(key: String, schoolId: Int) {
        Paper.book(PaperUtils.notification(schoolId)).delete(key)
    }

    companion object {
        @JvmStatic
        fun getInstance(): HomeRepository? {
            if (hRepository == null) {
                synchronized(HomeRepository::class.java) {
                    if (hRepository == null) {
                        hRepository = HomeRepository()
                    }
                }
            }
            return hRepository
        }

        @Volatile
        private var hRepository: HomeRepository? = null
    }

    /**
     * A construction after an instance is stored throws, so getInstance() is the only intended way
     * to obtain this object.
     */
    init {
        if (hRepository != null) {
            throw RuntimeException("Use getInstance() method to get the single instance of this class.")
        }
    }
 }
