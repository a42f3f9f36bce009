/*
 * Shows the attendance list of one virtual class, taken from the SchoolClassModel passed in the
 * launching intent. onCreate wires the back button and the RecyclerView, then requests the first
 * page. Each reply goes through getListVirtualClassesAttendance, which clears the shared arrayList
 * on a first load and passes the JSON to parseResponse. parseResponse fills the header via
 * setData, appends rows, re-sorts by student name and refreshes the adapter. Scrolling to the end
 * requests further pages, with getLastSyncDate as the cursor and isLoading and isMoreRecord as
 * guards. Users with certain role ids also get a button that downloads the attendance as an xls
 * file.
 */
package com.zalriren.snaphomework.createonlineclass

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.createonlineclass.adapter.AttendanceAdapter
import com.zalriren.snaphomework.createonlineclass.model.AttendanceModel
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel
import com.zalriren.snaphomework.databinding.ActivityAttendanceBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil

import org.json.JSONObject

class AttendanceOnlineClass : BaseActivity() {
    private lateinit var binding: ActivityAttendanceBinding
    /**
     * Set while a request is in flight so the scroll listener does not start a second page
     * request; it is cleared on the UI thread when the reply arrives.
     */
    var isLoading = false
    private var mAdapter: AttendanceAdapter? = null
    private var schoolModel: SchoolClassModel? = null
    private var virtual_class_id: Int = 0
    /**
     * Backing list shared with AttendanceAdapter by reference; it is changed in place and the
     * adapter is notified, so it must not be replaced with a new list.
     */
    val arrayList = ArrayList<AttendanceModel>()
    /**
     * Turned off when a load-more page leaves the list size not a multiple of ten, after which
     * scrolling no longer requests pages.
     */
    var isMoreRecord = true
    /**
     * Created value of the last row parsed in server order; it is reset at the start of each
     * first-page parse so a fresh load does not reuse an old cursor.
     */
    private var lastPageCreated: String? = null


    /**
     * Builds a LogMedia for the given URL, named from the subject plus the current millis, then
     * downloads it; the callback re-enables the clicked view and shows a confirmation dialog only
     * when the download succeeded.
     */
    private fun downloadFile(view: View, media_name: String) {
        val media_Model = LogMedia().apply {
            extension = "xls"
            file_name = "${schoolModel!!.subject_name}_${System.currentTimeMillis()}.$extension"
            this.media_name = media_name
            source_type = "aws"
        }
        SnapLog.print(media_name)
        FileUtils.goforDownload(this, view, media_Model) {
            view.isClickable = true
            if (it)
                ShowDialog(this).disPlayDialog(getString(R.string.file_downloaded), true, false)
        }

    }

    /**
     * Sends the createdString of the last row received from the server (server order, before
     * sorting) as the paging cursor. With an empty list the fixed placeholder timestamp is sent instead.
     */
    private fun getLastSyncDate(): String {
        if (arrayList.size > 0) {
            return lastPageCreated ?: arrayList[arrayList.size - 1].createdString
        }
        return "0000-00-00 00:00:00"
    }

