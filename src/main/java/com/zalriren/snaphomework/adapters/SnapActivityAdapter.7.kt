/*
 * Adds an activity log's event to the device calendar, asking for calendar write permission first
 * when it has not been granted. addCalenderEvent checks the permission. If it is granted, the
 * private helper passes the log's content, date and times on to CalendarUtil. If not, only the
 * permission request is made.
 */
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
        /**
         * end may be null and is passed on unchanged, while date and starttime are non-null here
         * even though the helper accepts nulls.
         */
        fun addCalenderEvent(mContext: Context, activityLog: ActivityLog, date: String, starttime: String, end: String?) {
            // On denial nothing is written. The request's result is delivered to the Activity with
            // the WRITE_CALENDAR request code, and mContext must be an Activity, or the cast
            // throws ClassCastException.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) performCalenderEvent(mContext, activityLog, date, starttime, end)
            else ActivityCompat.requestPermissions(mContext as Activity, arrayOf(Manifest.permission.WRITE_CALENDAR), PermissionRequestCodes.WRITE_CALENDAR)
        }

        private fun performCalenderEvent(mContext: Context, activityLog: ActivityLog, date: String?, start: String?, end: String?) {
            // The log's content is passed separately and the whole activityLog goes along too, so
            // CalendarUtil receives both the event text and its source record.
            CalendarUtil.checkCalenderRequest(mContext, activityLog.content, date, start, end,
                    activityLog)
        }
    }
}
