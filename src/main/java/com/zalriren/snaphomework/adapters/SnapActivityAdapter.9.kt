/*
 * Supplies a RecyclerView with rows for a list of ActivityLog records, choosing one of six row
 * layouts for each record. getItemViewType maps each record's activity_type, delivery_status and
 * recommendation fields to a VIEW_HOLDER code. RecyclerView passes that code back to
 * onCreateViewHolder, which turns it into the enum again and inflates the matching binding into a
 * holder. The context, the list and an OnItemClickListener come in through the constructor.
 */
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

class SnapActivityAdapter(
    private val mContext: Context,
    private var data: ArrayList<ActivityLog>,
    private val onRecyclerView: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row kinds with the integer codes RecyclerView stores as view types; getItemViewType returns
     * these codes and onCreateViewHolder reads them back through fromValue.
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
                return AppRating
            }
        }
    }

    /**
     * Runs once per adapter, before RecyclerView can ask for any holder, and fetches the UserInfo
     * and Sizes instances for the given context.
     */
    init {
        userInfo = UserInfo.getInstance(mContext)
        size = Sizes.getInstance(mContext)
        Log.d("jdoe", "adapter called")
    }

    /**
     * Callback set supplied as onRecyclerView; it reports item clicks with their position and view
     * type, long clicks with a flag, and refresh requests.
     */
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
        // The code from getItemViewType is converted back to the enum; every inflate uses the
        // parent's context and passes false, so RecyclerView attaches the row rather than the
        // inflater.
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

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder sets up its views and click handlers when it is created.
    }

    override fun getItemCount(): Int {
        // One row per record; data is a var, so the count follows whatever list it currently
        // holds.
        return data.size
    }

    /**
     * The row kinds follow the same activity types as the full adapter's view types.
     */
    override fun getItemViewType(position: Int): Int {
        val log = data[position]
        // Checks run from top to bottom and the first match wins, so an activity_type of 19 gives
        // a social campaign row even when the record is also marked recommended.
        return when {
            log.activity_type == 93654 -> VIEW_HOLDER.AppRating.value
            log.activity_type == 130 -> VIEW_HOLDER.Upgrade.value
            log.activity_type == 19 -> VIEW_HOLDER.SocialCampaign.value
            // Needs both fields: activity_type 18 with delivery_status 128 gives TimeTable (3),
            // while 18 with any other status drops through to the checks below.
            log.activity_type == 18 && log.delivery_status == 128 -> VIEW_HOLDER.TimeTable.value
            // A recommended record needs at least two entries in moreActivites; with null or a
            // single entry it is shown as an ordinary Notes row (2).
            log.isRecommendedActivity && log.moreActivites != null && log.moreActivites!!.size > 1 -> VIEW_HOLDER.Recommended.value
            else -> VIEW_HOLDER.Notes.value
        }
    }
}
