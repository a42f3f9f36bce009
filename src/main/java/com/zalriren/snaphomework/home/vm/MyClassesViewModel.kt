/*
 * Loads a user's classes through HomeRepository on IO-dispatcher coroutines, turns the JSON
 * replies into model lists and publishes them, along with loading flags and errors, through
 * LiveData the UI observes. olcMyClasses, virtualClasses and virtualClassesCP share one tracked
 * job, so starting any of them cancels the one still running, and each checks it is still active
 * before posting parsed data. Virtual-class lists pass through a filter that inserts date header
 * rows, continuing from the last date already posted. Cancelling a class, a 30-second notify timer
 * and onCleared cleanup complete the flow, with every failure routed to mErrorResponse.
 */
package com.zalriren.snaphomework.home.vm

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorResponse
import com.zalriren.snaphomework.utils.SnapLog
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyClassesViewModel private constructor(application: Application) : AndroidViewModel(
    application
) {  private val hRepository = HomeRepository.getInstance()!!
    /**
     * Set by getParsedData: 0 when the last page held fewer than 15 logs, otherwise that page's
     * log count (14 entries give 0, 15 give 15).
     */
    var totalPage = 0
    /**
     * Read by getParsedData to choose the delivery_status value stamped on each parsed log, so it
     * must be set before a request is started.
     */
    var viewTypeCard = false
    val mData = MutableLiveData<ArrayList<ActivityLog>>()
    val mDataVirtualClasses = MutableLiveData<ArrayList<SchoolClassModel>>()
    val logsData = ArrayList<ActivityLog>()
    val virtualClassesData = ArrayList<SchoolClassModel>()
    val isLoading = MutableLiveData<Boolean>()
    val position = MutableLiveData<Int>()
    val cancelClass = MutableLiveData<SchoolClassModel>()
    val mErrorResponse = MutableLiveData<ErrorResponse>()
    private val userInfo: UserInfo = UserInfo.getInstance(application.applicationContext)
    /**
     * The one list request that cancelPreJob can cancel; cancelVirtualClasses launches without
     * storing its job here, so it is never cancelled by a newer list request.
     */
    private var mJob: Job? = null



    /**
     * Cancel previous class list api call, if still running
     */
    private fun cancelPreJob() {
        // The null check and isActive test let this run before the first request and after a job
        // has already finished.
        if (mJob != null && mJob!!.isActive) {
            mJob!!.cancel()
        }
    }

    /**
     * Posts to mAutoNotify every 30 seconds.
     */
    private var mTimer: Timer? = null
    val mAutoNotify = MutableLiveData<Boolean>()
    fun startTimer() {
        // Cancelling the old timer first keeps repeated calls from leaving two timers posting at
        // once.
        if (mTimer != null) mTimer!!.cancel()
        mTimer = Timer()
        mTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // postValue is required because TimerTask runs on the Timer's background thread,
                // not the main thread.
                mAutoNotify.postValue(true)
            }
        }, 30 * 1000.toLong(), 30 * 1000.toLong())
    }

    /**
     * Stop the periodic auto-notify timer.
     */
    fun cancelTimer() {
        if (mTimer != null) mTimer!!.cancel()
        mTimer = null
    }


    /**
     * get My classes
     */
    fun olcMyClasses(activityType: Int, baseRequest: BaseRequest) {
        // setValue, so this must be called from the main thread; the coroutine below clears the
        // flag with postValue because it runs on IO.
        isLoading.value = true
        // Cancels the previous list request before its replacement is stored in mJob.
        cancelPreJob()
        mJob = viewModelScope.launch(Dispatchers.IO) {
            SnapLog.print("olc request===")
            val result = hRepository.myClasses(baseRequest, Dispatchers.IO)

            // Loading is cleared before the result is inspected, so success, error and network
            // failure all end the spinner.
            isLoading.postValue(false)

            when (result) {
                is ResultWrapper.Success<*> -> {
                    try {
                        val jobject = (result.value as JsonObject?).toString()
                        val response = JSONObject(jobject)
                        SnapLog.print(response.toString())
                        val responseData = response.getJSONObject("response")
                        // The HTTP call can succeed while the body reports a failure; only
                        // error_code 200 counts as data, any other code becomes an ErrorResponse
                        // built from the body's title and message.
                        if (responseData.getInt("error_code") == 200) {
                            val parsedData = getParsedData(responseData)
                            // Captures the coroutine's own isActive, so a request cancelled by a
                            // newer one drops its parsed list instead of overwriting fresher data.
                            val isActive = isActive
                            if (isActive) {
                                mData.postValue(parsedData)
                            }
                        } else {
                            val error = ErrorResponse(
                                responseData.getInt("error_code"),
                                activityType,
                                responseData.getString("title"),
                                responseData.getString("message")
                            )
                            mErrorResponse.postValue(error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mData.postValue(ArrayList())
                    }
                }
                is ResultWrapper.GenericError -> {
                    // The repository's own error payload is forwarded unchanged to mErrorResponse.
                    showGenericError((result as ResultWrapper.GenericError<JsonObject>).error)
                }
                is ResultWrapper.NetworkError -> {
                    showNetworkError()
                }
            }
        }
    }
    /**
     * get Virtual Classes List
     */
    fun virtualClasses(activityType: Int, baseRequest: BaseRequest) {
        isLoading.value = true
        cancelPreJob()
        mJob = viewModelScope.launch(Dispatchers.IO) {
            SnapLog.print("olc request===")
            // Same flow as olcMyClasses, but the reply is parsed into SchoolClassModel rows with
            // date headers and posted to mDataVirtualClasses.
            val result = hRepository.virtualClasses(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.Success<*> -> {
                    try {

                        val jobject = (result.value as JsonObject?).toString()
                        val response = JSONObject(jobject)
                        SnapLog.print(response.toString())
                        val responseData = response.getJSONObject("response")
                        if (responseData.getInt("error_code") == 200) {
                            val list =
                                getParsedVirtualClassData(responseData)
                            val isActive = isActive
                            if (isActive) {
                                mDataVirtualClasses.postValue(list)
                            }

                        } else {
                            val error = ErrorResponse(
                                responseData.getInt("error_code"),
                                activityType, responseData.getString("message"),
                                responseData.getString("title")
                            )
                            mErrorResponse.postValue(error)
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A malformed reply posts an empty list rather than leaving
                        // mDataVirtualClasses untouched.
                        mDataVirtualClasses.postValue(ArrayList())
                    }
                }
                is ResultWrapper.GenericError -> {
                    showGenericError((result as ResultWrapper.GenericError<JsonObject>).error)

                }
                is ResultWrapper.NetworkError -> {
                    showNetworkError()
                }
            }
        }

    }
    /**
     * Identical to virtualClasses except that it calls the repository's virtualClassesCP endpoint;
     * both publish to the same LiveData and share mJob, so one cancels the other.
     */
    fun virtualClassesCP(activityType: Int, baseRequest: BaseRequest) {
        isLoading.value = true
        cancelPreJob()
        mJob = viewModelScope.launch(Dispatchers.IO) {
            SnapLog.print("olc request===")
            val result = hRepository.virtualClassesCP(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.Success<*> -> {
                    try {

                        val jobject = (result.value as JsonObject?).toString()
                        val response = JSONObject(jobject)
                        SnapLog.print(response.toString())
                        val responseData = response.getJSONObject("response")
                        if (responseData.getInt("error_code") == 200) {
                            val list =
                                getParsedVirtualClassData(responseData)
                            val isActive = isActive
                            if (isActive) {
                                mDataVirtualClasses.postValue(list)
                            }

                        } else {
                            val error = ErrorResponse(
                                responseData.getInt("error_code"),
                                activityType, responseData.getString("message"),
                                responseData.getString("title")
                            )
                            mErrorResponse.postValue(error)
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        mDataVirtualClasses.postValue(ArrayList())
                    }
                }
                is ResultWrapper.GenericError -> {
                    showGenericError((result as ResultWrapper.GenericError<JsonObject>).error)

                }
                is ResultWrapper.NetworkError -> {
                    showNetworkError()
                }
            }
        }

    }

    fun cancelVirtualClasses(schoolClassModel: SchoolClassModel, baseRequest: BaseRequest, pos: Int) {
        isLoading.value = true
        // Not stored in mJob, so list requests do not cancel this call and it does not cancel
        // them.
        viewModelScope.launch(Dispatchers.IO) {
            SnapLog.print("olc request===")
            val result = hRepository.cancelVirtualClasses(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.Success<*> -> {
                    try {

                        val jobject = (result.value as JsonObject?).toString()
                        val response = JSONObject(jobject)
                        SnapLog.print(response.toString())
                        val responseData = response.getJSONObject("response")
                        if (responseData.getInt("error_code") == 200) {
                            // On success the passed-in model is changed in place to status 2, then
                            // its list position and the model itself are posted so the UI can
                            // update that one row.
                            schoolClassModel.status = 2
                            position.postValue(pos)
                            cancelClass.postValue(schoolClassModel)

                        } else {
                            val error = ErrorResponse(
                                responseData.getInt("error_code"),
                                6342, responseData.getString("title"),
                                responseData.getString("message")
                            )
                            mErrorResponse.postValue(error)
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Unlike the list loaders, a parse failure here is reported as the generic
                        // internet error.
                        showNetworkError()
                    }
                }
                is ResultWrapper.GenericError -> {
                    showGenericError((result as ResultWrapper.GenericError<JsonObject>).error)

                }
                is ResultWrapper.NetworkError -> {
                    showNetworkError()
                }
            }
        }

    }



    /**
     * Parse json into list
     *
     * @param obj json data
     * @return Home feed list
     */
    private fun getParsedData(obj: JSONObject): ArrayList<ActivityLog> {
        val list = ArrayList<ActivityLog>()
        // One Random per parse; every log gets fresh random channels, each offset by 20 so no
        // channel falls below 20.
        val r = Random()
        val result = obj.getJSONObject("result")

        // Without an "ActivityLog" array the result is an empty list and totalPage keeps its old
        // value.
        if (result.has("ActivityLog")) {
            val parentArray = result.getJSONArray("ActivityLog")
            totalPage = if (parentArray.length() < 15) 0 else parentArray.length()
            for (i in 0 until parentArray.length()) {
                val jsonObject = parentArray.getJSONObject(i)
                val newActivityLog = ActivityLogParsing.parseJSON(jsonObject)

                newActivityLog.notes_bg_color = Color.rgb(
                    r.nextInt(230) + 20, r.nextInt(220) + 20,
                    r.nextInt(200) + 20
                )
                newActivityLog.fee_paid_status = Color.rgb(
                    r.nextInt(150) + 50, r.nextInt(220) + 20,
                    r.nextInt(200) + 20
                )
                // The stamped value depends only on viewTypeCard: 0 when it is true, 128
                // otherwise.
                if (viewTypeCard) {
                    newActivityLog.delivery_status = 0
                } else {
                    newActivityLog.delivery_status = 128
                }
                list.add(newActivityLog)
            }
        }
        return list
    }

    /**
     * Parse json into list
     *
     * @param obj json data
     * @return virtual class list with date headers
     */
    private fun getParsedVirtualClassData(obj: JSONObject): ArrayList<SchoolClassModel> {
        // Here "result" is read directly as an array, unlike getParsedData, which expects an
        // object holding "ActivityLog".
        val parentArray = obj.getJSONArray("result")
        val list = ArrayList<SchoolClassModel>()
        for (i in 0 until parentArray.length()) {
            val jsonObject = parentArray.getJSONObject(i)
            val newActivityLog = SchoolClassModel()
            newActivityLog.id = jsonObject.getInt("id")
            newActivityLog.join_meeting_url = jsonObject.optString("join_meeting_url")
            newActivityLog.start_meeting_url = jsonObject.optString("start_meeting_url")
            // optString yields an empty string for missing keys, so host_email falls back to
            // zoom_id, and to an empty string if both are absent.
            newActivityLog.host_email =
                jsonObject.optString("host_email", jsonObject.optString("zoom_id"))

            // For role IDs 9 and 2 the dates come from start_date_time and end_date_time, keeping
            // only the text before the first space; other roles read class_start_date and
            // class_end_date as given. Keys read with getString throw when missing, which the
            // caller's catch turns into an empty list.
            if (userInfo.roleID == 9 || userInfo.roleID == 2) {
                newActivityLog.class_start_date =
                    jsonObject.getString("start_date_time")
                newActivityLog.class_start_date = newActivityLog.class_start_date.split(" ")[0]
                newActivityLog.class_end_date = jsonObject.getString("end_date_time")
                newActivityLog.class_end_date = newActivityLog.class_end_date.split(" ")[0]
            } else {
                newActivityLog.class_end_date = jsonObject.getString("class_end_date")
                newActivityLog.class_start_date = jsonObject.getString("class_start_date")
            }

            newActivityLog.class_time = jsonObject.getString("class_time")
            newActivityLog.title = jsonObject.optString("title")
            newActivityLog.duration = jsonObject.getString("duration")

            newActivityLog.created = jsonObject.getString("created")
            newActivityLog.grade_name = jsonObject.optString("grade_name", "")
            newActivityLog.status = jsonObject.getInt("status")

            newActivityLog.subject_name = jsonObject.getString("subject_name")
            newActivityLog.class_end_time = jsonObject.getString("class_end_time")
            newActivityLog.meeting_no = jsonObject.optString("meeting_id")
            newActivityLog.zoom_pass = jsonObject.optString("zoom_pwd")
            // Missing source_type defaults to 1 and missing class_status to 2.
            newActivityLog.source_type = jsonObject.optInt("source_type", 1)
            newActivityLog.class_status = jsonObject.optInt("class_status", 2)
            newActivityLog.teacher_name = jsonObject.optString("teacher_name")
            newActivityLog.class_end_time = jsonObject.getString("class_end_time")
            newActivityLog.class_end_time = jsonObject.getString("class_end_time")

            list.add(newActivityLog)
        }
        // Starts from the start date of the last row already in mDataVirtualClasses, so a further
        // page whose first class shares that date gets no repeated header.
        var currentDate = ""
        if (mDataVirtualClasses.value != null && mDataVirtualClasses.value!!.size > 0)
            currentDate = mDataVirtualClasses.value!![mDataVirtualClasses.value!!.size - 1].class_start_date
        // The list is refilled in place with header rows interleaved, so the returned list can be
        // longer than the JSON array.
        val newList = filterListBaseOnDate(list, currentDate)
        list.clear()
        list.addAll(newList)
        return list

    }

    /**
     * Walks the list once, inserting a header row (viewType 2) before each item with viewType 1
     * whose start date differs, ignoring case, from the date of the last header or the starting
     * date. Items of any other viewType are copied without a header. For viewType-1 items dated A,
     * A, B with an empty start date, the output is header A, item, item, header B, item.
     */
    private fun filterListBaseOnDate(
        list: ArrayList<SchoolClassModel>,
        currentDate: String
    ): java.util.ArrayList<SchoolClassModel> {
        val filterList = ArrayList<SchoolClassModel>()
        var newCurrentDate = currentDate
        if (list.size != 0) {
            var index = 0
            while (index < list.size) {
                val classItem = list[index]

                if ((newCurrentDate.equals(
                        classItem.class_start_date,
                        ignoreCase = true
                    )) || classItem.viewType != 1
                ) {
                    filterList.add(classItem)
                    // The index advances only when an item is added; after a header it stays put,
                    // so the same item is checked again and now matches, which ends the loop.
                    index++
                    continue
                }
                // Insert a date header; the same item is checked again against the new date
                val header = SchoolClassModel()
                header.viewType = 2
                header.class_start_date = classItem.class_start_date
                newCurrentDate = classItem.class_start_date

                filterList.add(header)

            }
        }
        return filterList
    }

    fun clearData() {
        // Posting null signals observers that the list was reset rather than that it is empty.
        mData.postValue(null)
        logsData.clear()
    }

    fun clearVirtualClassesData() {
        // Also makes the next getParsedVirtualClassData start with an empty date, since it reads
        // this LiveData's last row once the null has been delivered.
        mDataVirtualClasses.postValue(null)
        virtualClassesData.clear()
    }

    private fun showGenericError(response: ErrorResponse?) {
        mErrorResponse.postValue(response)
    }

    private fun showNetworkError() {
        // Error code 1003 with activity type 0 and the localized internet message from the
        // application's resources.
        val res = ErrorResponse(
            1003,
            0,
            getApplication<SnapApplication>().getString(R.string.internet)
        )
        mErrorResponse.postValue(res)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any running request and the timer together, so neither posts to LiveData after
        // the ViewModel is gone.
        viewModelScope.cancel()
        cancelTimer()
    }
    /**
     * The constructor is private, so this nested factory is the only way to create the ViewModel;
     * it ignores modelClass and always returns MyClassesViewModel, hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    class MyClassesViewModelFactory(private val mApplication: Application) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyClassesViewModel(mApplication) as T
        }
    }

}
