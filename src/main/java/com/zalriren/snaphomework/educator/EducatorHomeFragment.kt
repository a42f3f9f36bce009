/*
 * Drives the educator home feed. It keeps a paged list of activity logs inside HomeViewModel's own
 * data list, asks the view model for pages, and reacts to its LiveData streams (pages, single-log
 * updates, loading state, errors, rating-card signal) by changing that list and passing it back to
 * SnapActivityAdapter. A post returned from EducatorCreateActivity is inserted at the top as an
 * unsent row, and updateProgress then moves it through upload progress, failure, or a success
 * animation. Every online refresh also puts unsent rows from the local database at the top.
 * onViewCreated must bind the view before setHeader, setAdapter and setObservers run, because all
 * three use binding.
 */
package com.zalriren.snaphomework.educator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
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
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.accountrecovery.AccountRecovery
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.databinding.FragmentHomeNewBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.BaseHomeFragment
import com.zalriren.snaphomework.home.vm.HomeViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.TeacherUnsentInfo
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EducatorHomeFragment : BaseHomeFragment(R.layout.fragment_home_new), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created lazily because requireActivity() only works once the fragment is attached. It is
     * scoped to this fragment, so its data list, and therefore the feed, outlives a recreated
     * view.
     */
    private val mHomeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this, HomeViewModel.HViewModelFactory(requireActivity().application)).get(HomeViewModel::class.java);
    }
    /**
     * Assigned in onViewCreated. Any use before that throws, because the property is lateinit.
     */
    lateinit var binding: FragmentHomeNewBinding;
    /**
     * Time of the last accepted item click. It starts at creation time, so taps in the first
     * second after the fragment is built are ignored too.
     */
    var mClickTime = System.currentTimeMillis();
    /**
     * The adapter is built on first use around the view model's list. Item clicks are limited to
     * one per 1000 ms and dropped while the floating menu is open. For example, after a click is
     * accepted at 5000 ms, a tap at 5600 ms is ignored and one at 6000 ms opens the detail screen.
     */
    private val mActivityAdapter: SnapActivityAdapter by lazy {
        val adapter = SnapActivityAdapter(mActivityContext, BaseActivity.size, userInfo, object : SnapActivityAdapter.OnItemClickListener {
            override fun onItemClicked(activtyLog: ActivityLog?, position: Int, id: Int) {
                // Because of Math.abs, a clock that jumped back by 1000 ms or more also counts as
                // enough time passed.
                if (Math.abs(System.currentTimeMillis() - mClickTime) >= 1000) {
                    mClickTime = System.currentTimeMillis();
                    if (!binding.menu.isOpened) {
                        activtyLog?.let { mActivityContext.launchDetailActivity(it, position, id, mActivityAdapter) }
                    }
                }
            }
        }, logsData());
        return@lazy adapter;
    }
    /**
     * These three flags are passed to clubList as one combined "filtered" flag. showEmptyLayout
     * also reads isLike and isBookmark to choose which empty message to show.
     */
    private var isBookmark: Boolean = false;
    private var isLike: Boolean = false;
    private var isFilter: Boolean = false;
    /**
     * Mirrors the view model's isLoading value. While it is true, activityLog returns without
     * sending a request and scroll paging is skipped.
     */
    var isRefreshing = false;

    private var tag_id: Int = 0;
    /**
     * Scroll paging only runs while this is 0.
     */
    private var selecteddateFilter: Long = 0;
    /**
     * Prevents page requests from overlapping. It is set false when a page or "view more" request
     * starts. It goes back to true through mRecyclerView.post, so the reset happens only after the
     * new data has been handed to the adapter.
     */
    private var hasLoadMoreDone = true;

    /**
     * The "view more" label whose request is running. A non-null value tells clubList this is an
     * expand request. The isLoading observer restores its text and clears it when loading ends.
     */
    private var mViewMore: SnapTextView? = null;

    /**
     * Sends one feed request of 15 items for ACTIVITY_TYPE with the user's role and id. showSheet
     * is true for paging and "view more". If the account still needs approval, the list is emptied
     * and the approval screen is shown first, but the request is still sent unless a load is
     * already running.
     */
    fun activityLog(showSheet: Boolean = false) {
        if (mActivityContext.contactForApproval()) {
            hideLoader();
            approvalLayout();
        }
        // Blocks a second request while one is in flight. The caller's state, such as a "loading"
        // view-more label, is left for the running request's isLoading update to reset.
        if (isRefreshing) return;
        val request: BaseRequest = BaseRequest(userInfo);
        request.paramsMap.put("data[role_id]", "${userInfo.getRoleID()}");
        request.paramsMap.put("data[user_id]", "${userInfo.getUserID()}");
        request.paramsMap.put("data[limit]", "15");
        request.paramsMap.put("data[type]", "$ACTIVITY_TYPE");
        mHomeViewModel.clubList(ACTIVITY_TYPE, request, showSheet, isFilter || isBookmark || isLike, mViewMore != null);
    }

    /**
     * Empties the shared list and the adapter, then fills the empty screen with the school image
     * and the first message from getCommonMessages. The second argument is true only for role ids
     * 9 and 2.
     */
    private fun approvalLayout() {
        logsData().clear();
        mActivityAdapter.setData(logsData());
        val emptyLay = binding.emptyLay;
        emptyLay.imageView.setImageResource(R.drawable.school);
        emptyLay.imageView.setBackgroundColor(0);
        emptyLay.emptyScreen.visibility = View.VISIBLE;
        emptyLay.addNew.visibility = View.GONE;
        emptyLay.emptyheader.setTextSize(BaseActivity.size.getFontSize(60f));
        val commonMessages = mActivityContext.getCommonMessages(false, userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2, false);
        emptyLay.emptyheader.text = commonMessages[0].title;
        emptyLay.emptydetail.text = commonMessages[0].description;
    }

    /**
     * Hides the header's right icon, the clap area and the floating create buttons together.
     */
    private fun changeAccountResetUI() {
        binding.header.rightIcon.visibility = View.GONE;
        binding.header.rlClap.visibility = View.GONE;
        binding.floatingButtons.visibility = View.GONE;
    }

    /**
     * Registers all view-model observers against viewLifecycleOwner, so they stop with the view.
     * Each data observer posts null after handling a value. Since LiveData hands its latest value
     * to a new observer, this stops a recreated view from applying the same update twice, and the
     * `it?.let` guards skip those nulls.
     */
    @SuppressLint("SetTextI18n")
    private fun setObservers() {
        userInfo.mUserUpdate.observe(viewLifecycleOwner, mUserObserver);
        mHomeViewModel.mClassUpdates.observe(viewLifecycleOwner, Observer {
            it?.let { log ->
                val position = getActivityPosition(log.id);
                checkLowMemory()
                if (position > -1) {
                    logsData()[position] = log;
                    val mViewholder = mRecyclerView?.findViewHolderForAdapterPosition(position);
                    // When the row is an expanded group already on screen, only the nested
                    // activities it lacks are appended. For example, an inner adapter holding 5
                    // and a log with 8 takes subList(5, 8), which is 3 items. The inner adapter
                    // must not hold more than the log, or subList throws.
                    if (mViewholder is SnapActivityAdapter.CollapseViewHolder) {
                        mViewholder.adapter.addAll(log.moreActivites.subList(mViewholder.adapter.size(), log.moreActivites.size))
                    } else {
                        mActivityAdapter.setData(logsData())
                    }
                } else {
                    logsData().add(log);
                    mActivityAdapter.setData(logsData());
                }
                // When the expanded log has no further pages, the view-more label is hidden. An
                // errorCode of 205 also reveals the premiumCard in the label's parent. This only
                // runs while mViewMore is still set, that is, before the isLoading observer has
                // cleared it.
                if (log.totalPage <= 1 && log.isExpand) {
                    mViewMore?.visibility = View.GONE;
                    var mParent = mViewMore?.parent;
                    if (mParent != null && log.errorCode == 205) {
                        (mParent as View).findViewById<CardView>(R.id.premiumCard).visibility = View.VISIBLE;
                    }
                }
                mHomeViewModel.mClassUpdates.postValue(null);
                mRecyclerView?.post { hasLoadMoreDone = true };
                if (logsData().size == 0) {
                    showEmptyLayout();
                }
            }
        })

        // A fetched page is appended to the end, after any unsent rows that getUnSentData put at
        // the top.
        mHomeViewModel.mData.observe(viewLifecycleOwner, Observer {
            it?.let { res ->
                logsData().addAll(res);
                mActivityAdapter.setData(logsData());
                mHomeViewModel.mData.postValue(null);
                mRecyclerView?.post { hasLoadMoreDone = true };
                if (logsData().size == 0) {
                    showEmptyLayout();
                }
            }
        })

        // The rating card is only offered on the ACTIVITY_TYPE 4 feed, and the flag is reset only
        // in that case.
        mHomeViewModel.mShowRatingCard.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                if (ACTIVITY_TYPE == 4) {
                    addRatingCard();
                    mHomeViewModel.mShowRatingCard.postValue(false);
                }
            }
        })

        // While loading, the bottom spinner is shown if rows already exist, and the
        // pull-to-refresh spinner otherwise. When loading ends, a pending view-more label gets its
        // text and clickability back and is released, then all loaders are hidden.
        mHomeViewModel.isLoading.observe(viewLifecycleOwner, Observer {
            it?.let { loading ->
                isRefreshing = loading;
                if (loading) {
                    if (logsData().size > 0) {
                        binding.downLoader.visibility = View.VISIBLE;
                    } else {
                        binding.mSwipeLayout.isRefreshing = loading;
                    }
                    return@let;
                }
                mViewMore?.let {
                    it.isClickable = true;
                    it.setText(R.string.view_more_activities);
                    mViewMore = null;
                }
                hideLoader();
            }
        })

        // An error only replaces the screen when the list is empty and checkForceError did not
        // already handle it. With rows present, the existing list stays as it is.
        mHomeViewModel.mErrorResponse.observe(viewLifecycleOwner, Observer {
            it?.let { err ->
                if (logsData().isEmpty() && !ErrorHandling.checkForceError(err.error_code, requireActivity() as BaseActivity, err.status, err.message)) {
                    noInternetAvailable(err.error_code, err.message);
                }
            }
        })
    }

    /**
     * Called by the swipe layout. It logs the analytics event, then does a full refresh.
     */
    override fun onRefresh() {
        mActivityContext.mFirebaseAnalytics.logEvent("FeedsPullToRefresh", mActivityContext.mUserAnalyticData.eventParams)
        refreshActivityList();
    }

    /**
     * An account awaiting approval gets an upgrade dialog instead of the create screens. That
     * dialog is kept in SnapApplication, and the method returns without closing the menu. Both
     * create buttons use request code 102, which onActivityResultCallback sends to setPostingData.
     * Only the assignment option adds the is_assignment extra and logs analytics.
     */
    override fun onClick(v: View) {
        if (mActivityContext.contactForApproval()) {
            mActivityContext.getCommonMessages(false, false, true).apply {
                SnapApplication.mDialogWeakReference = UpgradeDialog(mActivityContext).upgradeNow(this[0].title, this[0].description, false, false, true);
            };
            return;
        }
        binding.menu.close(true);
        when (v.id) {
            R.id.assignment -> {
                (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, EducatorCreateActivity::class.java).putExtra("is_assignment", true), 102);
                mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                mFirebaseAnalytics.logEvent("HomeCreateAssignmentOption", mUserAnalyticData.getEventParams());
            }
            R.id.classupdates -> {
                (requireActivity() as BaseActivity).launchActivityForResult(Intent(mActivityContext, EducatorCreateActivity::class.java), 102);
                mActivityContext.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }

    /**
     * Wires the list and its paging, then starts the first refresh. An item view cache of 50 keeps
     * up to 50 off-screen rows bound, so scrolling back does not rebind them.
     */
    private fun setAdapter() {
        setAdapter(mActivityAdapter, binding.mRecyclerView);
        val layoutManager = LinearLayoutManager(requireActivity());
        mRecyclerView?.layoutManager = layoutManager;
        mRecyclerView?.adapter = mActivityAdapter;
        mRecyclerView?.setItemViewCacheSize(50);
        mActivityAdapter.setOnViewMoreListener(object : SnapActivityAdapter.OnViewMoreListener {
            // When online, the tapped label is shown as loading and made unclickable.
            // hasLoadMoreDone is cleared so scroll paging waits until this request finishes.
            override fun viewMore(textView: SnapTextView?, id: Int) {
                if (Connectivity.isNetworkAvailable(requireContext())) {
                    mViewMore = textView;
                    hasLoadMoreDone = false;
                    mViewMore?.apply {
                        isClickable = false;
                        setText(R.string.loading);
                    }
                    activityLog(true);
                } else {
                    ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false);
                }
            }
        })
        mRecyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Paging needs no date filter, more than one page reported by the view model, no
                // running request, and the previous page already applied. For example, with
                // totalPage 3 the first onLoadMore sends a request. A second one arriving before
                // the data is applied sees hasLoadMoreDone false and does nothing.
                if (selecteddateFilter == 0L && mHomeViewModel.totalPage > 1 && !isRefreshing && hasLoadMoreDone) {
                    hasLoadMoreDone = false;
                    activityLog(true);
                }
            }
        })
        binding.mSwipeLayout.setOnRefreshListener(this);
        // Runs last, so the swipe listener and the adapter are in place before the first load.
        refreshActivityList();
    }

    /**
     * Every list change in this fragment goes directly into the view model's list, and then
     * setData pushes that same list to the adapter.
     */
    override fun logsData(): ArrayList<ActivityLog> {
        return mHomeViewModel.data;
    }

    /**
     * Kept in a field so onDestroyView can remove this exact observer instance.
     */
    private val mUserObserver = Observer<Int> {
        binding.header.headertext.text = userInfo.getUserName();
    }

    /**
     * Hides notifications and shows the user's name. While the floating menu is open, its backdrop
     * turns mostly opaque white. A touch outside the menu closes it.
     */
    override fun setHeader() {
        super.setHeader();
        binding.header.ivNotification.visibility = View.GONE;
        binding.header.headertext.text = userInfo.getUserName();
        binding.menu.setClosedOnTouchOutside(true);
        binding.menu.setOnMenuToggleListener { opened ->
            if (opened) {
                binding.floatingButtons.setBackgroundColor(Color.parseColor("#E6ffffff"));
            } else {
                binding.floatingButtons.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        binding.assignment.setOnClickListener(this);
        binding.classupdates.setOnClickListener(this);
    }

    /**
     * Turns the create screen's result extras into a placeholder row. The row is marked isfailed
     * and carries the unsent info, inserted at index 0, and scrolled into view, so updateProgress
     * can later find it. Missing extras make the `!!` reads throw, and onActivityResultCallback
     * catches that.
     */
    private fun setPostingData(intent: Intent) {
        binding.downLoader.visibility = View.GONE;
        binding.emptyLay.emptyScreen.visibility = View.GONE;
        val activityLog: ActivityLog = ActivityLog();
        val teacherUnsentInfo: TeacherUnsentInfo = TeacherUnsentInfo();
        teacherUnsentInfo.id = intent.extras!!.getInt("id");
        teacherUnsentInfo.userid = 0
        teacherUnsentInfo.activityType = intent.extras!!.getInt("Type");
        // For type 14, school_id comes from the extras and the image list goes into mSnapNotes
        // instead of images.
        if (teacherUnsentInfo.activityType == 14) {
            teacherUnsentInfo.school_id = intent.getIntExtra("school_id", 0);
        } else {
            teacherUnsentInfo.school_id = userInfo.getSchoolID();
        }
        teacherUnsentInfo.status = 0;
        teacherUnsentInfo.duedate = intent.getStringExtra("selectedDate");
        teacherUnsentInfo.description = intent.extras!!.getString("description");
        teacherUnsentInfo.title = intent.getStringExtra("title");
        teacherUnsentInfo.amount = intent.getStringExtra("amount");
        teacherUnsentInfo.token = if (intent.hasExtra("token")) {
            intent.getStringExtra("token")
        } else {
            ""
        };
        teacherUnsentInfo.local_created = intent.getStringExtra("local_created");
        teacherUnsentInfo.gradesList = intent.extras!!.getParcelableArrayList("grades");
        teacherUnsentInfo.tagsList = intent.extras!!.getParcelableArrayList("tags");
        // Tag names are joined with ", ". For example, "Math" and "Art" become "Math, Art". Grade
        // names below are joined into grade_name the same way.
        for (i in teacherUnsentInfo.tagsList.indices) {
            if (i == 0) {
                teacherUnsentInfo.tags = teacherUnsentInfo.tagsList.get(i).name;
            } else {
                teacherUnsentInfo.tags = teacherUnsentInfo.tags + ", " + teacherUnsentInfo.tagsList.get(i).name;
            }
        }
        if (teacherUnsentInfo.activityType == 14) {
            teacherUnsentInfo.mSnapNotes = intent.getParcelableArrayListExtra("IMGPATH");
        } else {
            teacherUnsentInfo.images = intent.getParcelableArrayListExtra("IMGPATH");
        }
        // For type 14, images is not filled from IMGPATH here, so this flag reflects whatever
        // images list TeacherUnsentInfo starts with.
        teacherUnsentInfo.media_count = if (teacherUnsentInfo.images.size > 0) "true" else "false";
        for (i in teacherUnsentInfo.gradesList.indices) {
            if (i == 0) {
                activityLog.grade_name = teacherUnsentInfo.gradesList.get(i).grade_name;
            } else {
                activityLog.grade_name = activityLog.grade_name + ", " + teacherUnsentInfo.gradesList.get(i).grade_name;
            }
        }

        activityLog.isfailed = true;
        activityLog.unsentInfos = teacherUnsentInfo;
        logsData().add(0, activityLog);
        mActivityAdapter.setData(logsData());
        mRecyclerView?.smoothScrollToPosition(0)
    }

    override fun onChildChanged() {}

    /**
     * Turns the pull-to-refresh gesture on. disableSwipeRefresh below turns it off.
     */
    override fun enableSwipeRefresh() {
        binding.mSwipeLayout.isEnabled = true;
    }

    override fun disableSwipeRefresh() {
        binding.mSwipeLayout.isEnabled = false;
    }

    /**
     * Linear scan for the first row with this id. Returns -1 when no row matches, which callers
     * treat as "not in the list".
     */
    private fun getActivityPosition(activity_log: Int): Int {
        for (x in 0 until logsData().size) {
            if (activity_log == logsData()[x].id) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Applies an upload broadcast to the matching placeholder row, found by local_activity_id.
     * This only happens on the type 1 and type 4 feeds. A percentage extra updates the progress
     * ring in place, an auto_retry extra resets the status, and anything else is treated as the
     * final result. mActivityChanges is cleared at the end in every case, so the event is
     * consumed.
     */
    override fun updateProgress(type: Int, intent: Intent) {
        val mActivitis = logsData()
        if (1 == ACTIVITY_TYPE || ACTIVITY_TYPE == 4) {
            val id = intent.extras!!.getInt("local_activity_id");
            val postingActivityPosition = getPostingActivityPosition(id);
            if (postingActivityPosition >= 0) {
                if (intent.hasExtra("percentage")) {
                    val teacherUnsentInfo: TeacherUnsentInfo = mActivitis.get(postingActivityPosition).unsentInfos!!;
                    teacherUnsentInfo.status = 0;
                    teacherUnsentInfo.percentage = intent.extras!!.getInt("percentage");
                    val mViewholder = mRecyclerView?.findViewHolderForAdapterPosition(postingActivityPosition);
                    // The ring is only drawn in place while the row is on screen and the
                    // percentage is above 0. Otherwise the whole list is rebound. The cast
                    // requires placeholder rows to use MyViewHolder.
                    if (mViewholder != null && teacherUnsentInfo.percentage > 0) {
                        mViewholder as SnapActivityAdapter.MyViewHolder
                        mViewholder.binding.circleProgressBar.progressDrawable = ContextCompat.getDrawable(mActivityContext, R.drawable.uploading_progress);
                        mViewholder.binding.circleProgressBar.visibility = View.VISIBLE;
                        mViewholder.binding.circleProgressBar.setProgress(teacherUnsentInfo.percentage);
                        mViewholder.binding.uploadingBar.visibility = View.GONE;
                    } else {
                        mActivityAdapter.setData(mActivitis);
                    }
                } else if (intent.hasExtra("auto_retry")) {
                    mActivitis.get(postingActivityPosition).unsentInfos!!.status = 0;
                    mActivityAdapter.setData(mActivitis);
                } else {
                    val teacherUnsentInfo: TeacherUnsentInfo = mActivitis.get(postingActivityPosition).unsentInfos!!;
                    // A missing result counts as -1, the failure branch. Status 1 runs the success
                    // animation. Any other value changes only the stored status and percentage.
                    teacherUnsentInfo.status = intent.getIntExtra("result", -1);
                    teacherUnsentInfo.percentage = 100;
                    if (intent.hasExtra("files")) {
                        teacherUnsentInfo.images = intent.getParcelableArrayListExtra("files");
                    }
                    if (teacherUnsentInfo.status == -1) {
                        if (intent.hasExtra("message") && intent.getStringExtra("message")!!.length > 0) {
                            ShowDialog(mActivityContext).disPlayDialog(intent.getStringExtra("message"), false, false);
                        }
                        if (intent.hasExtra("server_id")) {
                            teacherUnsentInfo.server_logid = intent.getStringExtra("server_id");
                        }
                        mActivityAdapter.setData(mActivitis);
                    } else if (mActivitis.get(postingActivityPosition).unsentInfos!!.status == 1) {
                        (mRecyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false;
                        val mViewholder = mRecyclerView?.findViewHolderForAdapterPosition(postingActivityPosition);
                        if (mViewholder != null) {
                            mViewholder as SnapActivityAdapter.MyViewHolder
                            if (mViewholder.binding.percentage != null) {
                                mViewholder.binding.percentage.visibility = View.GONE;
                                mViewholder.binding.readcount.visibility = View.VISIBLE;
                                mViewholder.binding.readcount.setText(R.string.posted);
                                // For a row on screen, "posted" shows for 350 ms before the check
                                // icon appears. For type 14, the row then fades and the moving
                                // label stays, and the row is removed about 6950 ms after the
                                // result: 350 ms, plus 600 ms for the row fade, plus a 5000 ms
                                // delay, plus a 1000 ms fade.
                                mViewholder.binding.readcount.postDelayed({
                                    mViewholder.binding.readcount.visibility = View.GONE;
                                    mViewholder.binding.circleProgressBar.visibility = View.GONE;
                                    mViewholder.binding.uploadingBar.visibility = View.GONE;
                                    mViewholder.binding.checkIcon.visibility = View.VISIBLE;
                                    if (teacherUnsentInfo.activityType == 14) {
                                        mViewholder.binding.tvMoving.setAlpha(0f);
                                        mViewholder.binding.tvMoving.setScaleX(0.5f);
                                        mViewholder.binding.tvMoving.setScaleY(1f);
                                        mViewholder.binding.tvMoving.setVisibility(View.VISIBLE);
                                        mViewholder.binding.tvMoving.animate().alpha(1f).scaleX(1f).setStartDelay(300).setDuration(300).start();
                                        mViewholder.binding.row.animate().alpha(0f).scaleY(0.4f).setStartDelay(200).setDuration(400).setListener(object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                mViewholder.binding.row.setAlpha(1f);
                                                mViewholder.binding.row.setScaleY(1f);
                                                mViewholder.binding.row.setVisibility(View.INVISIBLE);
                                                mViewholder.binding.tvMoving.animate().alpha(0f).scaleY(0f).setStartDelay(5000).setInterpolator(LinearInterpolator()).setDuration(1000).setListener(object : AnimatorListenerAdapter() {
                                                    override fun onAnimationEnd(animation: Animator) {
                                                        // The position is looked up again by id because the
                                                        // list may have changed during the seconds of
                                                        // animation. The bounds check stops a stale index
                                                        // from removing the wrong row.
                                                        val itemPosition = getPostingActivityPosition(id);
                                                        if (itemPosition >= 0 && itemPosition <= mActivitis.size - 1) {
                                                            mActivitis.removeAt(itemPosition);
                                                            mActivityAdapter.setData(mActivitis);
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }).start();
                                    } else {
                                        applySuccesAnim(mViewholder, teacherUnsentInfo);
                                    }
                                }, 350);
                            } else {
                                mActivityAdapter.setData(mActivitis);
                            }
                        } else {
                            mActivityAdapter.setData(mActivitis);
                        }
                    }
                }
            }
        }
        mActivityContext.mActivityChanges.value = null;
    }

    /**
     * Two-step flip. The check icon turns from 0 to 90 degrees over 800 ms and ends edge-on, then
     * hides. The progress ring is reset to 0 with the foreground drawable, and readLay turns from
     * 270 to 360 degrees, so it seems to come round from behind.
     */
    private fun applySuccesAnim(myViewHolder: SnapActivityAdapter.MyViewHolder, teacherUnsentInfo: TeacherUnsentInfo) {
        val yTextFlip = ObjectAnimator.ofFloat(myViewHolder.binding.checkIcon, "rotationY", 0f, 90f);
        yTextFlip.duration = 800;
        yTextFlip.interpolator = AccelerateDecelerateInterpolator();
        // The listener is added right after start(). This still works because an 800 ms animation
        // cannot end before the current main-thread call returns.
        yTextFlip.start();
        yTextFlip.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                myViewHolder.binding.checkIcon.clearAnimation();
                myViewHolder.binding.checkIcon.visibility = View.GONE;
                myViewHolder.binding.circleProgressBar.progressDrawable = ContextCompat.getDrawable(mActivityContext, R.drawable.circle_progress_foreground);
                myViewHolder.binding.circleProgressBar.visibility = View.VISIBLE;
                myViewHolder.binding.circleProgressBar.setProgress(0);
                val isTextFlip = ObjectAnimator.ofFloat(myViewHolder.binding.readLay, "rotationY", 270f, 360f);
                isTextFlip.duration = 800;
                isTextFlip.interpolator = AccelerateDecelerateInterpolator();

                isTextFlip.start();
                // At 400 ms, halfway through the second flip, change animations are turned back on
                // once. The isCalled flag stops later frames from repeating it.
                isTextFlip.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    var isCalled = true;
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (isCalled && animation.currentPlayTime >= 400) {
                            isCalled = false;
                            (mRecyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = true;
                        }
                    }
                })
                myViewHolder.binding.readcount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                myViewHolder.binding.readcount.visibility = View.VISIBLE;
                // Type 14 rows show "pending" with no percentage. All other rows show "posted".
                if (teacherUnsentInfo != null && teacherUnsentInfo.activityType == 14) {
                    myViewHolder.binding.readcount.setText(R.string.pending);
                    myViewHolder.binding.percentage.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                    myViewHolder.binding.percentage.visibility = View.GONE;
                } else {
                    myViewHolder.binding.readcount.setText(R.string.posted);
                    myViewHolder.binding.percentage.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        });
    }

    /**
     * The card is appended only when the feed has rows, the stored rating value is not -1, and no
     * card with activity_type 93654 is already in the list.
     */
    private fun addRatingCard() {
        // the rating card is offered again at most once a week (604800000 ms)
        if (logsData().isNotEmpty() && Math.abs(System.currentTimeMillis() - userInfo.getRatingCount()) >= 604800000L && userInfo.getRatingCount() != -1L && !isAppRatingExist()) {
            val mItem: ActivityLog = ActivityLog();
            // toInt keeps only the low 32 bits of the time, so the id can be negative. It only
            // needs to differ from real ids for getActivityPosition.
            mItem.id = System.currentTimeMillis().toInt();
            mItem.activity_type = 93654;
            logsData().add(mItem);
            mActivityAdapter.setData(logsData());
        }
    }

    private fun isAppRatingExist(): Boolean {
        for (i in logsData()) {
            if (i.activity_type == 93654) {
                return true;
            }
        }
        return false
    }

    /**
     * Reads locally stored teacher posts on the IO dispatcher. It uses type 4 for the
     * ACTIVITY_TYPE 4 feed and type 1 otherwise. The rows are put at index 0 on the main thread,
     * so they end up above any page that has already arrived. The WorkManager check then runs back
     * on the IO coroutine.
     */
    private fun getUnSentData() {
        GlobalScope.launch(Dispatchers.IO) {
            val mDBHelper = SnapDatabaseHelper.getInstance(mActivityContext);
            val unsentRows = ArrayList<ActivityLog>();
            if (ACTIVITY_TYPE == 4) mDBHelper.getTeacherLog(unsentRows, userInfo.getUserID(), 4)
            else mDBHelper.getTeacherLog(unsentRows, userInfo.getUserID(), 1);
            withContext(Dispatchers.Main) {
                logsData().addAll(0, unsentRows);
                mActivityAdapter.setData(logsData());
            }
            mHomeViewModel.checkWorkManagerStatus();
        }
    }

    /**
     * Resets every loading indicator and hides the empty screen. It also clears the offline
     * background that noInternetAvailable puts on that screen.
     */
    private fun hideLoader() {
        isRefreshing = false;
        binding.mSwipeLayout.isRefreshing = false;
        binding.downLoader.visibility = View.GONE;
        binding.emptyLay.emptyScreen.visibility = View.GONE;
        binding.emptyLay.emptyScreen.setBackgroundResource(0);
    }

    /**
     * When offline, the current rows are kept and a dialog is shown, or the offline screen appears
     * if there are no rows. When online, the list is cleared, unsent rows are reloaded, and the
     * first page is requested.
     */
    private fun refreshActivityList() {
        if (!Connectivity.isNetworkAvailable(requireContext())) {
            hideLoader();
            if (logsData().isEmpty()) {
                noInternetAvailable(200, "");
            } else {
                ShowDialog(mActivityContext).disPlayDialog(R.string.no_activity_available, false, false);
            }
            return;
        }
        logsData().clear();
        mActivityAdapter.setData(logsData());
        getUnSentData();
        activityLog();
    }

    /**
     * Builds the error screen. The title becomes a bold black span at the start of the detail
     * text, followed by a blank line and the message. Code 200 uses the no-internet strings at
     * 1.5x, 1000 uses a blank title at 1x, and 1003 shows "Alert". Any other code shows its number
     * at 2.5x, so 500 with "Server down" reads "500", then a blank line, then "Server down".
     */
    private fun noInternetAvailable(errorCode: Int, errorMsg: String?) {
        val str: String;
        var mErrorMsg = errorMsg;
        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.VISIBLE;
        emptyLay.addNew.visibility = View.GONE;
        emptyLay.emptydetail.visibility = View.GONE;
        emptyLay.emptyScreen.visibility = View.VISIBLE;
        if (userInfo.getRoleID() == 16 || userInfo.getRoleID() == 3) {
            binding.menu.visibility = View.VISIBLE;
        }
        emptyLay.imageView.visibility = View.INVISIBLE;
        // The image is made square at 340 scaled units but left invisible. The offline picture is
        // drawn as the screen's background instead.
        emptyLay.imageView.layoutParams.height = BaseActivity.size.getSize(340);
        emptyLay.imageView.layoutParams.width = emptyLay.imageView.layoutParams.height;
        emptyLay.emptyScreen.setBackgroundResource(R.drawable.ic_no_internet);
        emptyLay.emptyheader.visibility = View.INVISIBLE;
        var txtSize = 2.5f
        when (errorCode) {
            200 -> {
                str = getString(R.string.no_internet_connection);
                mErrorMsg = getString(R.string.you_are_not_connected_to_internet);
                txtSize = 1.5f
            }
            1000 -> {
                str = " "
                txtSize = 1f
            }
            1003 -> str = "Alert"
            else -> str = errorCode.toString()
        }
        try {
            val headerTitle = SpannableString(str)
            headerTitle.setSpan(StyleSpan(Typeface.BOLD), 0, headerTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            headerTitle.setSpan(RelativeSizeSpan(txtSize), 0, headerTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            headerTitle.setSpan(ForegroundColorSpan(Color.BLACK), 0, headerTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val finalErrormsg: SpannableStringBuilder = SpannableStringBuilder(headerTitle)
            finalErrormsg.append("\n\n");
            finalErrormsg.append(mErrorMsg)
            emptyLay.emptydetail.text = finalErrormsg
            emptyLay.addNew.text = getString(R.string.retry)
            emptyLay.addNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            emptyLay.addNew.layoutParams.width = BaseActivity.size.getSize(400);
            emptyLay.addNew.background = ContextCompat.getDrawable(requireContext(), R.drawable.white_round_corner_blue_rect);
            emptyLay.emptydetail.visibility = View.VISIBLE;
            emptyLay.addNew.visibility = View.VISIBLE;
            // Retry puts the button back into its dotted full-width style, hides the error screen,
            // shows the swipe spinner, and refreshes again.
            emptyLay.addNew.setOnClickListener{
                emptyLay.emptyScreen.setBackgroundResource(0);
                emptyLay.addNew.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyLay.addNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.lightGraycolor))
                emptyLay.addNew.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.doted_rectangle));
                emptyLay.emptyScreen.visibility = View.GONE;
                binding.mSwipeLayout.isRefreshing = true;
                refreshActivityList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Role ids 3, 9 and 2 get one heading and detail pair. All other roles get the other pair.
     */
    private fun noLikeRecordFound() {
        val emptyLay = binding.emptyLay;
        emptyLay.emptyheader.visibility = View.VISIBLE;
        emptyLay.addNew.visibility = View.GONE;
        emptyLay.emptydetail.visibility = View.VISIBLE;
        emptyLay.emptyScreen.visibility = View.VISIBLE;
        emptyLay.imageView.setImageResource(R.drawable.ic_clap_icon);
        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            emptyLay.emptyheader.setText(R.string.heart_is_empty);
            emptyLay.emptydetail.setText(R.string.activity_liked_by_parent_student_will_appear_here);
        } else {
            emptyLay.emptyheader.setText(R.string.so_sad);
            emptyLay.emptydetail.setText(R.string.tap_the_heart_on_activity_you_like_to_show_appreciation_for_your_teacher);
        }
    }

    private fun noBookmarkRecordFound() {
        val emptyLay = binding.emptyLay;
        emptyLay.emptyheader.visibility = View.VISIBLE;
        emptyLay.addNew.visibility = View.GONE;
        emptyLay.emptydetail.visibility = View.VISIBLE;
        emptyLay.emptyScreen.visibility = View.VISIBLE;
        emptyLay.imageView.setImageResource(R.drawable.ic_bookmark_icon);
        emptyLay.emptyheader.setText(R.string.your_bookmarks_are_empty);
        emptyLay.emptydetail.setText(R.string.bookmarked_activities_will_appear_here);
    }

    /**
     * The real list is rebound first. With no like or bookmark filter, the adapter is then given a
     * one-item list instead, so the shared list itself stays empty.
     */
    private fun showEmptyLayout() {
        mActivityAdapter.setData(logsData());
        val mEmptyBinding = binding.emptyLay
        // The image is sized square from the size_190_5 dimension before either message layout is
        // applied.
        mEmptyBinding.imageView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.size_190_5);
        mEmptyBinding.imageView.layoutParams.width = mEmptyBinding.imageView.layoutParams.height;
        if (isLike) {
            noLikeRecordFound();
        } else if (isBookmark) {
            noBookmarkRecordFound();
        } else {
            // a single placeholder item that the adapter shows as the "no data" card
            mActivityAdapter.setData(ArrayList<ActivityLog>().apply { add(ActivityLog().apply { is_service_status = 1; activity_type = 10000 }) });
        }
    }

    /**
     * Renders the RecyclerView into a software layer instead of a hardware one. Both memory paths
     * call this.
     */
    private fun removeHardwareAccelerated() {
        mRecyclerView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * mUserObserver is removed through the exact instance kept in its field.
     */
    override fun onDestroyView() {
        super.onDestroyView();
        mHomeViewModel.mData.removeObservers(this);
        mHomeViewModel.mErrorResponse.removeObservers(this);
        mHomeViewModel.isLoading.removeObservers(this);
        userInfo.mUserUpdate.removeObserver(mUserObserver);
    }

    override fun onLowMemory() {
        super.onLowMemory();
        removeHardwareAccelerated();
    }

    /**
     * Called on every class update. It falls back to software rendering when the system reports
     * low memory or less than 45,000,000 bytes are available.
     */
    private fun checkLowMemory() {
        val activityManager = mActivityContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager;
        val memoryInfo = ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        if (memoryInfo.lowMemory || memoryInfo.availMem < 45000000) {
            removeHardwareAccelerated();
        }
    }

    /**
     * Request code 109 with OK does a full refresh. Code 2 with OK removes the returned log's row
     * by id. Code 2 with CANCELED replaces that row with the returned copy. Code 102 with OK adds
     * the posting placeholder. Any exception, such as a missing extra, is printed and ignored.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        try {
            if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
                onRefresh()
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("activity_log")) {
                    val log: ActivityLog = data.getParcelableExtra("activity_log")!!;
                    val position = getActivityPosition(log.id);
                    if (position > -1) {
                        logsData().removeAt(position);
                        mActivityAdapter.setData(logsData());
                    }
                    // Once the last row is gone, hideLoader clears the spinners and the empty
                    // screen.
                    if (logsData().size < 1) {
                        hideLoader();
                    }
                }
            } else if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
                val log: ActivityLog = data.getParcelableExtra("activity_log")!!;
                val position = getActivityPosition(log.id);
                if (position > -1) {
                    logsData()[position] = log;
                    mActivityAdapter.setData(logsData());
                }
            } else if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
                setPostingData(data)
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Binding comes first because everything after it uses binding. One-time setup is skipped when
     * the base class reports the fragment was already created. Observers are registered every
     * time, since they are tied to the new view's lifecycle. The automatic refresh only fires when
     * mData holds an empty list, not when it is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentHomeNewBinding.bind(view)
        mActivityContext.mFirebaseAnalytics.logEvent("BottomHomeTabClicked", mActivityContext.mUserAnalyticData.eventParams)
        if (!isAlreadyCreated) {
            checkAccountRecovery();
            setHeader();
            setAdapter();
        }
        setObservers()
        if (!isAlreadyCreated && !isRefreshing && mHomeViewModel.mData.getValue() != null && mHomeViewModel.mData.getValue()!!.isEmpty()) {
            onRefresh();
        }
    }

    /**
     * A last-updated value shorter than 5 characters is set to now, which gives a 0-day
     * difference. When the stored time is 7 or more whole days away in either direction and the
     * profile has been updated, AccountRecovery opens with request code 177. For example, 8 days
     * gives days = 8, and the screen opens. A parse failure is printed and nothing opens.
     */
    private fun checkAccountRecovery() {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            if (userInfo.getLastUpdated().length < 5) {
                userInfo.setLastUpdated(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis()));
            }
            val date = sdf.parse(userInfo.getLastUpdated());
            val cal = Calendar.getInstance()
            cal.timeInMillis = System.currentTimeMillis();

            val difference = Math.abs(cal.timeInMillis - date.time);

            val days = TimeUnit.MILLISECONDS.toDays(difference);
            if (days >= 7 && userInfo.isProfileUpdated()) {
                (requireActivity() as BaseActivity).launchActivityForResult(Intent(requireContext(), AccountRecovery::class.java), 177)
                requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
}
