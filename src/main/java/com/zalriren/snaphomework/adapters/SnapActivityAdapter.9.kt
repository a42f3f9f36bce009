package com.zalriren.snaphomework.adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.databinding.RateAlertScreenNewBinding
import com.zalriren.snaphomework.databinding.SnapnotesHorizontalRowBinding
import com.zalriren.snaphomework.databinding.SnapnotesItemRowBinding
import com.zalriren.snaphomework.databinding.SocialCampaignItemRowBinding
import com.zalriren.snaphomework.databinding.TimetableClassRowBinding
import com.zalriren.snaphomework.databinding.UpgradeToPemiumCardBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.ImageUtils
import java.util.ArrayList

/**
 * data is the caller's own list; the rating row removes its entry from it directly.
 */
class SnapActivityAdapter(
    private val mContext: Context,
    private var data: ArrayList<ActivityLog>,
    private val onRecyclerView: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val userInfo: UserInfo
    private val size: Sizes

    /**
     * These values are the view types that onCreateViewHolder maps to holders.
     */
    private enum class VIEW_HOLDER(val value: Int) {
        AppRating(0),//to show rating on playstore
        Recommended(1),//to show recommended contents
        Notes(2),
        TimeTable(3),//to show time table
        SocialCampaign(4),//to social campaign
        Upgrade(5);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): VIEW_HOLDER {
                for (e in values()) {
                    if (e.value == value) {
                        return e
                    }
                }
                // Any view type that matches no entry falls back to AppRating, so an unknown value
                // inflates the rating card rather than a notes row.
                return AppRating
            }
        }
    }

    init {
        userInfo = UserInfo.getInstance(mContext)
        size = Sizes.getInstance(mContext)
        Log.d("jdoe", "adapter called")
    }

    interface OnItemClickListener {
        fun onItemClicked(activityLog: ActivityLog, position: Int, viewType: Int)
        fun onItemLongClick(activityLog: ActivityLog, `val`: Boolean)
        fun refresh()
    }

    /**
     * this method is used to create recycler view holder
     * @param parent this is ViewGroup of recycler view
     * @param viewType this is an integer value to decide which view holder should be created
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (VIEW_HOLDER.fromValue(viewType)) {
            VIEW_HOLDER.AppRating -> RateViewHolder(
                RateAlertScreenNewBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            VIEW_HOLDER.Recommended -> RecommendedHolder(
                SnapnotesHorizontalRowBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            VIEW_HOLDER.TimeTable -> {
                TimeTableViewHolder(
                    TimetableClassRowBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            VIEW_HOLDER.Upgrade -> {
                UpgradeHolder(
                    UpgradeToPemiumCardBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }

            VIEW_HOLDER.SocialCampaign -> SocialCampaignHolder(
                SocialCampaignItemRowBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            else -> SnapNotesHolder(
                SnapnotesItemRowBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
    }

    /**
     * Every click handler reads data[absoluteAdapterPosition] when the click happens, so handlers
     * follow rows that have moved or been removed without any rebinding here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder sets up its views and click handlers when it is created.
    }

    inner class UpgradeHolder(val binding: UpgradeToPemiumCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class RecommendedHolder(val binding: SnapnotesHorizontalRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var adapter: HorizontalSnapnotesAdapter

        init {
            binding.tv.setText(R.string.recommended_for_you)
            binding.mRecyclerView.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // Each holder gets its own nested adapter, created once here and kept across rebinds.
            adapter =
                HorizontalSnapnotesAdapter(mContext, RecommendedHolderListener(this@SnapActivityAdapter,this@RecommendedHolder))
            binding.mRecyclerView.adapter = adapter
        }
    }

    inner class SnapNotesHolder(val binding: SnapnotesItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {

            val params = binding.root.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            // The right margin mirrors the left so the card sits centered.
            params.rightMargin = params.leftMargin

            binding.roundLay.setCornerEnabled(false, false, false, false)

            binding.tvDescription.visibility = View.GONE

            binding.ivShare.setOnClickListener {
                // Taps are ignored while actionMode is non-null; every handler in these holders
                // checks this first.
                if (null == actionMode) {
                    try {
                        // The cast of mContext to Activity and BaseActivity below throws unless
                        // the adapter was built with one; the catch then only logs.
                        val activityLog = data[absoluteAdapterPosition]
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            it.alpha = 0.2f
                            binding.shareLoader.visibility = View.VISIBLE
                            // Spaces in the title become hyphens, e.g. id 42 and title "Math Quiz"
                            // give the base URL followed by "42/Math-Quiz".
                            val url =
                                StringBuilder(ServerConfig.WL_SHARING_URL + activityLog.id + "/" +
                                        activityLog.title.replace(" ", "-"))

                            // The row and thumbnail stay unclickable until the short-URL callback,
                            // then for 3 more seconds, so a tap cannot open the item while sharing
                            // is in progress.
                            binding.ivNotesThumb.isClickable = false
                            binding.root.isClickable = false
                            ApiRequest.createShortUrl(
                                mContext as Activity,
                                url.toString(),
                                it,
                                binding.shareLoader
                            ) { success: Boolean, url1: String? ->
                                binding.shareLoader.visibility = View.GONE
                                it.alpha = 1.0f
                                // Re-enabling is delayed 3000 ms after the callback, not after the
                                // tap.
                                it.postDelayed({
                                    binding.root.isClickable = true
                                    binding.ivNotesThumb.isClickable = true
                                }, 3000)
                                ContentSharing.shareActivity(
                                    mContext as BaseActivity,
                                    activityLog,
                                    userInfo,
                                    url1,
                                    "",
                                    true
                                )
                            }
                        } else {
                            ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

            itemView.findViewById<View>(R.id.llComment).setOnClickListener {
                try {
                    if (null == actionMode) {
                        val activity = data[absoluteAdapterPosition]
                        it.alpha = 0.4f
                        // Disabling the button for 100 ms drops a second tap that lands before the
                        // dialog opens.
                        it.isClickable = false
                        it.postDelayed({
                            it.isClickable = true
                        }, 100)
                        it.animate().setDuration(200).alpha(1f).start()
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            // Only activity_type 14 opens the comment dialog; other types do
                            // nothing on this tap.
                            if (activity.activity_type == 14) {
                                CommentDialog.showCommentDialog(
                                    (mContext as BaseActivity).supportFragmentManager,
                                    activity
                                )

                            }
                        } else {
                            ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            binding.ivSave.setOnClickListener {
                try {
                    if (null == actionMode) {
                        val activity = data[absoluteAdapterPosition]
                        it.alpha = 0.4f
                        it.animate().setDuration(200).alpha(1f)
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            // The tooltip shows only when the item is not yet bookmarked, and at
                            // most three times in all, because the counter is bumped before each
                            // showing.
                            if (activity.bookmark != 1) {
                                if (userInfo.saveToastCount < 3) {
                                    userInfo.setSaveToastCount()
                                    ShowDialog.showToolTip(
                                        binding.ivSave,
                                        R.string.saved_to_bookmarks,
                                        true,
                                        Gravity.TOP
                                    );
                                }

                            }
                            // The request is sent whether or not the item was already bookmarked.
                            ApiRequest.updateLikeBookmark(
                                mContext as Activity,
                                binding.ivSave,
                                activity,
                                userInfo,
                                like = true,
                                toast = true,
                                parentStId = HomeScreen.getParentStudentId(userInfo),
                                stName = HomeScreen.getStudentName(userInfo)
                            )
                        } else {
                            ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        }

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            binding.ivClap.setOnClickListener {
                if (null == actionMode) {
                    // The icon forwards to llClap so both share one handler, and it does nothing
                    // while llClap is unclickable.
                    if (binding.llClap.isClickable) {
                        binding.llClap.performClick()
                    }
                }
            }
            binding.llClap.setOnClickListener {
                try {
                    if (null == actionMode) {
                        val activityLog = data[absoluteAdapterPosition]
                        it.alpha = 0.4f
                        it.animate().setDuration(200).alpha(1f)
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            // Same three-time tooltip cap as saving, counted separately, and only
                            // for items not yet liked.
                            if (activityLog.isLike != 1 && userInfo.likeToastCount < 3) {
                                userInfo.setLikeToastCount()
                                ShowDialog.showToolTip(
                                    binding.ivClap,
                                    R.string.you_gave_a_clap,
                                    true,
                                    Gravity.TOP
                                );
                            }

                            ApiRequest.updateLike(
                                mContext as Activity,
                                binding.tvClap,
                                binding.ivClap,
                                activityLog,
                                userInfo,
                                HomeScreen.getParentStudentId(userInfo),
                                stName = HomeScreen.getStudentName(userInfo)
                            )
                        } else {
                            ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            itemView.setOnClickListener {
                if (null == actionMode) {
                    try {
                        // absoluteAdapterPosition is NO_POSITION (-1) once the row is gone, so
                        // data[-1] throws and the click is dropped; -1 is passed as the view type
                        // for a notes row.
                        onRecyclerView.onItemClicked(data[absoluteAdapterPosition], absoluteAdapterPosition, -1)
                    } catch (e: java.lang.Exception) {
                        //no need handle this exception
                    }

                }
            }
        }
    }

    private inner class RateViewHolder(val binding: RateAlertScreenNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
                rightMargin = leftMargin
            }
            (binding.ivStar.layoutParams as FrameLayout.LayoutParams).apply {
                // Negative top and right margins push the star past the card's top-right corner.
                topMargin =
                    -binding.root.context.resources.getDimensionPixelSize(R.dimen.size_7)
                rightMargin =
                    -binding.root.context.resources.getDimensionPixelSize(R.dimen.size_15)
            }

            binding.closedbtn.setImageDrawable(
                ImageUtils.getTintDrawable(
                    binding.closedbtn.context,
                    R.drawable.ic_cross_icon,
                    R.color.white
                )
            )
            binding.closedbtn
                .setOnClickListener {
                    if (null == actionMode) {
                        try {
                            // Closing stores -1, while "no thanks" and "ok" store the current time
                            // in milliseconds.
                            userInfo.ratingAppCount = -1
                            // The row leaves data before notifyItemRemoved, so the item count the
                            // RecyclerView reads afterwards already excludes it.
                            data.removeAt(absoluteAdapterPosition)
                            notifyItemRemoved(absoluteAdapterPosition)
                            notifyItemRangeChanged(absoluteAdapterPosition, data.size)
                            if (mContext is HomeScreen) {
                                (mContext as HomeScreen).mFirebaseAnalytics.a(
                                    "AppRatingDontRemind",
                                    (mContext as HomeScreen).mUserAnalyticData.eventParams
                                )
                            }
                        } catch (e: java.lang.Exception) {
                            //ignore
                        }
                    }
                }

            binding.noThanks
                .setOnClickListener {
                    if (null == actionMode) {
                        try {
                            userInfo.ratingAppCount = System.currentTimeMillis()
                            data.removeAt(absoluteAdapterPosition)
                            notifyItemRemoved(absoluteAdapterPosition)
                            notifyItemRangeChanged(absoluteAdapterPosition, data.size)
                            if (mContext is HomeScreen) {
                                (mContext as HomeScreen).mFirebaseAnalytics.a(
                                    "AppRatingRemindLater",
                                    (mContext as HomeScreen).mUserAnalyticData.eventParams
                                )
                            }
                        } catch (e: java.lang.Exception) {
                            //ignore
                        }
                    }
                }

            binding.ok
                .setOnClickListener {
                    if (null == actionMode) {
                        try {
                            userInfo.ratingAppCount = System.currentTimeMillis()
                            data.removeAt(absoluteAdapterPosition)
                            notifyItemRemoved(absoluteAdapterPosition)
                            notifyItemRangeChanged(absoluteAdapterPosition, data.size)
                            launchMarket(binding.ok.context)
                            if (mContext is HomeScreen) {
                                (mContext as HomeScreen).mFirebaseAnalytics.a(
                                    "AppRatingAction",
                                    (mContext as HomeScreen).mUserAnalyticData.eventParams
                                )
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
        }
    }

    private inner class SocialCampaignHolder(val binding: SocialCampaignItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Truncated toward zero, e.g. size_1 of 3 px gives 4.5 and then 4.
         */
        val borderWidth: Int =
            (1.5 * binding.root.resources.getDimensionPixelSize(R.dimen.size_1)).toInt()
        val cornerRadius: Int =
            binding.root.resources.getDimensionPixelSize(
                R.dimen.size_10
            )

        init {
            val params = binding.root.layoutParams as RecyclerView.LayoutParams

            params.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            params.rightMargin = params.leftMargin
            binding.roundLay.setCornerEnabled(false, false, false, false)

        }
    }

    private inner class TimeTableViewHolder(val binding: TimetableClassRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.expandedMenu.setOnClickListener {
                // The position is read at click time and may be NO_POSITION if the row was just
                // removed.
                clickCalenderTimeTableView(absoluteAdapterPosition)
            }
            binding.goLive.setOnClickListener {
                clickWorkShopTimeTableView(absoluteAdapterPosition)
            }
        }
    }
}
