package com.zalriren.snaphomework.adapters

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityItemRowBinding
import com.zalriren.snaphomework.databinding.RecommendationItemRowBinding
import com.zalriren.snaphomework.databinding.SnapnotesItemRowBinding
import com.zalriren.snaphomework.databinding.SnappayItemRowBinding
import com.zalriren.snaphomework.databinding.SocialCampaignItemRowBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UserAnalyticData
import java.util.ArrayList

@Suppress("SENSELESS_COMPARISON", "LocalVariableName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class SnapActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries are nullable in the type, but every binder asserts non-null with !!, so a null at a
     * bound position throws.
     */
    private lateinit var data: ArrayList<ActivityLog?>
    private var actionMode: ActionMode? = null
    private lateinit var userInfo: UserInfo
    private lateinit var size: Sizes
    /**
     * These lateinit fields must be assigned before the first bind. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onRecyclerView: OnItemClickListener
    internal lateinit var mContext: Context

    interface OnItemClickListener {
        /**
         * scId is -1 for an ordinary row click and 2000000 for the campaign challenge button.
         */
        fun onItemClicked(log: ActivityLog?, pos: Int, scId: Int)
    }

    private inner class ClassroomUpdatesHolder(val binding: ActivityItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            (binding.root.layoutParams as RecyclerView.LayoutParams).let {
                // Both side margins are set once, when the holder is created, not on each bind.
                val margin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
                it.leftMargin = margin
                it.rightMargin = margin
            }
            binding.chBox.setChecked(true, true)
        }
    }

    inner class RCHolder internal constructor(val binding: RecommendationItemRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun setRC(holder: RCHolder, log: ActivityLog?) {
        with(holder.binding) {
            commentVisibility(llComment, log!!.comment_status)
            ivSave.setBackgroundResource(if (log.bookmark == 1) R.drawable.blue_circle else R.drawable.heart_inactive_gray_circle)
            setClapCount(tvClap, log.total_likes)
            setCommentCount(tvComment, log)
            ImageUtils.loadAvatar(ivAvatar, log.teacher_avatar)
            // The active heart needs both a like from the user and status 1.
            ivClap.setBackgroundResource(if (log.isLike == 1 && log.status == 1) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)
            // Alpha 0 hides the like/comment bar while it still keeps its space in the layout.
            llLikeComment.alpha = if (log.status == 1) 1.0f else 0.0f
            setRcCount(log, lcCount, lcByTeacher)

            if (log.logMedia != null && log.logMedia.size > 0) {
                setMedia(ivNotesThumb, indicate, log.logMedia[0])
            } else
                ivNotesThumb.setImageDrawable(null)

            // On Android the line separator is "\n". Replacing it flattens the title onto one
            // line.
            tvTitle.text =
                log.title.replace(System.getProperty("line.separator").toRegex(), " ")
            tvDescription.text =
                log.description.replace(System.getProperty("line.separator").toRegex(), " ")

            cvImage.setCardBackgroundColor(log.notes_bg_color)
        }
    }

    private fun setReadStatus(holder: ClassroomUpdatesHolder, log: ActivityLog?) {
        with(holder.binding) {
            if (log!!.activity_type == 13) {
                // Type 13 rows use a bold title only while unpaid and not overdue (day_left 0 or
                // more). Every other case gets the regular face, because a recycled view may still
                // hold bold.
                if (log.is_paid == 0 && log.day_left > -1)
                    tvTitle.typeface = CustomTypeFace.SourceSansPro_Bold
                else
                    tvTitle.typeface = CustomTypeFace.SourceSansPro_Regular
            }
            // A row counts as read when it is already marked read, is the user's own post, or the
            // user's roleID is 2 or 9. The flag is written back to the model, so later binds of
            // the same item skip this check.
            if (log.read_status == 1 || userInfo.userID == log.user_id || userInfo.roleID == 2 || userInfo.roleID == 9) {
                // This mutates the shared ActivityLog in `data`, not a copy made for this row.
                log.read_status = 1
                mCardView.setCardBackgroundColor(Color.WHITE)
            } else
                mCardView.setCardBackgroundColor(Color.parseColor("#f2f8ff"))
        }
    }

    inner class SnapNotesHolder internal constructor(val binding: SnapnotesItemRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun setSnapNotes(holder: SnapNotesHolder, log: ActivityLog?, position: Int) {
        with(holder.binding) {
            commentVisibility(llComment, log!!.comment_status)
            setBookmark(holder, log)
            setClapCount(tvClap, log.total_likes)
            setCommentCount(tvComment, log)
            ivClap.setBackgroundResource(if (log.isLike == 1 && log.status == 1) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)
            llLikeComment.alpha = if (log.status == 1) 1.0f else 0.0f
            setViewCount(tvReadCount, log.read_count)

            // Names over 30 characters keep their first 30 plus "...". For example, a 35-character
            // name shows as 33 characters.
            tvName.text = if (log.sent_by_teacher.length > 30) log.sent_by_teacher.substring(
                0,
                30
            ) + "..." else
                log.sent_by_teacher

            // Every visibility is reset before the conditional below re-shows the child row, so
            // recycled holders start from a known state.
            ivPending.visibility = View.GONE
            ivProfilePic.visibility = View.VISIBLE
            tvName.visibility = View.VISIBLE
            indicate.visibility = View.GONE
            tvChild.visibility = View.GONE
            ivChild.visibility = View.GONE
            ivChild.visibility = View.GONE

            // The literal text "null" is treated the same as empty.
            if (!TextUtils.isEmpty(log.posted_by_student) && log.posted_by_student != "null") {
                ivChild.visibility = View.VISIBLE
                tvChild.visibility = View.VISIBLE
                tvChild.text = log.posted_by_student
                ImageUtils.loadAvatar(ivChild, log.posted_by_student_avatar)
            }
            ImageUtils.loadAvatar(ivProfilePic, log.teacher_avatar)

            if (log.logMedia != null && log.logMedia.size > 0) {
                setMedia(ivNotesThumb, indicate, log.logMedia[0])
            } else {
                ivNotesThumb.setImageDrawable(null)
            }

            tvTitle.text =
                log.title.replace(System.getProperty("line.separator").toRegex(), " ")
            tvGrade.text = log.grade_name
            tvDateTime.text = TimeUtils.getDateFormatted(log.created)
            ivNotesThumb.setBackgroundColor(log.notes_bg_color)

            ivPending.setOnClickListener {
                // Only status 6 shows the tooltip. Clicks are blocked for 150 ms so repeated taps
                // don't stack tooltips. Any other status forwards to the row click.
                if (log.status == 6) {
                    it.isClickable = false
                    it.postDelayed({ it.isClickable = true }, 150)
                    ShowDialog.showToolTip(it, R.string.pending_msg, false, Gravity.BOTTOM)
                } else
                    root.performClick()
            }
            tvName.setOnClickListener {
                // The profile opens only outside action mode. mContext must be a BaseActivity, or
                // the cast throws.
                if (actionMode == null) MyClapProfileActivity.clapProfileActivity(
                    mContext as BaseActivity,
                    it,
                    log.user_id,
                    false,
                    false
                )
            }

            ivProfilePic.setOnClickListener {
                if (actionMode == null) MyClapProfileActivity.clapProfileActivity(
                    mContext as BaseActivity,
                    it,
                    log.user_id,
                    false,
                    false
                )
            }
        }
    }

    inner class SnappayHolder internal constructor(val binding: SnappayItemRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun setSnappay(holder: SnappayHolder, position: Int) {
        with(holder.binding) {
            // The click passes the position captured at bind time, together with scId -1.
            val log = data[position]
            root.setOnClickListener {
                if (actionMode == null)
                    onRecyclerView.onItemClicked(log, position, -1)
            }

            // Assigned exactly once in every branch of the chain below. The compiler enforces this
            // because it is a val.
            val color: Int
            tvDescription.maxLines = 2
            tvPay.setOnClickListener {
                root.performClick()
            }
            tvDescription.text =
                log!!.description.replace(System.getProperty("line.separator").toRegex(), " ")
            tvLeftDays.visibility = View.GONE
            val activity_type = log.activity_type
            val due_date = log.due_date
            // The due date is shown only for types other than 13 and 22 with a date string longer
            // than 3 characters. Null or very short values hide it.
            if (activity_type != 13 && activity_type != 22 && due_date != null && due_date.length > 3) {
                tvDueDate.visibility = View.VISIBLE
                tvDueDate.text =
                    "Due Date: ${TimeUtils.getReadDate(log.due_date)}"
            } else
                tvDueDate.visibility = View.GONE

            // These tag, pay and description defaults are restored on every bind, since the
            // branches below change them and holders are recycled.
            tvTag.setTextColor(Color.WHITE)
            tvTag.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tvTag.resources.getDimension(R.dimen.size_13_dot_33)
            )
            // This must run before the type branches, because the paid branch subtracts from this
            // value.
            tvTag.layoutParams.height = tvTag.resources.getDimensionPixelSize(R.dimen.size_40)

            tvTag.text = ""
            tvPay.visibility = View.VISIBLE
            tvPay.setText(R.string.pay_now)

            if (log.activity_type == 22) {
                tvTitle.setText(R.string.entrepreneurship_program)
                color = ContextCompat.getColor(mContext, R.color.share_purchase)
                tvDescription.maxLines = 3
                tvDueDate.visibility = View.GONE
                tvTag.setBackgroundResource(R.drawable.ic_fee)
                tvPay.setText(R.string.buy_now)

            } else if (activity_type == 13) {
                color = ContextCompat.getColor(mContext, R.color.fee)
                tvTitle.setText(R.string.school_fees)
                tvTag.setBackgroundResource(R.drawable.ic_fee)

            } else if (log.activity_type == 16) {
                tvDescription.maxLines = 3
                tvDueDate.visibility = View.GONE
                tvPay.setText(R.string.buy_now)
                val drawableId: Int
                // category_id 2 uses the stationary resources, 3 the canteen ones, and any other
                // value falls through to uniform.
                if (log.category_id == 2) {
                    color = ContextCompat.getColor(mContext, R.color.stationary)
                    tvDescription.setText(R.string.stationary_description)
                    tvTitle.setText(R.string.snap_stationary)
                    drawableId = R.drawable.ic_stationary
                } else if (log.category_id == 3) {
                    tvPay.setText(R.string.order_now)
                    color = ContextCompat.getColor(mContext, R.color.canteen)
                    // The canteen title is the string resource followed by " is Open" in the
                    // regular face at 85% size. For example, a 20px title gets a 17px suffix.
                    val SpanTitle = SpannableStringBuilder(mContext.getString(R.string.snap_canteen))
                    val span = SpannableString(" is Open")
                    span.setSpan(
                        CustomTypefaceSpan(
                            "normal",
                            CustomTypeFace.SourceSansPro_Regular
                        ), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    span.setSpan(RelativeSizeSpan(0.85f), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    SpanTitle.append(span)
                    tvTitle.text = SpanTitle
                    tvDescription.setText(R.string.stationary_canteen)
                    drawableId = R.drawable.ic_canteen
                } else {
                    color = ContextCompat.getColor(mContext, R.color.uniform)
                    tvTitle.setText(R.string.snap_uniform)
                    tvDescription.setText(R.string.stationary_uniform)
                    drawableId = R.drawable.ic_uniform
                }
                tvTag.setBackgroundResource(drawableId)

            } else {
                color = ContextCompat.getColor(mContext, R.color.pay)
                tvTitle.text = log.title
                // is_paid values 1, 3 and 4 are all treated as paid: the pay button is hidden and
                // the paid badge is shown. Any other value gets the countdown from setLeftDays.
                if (log.is_paid == 1 || log.is_paid == 3 || log.is_paid == 4) {
                    tvPay.visibility = View.INVISIBLE
                    tvTag.setBackgroundResource(R.drawable.paid)
                    tvPay.visibility = View.INVISIBLE
                    // Works because the height is reset to size_40 on every bind above. Without
                    // that reset, each rebind of a paid row would shrink the tag by another
                    // size_3.
                    tvTag.layoutParams.height -= tvTag.resources.getDimensionPixelSize(R.dimen.size_3)
                } else {
                    tvTag.setBackgroundResource(R.drawable.snappay)
                    setLeftDays(log, tvTag, tvLeftDays)
                }
            }
            ImageUtils.setBGCompactTintDrawable(vDiv, R.drawable.vertical_left_round_rectangle, color)
            tvPay.setTextColor(color)
        }
    }

    private inner class SocialCampaignHolder internal constructor(val binding: SocialCampaignItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var cornerRadius = 0
        var borderWidth = 0
    }

    private fun setSocialCampaign(holder: SocialCampaignHolder, log: ActivityLog?, position: Int) {
        with(holder.binding) {
            // The thumbnail needs a first media item with a non-empty thumb. Otherwise it is
            // cleared, so the recycled view shows no stale image.
            if (log!!.logMedia != null && log.logMedia.size > 0 && !TextUtils.isEmpty(log.logMedia[0].thumb)) {
                // The application context keeps the request independent of the hosting activity's
                // lifecycle.
                Glide.with(ivThumb.context.applicationContext)
                    .load(log.logMedia[0].thumb)
                    .centerCrop()
                    .override(500, 300)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivThumb)
            } else
                ivThumb.setImageDrawable(null)
            ivThumb.setOnClickListener {
                if (actionMode == null) {
                    val bundle = UserAnalyticData.getInstance(mContext).eventParams
                    bundle.putInt("activity_id", log.id)
                    FirebaseAnalytics.getInstance(mContext).logEvent("SocialCampaignClicked", bundle)
                    onRecyclerView.onItemClicked(log, position, -1)
                }
            }
            if (log.social_camp_challange_status == 1) {
                rlChallenge.visibility = View.VISIBLE
                ivThumb.setBorderWidth(holder.borderWidth)
                // Applies the holder's stored border and corner values, which the non-challenge
                // branch zeroes.
                ivThumb.setCornerRadius(holder.cornerRadius)
                tvTitle.text = log.title
                tvDescription.text = log.description
                tvTakeThisChallenge.setOnClickListener {
                    // The button is disabled and dimmed for 200 ms so a double tap can't fire the
                    // click and log the analytics event twice.
                    if (actionMode == null) {
                        it.isClickable = false
                        it.alpha = 0.5f
                        it.postDelayed({
                            it.alpha = 1.0f
                            it.isClickable = true
                        }, 200)
                        val bundle = UserAnalyticData.getInstance(mContext).eventParams
                        bundle.putInt("activity_id", log.id)
                        FirebaseAnalytics.getInstance(mContext).logEvent("SocialCampaignClicked", bundle)
                        // scId 2000000 tells the listener this came from the challenge button. The
                        // thumbnail click passes -1.
                        onRecyclerView.onItemClicked(log, position, 2000000)
                    }
                }
            } else {
                // Border and corner are cleared on non-challenge rows, because a recycled holder
                // may still carry the challenge styling.
                ivThumb.setBorderWidth(0)
                ivThumb.setCornerRadius(0)
                rlChallenge.visibility = View.GONE
            }
        }
    }

    companion object {

        fun setViewCount(tvViewCount: SnapTextView, read_count: Int) {
            val viewCount: String
            // Both thresholds are strict and use integer division. 2,500,000 becomes "2M", 1,500
            // becomes "1k", and exactly 1,000 stays "1000".
            if (read_count > 1000000)
                viewCount = "${read_count / 1000000}M"
            else if (read_count > 1000)
                viewCount = "${read_count / 1000}k"
            else
                viewCount = "$read_count"
            tvViewCount.text = viewCount
        }

        fun setClapCount(tvClap: SnapTextView, count: Int) {
            tvClap.text = when {
                // Same rule as setViewCount: 1,000,001 shows "1M", 999,999 shows "999k".
                count > 1000000 -> "${count / 1000000}M"
                count > 1000 -> "${count / 1000}k"
                else -> "$count"
            }
        }

        fun setCommentCount(tvComment: SnapTextView, log: ActivityLog) {
            tvComment.text = when {
                // Zero or negative totals show the bare label "Comment".
                log.total_comments == 1 -> "${log.total_comments}" + " Comment"
                log.total_comments > 1 -> "${log.total_comments}" + " Comments"
                else -> "Comment"
            }
        }

        fun setMedia(ivThumb: ImageView, indicate: ImageView, logMedia: LogMedia) {
            // A null thumb clears the image, so a recycled row never keeps the previous item's
            // picture.
            if (logMedia.thumb != null)
                if (ImageUtils.isYouTubeUrl(logMedia.media_link)) {
                    indicate.visibility = View.VISIBLE
                    // Precondition: media_link must contain "v=". Otherwise the split yields one
                    // element and index 1 throws.
                    val UID_VID = logMedia.media_link.split("v=".toRegex()).toTypedArray()
                    Glide.with(ivThumb.context.applicationContext)
                        .load("https://img.youtube.com/vi/" + UID_VID[1] + "/maxresdefault.jpg")
                        .load(logMedia.thumb)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivThumb)
                } else if (ImageUtils.isVimeoLink(logMedia.media_link)) {
                    indicate.visibility = View.VISIBLE
                    Glide.with(ivThumb.context.applicationContext)
                        .load(logMedia.thumb)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivThumb)
                } else {
                    // Only plain images are downsampled to 500x300. Video thumbnails load at their
                    // own size.
                    indicate.visibility = View.GONE
                    Glide.with(ivThumb.context.applicationContext)
                        .load(logMedia.thumb)
                        .centerCrop()
                        .override(500, 300)
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivThumb)
                }
            else
                ivThumb.setImageDrawable(null)
        }

        fun setRcCount(log: ActivityLog, lcCount: TextView, lcByTeacher: TextView) {

            // Sums all three counters, so 3 likes, 2 comments and 1 total comment give "6".
            val lc = log.likes + log.comments + log.total_comments
            lcCount.text = "$lc"
            val logTeacher = log.likes_teachers + log.comments_teachers
            val formatter: String
            // Teacher activity takes precedence over the overall count. The everyone text is used
            // only when no teacher liked or commented.
            if (logTeacher > 0) {
                if (logTeacher > 1) {
                    if (log.likes_teachers > 1) {
                        if (log.comments_teachers > 1)
                            formatter =
                                logTeacher.toString() + " or more than " + logTeacher + " Teacher like and comment"
                        else {
                            if (log.comments_teachers > 0)
                                formatter =
                                    logTeacher.toString() + " or more than " + logTeacher + " Teacher like and" + log.comments_teachers + " comment"
                            else
                                formatter = "$logTeacher" + " or more than " + logTeacher + "Teacher like"
                        }
                    } else {

                        if (log.likes_teachers > 0) {
                            if (log.comments_teachers > 1)
                                formatter =
                                    logTeacher.toString() + " or more than " + logTeacher + " Teacher like" + log.comments_teachers + " comment"
                            else
                                formatter = "$logTeacher" + " or more than " + logTeacher + " Teacher comment"
                        } else
                            formatter = logTeacher.toString() + " or more than " + logTeacher + " Teachers comment"
                    }
                } else {
                    // exactly one teacher liked or commented
                    if (log.likes_teachers > 0) {
                        if (log.comments_teachers > 0)
                            formatter = "$logTeacher" + " Teacher like and comment"
                        else
                            formatter = "$logTeacher" + " Teacher like"
                    } else
                        formatter = "$logTeacher" + " Teacher comment"
                }
            } else if (lc > 0) {
                // A count of 1 uses the singular resource and anything above uses the plural. When
                // nothing exists, the likes label is shown instead.
                if (lc > 1)
                    formatter = ""+lc + " " + lcCount.context.getString(R.string.people_everywhere)
                else
                    formatter =
                        ""+lc + " " + lcCount.context.getString(R.string.people_everywhere_singular)
            } else
                formatter = ""+lcCount.context.getString(R.string.likes).trim { it <= ' ' }
            lcByTeacher.text = formatter
        }

        fun setLeftDays(log: ActivityLog, tvTag: SnapTextView, leftDays: SnapTextView) {
            // A negative day_left means overdue and is shown as a positive count: -3 gives "3
            // Days", -1 gives "1 Day". On the due side, 1 gives "1 Day" and 0 gives "0 Days".
            if (log.day_left < 0) {
                tvTag.text = "OVERDUE"
                val days: String = if (log.day_left == -1) "Day" else "Days"
                val past = "${log.day_left * -1} $days"
                tvTag.setTextColor(Color.WHITE)
                leftDays.setTextColor(Color.WHITE)
                leftDays.text = past
            } else {
                tvTag.text = "FEE DUE"
                val days: String = if (log.day_left == 1) "Day" else "Days"
                val text = "${log.day_left} $days"
                tvTag.setTextColor(Color.WHITE)
                leftDays.setTextColor(Color.WHITE)
                leftDays.text = text
            }
        }
    }
}
