/*
 * Shows the detail screen for one workshop or course, built from the ActivityLog passed in the
 * launch Intent under "activity_log", and handles registration, payment, joining sessions,
 * sharing, likes and comments for it. onCreate must set the binding and activityLog before init
 * runs, because every other method reads them. init then branches on course_type: COACHING_CLASSES
 * and RECORDED get their own layouts, and the online path works out price and registration state
 * from the dateTime session list. The session state (live, counting down, or ended) is recomputed
 * by setWorkShopState through the shared position and status fields, from onResume, from the
 * countdown timer, from the polling timer and after registration. Comment traffic goes through
 * DetailsScreenPresenter, which calls back through the DetailsScreenView methods, and payment
 * results come back through the Checkout listener callbacks, which then register the user on the
 * server.
 */
package com.zalriren.snaphomework.workshop

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.admissionno.PaymentConfirmationDialogFragment
import com.zalriren.snaphomework.calltoexpert.bottomsheet.MobileOrEmailMissingBottomSheetFragment
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity
import com.zalriren.snaphomework.constants.CourseType
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityDetailWorkshopBinding
import com.zalriren.snaphomework.databinding.BottomsheetRegisteredSuccessfullyBinding
import com.zalriren.snaphomework.databinding.PaymentSuccessBottomSheetBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.player.VideoManager
import com.zalriren.snaphomework.profile.EditProfileActivity
import com.zalriren.snaphomework.profile.EducatorProfile
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.setting.ChooseAccount
import com.zalriren.snaphomework.snapnotes.adapter.LCMediaAdapter
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen
import com.zalriren.snaphomework.user_activity.CommentMedia
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.FacebookAnalytics
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.GlideImageGetter
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.adapter.CourseMaterialAdapter
import com.zalriren.snaphomework.workshop.adapter.RecordedVideoAdapter
import com.zalriren.snaphomework.workshop.adapter.ScheduleAdapter
import com.zalriren.snaphomework.workshop.adapter.VideoAdapter
import com.zalriren.snaphomework.workshop.model.CourseMaterial
import com.zalriren.snaphomework.zoom.ZoomActivity

import io.paperdb.Paper

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.TreeSet
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements DetailsScreenView so that DetailsScreenPresenter can drive the comment list and
 * loaders, and PaymentResultWithDataListener so that checkout results arrive in onPaymentSuccess
 * and onPaymentError; View.OnClickListener is declared, but the views here use their own lambdas.
 */
class WorkShopDetailScreen() : BaseActivity(), View.OnClickListener,
    DetailsScreenView, PaymentResultWithDataListener {
    /**
     * Assigned only in setClick, and only when activityLog.status is 1. commentAdatper and
     * onRepost must not be reached before that, or the lateinit read throws.
     */
    private lateinit var mCommentAdapter: CommentAdapter
    /**
     * Comment attachments filled by addMedia; the same list is handed to the presenter through
     * getCommentMedia and postCommentServer, so both sides see the same items.
     */
    private val mAttachments = ArrayList<CommentMedia>()
    /**
     * Backing list shared by CommentAdapter and the presenter through commentDataList; clearing it
     * here also empties what the adapter shows.
     */
    private val mCommentsList = ArrayList<CommentModel>()
    /**
     * Created with no looper argument while the activity is being constructed on the main thread,
     * so work posted from the TimerTask thread runs on the UI thread.
     */
    val handler = Handler()
    /**
     * Created by startTimer and cancelled and set to null by stoptimertask from onPause.
     */
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private lateinit var activityLog: ActivityLog
    private lateinit var binding: ActivityDetailWorkshopBinding
    /**
     * Cached short link from createShortUrl; shareActivity reuses it once it holds more than 5
     * characters instead of asking the server again.
     */
    private var shareUrl: String? = null
    /**
     * At most one countdown is kept: the previous one is cancelled before a new one replaces it,
     * and onDestroy cancels the last.
     */
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * Set by the presenter through takeDataChangeAction(Boolean).
     */
    var takeDataChangeAction = false
    /**
     * Registration click state: 0 lets the register button act, -1 is set for registered, closed
     * or upcoming sessions, 1 while a session is live and 2 once every session has ended; only 0
     * lets checkforRegisteration run.
     */
    var status = 0
    var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    val images = ArrayList<LogMedia>()
    /**
     * Image viewer opened from the media pager, kept so that onPause can dismiss it when the
     * activity is finishing.
     */
    var imageVideoDialog: Dialog? = null
    /**
     * Index into mWorkshop.dateTime of the first session that has not yet ended, or -1 when none
     * was found; onResume resets it before setWorkShopState picks it again.
     */
    var position = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailWorkshopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The launching Intent must carry a parcelable "activity_log"; the !! throws if it is
        // missing, and every later step reads this field.
        activityLog = intent.getParcelableExtra("activity_log")!!
//        Update view count
        ApiRequest.updateViewCount(this, activityLog)

        // The same parameter bundle is sent to both Firebase Analytics and FacebookAnalytics, so
        // the two logs carry identical fields.
        val eventParams = getEventParams()
        mFirebaseAnalytics.logEvent("WorkshopDetailScreen", eventParams)
        FacebookAnalytics.instance(applicationContext)
            .logEvent("WorkshopDetailScreen", eventParams)

        // Builds the top media pager from logMedia before init configures the rest of the screen.
        setMediaForWorkShop()
        init()
    }

    /**
     * Sets up the shared parts (comments, likes, description, sharing, course material), then
     * returns early for COACHING_CLASSES and RECORDED, so only the remaining course types reach
     * the schedule, calendar, price and registration-state logic below.
     */
    override fun init() {
        setCommentStatus()
        clap()
        setCommentCount()
        setClick()
        setDescriptionDetails()
        //        Toolbar back event
        binding.leftIcon.setOnClickListener { onBackPressed() }
        // The collapsing toolbar title is turned on only when the absolute offset reaches
        // totalScrollRange, i.e. the header is fully collapsed; at any partial scroll it stays off
        // so the title is not drawn twice.
        binding.mAppBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Show the toolbar title only once the header is fully collapsed
                binding.mCollapseToolbar.isTitleEnabled =
                    abs(verticalOffset) >= appBarLayout.totalScrollRange
            }
        })
        //        like
        binding.ivClap.setOnClickListener {
            // A like is sent when activity_type is 14 or when the viewer is not the user who
            // posted the log; otherwise tapping does nothing. The student id and name go along so
            // role 4 and 5 accounts like on behalf of the selected child.
            if (activityLog.activity_type == 14 || activityLog.user_id != userInfo.getUserID())
                ApiRequest.updateLikeBookmark(
                    this,
                    binding.ivClap,
                    activityLog,
                    userInfo,
                    false,
                    false,
                    studentParenId(),
                    studentParentName()
                )

        }
        //        Educator proile view click
        binding.instructorName.setOnClickListener {
            callEducatorProfile(activityLog.mWorkshop.instructor_id)
        }
        binding.ivpostedUser.setOnClickListener {
            callEducatorProfile(activityLog.mWorkshop.instructor_id)
        }
        //        Share activity
        binding.topShare.setOnClickListener {
            shareActivity(it, binding.topShareLoader)
        }
        binding.ivComment.setOnClickListener {
            UIUtil.clickAlpha(it)
            openChat()
        }
        // The register bar reacts only while status is still 0; every later state set by this
        // screen moves status away from 0.
        binding.registerLayout.setOnClickListener {
            if (status == 0)
                checkforRegisteration(it)
        }

        //        Set Course material
        setCourseMaterial()
        // Collapses the app bar first and posts the scroll, so smoothScrollTo runs after the
        // collapse has been laid out; the target is resourcesTxt.y minus its height, which leaves
        // one header height above the resources title.
        binding.videoSession.setOnClickListener {
            UIUtil.clickAlpha(it)
            binding.mAppBar.setExpanded(false)
            binding.mAppBar.post {
                binding.mScrollView.smoothScrollTo(
                    0,
                    (binding.resourcesTxt.y.toInt() - binding.resourcesTxt.height)
                )
            }

        }
        // The play icon and the course material icon simply repeat the click of their text labels,
        // so both scroll to the same resources section.
        binding.play.setOnClickListener {
            binding.videoSession.performClick()
        }
        binding.courseMaterialtxt.setOnClickListener {
            UIUtil.clickAlpha(it)
            binding.mAppBar.setExpanded(false)
            binding.mAppBar.post {
                binding.mScrollView.smoothScrollTo(
                    0,
                    (binding.resourcesTxt.y.toInt() - binding.resourcesTxt.height)
                )
            }

        }
        binding.courseMaterialimg.setOnClickListener {
            binding.courseMaterialtxt.performClick()
        }

        // COACHING_CLASSES and RECORDED each configure their own layout and return here, so
        // nothing below (schedule, calendar, live button, pricing, registration) is set up for
        // them.
        if (activityLog.mWorkshop.course_type == CourseType.COACHING_CLASSES) {
            setCoachingClassesUi()
            return
        } else if (activityLog.mWorkshop.course_type == CourseType.RECORDED) {
            binding.llAmount.visibility = View.GONE
            setRecordedSession()
            return
        }
        //       Set Rating if available
        if (activityLog.mWorkshop.rating > 0) {
            if (activityLog.mWorkshop.instructor_id == userInfo.getUserID()) {
                setAdapterForrating()
            }
        }
        // The start date chip is tinted with lightGraycolor over the rounded gray background.
        ImageUtils.setBGCompactTintDrawable(
            binding.tvStartDate,
            R.drawable.gray_round_rectangle,
            ContextCompat.getColor(mActivity, R.color.lightGraycolor)
        )
        setAdapterForSchedule()
        // The button is disabled for 1000 ms after a tap so a quick double tap cannot add every
        // session to the calendar twice; one calendar event is added per dateTime entry.
        binding.calender.setOnClickListener {
            it.isClickable = false
            it.postDelayed({ it.isClickable = true }, 1000)
//         Google calender event
            for (date in activityLog.mWorkshop.dateTime) {
                SnapActivityAdapter.addCalenderEvent(
                    this,
                    activityLog,
                    date.date,
                    date.startTime,
                    date.endTime
                )
            }
        }
        // Logs the live-class click and then joins the current session through liveWorkshopClick.
        binding.llLiveWorkshop.setOnClickListener {
            mFirebaseAnalytics.logEvent("OnlineClassesWatchLiveClicked", getEventParams())
            liveWorkshopClick(it)
        }

        // Reads dateTime[0], so the online path requires at least one session in the list.
        setStartDateWithPrice()

        // The instructor never sees the bottom bar, and returning here also skips
        // changeInUIAccordingToStatus and setEducatorContent for them.
        if (userInfo.userID == activityLog.mWorkshop.instructor_id) {
            bottomViewVisibility(View.GONE)
            return
        }
