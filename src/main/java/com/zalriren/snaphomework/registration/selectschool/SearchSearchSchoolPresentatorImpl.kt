/*
 * Drives a school-search screen. It pages through a school search endpoint into the view's list,
 * and it loads one school's details along with its grades. getSchoolList either starts a fresh
 * search or loads the next page, guarded by isLoading and totalItems. Each reply goes through
 * parseResponse, which stores the server's page and total and appends SchoolModel rows.
 * checkSchoolCode runs getGradeList and then parseGradeResponse, which hand a School and its Grade
 * list to the view. onDestroy nulls the view, and the network callbacks check for that before
 * touching it.
 */
package com.zalriren.snaphomework.registration.selectschool

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.models.School
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.registration.selectschool.model.SchoolModel
import com.zalriren.snaphomework.utils.SnapLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import okhttp3.FormBody
import org.json.JSONObject

class SearchSearchSchoolPresentatorImpl(searchSchoolView: SearchSchoolView) : SearchSchoolPresentator {
    private val disposableContainer = CompositeDisposable()
    /**
     * Set to null by onDestroy; replies that arrive after that leave the view alone.
     */
    var searchSchoolView: SearchSchoolView? = searchSchoolView
    /**
     * Holds the latest school-search request so that a fresh search can cancel it.
     */
    var networkRequest: NetworkRequest? = null

    /**
     * The server's total match count; next-page loads stop once the list holds this many rows.
     */
    private var totalItems: Int = 0
    /**
     * The last page the server reported; requests ask for currentPage + 1, so 0 means page 1.
     */
    private var currentPage: Int = 0
    /**
     * True from sending a search until finishDialog, so a second page load cannot start meanwhile.
     */
    private var isLoading: Boolean = false

    override fun onDestroy() {
        this.searchSchoolView = null
    }

    override fun checkSchoolCode(school_id: String) {
        getGradeList(school_id)
    }

    override fun getSchoolList(loadMoreData: Boolean, searchText: String) {
        // Returns early after onDestroy, because getSchools dereferences the view with !!.
        if (this.searchSchoolView == null) return
        getSchools(loadMoreData, searchText)
    }


