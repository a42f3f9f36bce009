package com.zalriren.snaphomework.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.HiNonuUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.TimeUtils
import java.util.Locale

/**
 * Adapter over nullable ActivityLog rows; every bind path dereferences its row with !!, so a null
 * entry at a bound position throws.
 */
class SnapActivityAdapter(val mContext: Context,
                          private var data: ArrayList<ActivityLog?>,
                          private val size: Sizes,
                          private val userInfo: UserInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var actionMode: ActionMode? = null
    private var isCollapseActonMode = false
    private var onViewMoreListener: OnViewMoreListener? = null
    /**
     * Keyed by adapter position. setFailedPostData reads it to draw the selected tick, so it must
     * be kept in step with inserts and removals.
     */
    private var mSelectedItems = SparseBooleanArray()

    private fun setCollapseActivity(holder: CollapseViewHolder, position: Int) {
        val binding = holder.binding
        val currentItem = data[position]
        val adapter = holder.adapter
        // Set before addAll so the child adapter knows the expand state when it is refilled.
        adapter.setExpand(currentItem!!.isExpand)
        if (currentItem.isToday || currentItem.isExpand) {
            binding.mRecyclerView.visibility = View.VISIBLE
            if (currentItem.isToday) {
                binding.rlNoActivity.visibility = View.GONE
                binding.llToday.visibility = View.VISIBLE
            }
            // The child list is refilled and fully redrawn on every bind of a today or expanded
            // row.
            holder.adapter.addAll(currentItem, currentItem.moreActivites)
            holder.adapter.notifyDataSetChanged()
        } else {
            binding.rlNoActivity.visibility = View.VISIBLE
            binding.llToday.visibility = View.GONE
            binding.mRecyclerView.visibility = View.GONE
            // With service status 1 the "today" label is hidden, and role ID 3 gets its own
            // no-activity text.
            if (currentItem.is_service_status == 1) {
                binding.tvToday.visibility = View.GONE
                binding.tvNoActivity.setText(if (userInfo.roleID == 3) R.string.no_activity_posted_you_without_today else R.string.no_activity_available_without_today)
            }
        }
        // && binds tighter than ||, so this reads as type 10000 OR (at most one page AND
        // expanded). The premium card is only shown inside this branch, and only for error code
        // 205.
        if (currentItem.activity_type == 10000 || currentItem.totalPage <= 1 && currentItem.isExpand) {
            binding.tvViewMore.visibility = View.GONE
            if (currentItem.errorCode == 205) {
                binding.premium.premiumCard.visibility = View.VISIBLE
            }
        } else {
            binding.tvViewMore.visibility = View.VISIBLE
            binding.premium.premiumCard.visibility = View.GONE
        }
        // These labels always show the current date, not the item's own date.
        binding.tvDate.text = TimeUtils.getDayMonthYear(System.currentTimeMillis())
        binding.tvMonth.text = TimeUtils.getMonthYear(System.currentTimeMillis())
        binding.tvDay.text = TimeUtils.getDay(System.currentTimeMillis())
        // The position is captured at bind time. The first tap only expands and rebinds the row; a
        // later tap goes to onViewMoreListener, which must be set by then or !! throws. Taps are
        // ignored while a non-collapse action mode is open.
        binding.tvViewMore.setOnClickListener {
            if (actionMode == null || isCollapseActonMode) {
                if (!currentItem.isExpand) {
                    currentItem.isExpand = true
                    notifyItemChanged(position)
                } else {
                    onViewMoreListener!!.viewMore(binding.tvViewMore, position)
                }
            }
        }
    }

    private fun setFailedPostData(holder: MyViewHolder, activityLog: ActivityLog?, position: Int) {
        val binding = holder.binding
        binding.cardView.setCardBackgroundColor(Color.WHITE)
        binding.row.visibility = View.VISIBLE
        binding.tvMoving.visibility = View.GONE
        binding.agoTime.visibility = View.GONE
        binding.sentBy.visibility = View.VISIBLE
        val unsentInfo = activityLog!!.unsentInfos
        binding.gradename.typeface = CustomTypeFace.SourceSansPro_Regular

        //display title
        SnapLog.print("activityLog.grade_name before ========" + activityLog.grade_name)
        // strip "null" entries left in the grade list
        if (activityLog.grade_name.contains("null,")) {
            // Strips "null" grade entries and collapses leftover runs of whitespace, e.g. "Grade
            // 1, null, Grade 2" -> "Grade 1,  Grade 2" -> "Grade 1, Grade 2". This only runs when
            // "null," is present.
            activityLog.grade_name =
                activityLog.grade_name.replace("null,", "").trim { it <= ' ' }.replace(",null", "")
                    .trim { it <= ' ' }.replace("null", "").trim { it <= ' ' }.replace(Regex("\\s{2,}"), " ")
            SnapLog.print("activityLog.grade_name========" + activityLog.grade_name)
        }
        binding.gradename.text = activityLog.grade_name

        //display description
        if (TextUtils.isEmpty(unsentInfo.description)) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            // Line breaks become spaces so the description stays on one line.
            binding.description.setText(unsentInfo.description.replace(System.getProperty("line.separator").toRegex(), " "))
        }

        //display status
        binding.readcount.visibility = View.VISIBLE
        // These defaults are reset on every bind because recycled views keep the previous row's
        // state. The branches below then override them per activity type.
        binding.percentage.visibility = View.GONE
        binding.row.setBackgroundColor(Color.WHITE)
        binding.tagCircle.visibility = View.VISIBLE
        binding.tagCircle.textSize = size.getFontSize(40F)
        binding.tagCircle.setTextColor(Color.WHITE)
        binding.imageIcon.visibility = View.GONE
        binding.leftDaysHint.visibility = View.GONE
        binding.tagCircle.typeface = CustomTypeFace.SourceSansPro_SemiBold
        binding.bookmark.setTextColor(ContextCompat.getColor(mContext, R.color.bookmark_inactive_clr));
        binding.bookmarklayout.visibility = View.GONE
        binding.heart.visibility = View.GONE
        binding.bookmark.visibility = View.GONE
        when (unsentInfo.activityType) {
            14 -> {
                binding.description.visibility = View.GONE
                binding.gradename.typeface = CustomTypeFace.SourceSansPro_Bold
                // A "draft" token adds the "Draft Notes | " prefix to the title.
                binding.gradename.text = if (unsentInfo.token == "draft") "Draft Notes | ${unsentInfo.title}" else unsentInfo.title
                binding.description.visibility = View.VISIBLE
                val sb = StringBuilder()
                for (grades in activityLog.unsentInfos.gradesList) {
                    // The first grade goes in without a separator; later ones are joined with ",
                    // ".
                    if (sb.length < 1) {
                        sb.append(grades.grade_name)
                    } else {
                        sb.append(", " + grades.grade_name)
                    }
                }
                binding.description.text = sb.toString()
                binding.tagCircle.visibility = View.GONE
                binding.imageIcon.visibility = View.VISIBLE
                binding.tagBg.setBackgroundColor(Color.TRANSPARENT)
                binding.imageIcon.setPadding(0, 0, 0, 0)
                ImageUtils.loadAvatar(binding.imageIcon, userInfo.profilePicThumb)
            }
            8 -> {
                if (!TextUtils.isEmpty(unsentInfo.title)) {
                    binding.description.text = unsentInfo.title
                }
                binding.tagCircle.setText(R.string.ss)
                ImageUtils.setBgDrawable(
                    binding.tagBg,
                    ImageUtils.getTintDrawable(
                        mContext,
                        R.drawable.drawable_activitylist_homework,
                        R.color.snapsign
                    )
                )
            }
            11 -> {
                binding.tagCircle.setText(R.string.sp)
                if (!TextUtils.isEmpty(unsentInfo.title)) {
                    binding.description.text = unsentInfo.title
                }
                binding.tagBg.setBackgroundResource(R.drawable.drawable_activitylist_message)
            }
            4 -> {
                binding.tagCircle.setText(R.string.SN)
                ImageUtils.setBgDrawable(
                    binding.tagBg,
                    ImageUtils.getTintDrawable(
                        mContext,
                        R.drawable.drawable_activitylist_homework,
                        R.color.school_notic
                    )
                )
            }
            else -> {
                // Tags are checked in this order, so a tag string containing both "Homework" and
                // "Message" shows HW.
                if (unsentInfo.tags.contains("Homework")){
                    binding.tagCircle.text = "HW"
                    binding.tagBg.setBackgroundResource(R.drawable.drawable_activitylist_homework)
                } else if (unsentInfo.tags.contains("Worksheet")){
                    binding.tagCircle.text = "WS"
                    binding.tagBg.setBackgroundResource(R.drawable.drawable_activitylist_worksheet)
                } else if (unsentInfo.tags.contains("Message")){
                    binding.tagCircle.text = "MS"
                    binding.tagBg.setBackgroundResource(R.drawable.drawable_activitylist_message)
                } else {
                    // The condition means length < 2, which falls back to "CU". Otherwise the
                    // first two characters are uppercased, e.g. "quiz" -> "QU".
                    binding.tagCircle.text = if (unsentInfo.tags.length <= 2 && unsentInfo.tags.length != 2) "CU" else unsentInfo.tags.substring(0, 2).toUpperCase(Locale.getDefault())
                    binding.tagBg.setBackgroundResource(R.drawable.drawable_activity_model_paper)
                }
            }
        }

        //display status
        binding.readLay.visibility = View.VISIBLE
        // Only status 0 and 1 count as in progress or done. Any other value shows the failed bar
        // with a repost action.
        if (unsentInfo.status != 0 && unsentInfo.status != 1) {
            binding.circleProgressBar.visibility = View.VISIBLE
            binding.circleProgressBar.progressDrawable = ContextCompat.getDrawable(mContext, R.drawable.failed_progressbar)
            binding.uploadingBar.visibility = View.GONE
            binding.readcount.visibility = View.VISIBLE
            binding.readcount.setText(R.string.repost)
            binding.checkIcon.visibility = View.GONE

            binding.readcount.setCompoundDrawablesWithIntrinsicBounds(null,
                ImageUtils.getTintDrawable(mContext, R.drawable.ic_arrow_up, R.color.black),
                null, null)

            binding.percentage.visibility = View.GONE
        } else {
            binding.uploadingBar.visibility = View.VISIBLE
            binding.readcount.visibility = View.VISIBLE
            binding.checkIcon.visibility = View.GONE
            binding.readcount.setText(if (unsentInfo.activityType == 14 && unsentInfo.token == "draft") R.string.saving else R.string.posting)
            binding.readcount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // At 0% the indeterminate uploading bar stays. Any positive percentage switches to the
            // circular bar showing that value.
            if (unsentInfo.percentage > 0) {
                binding.circleProgressBar.progressDrawable = ContextCompat.getDrawable(mContext, R.drawable.uploading_progress)
                binding.circleProgressBar.visibility = View.VISIBLE
                binding.circleProgressBar.progress = unsentInfo.percentage
                binding.uploadingBar.visibility = View.GONE

            } else {
                binding.circleProgressBar.visibility = View.GONE
            }
            if (unsentInfo.status == 1) {
                if (unsentInfo.activityType == 14) {
                    binding.readcount.text = if (unsentInfo.token == "draft") "Saved" else "Pending"
                } else {
                    binding.readcount.setText(R.string.posted)
                }
                // A finished post clears the progress so a recycled view does not show a stale
                // fill.
                binding.circleProgressBar.progress = 0
            }
        }

        //display posting time
        if (unsentInfo.local_created != null && unsentInfo.local_created.length > 1) {
            binding.sentBy.text = TimeUtils.getReadDate(unsentInfo.local_created)
        }
        if (activityLog.unsentInfos.images.size > 0 || activityLog.unsentInfos.mSnapNotes.size > 0) {
            binding.bookmarklayout.visibility = View.VISIBLE
            // The count shows images when there are any, otherwise snap notes; the two are never
            // summed.
            val attachmentCount = if (activityLog.unsentInfos.images.size > 0) activityLog.unsentInfos.images.size else activityLog.unsentInfos.mSnapNotes.size
            binding.attachment.setText(attachmentCount.toString())
            binding.attachment.visibility = View.VISIBLE
        }

        // Applied last so the selection tick overrides the tag circle or avatar set above.
        if (mSelectedItems.get(position)) {
            binding.cardView.setCardBackgroundColor(Color.parseColor("#e8f0fe"))
            binding.row.setBackgroundColor(Color.parseColor("#e8f0fe"))
            binding.tagCircle.visibility = View.GONE
            binding.imageIcon.visibility = View.VISIBLE
            binding.imageIcon.setBackgroundResource(R.drawable.heart_inactive_gray_circle);
            binding.imageIcon.setImageResource(R.drawable.tick_white);
            binding.imageIcon.setPadding(size.getSize(35), size.getSize(35), size.getSize(35), size.getSize(35));
        }
    }

    private fun setFeatureCard(holder: FeatureHolder, activityLog: ActivityLog?
    ) {
        // Page dots only appear when there is more than one media item to swipe through.
        holder.binding.dotsIndicator.visibility = if (activityLog!!.logMedia.size > 1) View.VISIBLE else View.GONE
        holder.cardAdapter.addUrls(activityLog.logMedia, activityLog.notes_bg_color, holder.binding.mViewPager)
        holder.cardAdapter.onClickListener= getOnCardClickListener@{
            // Disables the card for 150 ms so a double tap opens only one screen.
            it.isClickable = false
            it.postDelayed({ it.isClickable = true }, 150L)
            // class_name holds either a web URL or a name resolved by getActivityClass.
            var url = activityLog.class_name
            if (url.startsWith("http")) {
                if (HiNonuUtils.hasHiNonuUrl(url)) {
                    HiNonuUtils.openWith(mContext,
                        HiNonuUtils.makeUrl(mContext, url,
                            mContext.getString(R.string.hi_nonu_aesKey),
                            mContext.getString(R.string.hi_nonu_aesIV)
                        )
                    )
                } else {
                    url = appendUrlForWebView(activityLog.listParams, url)
                    // The URL with appended parameters is stored back on the item.
                    activityLog.class_name = url
                    openActivity(url, activityLog.title, activityLog.isOutSideApp)
                }
            } else {
                if (url.contains("CallToExpert")) {
                    ShowDialog(mContext).disPlayDialog(R.string.this_feaute_is_not_available_for_you, false, false)
                }
                // Failures from resolving the screen or from the Activity cast are only printed,
                // so a bad name does nothing visible.
                try {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            getActivityClass(url)
                        )
                    )
                    (mContext as Activity).overridePendingTransition(
                        R.anim.left_in,
                        R.anim.left_out
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // firebase event for featured card clicked
            try {
                (mContext as BaseActivity).mUserAnalyticData.eventParams.apply {
                    // Analytics requires a BaseActivity context. Any failure here is swallowed so
                    // it never affects the click itself.
                    putInt("activity_id", activityLog.id)
                }.let {
                    mContext as BaseActivity
                    mContext.mFirebaseAnalytics.logEvent("FeaturedCardClicked", it)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Called on the second "view more" tap of an already expanded row, with that row's bound
     * position.
     */
    interface OnViewMoreListener {
        fun viewMore(textView: SnapTextView, pos: Int)
    }
}
