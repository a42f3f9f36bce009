/*
 * Shows a horizontal list of workshop entries followed by one "see all" tile, and holds static
 * helpers that fill in a workshop's price, start date and countdown status. The parent screen
 * calls addAll with the items and its own row position. RecyclerView then asks getItemCount and
 * getItemViewType, creates one of two holders, and binds each row. A class row is reset with
 * workshopEnd first and then filled in with onlineClassesDetails, or, when the user is the
 * instructor, only the price is set. Taps go to the shared listener, except on the see-all tile,
 * which either switches the home screen's bottom tab or opens the learning centre screen.
 */
package com.zalriren.snaphomework.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.CourseType
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.OnlineClassesItemRowBinding
import com.zalriren.snaphomework.databinding.SeeAllItemRowBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.home.LearningCentreFragment
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.OnlineLearningCentre
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class OnlineClassesAdapter(
    private val mContext: Context,
    private val onRecyclerView: SnapActivityAdapter.OnItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by addAll; each index matches an adapter position, and the see-all row
     * sits at index data.size.
     */
    private var data = ArrayList<ActivityLog>()
    private val userInfo: UserInfo = UserInfo.getInstance(mContext)
    /**
     * Stays -1 until addAll runs, and is sent back through the click listener so the caller knows
     * which outer row was tapped.
     */
    private var parentPosition = -1

    /**
     * Clears the old list and redraws every row, so each call replaces the content rather than
     * adding to it.
     */
    fun addAll(dataList: List<ActivityLog>,parentPosition: Int) {
        this.parentPosition = parentPosition
        data.clear()
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    // One extra "see all" row follows the items when there is data
    override fun getItemCount(): Int {
        return if (data.size > 0) data.size + 1 else data.size
    }


    /**
     * With 3 items, positions 0 to 2 are class rows (type 1) and position 3 is the see-all tile
     * (type 2); an empty list has no rows at all.
     */
    override fun getItemViewType(i: Int): Int {
        return if (data.size > 0 && data.size == i) 2 else 1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder.itemViewType == 2) {
            // Any exception in the handler, including from the casts to BaseActivity, is caught
            // and dropped, so the click ends quietly.
            holder.itemView.setOnClickListener { view ->
                try {
                    UIUtil.clickAlpha(view)
                    if (mContext is HomeScreen) {
                        val navView = mContext.findViewById<BottomNavigationView>(R.id.nav_view)
                        navView.selectedItemId = R.id.learningCenter
                        // The lookup is posted so it runs after the tab switch has been handled,
                        // when the learning centre fragment can be found as the host's first
                        // child.
                        navView.post {
                            val navFragment = mContext.supportFragmentManager.fragments.lastOrNull() as? NavHostFragment
                            val fragmentAtTop = navFragment?.childFragmentManager?.fragments?.firstOrNull()
                            if (fragmentAtTop is LearningCentreFragment) {
                                fragmentAtTop.selectUpcoming()
                            }
                        }
                    } else {
                        val intent = Intent(mContext, OnlineLearningCentre::class.java)
                        mContext.startActivity(intent)
                        (mContext as BaseActivity).overridePendingTransition(
                            R.anim.left_in,
                            R.anim.left_out
                        )
                    }
                    (mContext as BaseActivity).mFirebaseAnalytics.logEvent("OnlineClassesSeeAll",(mContext as BaseActivity).mUserAnalyticData.eventParams)
                } catch (ignore: Exception) {
                }
            }
        } else {
            val mHolder = holder as ClassesHolder
            val activityLog = data[i]

            // Hides all three views first, because a recycled holder may still show them from an
            // earlier item and onlineClassesDetails only ever makes them visible.
            workshopEnd(
                mHolder.binding.watchSession,
                mHolder.binding.tvStatus,
                mHolder.binding.tvStartDate
            )

            // Viewers other than the instructor get the date and status logic; the instructor only
            // sees the price, and status 1 means a paid workshop.
            if (userInfo.userID != activityLog.mWorkshop!!.instructor_id) {
                onlineClassesDetails(
                    activityLog,
                    mHolder.binding.watchSession,
                    mHolder.binding.tvStatus,
                    mHolder.binding.tvStartDate,
                    mHolder.binding.tvAmount
                )
            } else {
                if (activityLog.mWorkshop?.workshop_status == 1) mHolder.binding.tvAmount.text =
                    "${
                        mHolder.binding.tvAmount.context.getString(R.string.rs)
                    }${
                        SnapCash.amountTextFormat(
                            activityLog.mWorkshop.amount.toDouble()
                        )
                    }" else mHolder.binding.tvAmount.text = "Free"
            }
            mHolder.binding.hCV.setCardBackgroundColor(activityLog.notes_bg_color)
            mHolder.binding.tvName.text = activityLog.mWorkshop?.instructor_name
            // Line breaks become spaces, so a title written over several lines reads as one run of
            // text.
            if (activityLog.title.isNullOrEmpty()) mHolder.binding.tvTitle.text = "" else {
                mHolder.binding.tvTitle.text =
                    activityLog.title.replace("\n", " ").replace("\r", " ")
            }
            mHolder.binding.ivNotesThumb.setBackgroundColor(activityLog.notes_bg_color)
            // Only the first media entry is shown; with no media the image is cleared so a
            // recycled row drops its old picture.
            if (!activityLog.logMedia.isNullOrEmpty()) {
                SnapActivityAdapter.setWorkshopMedia(
                    mHolder.binding.ivNotesThumb,
                    mHolder.binding.indicate,
                    activityLog.logMedia[0]
                )
            } else mHolder.binding.ivNotesThumb.setImageDrawable(null)
            holder.itemView.setOnClickListener {
                // The position i is captured at bind time and passed along with parentPosition.
                onRecyclerView.onItemClicked(activityLog, parentPosition,i)
            }
        }
    }


    /**
     * The view type from getItemViewType picks the layout: 2 gives the see-all tile and any other
     * value a class row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 2) {
            SeeAllHolder(
                SeeAllItemRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            val itemView =
                OnlineClassesItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ClassesHolder(itemView)
        }
    }

    inner class ClassesHolder(val binding: OnlineClassesItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Typeface and tinted date background are set once when the holder is created, not on each
         * bind; the class is inner because it needs mContext.
         */
        init {
            binding.watchSession.typeface = CustomTypeFace.SourceSansPro_Bold
            ImageUtils.setBGCompactTintDrawable(
                binding.tvStartDate, R.drawable.gray_round_rectangle,
                ContextCompat.getColor(mContext, R.color.lightGraycolor)
            )
        }
    }

    inner class SeeAllHolder(val binding: SeeAllItemRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Sets the price text for every workshop. Date and status are filled in only for ONLINE
         * courses that still have a session that has not ended.
         */
        fun onlineClassesDetails(
            activityLog: ActivityLog, watchSession: SnapTextView, tvStatus: SnapTextView,
            tvStartDate: SnapTextView, tvAmount: SnapTextView
        ) {
            tvAmount.text = ""
            if (activityLog.mWorkshop.workshop_status == 1) {
                tvAmount.text =
                    "${tvAmount.context.getString(R.string.rs)}${
                        SnapCash.amountTextFormat(
                            activityLog.mWorkshop.amount.toDouble()
                        )
                    }"
            } else {
                tvAmount.text = "Free"
            }
            // Other course types keep only the price, with date and status left as hidden by
            // workshopEnd.
            if (activityLog.mWorkshop.course_type == CourseType.ONLINE) {
                var upcomingPosition = -1

                // First session that has not ended yet
                for ((index, mData) in activityLog.mWorkshop?.dateTime!!.withIndex()) {
                    val isEnd = WorkShopDetailScreen.Companion.isSessionEnd(
                        mData.date, mData.startTime,
                        mData.endTime, WorkShopDetailScreen.timeInMinutes
                    )
                    if (!isEnd) {
                        upcomingPosition = index
                        break
                    }
                }
                // When every session has ended, nothing more is shown.
                if (upcomingPosition != -1) {
                    tvStartDate.visibility = View.VISIBLE
                    // The label always uses the first session's date, while the status below is
                    // based on the first session that has not ended.
                    tvStartDate.text =
                        "Start Date: ${activityLog.mWorkshop!!.dateTime[0].date}"
                    // Registered users get a watch button while the session is live, or a
                    // countdown before it; unregistered users get the live-session label.
                    if (activityLog.mWorkshop!!.is_registered == 1) {
                        val isLive = WorkShopDetailScreen.Companion.isLive(
                            activityLog.mWorkshop!!.dateTime[upcomingPosition].date,
                            activityLog.mWorkshop!!.dateTime[upcomingPosition].startTime,
                            activityLog.mWorkshop!!.dateTime[upcomingPosition].endTime,
                            WorkShopDetailScreen.timeInMinutes
                        )
                        if (isLive) {
                            watchSession.visibility = View.VISIBLE
                        } else {
                            val dateTimeFormat =
                                SimpleDateFormat(
                                    "dd MMM yyyy, hh:mm a", Locale.ENGLISH
                                )
                            // Joins the session's date and start time with ", " so the text fits
                            // the "dd MMM yyyy, hh:mm a" pattern in English.
                            val sessionDate = dateTimeFormat.parse(
                                "${activityLog.mWorkshop!!.dateTime[upcomingPosition].date}," +
                                        " ${activityLog.mWorkshop!!.dateTime[upcomingPosition].startTime}"
                            )
                            val diff = sessionDate.time - WorkShopDetailScreen.timeInMinutes -
                                    System.currentTimeMillis()
                            // 86,400,000 ms is one day; shorter waits show hours and minutes, and
                            // longer ones show whole days.
                            if (diff < 24 * 60 * 60 * 1000) {
                                // For diff = 9,300,000 ms (2 h 35 min): 155 total minutes minus
                                // 120 gives 35, hours is 2, and the text is "Starts in 02:35
                                // hours". For 45 minutes it reads "Starts in 00:45 minutes".
                                val diffMinutes =
                                    TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(
                                        TimeUnit.MILLISECONDS.toHours(
                                            diff
                                        )
                                    )
                                val hours =
                                    TimeUnit.MILLISECONDS.toHours(diff)
                                // With no whole hours and leftover minutes of zero or less, as when
                                // diff is under a minute or negative, it falls to "few seconds".
                                if (diffMinutes > 0 || hours > 0) tvStatus.text =
                                    TextUtils.concat(
                                        "Starts in ",
                                        java.lang.String.format(
                                            "%02d:%02d",
                                            TimeUnit.MILLISECONDS.toHours(diff), diffMinutes
                                        ), if (hours > 0) " hours" else " minutes"
                                    ) else {
                                    tvStatus.text = "Starts in few seconds"
                                }
                            } else {
                                // Integer division drops the remainder: 3.5 days (302,400,000 ms)
                                // shows "Starts in 3 days".
                                val diffInDay = diff / (24 * 60 * 60 * 1000)
                                tvStatus.text = TextUtils.concat("Starts in ", diffInDay.toString(), " days")
                            }
                            // Countdown style is white text on a black left-rounded background,
                            // unlike the live-session label below.
                            tvStatus.setTextColor(Color.WHITE)
                            tvStatus.visibility = View.VISIBLE
                            ImageUtils.setBGCompactTintDrawable(
                                tvStatus, R.drawable
                                    .left_round_rectangle, Color.BLACK
                            )
                        }
                    } else {
                        tvStatus.setTextColor(Color.BLACK)
                        tvStatus.setText(R.string.live_session)
                        ImageUtils.setBGCompactTintDrawable(
                            tvStatus, R.drawable
                                .left_round_rectangle, ContextCompat.getColor(tvStatus.context, R.color.color_f5ba35)
                        )
                        tvStatus.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Hides the watch button, status and start date so onlineClassesDetails can turn on only
         * the ones that apply.
         */
        fun workshopEnd(watchSession: SnapTextView, tvStatus: SnapTextView, tvStartDate: SnapTextView) {
            watchSession.visibility = View.GONE
            tvStatus.visibility = View.GONE
            tvStartDate.visibility = View.GONE
        }

        /**
         * Counts above 1 use getCountFormat with "Claps"; 0 and 1 are shown as the plain number
         * with "Clap", such as "0 Clap".
         */
        fun setClaps(tvClap: SnapTextView, likeCount: Int) {
            if (likeCount > 1) {
                tvClap.text =
                    TextUtils.concat(
                        SnapActivityAdapter.getCountFormat(likeCount),
                        " Claps"
                    )
            } else {
                tvClap.text =
                    TextUtils.concat(
                        likeCount.toString(),
                        " Clap"
                    )
            }
        }
    }
}
