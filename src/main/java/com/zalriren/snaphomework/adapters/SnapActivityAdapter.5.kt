package com.zalriren.snaphomework.adapters

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.constants.CourseType
import com.zalriren.snaphomework.databinding.ActivityItemRowBinding
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen

/**
 * Feed adapter that picks a row layout from each ActivityLog's activity_type and binds it.
 * Selection state lives in mSelectedItems, and the current contextual ActionMode is kept here.
 */
class SnapActivityAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var size: Sizes
    private lateinit var onRecyclerView: OnItemClickListener
    lateinit var data: ArrayList<ActivityLog>
        private set
    lateinit var mSelectedItems: SparseBooleanArray
        private set
    lateinit var deletedActivities: HashMap<String, ActivityLog>
        private set
    var isCollapseActonMode = false
        private set
    var actionMode: ActionMode? = null
        private set
    private lateinit var userInfo: UserInfo

    /**
     * Finishes the mode if one is open and always clears the reference, so calling this twice is
     * harmless.
     */
    fun closeActionMode() {
        if (actionMode != null)
            actionMode!!.finish()
        actionMode = null
    }

    fun getSelectedCount(): Int {
        // size() counts every stored key, including keys mapped to false, so deselecting must
        // remove the key for this count to stay right.
        return mSelectedItems.size()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Branch order decides the layout. For type 18, more than one grouped activity wins over
     * delivery_status 128. A position past the end yields -1, which no bind branch handles.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.size > position) {
            val log = data[position]
            if (log.activity_type == 20) {
                return 125
            } else if (log.activity_type == 21) {
                return 127
            } else if (log.activity_type == 17) {
                return 118
            } else if (log.activity_type == 19) {
                return 121
            } else if (log.activity_type == 93654) {
                return 113
            } else if (log.activity_type == 130) {
                return 130
            } else if (log.activity_type == 18) {
                if (log.moreActivites != null && log.moreActivites!!.size > 1) {
                    return 126
                } else if (log.delivery_status == 128) {
                    return 128
                }

                return 120
            } else {
                if (log.activity_type == 10000) {
                    return 111
                } else if (log.activity_type != 14 && log.moreActivites != null && log.moreActivites!!.size > 0) {
                    return 111
                } else if (log.isfailed || log.activity_type != 14) {
                    if (!log.isfailed) {
                        // Only roles 4 and 5 get the 124 layout, and only for types 11, 13, 15, 16
                        // and 22. Every other successful non-14 log gets 114.
                        if ((userInfo.roleID == 4 || userInfo.roleID == 5) && (log.activity_type == 13 || log.activity_type == 16 || log.activity_type == 22 || log.activity_type == 15
                                    || log.activity_type == 11)
                        ) {
                            return 124
                        }
                        return 114
                    }
                    return 110
                }
                // Type 14 needs more than one grouped activity for a horizontal list. A single one
                // falls through to the lc_type check and then to 115.
                if (log.moreActivites != null && log.moreActivites!!.size > 1) {
                    return if (!log.isRecommendedActivity) 116 else 123
                } else if (log.mLcLog != null && log.mLcLog.lc_type == 1) {
                    return 129
                }
                return 115
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding, such as a wrong holder cast or a stale index, is logged and
        // swallowed. The row may stay partly bound instead of crashing the list.
        try {
            when (holder.itemViewType) {
                110 -> {
                    setFailedPostData(holder as MyViewHolder, data[position], position)
                }
                111 -> {
                    // Uses the holder's binding position rather than the position argument passed
                    // in.
                    setCollapseActivity(holder as CollapseViewHolder, holder.getBindingAdapterPosition())
                }
                124 -> {
                    setSnappay(holder as SnappayHolder, position)
                }
                114 -> {
                    setClassroomUpdates(holder as ClassroomUpdatesHolder, position)
                }
                115 -> {
                    setSnapNotes(holder as SnapNotesHolder, data[position], position)
                }
                116 -> {
                    (holder as HorizontalViewHolder).getAdapter()
                        .addAll(data[position].moreActivites, position)
                }
                123 -> {
                    (holder as RecommendedHolder).getAdapter()
                        .addAll(data[position].moreActivites, position)
                }
                118 -> {
                    setWLPlaylist(holder as WLPlaylistHolder, data[position], position)
                }
                121 -> {
                    setSocialCampaign(holder as SocialCampaignHolder, data[position], position)
                }
                127 -> {
                    setAdWords(holder as AdWordsHolder, data[position])

                }
                128 -> {
                    setTimeTableViewWorkshop(holder as TimeTableViewHolder,position)

                }
                129 -> {
                    setRC(holder as RCHolder, data[position])

                }
                125 -> {
                    setFeatureCard(holder as FeatureHolder, data[position])
                }
                126 -> {
                    val log = data[position]
                    (holder as OnlineClassesHolder).binding.tv.text=log.keyword_name
                    (holder as OnlineClassesHolder).getAdapter()
                        .addAll(log.moreActivites?: emptyList(), position)
                }
                120 -> {
                    setWorkShopCard(holder as WorkShopHolder, data[position])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setTimeTableViewWorkshop(holder: TimeTableViewHolder, position: Int) {
        val log = data[position]
        holder.binding.subjectName.text = log.sent_by_teacher
        holder.binding.teacherName.text = log.title
        holder.binding.source.text = getCourseType(log)
        setWorkShopState(holder, log)
        holder.binding.cardView.setOnClickListener {
            UIUtil.clickAlpha(it)
            // -1 is passed as the third argument for this card type.
            onRecyclerView.onItemClicked(
                log,
                holder.getAbsoluteAdapterPosition(),
                -1
            )
        }
    }

    private fun setWLPlaylist(holder: WLPlaylistHolder, log: ActivityLog, position: Int) {
        holder.binding.ivShare.visibility = View.GONE
        ImageUtils.setBGCompactTintDrawable(
            holder.binding.stack1,
            R.drawable.answer_drawable_black_tansparent,
            log.fee_paid_status
        )
        ImageUtils.setBGCompactTintDrawable(
            holder.binding.stack2,
            R.drawable.answer_drawable_black_tansparent,
            log.notes_bg_color
        )
        setBookmark(holder, log)
        holder.binding.tvNotesCount.setText(
            TextUtils.concat(
                log.total_paid_users.toString(),
                " Notes | ",
                getCountFormat(log.read_count), if (log.read_count > 1) " Views" else " View"
            )
        )

        // Names longer than 30 characters are cut. A 35-character name shows its first 30
        // characters plus "...".
        holder.binding.tvName.text =
            if (log.sent_by_teacher.length > 30) log.sent_by_teacher
                .substring(0, 30) + "..." else log.sent_by_teacher
        holder.binding.ivProfilePic.setVisibility(View.VISIBLE)
        holder.binding.tvName.setVisibility(View.VISIBLE)
        ImageUtils.loadAvatar(holder.binding.ivProfilePic, log.teacher_avatar)
        holder.binding.ivSave.setVisibility(if (userInfo.userID != log.user_id) View.VISIBLE else View.GONE)
        // Loads a frame from the media at 500 microseconds, scaled to 500x500. The application
        // context keeps the request independent of the activity.
        Glide.with(mContext.applicationContext)
            .asBitmap()
            .load(log.wl_plsylist_media_name)
            .apply(
                RequestOptions()
                    .frame(500)
                    .override(500, 500)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
            )
            .thumbnail(0.7f)
            .into(holder.binding.ivNotesThumb)
        // When a thumbnail URL exists, this second load targets the same view and replaces the
        // frame request above.
        if (!TextUtils.isEmpty(log.wl_plsylist_thumb)) Glide.with(mContext.applicationContext)
            .asBitmap()
            .load(log.wl_plsylist_thumb)
            .into(holder.binding.ivNotesThumb)
        holder.binding.tvTitle.text =
            log.title.replace(System.getProperty("line.separator")!!.toRegex(), " ")
        holder.binding.tvDateTime.text = TextUtils.concat(log.sent_by_date, " ", log.sent_by_time)
        holder.binding.ivNotesThumb.setBackgroundColor(log.notes_bg_color)
        holder.binding.tvName.setOnClickListener(View.OnClickListener { holder.binding.ivProfilePic.performClick() })
        // Profile opening is ignored while a selection action mode is active.
        holder.binding.ivProfilePic.setOnClickListener(View.OnClickListener { v ->
            if (actionMode == null) MyClapProfileActivity.clapProfileActivity(
                mContext as BaseActivity,
                v,
                log.user_id,
                false,
                false
            )
        })
    }

    private fun setWorkShopCard(holder: WorkShopHolder, log: ActivityLog) {
        holder.binding.tvName.setText(log.mWorkshop.instructor_name)
        holder.binding.tvTitle.setText(log.title)
        holder.binding.tvDesignation.text =
            if (TextUtils.isEmpty(log.designation) || log.designation.equals("null", ignoreCase = true)) "" else log.designation
        holder.binding.hCV.setCardBackgroundColor(log.notes_bg_color)
        holder.classesTagsAdapter?.addAll(log.tags)
        holder.binding.tvUnreadCount.visibility =
            if (log.mWorkshop.badgeCount == 0) View.GONE else View.VISIBLE
        holder.binding.tvUnreadCount.text =
            log.mWorkshop.badgeCount.toString()
        if (log.logMedia != null && log.logMedia!!.size > 0) {
            setWorkshopMedia(holder.binding.ivNotesThumb, holder.binding.indicate,log.logMedia!![0])
        } else {
            holder.binding.ivNotesThumb.setImageDrawable(null)
        }
        holder.binding.ivNotesThumb.setBackgroundColor(log.notes_bg_color)
        OnlineClassesAdapter.workshopEnd(holder.binding.watchSession, holder.binding.tvStatus, holder.binding.tvStartDate)
        // Only non-instructors get the viewer details. The instructor sees the amount when
        // workshop_status is 1 and "Free" otherwise.
        if (userInfo.userID != log.mWorkshop.instructor_id) {
            OnlineClassesAdapter.onlineClassesDetails(log,   holder.binding.watchSession,
                holder.binding.tvStatus, holder.binding.tvStartDate,
                holder.binding.tvAmount)
        } else {
            if (log.mWorkshop.workshop_status == 1) {
                holder.binding.tvAmount.text =
                    holder.binding.tvAmount.context.getString(R.string.rs) + SnapCash.amountTextFormat(
                        log.mWorkshop.amount
                    )
            } else {
                holder.binding.tvAmount.text = "Free"
            }
        }
    }

    private fun setWorkShopState(holder: TimeTableViewHolder, log: ActivityLog) {
        // Reset first because recycled holders may still show Join from an earlier row.
        holder.binding.goLive.visibility=View.GONE

        if (log.mWorkshop.course_type != CourseType.RECORDED) {
             // first session that has not ended yet, allowing five minutes
             var index = log.mWorkshop.dateTime.indexOfFirst { date ->
                !WorkShopDetailScreen.isSessionEnd(
                    date.date,
                    date.startTime,
                    date.endTime,
                    5 * 60 * 1000
                )
            }
            // -1 means no session is still running or upcoming, so the first session's date is
            // shown instead.
            if (index == -1) {
                    holder.binding.goLive.visibility= View.GONE
                    if(log.mWorkshop.dateTime.size>0) {
                        holder.binding.time.text = TextUtils.concat(
                            log.mWorkshop.dateTime.get(0).startTime,
                            "\n\n",
                            log.mWorkshop.dateTime.get(0).endTime
                        )
                    }
                holder.binding.title.text =
                    TimeUtils.getReadableDateNewFormat(log.mWorkshop.dateTime.get(0).date)
                return
            }

                // The time and Join button are set only for viewers. Join appears while isLive
                // holds, with the same 300000 ms (5 minutes) allowance.
                if (userInfo.userID != log.mWorkshop.instructor_id) {
                    holder.binding.time.text = TextUtils.concat(
                        log.mWorkshop.dateTime.get(index).startTime,
                        "\n\n",
                        log.mWorkshop.dateTime.get(index).endTime
                    )
                    if (WorkShopDetailScreen.isLive(
                            log.mWorkshop.dateTime.get(index).date,
                            log.mWorkshop.dateTime.get(index).startTime,
                            log.mWorkshop.dateTime.get(index).endTime, 5 * 60 * 1000
                        )) {
                        holder.binding.goLive.setVisibility(View.VISIBLE)
                        holder.binding.goLive.setText("Join")
                    }

                holder.binding.title.text =
                    TimeUtils.getReadableDateNewFormat(log.mWorkshop.dateTime.get(index).date)
            }
        }
    }

    private fun tryAgain(text: String, key: String) {
        // mContext must be an Activity containing a view with id header, otherwise the cast or the
        // Snackbar anchor fails.
        val activity = mContext as Activity
        val snackbar =
            Snackbar.make(activity.findViewById(R.id.header), text, Snackbar.LENGTH_LONG)
        snackbar.setAction(
            mContext.getString(
                R.string.try_again
            )
        ) { view ->
            deleteRecords(key)
        }
        snackbar.show()
    }

    fun clear() {
        data.clear()
        // Full rebind, since every row is gone.
        notifyDataSetChanged()
    }

    private inner class ClassroomUpdatesHolder (val binding: ActivityItemRowBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

        init {
            // The cast needs the row to have been inflated against the RecyclerView parent so its
            // params are RecyclerView.LayoutParams.
            val params: RecyclerView.LayoutParams =
                binding.root.getLayoutParams() as RecyclerView.LayoutParams
            val margin: Int = itemView.getResources().getDimensionPixelSize(R.dimen.size_13)
            params.leftMargin = margin
            params.rightMargin = margin
            binding.chBox.setChecked(true, true)
        }
    }
}
