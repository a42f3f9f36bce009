/*
 * Drives a user search screen and its invite action. search builds an Elasticsearch-style JSON
 * query (a phrase-prefix multi_match or match_all, plus role and school filters), posts it, and
 * fills the view's searchData list in pages of 200. captureInvite posts one invite and reports the
 * result to the view through notifyAdapterAtPosition. Both requests run on the io scheduler and
 * deliver on the main thread, and their subscriptions share one CompositeDisposable that onDestroy
 * clears before dropping the view. isLoading and totalItems carry state between search calls to
 * gate load-more requests.
 */
package com.zalriren.snaphomework.social

import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.SearchUser
import com.zalriren.snaphomework.models.StudentGradeMap
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.ApiServices
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.social.model.AwsUserModel
import com.zalriren.snaphomework.social.model.InnnerHits
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class SearchUserPresenter(
    searchView: UserSearchView
) {

    /**
     * Nullable copy of the constructor argument so onDestroy can release it; every use goes
     * through ?., so a call after onDestroy does nothing.
     */
    private var searchView: UserSearchView? = searchView
    private val disposableContainer = CompositeDisposable()
    /**
     * Set just before a search request is subscribed and reset in both callbacks, so a load-more
     * is refused while any search is in flight.
     */
    private var isLoading: Boolean = false
    /**
     * Hit count of the last page received; a full page of 200 means more results may exist.
     */
    private var totalItems: Int = 0

    /**
     * Sends one invitee for log_id as form fields; the view gets position 1 only when the reply
     * reports error_code 200, and position 0 on any other code or on a network error.
     */
    fun captureInvite(
        invitee_id: String,
        log_id: String
    ) {
        val loginResponseModel = searchView?.activity?.userInfo
        val apiInterface = ApiClient.client.create(ApiServices::class.java)
        val params = HashMap<String, String>()
        params["data[user_id]"] = ("" + loginResponseModel?.getUserID())
        params["data[log_id]"] = log_id
        params["data[invitee_id][0]"] = invitee_id
        // The auth token and MD5 hashes of the user id and device id travel with the request
        // alongside the form fields.
        val observable = apiInterface.socialUserInvite(ServerConfig.BASE_URL + ServerConfig.social_campaign_invite, params, loginResponseModel?.authToken(), MD5().convertPassMd5(loginResponseModel?.getUserID().toString()), MD5().convertPassMd5(loginResponseModel?.getDeviceID()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<JsonObject>() {
                override fun onSuccess(t: JsonObject) {
                    SnapLog.print(t.toString())
                    searchView?.let {
                        it.showDoneButton()

                        // Only an error_code of exactly 200 inside the response object counts as
                        // success.
                        if (t.getAsJsonObject("response").get("error_code").asInt == 200)
                            it.notifyAdapterAtPosition(1)
                        else
                            it.notifyAdapterAtPosition(0)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    searchView?.notifyAdapterAtPosition(0)
                }
            })
        disposableContainer.add(observable)
    }

    /**
     * Lets callers register their own subscriptions so onDestroy disposes them along with the
     * presenter's.
     */
    fun addObserver(ob: Disposable) {
        disposableContainer.add(ob)
    }

    fun onDestroy() {
        SnapLog.print("size======" + disposableContainer.size())
        // clear disposes every held subscription but leaves the container usable, so the second
        // log prints size 0.
        disposableContainer.clear()
        SnapLog.print("clear====" + disposableContainer.size())
        this.searchView = null
    }


    /**
     * A fresh search (isLoadMore false) empties the list and shows the main loader; a load-more
     * appends the next page starting at the current list size. When offline, a dialog is shown
     * before any state changes.
     */
    fun search(query: String, isLoadMore: Boolean = false, matchAll: Boolean) {
        if (!Connectivity.isNetworkAvailable(searchView?.activity)) {
            ShowDialog(searchView?.activity).disPlayDialog(R.string.internet, false, false)
            return
        }
        if (isLoadMore) {
            // Example: a first page of 200 hits leaves totalItems at 200, so load-more proceeds; a
            // page of 150 means results ran out and further load-more calls return here.
            if (isLoading || totalItems < 200) return
            searchView?.loadMoreLoader(View.VISIBLE)
        } else {
            searchView?.searchLoader(View.VISIBLE)
            searchView?.searchData?.clear()
            searchView?.adapter?.notifyDataSetChanged()
        }

        val bodyJsonObj = JsonObject()
        // The offset is the current list size: 0 after the clear above, or 200 on the first
        // load-more, which requests hits 200 to 399.
        bodyJsonObj.addProperty("from", "" + searchView?.searchData?.size);
        bodyJsonObj.addProperty("size", "200");
        bodyJsonObj.addProperty("track_scores", true)

        val queryJsonObj = JsonObject()
        //bool query object
        val queryobj = JsonObject()
        //fields
        val jsonarray = JsonArray()
        // Boosts weight user_name matches four times and parent_student_name matches twice as much
        // as grade_name.
        jsonarray.add("user_name^4")
        jsonarray.add("grade_name")
        jsonarray.add("parent_student_name^2")

        val matchJson = JsonObject()
        matchJson.addProperty("query", query)
        // phrase_prefix lets the last typed word match as a prefix, so partially typed names still
        // match.
        matchJson.addProperty("type", "phrase_prefix")
        matchJson.add("fields", jsonarray.getAsJsonArray())

        val multi_matchJson = JsonObject()
        multi_matchJson.add("multi_match", matchJson.getAsJsonObject())

        val matchalljson = JsonObject()
        matchalljson.add("match_all", JsonObject().getAsJsonObject())

        // With matchAll the query text is ignored and every document passing the filters matches.
        queryobj.add("must", if (matchAll) {
            matchalljson.getAsJsonObject()
        } else {
            multi_matchJson.getAsJsonObject()
        })
        // The bool object is attached here but filled further down; Gson keeps the same reference,
        // so the filter added later still ends up in the body.
        queryJsonObj.add("bool", queryobj.getAsJsonObject())



        //start filter

        val roleobj = JsonObject()
        val jsonroleArray = JsonArray()
        val loginResponseModel: UserInfo? = searchView?.activity?.userInfo

        // A role 14 user only searches role 14 users; every other role searches roles 5, 4, 3 and
        // 14.
        if (loginResponseModel != null && loginResponseModel.roleID == 14) {
            jsonroleArray.add("14")
        } else {
            jsonroleArray.add("5")
            jsonroleArray.add("4")
            jsonroleArray.add("3")
            jsonroleArray.add("14")
        }

        val roleJson = JsonObject()
        roleJson.add("role_id", jsonroleArray)

        val roleterm = JsonObject()
        roleterm.add("terms", roleJson.getAsJsonObject())
        val schooljson = JsonObject()
        val schoolidobj = JsonObject()
        val jsonArrayobj = JsonArray()

        val filterjson = JsonArray()

        // Role 3 is limited to its own schoolID, and roles 4 and 5 to the schools of all mapped
        // children. Other roles get no school filter at all, only the role filter.
        if (loginResponseModel != null && loginResponseModel.roleID == 3) {
            jsonArrayobj.add(loginResponseModel.schoolID.toString())
            schoolidobj.add("school_id", jsonArrayobj.getAsJsonArray())
            schooljson.add("terms", schoolidobj.getAsJsonObject())
            filterjson.add(schooljson)
        } else if (loginResponseModel?.roleID == 4 || loginResponseModel?.roleID == 5) {
            val schoolhelperobj = StudentParentMapping.getInstance(loginResponseModel)
            val childerenList: List<StudentGradeMap> = schoolhelperobj.getChildren()
            for (studentObj: StudentGradeMap in childerenList) {
                jsonArrayobj.add(studentObj.school_id.toString())
            }
            schoolidobj.add("school_id", jsonArrayobj.getAsJsonArray())
            SnapLog.print("schoolId=======" + schoolidobj)

            schooljson.add("terms", schoolidobj.getAsJsonObject())
            filterjson.add(schooljson)
        }
        // The role terms are always appended after the optional school terms; as bool filter
        // clauses they narrow results without affecting scores.
        filterjson.add(roleterm)
        //end filter

        queryobj.add("filter", filterjson.getAsJsonArray())
        bodyJsonObj.add("query", queryJsonObj.getAsJsonObject())

        SnapLog.print(bodyJsonObj.toString())

        // Set before subscribing so a load-more fired while this request runs returns early.
        isLoading = true

        val apiService: ApiServices = ApiClient.client.create(ApiServices::class.java)
        // The body goes to the configured search endpoint with a Basic authorization header built
        // from the configured credential.
        val disposable: Disposable = apiService.searchCompaignUser(ServerConfig.ElasticSearch.baseurl + ServerConfig.ElasticSearch.user_search, bodyJsonObj.getAsJsonObject(), "Basic " + ServerConfig.ElasticSearch.authorization)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<AwsUserModel>() {
                override fun onSuccess(awsSearchModel: AwsUserModel) {
                    try {
                        isLoading = false
                        searchView?.searchLoader(View.GONE)
                        searchView?.loadMoreLoader(View.GONE)
                        // A timed-out response leaves the current list untouched and only shows a
                        // timeout dialog.
                        if (awsSearchModel.isTimed_out) {
                            ShowDialog(searchView?.activity).disPlayDialog(R.string.server_connection_timeout, false, false)
                        } else {
                            // A fresh search clears again, dropping anything added to the list
                            // since the request started.
                            if (!isLoadMore)
                                searchView?.searchData?.clear()


                            val subList = ArrayList<SearchUser>()
                            val schoolList = ArrayList<SearchUser>()
                            val otherList = ArrayList<SearchUser>()
                            // Hits are split so same-school users come first, with server order
                            // kept inside each group; for role 14 every hit goes to the second
                            // group.
                            for (i in 0 until awsSearchModel.getHits().getHits().size) {
                                val awsInnnerHits = awsSearchModel.getHits().getHits().get(i) as InnnerHits
                                val userInfo: SearchUser? = awsInnnerHits.get_source()

                                if (loginResponseModel != null && loginResponseModel.roleID == 14) {
                                    otherList.add(userInfo!!)
                                } else {
                                    // A hit counts as same-school if it matches the user's own
                                    // schoolID or the school of the student selected at position;
                                    // any exception here falls to the catch below.
                                    if ((loginResponseModel != null && loginResponseModel.schoolID == userInfo!!.school_id) || StudentParentMapping.getInstance(loginResponseModel).getSelectedStudent(loginResponseModel!!.position).school_id == userInfo!!.school_id) {
                                        schoolList.add(userInfo)
                                    } else {
                                        otherList.add(userInfo)
                                    }
                                }

                            }
                            subList.addAll(schoolList)
                            subList.addAll(otherList)

                            val oldData = searchView?.searchData?.size
                            // totalItems takes this page's hit count, which feeds the load-more
                            // gate at the top of search.
                            totalItems = subList.size
                            searchView?.searchData?.addAll(subList)
                            if (isLoadMore)
                                // Load-more notifies only the appended range, e.g. 200 old rows
                                // plus 200 new inserts positions 200 to 399.
                                searchView?.adapter?.notifyItemRangeInserted(oldData!!, subList.size)
                            else
                                searchView?.adapter?.notifyDataSetChanged()


                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure while processing shows a generic error but still reaches the
                        // empty-state check below.
                        ShowDialog(searchView?.activity).disPlayDialog(R.string.error, false, false)
                    }

                    // Runs after both the normal and the exception path, so the empty or no-result
                    // state always reflects the final list.
                    if (searchView?.searchData!!.size > 0)
                        searchView?.hideEmpty()
                    else
                        searchView?.noResult()
                }

                // Resetting isLoading lets a later load-more retry; both loaders are hidden,
                // whichever one was shown.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    isLoading = false
                    searchView?.searchLoader(View.GONE)
                    searchView?.loadMoreLoader(View.GONE)
                    ShowDialog(searchView?.activity).disPlayDialog(R.string.error, false, false)
                }

            })
        disposableContainer.add(disposable)
    }
}
