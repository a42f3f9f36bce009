/*
 * Shows a paged, pull-to-refresh list of activity logs for the club whose ActivityLog comes in the
 * fragment arguments. Each load goes through HomeViewModel.clubList, and the results come back
 * through its LiveData fields. The observers merge each result into the view model's data list,
 * which logsData() returns and which the adapter is handed on every setData call. The isLoading
 * observer keeps isRefreshing in step with the loads, and isRefreshing together with
 * hasLoadMoreDone gates the endless-scroll and "view more" paging. Tapping a row opens
 * ActivityDetailsScreen with request code 1, and onActivityResultCallback applies the removal or
 * edit made there to the shared list.
 */
package com.zalriren.snaphomework.workshop.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.FragClubActivityBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.home.vm.HomeViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling

class FragClubActivity : Fragment(R.layout.frag_club_activity), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the list it holds and the
     * loading state belong to this fragment's view model store.
     */
    internal val mHomeViewModel by lazy {
        val factory = HomeViewModel.HViewModelFactory(requireActivity().application)
        ViewModelProvider(this, factory).get(HomeViewModel::class.java)
    }
    internal val userInfo: UserInfo by lazy {
        UserInfo.getInstance(SnapApplication.getContext())
    }
    /**
     * Copied from the view model's isLoading in the observer, so it is true while a load is in
     * flight.
     */
    internal var isRefreshing = false
    /**
     * Set when the fragment is constructed, so taps within the first second after that are ignored
     * too.
     */
    internal var mClickTime = System.currentTimeMillis()
    /**
     * Created on first use in setAdapter and built around logsData(), the same list the observers
     * add to and remove from.
     */
    private val mActivityAdapter: SnapActivityAdapter by lazy {
        SnapActivityAdapter(requireContext(),
                BaseActivity.size,
                UserInfo.getInstance(requireContext()),
                object : SnapActivityAdapter.OnItemClickListener {
                    override fun onItemClicked(log: ActivityLog?, position: Int, collapsePosition: Int) {
                        // Debounce: a tap counts only if at least 1000 ms have passed since the
                        // last accepted one, and only an accepted tap moves mClickTime.
                        if (Math.abs(System.currentTimeMillis() - mClickTime) >= 1000) {
                            mClickTime = System.currentTimeMillis()
                            try {
                                val params = (requireActivity() as BaseActivity).mUserAnalyticData.eventParams
                                // When log is null, both analytics values and the Log_ID extra
                                // fall back to 1.
                                params.putInt("activity_id", log?.id ?: 1)
                                params.putInt("activity_type", log?.activity_type ?: 1)
                                (requireActivity() as BaseActivity).mFirebaseAnalytics.logEvent("ClubActivityItemClicked", params)

                                if (Connectivity.isNetworkAvailable(requireContext())) {
                                    //update the status for particular post
                                    if (log?.read_status == 0 && log.user_id != userInfo.userID && userInfo.roleID != 2 && userInfo.roleID != 9) {
                                        // The read flag is marked only for unread logs written by
                                        // another user and for roles other than 2 and 9. It is set
                                        // on the shared object before the status request goes out.
                                        log.read_status = 1
                                        ApiRequest.updateReadStatus(requireActivity(), log, userInfo,
                                                HomeScreen.getParentStudentId(userInfo), HomeScreen.getStudentName(userInfo))
                                    }
                                    val intent = Intent(requireActivity(), ActivityDetailsScreen::class.java)
                                    intent.putExtra("activity_log", log)
                                    intent.putExtra("is_educator_activity", true)
                                    intent.putExtra("Log_ID", log?.id ?: 1)
                                    intent.putExtra("position", position)
                                    // A collapsePosition of 2000000 is handled apart from the
                                    // rest: the screen gets -1 as its nested position plus the
                                    // IS_TAKE_CHALLANGE flag.
                                    if (collapsePosition == 2000000) {
                                        intent.putExtra("collapse_item_position", -1)
                                        intent.putExtra("IS_TAKE_CHALLANGE", true)
                                    } else {
                                        intent.putExtra("collapse_item_position", collapsePosition)
                                    }
                                    (requireActivity() as BaseActivity).launchActivityForResult(intent, 1)
                                    requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                                } else {
                                    ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false)
                                }

                            } catch (e: Exception) {
                                // Any exception in the click handling is printed and dropped, so
                                // nothing after the failing call runs for that tap.
                                e.printStackTrace()
                            }
                        }
                    }
                },
                logsData())
    }
    /**
     * Filled from the "activity_log" argument in onViewCreated; its id selects which club's logs
     * are requested.
     */
    private lateinit var activityLog: ActivityLog
    private lateinit var _binding: FragClubActivityBinding
    /**
     * Holds the "view more" label while a load that it started is pending. The isLoading observer
     * restores its text and clears the reference once the load ends.
     */
    private var mViewMore: SnapTextView? = null

    /**
     * False from the moment a further page is asked for until the posted reset in a data observer
     * runs, so scrolling cannot start a second page load meanwhile.
     */
    internal var hasLoadMoreDone = true
    internal fun activityLog(showLoading: Boolean = false) {
        // isRefreshing mirrors the view model's loading state, so no further page is asked for
        // while a load runs. A fresh load goes ahead: the view model cancels the running one.
        if (isRefreshing && showLoading) return
        val request = BaseRequest(userInfo)
        request.paramsMap["data[role_id]"] = userInfo.roleID.toString()
        request.paramsMap["data[user_id]"] = userInfo.userID.toString()
        request.paramsMap["data[activity_id]"] = activityLog.id.toString()
        request.paramsMap["data[limit]"] = "15"
        request.paramsMap["data[type]"] = "4"
        // The last argument is true only while a "view more" load is pending. Each request asks
        // for 15 items of type 4 for the current role, user and club activity.
        mHomeViewModel.clubList(4, request, showLoading, false, mViewMore != null)
    }


    /**
     * Linear scan that returns the index of the first log with a matching id, or -1 when no log
     * matches or the list is empty.
     */
    private fun getActivityPosition(activityId: Int): Int {
        for (i in logsData().indices) {
            if (activityId == logsData()[i].id) {
                return i
            }
        }
        return -1
    }

    /**
     * Clears every loading indicator, then hides the empty screen and removes its background.
     */
    private fun hideLoader() {
        isRefreshing = false
        _binding.mSwipeLayout.isRefreshing = false
        _binding.downLoader.visibility = View.GONE
        _binding.emptyLayout.emptyScreen.visibility = View.GONE
        _binding.emptyLayout.emptyScreen.setBackgroundResource(0)
    }

    private fun logsData() = mHomeViewModel.data

    /**
     * Builds the offline/error screen with a bold, black, enlarged header, a blank line, the
     * message, and a retry button. Code 200 stands for "offline" here: onRefresh passes it, and
     * the header keeps the no-connection text.
     */
    private fun noInternetAvailable(error_code: Int, mString: String?) {

        var mainstr = ""
        var size = 0.0f
        var mMessage = mString
        _binding.emptyLayout.emptyheader.visibility = View.VISIBLE
        _binding.emptyLayout.addNew.visibility = View.GONE
        _binding.emptyLayout.emptydetail.visibility = View.GONE
        _binding.emptyLayout.emptyScreen.visibility = View.VISIBLE
        _binding.emptyLayout.imageView.visibility = View.INVISIBLE
        _binding.emptyLayout.imageView.layoutParams.height = BaseActivity.size.getSize(340)
        _binding.emptyLayout.imageView.layoutParams.width = _binding.emptyLayout.imageView.layoutParams.height
        _binding.emptyLayout.emptyScreen.setBackgroundResource(R.drawable.ic_no_internet)
        _binding.emptyLayout.emptyheader.visibility = View.INVISIBLE
        mainstr = getString(R.string.no_internet_connection)
        val notConnected = getString(R.string.you_are_not_connected_to_internet)

        // Header scale by code. 200 gives 1.5 with the not-connected message. 1000 gives 1.0 with
        // a single space as the header. 1003 gives "Alert", and any other code gives its own
        // number, so 500 shows "500" at 2.5.
        if (error_code != 200) {
            size = 2.5f
        } else {
            size = 1.5f
        }
        if (error_code != 200) {
            if (error_code == 1000) {
                size = 1.0f
                mainstr = " "
            } else {
                if (error_code == 1003) {
                    mainstr = String.format("Alert", "")
                } else {
                    mainstr = "" + error_code
                }
            }
        } else {
            mMessage = notConnected
        }
        try {
            // All three spans cover only the header text, so the message appended after the two
            // newlines keeps the default style.
            val mSpannable = SpannableString(mainstr)
            mSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, mSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpannable.setSpan(RelativeSizeSpan(size), 0, mSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpannable.setSpan(ForegroundColorSpan(Color.BLACK), 0, mSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val mMainstring = SpannableStringBuilder(mSpannable)
            mMainstring.append("\n\n").append(mMessage)
            _binding.emptyLayout.emptydetail.text = mMainstring
            _binding.emptyLayout.addNew.text = getString(R.string.retry)
            _binding.emptyLayout.addNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            _binding.emptyLayout.addNew.layoutParams.width = BaseActivity.size.getSize(400)
            _binding.emptyLayout.addNew.background = ContextCompat.getDrawable(requireContext(), R.drawable.white_round_corner_blue_rect)
            _binding.emptyLayout.emptydetail.visibility = View.VISIBLE
            _binding.emptyLayout.addNew.visibility = View.VISIBLE
            // Retry puts the button back in its dotted, full-width style and hides the error
            // screen before reloading through onRefresh.
            _binding.emptyLayout.addNew.setOnClickListener {
                _binding.emptyLayout.emptyScreen.setBackgroundResource(0)
                _binding.emptyLayout.addNew.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                _binding.emptyLayout.addNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.lightGraycolor))
                _binding.emptyLayout.addNew.background = ContextCompat.getDrawable(requireContext(), R.drawable.doted_rectangle)
                _binding.emptyLayout.emptyScreen.visibility = View.GONE
                _binding.mSwipeLayout.isRefreshing = true
                onRefresh()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAdapter() {
        val mLayoutManager = LinearLayoutManager(requireActivity())
        _binding.mRecyclerView.layoutManager = mLayoutManager
        _binding.mRecyclerView.adapter = mActivityAdapter
        // Keeps up to 50 off-screen rows cached before their views are reused.
        _binding.mRecyclerView.setItemViewCacheSize(50)
        // A "view more" tap turns its label into a disabled loading text and remembers it in
        // mViewMore. This makes activityLog send true as the last argument to clubList.
        mActivityAdapter.setOnViewMoreListener(object : SnapActivityAdapter.OnViewMoreListener {
            override fun viewMore(view: SnapTextView?, position: Int) {
                if (Connectivity.isNetworkAvailable(requireContext())) {
                    view?.isClickable = false
                    view?.setText(R.string.loading)
                    hasLoadMoreDone = false
                    mViewMore = view
                    activityLog(true)
                } else {
                    ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false)
                }
            }
        })
        _binding.mRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // A further page is asked for only when the view model reports more than one page,
                // no load is running, and the previous page has been merged.
                if (mHomeViewModel.totalPage > 1 && !isRefreshing && hasLoadMoreDone) {
                    hasLoadMoreDone = false
                    activityLog(true)
                }
            }
        })

        _binding.mSwipeLayout.setOnRefreshListener(this)
        // The spinner is shown and the first load starts here, so onViewCreated must set
        // activityLog before it calls setAdapter.
        _binding.mSwipeLayout.isRefreshing = true
        onRefresh()
    }


    private fun setObservers() {
        // Receives one updated log. The log replaces the entry with the same id, or is appended
        // when no entry has that id.
        mHomeViewModel.mClassUpdates.observe(viewLifecycleOwner, {
            it?.let { log ->
                val index = getActivityPosition(log.id)
                if (index > -1) {
                    logsData()[index] = log
                    val holder = _binding.mRecyclerView.findViewHolderForAdapterPosition(index)
                    if (holder is SnapActivityAdapter.CollapseViewHolder) {
                        // Only the new tail is added to a visible nested list. If the holder shows
                        // 3 items and the log now has 8, items 3 to 7 are added.
                        holder.adapter.addAll(log.moreActivites!!.subList(holder.adapter.size(), log.moreActivites!!.size))
                    } else {
                        mActivityAdapter.setData(logsData())
                    }
                } else {
                    logsData().add(log)
                    mActivityAdapter.setData(logsData())
                }

                // Once an expanded log has at most one page, the "view more" label is hidden. For
                // errorCode 205 the premiumCard in the label's parent is shown as well.
                if (log.totalPage <= 1 && log.isExpand) {
                    mViewMore?.visibility = View.GONE
                    val parent = mViewMore?.parent
                    if (parent != null && log.errorCode == 205) {
                        val gridView = parent as View
                        gridView.findViewById<CardView>(R.id.premiumCard).visibility = View.VISIBLE
                    }
                }
                //Clear data after adding in adapter
                mHomeViewModel.mClassUpdates.postValue(null)
                // The reset is posted to the recycler view, so it runs after the work already
                // queued. Load-more callbacks raised before then still see false.
                _binding.mRecyclerView.post {
                    hasLoadMoreDone = true
                }
                if (logsData().size == 0) {
                    showEmptyLayout()
                }
            }
        })

        // Appends a page of logs to the shared list. The value is then posted back to null so that
        // the same page is not merged again, and the let block skips the null.
        mHomeViewModel.mData.observe(viewLifecycleOwner, {
            it?.let { logs ->
                logsData().addAll(logs)
                mActivityAdapter.setData(logsData())
                mHomeViewModel.mData.postValue(null)
                _binding.mRecyclerView.post {
                    hasLoadMoreDone = true
                }
                if (logsData().size == 0) {
                    showEmptyLayout()
                }
            }
        })

        // Loading with rows already present shows the small bottom loader; loading with an empty
        // list shows the swipe spinner. When loading ends, any pending "view more" label is
        // restored and all loaders are hidden.
        mHomeViewModel.isLoading.observe(viewLifecycleOwner, {
            it?.let { isRefreshing ->
                this.isRefreshing = isRefreshing
                if (isRefreshing) {
                    if (logsData().size > 0) {
                        _binding.downLoader.visibility = View.VISIBLE
                    } else {
                        _binding.mSwipeLayout.isRefreshing = isRefreshing
                    }
                } else {
                    mViewMore?.let {
                        it.isClickable = true
                        it.setText(R.string.view_more_activities)
                        mViewMore = null
                    }
                    hideLoader()
                }
            }
        })

        mHomeViewModel.mErrorResponse.observe(viewLifecycleOwner, {
            // Errors are shown only while the list is empty. The error screen appears when
            // ErrorHandling.checkForceError returns false.
            if (it != null && logsData().isEmpty()) {
                if (!ErrorHandling.checkForceError(it.error_code, requireActivity() as BaseActivity, it.status, it.message)) {
                    noInternetAvailable(it.error_code, it.message)
                }
            }
        })
    }

    private fun showEmptyLayout() {
        // The placeholder is given to the adapter in its own one-item list, so logsData() stays
        // empty and the next setData(logsData()) replaces it.
        var log = ActivityLog()
        log.is_service_status = 1
        log.activity_type = 10000
        mActivityAdapter.setData(arrayListOf(log))
    }

    /**
     * Handles results that the host forwards for request code 1. A position comes with a nested
     * index that defaults to -1 when the extra is missing.
     */
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras
            val mPosition = extras!!.getInt("position")
            val collapsePosition = data.getIntExtra("collapse_item_position", -1)
            // A non-negative position with no nested index means a top-level row was deleted on
            // the details screen, so that row is removed.
            if (mPosition >= 0 && collapsePosition < 0) {
                logsData().removeAt(mPosition)
                mActivityAdapter.setData(logsData())
            } else {
                val activityLog = logsData()[mPosition]
                activityLog.moreActivites!!.removeAt(collapsePosition)
                val holder = _binding.mRecyclerView.findViewHolderForAdapterPosition(mPosition)
                if (holder is SnapActivityAdapter.CollapseViewHolder) {
                    holder.adapter.notifyItemRemoved(collapsePosition)
                } else {
                    // When exactly one nested log is left, it is inserted into the main list at
                    // mPosition and its parent moves down one place with moreActivites set to
                    // null. With children [a, b] at position 4 and b removed, a goes to 4 and the
                    // parent to 5.
                    when (activityLog.moreActivites!!.size) {
                        in 1..1 -> {
                            val arrayList = ArrayList<ActivityLog>()
                            arrayList.addAll(activityLog.moreActivites!!)
                            activityLog.moreActivites = null
                            logsData().addAll(mPosition, arrayList)
                            mActivityAdapter.setData(logsData())
                        }
                        else -> {
                            mActivityAdapter.setData(logsData())
                        }
                    }
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
            // A cancelled result that carries an edited log puts it back in place of the top-level
            // or nested entry it came from.
            val extras = data.extras
            val position = extras!!.getInt("position")
            val collapsePosition = data.getIntExtra("collapse_item_position", -1)
            val activityLog: ActivityLog = data.getParcelableExtra("activity_log")!!
            if (position >= 0 && collapsePosition < 0) {
                logsData()[position] = activityLog
                mActivityAdapter.setData(logsData())
            } else {
                val logs = logsData()[position]
                logs.moreActivites!![collapsePosition] = activityLog
                mActivityAdapter.setData(logsData())
            }
        }
    }

    override fun onRefresh() {
        //check internet is available or not
        if (!Connectivity.isNetworkAvailable(requireContext())) {
            hideLoader()
            if (logsData().isEmpty()) {
                noInternetAvailable(200, "")
            } else {
                ShowDialog(requireContext()).disPlayDialog(R.string.no_activity_available, false, false)
            }
        } else {
            // The shared list is emptied and the empty list is pushed to the adapter before the
            // reload, so the first page is merged into an empty list.
            logsData().clear()
            mActivityAdapter.setData(logsData())
            activityLog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a missing "activity_log" argument throw. The argument must be read before
        // setAdapter, whose first refresh reads activityLog.id, and the observers are registered
        // before that first load is started.
        activityLog = requireArguments().getParcelable("activity_log")!!
        _binding = FragClubActivityBinding.bind(view)
        setObservers()
        setAdapter()
    }
}
