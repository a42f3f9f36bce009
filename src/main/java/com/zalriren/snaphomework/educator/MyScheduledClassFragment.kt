/*
 * Shows an educator's scheduled online classes as a paged list with a date header row before each
 * new session date. Taps open the class in Zoom or through the host activity, and long presses
 * open attendance. The list can be filtered to one day with a date picker. A fresh load or swipe
 * refresh clears and refills arrayList, which the adapter reads directly. Later pages are appended
 * as the user scrolls, using the server's sync_date as the cursor. isLoading, isMoreRecord and
 * selectedDate decide whether the next page may be fetched.
 */
package com.zalriren.snaphomework.educator

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.createonlineclass.AttendanceOnlineClass
import com.zalriren.snaphomework.createonlineclass.SchoolClassOnlineList
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel
import com.zalriren.snaphomework.databinding.FragmentMyScheduledClassBinding
import com.zalriren.snaphomework.educator.adapter.EducatorClassSchoolAdapter
import com.zalriren.snaphomework.educator.model.EducatorScheduleModel
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.zoom.ZoomActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

class MyScheduledClassFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set when the view is destroyed; nothing shown reads it.
     */
    private var isDestroy: Boolean = false
    private lateinit var binding: FragmentMyScheduledClassBinding
    private lateinit var mAdapter: EducatorClassSchoolAdapter
    /**
     * Paging cursor taken from the last response and sent back on the next load-more request.
     */
    private var sync_date = ""
    private var userInfo: UserInfo? = null
    /**
     * Cleared once a load-more leaves fewer than 50 rows in total, which stops further paging.
     */
    internal var isMoreRecord = true
    private var picker: DatePickerDialog? = null
    /**
     * The active day filter in year-month-day form from the picker; an empty string means no
     * filter.
     */
    var selectedDate = ""

    internal var isLoading: Boolean = false
    /**
     * Shared with the adapter by reference, so every change here must be followed by a notify
     * call. It holds class rows (viewType 1) and date header rows (viewType 2).
     */
    internal val arrayList = ArrayList<EducatorScheduleModel>()
    /**
     * Stays true only when onCreateView reuses an existing binding, so onViewCreated skips setup
     * and refresh on that pass.
     */
    var isAlreadyCreated = false

    companion object {
        @JvmStatic
        fun getInstance(): MyScheduledClassFragment {
            return MyScheduledClassFragment()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfo = UserInfo.getInstance(activity)
        // Listeners and the first load run only on a newly inflated binding; a reused view keeps
        // its list and listeners.
        if (!isAlreadyCreated) {
            initUi(view)
            onRefresh()
        }
    }


    /**
     * Starts a fresh, non-paged load, so the list is replaced on success. Passing "" removes the
     * filter.
     */
    private fun filterBaseOnDate(selectedDate: String) {
        this.selectedDate = selectedDate
        getListVirtualClasses(false)
    }


    // Inserts a date header item before each class that starts a new session date
    private fun filterListBaseOnDate(filterList: ArrayList<EducatorScheduleModel>, previousDate: String): ArrayList<EducatorScheduleModel> {
        var lastDate = previousDate
        val arrayList = ArrayList<EducatorScheduleModel>()
        val size = filterList.size
        if (0 != size) {
            for (i in 0 until size) {
                val model = filterList[i]
                // A row is copied as-is if it is not a class row, or if lastDate is non-empty and
                // matches its session_date ignoring case. Otherwise a header comes first. Dates A,
                // A, B with previousDate "" give header A, A, A, header B, B.
                if (!(lastDate == "" || !lastDate.equals(model.session_date, true)) || model.viewType != 1) {

                    arrayList.add(model)
                } else {
                    // Header rows are viewType 2 and carry only the session date shown by the
                    // adapter.
                    val objModel = EducatorScheduleModel(2, "", "", "", "", "", model.session_date,
                            "", "", "", "", "1", "", "", 1)
                    // Moving lastDate here means only the first class of each date gets a header.
                    lastDate = model.session_date
                    arrayList.add(objModel)
                    arrayList.add(model)
                }
            }
        }
        return arrayList
    }

    private fun getLastSyncDate(loadMore: Boolean): String {
        // Load-more continues from the server cursor; a fresh load uses the current device time
        // formatted as yyyy-MM-dd HH:mm:ss.
        return if (loadMore) {
            sync_date
        } else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).
                format(System.currentTimeMillis())

    }

    private fun initUi(view: View) {
        binding.mSwipeLayout.setOnRefreshListener(this)
        setRecyclerView()

        // Closing the tag hides it and reloads without the date filter.
        binding.closeTag.setOnClickListener {
            UIUtil.clickAlpha(it)
            binding.displayTagLay.visibility = View.GONE
            filterBaseOnDate("")
        }
        val header = binding.header
        header.ivNotification.visibility = View.GONE
        header.rlClap.visibility = View.GONE
        header.rightIcon.visibility = View.VISIBLE
        header.rightIcon.setImageResource(R.drawable.ic_calendar_black)

        header.rightIcon.setOnClickListener {
            UIUtil.clickAlpha(it)
            showDatePicker()
        }
        // Requires the host activity to be a HomeScreen, or the cast throws ClassCastException.
        header.leftIcon.setOnClickListener {
            (activity as HomeScreen).openDrawer()
        }
        header.headertext.setText(R.string.my_classes)
    }

    /**
     * Removes any click handler on the tag and tints its background only when it is a
     * GradientDrawable. It then shows the readable date in quotes after the displaying-result
     * text.
     */
    private fun setDisplayTagVisibility(selectedDate: String) {
        binding.displayTagLay.setOnClickListener(null)
        val drawable = binding.displayTagLay.background
        when (drawable) {
            is GradientDrawable -> drawable.setColor(Color.parseColor("#dff5fe"))
        }
        binding.displayTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                requireActivity(), R.drawable.ic_tag_icon), null, null, null)

        val tag = getString(R.string.displaying_result) + " \"" + selectedDate + "\""
        binding.displayTag.text = tag
        binding.displayTagLay.visibility = View.VISIBLE
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isAlreadyCreated = true

        // The binding outlives the view so the list and scroll state survive. The flag is reset
        // only when a new binding is inflated.
        if (!::binding.isInitialized) {
            binding = FragmentMyScheduledClassBinding.inflate(inflater, container, false)
            isAlreadyCreated = false
        }
          return binding.root
    }

    private fun parseResponse(response: String, loadMore: Boolean) {
        try {
            val jsonObject = JSONObject(response)

            // Read first with optString, so the cursor is updated (to "" if absent) even when
            // parsing later fails.
            sync_date = jsonObject.optString("sync_date")
            // "result" is required, and so is "id" on each item. A missing one throws before
            // addAll, so the whole page is dropped.
            val jsonArray = jsonObject.getJSONArray("result")
            // This local list shadows the field; it holds only the rows from this page.
            val arrayList = ArrayList<EducatorScheduleModel>()
            var lastDate = ""
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val id = obj.getString("id")
                val title = obj.optString("title")
                val workshop_id = obj.optString("workshop_id")
                val description = obj.optString("description")
                val session_name = obj.optString("session_name")
                val session_date = obj.optString("session_date")
                val start_time = obj.optString("start_time")
                val dialog_id = obj.optString("dialog_id")
                val grade_name = obj.optString("grade_name")
                val end_time = obj.optString("end_time")
                val source_stream = obj.optString("source_stream")
                val meeting_id = obj.optString("meeting_id")
                val zoom_pwd = obj.optString("zoom_pwd")
                val class_status = obj.optInt("class_status")
                val hostEmail = obj.optString("zoom_id", "")


                // Every parsed item becomes a class row (viewType 1). Fields other than id default
                // to empty or 0 when absent.
                val e = EducatorScheduleModel(1, id, title, workshop_id, description, session_name, session_date, start_time, dialog_id, grade_name, end_time, source_stream,
                        meeting_id, zoom_pwd, class_status, hostEmail)
                arrayList.add(e)
            }
            // On load-more, the date of the last row already shown seeds the header logic. A page
            // that continues the same date therefore gets no duplicate header.
            if (loadMore && this.arrayList.size > 0) {
                lastDate = this.arrayList[this.arrayList.size - 1].session_date

            }

            val list = filterListBaseOnDate(arrayList, lastDate)

            this.arrayList.addAll(list)

            // The count includes header rows, so one page of 50 classes alone already reaches the
            // limit.
            if (loadMore && this.arrayList.size < 50) {
                isMoreRecord = false
            }
            arrayList.clear()
            showEmpty(this.arrayList)

            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            showEmpty(this.arrayList)
            mAdapter.notifyDataSetChanged()
            (requireActivity() as BaseActivity).showError(false, getString(R.string.error), null)
        }

    }

    private fun setRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        mAdapter = EducatorClassSchoolAdapter(arrayList, object : OnRecyclerViewClickType {
            override fun onClick(position: Int, viewId: View, type: Int) {


            }

            override fun onLongClick(position: Int, view: View) {
                UIUtil.clickAlpha(view)
                // Converts the tapped row into a SchoolClassModel for the attendance screen. Start
                // and end date are both session_date, and duration is the minute difference
                // between start and end time on that date.
                var data = arrayList.get(position)

                var classData = SchoolClassModel()
                // toInt throws NumberFormatException when the id is not numeric.
                classData.id = data.id.toInt()
                classData.class_end_date = data.session_date
                classData.class_end_time = data.endtime
                classData.class_start_date = data.session_date
                classData.class_time = data.session_time
                classData.source_type = getSourceType(data.sourceType)
                classData.duration = TimeUtils.getDifferenceinMinutes(data.session_date, data.session_date, data.session_time, data.endtime).toString()
                classData.meeting_no = data.meetingId
                classData.zoom_pass = data.meetingPass


                val intent = Intent(activity, AttendanceOnlineClass::class.java)

                intent.putExtra("object", classData)
                startActivity(intent)
                // The !! makes this throw if the fragment is already detached when the long press
                // arrives.
                activity!!.overridePendingTransition(R.anim.left_in, R.anim.left_out)

            }

            // Builds the same SchoolClassModel as the long press and then opens the class by its
            // source type, compared ignoring case.
            override fun onClick(position: Int, v: View) {
                UIUtil.clickAlpha(v)
                var data = arrayList.get(position)
                var classData = SchoolClassModel()
                classData.id = data.id.toInt()
                classData.class_end_date = data.session_date
                classData.class_end_time = data.endtime
                classData.class_start_date = data.session_date
                classData.class_time = data.session_time
                classData.source_type = getSourceType(data.sourceType)
                classData.duration = TimeUtils.getDifferenceinMinutes(data.session_date, data.session_date, data.session_time, data.endtime).toString()
                classData.meeting_no = data.meetingId
                classData.zoom_pass = data.meetingPass



                if (data.sourceType.equals("zoom", true)) {
                    // Zoom classes start ZoomActivity as host, with the meeting id sent under the
                    // url key plus the host email and class id.
                    startActivity(Intent(activity, ZoomActivity::class.java).putExtra("IS_HOST", true)
                            .putExtra("url", data.meetingId)
                            .putExtra("host_email", data.hostEmail)
                            .putExtra("id", classData.id))
                } else if (data.sourceType.equals("snapslate", true)) {
                    (activity as SchoolClassOnlineList).gyanSetu(classData)
                } else {
                    (activity as SchoolClassOnlineList).openGoogleMeet(classData)
                }
            }
        })
        binding.recyclerView.adapter = mAdapter
        // Roles come from the stored user info; userInfo must be set earlier in onViewCreated, or
        // the !! throws.
        mAdapter.setRoleIds(userInfo!!.getRoleID())
        binding.recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Fetches the next page only when the class row count is an exact multiple of 50,
                // nothing else is loading, and the server has not signalled the end.
                if (isMoreRecord && !isLoading && arrayList.count { it.viewType == 1 } % 50 == 0) {
                    getListVirtualClasses(true)
                }
            }
        })

    }

    /**
     * Maps the source name, ignoring case, to the numeric source_type SchoolClassModel uses:
     * "ZOOM" gives 1, "SnapSlate" gives 2, and anything else, including "", gives 3.
     */
    private fun getSourceType(sourceType: String): Int {
        return if (sourceType.equals("Zoom", true)) {
            1
        } else if (sourceType.equals("snapslate", true)) {
            2
        } else {
            3
        }
    }

    private fun showDatePicker() {
        // Get Current Date
        val c = Calendar.getInstance()
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        val mMonth = c.get(Calendar.MONTH)
        val mYear = c.get(Calendar.YEAR)

        picker = DatePickerDialog(requireActivity(),
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    var selectedDate = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                    filterBaseOnDate(selectedDate)
                    // The tag shows a reformatted date, while the request uses the unpadded
                    // string.
                    val dateStr = TimeUtils.getReadableMonthFirstFormatDashedDate(selectedDate)
                    setDisplayTagVisibility(dateStr)
                }, mYear, mMonth, mDay)
        picker?.show()
    }

    private fun showEmpty(arrayList: java.util.ArrayList<EducatorScheduleModel>) {
        // The no-data view shows only when the whole list, including headers, is empty.
        binding.tvNoChat.visibility = if (arrayList.size == 0) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isDestroy = true
    }

    fun getListVirtualClasses(loadMore: Boolean) {
        // A filtered result is treated as a single page, so load-more is ignored while a date is
        // selected.
        if (loadMore && !selectedDate.equals("")) return


        // Blocks onLoadMore from firing a second request until this one returns.
        isLoading = true
        if (loadMore) {
            binding.downLoader.visibility = View.VISIBLE
        } else {
            binding.mSwipeLayout.isRefreshing = true

        }
        // Loaders are reset and isLoading cleared before the isAdded check, so the next request
        // can start even if this result is discarded.
        val apiRequest = ApiRequest(requireActivity()) { flag, response ->
            binding.mSwipeLayout.isRefreshing = false
            binding.downLoader.visibility = View.GONE
            isLoading = false
            if (!isAdded) return@ApiRequest
            if (flag) {

                try {
                    val jsonObject = JSONObject(response)
                    // Error codes 200 and 109 both count as success; any other code shows the
                    // server message, and getString throws if message is absent.
                    if (jsonObject.optInt("error_code") == 200 || jsonObject.optInt("error_code") == 109) {
                        // The old list is cleared only after a successful response, so a failed
                        // refresh keeps the previous rows.
                        if (!loadMore) arrayList.clear()
                        SnapLog.print(response)
                        parseResponse(response, loadMore)
                    } else (requireActivity() as BaseActivity).showError(false, jsonObject.getString("message"), null)

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    (requireActivity() as BaseActivity).showError(false, getString(R.string.error), null)
                }
            } else (requireActivity() as BaseActivity).showError(false, getString(R.string.error), null)
        }
        // The cursor from getLastSyncDate and the current filter, where "" means all dates, go
        // with the user id.
        apiRequest.listEducatorClasses(loadMore, "" + userInfo!!.getUserID(), getLastSyncDate(loadMore), userInfo!!, selectedDate)
    }

    override fun onRefresh() {
        // When offline the spinner is stopped and no request is sent, so the current list stays as
        // it is.
        if (Connectivity.isNetworkAvailable(activity)) {
            getListVirtualClasses(false)
        } else binding.mSwipeLayout.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Rebinds all rows on return to the screen; mAdapter is assigned in setRecyclerView, which
        // the first onViewCreated calls.
        mAdapter.notifyDataSetChanged()
    }


}
