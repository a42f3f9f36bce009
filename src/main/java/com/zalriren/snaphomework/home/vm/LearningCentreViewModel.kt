/*
 * Holds the Learning Centre screen's activity lists and tag lists, loading them on the IO
 * dispatcher and publishing them through LiveData. The olc and wl calls each fetch one page of
 * activities from the repository and turn the JSON into ActivityLog items. Each page's last
 * created timestamp is kept in syncDate and sent with the next request, so a later page continues
 * where the previous one ended. Both load paths write the same syncDate and totalPage fields. Each
 * kind of request keeps its own Job, so a new call cancels only the earlier call of the same kind.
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
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorResponse
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Random

class LearningCentreViewModel private constructor(application: Application) : AndroidViewModel(application) {
    /**
     * The !! throws a NullPointerException at construction if the repository instance is null.
     */
    private val hRepository: HomeRepository = HomeRepository.getInstance()!!
    private var mJob: Job? = null
    private var mWJob: Job? = null
    private var mTJob: Job? = null
    val mData = MutableLiveData<ArrayList<ActivityLog>>()
    val mWorkshop = MutableLiveData<ArrayList<ActivityLog>>()
    val data = ArrayList<ActivityLog>()
    private val rcTagsList = ArrayList<Tags>()
    private val wlTagsList = ArrayList<Tags>()
    val lcTags = MutableLiveData<ArrayList<Tags>>()
    val isLoading = MutableLiveData<Boolean>()
    val mErrorResponse = MutableLiveData<ErrorResponse>()
    var totalPage = 0
    /**
     * This all-zero timestamp asks for the first page; it is restored whenever a load starts over
     * instead of continuing.
     */
    private var syncDate = "0000-00-00 00:00:00"
    /**
     * With isLoadMore false, the method only parses; totalPage and syncDate are left untouched.
     */
    private fun getParsedData(response: JSONObject, isLoadMore: Boolean): ArrayList<ActivityLog> {
        var page = 0
        val logs = ArrayList<ActivityLog>()
        val random = Random()
        val jsonObject = response.getJSONObject("result")
        if (jsonObject.has("ActivityLog")) {
            val jsonArray = jsonObject.getJSONArray("ActivityLog")
            // A full page (more than 14 items) means there may be more to load
            if (jsonArray.length() > 14) {
                page = jsonArray.length()
            }
            for (i in 0 until jsonArray.length()) {
                val log = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i))
                // Each channel is offset by 20, so red falls in 20..249, green in 20..239 and blue
                // in 20..219, which keeps the background away from pure black.
                log.notes_bg_color = Color.rgb(random.nextInt(230) + 20, random.nextInt(220) + 20, random.nextInt(200) + 20)
                // In this colour, red is limited to 50..199.
                log.fee_paid_status = Color.rgb(random.nextInt(150) + 50, random.nextInt(220) + 20, random.nextInt(200) + 20)
                logs.add(log)
            }
        }
        // For example, 15 parsed items with isLoadMore true give totalPage = 15 and move syncDate
        // to the 15th item's created value, while 14 items give totalPage = 0.
        if (isLoadMore) {
            totalPage = page
            if (logs.isNotEmpty()) {
                syncDate = logs[logs.size - 1].created
            }
        }
        return logs
    }

    /**
     * Unlike getParsedData, this expects "result" to be an array and always updates totalPage and
     * syncDate.
     */
    private fun parsedWlData(response: JSONObject): ArrayList<ActivityLog> {
        val logs = ArrayList<ActivityLog>()
        val random = Random()
        val jsonArray = response.getJSONArray("result")
        val page = jsonArray.length()
        // With 15 or more items, totalPage is the item count, for example 20. With fewer, it is 0.
        totalPage = if (jsonArray.length() < 15) 0 else page
        for (i in 0 until jsonArray.length()) {
            val log = ActivityLogParsing.parseLCActivity(jsonArray.getJSONObject(i))
            log.notes_bg_color = Color.rgb(random.nextInt(230) + 20, random.nextInt(220) + 20, random.nextInt(200) + 20)
            log.fee_paid_status = Color.rgb(random.nextInt(150) + 50, random.nextInt(220) + 20, random.nextInt(200) + 20)
            logs.add(log)
        }
        if (logs.isNotEmpty()) {
            syncDate = logs[logs.size - 1].created
        }
        return logs
    }

    /**
     * Whatever modelClass is asked for, create returns a LearningCentreViewModel, because the
     * private constructor can be reached only through this factory.
     */
    class HViewModelFactory(private val mApplication: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LearningCentreViewModel(mApplication) as T
        }
    }

    private fun showGenericError(er: ErrorResponse?) {
        // A null error is dropped, so no error is posted.
        er?.let { ErrorResponse ->
            mErrorResponse.postValue(ErrorResponse)
        }
    }

    private fun showNetworkError() {
        val internet = getApplication<SnapApplication>().getString(R.string.internet)
        // Network failures are reported with code 1003 and activity type 0.
        mErrorResponse.postValue(ErrorResponse(1003, 0, internet))
    }

    /**
     * Only the mJob and mWJob activity loads are cancelled, and a tag load in mTJob keeps running.
     */
    fun cancelAll() {
        mJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        mWJob?.apply {
            if (isActive) {
                cancel()
            }
        }
    }

    /**
     * These lists are emptied in place and no new value is posted, so observers are not told until
     * their next update.
     */
    fun clearData() {
        mData.value?.clear()
        mWorkshop.value?.clear()
        data.clear()
    }

    fun loadTags(tagId: Int) {
        // Tags are cached only for tagId 1 and 3. Once a list is filled, the cache is reposted and
        // no request is made.
        if (tagId == 1 && rcTagsList.size > 0) {
            lcTags.postValue(rcTagsList)
            return
        } else if (tagId == 3 && wlTagsList.size > 0) {
            lcTags.postValue(wlTagsList)
            return
        }
        mTJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        // Any tagId other than 1 sends lc_type "2" and adds its results to wlTagsList.
        val job = viewModelScope.launch(Dispatchers.IO) {
            val request = BaseRequest(UserInfo.getInstance(getApplication()))
            val type = if (tagId == 1) "1" else "2"
            request.paramsMap["data[lc_type]"] = type
            val response = hRepository.getTags(request, Dispatchers.IO)
            when (response) {
                is ResultWrapper.Success -> {
                    try {
                        val jsonObject = response.value as JsonObject
                        val resultJson = jsonObject.getAsJsonObject("response")
                        val jsonArray = resultJson.getAsJsonArray("result")
                        val l = if (tagId == 1) rcTagsList else wlTagsList
                        for (i in 0 until jsonArray.size()) {
                            val tag = jsonArray[i].asJsonObject
                            val tags = Tags(tag["id"].asInt, tag["name"].asString)
                            // New tags are appended to the existing list and are not put in its
                            // place.
                            l.add(tags)
                        }
                        lcTags.postValue(l)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {}
            }
        }
        mTJob = job
    }

    fun olc(activityType: Int, baseRequest: BaseRequest, workshopOnly: Boolean, isRefresh: Boolean, selectedTab: Int) {
        mWJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        // The workshopOnly flag also controls paging. It is passed to getParsedData as isLoadMore,
        // so totalPage and syncDate move only when it is true.
        if (workshopOnly) {
            isLoading.postValue(true)
        }
        // On a refresh, the stored syncDate is sent so the request continues from the last loaded
        // page. Otherwise the first page is requested.
        if (!isRefresh) {
            syncDate = "0000-00-00 00:00:00"
        }
        // The sync date is put into the request before the coroutine starts, so the value sent is
        // the one present at call time.
        baseRequest.paramsMap["data[last_sync_date]"] = syncDate
        val job = viewModelScope.launch(Dispatchers.IO) {
            val response = hRepository.workshop(baseRequest, Dispatchers.IO)
            when (response) {
                is ResultWrapper.GenericError -> showGenericError(response.error)
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.Success -> {
                    try {
                        val json = response.value as JsonObject
                        val rs = JSONObject(json.toString())
                        SnapLog.print(rs.toString())
                        val responseJson = rs.getJSONObject("response")
                        if (responseJson.getInt("error_code") == 200) {
                            val logs = getParsedData(responseJson, workshopOnly)
                            // Results are posted only while the coroutine is still active, so a
                            // load cancelled by a newer call does not overwrite its data.
                            if (isActive) {
                                // Tab 2 posts its results to mData. Every other tab posts to
                                // mWorkshop.
                                if (selectedTab == 2) {
                                    mData.postValue(logs)
                                } else {
                                    mWorkshop.postValue(logs)
                                }
                            }
                        } else {
                            mErrorResponse.postValue(ErrorResponse(responseJson.getInt("error_code"), activityType, responseJson.getString("message"), responseJson.getString("title")))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On a parse failure, an empty list is posted to mWorkshop whatever the
                        // selected tab.
                        mWorkshop.postValue(ArrayList())
                    }
                }
            }
            // The loading flag is cleared after every outcome, but only when this call also set
            // it.
            if (workshopOnly) {
                isLoading.postValue(false)
            }
        }
        mWJob = job
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops any loads still running, so no results are posted after the
        // ViewModel is cleared.
        viewModelScope.cancel()
    }

    fun wl(activityType: Int, request: BaseRequest, isLoadMore: Boolean) {
        // The loading flag is set synchronously with setValue, so this method must be called on
        // the main thread.
        isLoading.value = true
        mJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        val job = viewModelScope.launch(Dispatchers.IO) {
            // Unlike olc, the reset happens inside the coroutine, just before the request
            // parameters are filled in.
            if (!isLoadMore) {
                syncDate = "0000-00-00 00:00:00"
            }
            request.paramsMap["data[last_sync_date]"] = syncDate
            val response = hRepository.lcActivity(request, Dispatchers.IO)
            when (response) {
                is ResultWrapper.GenericError -> showGenericError(response.error)
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.Success -> {
                    try {
                        val json = response.value as JsonObject
                        val rs = JSONObject(json.toString())
                        val responseJson = rs.getJSONObject("response")
                        // Error code 109 is parsed as a normal result along with 200.
                        if (responseJson.getInt("error_code") == 200 || responseJson.getInt("error_code") == 109) {
                            val logs = parsedWlData(responseJson)
                            if (isActive) {
                                mData.postValue(logs)
                            }
                        } else {
                            val er = ErrorResponse(responseJson.getInt("error_code"), activityType, responseJson.getString("message"))
                            mErrorResponse.postValue(er)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On a parse failure, an empty list is posted so observers still receive a
                        // result.
                        mData.postValue(ArrayList())
                    }
                }
            }
            // The loading flag is cleared after every outcome, including errors.
            isLoading.postValue(false)
        }
        mJob = job
    }
}
