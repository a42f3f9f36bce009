/*
 * Companion helpers that fill list-row views. Two of them turn a raw count into short text with a
 * "k" or "M" suffix, and the third loads a media thumbnail into an ImageView with Glide. The
 * thumbnail helper also shows or hides a separate indicator view depending on whether the media
 * link is a YouTube link, a Vimeo link or neither. Each helper is stateless and writes straight
 * into the views it is given.
 */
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

    companion object {
        /**
         * Shortens a view count by integer division, so fractions are dropped: 1,500 becomes "1k"
         * and 2,750,000 becomes "2M".
         */
        fun setViewCount(tvViewCount: SnapTextView, read_count: Int) {
            val viewCount: String
            // Both comparisons are strict, so exactly 1000 stays "1000" and exactly 1,000,000
            // falls to the thousands branch and shows "1000k".
            if (read_count > 1000000)
                viewCount = "${read_count / 1000000}M"
            else if (read_count > 1000)
                viewCount = "${read_count / 1000}k"
            else
                viewCount = "$read_count"
            tvViewCount.text = viewCount
        }

        /**
         * Uses the same thresholds and truncation as setViewCount, written as a when expression;
         * 999 stays "999" and 1,001 becomes "1k".
         */
        fun setClapCount(tvClap: SnapTextView, count: Int) {
            tvClap.text = when {
                count > 1000000 -> "${count / 1000000}M"
                count > 1000 -> "${count / 1000}k"
                else -> "$count"
            }
        }

        /**
         * Glide is bound to the application context, so the load is tied to the app's lifetime
         * rather than to the screen holding the view.
         */
        fun setMedia(ivThumb: ImageView, indicate: ImageView, logMedia: LogMedia) {
            // A null thumb skips every branch and just clears the image. In that case the
            // indicator's visibility is left as it was.
            if (logMedia.thumb != null)
                if (ImageUtils.isYouTubeUrl(logMedia.media_link)) {
                    indicate.visibility = View.VISIBLE
                    // Splitting on "v=" puts the text after the first match at index 1; for a link
                    // ending "watch?v=abc123" that element is "abc123".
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
                    // Vimeo links get the indicator but no size override, so the thumbnail loads
                    // at Glide's default target size.
                    indicate.visibility = View.VISIBLE
                    Glide.with(ivThumb.context.applicationContext)
                        .load(logMedia.thumb)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivThumb)
                } else {
                    // Only links that are neither YouTube nor Vimeo hide the indicator, and only
                    // this branch resizes the image to 500 by 300 pixels before cropping.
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
    }
}