    /**
     * getJSON calls throw on a missing key, and any exception is only logged, so rows parsed
     * before the failure stay in arrayList but the adapter is not refreshed.
     */
    private fun parseResponse(response: String, loadMore: Boolean) {
        try {
            val resultObject = JSONObject(response).getJSONObject("result")
            if (!loadMore) lastPageCreated = null
            setData(resultObject)
            val jsonArray = resultObject.getJSONArray("results")
            val jsonArrayLength = jsonArray.length()
            for (i in 0 until jsonArrayLength) {
                val jsonObject = jsonArray.getJSONObject(i)
                AttendanceModel().apply {
                    id = jsonObject.getInt("id")
                    user_name = jsonObject.getString("user_name")
                    imagename = jsonObject.getString("imagename")
                    parent_student_name = jsonObject.getString("parent_student_name")
                    start_date_time = jsonObject.getString("start_date_time")
                    end_date_time = jsonObject.getString("end_date_time")
                    createdString = jsonObject.getString("created")
                    // Overwritten for each row, so after the loop it holds the created value of
                    // the last row before sorting.
                    lastPageCreated = createdString
                    admission = jsonObject.optString("enrollment_no")
                    // Type 1 is an attendee row; type 2, added below, is the single empty-state
                    // row.
                    viewType = 1
                }.apply {
                    arrayList.add(this)
                }
            }
            // sortedBy returns a new list, so the original is cleared and refilled from it; the
            // sort covers rows from earlier pages too.
            arrayList.sortedBy { it.parent_student_name.toString() }.apply {
                arrayList.clear()
                arrayList.addAll(this)
            }
            // Only on a first load, so an empty page during paging adds no placeholder row.
            if (!loadMore && arrayList.size == 0) {
                AttendanceModel().apply {
                    viewType = 2
                }.apply {
                    arrayList.add(this)
                }
            }
            // Example: after pages of 10 rows the size is 20 and paging continues; a page of 7
            // rows makes it 27 and stops further requests.
            if (loadMore && arrayList.size % 10 != 0) {
                isMoreRecord = false
            }
            mAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the header with the teacher name, the total count, a grade and subject line over an
     * italic source label, and a time range over an italic readable date.
     */
    private fun setData(result: JSONObject) {
        binding.teacherName.text = result.getString("teachers_name")
        binding.totalAttendance.text =
            getString(R.string.total_attendance) + ": " + result.getString("user_count")
        val str = schoolModel!!.grade_name + " | " + schoolModel!!.subject_name
        // Source types 1 and 3 pick their own labels; any other value falls back to the snap_slate
        // string.
        val source_text = schoolModel!!.source_type.let {
            when (it) {
                1 -> {
                    getString(R.string.zoom)
                }
                3 -> {
                    getString(R.string.google_meet)
                }
                else -> getString(R.string.snap_slate)
            }
        }
        val spannable1 = SpannableString(str)
        val spannable2 = SpannableString(source_text)
        val typeface = CustomTypeFace.SourceSansPro_Italic
        spannable2.setSpan(
            CustomTypefaceSpan("Italic", typeface),
            0,
            spannable2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.grade.text = TextUtils.concat(spannable1, "\n", spannable2)

        val time = schoolModel!!.class_time + " to " + schoolModel!!.class_end_time
        val date = TimeUtils.getReadableDateWithWeekDay(schoolModel!!.class_start_date)
        val spannable3 = SpannableString(time)
        val spannable4 = SpannableString(date)
        spannable4.setSpan(
            CustomTypefaceSpan("Italic", typeface),
            0,
            spannable4.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.time.text = TextUtils.concat(spannable3, "\n", spannable4)
    }

    private fun setDownloadUi() {
        // Only role ids 3, 2 and 9 see the download button.
        if (userInfo.roleID == 3 || userInfo.roleID == 2 || userInfo.roleID == 9)
            binding.download.visibility = View.VISIBLE
        else
            binding.download.visibility = View.GONE
        binding.download.setOnClickListener { view ->
            if (checkReadWritePermissions { if (it) downloadFile(view, ServerConfig.BASE_URL + "v4/virtual_classes/getAttendance/" + virtual_class_id + "/1") })
                downloadFile(view, ServerConfig.BASE_URL + "v4/virtual_classes/getAttendance/" + virtual_class_id + "/1")

        }
    }

    private fun setGUI() {
        binding.leftIcon.setOnClickListener { v ->
            UIUtil.clickAlpha(v)
            onBackPressed()
        }
    }

    private fun setRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        val sourceType = schoolModel!!.source_type
        // All click callbacks are empty, so tapping a row does nothing.
        mAdapter = AttendanceAdapter(arrayList, sourceType, object : OnRecyclerViewClickType {
            override fun onClick(position: Int, v: View) {

            }

            override fun onLongClick(position: Int, v: View) {

            }

            override fun onClick(position: Int, v: View, positions: Int) {

            }
        })
        binding.recyclerView.adapter = mAdapter
        mAdapter!!.setRoleIds(userInfo!!.roleID)

        binding.recyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Requests the next page only when the list size is a multiple of 100, no earlier
                // page ended short and no request is pending.
                if (arrayList.size % 100 == 0 && isMoreRecord && !isLoading) {
                    getListVirtualClassesAttendance(true, "")
                }
            }
        })
    }

    fun getListVirtualClassesAttendance(
        isLoadMore: Boolean,
        selectedDate: String
    ) {
        // The cursor comes from getLastSyncDate, which runs when the request is built, before a
        // first load clears arrayList.
        isLoading = true
        binding.downLoader.visibility = View.VISIBLE
        ApiRequest(this) { isSuccess, jsonResp ->
            runOnUiThread {
                binding.downLoader.visibility = View.GONE
                isLoading = false
                if (isSuccess) {
                    try {
                        val jsonObject = JSONObject(jsonResp)
                        // Both error_code 200 and 109 are handled as a usable reply; any other
                        // code shows the server message.
                        if (jsonObject.optInt("error_code") == 200 || jsonObject.optInt(
                                "error_code"
                            ) == 109
                        ) {
                            // A first load replaces the list; load-more appends to it.
                            if (!isLoadMore)
                                arrayList.clear()
                            SnapLog.print(jsonResp)
                            parseResponse(jsonResp, isLoadMore)
                        } else {
                            showError(
                                false, jsonObject.getString(
                                    "message"
                                ), null
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showError(false, getString(R.string.error), null)
                    }
                } else {
                    showError(false, getString(R.string.error), null)
                }
            }
        }.listVirtualClassesAttendance(
            isLoadMore,
            virtual_class_id.toString(),
            getLastSyncDate()
        )

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.right_in,
            R.anim.right_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAttendanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The launching intent must carry the class under "object"; without it the non-null
        // assertion below throws.
        schoolModel = intent.getParcelableExtra<SchoolClassModel>("object")
        virtual_class_id = schoolModel!!.id
        setGUI()
        // Must run before the first request, because parseResponse refreshes mAdapter with a
        // non-null assertion.
        setRecyclerView()
        getListVirtualClassesAttendance(false, "")
        setDownloadUi()
    }
}
