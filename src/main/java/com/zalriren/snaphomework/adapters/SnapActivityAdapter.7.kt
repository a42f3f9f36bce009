package com.zalriren.snaphomework.adapters

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.player.VideoManager
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.uploading.FileUploading
import com.zalriren.snaphomework.user_activity.LCDetailsScreen
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.localFileExist
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SnapActivityAdapter(private val size: Sizes) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Helpers that format counts, dates and media and fill the views of activity rows.
    companion object {
        fun setMedia(ivthumb: ImageView, indicate: ImageView, media: LogMedia) {

            // The load is posted to run 10 ms later on the view's queue, not during this call.
            ivthumb.postDelayed({
                // Media type 3 and Vimeo links count as video. The play indicator is shown and
                // only a remote thumbnail is loaded; anything else clears the image.
                if (media.media_type == 3 || VideoManager.isVimeo(media.media_name)
                ) {
                    indicate.visibility = View.VISIBLE

                    if (!TextUtils.isEmpty(media.thumb)) {
                        if (media.thumb.startsWith("http"))
                            Glide.with(ivthumb.context.applicationContext).load(media.thumb).centerCrop()
                                .dontAnimate().dontTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivthumb)
                        else if (media.media_name.startsWith("http"))
                            Glide.with(ivthumb.context.applicationContext).load(media.media_name).centerCrop()
                                .dontAnimate().dontTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivthumb)
                        else ivthumb.setImageDrawable(null)
                    } else
                        ivthumb.setImageDrawable(null)
                } else {
                    indicate.visibility = View.GONE
                    // Low-resolution request: the thumb if it is a remote URL, otherwise the media
                    // itself. It is drawn until the full media load below completes.
                    val thumbnailRequest = Glide.with(ivthumb.context.applicationContext).load(
                        if (!TextUtils.isEmpty(media.thumb))
                            if (media.thumb.startsWith("http"))
                                media.thumb
                            else
                                media.media_name
                        else
                            media.media_name
                    )

                    Glide
                        .with(ivthumb.context.applicationContext)
                        .load(media.media_name)
                        .apply(
                            RequestOptions().centerCrop().dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                        )
                        .thumbnail(thumbnailRequest)
                        .into(ivthumb)


                }
            }, 10)
        }


        fun setSignedCount(tvSignCount: SnapTextView, activityLog: ActivityLog?) {
            // This only ever shows the view. A zero count leaves visibility and text as the row
            // already had them.
            if (activityLog!!.totalSignedParents > 0) {
                tvSignCount.visibility = View.VISIBLE
                tvSignCount.text = TextUtils.concat(activityLog.totalSignedParents.toString())
                tvSignCount.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        tvSignCount.context,
                        R.drawable.snapsign_blue
                    ), null, null, null
                )

            }
        }

        fun setPaidCount(tvSignCount: SnapTextView, activityLog: ActivityLog?) {
            // A voidstatus of 4 hides the paid count even when payments exist.
            if (activityLog!!.voidstatus != 4) {
                if (activityLog.total_paid_users > 0) {
                    tvSignCount.visibility = View.VISIBLE
                    tvSignCount.text =
                        TextUtils.concat(activityLog.total_paid_users.toString())
                    tvSignCount.setCompoundDrawablesWithIntrinsicBounds(
                        ImageUtils.getTintDrawable(
                            tvSignCount.context, R.drawable.ic_dolor,
                            R.color.teacherheader
                        )
                        , null, null, null
                    )
                }
            }
        }

        fun setAttachmentIcon(tvDateTime: SnapTextView, log: ActivityLog?) {

            var dateBuilder = SpannableStringBuilder()
            val activity_type = log!!.activity_type
            val due_date = log.due_date
            // Types 11 and 8 show "Due on" only if due_date has more than one character. Otherwise
            // the sent date and time are shown.
            if ((activity_type == 11 || activity_type == 8) && due_date != null && due_date.length > 1) {
                dateBuilder.append(TextUtils.concat("Due on ", TimeUtils.getReadDate(log.due_date)))

            } else {
                dateBuilder.append(
                    TextUtils.concat(
                        log.sent_by_date,
                        " ",
                        log.sent_by_time
                    )
                )

            }
            if (log.logMedia != null && log.logMedia.size > 0) {
                // Four spaces with the span over [2, 3): end is length - 1 = 3, exclusive, so only
                // the third space is drawn as the attachment icon. Spaces 0, 1 and 3 pad it from
                // the date and from the count appended after it.
                val SpanneText = SpannableString("    ")
                val d = ContextCompat.getDrawable(tvDateTime.context, R.drawable.ic_attachment)
                val bitmap = d

                val drawable = bitmap
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                // The value 1 is ImageSpan.ALIGN_BASELINE, so the icon sits on the text baseline.
                val alignBaseline = 1
                val span = ImageSpan(drawable, alignBaseline)
                val start = 2
                val end = SpanneText.length - 1
                val flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                SpanneText.setSpan(span, start, end, flag)
                dateBuilder.append(SpanneText)
                dateBuilder.append(log.logMedia.size.toString())


            }

            tvDateTime.text = dateBuilder


        }

        fun setDescription(tvDescription: SnapTextView, log: ActivityLog?) {
            // The title is preferred, then the description, then the grade name. Line separators
            // become spaces so the text stays on one line.
            if (!TextUtils.isEmpty(log!!.title))
                tvDescription.text =
                        (log.title).replace(System.getProperty("line.separator").toRegex(), " ")
            else
            if (!TextUtils.isEmpty(log.description))
                tvDescription.text =
                        (log.description).replace(System.getProperty("line.separator").toRegex(), " ")
            else {
                tvDescription.text = log.grade_name
            }
        }

        fun setWorkshopMedia(ivthumb: ImageView, indicate: ImageView, media: LogMedia) {
            ivthumb.postDelayed({
                if (media.media_type == 3 || VideoManager.isVimeo(media.media_name)
                ) {
                    indicate.visibility = View.VISIBLE

                    // Unlike setMedia, a video whose thumb is missing or not remote gets no image,
                    // even if media_name is a URL.
                    if (!TextUtils.isEmpty(media.thumb) && media.thumb.startsWith("http"))
                        Glide.with(ivthumb.context.applicationContext).load(media.thumb).centerCrop()
                            .dontAnimate().dontTransform()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivthumb)
                    else
                        ivthumb.setImageDrawable(null)
                } else {
                    indicate.visibility = View.GONE
                    val thumbnailRequest = Glide.with(ivthumb.context.applicationContext).load(
                        if (!TextUtils.isEmpty(media.thumb))
                            if (media.thumb.startsWith("http"))
                                media.thumb
                            else
                                media.media_name
                        else
                            media.media_name
                    )

                    Glide
                        .with(ivthumb.context.applicationContext)
                        .load(media.media_name)
                        .apply(
                            RequestOptions().centerCrop().dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                        )
                        .thumbnail(thumbnailRequest)
                        .into(ivthumb)


                }
            }, 10)
        }

        fun setViewCount(tvViewCount: SnapTextView, viewcount: Int) {
            if (viewcount > 0) {
                // Counts switch to the "k" form only above 1000. 1550 shows "1.5k Views", 1000
                // shows "1000 Views", 1 shows "1 View" and 0 shows "0 View".
                tvViewCount.text =
                    if (viewcount > 1000) format(viewcount / 1000f) + "k Views" else viewcount.toString() + " View" + if (viewcount > 1) "s" else ""
            } else
                tvViewCount.text = "0 View"
        }

        fun setCommentCount(tvViewCount: SnapTextView, activityLog: ActivityLog?) {
            val commentCount = activityLog!!.comment_count
            tvViewCount.text =
                if (commentCount == 0) "" else getCountFormat(commentCount)
        }

        fun setCommentCountWorkShop(tvViewCount: SnapTextView, activityLog: ActivityLog) {
            val commentCount = activityLog.comment_count
            tvViewCount.text =
                if (commentCount == 0) "" else getCountFormat(commentCount)
        }

        fun setClapCount(tvViewAppreciate: SnapTextView, appreciateCount: Int) {
            // Counts below 1, including negative ones, show empty text.
            tvViewAppreciate.text = if (appreciateCount < 1) "" else getCountFormat(appreciateCount)
        }

        fun setReadCount(tvViewCount: SnapTextView, activityLog: ActivityLog?) {
            val readcount = activityLog!!.read_count
            val type = activityLog.activity_type
            // The read count is shown only for activity types 1, 4, 11 and 8. For other types
            // visibility and text are left untouched.
            if (type == 1 || type == 4 || type == 11 || type == 8) {

                tvViewCount.visibility = View.VISIBLE
                // This uses %.1f, which rounds, while format() floors. For 1960 reads this gives
                // "2.0k", but the same number through getCountFormat gives "1.9k".
                tvViewCount.text = if (readcount > 1000) String.format(
                    Locale.US, "%.1f", readcount / 1000f
                ) + "k" else readcount.toString()
            }


        }

        /**
         * Formats with the default locale, so the decimal separator follows the device. It rounds
         * down and keeps at most one fraction digit: 1.96 gives "1.9", 2.0 gives "2".
         */
        fun format(number: Number): String {
            val formatter = NumberFormat.getInstance()
            formatter.roundingMode = RoundingMode.FLOOR
            formatter.minimumFractionDigits = 0
            formatter.maximumFractionDigits = 1

            return formatter.format(number)
        }

        /**
         * The threshold is strictly above 1000: 1000 stays "1000" and 1001 becomes "1k".
         */
        fun getCountFormat(count: Int): String {
            return if (count > 1000) "${format(count / 1000f)}k" else "$count"
        }

        fun addCalenderEvent(
            mContext: Context,
            data: ActivityLog?,
            date: String,
            starttime: String,
            endtime: String?
        ) {
            try {
                // The date and start time are joined as "<date>, <starttime>", so both must match
                // this English pattern. A parse failure lands in the catch and no calendar screen
                // opens.
                val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                val date1 = sdf.parse("$date, $starttime").time

                val beginTimestamp = date1
                val cal = Calendar.getInstance(Locale.ENGLISH)
                cal.timeInMillis = beginTimestamp
                // The end time is the begin time plus the duration from TimeUtils, truncated to
                // Int milliseconds.
                cal.add(
                    Calendar.MILLISECOND,
                    TimeUtils.getTimeDifference(starttime, endtime).toInt()
                )
                val endTimestamp = cal.timeInMillis
                val intent =
                    Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
                        .putExtra(CalendarContract.Events.HAS_ALARM, 1)
                        .putExtra(CalendarContract.Events.ALL_DAY, false)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTimestamp)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimestamp)
                        .putExtra(CalendarContract.Events.ALL_DAY, false)
                        .putExtra(CalendarContract.Events.TITLE, data!!.title)
                        .putExtra(CalendarContract.Events.DESCRIPTION, data.description)
                        .putExtra(
                            CalendarContract.Events.EVENT_LOCATION,
                            data.mWorkshop.location
                        )

                mContext.startActivity(intent)


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun repost(adapterPosition: ActivityLog?, context: Context, adapter: SnapActivityAdapter?) {
            val teacherUnsentInfo = adapterPosition!!.unsentInfos
            // Only local images not yet marked status 1 are checked. The first missing one shows a
            // dialog, is marked -1, refreshes the list and aborts the whole repost before anything
            // is queued.
            for (mediaFileInfo in teacherUnsentInfo.images) {
                if (mediaFileInfo.source_type == "local" && mediaFileInfo.status != 1) {

                    val localFileExist =
                        localFileExist(
                            mediaFileInfo.path,
                            context.contentResolver
                        )
                    if (!localFileExist) {
                        ShowDialog(context).disPlayDialog(
                            "File ${mediaFileInfo.name} is not available. Please check attachments",
                            false,
                            false
                        )
                        mediaFileInfo.status = -1
                        adapter?.notifyDataSetChanged()
                        return
                    }
                }
            }


            // These keys are the input contract of FileUploading. isfailed is always true here
            // because this path only re-sends an unsent entry.
            val inputData = Data.Builder()
            inputData.putString("IMGPATH", Gson().toJson(adapterPosition.unsentInfos.images))
            inputData.putString("description", adapterPosition.unsentInfos.description)
            // The server log id is passed only when it is neither "0" nor empty and at least one
            // image is attached.
            if (adapterPosition.unsentInfos.server_logid != "0" && adapterPosition.unsentInfos.server_logid != "" && adapterPosition.unsentInfos.images.size >= 1)
                inputData.putString("serverLogid", adapterPosition.unsentInfos.server_logid)
            inputData.putInt("CommentStatus", adapterPosition.unsentInfos.comment_status)
            inputData.putString("grades", Gson().toJson(adapterPosition.unsentInfos.gradesList))
            inputData.putString("tags", Gson().toJson(adapterPosition.unsentInfos.tagsList))
            inputData.putString("title", adapterPosition.unsentInfos.title)
            inputData.putString("amount", adapterPosition.unsentInfos.amount)
            inputData.putBoolean("isfailed", true)
            inputData.putInt("id", adapterPosition.unsentInfos.id)
            inputData.putString("token", adapterPosition.unsentInfos.token)
            inputData.putString("local_created", adapterPosition.unsentInfos.local_created)
            inputData.putInt("Type", adapterPosition.unsentInfos.activityType)
            inputData.putString("selectedDate", adapterPosition.unsentInfos.duedate)
            FileUploading.startUploading(context.applicationContext, inputData.build())

        }

        fun setLeftDays(mLog: ActivityLog?, day_left: SnapTextView, tv_dayleft: SnapTextView) {
            // A day_left of 0 shows "Last\nday" in small text. Values 1 to 3 show zero-padded "01"
            // to "03", red for 1 and orange otherwise. Negative values show "Closed". Above 3 the
            // views are left as they were.
            if (mLog!!.day_left in 0..3) {
                if (mLog.day_left == 0) {
                    day_left.setBackgroundResource(R.drawable.last_day_circle)
                    day_left.typeface = CustomTypeFace.SourceSansPro_Regular
                    day_left.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        day_left.resources.getDimension(R.dimen.size_9)
                    )
                    day_left.text = "Last\nday"

                } else {
                    day_left.setBackgroundResource(if (mLog.day_left == 1) R.drawable.last_day_circle else R.drawable.orange_circle)
                    // Only the 1 to 3 branch makes these views visible. Other branches rely on the
                    // row's existing visibility.
                    day_left.visibility = View.VISIBLE

                    day_left.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        day_left.resources.getDimension(R.dimen.size_17)
                    )
                    day_left.typeface = CustomTypeFace.SourceSansPro_Bold
                    day_left.text = "0${mLog.day_left}"

                    tv_dayleft.setTextColor(
                        ContextCompat.getColor(
                            tv_dayleft.context,
                            if (mLog.day_left == 1) R.color.red_last_day_bg else R.color.orange_circle_bg
                        )
                    )
                    tv_dayleft.visibility = View.VISIBLE
                    tv_dayleft.text = if (mLog.day_left > 1) "Days left" else "Day left"

                }
            } else if (mLog.day_left < 0) {
                day_left.setBackgroundResource(R.drawable.last_day_circle)
                day_left.typeface = CustomTypeFace.SourceSansPro_SemiBold
                day_left.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    day_left.resources.getDimension(R.dimen.size_11)
                )
                day_left.text = "Closed"

            }
        }

        fun setRcCount(mLog: ActivityLog?, tv_rc_count: TextView, tv_recommend_by: TextView) {

            tv_rc_count.visibility =
                if (mLog!!.mLcLog.recommended_count > 0) View.VISIBLE else View.GONE
            var text = "+" + mLog.mLcLog.recommended_count
            tv_rc_count.text = text
            // On LCDetailsScreen the label names the sender in bold: "<teacher> recommended", or
            // "<teacher> and +N teachers recommended" when others did too.
            if (tv_rc_count.context is LCDetailsScreen) {
                var span = SpannableString("+" + mLog.mLcLog.recommended_count)
                span.setSpan(
                    CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold),
                    0,
                    span.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )


                var span1 = SpannableString(mLog.sent_by_teacher)
                span1.setSpan(
                    CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold),
                    0,
                    span1.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                var spanBuilder = SpannableStringBuilder(span1)
                if (mLog.mLcLog.recommended_count == 0) {
                    var layoutParam: ConstraintLayout.LayoutParams =
                        tv_recommend_by.layoutParams as ConstraintLayout.LayoutParams
                    layoutParam.marginStart =
                        tv_recommend_by.resources.getDimensionPixelSize(R.dimen.size_7)
                    spanBuilder.append(" ")
                    spanBuilder.append(tv_rc_count.context.getString(R.string.recommended))

                } else {
                    var layoutParam: ConstraintLayout.LayoutParams =
                        tv_recommend_by.layoutParams as ConstraintLayout.LayoutParams
                    // A wider start margin leaves room for the "+N" badge, which is visible only
                    // when the count is above 0.
                    layoutParam.marginStart =
                        tv_recommend_by.resources.getDimensionPixelSize(R.dimen.size_35)
                    spanBuilder.append(" and ")
                    spanBuilder.append(span)
                    spanBuilder.append(" ")
                    spanBuilder.append(tv_rc_count.context.getString(R.string.teachers_recommended))

                }
                tv_recommend_by.text = spanBuilder


            } else if (mLog.mLcLog.recommended_count > 0) {
                var layoutParam: ConstraintLayout.LayoutParams =
                    tv_recommend_by.layoutParams as ConstraintLayout.LayoutParams
                layoutParam.marginStart =
                    tv_recommend_by.resources.getDimensionPixelSize(R.dimen.size_27_5)
                tv_recommend_by.text =
                    "+" + mLog.mLcLog.recommended_count + " " + tv_rc_count.context.getString(R.string.teachers_recommended)
            } else {
                var layoutParam: ConstraintLayout.LayoutParams =
                    tv_recommend_by.layoutParams as ConstraintLayout.LayoutParams
                layoutParam.marginStart =
                    tv_recommend_by.resources.getDimensionPixelSize(R.dimen.size_7)
                var span1 = SpannableString(mLog.sent_by_teacher)
                span1.setSpan(
                    CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold),
                    0,
                    span1.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                var spanBuilder = SpannableStringBuilder(span1)
                spanBuilder.append(" ")
                spanBuilder.append(tv_rc_count.context.getString(R.string.recommended))
                tv_recommend_by.text = spanBuilder
            }

        }


        fun setSentToUser(
            sentToSpan: SpannableStringBuilder,
            sentToType: Int,
            userInfo: UserInfo
        ) {
            // A type of 0 appends nothing. Only roles 2 and 9 get a suffix, and a type other than
            // 3, 4 or 5 still appends " for " with an empty name.
            if (sentToType != 0) {
                if (userInfo.roleID == 2 || userInfo.roleID == 9) {
                    var sentto = when (sentToType) {
                        3 -> "Parents"

                        4 -> "Teachers"

                        5 -> "Teachers & Parents"

                        else -> ""
                    }
                    sentToSpan.append(" for ")
                    sentToSpan.append(sentto)
                }
            }
        }
    }
}
