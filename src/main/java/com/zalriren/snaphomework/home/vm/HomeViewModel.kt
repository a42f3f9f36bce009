/*
 * Loads the signed-in user's home feed and exposes it, together with side cards and counters,
 * through LiveData fields that observers read. cu and clubList fetch one page on IO through the
 * repository and parse each log. Depending on role and filter, they post a flat list to mData or
 * fold the logs into one head ActivityLog, whose moreActivites list grows page by page with month
 * header entries, and post that head to mClassUpdates. After a fresh grouped load, cu starts
 * featureCard and workshop, and workshop starts socialCampaign; each runs in its own tracked Job,
 * so the next fresh load can cancel it. The shared fields syncDate, mLastActivity and totalPage
 * carry paging state between calls, so a load-more call continues from whatever the previous call
 * left there.
 */
package com.zalriren.snaphomework.home.vm

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.uploading.FileUploading
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorResponse
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.UserAnalyticData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import kotlin.math.abs

/**
 * The constructor is private, so instances come only from HViewModelFactory. Property initializers
 * and the init block run in declaration order, so userInfo is ready before init calls tags().
 */
class HomeViewModel private constructor(application: Application) : AndroidViewModel(application) {
    /**
     * Receives the flat list from the role 2, role 9 or filtered path, an empty list when a page
     * has no ActivityLog entries, and an empty list from wl.
     */
    val mData: MutableLiveData<ArrayList<ActivityLog>> = MutableLiveData()
    /**
     * Assigned in init from HomeRepository.getInstance(); the !! there throws if that call returns
     * null.
     */
    private val hRepository: HomeRepository
    /**
     * Head of the grouped feed: the first log of a fresh load. Its moreActivites list holds the
     * head itself, month headers and every later log across pages. Reset to null on a fresh load;
     * load-more calls append to it.
     */
    var mLastActivity: ActivityLog? = null
    /**
     * checkWorkManagerStatus walks this list looking for failed uploads.
     */
    val data: ArrayList<ActivityLog> = ArrayList()
    /**
     * Receives the same head object (mLastActivity) after every grouped page, so observers get one
     * instance whose list keeps growing.
     */
    val mClassUpdates: MutableLiveData<ActivityLog> = MutableLiveData()
    val mFeatureCards: MutableLiveData<ArrayList<ActivityLog>> = MutableLiveData()
    val mWorkshops: MutableLiveData<ArrayList<ActivityLog>> = MutableLiveData()
    /**
     * workshop sets this to true once its request finishes, whether or not the request succeeded
     * or parsed.
     */
    val mShowRatingCard: MutableLiveData<Boolean> = MutableLiveData()
    val mSocialCampaign: MutableLiveData<ArrayList<ActivityLog>> = MutableLiveData()
    val mClapCount: MutableLiveData<Int> = MutableLiveData()
    /**
     * Shared by snappayCount and teacherAccountCount; whichever response arrives last sets the
     * value.
     */
    val mApprovalCount: MutableLiveData<Int> = MutableLiveData()
    /**
     * cu and clubList set this through value when silent is false, so those callers must be on the
     * main thread. It is cleared with postValue when the response arrives on a fresh load, or at
     * the end of the job on load more.
     */
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Filled by tags() on an IO thread during construction; every Tags entry starts unselected.
     */
    val tagList: ArrayList<Tags> = ArrayList()
    /**
     * Job of the latest cu or clubList call. cancelFWS cancels it before a fresh load, so an older
     * page cannot post after a newer one.
     */
    private var mJob: Job? = null
    /**
     * Job of the latest featureCard request; it is replaced on each call after the old one is
     * cancelled.
     */
    private var fJob: Job? = null
    /**
     * Receives network errors and repository generic errors. It also receives server error codes
     * other than 109, 200 and 205, paired with the requested activity type.
     */
    val mErrorResponse = MutableLiveData<ErrorResponse>()
    private val userInfo: UserInfo = UserInfo.getInstance(application.applicationContext)
    /**
     * Cursor sent as data[last_sync_date]. A fresh load resets it to the start value, and each
     * parsed page moves it to the last log's date, so load-more requests continue after that log.
     */
    private var syncDate: String

    /**
     * Cancels all four tracked jobs: main feed, feature cards, workshops and social campaign. It
     * is called only on fresh loads, so a load more leaves running side requests alone.
     */
    private fun cancelFWS() {
        if (mJob != null && mJob!!.isActive) {
            mJob!!.cancel()
        }
        if (fJob != null && fJob!!.isActive) {
            fJob!!.cancel()
        }
        if (wJob != null && wJob!!.isActive) {
            wJob!!.cancel()
        }
        if (sJob != null && sJob!!.isActive) {
            sJob!!.cancel()
        }
    }