    private fun getSchools(loadMoreData: Boolean, searchText: String) {
        if (loadMoreData) {
            // Example: with totalItems 25 and 20 rows listed, the load goes ahead; at 25 rows it
            // stops. Before any reply totalItems is 0, so load-more does nothing.
            if (isLoading || searchSchoolView!!.listData.size >= totalItems) return
        } else {
            // A fresh search drops the old rows, restarts from page 1 and cancels the previous
            // request.
            searchSchoolView!!.clearList()
            currentPage = 0
            networkRequest?.cancelRequest()
        }
        searchSchoolView!!.startLoader()
        // The space-to-%20 form is kept only if URLEncoder throws; otherwise the encoded text is
        // used, e.g. "st mary" becomes "st+mary".
        var req = searchText.replace(" ", "%20")
        try {
            req = URLEncoder.encode(searchText, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Cleared in finishDialog rather than in onSucess.
        isLoading = true
        val body = FormBody.Builder()
                .build()
        networkRequest = NetworkRequest(searchSchoolView!!.activityContext, object : NetWorkCall {
            override fun onSucess(response: String) {
                if (searchSchoolView == null) return
                parseResponse(response, loadMoreData)
            }

            override fun onFailure() {}

            override fun finishDialog() {
                isLoading = false
                if (searchSchoolView != null) searchSchoolView?.hideLoader()
            }
        })
        // The URL is built by concatenation; e.g. with currentPage 1 it asks for page 2, ten
        // schools per page.
        networkRequest?.sendRequest(ServerConfig.SCHOOL_SEARCH + req + "&limit=10&page=" + (currentPage + 1), body, true, NetworkRequest.ServerUrl.APP4)
    }


    /**
     * On a false status it hides the loader and shows a generic error dialog.
     */
    fun getGradeList(school_id: String) {
        if (searchSchoolView == null) return
        searchSchoolView?.startLoader()
        val apiRequest = ApiRequest(searchSchoolView?.activityContext!!.applicationContext, ApiRequest.ApiResponseListener { status, response ->
            if (searchSchoolView == null) return@ApiResponseListener
            if (status) {
                SnapLog.print("" + response)
                parseGradeResponse(response!!)
            } else {
                searchSchoolView?.hideLoader()
                ShowDialog(searchSchoolView?.activityContext).disPlayDialog(R.string.error, false, false)
            }
        })
        apiRequest.getSchoolInfoWithGrades(searchSchoolView?.activityContext, school_id)
    }

    private fun parseGradeResponse(response: String) {
        // The loader is hidden before parsing, so every outcome below ends without it.
        searchSchoolView?.hideLoader()
        try {
            val jsonObject = JSONObject(response)
            // Success is judged by error_code 200 in the JSON body; any other code shows the
            // server's message.
            if (jsonObject.getInt("error_code") == 200) {
                val result = jsonObject.getJSONObject("result")
                val school = School()
                school.address1 = result.getString("address1")
                school.address2 = result.getString("address2")
                school.state = result.getString("state")
                school.city = result.getString("city")
                school.country = result.getString("country")
                school.zip = result.getString("zip")
                school.phone = result.getString("phone")
                // optInt gives 0 when verified or school_activation is missing; the
                // getString/getInt fields throw instead and end in the catch.
                school.verified = result.optInt("verified")
                school.school_name = result.getString("school_name")
                school.school_activation = result.optInt("school_activation")
                school.id = result.getInt("id")
                val grades = result.getJSONArray("Grade")
                val gradeList = ArrayList<Grade>()
                for (i in 0 until grades.length()) {
                    val object1 = grades.getJSONObject(i)
                    val grade = Grade()
                    grade.grade_id = object1.getInt("id")
                    grade.grade_name = object1.getString("name")
                    grade.custom_flag = object1.optInt("custom_flag")
                    gradeList.add(grade)
                }
                searchSchoolView?.onSuccessSchoolCode(gradeList, school)
            } else {
                ShowDialog(searchSchoolView?.activityContext).disPlayDialog(jsonObject.getString("message"), false, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(searchSchoolView?.activityContext).disPlayDialog(e.message, false, false)
        }
    }

    private fun parseResponse(response: String, loadMoreData: Boolean) {
        searchSchoolView!!.hideLoader()
        if (loadMoreData) searchSchoolView!!.setSelectedSchool("") else searchSchoolView!!.clearList()
        try {
            SnapLog.print(response)
            val jsonObject = JSONObject(response)
            if (jsonObject.getInt("error_code") == 200) {
                // Page and total come from the reply. Missing values become 0, which makes later
                // load-more calls return early.
                currentPage = jsonObject.optInt("current_page")
                totalItems = jsonObject.optInt("total_counts", 0)
                val jsonArray = jsonObject.getJSONArray("result")
                for (i in 0 until jsonArray.length()) {
                    val result = jsonArray.getJSONObject(i)
                    val model = SchoolModel()
                    model.id = result.getInt("id").toString()
                    model.school_name = result.getString("school_name")
                    model.address = result.getString("address1")
                    // A non-empty address2 is appended after a space, e.g. "12 Main St" and "Suite
                    // 4" become "12 Main St Suite 4".
                    val address2 = result.getString("address2")
                    if (address2 != null && address2.isNotEmpty()) {
                        model.address = model.address + " " + address2
                    }
                    model.verified = result.optInt("verified", 0)
                    searchSchoolView!!.listData.add(model)
                }
            } else {
                ShowDialog(searchSchoolView!!.activityContext).disPlayDialog(jsonObject.getString("message"), false, false)
            }
        } catch (e: Exception) {
            // Parse errors are only printed. notifyAdapter still runs, so any rows added before
            // the error are shown.
            e.printStackTrace()
        }
        searchSchoolView!!.notifyAdapter()
    }

    override fun clear() {
        disposableContainer.clear()
    }

    /**
     * Only clear and add use disposableContainer; nothing else in this class registers with it.
     */
    override fun add(d: Disposable) {
        disposableContainer.add(d)
    }
}
