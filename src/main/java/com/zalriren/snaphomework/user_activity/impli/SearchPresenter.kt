/*
 * Drives a search screen. It builds Elasticsearch query bodies, sends them through an Rx API
 * client, turns the hits into SearchLog rows, pushes them into the view's list and adapter, and
 * opens a detail screen when a result is tapped. search is the entry point: type 1 goes to
 * searchCU and every other type goes to the general path. Both paths page through results by
 * sending the current list size as the offset, guarded by the shared isLoading and totalItems
 * fields. Every Rx subscription goes into one CompositeDisposable, and onDestroy clears it and
 * drops the view so late callbacks do nothing.
 */
package com.zalriren.snaphomework.user_activity.impli

import android.content.Intent
import android.view.View
import android.widget.FrameLayout

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.UpdateActivity
import com.zalriren.snaphomework.constants.ErrorCodes
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.AwsSearchModel
import com.zalriren.snaphomework.models.SearchLog
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.ApiServices
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone

import okhttp3.FormBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchPresenter(searchView: SearchView) {
    /**
     * Collects every Rx subscription made here (searches, keyword capture, and any added through
     * addObserver) so onDestroy can cancel them together.
     */
    private val disposableContainer: CompositeDisposable = CompositeDisposable()
    /**
     * Nullable so onDestroy can drop it; every access goes through ?. so callbacks arriving after
     * that do nothing.
     */
    private var searchView: SearchView? = searchView
    /**
     * True from the moment a search request is sent until its success or error callback runs; a
     * load-more call made while it is true returns without sending anything.
     */
    private var isLoading: Boolean = false
    /**
     * Number of hits in the most recent page, not the running total; a load-more call only
     * proceeds when it is at least 29, so a short page ends paging.
     */
    private var totalItems: Int = 0
    /**
     * The most recent search subscription, kept so the next search can remove it from the
     * container before sending a new one.
     */
    private var disposable: Disposable? = null
    /**
     * Fetches the full record behind a tapped search row and opens the matching detail screen. The
     * loader is shown and the activity's events are disabled first, and finishDialog undoes both.
     * A row with type 19 is sent as data[log_id] to the social campaign endpoint and any other
     * type as data[activity_id] to the activity details endpoint, so the id key and the URL must
     * change together.
     */
    fun activityDetails(
        flLoading: FrameLayout,
        position: Int,
        searchLog: SearchLog
    ) {
        flLoading.visibility = View.VISIBLE
        searchView?.activity?.disableEvents()
        val builder: FormBody.Builder = FormBody.Builder()
        builder.add("data[user_id]", "" + searchView?.activity?.userInfo?.userID)
        if (searchLog.type == 19) {
            builder.add("data[log_id]", searchLog.id.toString())
        } else {
            builder.add("data[activity_id]", searchLog.id.toString())
        }

        builder.add("data[role_id]", "" + searchView?.activity?.userInfo?.roleID)
        val body = builder.build()
        NetworkRequest(
            searchView?.activity,
            object : NetWorkCall {
                override fun onFailure() {
                    ShowDialog(searchView?.activity).disPlayDialog(
                        R.string.error,
                        false,
                        false
                    )
                }

                override fun onSucess(response: String) {
                    try {
                        val jsonObject = JSONObject(response)
                        // Only error_code 200 leads to navigation; any other code parses nothing
                        // and opens nothing.
                        if (jsonObject.getInt("error_code") == 200) {
                            val activityLog =
                                ActivityLogParsing.parseJSON(jsonObject.getJSONObject("result"))

                            // ActivityDetailsScreen is used for every activity_type other than 17,
                            // 18 and 19; those three also get their view count bumped before the
                            // screen opens.
                            var classTo: Class<*>? = ActivityDetailsScreen::class.java
                            when (activityLog.activity_type) {
                                17 -> {
                                    classTo = WLPlaylistDetails::class.java
                                    updateView(searchLog, activityLog)
                                }
                                18 -> {
                                    classTo =
                                        WorkShopDetailScreen::class.java
                                    updateView(searchLog, activityLog)
                                }
                                19 -> {
                                    classTo = SocialCampaignDetailScreen::class.java
                                    updateView(searchLog, activityLog)
                                }
                            }
                            // Redraws the tapped row so a view_count changed by updateView shows
                            // at once.
                            searchView?.adapter?.notifyItemChanged(position)
                            val intent = Intent(searchView?.activity, classTo).apply {
                                putExtra("activity_log", activityLog)
                                putExtra("position", position)
                                putExtra("collapse_item_position", 0)
                            }
                            // Request code 1 and the position extra let the result come back to
                            // the activity for this row.
                            searchView?.activity?.launchActivityForResult(intent, 1)
                            searchView?.activity?.overridePendingTransition(
                                R.anim.left_in,
                                R.anim.left_out
                            )
                        }
                    } catch (e: Exception) {
                        // A malformed body or a missing field in the parsed JSON lands here and
                        // shows the generic error dialog.
                        e.printStackTrace()
                        ShowDialog(searchView?.activity).disPlayDialog(
                            R.string.error,
                            false,
                            false
                        )
                    }

                }

                // Hides the loader and re-enables input, reversing the first two steps of
                // activityDetails.
                override fun finishDialog() {
                    flLoading.visibility = View.GONE
                    searchView?.activity?.enableEvents()
                }
            }).sendRequest(
            if (searchLog.type == 19) {
                ServerConfig.social_campaign_details
            } else {
                ServerConfig.NotesApi.activity_details
            },
            body,
            false, NetworkRequest.ServerUrl.APP4
        )
    }

    /**
     * Bumps the row's displayed count locally from the server's read_count (read_count 7 shows as
     * 8) and reports the view through ApiRequest.
     */
    private fun updateView(searchLog: SearchLog, activityLog: ActivityLog) {
        searchLog.view_count = activityLog.read_count + 1
        ApiRequest.updateViewCount(searchView?.activity, activityLog)
    }

    /**
     * Lets callers add their own subscriptions so they are cancelled with the rest in onDestroy.
     */
    fun addObserver(ob: Disposable) {
        disposableContainer.add(ob)
    }

    /**
     * Turns a UTC timestamp in the form MM/dd/yy, hh:mm aa into a relative phrase. It takes the
     * gap to the current time in milliseconds and checks units from largest to smallest. A month
     * counts as 30 days and a year as 12 such months, so 400 days gives month 13 and "1 year ago",
     * 45 days gives "1 month ago" and 3 days gives "3 days ago". The year and month phrases always
     * use the singular word. A string that does not parse yields an empty string.
     */
    private fun getTimeAgo(dateTime: String): String {
        try {
            val format = SimpleDateFormat("MM/dd/yy, hh:mm aa", Locale.ENGLISH)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val cal = Calendar.getInstance(TimeZone.getDefault())
            // The Calendar only carries the parsed instant; its zone does not change the
            // millisecond value compared below.
            cal.timeInMillis = format.parse(dateTime).time
            val date: Date = cal.time
            val calLastDate = Calendar.getInstance(Locale.ENGLISH)

            // Each unit is the whole difference truncated, not a remainder, so 90 minutes gives
            // hoursDiff 1 and minutesDiff 90; the first non-zero unit from the top wins.
            val diff = calLastDate.timeInMillis - date.time
            val daysDiff = (diff / (60 * 60 * 1000 * 24)).toInt()
            val hoursDiff = (diff / (60 * 60 * 1000)).toInt()
            val minutesDiff = (diff / (60 * 1000)).toInt()
            val seconds = (diff / 1000).toInt()
            val month = daysDiff / 30
            if (month > 12 || month == 12) {
                return "${month / 12} year ago"

            } else if (month > 0) {
                return "$month month ago"

            } else if (daysDiff > 0) {
                return if (daysDiff > 1) "$daysDiff days ago" else "$daysDiff day ago"

            } else if (hoursDiff > 0) {
                return if (hoursDiff > 1) "$hoursDiff hours ago" else "$hoursDiff hour ago"

            } else if (minutesDiff > 0) {
                return if (minutesDiff > 1) "$minutesDiff minutes ago" else "$minutesDiff minute ago"

            } else if (seconds > 1) {
                return "$seconds seconds ago"
            } else {
                // Reached for a gap of 0 or 1 seconds, giving for example "0 second ago".
                return "$seconds second ago"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Re-renders the same UTC source pattern as dd MMM yyyy, hh:mm a. The output formatter is
     * built without a zone, so it uses the device's default zone: 02:30 PM in the source shows as
     * 08:00 PM on a device at UTC+5:30. Returns an empty string when parsing fails.
     */
    private fun formatDate(s: String): String {
        val formattedDate: String
        try {
            val sourceFormat = SimpleDateFormat("MM/dd/yy, hh:mm aa", Locale.ENGLISH)
            sourceFormat.timeZone = TimeZone.getTimeZone("UTC")

            /* Date in UTC */
            val cal = Calendar.getInstance(TimeZone.getDefault())
            cal.timeInMillis = sourceFormat.parse(s).time
            val date = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                .format(cal.timeInMillis)
            /* Converting UTC to LocalTime format */
            formattedDate = date
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
        return formattedDate
    }

    /**
     * Starts a fresh search or, with isLoadMore, fetches the next page of the current one. Without
     * a network connection it only shows a dialog and returns. Type 1 goes to searchCU; any other
     * type uses getWLSearchQuery against the general index.
     */
    fun search(query: String, searchType: Int, isLoadMore: Boolean = false) {
        if (!Connectivity.isNetworkAvailable(searchView?.activity)) {
            ShowDialog(searchView?.activity).disPlayDialog(
                R.string.internet,
                false,
                false
            )
            return
        }
        // A load-more call goes ahead only when no request is in flight and the last page held at
        // least 29 hits. After a page of 30 it proceeds; after a page of 12 it returns.
        if (isLoadMore) {
            if (!isLoading) {
                if (totalItems >= 29) {
                    searchView?.loadMoreLoader(View.VISIBLE)
                } else {
                    return
                }
            } else {
                return
            }
        } else {
            // A fresh search empties the list before the query is built, because the query's from
            // offset is read from the list size and must be 0 here.
            searchView?.searchLoader(View.VISIBLE)
            searchView?.searchData?.clear()
            searchView?.adapter?.notifyDataSetChanged()
        }

        // Set before either path sends, so a scroll-triggered load-more cannot start a second
        // request meanwhile.
        isLoading = true
        // Removing the previous search subscription from the CompositeDisposable also disposes it,
        // so a still-running older request cannot deliver its hits into the new list.
        if (disposableContainer.size() > 0) {
            disposable?.let { disposableContainer.remove(it) }
        }
        // type 1 for CU
        if (searchType == 1) {
            searchCU(query, isLoadMore)
        } else {
            val jsQuery = getWLSearchQuery(query, searchType)
            SnapLog.print(jsQuery.toString())

            val observable = ApiClient.getClient().create(ApiServices::class.java)
            disposable = observable.searchAWS(
                ServerConfig.ElasticSearch.baseurl + ServerConfig.ElasticSearch.url, jsQuery.asJsonObject,
                "Basic " + ServerConfig.ElasticSearch.authorization
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<AwsSearchModel>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        isLoading = false
                        searchView?.searchLoader(View.GONE)
                        searchView?.loadMoreLoader(View.GONE)
                        ShowDialog(searchView?.activity).disPlayDialog(
                            R.string.error,
                            false,
                            false
                        )
                    }

                    override fun onSuccess(awsSearchModel: AwsSearchModel) {
                        try {
                            isLoading = false
                            searchView?.searchLoader(View.GONE)
                            searchView?.loadMoreLoader(View.GONE)
                            if (awsSearchModel.isTimed_out) {
                                ShowDialog(searchView?.activity).disPlayDialog(
                                    R.string.server_connection_timeout,
                                    false,
                                    false
                                )
                            } else {
                                val list: ArrayList<SearchLog> = ArrayList()
                                val innnerHits = awsSearchModel.hits.hits
                                // getTimeAgo must read created before formatDate overwrites it,
                                // since the reformatted text no longer matches the pattern
                                // getTimeAgo parses.
                                for (index in 0 until innnerHits.size) {
                                    val searchLog = innnerHits[index].get_source()
                                    searchLog.agoTime = getTimeAgo(searchLog.created)
                                    searchLog.created = formatDate(searchLog.created)


                                    list.add(searchLog)
                                }
                                // The old size is taken before addAll so a load-more insertion
                                // starts at the old end. With 30 rows plus a page of 30, the
                                // adapter is told 30 items were inserted at position 30.
                                val size = searchView?.searchData?.size
                                totalItems = list.size
                                searchView?.searchData?.addAll(list)
                                if (isLoadMore) {
                                    searchView?.adapter?.notifyItemRangeInserted(
                                        size!!,
                                        list.size
                                    )
                                } else {
                                    searchView?.adapter?.notifyDataSetChanged()
                                }

                                // Only searches that found something are recorded on the server
                                // through captureSearch.
                                if (list.size > 0) {
                                    captureSearch(query)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ShowDialog(searchView?.activity).disPlayDialog(
                                R.string.error,
                                false,
                                false
                            )
                        }

                        // Runs after the try block, so the empty or results state is set even
                        // after a timeout or a parse failure; it judges the whole list, not just
                        // this page.
                        if (searchView?.searchData!!.size > 0) {
                            searchView?.hideEmpty()
                        } else {
                            searchView?.noResult()
                        }
                    }
                })
            // Added so onDestroy and the next search can cancel it.
            disposableContainer.add(disposable!!)
        }

    }

    /**
     * Builds the general search body: a phrase_prefix multi_match on the query text with boosted
     * fields, offset by the current list size, 30 hits per page, sorted by clap_count descending.
     * from and size are sent as strings.
     */
    private fun getWLSearchQuery(query: String, searchType: Int): JsonObject {
        val json = JsonObject()
        json.addProperty("from", "" + (searchView?.searchData?.size))
        json.addProperty("size", "30")
        json.addProperty("track_scores", true)


        val query_root = JsonObject()

        val match = JsonObject()
        val fields = JsonArray()
        // Type 0 searches titles, description and grade name as well; every type searches
        // user_name. The ^n suffix is the Elasticsearch field boost.
        if (searchType == 0) {
            fields.add("title_grade^3")
            fields.add("title^4")
            fields.add("description")
            fields.add("grade_name")
        }

        fields.add("user_name^4")
        match.addProperty("query", query)
        match.add("fields", fields.asJsonArray)
        match.addProperty("type", "phrase_prefix")

        query_root.add("multi_match", match.asJsonObject)
        json.add("query", query_root.asJsonObject)


        val sort_obj = JsonObject()
        val esort = JsonObject()
        esort.addProperty("order", "desc")

        sort_obj.add("clap_count", esort)
        json.add("sort", sort_obj.asJsonObject)
        return json
    }

    /**
     * Records a search keyword on the server together with the user and school ids. The response
     * is only logged and errors are only printed, so nothing here affects the screen.
     */
    fun captureSearch(keyword: String) {
        val userInfo = searchView?.activity?.userInfo
        var disposable: Disposable?
        val observable = ApiClient.getClient().create(ApiServices::class.java)
        val params = HashMap<String, String>()
        params["data[q]"] = "$keyword"
        params["data[user_id]"] = "" + userInfo?.userID
        // For roleID 4 or 5 the school comes from the currently selected student; for any other
        // role it comes from the user's own schoolID. An id below 1 is sent as an empty string.
        if (userInfo?.roleID == 4 || userInfo?.roleID == 5) {
            val schoolId = StudentParentMapping.getInstance(userInfo)
                .getSelectedStudent(userInfo.position).school_id
            params["data[school_id]"] = (if (schoolId >= 1) "$schoolId" else "")

        } else {
            params["data[school_id]"] =
                if (userInfo!!.schoolID >= 1) "${userInfo.schoolID}" else ""
        }

        // The auth token and MD5 digests of the user id and device id are passed with the form
        // parameters.
        disposable = observable.captureUserSearchKeyword(
            ServerConfig.BASE_URL + ServerConfig.captureWlSearchTerm, params, userInfo!!.authToken(),
            MD5().convertPassMd5("${userInfo.userID}"),
            MD5().convertPassMd5(userInfo.deviceID)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<JsonObject>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSuccess(response: JsonObject) {
                    SnapLog.print(response.toString())
                }
            }) as Disposable
        disposableContainer.add(disposable)
    }

    /**
     * Sends the type 1 search built by getCUQuery to the cu_search index and fills the list the
     * same way as the general path in search, including the load-more offset handling; unlike that
     * path, it never calls captureSearch. It sets isLoading itself but does not clear the list for
     * a fresh search, which search does before calling it.
     */
    fun searchCU(query: String, isLoadMore: Boolean = false) {

        val jsQuery = getCUQuery(query)
        SnapLog.print(jsQuery.toString())
        isLoading = true

        val observable = ApiClient.getClient().create(ApiServices::class.java)
        disposable = observable.searchAWS(
            ServerConfig.ElasticSearch.baseurl + ServerConfig.ElasticSearch.cu_search, jsQuery.asJsonObject,
            "Basic " + ServerConfig.ElasticSearch.authorization
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<AwsSearchModel>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    isLoading = false
                    searchView?.searchLoader(View.GONE)
                    searchView?.loadMoreLoader(View.GONE)
                    ShowDialog(searchView?.activity).disPlayDialog(
                        R.string.error,
                        false,
                        false
                    )
                }

                override fun onSuccess(awsSearchModel: AwsSearchModel) {
                    try {
                        isLoading = false
                        searchView?.searchLoader(View.GONE)
                        searchView?.loadMoreLoader(View.GONE)
                        if (awsSearchModel.isTimed_out) {
                            ShowDialog(searchView?.activity).disPlayDialog(
                                R.string.server_connection_timeout,
                                false,
                                false
                            )
                        } else {
                            val list: ArrayList<SearchLog> = ArrayList()
                            val innnerHits = awsSearchModel.hits.hits
                            // created is read by getTimeAgo before formatDate replaces it, as in
                            // search.
                            for (index in 0 until innnerHits.size) {
                                val searchLog = innnerHits[index].get_source()
                                searchLog.agoTime = getTimeAgo(searchLog.created)
                                searchLog.created = formatDate(searchLog.created)


                                list.add(searchLog)
                            }
                            // Captured before addAll so a load-more insertion is reported starting
                            // at the old end of the list.
                            val size = searchView?.searchData?.size
                            totalItems = list.size
                            searchView?.searchData?.addAll(list)
                            if (isLoadMore) {
                                searchView?.adapter?.notifyItemRangeInserted(
                                    size!!,
                                    list.size
                                )
                            } else {
                                searchView?.adapter?.notifyDataSetChanged()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ShowDialog(searchView?.activity).disPlayDialog(
                            R.string.error,
                            false,
                            false
                        )
                    }

                    // Checked after the try block, so an error or timeout still leaves the empty
                    // or results state decided by the whole list.
                    if (searchView?.searchData!!.size > 0) {
                        searchView?.hideEmpty()
                    } else {
                        searchView?.noResult()
                    }
                }
            })
        disposableContainer.add(disposable!!)
    }

    /**
     * Builds a bool query whose must clause is a phrase_prefix multi_match over five boosted
     * fields. Its filter clause restricts hits with terms lists for sent_to_user,
     * acadmeic_year_id, grade_id, school_id and, for roleID 3, user_id, with values that depend on
     * the user's roleID. Results are sorted by id descending, 30 per page, offset by the current
     * list size.
     */
    private fun getCUQuery(query: String): JsonObject {
        val json = JsonObject()
        json.addProperty("from", "" + (searchView?.searchData?.size))
        json.addProperty("size", "30")
        json.addProperty("track_scores", true)


        val query_root = JsonObject()

        val match = JsonObject()
        val fields = JsonArray()
        fields.add("title_grade^3")
        fields.add("title^4")
        fields.add("post_user_name^4")
        fields.add("description^4")
        fields.add("grade_name")

        match.addProperty("query", query)
        match.add("fields", fields.asJsonArray)
        match.addProperty("type", "phrase_prefix")

        query_root.add("multi_match", match.asJsonObject)
        json.add("query", query_root.asJsonObject)

        val bool_root_query = JsonObject()

        val bool_value = JsonObject()
        val filter_array = JsonArray()

        val match_root_boo = JsonObject()
        val multi_boo_match = JsonObject()
        multi_boo_match.add("multi_match", match.asJsonObject)
        match_root_boo.add("must", multi_boo_match.asJsonObject)


        val sentToUserId = JsonArray()
        val sent_to_user = JsonArray()
        // Sets drop duplicate ids, so a grade listed twice is sent once.
        val acdemicYearId = HashSet<String>()
        val schoolId = HashSet<String>()
        val gradeId = HashSet<String>()
        // Grade 0 is always in the filter alongside the user's own grades.
        gradeId.add("0")

        // Values 5, 1 and 6 are always in the sent_to_user filter; roleID 3 adds 4 and any other
        // role adds 3.
        sentToUserId.add("5")
        sentToUserId.add("1")
        sentToUserId.add("6")

        // For roleID 3 the filters come from the user's own record, including their own id; any
        // other role takes them from the selected student.
        if (searchView!!.activity.userInfo.roleID == 3) {
            sent_to_user.add("${searchView!!.activity.userInfo.userID}")
            sentToUserId.add("4")

            schoolId.add("${searchView!!.activity.userInfo.schoolID}")


            // A schoolAcademicId of -1 opens UpdateActivity with error code 102 and leaves the
            // academic year set empty; the query is still built and returned.
            if (searchView!!.activity.userInfo.schoolAcademicId == -1) {
                searchView!!.activity.startActivity(
                    Intent(
                        searchView!!.activity,
                        UpdateActivity::class.java
                    ).putExtra(
                        ErrorCodes::class.java.name,
                        102
                    ).putExtra("title", "").putExtra("message", "")
                )
            } else {
                acdemicYearId.add("${searchView!!.activity.userInfo.schoolAcademicId}")
            }
            try {
                // userInfo.json is read as an array of objects with a grade_id; if it does not
                // parse, only grade 0 stays in the grade filter.
                val jsonArray1 = JSONArray(searchView!!.activity.userInfo.json)
                val n: Int = jsonArray1.length()
                for (i in 0 until n) {
                    val nn: JSONObject = jsonArray1.getJSONObject(i)
                    gradeId.add("${nn.getInt("grade_id")}")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            sentToUserId.add("3")
            val student = StudentParentMapping.getInstance(searchView!!.activity.userInfo)
                .getSelectedStudent(searchView!!.activity.userInfo.position)

            schoolId.add("${student.school_id}")
            acdemicYearId.add("${student.s_a_year_id}")
            for (gd in student.grades) {
                gradeId.add("${gd.grade_id}")
            }
        }


        // Each set is serialised by Gson to a JSON string array and parsed back into a tree
        // element so it can go into a JsonObject.
        val gson = Gson()
        val jsonParser = JsonParser()
        val sent_to_user_obj = JsonObject()
        sent_to_user_obj.add("sent_to_user", sentToUserId)

        val acadmeic_year_id_obj = JsonObject()
        acadmeic_year_id_obj.add("acadmeic_year_id", jsonParser.parse(gson.toJson(acdemicYearId)))

        val grade_id = JsonObject()
        grade_id.add("grade_id", jsonParser.parse(gson.toJson(gradeId)))

        val school_id = JsonObject()
        school_id.add("school_id", jsonParser.parse(gson.toJson(schoolId)))

        val sent_to_user_root = JsonObject()
        val acadmeic_year_id_root = JsonObject()
        val grade_id_root = JsonObject()
        val school_id_root = JsonObject()


        sent_to_user_root.add("terms", sent_to_user_obj.asJsonObject)
        acadmeic_year_id_root.add("terms", acadmeic_year_id_obj.asJsonObject)
        grade_id_root.add("terms", grade_id.asJsonObject)
        school_id_root.add("terms", school_id.asJsonObject)

        filter_array.add(sent_to_user_root)
        filter_array.add(acadmeic_year_id_root)
        filter_array.add(grade_id_root)
        filter_array.add(school_id_root)


        // Filter by the user's own id when one was collected above
        if (sent_to_user.size() > 0) {
            // Only the roleID 3 branch fills sent_to_user, so other roles get four filter clauses
            // and roleID 3 gets five.
            val user_id = JsonObject()
            user_id.add("user_id", sent_to_user)

            val terms_obj = JsonObject()
            terms_obj.add("terms", user_id.asJsonObject)
            filter_array.add(terms_obj)
        }


        match_root_boo.add("filter", filter_array.asJsonArray)

        bool_value.add("bool", match_root_boo.asJsonObject)
        // Replaces the plain multi_match stored under the same key earlier, so the request carries
        // only the bool form.
        json.add("query", bool_value.asJsonObject)

        val sort_obj = JsonObject()
        val esort = JsonObject()
        esort.addProperty("order", "desc")

        // CU results are ordered by id descending, unlike the clap_count order of the general
        // search.
        sort_obj.add("id", esort)
        json.add("sort", sort_obj.asJsonObject)

        return json
    }

    /**
     * Clears the container, which disposes every tracked subscription, and drops the view. Unlike
     * dispose, clear leaves the container usable for later subscriptions.
     */
    fun onDestroy() {
        disposableContainer.clear()
        searchView = null
    }
}