    /**
     * Fetches feature cards using the feed request's params with data[type] set to 20, filters
     * them, and posts the kept cards to mFeatureCards. Any running fJob is cancelled first, so
     * only the newest call can post.
     */
    private fun featureCard(request: BaseRequest){
        if (fJob != null && fJob!!.isActive) {
            fJob!!.cancel()
        }
        fJob = viewModelScope.launch(Dispatchers.IO) {
            val req = BaseRequest(userInfo)
            req.paramsMap.putAll(request.paramsMap)
            // On API 24 and above, replace only overwrites an existing data[type] key and adds
            // nothing if the key is absent; below that, put sets the key either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                req.paramsMap.replace("data[type]","20")
            }else{
                req.paramsMap.put("data[type]","20")
            }
            // roles 4 and 5 send no parent/student details
            if (userInfo.roleID != 5 && userInfo.roleID != 4) {
                req.paramsMap.put("data[parent_student_name]", userInfo.userName)
                req.paramsMap.put("data[parent_student_id]", userInfo.userID.toString())
            }
            val response = hRepository.featureCard(req, Dispatchers.IO)
            try {
            // Only a Success result is parsed; other results are ignored here. Any parse
            // exception, such as a missing error_code or result, is caught below and drops the
            // whole batch.
            if (response is ResultWrapper.Success) {
                // The Gson JsonObject is turned into text and re-read with org.json, whose getters
                // below throw on missing keys.
                val jsonObject = JSONObject((response.value as JsonObject).toString())
                val responseObj = jsonObject.getJSONObject("response")
                if(responseObj.getInt("error_code") == 200){
                    val responseArr = responseObj.getJSONArray("result")
                    val listFeatureCards = ArrayList<ActivityLog>()
                    val len = responseArr.length()
                    for (i in 0 until len) {
                        val obj = responseArr.getJSONObject(i)
                        // Empty objects in the result array are skipped without building a log.
                        if (obj.length() > 0) {
                            val log = ActivityLog()
                            log.id = obj.getInt("id")
                            log.user_id = obj.getInt("user_id")
                            log.title = obj.optString("title", "")
                            log.description = obj.optString("description", "")
                            log.class_name = obj.optString("class_name", "")
                            log.isOutSideApp = obj.optInt("is_out_app", 0)
                            // params is a comma-separated string: "a,b" becomes two entries, and
                            // an empty string adds none.
                            val class_name = obj.optString("params", "")
                            if (class_name.isNotEmpty()) {
                                log.listParams.addAll(class_name.split(","))
                            }
                            // Random card colour: red 20 to 249, green 20 to 239, blue 20 to 219,
                            // since nextInt(n) returns 0 to n-1.
                            val rnd = Random()
                            log.notes_bg_color = Color.rgb(
                                20 + rnd.nextInt(230),
                                20 + rnd.nextInt(220),
                                20 + rnd.nextInt(200)
                            )
                            log.activity_type =
                                obj.getInt("activity_type")
                            val mediaArray =
                                obj.optJSONArray("log_medias")
                            log.logMedia = ArrayList()
                            if (mediaArray != null && mediaArray.length() > 0) {
                                val len1 = mediaArray.length()
                                for (j in 0 until len1) {
                                    val mediaObj = mediaArray.getJSONObject(j)
                                    val logMedia = LogMedia()
                                    logMedia.id = mediaObj.getInt("id")
                                    logMedia.media_name = mediaObj.getString("media_name")
                                    logMedia.log_type = mediaObj.optInt("log_type")
                                    val filename = logMedia.media_name
                                    // Only media whose name contains a slash is kept; other media
                                    // is dropped without notice.
                                    if (filename.contains("/")) {
                                        log.logMedia?.add(logMedia)
                                    }
                                }
                            }
                            // A card is kept only when its class name is neither empty nor the
                            // text "null" and it has at least one kept media item. Each kept card
                            // logs one FeaturedCardImpressions event with its id.
                            if (!TextUtils.isEmpty(log.class_name) && !log.class_name.equals("null", ignoreCase = true) && log.logMedia?.size!! > 0) {
                                listFeatureCards.add(log)
                                val userAnalyticData = UserAnalyticData.getInstance(mContext).eventParams
                                userAnalyticData.putInt("activity_id", log.id)
                                FirebaseAnalytics.getInstance(mContext).logEvent("FeaturedCardImpressions", userAnalyticData)
                            }
                        }
                    }
                    // isActive is false once the job is cancelled, so cards from a superseded
                    // request are not posted. An empty list is never posted, which leaves the
                    // previous value in place.
                    if (isActive && listFeatureCards.isNotEmpty()) {
                        mFeatureCards.postValue(listFeatureCards)
                    }
                }

            }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Loads tag definitions from stored JSON strings into tagList on an IO thread; init calls it
     * once.
     */
    private fun tags(){
        viewModelScope.launch(Dispatchers.IO){
            try {
                // The list is cleared before parsing, so a failure partway leaves only the tags
                // read before it.
                tagList.clear()
                var jsonArray: JSONArray
                // role 3 uses its own tags, falling back to the common ones
                if (userInfo.roleID == 3) {
                    // A teacher tag array that parses but is empty falls back to the common tags.
                    // Text that is not valid JSON throws and is caught below, which leaves tagList
                    // empty.
                    jsonArray = JSONArray(userInfo.teacherTagJson)
                    SnapLog.print(jsonArray.toString())
                    if (jsonArray.length() == 0) {
                        jsonArray = JSONArray(userInfo.tagJSON)
                    }
                } else {
                    jsonArray = JSONArray(userInfo.tagJSON)
                }

                SnapLog.print(jsonArray.toString())
                val tagsLen = jsonArray.length()
                for (k in 0 until tagsLen) {
                    val tReqItem = jsonArray.getJSONObject(k)
                    val tags = Tags()
                    // name and id are required and throw if missing; color_code falls back to
                    // optString's empty default.
                    tags.name = tReqItem.getString("name")
                    tags.color_code = tReqItem.optString("color_code")
                    tags.id = tReqItem.getInt("id")
                    tags.isSelected = false
                    tagList.add(tags)

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Jobs for workshops and social campaigns; cancelFWS also cancels both of them.
     */
    private var wJob: Job? = null
    private var sJob: Job? = null
    /**
     * Fetches workshop logs, posts them to mWorkshops, then posts true to mShowRatingCard. It also
     * starts socialCampaign alongside the workshop request.
     */
    private fun workshop(request: BaseRequest){
        if (wJob != null && wJob!!.isActive) {
            wJob!!.cancel()
        }
        wJob = viewModelScope.launch(Dispatchers.IO) {
            val req = BaseRequest(userInfo)
            req.paramsMap.putAll(request.paramsMap)
            // Compared with the feed request, this one differs in the removed data[type] key, the
            // data[online_activity] flag, the role-based user fields and the reset sync date.
            req.paramsMap.remove("data[type]")
            req.paramsMap.put("data[online_activity]", "1")
            if (userInfo.roleID != 5 && userInfo.roleID != 4) {
                req.paramsMap.put("data[parent_student_name]", userInfo.userName)
                req.paramsMap.put("data[parent_student_id]", userInfo.userID.toString())
            }
            // Uses the same start value a fresh feed load uses, not the feed's current syncDate.
            req.paramsMap["data[last_sync_date]"] = "0000-00-00 00:00:00"
            val response = hRepository.workshop(req, Dispatchers.IO)
            try {
            if (response is ResultWrapper.Success) {
                val jsonObject = JSONObject((response.value as JsonObject).toString())
                val responseObj = jsonObject.getJSONObject("response")
                // Unlike socialCampaign's response, this one nests error_code and result under a
                // response object.
                if(responseObj.getInt("error_code") == 200){
                    val response = responseObj.optJSONObject("result")
                    if (response != null && response.has("ActivityLog")) {
                        val listWorkshops = ArrayList<ActivityLog>()
                        val responseArr = response.getJSONArray("ActivityLog")
                        val rnd = Random()
                        val len = responseArr.length()
                        for (i in 0 until len) {
                            val obj = responseArr.getJSONObject(i)
                            // Logs are built by ActivityLogParsing.parseJSON. Every parsed log is
                            // kept and logs one IMPRESSIONS event.
                            val log = ActivityLogParsing.parseJSON(obj)
                            log.notes_bg_color = Color.rgb(
                                20 + rnd.nextInt(230),
                                20 + rnd.nextInt(220),
                                20 + rnd.nextInt(200)
                            )
                            listWorkshops.add(log)
                            val userAnalyticData = UserAnalyticData.getInstance(mContext).eventParams
                            userAnalyticData.putInt("activity_id", log.id)
                            FirebaseAnalytics.getInstance(mContext).logEvent("IMPRESSIONS", userAnalyticData)
                        }
                        if (listWorkshops.isNotEmpty() && isActive) {
                            mWorkshops.postValue(listWorkshops)
                        }
                    }
                }
            }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This sits outside both the try and the Success check, so the rating card is
            // requested after every workshop call that is not cancelled first.
            mShowRatingCard.postValue(true)

        }
        // Runs on the calling thread right after wJob is launched, so the social campaign request
        // runs in parallel with the workshop request, not after it.
        socialCampaign(request)
    }

    /**
     * Fetches pending social campaign logs and posts them to mSocialCampaign. Role 3 returns
     * before any job starts, so it never receives them.
     */
    private fun socialCampaign(request: BaseRequest){
        if (userInfo.roleID == 3) {
            return
        }
        if (sJob != null && sJob!!.isActive) {
            sJob!!.cancel()
        }
        // Unlike featureCard and workshop, the request is built on the caller's thread before the
        // launch.
        val req = BaseRequest(userInfo)
        req.paramsMap.putAll(request.paramsMap)
        req.paramsMap.remove("data[type]")
        if (userInfo.roleID != 5 && userInfo.roleID != 4) {
            req.paramsMap.put("data[parent_student_name]", userInfo.userName)
            req.paramsMap.put("data[parent_student_id]", userInfo.userID.toString())
        }
        req.method = ServerConfig.social_pending_activitie_new
        sJob = viewModelScope.launch(Dispatchers.IO) {
            val response = hRepository.apiRequest(req, Dispatchers.IO)
            if (response is ResultWrapper.Success) {
                try {
                    val jsonObject = JSONObject((response.value as JsonObject).toString())
                    // This response carries error_code and result at the top level, with no
                    // response wrapper.
                    if (jsonObject.getInt("error_code") == 200){
                        val responseArr: JSONObject? = jsonObject.optJSONObject("result")
                        if (responseArr != null && responseArr.has("ActivityLog")) {
                            val list: ArrayList<ActivityLog> = ArrayList<ActivityLog> ()
                            val activityLog = responseArr.getJSONArray("ActivityLog")
                            val rnd = Random()
                            val len = activityLog.length()
                            for (i in 0 until len) {
                                val obj = activityLog.getJSONObject(i)
                                val log = ActivityLogParsing.parseJSON(obj)
                                log.notes_bg_color = Color.rgb(
                                    20 + rnd.nextInt(230),
                                    20 + rnd.nextInt(220),
                                    20 + rnd.nextInt(200)
                                )
                                list.add(log)
                                val userAnalyticData = UserAnalyticData.getInstance(mContext).eventParams
                                userAnalyticData.putInt("activity_id", log.id)
                                FirebaseAnalytics.getInstance(mContext).logEvent("IMPRESSIONS", userAnalyticData)
                            }
                            // Only a non-empty list from a job that is still active is posted.
                            if(isActive && list.isNotEmpty()){
                                mSocialCampaign.postValue(list)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    private fun showGenericError(errorResponse: ErrorResponse) {
        mErrorResponse.postValue(errorResponse)
    }

    /**
     * Called from cu and clubList on ResultWrapper.NetworkError; the message comes from the
     * internet string resource.
     */
    private fun showNetworkError() {
        mErrorResponse.postValue(
            ErrorResponse(
                1003,
                0,
                mContext.getString(R.string.internet)
            )
        )
    }

    /**
     * Recomputed on every read. It casts the application to SnapApplication, so it throws
     * ClassCastException if the application is of another class.
     */
    private val mContext: Context
        get() {
            val sApplication = getApplication<Application>() as SnapApplication
            return sApplication.applicationContext
        }

    /**
     * Fetches the total clap count and stores it in userInfo, then posts the stored value, so
     * observers get what was saved. Negative counts are stored as 0; for example, -3 becomes 0.
     */
    fun clapCount() {
        // at most one request per 30 minutes
        if (abs(mClapLastRequestTime - System.currentTimeMillis()) < 1800000L) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val request = BaseRequest(userInfo)
            request.method = ServerConfig.TOTAL_CLAP_COUNT
            request.paramsMap.put(
                "data[user_id]",
                "" + userInfo.userID
            )
            request.paramsMap.put("data[role_id]", "" + userInfo.roleID)
            val response = hRepository.apiRequest(request, Dispatchers.IO)
            if (response is ResultWrapper.Success) {
                try {
                    val jsonObject = JSONObject((response.value as JsonObject).toString())
                    if (jsonObject.getInt("error_code") == 200){
                        val count = jsonObject.getInt("result")
                        userInfo.setClapCount(if (count < 0) 0 else count)
                        mClapCount.postValue(userInfo.clapCount)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Page marker: 0 when a page had fewer than 15 logs, otherwise the page size minus any
     * duplicates skipped. cu, clubList and getParsedData all write it, and the grouped paths copy
     * it into mLastActivity.totalPage.
     */
    var totalPage = 0
    /**
     * Returns true only when the list exists and has no header with the log's sent_by_date. A null
     * list returns false, so no header is added.
     */
    private fun isMonthNotExist(
        activityLogs: ArrayList<ActivityLog>?,
        monthlog: ActivityLog
    ): Boolean {
        if (activityLogs != null) {
            // activity type 5407 marks a month header entry
            val match = activityLogs.firstOrNull { log ->
                log.activity_type == 5407 && log.sent_by_date.equals(
                    monthlog.sent_by_date, ignoreCase = true
                )
            }
            return match == null
        }
        return false

    }
    /**
     * Set in init; clapCount compares the current time against it.
     */
    private var mClapLastRequestTime: Long
    /**
     * Loads one page of the club feed through hRepository.club and groups it the same way as cu's
     * grouped path. It never takes the flat-list path and never starts side cards.
     */
    fun clubList(activityType: Int, request: BaseRequest, loadMore: Boolean, filter: Boolean = false, silent:Boolean){
        if(!silent) isLoading.value = true
        if(!loadMore){
            cancelFWS()
        }
        // Launched on viewModelScope rather than as a child of the caller; mJob holds it so it can
        // be cancelled.
        mJob = viewModelScope.launch(Dispatchers.IO) {
            if (!loadMore) {
                // A fresh load resets the cursor and drops the previous head, so the grouped list
                // is rebuilt from scratch.
                syncDate = "0000-00-00 00:00:00"
                mLastActivity = null
            } else {
                SnapLog.print("Load more")
            }
            request.paramsMap["data[last_sync_date]"] = syncDate
            val response = hRepository.club(request, Dispatchers.IO)
            // A fresh load clears the spinner as soon as the response arrives; a load more waits
            // until parsing ends below.
            if(!loadMore) isLoading.postValue(false)
            when (response) {
                is ResultWrapper.NetworkError -> {
                    showNetworkError()
                }

                is ResultWrapper.GenericError -> {
                    showGenericError(response.error)
                }

                is ResultWrapper.Success -> {
                    try {
                        val jsonResponse = response.value as JsonObject
                        val jsonObject = JSONObject(jsonResponse.toString())
                        val responseObject = jsonObject.getJSONObject("response")
                        val errorCode = responseObject.getInt("error_code")
                        // Codes 109, 200 and 205 all continue to parsing; any other code is posted
                        // with the server's message.
                        if (errorCode != 109 && errorCode != 200 && errorCode != 205) {
                            mErrorResponse.postValue(
                                ErrorResponse(
                                    responseObject.getInt("error_code"),
                                    activityType,
                                    responseObject.getString("message")
                                )
                            )
                        } else {
                            // Today's date in the same "dd MMM yyyy" English pattern, so it can be
                            // compared with sent_by_date as text.
                            val todayDate = SimpleDateFormat(
                                "dd MMM yyyy",
                                Locale.ENGLISH
                            ).format(System.currentTimeMillis())
                            val rnd = Random()
                            val response = responseObject.getJSONObject("result")
                            if (response.has("ActivityLog")) {
                                val responseArr = response.getJSONArray("ActivityLog")

                                // For example, 15 logs give 15 and 14 logs give 0; two duplicates
                                // among 15 later bring it down to 13.
                                totalPage = if (responseArr.length() < 15) {
                                    0
                                } else {
                                    responseArr.length()
                                }
                                var lastSentDate = ""
                                val len = responseArr.length()
                                // On load more, grouping continues from the date of the last entry
                                // already in the head's list, so a page that starts on that date
                                // adds no new header.
                                if (mLastActivity != null) {
                                    val moreActivites = mLastActivity!!.moreActivites
                                    lastSentDate =
                                        moreActivites[moreActivites.size - 1].sent_by_date
                                }
                                for (i in 0 until len) {
                                    val obj = responseArr.getJSONObject(i)
                                    val log = ActivityLogParsing.parseJSON(obj)

                                    log.notes_bg_color = Color.rgb(
                                        20 + rnd.nextInt(230),
                                        20 + rnd.nextInt(220),
                                        20 + rnd.nextInt(200)
                                    )
                                    // fee_paid_status gets a second random colour: red 50 to 199,
                                    // green 20 to 239, blue 20 to 219.
                                    log.fee_paid_status = Color.rgb(
                                        50 + rnd.nextInt(150),
                                        20 + rnd.nextInt(220),
                                        20 + rnd.nextInt(200)
                                    )
                                    // The first log of a fresh load becomes the head, and only it
                                    // gets isToday computed here. If it is from today, its date
                                    // seeds lastSentDate, so no header is added for today.
                                    if (mLastActivity == null) {
                                        mLastActivity = log
                                        log.isToday =
                                            todayDate.equals(log.sent_by_date, ignoreCase = true)
                                        if (log.isToday) {
                                            lastSentDate = log.sent_by_date
                                        }
                                        // The head's list starts empty, and the duplicate check
                                        // below then adds the head itself as its first entry.
                                        mLastActivity?.moreActivites = ArrayList()
                                    }
                                    // A header is added when the log is not marked today, its date
                                    // differs from the previous one, and no header for that date
                                    // is already in the list. For example, logs dated A, A, B (A
                                    // not today) give: header A, log, log, header B, log.
                                    if (!log.isToday && !log.sent_by_date.equals(
                                            lastSentDate,
                                            ignoreCase = true
                                        )
                                    ) {

                                        if (isMonthNotExist(
                                                mLastActivity?.moreActivites,
                                                log
                                            )) {
                                            val nextMonth = ActivityLog()
                                            nextMonth.sent_by_date = log.sent_by_date
                                            lastSentDate = log.sent_by_date
                                            nextMonth.activity_type = 5407
                                            mLastActivity?.moreActivites?.add(nextMonth)

                                        }
                                    }
                                    // Entries are matched by id; a duplicate is not added and
                                    // lowers totalPage by one.
                                    mLastActivity?.moreActivites?.let { moreActivites ->
                                        if (isNotExist(moreActivites, log)) {
                                            moreActivites.add(log)
                                        } else {
                                            totalPage--
                                        }
                                    }
                                    // The cursor follows the last log of the page: syncDate for
                                    // roles 4 and 5, created for every other role.
                                    syncDate =
                                        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                                            log.syncDate
                                        } else {
                                            log.created
                                        }
                                }
                                if (mLastActivity != null) {
                                    mLastActivity!!.totalPage = totalPage
                                }
                                // Results are posted only while the job is active, so a cancelled
                                // load leaves observers untouched. If no head exists, observers
                                // get an empty list on mData instead.
                                if (isActive) {
                                    if (mLastActivity != null) {
                                        // Code 205 forces totalPage to 0 on both the field and the
                                        // head, and records the code on the head.
                                        if (errorCode == 205) {
                                            if (mLastActivity != null) {
                                                mLastActivity!!.totalPage = 0
                                            }
                                            totalPage = 0
                                            if (mLastActivity != null) {
                                                mLastActivity!!.errorCode = errorCode
                                            }
                                        }
                                        mClassUpdates.postValue(mLastActivity)
                                    } else {
                                        mData.postValue(ArrayList())
                                    }
                                }
                            } else {
                                if (isActive) mData.postValue(ArrayList())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Clears the spinner that load-more calls left on until the end of parsing.
            if(loadMore){
                isLoading.postValue(false)
            }
        }
    }
    /**
     * Runs on the caller's thread. For each failed log whose unsent status is 0, it asks
     * FileUploading for that upload's work; if the work is done or cancelled, it sets the status
     * to -1 in memory and in the database.
     */
    fun checkWorkManagerStatus(){
        for (i in data){
            try {
                val unsentInfo = i.unsentInfos
                if(unsentInfo != null && i.isfailed && unsentInfo.status == 0){
                    val workInfo = FileUploading.getWork(SnapApplication.getContext(), unsentInfo.id)
                    if(workInfo.isDone || workInfo.isCancelled){
                        unsentInfo.status = -1
                        SnapDatabaseHelper.getInstance(SnapApplication.getContext()).updateTeacherLog(unsentInfo.id.toString(), "-1")
                    }
                }
            }catch (ex: Exception){
                ex.printStackTrace()
            }
        }
    }

    /**
     * Fetches the pending SnapPay approval count, saves it to userInfo and posts the saved value
     * to mApprovalCount. Unlike clapCount, it has no time throttle.
     */
    fun snappayCount() {
        viewModelScope.launch(Dispatchers.IO) {
            val request = BaseRequest(userInfo)
            request.method = ServerConfig.CORDINATOR_SNAPPAY_COUNT
            request.paramsMap.put(
                "data[user_id]",
                "" + userInfo.userID
            )
            request.paramsMap.put("data[role_id]", "" + userInfo.roleID)
            val response = hRepository.apiRequest(request, Dispatchers.IO)
            if (response is ResultWrapper.Success) {
                try {
                    val jsonObject = JSONObject((response.value as JsonObject).toString())
                    if (jsonObject.getInt("error_code") == 200){
                        val count =
                            jsonObject.getJSONObject("result").getInt("pending_count")
                        userInfo.snapPayApprovalPendingCount = count
                        mApprovalCount.postValue(userInfo.getSnapPayApprovalPendingCount())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same flow as snappayCount but for pending teacher accounts; both post to the same
     * mApprovalCount.
     */
    fun teacherAccountCount() {
        viewModelScope.launch(Dispatchers.IO) {
            val request = BaseRequest(userInfo)
            request.method = ServerConfig.CORDINATOR_TEACHER_APPROVAL_PENDING_COUNT
            request.paramsMap.put(
                "data[user_id]",
                "" + userInfo.userID
            )
            request.paramsMap.put("data[role_id]", "" + userInfo.roleID)
            val response = hRepository.apiRequest(request, Dispatchers.IO)
            if (response is ResultWrapper.Success) {
                try {
                    val jsonObject = JSONObject((response.value as JsonObject).toString())
                    if (jsonObject.getInt("error_code") == 200) {

                        val count =
                            jsonObject.getJSONObject("result").getInt("pending_count")
                        userInfo.pendingTeacherCount = count
                        mApprovalCount.postValue(userInfo.pendingTeacherCount)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Linear scan by id, so checking m new logs against n existing entries costs up to n times m
     * comparisons.
     */
    private fun isNotExist(activityLogs: ArrayList<ActivityLog>, log: ActivityLog): Boolean {
        for (i in activityLogs.indices) {
            if (activityLogs[i].id == log.id) {
                return false
            }
        }
        return true
    }

    /**
     * Loads one page of the activity feed through hRepository.activity. Roles 2 and 9, and
     * filtered calls, get a flat list on mData; the rest get the grouped head on mClassUpdates. A
     * fresh unfiltered load also starts feature cards and workshops.
     */
    fun cu(activityType: Int, request: BaseRequest, loadMore: Boolean, filter: Boolean = false, silent:Boolean){
        if(!silent) isLoading.value = true

        if(!loadMore){
            cancelFWS()
        }
        mJob = viewModelScope.launch(Dispatchers.IO) {
            if (!loadMore) {
                syncDate = "0000-00-00 00:00:00"
                mLastActivity = null
            } else {
                SnapLog.print("Load more")
            }
            request.paramsMap["data[last_sync_date]"] = syncDate
            val response = hRepository.activity(request, Dispatchers.IO)
            if(!loadMore) isLoading.postValue(false)
            when (response) {
                is ResultWrapper.NetworkError -> {
                    showNetworkError()
                }

                is ResultWrapper.GenericError -> {
                    showGenericError(response.error)
                }

                is ResultWrapper.Success -> {
                    try {
                        val jsonResponse = response.value as JsonObject
                        val jsonObject = JSONObject(jsonResponse.toString())
                        val responseObject = jsonObject.getJSONObject("response")
                        val errorCode = responseObject.getInt("error_code")
                        if (errorCode != 109 && errorCode != 200 && errorCode != 205) {
                            mErrorResponse.postValue(
                                ErrorResponse(
                                    responseObject.getInt("error_code"),
                                    activityType,
                                    responseObject.getString("message")
                                )
                            )
                        } else {
                            // roles 2 and 9, and filtered requests, get a flat list
                            if(userInfo.roleID == 2 || userInfo.roleID == 9 || filter) {
                                // getParsedData also moves totalPage and syncDate.
                                val result = getParsedData(responseObject)
                                // With code 205, a marker log carrying the code and activity type
                                // 130 is appended to the end of the flat list, and paging stops at
                                // 0.
                                if(errorCode == 205) {
                                    totalPage = 0
                                    val log = ActivityLog()
                                    log.errorCode = errorCode
                                    log.activity_type = 130
                                    result.add(log)
                                }
                                if(isActive) mData.postValue(result)
                            }else{
                                val todayDate = SimpleDateFormat(
                                    "dd MMM yyyy",
                                    Locale.ENGLISH
                                ).format(System.currentTimeMillis())
                                val rnd = Random()
                                // The grouping below follows clubList step by step; a change to
                                // one should be matched in the other.
                                val response = responseObject.getJSONObject("result")
                                if (response.has("ActivityLog")) {
                                    val responseArr = response.getJSONArray("ActivityLog")

                                    totalPage = if (responseArr.length() < 15) {
                                        0
                                    } else {
                                        responseArr.length()
                                    }
                                    var lastSentDate = ""
                                    val len = responseArr.length()
                                    if (mLastActivity != null) {
                                        val moreActivites = mLastActivity!!.moreActivites
                                        lastSentDate =
                                            moreActivites[moreActivites.size - 1].sent_by_date
                                    }
                                    for (i in 0 until len) {
                                        val obj = responseArr.getJSONObject(i)
                                        val log = ActivityLogParsing.parseJSON(obj)

                                        log.notes_bg_color = Color.rgb(
                                            20 + rnd.nextInt(230),
                                            20 + rnd.nextInt(220),
                                            20 + rnd.nextInt(200)
                                        )
                                        log.fee_paid_status = Color.rgb(
                                            50 + rnd.nextInt(150),
                                            20 + rnd.nextInt(220),
                                            20 + rnd.nextInt(200)
                                        )
                                        if (mLastActivity == null) {
                                            mLastActivity = log
                                            log.isToday =
                                                todayDate.equals(log.sent_by_date, ignoreCase = true)
                                            if (log.isToday) {
                                                lastSentDate = log.sent_by_date
                                            }
                                            mLastActivity?.moreActivites = ArrayList()
                                        }
                                        if (!log.isToday && !log.sent_by_date.equals(
                                                lastSentDate,
                                                ignoreCase = true
                                            )
                                        ) {

                                            if (isMonthNotExist(
                                                    mLastActivity?.moreActivites,
                                                    log
                                                )) {
                                                val nextMonth = ActivityLog()
                                                nextMonth.sent_by_date = log.sent_by_date
                                                lastSentDate = log.sent_by_date
                                                nextMonth.activity_type = 5407
                                                mLastActivity?.moreActivites?.add(nextMonth)

                                            }
                                        }
                                        mLastActivity?.moreActivites?.let { moreActivites ->
                                            if (isNotExist(moreActivites, log)) {
                                                moreActivites.add(log)
                                            } else {
                                                totalPage--
                                            }
                                        }
                                        syncDate =
                                            if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                                                log.syncDate
                                            } else {
                                                log.created
                                            }
                                    }
                                    if (mLastActivity != null) {
                                        mLastActivity!!.totalPage = totalPage
                                    }
                                    if (isActive) {
                                        if (mLastActivity != null) {
                                            if (errorCode == 205) {
                                                if (mLastActivity != null) {
                                                    mLastActivity!!.totalPage = 0
                                                }
                                                totalPage = 0
                                                if (mLastActivity != null) {
                                                    mLastActivity!!.errorCode = errorCode
                                                }
                                            }
                                            mClassUpdates.postValue(mLastActivity)
                                        } else {
                                            mData.postValue(ArrayList())
                                        }
                                    }
                                } else {
                                    if (isActive) mData.postValue(ArrayList())
                                }
                            }
                            // Side cards start only after a fresh, unfiltered page for roles other
                            // than 2 and 9, and only while this job is active. They receive the
                            // same request, which now holds the updated data[last_sync_date];
                            // workshop overwrites that value.
                            if (isActive && !loadMore && !filter && userInfo.roleID != 9 && userInfo.roleID != 2){
                                featureCard(request)
                                workshop(request)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if(loadMore){
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Parses result.ActivityLog into a flat list with random colours. Unlike the grouped path, it
     * adds no headers, keeps duplicates, and moves syncDate to the last log's created value for
     * every role. If ActivityLog is absent, it returns an empty list and leaves totalPage and
     * syncDate unchanged.
     */
    private fun getParsedData(responseObjectObject: JSONObject): ArrayList<ActivityLog>{
        val activities = ArrayList<ActivityLog>()
        val rnd = Random()
        val response = responseObjectObject.getJSONObject("result")
        if (response.has("ActivityLog")) {
            val responseArr = response.getJSONArray("ActivityLog")
            totalPage = if (responseArr.length() < 15) {
                0
            } else {
                responseArr.length()
            }
            val len = responseArr.length()
            for (i in 0 until len) {
                val obj = responseArr.getJSONObject(i)
                val log = ActivityLogParsing.parseJSON(obj)

                log.notes_bg_color = Color.rgb(
                    20 + rnd.nextInt(230),
                    20 + rnd.nextInt(220),
                    20 + rnd.nextInt(200)
                )
                log.fee_paid_status = Color.rgb(
                    50 + rnd.nextInt(150),
                    20 + rnd.nextInt(220),
                    20 + rnd.nextInt(200)
                )
                activities.add(log)
            }
            if (activities.isNotEmpty()) {
                syncDate = activities.get(activities.size - 1).created
            }
        }
        return activities
    }

    /**
     * The only way to build this class; the unchecked cast returns a HomeViewModel whatever
     * modelClass is asked for.
     */
    class HViewModelFactory(private val mApplication: Application) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeViewModel(mApplication) as T
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops every job launched here, so nothing is posted after clearing.
        viewModelScope.cancel()
    }

    /**
     * Loads only the side cards. On a fresh load it starts featureCard and workshop, waits for
     * both, then clears isLoading and posts an empty list to mData; with loadMore true it does
     * nothing.
     */
    fun wl(
        activityType: Int,
        request: BaseRequest,
        loadMore: Boolean
    ) {
        if (!loadMore) {
            // viewModelScope's default dispatcher is the main thread, so setting isLoading.value
            // directly below is allowed.
            viewModelScope.launch {
                featureCard(request)
                workshop(request)
                // featureCard and workshop assign fJob and wJob before they return, so both are
                // non-null here. The social campaign job that workshop starts is not waited for.
                listOfNotNull(fJob, wJob).joinAll()
                isLoading.value = false
                mData.postValue(ArrayList())
            }
        }

    }

    init {
        hRepository = HomeRepository.getInstance()!!
        // Backdated 30 minutes so clapCount's first call passes its throttle: the distance from
        // the current time to this value is at least 1,800,000 ms.
        mClapLastRequestTime = System.currentTimeMillis() - (30 * 60 * 1000)
        // tags() only launches a coroutine, so construction does not wait for tag parsing.
        tags()
        // syncDate has no initializer and must be assigned here; only code inside launched jobs
        // reads it.
        syncDate = "0000-00-00 00:00:00"
    }
}