//        if user has already registered for this workshop
        if (activityLog.mWorkshop.is_registered == 1) {
            status = -1
            setRegisteredUi()

        }
//        if this is a new one
        if (activityLog.mWorkshop.is_registered == 0) {
            val date =
                activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].date
            val startTime =
                activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].startTime
            val endTime =
                activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].endTime
            if (getTimeRemainsOrNot(date, startTime, endTime)) {
//                Show amount accroding to status of workshop
                //   Sold out
                if (activityLog.mWorkshop.available_sheets == 0) {
                    binding.price.visibility = View.GONE
                    binding.convenienceFee.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                    binding.register.setText(R.string.registration_closed)
                    binding.registerLayout.isClickable = false
                    binding.registerLayout.backgroundTintList = ContextCompat.getColorStateList(
                        mActivity,
                        R.color.red
                    )
                } else if (activityLog.mWorkshop.workshop_status != 1) {
                    binding.price.visibility = View.GONE
                    binding.convenienceFee.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                } else {
                    // Only the paid case preloads the Checkout SDK, so makePayment does not wait
                    // for its first load.
                    Checkout.preload(applicationContext)
                }
                binding.register.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                binding.llAmount.visibility = View.GONE
                bottomViewVisibility(View.GONE)
            }
        } else {
            binding.llAmount.visibility = View.GONE
            bottomViewVisibility(View.GONE)
        }
        // Acts only for registered users, rearranging the layout and showing chat;
        // setEducatorContent fills the instructor designation and bio.
        changeInUIAccordingToStatus()
        setEducatorContent()
    }


    /**
     * The coaching layout hides the single-instructor views and the price row, shows
     * multipleTeacher, and chains the RelativeLayout rules so the description sits under the
     * schedule list, the resources title under the description and the schedule header under
     * divContent; addRule replaces any earlier anchor for the same verb.
     */
    private fun setCoachingClassesUi() {
        binding.llAmount.visibility = View.GONE
        binding.ivpostedUser.visibility = View.GONE
        binding.instructorName.visibility = View.GONE
        binding.educator.visibility = View.GONE
        binding.aboutInstructor.visibility = View.GONE
        binding.divContent.visibility = View.GONE
        binding.multipleTeacher.visibility = View.VISIBLE
        binding.startDate.text = getString(R.string.schedule)

        val params = binding.tvDescriptionContent.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.BELOW, R.id.scheduleRecyclerView)
        binding.tvDescriptionContent.layoutParams = params

        val params1 = binding.resourcesTxt.layoutParams as RelativeLayout.LayoutParams
        params1.addRule(RelativeLayout.BELOW, R.id.tvDescriptionContent)
        binding.resourcesTxt.layoutParams = params1

        val params2 = binding.schedule.layoutParams as RelativeLayout.LayoutParams
        params2.addRule(RelativeLayout.BELOW, R.id.divContent)
        binding.schedule.layoutParams = params2
    }

    //    video recycler vie for workshop videos
    private fun setWorkShopVideos() {
        if (activityLog.mWorkshop.is_registered == 1) {
            val arrayListUrls = ArrayList<String>()
            val arrayListThumb = ArrayList<String>()
            for (dateModel in activityLog.mWorkshop.dateTime) {
                if (!dateModel.url.isNullOrEmpty() && !dateModel.url.equals(
                        "null",
                        ignoreCase = true
                    )
                ) {
                    arrayListThumb.add(dateModel.thumb)
                    arrayListUrls.add(dateModel.url)
                }
            }
            if (arrayListUrls.size != 0) {
                binding.resourcesTxt.visibility = View.VISIBLE
                binding.videosRecyclerView.visibility = View.VISIBLE
                binding.videoText.visibility = View.VISIBLE
                binding.videoView.visibility = View.VISIBLE
                setAdapterForVideos(arrayListUrls, arrayListThumb)

            }
        }
    }

    /**
     * Requires position to point at a session. diff is the time until 5 minutes before that
     * session starts: a start 3 hours away gives 10,800,000 − 300,000 = 10,500,000 ms, under the
     * 86,400,000 ms of a day, so a per-minute countdown is started; anything a day or more away
     * shows a whole-day count instead.
     */
    @Throws(ParseException::class)
    private fun setSuccessFullyRegisteratedUi() {
        val dateFormat: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        val date = activityLog.mWorkshop.dateTime[position].date
        val dateobj: Date = dateFormat.parse(
            date + ", " + activityLog.mWorkshop.dateTime[position].startTime
        )
        // A date and start time that do not match "dd MMM yyyy, hh:mm a" make parse throw
        // ParseException, which getWorkshopStartedOrNot catches.
        val diff: Long = dateobj.time - timeInMinutes - System.currentTimeMillis()
        if (diff < 24 * 60 * 60 * 1000) {
            try {
                countDownTimer?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            countDownTimer = MyCountDownTimer(diff, 60 * 1000)
            countDownTimer!!.start()
        } else {
            bottomViewVisibility(View.VISIBLE)
            binding.registerLayout.visibility = View.GONE
            binding.llLiveWorkshop.visibility = View.GONE
            binding.llWatchDays.visibility = View.VISIBLE
            // Whole days by integer division: a start 50 hours away gives diff 179,700,000 ms, so
            // days is 2.
            val days = diff / (24 * 60 * 60 * 1000)
            val liveWorkshopTime = StringBuilder(getString(R.string.live_session_start_in))
            liveWorkshopTime.append("\n").append(days.toString())
            binding.tvLiveWorkshopTime.text = liveWorkshopTime
        }
        if (position < 0) {
            position = 0
        }
    }

    // Saves this workshop in the stored workshop list, then opens the current session
    private fun liveWorkshopClick(it: View) {
        // userInfo.workShopJson must hold a JSON array text, or the JSONArray constructor throws.
        // Entries are matched on "id": a match is rewritten in place with put(i, …) and
        // return@saving skips the append, so one workshop never gets two entries.
        val jsonArray = JSONArray(userInfo.workShopJson)
        run saving@{
            for (i in 0 until jsonArray.length()) {
                if (jsonArray.getJSONObject(i).getInt("id") == activityLog.mWorkshop.log_workshop_id) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    jsonObject.put("id", activityLog.mWorkshop.log_workshop_id)
                    jsonObject.put("title", activityLog.title)
                    jsonObject.put("image", activityLog.teacher_avatar)
                    // due_date is the last session's date and end time joined with ", ", the same
                    // text layout the date parsers in this class use.
                    jsonObject.put(
                        "due_date",
                        activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].date + ", " +
                                activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].endTime
                    )
                    jsonArray.put(i, jsonObject)
                    userInfo.workShopJson = jsonArray.toString()
                    return@saving
                }
            }
            val jsonObject = JSONObject()
            jsonObject.put("id", activityLog.mWorkshop.log_workshop_id)
            jsonObject.put("title", activityLog.title)
            jsonObject.put("image", activityLog.teacher_avatar)
            jsonObject.put(
                "due_date",
                activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].date + ", " +
                        activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].endTime
            )
            jsonArray.put(jsonObject)
            userInfo.workShopJson = jsonArray.toString()
        }
        // An empty url sends non-Zoom sessions to the YouTube branch of callZoomApi.
        callZoomApi("")
    }

    /**
     * Does nothing while position is -1. A source_stream of 2 opens ZoomActivity with the trimmed
     * meeting number and password; any other value opens a YouTube watch link built from
     * meeting_no when url is empty, or WebViewZoom with the given url.
     */
    private fun callZoomApi(url: String) {
        if (position != -1) {
            val dateModel = activityLog.mWorkshop.dateTime[position]
            SnapLog.print("dateModel.source_stream" + dateModel.source_stream)
            SnapLog.print("dateModel.meeting_no" + dateModel.meeting_no)
            // Sessions with source_stream 2 open in Zoom, the others in YouTube or a web view
            if (dateModel.source_stream != 2) {
                if (url == "") {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + dateModel.meeting_no)
                        )
                    )
                    return
                }
                val intent = Intent(this, WebViewZoom::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                return
            }
            // ZoomActivity is started either at once when checkCameraPermissions returns true, or
            // from its callback when it later reports the permission as granted, so both blocks
            // pass the same extras.
            if (checkCameraPermissions { granted ->
                    if (granted) {
                        val intent = Intent(this, ZoomActivity::class.java)
                        intent.putExtra("url", dateModel.meeting_no.toString().trim())
                        intent.putExtra("password", dateModel.password.toString().trim())
                        intent.putExtra("session_id", dateModel.id)
                        intent.putExtra("activity_type", 18)
                        intent.putExtra("id", activityLog.mWorkshop.log_workshop_id)
                        intent.putExtra("log_id", activityLog.id)
                        intent.putExtra("parent_student_name", getStudentNameZoom())
                        startActivity(intent)
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                }) {
                val intent = Intent(this, ZoomActivity::class.java)
                intent.putExtra("url", dateModel.meeting_no.toString().trim())
                intent.putExtra("password", dateModel.password.toString().trim())
                intent.putExtra("session_id", dateModel.id)
                intent.putExtra("activity_type", 18)
                intent.putExtra("id", activityLog.mWorkshop.log_workshop_id)
                intent.putExtra("log_id", activityLog.id)
                intent.putExtra("parent_student_name", getStudentNameZoom())
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }


    /**
     * Inner so that it can reach binding and the screen's helpers. Ticks once a minute and writes
     * the "HH:MM" time left into the watch-days panel; onFinish fires 5 minutes before the session
     * start, when setWorkShopState finds the session live.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Despite its name this is the minute part of the remaining time: 5,400,000 ms gives
            // 90 % 60 = 30.
            val seconds = millisUntilFinished / 60000 % 60
            if (binding.register != null) {
                // Hours and the leftover minutes: 5,400,000 ms gives "01:30" and the hours label;
                // 1,500,000 ms gives "00:25" and "Minutes"; 30,000 ms gives "00:00" and, since the
                // minute part is 0, the few-seconds text.
                val hms: String = String.format(
                    "%02d:%02d", TimeUnit.MILLISECONDS.toHours(
                        millisUntilFinished
                    ),
                    TimeUnit.MILLISECONDS.toMinutes(
                        millisUntilFinished
                    ) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            millisUntilFinished
                        )
                    )
                )
                val liveWorkshopTime = StringBuilder(getString(R.string.live_session_start_in))
                liveWorkshopTime.append("\n")
                liveWorkshopTime.append(hms)
                liveWorkshopTime.append(" ")
                if (seconds != 0L)
                    liveWorkshopTime.append(
                        if ((TimeUnit.MILLISECONDS.toHours(millisUntilFinished) > 0)) {
                            getString(R.string.hours)
                        } else {
                            "Minutes"
                        }
                    )
                else liveWorkshopTime.append(getString(R.string.few_seconds))
                // Every tick re-shows the bottom bar with only the countdown panel visible, hiding
                // the register and live buttons.
                bottomViewVisibility(View.VISIBLE)
                binding.registerLayout.visibility = View.GONE
                binding.llLiveWorkshop.visibility = View.GONE
                binding.llWatchDays.visibility = View.VISIBLE
                binding.tvLiveWorkshopTime.text = liveWorkshopTime
            }
        }

        override fun onFinish() {
            setWorkShopState()
        }
    }

    /**
     * The shadow and the bottom bar always change together so the shadow is never left without its
     * bar.
     */
    private fun bottomViewVisibility(visibility: Int) {
        binding.bottomShadow.visibility = visibility
        binding.rlBottom.visibility = visibility

    }

    private fun setAdapterForSchedule() {
        binding.scheduleRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.scheduleRecyclerView.addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                this,
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
            )
        )
        // The schedule list is bound directly to the workshop's dateTime list, one row per
        // session.
        binding.scheduleRecyclerView.adapter = ScheduleAdapter(activityLog.mWorkshop.dateTime)
    }

    private fun hideScheduleLayout() {
        binding.schedule.visibility = View.GONE
        binding.scheduleRecyclerView.visibility = View.GONE
    }

    /**
     * Horizontal strip of session recordings. A tap is ignored unless the user is registered or
     * the URL is empty; YouTube links (youtube or youtu.be, any case) open outside the app through
     * ACTION_VIEW, and every other URL plays in PlayerActivity.
     */
    private fun setAdapterForVideos(
        arrayListUrls: java.util.ArrayList<String>,
        arrayListThumb: java.util.ArrayList<String>
    ) {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.videosRecyclerView.layoutManager = manager
        binding.videosRecyclerView.adapter =
            VideoAdapter(arrayListThumb, object : OnRecyclerView {
                override fun onClick(position: Int, mView: View) {
                    if (activityLog.mWorkshop.is_registered != 1) return
                    val url: String = arrayListUrls[position]
                    if (url.isEmpty()) return
                    if (url.contains("youtube", ignoreCase = true)
                        || url.contains("youtu.be", ignoreCase = true)
                    ) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } else {
                        PlayerActivity.playVideo(
                            mView.context,
                            url,
                            "",
                            false,
                            activityLog.activity_type,
                            activityLog
                        )
                    }

                }

            })
    }

    private fun callEducatorProfile(userId: Int) {
        val intent = Intent(this, EducatorProfile::class.java)
        intent.putExtra("user_id", userId)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Opens the rating screen with the current rating and texts under request code 18; the
     * returned values are applied in onActivityResultCallback.
     */
    private fun callRateWorkShop() {
        val intent = Intent(this, RateWorkShop::class.java)
        intent.putExtra("id", activityLog.mWorkshop.log_workshop_id)
        intent.putExtra("title", activityLog.title)
        intent.putExtra("rating", activityLog.mWorkshop.rating)
        intent.putExtra("message", activityLog.mWorkshop.message)
        intent.putExtra("like_most", activityLog.mWorkshop.like_most)
        intent.putExtra("image", activityLog.teacher_avatar)
        launchActivityForResult(intent, 18)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Returns whether the session given by date, from and to still has at least 100 ms before its
     * end, where end is start plus TimeUtils.getTimeDifference(from, to) treated as milliseconds.
     * For a start of 10:00 AM and an end of 11:00 AM, this stays true until about 11:00; after
     * that it sets status to -1, hides the bottom bar and returns false.
     */
    private fun getTimeRemainsOrNot(date: String, from: String, to: String): Boolean {
        val dateFormat: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        val fd: Date = dateFormat.parse("$date, $from")
        val cal = Calendar.getInstance()
        cal.timeInMillis = fd.time
        cal.add(
            Calendar.MILLISECOND, TimeUtils.getTimeDifference(
                from, to
            ).toInt()
        )
        val timestamp = cal.timeInMillis - System.currentTimeMillis()
        if (timestamp < 100) {
            status = -1
            bottomViewVisibility(View.GONE)
            return false
        }
        return true
    }

    /**
     * RECORDED courses have no live sessions, so they return at once. For registered users and the
     * instructor, position becomes the first session that isSessionEnd does not report as over;
     * with none, the ended layout is shown and status becomes 2. Only non-instructors then get the
     * live or countdown bar for that session.
     */
    private fun setWorkShopState() {
        if (activityLog.mWorkshop.course_type == CourseType.RECORDED) {
            return
        }
        setWorkShopVideos()
        if (activityLog.mWorkshop.is_registered == 1 || userInfo.getUserID() == activityLog.mWorkshop.instructor_id) {
            var count = 0

            for (currentObject in activityLog.mWorkshop.dateTime) {
                val date = currentObject.date
                val from = currentObject.startTime
                val to = currentObject.endTime
                val notEnded: Boolean = isSessionEnd(date, from, to, timeInMinutes)
                // isSessionEnd returns false both for sessions not yet over and for dates it
                // cannot parse, so either stops the scan here.
                if (!notEnded) {
                    SnapLog.print("position" + position)
                    position = count
                    break
                }
                count++
            }


            if (position == -1) {
                setEndWorkShopUi()
                status = 2
                return
            }
            if (userInfo.getUserID() != activityLog.mWorkshop.instructor_id) {
                val date =
                    activityLog.mWorkshop.dateTime[position].date
                val from =
                    activityLog.mWorkshop.dateTime[position].startTime
                val to =
                    activityLog.mWorkshop.dateTime[position].endTime
                getWorkshopStartedOrNot(date, from, to)
            }

        }


    }


    /**
     * Ended layout: shows the video and material header, hides the bottom bar, offers rating, and
     * for registered users with digitalCertificate set to 1 lists one "download certificate" row
     * under the downloads title.
     */
    private fun setEndWorkShopUi() {
        setVideoAndMaterialHeader()
        bottomViewVisibility(View.GONE)
        val destFormat: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        val dateFormat: DateFormat =
            SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.ENGLISH)
        val date =
            activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].date
        val dateobj: Date = destFormat.parse(
            date + ", " + activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].startTime
        )
        val cal = Calendar.getInstance()
        cal.timeInMillis = dateobj.time
        cal.add(
            Calendar.MILLISECOND, TimeUtils.getTimeDifference(
                activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].startTime,
                activityLog.mWorkshop.dateTime[activityLog.mWorkshop.dateTime.size - 1].endTime
            ).toInt()
        )
        setRatingForCourse()
        if (activityLog.mWorkshop.is_registered == 1 && activityLog.mWorkshop.digitalCertificate == 1) {
            binding.resourcesTxt.visibility = View.VISIBLE
            binding.certRecyclerView.visibility = View.VISIBLE
            binding.resourcesTxt.setText(R.string.downloads)
            binding.certRecyclerView.setLayoutManager(LinearLayoutManager(this))
            val items = java.util.ArrayList<CourseMaterial>()
            items.add(CourseMaterial(getString(R.string.download_certificate), ""))
            val adapter = CourseMaterialAdapter(items, true, object : OnRecyclerView {
                override fun onClick(position: Int, mView: View) {
                    // The certificate request is made either at once when
                    // checkReadWritePermissions returns true, or from its callback once access is
                    // granted, the same pattern as the camera check in callZoomApi.
                    if (checkReadWritePermissions { if (it) ApiRequest.digitalCertificate(this@WorkShopDetailScreen, activityLog, studentParentName(), studentParenId(), mView) })
                        ApiRequest.digitalCertificate(
                            this@WorkShopDetailScreen,
                            activityLog,
                            studentParentName(),
                            studentParenId(),
                            mView
                        )
                }
            })
            binding.certRecyclerView.adapter = adapter
        }
    }


    /**
     * Hides the bottom bar first, so if date parsing throws and is caught, the bar stays hidden.
     * Inside the window from 5 minutes before start to the end, status becomes 1 and the live
     * button shows; otherwise status is -1 and the countdown or day count is shown.
     */
    private fun getWorkshopStartedOrNot(date: String?, from: String?, to: String?) {
        bottomViewVisibility(View.GONE)
        try {
            if (isLive(
                    date,
                    from,
                    to,
                    timeInMinutes
                )
            ) {
                status = 1
                setWorkShopLiveUi()
            } else {
                status = -1
                setSuccessFullyRegisteratedUi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun setWorkShopLiveUi() {
        binding.llLiveWorkshop.visibility = View.VISIBLE
        bottomViewVisibility(View.VISIBLE)
        binding.llWatchDays.visibility = View.GONE
        binding.registerLayout.visibility = View.GONE
    }

    /**
     * Four cases: both videos and material show the whole header, only one of them hides the
     * divider and the other item's views, and neither hides the header; whenever it shows, the
     * dots are moved above it.
     */
    private fun setVideoAndMaterialHeader() {
        if (hasVideo() && hasMaterialCourse()) {
            binding.contentHeader.visibility = View.VISIBLE
            alignDotIndicator()
        } else if (hasVideo()) {
            binding.contentHeader.visibility = View.VISIBLE
            binding.dividerHoriz.visibility = View.GONE
            binding.courseMaterialtxt.visibility = View.GONE
            binding.courseMaterialimg.visibility = View.GONE
            alignDotIndicator()
        } else if (hasMaterialCourse()) {
            binding.contentHeader.visibility = View.VISIBLE
            binding.dividerHoriz.visibility = View.GONE
            binding.videoSession.visibility = View.GONE
            binding.play.visibility = View.GONE
            alignDotIndicator()
        } else {
            binding.contentHeader.visibility = View.GONE
        }

    }

    /**
     * Takes the pager dots off the bottom of the parent and anchors them above contentHeader with
     * no bottom margin, so the header does not cover them.
     */
    private fun alignDotIndicator() {
        val param = binding.dotsIndicator.layoutParams as RelativeLayout.LayoutParams
        param.bottomMargin = 0
        param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        param.addRule(RelativeLayout.ABOVE, binding.contentHeader.id)
        binding.dotsIndicator.layoutParams = param
    }

    /**
     * The same real-URL test as setWorkShopVideos: null, empty and the text "null" are not videos.
     */
    private fun hasVideo(): Boolean {
        activityLog.mWorkshop.dateTime.forEach {
            if (!it.url.isNullOrEmpty() && !it.url.equals("null", true)) {
                return true
            }
        }
        return false
    }

    private fun hasMaterialCourse(): Boolean {
        if (activityLog.mWorkshop.course_material.size != 0)
            return true
        return false
    }

    /**
     * Accounts needing approval get the upgrade dialog and stop here. A workshop_status of 1 with
     * is_paid not 1 goes to payment (package choice for coaching classes under request code 331,
     * otherwise makePayment). Every other case registers on the server. onPaymentSuccess sets
     * is_paid to 1 before savePaymentInfoServer calls this again, so that second pass goes
     * straight to registration.
     */
    private fun checkforRegisteration(view: View) {
        if (contactForApproval()) {
            val commonMessages = getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(mActivity)
                .upgradeNow(
                    commonMessages[0].title,
                    commonMessages[0].description,
                    false, false,
                    true
                )
            return
        }
        mFirebaseAnalytics.logEvent("WorkshopConfirmClicked", getEventParams())
        if (activityLog.mWorkshop.workshop_status == 1) {
            if (activityLog.mWorkshop.is_paid != 1) {
                if (activityLog.mWorkshop.course_type == CourseType.COACHING_CLASSES) {
                    launchActivityForResult(
                        Intent(
                            this,
                            ChoosePackageOptions::class.java
                        ), 331
                    )
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    return
                }
                makePayment()
                return
            }
        }
        // The button stays unclickable and reads "registering" while the request is in flight;
        // every outcome in the callback makes it clickable again.
        view.isClickable = false
        binding.register.text = getString(R.string.registering)
        ApiRequest(baseActivity()) { success, result ->
            view.isClickable = true
            if (success) {
                try {
                    val jsonObject = JSONObject(result)
                    // Any error_code other than 200 shows the server's message and restores the
                    // button text without changing registration state.
                    if (jsonObject.getInt("error_code") != 200) {
                        ShowDialog(baseActivity()).disPlayDialog(jsonObject.getString("message"), false, false)
                        binding.register.text = getString(R.string.register)
                        return@ApiRequest
                    }
                    setSubscriberToTopic(activityLog.id)
//                    if WorkShop is recorded update the content
                    activityLog.mWorkshop.is_registered = 1
                    changeInUIAccordingToStatus()
                    // Recorded courses unlock their list and drop the buy bar; other types
                    // recompute the session state, which also shows the videos.
                    if (activityLog.mWorkshop.course_type == CourseType.RECORDED) {
                        setBuyNowOptions()
                        setAlphaVideoRecyclerView()
                    } else {
                        setWorkShopState()
                    }

                    // The success sheet appears only for a workshop_status other than 1; paid
                    // registrations come through onPaymentSuccess, which already showed its own
                    // confirmation.
                    if (activityLog.mWorkshop.workshop_status != 1)
                        showRegisteredSuccessfullyUi()
                    val eventParams1 = getEventParams()
                    mFirebaseAnalytics.logEvent("WorkshopRegistered", eventParams1)
                    FacebookAnalytics.instance(applicationContext)
                        .logEvent("WorkshopRegistered", eventParams1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    view.isClickable = true
                    binding.register.text = getString(R.string.register)
                }
            } else {
                view.isClickable = true
                binding.register.text = getString(R.string.register)
                ShowDialog(baseActivity()).disPlayDialog(R.string.error, false, false)
            }
        }.registerforWorkshop(
            userInfo,
            activityLog.id.toString(),
            if (userInfo.getRoleID() != 4
                && userInfo.getRoleID() != 5
            ) userInfo.userName else getStudentName()
        )
    }

    /**
     * Passes this activity's id to FireBaseSubscriberUnSubscriberProcessing, after giving it this
     * screen as context.
     */
    private fun setSubscriberToTopic(id: Int) {
        FireBaseSubscriberUnSubscriberProcessing.getInstance().apply {
            setContext(this@WorkShopDetailScreen)
            subscribeActivityTopic(id)
        }
    }

    /**
     * The sheet closes itself after 2000 ms if still showing. Any dismissal, automatic or by the
     * user, calls openChat with subscribeOnly true, which returns early when chat is off for this
     * workshop.
     */
    private fun showRegisteredSuccessfullyUi() {
        val dialog1 = BottomSheetDialog(
            mActivity
        )
        // This local binding shadows the screen's binding inside the method; only the sheet's
        // views are used here.
        val binding =
            BottomsheetRegisteredSuccessfullyBinding.inflate(
                LayoutInflater.from(
                    this
                ), null, false
            )
        dialog1.setContentView(binding.root)
        binding.checkBox.setChecked(true, true)
        binding.checkBox.postDelayed({
            if (dialog1.isShowing) dialog1.dismiss()
        }, 2000)
        dialog1.setOnDismissListener {
            openChat("", true)
        }
        dialog1.show()
    }

    private fun setRegisteredUi() {
        binding.llAmount.visibility = View.GONE
    }


    override fun bookmark() {
    }


    override fun showPayButton() {

    }

    override fun hidePayButton() {
    }

    override fun showLoader() {
        binding.progress.visibility = View.VISIBLE
    }


    override fun deleteActivity(reason: String, view: View) {
        TODO("not implemented")
    }

    override fun noComments(readMore: Boolean) {


    }


    override fun updateProgress(progress: Int) {

    }

    override fun hideLoader() {
        binding.progress.visibility = View.GONE
    }


    override fun setTags() {
        TODO("not implemented")
    }

    override fun setSnapnotes() {
        TODO("not implemented")
    }

    override fun getWorkShopDetailActivity(): WorkShopDetailScreen? {
        return this
    }

    override fun setDetails() {
        TODO("not implemented")
    }


    override fun setPaymentDetails() {
        TODO("not implemented")
    }

    override fun showFeeReciept() {
    }

    override fun scrollToBottom() {
    }

    override fun updateDueDateActivity(reason: String) {
    }

    override fun baseActivity(): BaseActivity {
        return this
    }

    /**
     * comment_status 0 hides the whole comment section and disables the input; any other value
     * shows it.
     */
    override fun setCommentStatus() {
        if (activityLog.comment_status != 0) {
            binding.commentedittext.visibility = View.VISIBLE
            binding.comments.visibility = View.VISIBLE
            binding.tvCommentGuideLine.visibility = View.VISIBLE
            binding.commentBox.visibility = View.VISIBLE
            binding.mCommentListView.visibility = View.VISIBLE
            binding.mCommentLoader.visibility = View.VISIBLE
        } else {
            binding.commentedittext.visibility = View.GONE
            binding.comments.visibility = View.GONE
            binding.tvCommentGuideLine.visibility = View.GONE
            binding.commentBox.visibility = View.GONE
            binding.mCommentListView.visibility = View.GONE
            binding.mCommentLoader.visibility = View.GONE
        }
        binding.commentedittext.isEnabled =
            activityLog.comment_status != 0
        setMediaAdapter()
    }

    private fun setMediaAdapter() {
    }

    override fun disablePosting(allowPostButtonClick: Boolean) {
        setCommentPostClickable(false, 0.3f)
    }

    override fun enabledPosting() {
        setCommentPostClickable(true, 1.0f)
        binding.commentedittext.isFocusableInTouchMode = true
    }

    override fun signedOrPaidUsers(): java.util.ArrayList<SignedParentInfo> {
        TODO("not implemented")
    }

    override fun unsignedOrUnpaidUsers(): java.util.ArrayList<SignedParentInfo> {
        TODO("not implemented")
    }

    /**
     * A RecyclerView is scrolled to its first item offset by −f pixels; a NestedScrollView is
     * scrolled to y = f; other view types are ignored.
     */
    override fun scrollTo(scroll: Any, f: Float) {
        if (scroll is RecyclerView) {
            val layoutManager = scroll.layoutManager
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, (-f).toInt())
            }
        } else if (scroll is NestedScrollView) {
            scroll.scrollTo(0, f.toInt())
        }
    }

    override fun updateHeader() {
    }

    override fun setUiforTeacherBrokenMedia(
        message: String?,
        reasonArrayList: java.util.ArrayList<String>
    ) {
        TODO("not implemented")
    }

    override fun mediaReportedSuccessFully() {
        TODO("not implemented")
    }

    /**
     * The block flag and message are saved in userInfo, so setClick shows the same banner the next
     * time the screen opens; the text is posted so it is set after the visibility change is
     * applied.
     */
    override fun setUserCommentBlock(message: String) {
        userInfo.setUserCommentBlock(true)
        userInfo.setBlockMessages(message)
        binding.blockTextView.visibility = View.VISIBLE
        SnapLog.print("block==========$message")
        binding.blockTextView.post {
            binding.blockTextView.text =
                message
        }
    }

    private fun setAdapterForrating() {
    }

    override fun setUserDetails() {
        TODO("not implemented")
    }

    private fun notifyMediaAdapter() {
    }

    override fun hideTopMediaView() {
    }


    override fun loadMedia(ivThumb: ImageView, indicate: ImageView, logMedia: LogMedia, i: Int) {
    }

    /**
     * The count is shown only when activityLog.status is 1 and comment_count is non-zero,
     * formatted by SnapActivityAdapter, e.g. "Comments  (12)"; other cases show the bare label.
     */
    override fun setCommentCount() {
        ImageUtils.loadAvatar(
            binding.ivUser,
            userInfo.profilePicThumb
        )
        if (activityLog.status == 1) {
            if (activityLog.comment_count != 0) {
                binding.comments.text =
                    "Comments  (" + SnapActivityAdapter.getCountFormat(
                        activityLog.comment_count
                    ) + ")"
            } else {
                binding.comments.text = "Comments"
            }
        } else {
            binding.comments.text = "Comments"
        }
    }

    /**
     * The heart drawable follows isLike: 1 shows the active heart, any other value the gray one.
     */
    override fun clap() {
        SnapActivityAdapter.setClapCount(
            binding.tvClap,
            activityLog.total_likes
        )
        binding.ivClap.setBackgroundResource(
            if (activityLog.isLike == 1) R.drawable.heart_active_circle
            else R.drawable.heart_inactive_gray_circle
        )
    }

    override fun activityLog(): ActivityLog {
        return activityLog
    }

    override fun commentAdatper(): CommentAdapter {
        return mCommentAdapter
    }

    override fun getCommentLayout(): LinearLayout? {
        TODO("not implemented")
    }

    override fun getCommentMedia(): java.util.ArrayList<CommentMedia> {
        return mAttachments
    }


    private fun setCommentPostClickable(clickable: Boolean?, alpha: Float?) {
    }

    override fun commentRecyclerView(): RecyclerView {
        return binding.mCommentListView
    }

    override fun commentLoader(): ProgressBar {
        return binding.mCommentLoader
    }

    override fun commentDataList(): java.util.ArrayList<CommentModel> {
        return mCommentsList
    }

    override fun clearAttachment() {

    }

    override fun postCommentData() {
        if (binding.mCommentListView.visibility == View.GONE) binding.mCommentListView.visibility =
            View.VISIBLE
        SuspendKeyPad.suspendKeyPad(mActivity)
    }

    override fun getDetailActivity(): ActivityDetailsScreen? {
        TODO("not implemented")
    }


    override fun onClick(v: View?) {

    }

    /**
     * Comments are wired only when activityLog.status is 1: the list gets its adapter over
     * mCommentsList and a divider, the presenter gets the scroll listener for paging, the first
     * page is requested, and a saved block message is shown.
     */
    private fun setClick() {

        if (activityLog.status == 1) {

            //        Set the layout manager for comment list view
            val mLayoutManager =
                LinearLayoutManager(mActivity)
            binding.mCommentListView.layoutManager = mLayoutManager
            //        Assign the actiivty instance in Adater constructor
            mCommentAdapter = CommentAdapter({ _, _ -> }, this, mCommentsList)
            binding.mCommentListView.adapter = mCommentAdapter
            binding.mCommentListView.addItemDecoration(
                androidx.recyclerview.widget.DividerItemDecoration(
                    mActivity,
                    androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
                )
            )
            //        Set the scroll listener on the RecyclerView
            mDetailsPresenter.setScrollListener(
                mLayoutManager,
                binding.mScrollView
            )



            //        Get the data of comment from server
            getUnsentComment()
            if (userInfo.isUserCommentBlock()) {
                binding.blockTextView.visibility = View.VISIBLE
                binding.blockTextView.text = userInfo.blockMessages
            }

        }

    }

    /**
     * Does nothing when comment_status is 0 or -1. Any open spam dialog is dismissed before a new
     * one replaces it, and the dialog's listener hands the dialog, index, comment, the clicked
     * SnapTextView and the message to the presenter.
     */
    fun markAsFlag(position: Int) {
        if (activityLog.comment_status == 0 || activityLog.comment_status == -1) return
        val mComment = commentDataList()[position]
        markAsSpamDialogFragment?.dismissAllowingStateLoss()
        markAsSpamDialogFragment =
            MarkAsSpamDialogFragment.newInstance("", false)
        markAsSpamDialogFragment!!.show(
            supportFragmentManager,
            "fragment_mark_as_spam"
        )
        markAsSpamDialogFragment!!.setOnClickListener { view, message ->
            markAsSpamDialogFragment?.let {
                mDetailsPresenter.markAsFlag(
                    it,
                    position,
                    mComment,
                    view as SnapTextView,
                    message!!
                )
            }
        }
    }

    /**
     * Without a network it only shows the offline dialog. Otherwise the comment's Status is set to
     * 2 and the list redrawn before the presenter posts the same description again with the
     * current attachments.
     */
    fun onRepost(position: Int) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        val mComment = commentDataList()[position]
        mComment.Status = 2
        commentDataList()[position] = mComment
        mCommentAdapter.notifyDataSetChanged()
        mDetailsPresenter.postCommentServer(mAttachments, mComment.description)
    }

    override fun takeDataChangeAction(takeDataChangeAction: Boolean) {
        this.takeDataChangeAction = takeDataChangeAction
    }

    /**
     * Role 5 accounts whose first grade has master_grade_id up to 43, or exactly 7004, are asked
     * to switch account and stop here. A phone number is then required; after that the presenter
     * generates the order from the amount, activity id and payer name, and the outcome returns
     * through onPaymentSuccess or onPaymentError.
     */
    fun makePayment() {
        if (userInfo.roleID == 5) {

            val grades = StudentParentMapping
                .getInstance(userInfo!!).getSelectedStudent(userInfo.position)
                .grades
            if (grades!!.size > 0) {
                if (grades[0].master_grade_id <= 43 || grades[0].master_grade_id == 7004) {
                    AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                        .setTitle(R.string.convert_to_parent_snappay_alert_title)
                        .setMessage(R.string.convert_to_parent_snappay_alert_msg)
                        .setPositiveButton(R.string.ok) { di: DialogInterface?, i: Int ->
                            startActivity(
                                Intent(
                                    mActivity,
                                    ChooseAccount::class.java
                                )
                            )
                            overridePendingTransition(
                                R.anim.left_in,
                                R.anim.left_out
                            )
                        }
                        .setNegativeButton(R.string.cancel_btn, null)
                        .setOnDismissListener { }
                        .create().show()
                    return
                }
            }
        }
        if (!checkEmailOrMobile())
            return
        mDetailsPresenter.generateOrderID(
            activityLog.mWorkshop.amount.toString(),
            activityLog.id.toString(),
            if (userInfo.getRoleID() == 5
                || userInfo.getRoleID() == 4
            ) StudentParentMapping.getInstance(userInfo).children[userInfo.position].name else userInfo.userName
        )
    }

    /**
     * Only the phone number is checked: non-empty and at least 9 characters passes, e.g.
     * "987654321"; anything shorter opens the update-profile sheet and returns false.
     */
    private fun checkEmailOrMobile(): Boolean {
        if (!TextUtils.isEmpty(userInfo.phoneNumber) && userInfo.phoneNumber.length >= 9) {
            return true
        }
        showUpdateInfoDialog(getString(R.string.please_add_phone_no_to_your_profile))
        return false
    }

    /**
     * Role other than 5 passes; a role 5 student passes only when the first grade's
     * master_grade_id is 44 to 47 inclusive.
     */
    private fun checkForStudentGrade(): Boolean {
        if (userInfo.roleID != 5) return true
        val grades = StudentParentMapping
            .getInstance(userInfo).getSelectedStudent(userInfo.position).grades
        return grades.size > 0 && grades[0].master_grade_id > 43 && grades[0].master_grade_id <= 47
    }

    /**
     * The sheet's button opens EditProfileActivity under request code 331; an OK result there
     * reruns makePayment from onActivityResultCallback.
     */
    private fun showUpdateInfoDialog(msg: String) {

        val dialog = MobileOrEmailMissingBottomSheetFragment.newInstance(
            msg,
            getString(R.string.update_info)
        )
        dialog.show(
            supportFragmentManager,
            MobileOrEmailMissingBottomSheetFragment::class.java.name
        )
        dialog.setOnButtonClickListener {
            launchActivityForResult(
                Intent(this, EditProfileActivity::class.java),
                331
            )
        }
    }

    override fun onResultSet(result: Boolean) {
        TODO("not implemented")
    }

    /**
     * Roles 4 and 5 act for the selected child, so that child's id is returned; every other role
     * returns the user's own id. studentParentName below follows the same rule for the name.
     */
    override fun studentParenId(): Int {
        if (userInfo.getRoleID() == 4
            || userInfo.getRoleID() == 5
        ) {
            val student = StudentParentMapping
                .getInstance(userInfo).getSelectedStudent(userInfo.position)
            return student.id
        }
        return userInfo.userID
    }

    override fun studentParentName(): String {
        if (userInfo.getRoleID() == 4
            || userInfo.getRoleID() == 5
        ) {
            val student = StudentParentMapping
                .getInstance(userInfo).getSelectedStudent(userInfo.position)
            return student.name
        }
        return userInfo.userName
    }


    /**
     * Applies only to registered users: the schedule header moves under the teacher views, the
     * content divider under the material list, and the rating row under the description; material
     * is listed and the chat button shows when is_chat is 1.
     */
    private fun changeInUIAccordingToStatus() {
        if (activityLog.mWorkshop.is_registered == 1) {
            val params = binding.schedule.layoutParams as RelativeLayout.LayoutParams
            if (activityLog.mWorkshop.course_type == CourseType.COACHING_CLASSES)
                params.addRule(RelativeLayout.BELOW, R.id.multipleTeacher)
            else
                params.addRule(RelativeLayout.BELOW, R.id.ivpostedUser)
            binding.schedule.layoutParams = params
            val params1 = binding.divContent.layoutParams as RelativeLayout.LayoutParams
            params1.addRule(RelativeLayout.BELOW, R.id.courseMaterialRecyclerView)
            binding.divContent.layoutParams = params1
            val params2 = binding.ratingBelowLayout.layoutParams as RelativeLayout.LayoutParams
            params2.addRule(RelativeLayout.BELOW, R.id.tvDescriptionContent)
            binding.ratingBelowLayout.layoutParams = params2
            binding.llAmount.visibility = View.GONE
            setCourseMaterial()

            if (activityLog.mWorkshop.is_chat == 1) {
                binding.ivComment.visibility = View.VISIBLE
//                unread chat message count
                val workshopData = Paper.book(PaperUtils.workshop(userInfo.userID))
                val unreadCount: Int? =
                    workshopData.read("${activityLog.id}", 0)
                binding.tvUnread.visibility = if ((unreadCount ?: 0) > 0) View.VISIBLE else View.GONE
                binding.tvUnread.text = "$unreadCount"

            } else {
                binding.ivComment.visibility = View.GONE
                binding.tvUnread.visibility = View.GONE
            }

        }
    }

    /**
     * Recorded-course list: like setWorkShopVideos, but rows show session titles in a vertical
     * list and no registration check happens when building it, only on click. A tap also logs the
     * download event before opening the video.
     */
    private fun setAdaperCourseVideos() {
        val arrayListUrls = java.util.ArrayList<String>()
        val arrayListThumb = java.util.ArrayList<String>()
        for (dateModel in activityLog.mWorkshop.dateTime) {
            if (!dateModel.url.isNullOrEmpty() && !dateModel.url.equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                arrayListThumb.add(dateModel.title)
                arrayListUrls.add(dateModel.url)
            }
        }
        if (arrayListUrls.size == 0) return
        binding.resourcesTxt.visibility = View.VISIBLE
        binding.videosRecyclerView.visibility = View.VISIBLE
        binding.videoText.visibility = View.VISIBLE

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        // The divider goes on courseMaterialRecyclerView here, not on the video list.
        binding.courseMaterialRecyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                R.drawable.ic_horizontal_line
            )
        )
        binding.videosRecyclerView.layoutManager = manager
        binding.videosRecyclerView.adapter =
            RecordedVideoAdapter(arrayListThumb, object : OnRecyclerView {
                override fun onClick(position: Int, mView: View) {
                    if (activityLog.mWorkshop.is_registered != 1) return
                    mFirebaseAnalytics.logEvent("OnlineClassesDownloadClicked", getEventParams())
                    val url: String = arrayListUrls[position]
                    if (url.isEmpty()) return
                    if (url.contains("youtube", ignoreCase = true)
                        || url.contains("youtu.be", ignoreCase = true)
                    ) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } else {
                        PlayerActivity.playVideo(
                            mView.context,
                            url,
                            "",
                            false,
                            activityLog.activity_type,
                            activityLog
                        )
                    }

                }

            })
    }

    /**
     * Order matters: the list is built before setAlphaVideoRecyclerView dims it, and the header is
     * chosen last once videos and material are known.
     */
    private fun setRecordedSession() {
        binding.resourcesTxt.setText(R.string.downloads)
        setAdaperCourseVideos()
        setAlphaVideoRecyclerView()
        setBuyNowOptions()
        hideScheduleLayout()
        setRecordedStartDateWithPrice()
        setVideoAndMaterialHeader()
    }

    /**
     * Starts with the "rate this" prompt. When a rating above 0 exists and the viewer did not post
     * the log, the stars replace the prompt and tapping them also opens the rating screen.
     */
    private fun setRatingForCourse() {
        binding.rateThis.setTextColor(ContextCompat.getColor(this, R.color.dark_yellow))
        binding.rateThis.text = getString(R.string.rate_this_workshop)
        binding.rateThis.visibility = View.VISIBLE
        binding.ratingBelowLayout.visibility = View.VISIBLE
        binding.ratingLabel.visibility = View.GONE
        binding.ratingBar.visibility = View.GONE

        if (activityLog.mWorkshop.rating > 0) {
            if (userInfo.getUserID() != activityLog.user_id) {
                binding.ratingBar.rating = activityLog.mWorkshop.rating.toFloat()
                binding.ratingLabel.visibility = View.VISIBLE
                binding.ratingBar.visibility = View.VISIBLE
                binding.ratingBelowLayout.visibility = View.VISIBLE
                binding.rateThis.visibility = View.GONE
                binding.ratingBelowLayout.setOnClickListener {
                    callRateWorkShop()
                }
            }
        }
        binding.rateThis.setOnClickListener {
            callRateWorkShop()
        }
    }

    /**
     * Unregistered users see a "buy now" bar, which becomes "unlock" with no price rows when
     * workshop_status is 0; registered users lose the bar and get the rating prompt.
     */
    private fun setBuyNowOptions() {
        if (activityLog.mWorkshop.is_registered != 1) {
            bottomViewVisibility(View.VISIBLE)
            binding.register.text = getString(R.string.buy_now)

            if (activityLog.mWorkshop.workshop_status == 0) {
                binding.register.text = getString(R.string.unlock)
                binding.price.visibility = View.GONE
                binding.divider.visibility = View.GONE
                binding.convenienceFee.visibility = View.GONE
            }

        } else {
            bottomViewVisibility(View.GONE)
            setRatingForCourse()
        }

    }

    /**
     * Adds activity id, type and workshop_status to the base analytics bundle. Grade ids go
     * through a TreeSet, so duplicates drop and order is ascending: grades 7, 5, 7 become "[5,
     * 7]".
     */
    private fun getEventParams(): Bundle {
        val bundle = mUserAnalyticData.eventParams
        bundle.putInt("activity_id", activityLog.id)
        bundle.putInt("activity_type", activityLog.activity_type)
        bundle.putInt("workshop_type", activityLog.mWorkshop.workshop_status)
        val set = TreeSet<Int>()
        for (grade in getGradeArrayList()) {
            set.add(grade.master_grade_id)
        }
        bundle.putString("grade_id", Arrays.toString(set.toTypedArray()))
        if (userInfo.roleID == 4
            || userInfo.roleID == 5
        )
            bundle.putInt(
                "school_id",
                StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).school_id
            )
        else
            bundle.putInt("school_id", userInfo.schoolID)
        return bundle
    }

    /**
     * Recorded courses always show the formatted amount, with no start date.
     */
    private fun setRecordedStartDateWithPrice() {
        binding.tvAmount.text =
            getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.mWorkshop.amount.toDouble())
        binding.price.text =
            binding.tvAmount.text.toString()
        binding.tvStartDate.visibility = View.GONE
        setConvenienceCharges()
    }

    /**
     * A workshop_status of 1 shows the formatted amount; any other value shows "Free". Both the
     * top amount and the bar price use the same text.
     */
    private fun setStartDateWithPrice() {
        binding.tvAmount.text =
            if (activityLog.mWorkshop.workshop_status == 1)
                getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.mWorkshop.amount.toDouble())
            else "Free"
        binding.price.text =
            binding.tvAmount.text.toString()
        binding.tvStartDate.text =
            getString(R.string.start_date) + ": " + activityLog.mWorkshop.dateTime[0].date
        setConvenienceCharges()
    }

    /**
     * Rich description: on API 24 and newer, list tags are turned into bullet paragraphs before
     * parsing, so "<li><p>Intro</p></li>" becomes "<p>• Intro</p>"; older versions parse the HTML
     * as is. GlideImageGetter loads inline images, and LinkMovementMethod makes links clickable.
     */
    private fun setDescriptionDetails() {
        binding.tvDescription.setLinkTextColor(Color.BLUE)
        Linkify.addLinks(binding.tvDescription, Linkify.ALL)
        binding.instructorName.text = activityLog.sent_by_teacher
        binding.mCollapseToolbar.title = activityLog.title
        binding.tvTitle.text = activityLog.title
        binding.tvDescription.text = activityLog.description
        binding.tvDescription.post { binding.tvDescription.setTextIsSelectable(true) }
        val imageGetter = GlideImageGetter(this, binding.tvDescriptionContent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvDescriptionContent.text = Html.fromHtml(
                activityLog.mWorkshop.activity_content
                    .replace("<li><p>", "<p>• ")
                    .replace("</p></li>", "</p>")
                    .replace("<li>", "<p>• ")
                    .replace("</li>", "</p>"),
                Html.FROM_HTML_MODE_LEGACY, imageGetter, null
            )
        } else {
            binding.tvDescriptionContent.text = Html.fromHtml(
                activityLog.mWorkshop.activity_content,
                imageGetter, null
            )
        }
        binding.tvDescriptionContent.movementMethod = LinkMovementMethod.getInstance()
        ImageUtils.loadAvatar(
            binding.ivpostedUser,
            activityLog.teacher_avatar
        )

    }

    /**
     * Shown only when convenience_charges is above 0; the label adds convenience_gst to the charge
     * and removes the register bar's bottom margin to make room.
     */
    private fun setConvenienceCharges() {
        if (activityLog.mWorkshop.convenience_charges > 0) {
            val param = binding.registerLayout.layoutParams as RelativeLayout.LayoutParams
            param.bottomMargin = 0
            binding.convenienceFee.visibility = View.VISIBLE
            binding.convenienceFee.text =
                "+" + getString(R.string.convenience_fee) + " " + getString(R.string.rs) +
                        ((activityLog.mWorkshop.convenience_charges + activityLog.mWorkshop.convenience_gst))
        }
    }

    private fun setEducatorContent() {
        binding.educator.text = activityLog.designation
        binding.aboutInstructor.setText(activityLog.short_bio)
    }

    /**
     * Unregistered users see the video and material lists at 0.3 alpha; registration sets both
     * back to fully opaque.
     */
    private fun setAlphaVideoRecyclerView() {
        if (activityLog.mWorkshop.is_registered != 1) {
            binding.videosRecyclerView.alpha = 0.3f
            binding.courseMaterialRecyclerView.alpha = 0.3f
        } else {
            binding.videosRecyclerView.alpha = 1f
            binding.courseMaterialRecyclerView.alpha = 1f
        }
    }

    /**
     * A tap downloads the file only for registered users. The extension keeps the dot and the file
     * name is the text after the last '/': "notes/week1.pdf" gives ".pdf" and "week1.pdf".
     */
    private fun setCourseMaterial() {
        //        Decide course material visibility
        if (activityLog.mWorkshop.course_type == CourseType.ONLINE) {
            if (activityLog.mWorkshop.is_registered != 1) return
        }
        if (activityLog.mWorkshop.course_material.size != 0) {
            binding.courseMaterial.visibility = View.VISIBLE
            binding.courseMaterialRecyclerView.visibility = View.VISIBLE
            binding.resourcesTxt.visibility = View.VISIBLE
            binding.courseMaterialRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.courseMaterialRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    this,
                    R.drawable.ic_horizontal_line
                )
            )
            binding.courseMaterialRecyclerView.adapter = CourseMaterialAdapter(
                activityLog.mWorkshop.course_material,
                false,
                object : OnRecyclerView {
                    override fun onClick(position: Int, mView: View) {
                        if (activityLog.mWorkshop.is_registered == 1) {
                            SnapLog.print("course_url=====" + activityLog.mWorkshop.course_material[position].course_url)
                            val logMedia = LogMedia()
                            logMedia.extension = activityLog.mWorkshop.course_material[position].course_url.substring(
                                activityLog.mWorkshop.course_material[position].course_url.lastIndexOf(
                                    "."
                                )
                            )
                            logMedia.file_name = activityLog.mWorkshop.course_material[position].course_url.substring(
                                activityLog.mWorkshop.course_material[position].course_url.lastIndexOf(
                                    '/'
                                )
                                        + 1
                            )
                            logMedia.media_name =
                                activityLog.mWorkshop.course_material[position].course_url
                            logMedia.source_type = "aws"
                            FileUtils.goforDownload(
                                this@WorkShopDetailScreen,
                                mView,
                                logMedia
                            ) { if (it) ShowDialog(this@WorkShopDetailScreen).disPlayDialog(getString(R.string.file_downloaded), true, false) }
                        }
                    }
                }
            )
        }
    }

    /**
     * Stops video playback on every pause, dismisses the image viewer only when finishing, and
     * cancels the polling timer.
     */
    override fun onPause() {
        super.onPause()
        VideoManager.stop()
        if (isFinishing) {
            if (imageVideoDialog != null) {
                if (imageVideoDialog!!.isShowing) {
                    imageVideoDialog?.dismiss()
                }
            }
        }
        stoptimertask()
    }

    override fun onDestroy() {
        try {
            countDownTimer?.cancel()
            VideoManager.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * position is reset so setWorkShopState picks the current session from scratch after
     * returning; only ONLINE courses recompute here.
     */
    override fun onResume() {
        super.onResume()
        VideoManager.resume()
        position = -1
        if (activityLog.mWorkshop.course_type == CourseType.ONLINE)
            setWorkShopState()
    }

    /**
     * Images are media_type 1; when there are none, the first media_type 3 item is used so the
     * pager still shows. The pager is built only when that list is non-empty, and
     * offscreenPageLimit equals the item count so every page stays bound.
     */
    private fun setMediaForWorkShop() {
        if (activityLog.logMedia != null && activityLog.logMedia.size != 0) {
            val video = java.util.ArrayList<LogMedia>()
            for (media in activityLog.logMedia) {
                if (media.media_type == 1) {
                    images.add(media)
                } else {
                    video.add(media)
                }
            }
            if (images.size == 0) {
                for (media in video) {
                    if (media.media_type == 3) {
                        images.add(media)
                        break
                    }
                }
            }
            if (images.size > 0) {
                if (activityLog.logMedia != null && activityLog.logMedia.size > 0) {
                    binding.dotsIndicator.visibility =
                        if (activityLog.logMedia.size > 1) View.VISIBLE else View.GONE
                    binding.mViewPager.offscreenPageLimit = activityLog.logMedia.size
                    binding.mViewPager.adapter =
                        LCMediaAdapter(activityLog.logMedia) {
                            val media = activityLog.logMedia[binding.mViewPager.currentItem]
                            if (media.media_type == 3) {
                                PlayerActivity.playVideo(
                                    it.context,
                                    media.media_name,
                                    "",
                                    false,
                                    1,
                                    null
                                )
                            } else {
                                val arrayListUrls = java.util.ArrayList<String>()
                                var position = 0
                                for (r in activityLog.logMedia.indices) {
                                    val item = activityLog.logMedia[r]
                                    if (item.media_type == 1) {
                                        arrayListUrls.add(item.media_name)
                                        if (item.id == media.id) {
                                            position = r
                                        }
                                    }
                                }
                                imageVideoDialog = ShowImageVideo(mActivity)
                                    .Display(arrayListUrls, position)

                            }
                        }

                    binding.dotsIndicator.setViewPager2(binding.mViewPager)
                    binding.mViewPager.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {

                        // Each page change goes through playVideo, which starts inline playback
                        // for video pages and stops it for others.
                        override fun onPageSelected(position: Int) {
                            playVideo(position)
                        }
                    })
                }
            }
        }
    }

    /**
     * ViewPager2's first child is its internal RecyclerView; the holder is null when that page is
     * not bound.
     */
    private fun findViewHolderForAdapterPosition(
        pager: ViewPager2,
        position: Int
    ): RecyclerView.ViewHolder? {
        val child = pager.getChildAt(0) as RecyclerView
        return child.findViewHolderForAdapterPosition(position)
    }

    /**
     * media_type 3 items and Vimeo links play inline: the previous player is released first so
     * only one plays, the preview is swapped for the player view, and a listener swaps them back
     * on STATE_ENDED. Any other page stops playback.
     */
    private fun playVideo(position: Int) {
        if (activityLog.logMedia[position].media_type == 3 || VideoManager.isVimeo(activityLog.logMedia[position].media_name)) {
            val viewHolder = findViewHolderForAdapterPosition(binding.mViewPager, position)
            if (viewHolder != null) {
                val view = viewHolder.itemView
                if (view != null) {
                    VideoManager.release()
                    val mBaseVideoView = view.findViewById<StyledPlayerView>(R.id.mPlayerView)
                    view.findViewById<ImageView>(R.id.ivPreview).visibility = View.GONE
                    mBaseVideoView.visibility = View.VISIBLE
                    mBaseVideoView.invalidate()
                    VideoManager.initialize(
                        mBaseVideoView,
                        activityLog.logMedia[position].media_name
                    ).addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            // Bring the preview back once playback has ended
                            if (playbackState == Player.STATE_ENDED) {
                                view.findViewById<View>(R.id.ivPreview).visibility = View.VISIBLE
                                view.findViewById<View>(R.id.mPlayerView).visibility = View.GONE
                            }
                        }
                    })
                }
            }
        } else {
            VideoManager.stop()
        }


    }

    /**
     * Approval-pending accounts get the upgrade dialog and nothing is posted; otherwise the list
     * is shown, the keyboard hidden and the comment sent with the current attachments.
     */
    fun postCommentData(comment: String) {
        if (contactForApproval()) {
            val commonMessages = getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(this)
                .upgradeNow(
                    commonMessages[0].title,
                    commonMessages[0].description,
                    false, false,
                    true
                )
            return
        }
        if (binding.mCommentListView.visibility == View.GONE) binding.mCommentListView.visibility =
            View.VISIBLE
        SuspendKeyPad.suspendKeyPad(mActivity)
        mDetailsPresenter.postCommentServer(mAttachments, comment)


    }

    /**
     * Returns RESULT_CANCELED with the caller's row positions and the possibly updated
     * activityLog, so the list that opened this screen can refresh its row.
     */
    override fun onBackPressed() {
        setResult(
            RESULT_CANCELED,
            Intent().putExtra(
                "position",
                getIntent().getExtras()?.getInt("position")
            ).putExtra(
                "collapse_item_position",
                intent.getIntExtra(
                    "collapse_item_position", -1
                )
            ).putExtra(
                "activity_log",
                activityLog
            )
        )
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * Matches the comment section's visibility to comment_status, then asks the presenter for the
     * comment page.
     */
    private fun getUnsentComment() {
        if (activityLog.comment_status != 0) {
            binding.comments.visibility = View.VISIBLE
            binding.tvCommentGuideLine.visibility = View.VISIBLE
            binding.commentBox.visibility = View.VISIBLE
            binding.mCommentListView.visibility = View.VISIBLE
            binding.mCommentLoader.visibility = View.VISIBLE
        } else {
            binding.comments.visibility = View.GONE
            binding.tvCommentGuideLine.visibility = View.GONE
            binding.commentBox.visibility = View.GONE
            binding.mCommentListView.visibility = View.GONE
            binding.mCommentLoader.visibility = View.GONE
        }

        mDetailsPresenter.getCommentData()
    }

    /**
     * "audio" results carry a path extra (type 4), "image/jpeg" results a "scannedResult" Uri that
     * is also added to the gallery (type 1), and anything else uses data.data (type 3).
     */
    private fun addMedia(data: Intent) {
        if (data.type == "audio") {
            val media = CommentMedia()
            media.path = data.extras!!.getString("path")
            media.type = 4
            media.thumb = data.extras!!.getString("path")
            mAttachments.add(media)
        } else if (data.type == "image/jpeg") {
            val uri = data.extras!!.getParcelable<Uri>("scannedResult")
            try {
                val media = CommentMedia()
                media.path = uri!!.path
                media.type = 1
                media.thumb = uri.path
                ImageUtils.addPicInGallery(mActivity, uri)
                mAttachments.add(media)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val uri = data.data
            val media = CommentMedia()
            media.path = uri!!.path
            media.type = 3
            media.thumb = uri.path
            mAttachments.add(media)
        }
        setCommentPostClickable(true, 1.0f)
        notifyMediaAdapter()
    }

    /**
     * Notes_Preview with RESULT_OK reloads activityLog from this screen's own launch Intent and
     * refetches comments; 108 adds an attachment; 18 applies the new rating and hides the bottom
     * bar; 331 restores the price and reruns makePayment.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        if (requestCode == BaseActivity.Notes_Preview && intent != null && resultCode == RESULT_OK) {
            activityLog = intent.getParcelableExtra<ActivityLog>("activity_log")!!
            clap()
            commentDataList().clear()
            getUnsentComment()
        } else if (requestCode == 108 && resultCode == RESULT_OK && data != null) {
            addMedia(data)

        } else if (requestCode == 18 && resultCode == RESULT_OK && data != null) {
            val rating = data.getFloatExtra("rating", 0f)
            activityLog.mWorkshop.rating = rating.toDouble()
            activityLog.mWorkshop.message = data.getStringExtra("message")
            activityLog.mWorkshop.like_most = data.getStringExtra("like_most")
            activityLog.mWorkshop.rating = rating.toDouble()

            binding.ratingBar.rating = rating
            binding.ratingBelowLayout.visibility = View.VISIBLE
            binding.ratingLabel.visibility = View.VISIBLE
            binding.ratingBar.visibility = View.VISIBLE
            binding.rateThis.visibility = View.GONE
            bottomViewVisibility(View.GONE)
        } else if (requestCode == 331 && resultCode == RESULT_OK && data != null) {
            binding.price.text =
                getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.mWorkshop.amount.toDouble())
            makePayment()
        }
    }

    /**
     * The task runs on the Timer thread, so it only posts setWorkShopState to the main-thread
     * handler.
     */
    fun initializeTimerTask() {
        timerTask = object : TimerTask() {
            override fun run() {
                handler.post { setWorkShopState() }
            }
        }
    }

    fun startTimer() {
        //set a new Timer
        timer = Timer()

        //initialize the TimerTask's job
        initializeTimerTask()

        //schedule the timer, after the first 5000ms the TimerTask will run every 5000ms
        timer?.schedule(timerTask, 5000, 5000)
    }

    fun stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * is_paid is set before saving so the checkforRegisteration that savePaymentInfoServer runs on
     * success skips payment and registers.
     */
    override fun onPaymentSuccess(s: String, paymentData: PaymentData) {
        activityLog.mWorkshop.is_paid = 1
        try {
            bottomViewVisibility(View.GONE)
            savePaymentInfoServer(paymentData)
            val payment_id = paymentData.paymentId.toString()
            showPaymentSuccessDialog(payment_id, activityLog.mWorkshop.course_type)
            mFirebaseAnalytics.logEvent("WorkshopPaymentSuccess", getEventParams())
        } catch (e: java.lang.Exception) {
            SnapLog.print("Exception in onPaymentSuccess$e")
        }
    }

    /**
     * is_paid is reset to 0 and the error text from the checkout is shown in the confirmation
     * dialog.
     */
    override fun onPaymentError(errorCode: Int, s: String, paymentData: PaymentData) {
        activityLog.mWorkshop.is_paid = 0
        try {
            val dialogFragment =
                PaymentConfirmationDialogFragment.newInstance("", s)
            dialogFragment.show(
                supportFragmentManager,
                "PaymentConfirmationDialogFragment"
            )
            mFirebaseAnalytics.logEvent("WorkshopPaymentFailed", getEventParams())
        } catch (e: java.lang.Exception) {
            SnapLog.print("Exception in onPaymentError$e")
        }
    }

    /**
     * Shows the loader and blocks input until the server answers. error_code 200 continues to
     * registration through the register bar; any other code shows the server message.
     */
    private fun savePaymentInfoServer(data: PaymentData) {
        showLoader()
        disableEvents()
        ApiRequest(baseActivity()) { success, result ->
            hideLoader()
            enableEvents()
            if (success) {
                try {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.getInt("error_code") == 200) {
                        checkforRegisteration(binding.registerLayout)
                    } else ShowDialog(baseActivity()).disPlayDialog(
                        jsonObject.getString("message"),
                        false, false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else ShowDialog(baseActivity()).disPlayDialog(R.string.error, false, false)
        }.savePaymentInfoWorkshop(
            userInfo,
            activityLog.id.toString(),
            activityLog.mWorkshop.amount.toString(),
            data.orderId, data.paymentId,
            "Success", 3, 0,
            if (userInfo.getRoleID() == 5
                || userInfo.getRoleID() == 4
            ) StudentParentMapping.getInstance(userInfo).children[userInfo.position].name else userInfo.userName
        )
    }

    /**
     * ONLINE courses go straight to chat with the payment id. Other types get a sheet with the
     * payment id, the current time as "dd MMM yyyy, hh:mm a", and the amount; its button scrolls
     * the screen to the resources section and closes the sheet.
     */
    private fun showPaymentSuccessDialog(payment_id: String, course_type: Int) {

        if (course_type == CourseType.ONLINE) {
            openChat(payment_id, true)
            return
        }
        val dialog1 = BottomSheetDialog(
            mActivity
        )
        val binding = PaymentSuccessBottomSheetBinding.inflate(LayoutInflater.from(this), null, false)
        dialog1.setContentView(binding.root)
        val date1 =
            SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        val date: String = date1.format(System.currentTimeMillis())
        binding.paymentId.text = "$payment_id\n$date"
        binding.amount.text = getString(R.string.rs) + SnapCash.amountTextFormat(
            activityLog.mWorkshop.amount.toDouble()
        ) + "\n" + getString(R.string.paid_successfully)
        binding.info.setChecked(true, true)
        if (course_type == CourseType.ONLINE) {
            binding.download.text = getString(R.string.ok)
            binding.downloadInfo.visibility = View.INVISIBLE
        }
        binding.download.setOnClickListener {
            UIUtil.clickAlpha(it)
            if (course_type != CourseType.ONLINE) {
                val screenBinding = this@WorkShopDetailScreen.binding
                screenBinding.mScrollView.smoothScrollTo(
                    0,
                    screenBinding.resourcesTxt.y.toInt() - screenBinding.resourcesTxt.height
                )
            }
            dialog1.dismiss()
        }
        dialog1.setCanceledOnTouchOutside(false)
        dialog1.show()

    }

    /**
     * With is_chat not 1 the chat icon and badge are hidden and nothing opens; otherwise
     * ChatActivity gets the title, id, payment id, amount and subscribeOnly flag.
     */
    private fun openChat(paymentId: String = "", subscribeOnly: Boolean = false) {
        if (activityLog.mWorkshop.is_chat != 1) {
            binding.ivComment.visibility = View.GONE
            binding.tvUnread.visibility = View.GONE
            return
        }
        val intent = Intent(
            this,
            ChatActivity::class.java
        )
        intent.putExtra("name", activityLog.title)
        intent.putExtra("id", activityLog.id)
        intent.putExtra("payment_id", paymentId)
        intent.putExtra("subscribe_only", subscribeOnly)
        intent.putExtra("amount", activityLog.mWorkshop.amount)
        startActivity(intent)
    }

    /**
     * A cached link longer than 5 characters is shared at once with input blocked for 3000 ms.
     * Otherwise a short link is created from the base URL, id and title with spaces replaced by
     * hyphens, e.g. id 42 and "Math Camp" give ".../42/Math-Camp", and cached after sharing.
     */
    override fun shareActivity(view: View, shareLoader: ProgressBar) {
        if (!TextUtils.isEmpty(shareUrl) && shareUrl!!.length > 5) {
            disableEvents()
            view.postDelayed({
                enableEvents()
                view.isClickable = true
            }, 3000)
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", true)
            return
        }
        ApiRequest.createShortUrl(
            this,
            ServerConfig.WORKSHOP_SHARING_URL + activityLog.id + "/" + activityLog.title?.replace(" ", "-"),
            view,
            shareLoader
        ) { _, url ->
            shareUrl = url
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", true)
        }
    }

    /**
     * Roles 4 and 5 use children[position] rather than getSelectedStudent, unlike
     * studentParentName.
     */
    private fun getStudentName(): String {
        if (userInfo.roleID == 4
            || userInfo.roleID == 5
        ) {
            val studentList = StudentParentMapping
                .getInstance(userInfo).children
            return studentList[userInfo.position].name
        } else return userInfo.userName
    }

    private fun getStudentParentId(): Int {
        if (userInfo.roleID == 4
            || userInfo.roleID == 5
        ) {
            val studentList = StudentParentMapping
                .getInstance(userInfo).children
            return studentList[userInfo.position].id
        } else return userInfo.userID
    }

    /**
     * Only role 4 joins under the child's name; role 5 and others use the user's own name.
     */
    private fun getStudentNameZoom(): String {
        if (userInfo.roleID == 4) {
            val studentList = StudentParentMapping
                .getInstance(userInfo).children
            return studentList[userInfo.position].name
        } else return userInfo.userName
    }

    companion object {
        /**
         * Despite the name this is 300,000 milliseconds; it is the lead time before a session
         * start in the live and countdown checks.
         */
        val timeInMinutes = 5 * 60 * 1000 //5 minute

        // A session counts as live from startOffset ms before its start until its end
        fun isLive(date: String?, from: String?, to: String?, startOffset: Int): Boolean {
            // A session from 10:00 AM to 11:00 AM with a startOffset of 300,000 ms counts as live
            // from 9:55 AM until just before 11:00 AM. Unparsable text throws ParseException to
            // the caller.
            val time = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).parse("$date, $from").time
            val cal = Calendar.getInstance()
            cal.timeInMillis = time
            cal.add(Calendar.MILLISECOND, TimeUtils.getTimeDifference(from, to).toInt())
            val endTime = cal.timeInMillis
            val currentTime = System.currentTimeMillis()
            return time - startOffset < currentTime && currentTime < endTime
        }

        /**
         * Returns true only once the current time is past start minus startOffset and past the
         * session end; before the end, or when the date cannot be parsed, it returns false. A
         * 10:00 to 11:00 session is reported over from just after 11:00.
         */
        fun isSessionEnd(date: String?, from: String?, endTime: String, startOffset: Int): Boolean {
            try {
                val time = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).parse("$date, $from").time
                val cal = Calendar.getInstance()
                cal.timeInMillis = time
                cal.add(Calendar.MILLISECOND, TimeUtils.getTimeDifference(from, endTime).toInt())
                val sessionEnd = cal.timeInMillis
                val currentTime = System.currentTimeMillis()
                if (time - startOffset < currentTime && sessionEnd < currentTime) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

}
