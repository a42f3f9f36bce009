package com.zalriren.snaphomework.adapters

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.SparseBooleanArray
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.CourseType
import com.zalriren.snaphomework.constants.PermissionRequestCodes
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.services.SnapActivityService
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.utils.CalendarUtil
import com.zalriren.snaphomework.utils.CommonUtils
import com.zalriren.snaphomework.utils.DriveUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.workshop.WebViewZoom
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen

class SnapActivityAdapter(val mContext: Context, private val size: Sizes, private val userInfo: UserInfo,
                          val onRecyclerView: OnItemClickListener, datas: ArrayList<ActivityLog>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mSelectedItems: SparseBooleanArray = SparseBooleanArray()
    private var isCollapseActonMode = false
    private var data = ArrayList<ActivityLog?>()

    init {
        // The rows are copied into a new list, so later changes to datas do not reach the adapter.
        data.addAll(datas)
    }

    private var onViewMoreListener: OnViewMoreListener? = null
    private var actionMode: ActionMode? = null
    private var mDeleteReasonDialog: DeleteReasonDialog? = null
    private var mAlertDialog: AlertDialog? = null

    interface OnItemClickListener {
        fun onItemClicked(activityLog: ActivityLog, position: Int, type: Int)
    }

    interface OnViewMoreListener {
        fun viewMore(textView: SnapTextView, position: Int)
    }

    var deletedActivities: HashMap<String, ActivityLog?> = HashMap<String, ActivityLog?>()
    /**
     * Each recognised key adds "&key=value", so baseUrl is expected to hold a query already. For
     * example, ["swid","sid"] adds "&swid=<userID>&sid=<schoolId>". Keys match without regard to
     * case but are written as given, and unknown keys are skipped.
     */
    private fun appendUrlForWebView(urlmeta: ArrayList<String>, baseUrl: String?): String? {
        var baseUrl = baseUrl
        for (key in urlmeta) {
            if (key.equals("swid", ignoreCase = true) || key.equals("user_id", ignoreCase = true)) {
                baseUrl += "&" + key + "=" + userInfo.userID
            } else if (key.equals("sid", ignoreCase = true) || key.equals("school_id", ignoreCase = true)) {
                baseUrl += "&" + key + "=" + schoolId
            } else if (key.equals("rid", ignoreCase = true) || key.equals("role_id", ignoreCase = true)) {
                baseUrl += "&" + key + "=" + userInfo.roleID
            } else if (key.equals("uname", ignoreCase = true) || key.equals("user_name", ignoreCase = true)) {
                // Only spaces are escaped, for example "Ann Lee" becomes "Ann%20Lee".
                baseUrl += "&" + key + "=" + userInfo.userName.replace(" ", "%20")
            } else if (key.equals("spname", ignoreCase = true) || key.equals("parent_student_name", ignoreCase = true)) {
                // Only roles 4 and 5 get this parameter. For other roles the key is dropped.
                if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                    baseUrl += "&" + key + "=" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).name.replace(" ", "%20")
                }
            } else if (key.equals("gid", ignoreCase = true)) {
                // Grade ids are joined with commas, for example grades 3, 7 and 9 give
                // "&gid=3,7,9". No grades gives "&gid=".
                val b = StringBuilder()
                for (i in (mContext as BaseActivity).gradeArrayList) {
                    if (b.length > 0) {
                        b.append(",")
                    }
                    b.append(i.master_grade_id)
                }
                baseUrl += "&" + key + "=" + b
            }
        }
        return baseUrl
    }

    private fun clickCalenderTimeTableView(position: Int) {
        // The row is read before the parameter name is shadowed by the session index below.
        val activityLog = data[position]!!
        var position = -1
        var i = 0
        // Picks the first session that isSessionEnd reports as not ended. If every session has
        // ended, nothing happens.
        for (dateModel in activityLog.mWorkshop.dateTime) {
            if (!WorkShopDetailScreen.isSessionEnd(dateModel.date,
                            dateModel.startTime,
                            dateModel.endTime, 300000)) {
                SnapLog.print("position" + position)
                position = i
                break
            }
            i++
        }
        if (position == -1) {
            return
        }
        val model = activityLog.mWorkshop.dateTime[position]
        addCalenderEvent(mContext, activityLog, model.date, model.startTime, model.endTime)
    }

    private fun clickWorkShopTimeTableView(position: Int) {
        val activityLog = data[position]!!
        var position = -1
        var i = 0
        for (dateModel in activityLog.mWorkshop.dateTime) {
            if (!WorkShopDetailScreen.isSessionEnd(dateModel.date,
                            dateModel.startTime,
                            dateModel.endTime, 300000)) {
                SnapLog.print("position" + position)
                position = i
                break
            }
            i++
        }
        if (position == -1) {
            return
        }
        val dateModel = activityLog.mWorkshop.dateTime[position]
        SnapLog.print("dateModel.source_stream" + dateModel.source_stream)
        SnapLog.print("dateModel.meeting_no" + dateModel.meeting_no)
        SnapLog.print("dateModel.meeting_pass" + dateModel.password)
        (mContext as HomeScreen).launchWorkshopLive(activityLog, dateModel!!)
    }

    private fun commentVisibility(commentCount: LinearLayout, size: Int) {
        // A zero count hides the comment row without reserving space.
        commentCount.visibility = if (size == 0) View.GONE else View.VISIBLE
    }

    /**
     * Keys of deletedActivities are adapter positions written as strings, and values are the rows
     * at those positions. An empty map returns here, so no snackbar is shown and nothing is sent
     * to the server.
     */
    private fun deleteActivities(ids: String) {
        if (deletedActivities.size < 1) return
        try {
            val iterator = deletedActivities.keys.iterator()
            var lastIndexToBeNotified = -1
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Rows are removed by object, while the key gives the position reported to the
                // view. A key that is not a number makes toInt throw, which ends the loop in the
                // catch below.
                data.remove(deletedActivities[key])
                val position=key.toInt()
                notifyItemRemoved(position)
                // keeps the lowest removed position
                if(lastIndexToBeNotified==-1||lastIndexToBeNotified>position)
                    lastIndexToBeNotified=position

            }
            // Rows after the lowest removed position have shifted, so they are rebound from that
            // point on.
            notifyItemRangeChanged(lastIndexToBeNotified,data.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // One-element holder shared by the undo action and the dismiss callback. It records
        // whether undo was pressed.
        val userChoice = booleanArrayOf(false)
        Snackbar.make((mContext as Activity).findViewById(R.id.header), deletedActivities.size.toString() + " " + mContext.getString(R.string.moved_to_trash), Snackbar.LENGTH_LONG)
                .setAction(mContext.getString(R.string.undo)) {
                    try {
                        userChoice[0] = true
                        val iterator = deletedActivities.keys.iterator()
                        var lastItemToBeNotified = -1
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val position = key.toInt()
                            // Each row goes back at the position it was stored under, and the map
                            // is cleared only after every row is restored.
                            data.add(position, deletedActivities[key])
                            notifyItemInserted(position)
                            // keeps the lowest restored position
                            if(lastItemToBeNotified==-1||lastItemToBeNotified>position)
                            lastItemToBeNotified=position
                        }
                        notifyItemRangeChanged(lastItemToBeNotified, data.size)
                        deletedActivities.clear()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        // After undo the server delete is skipped. Any other dismissal, including
                        // timeout or a swipe, sends the ids.
                        if (userChoice[0]) return
                        deleteRecords(ids)
                    }

                    override fun onShown(snackbar: Snackbar) {}
                })
                .show()
    }

    /**
     * deletedActivities is passed along with the ids. On failure the response and the same ids go
     * to tryAgain.
     */
    fun deleteRecords(ids:String) {
        ApiRequest.deleteMultipleActivity(mContext, userInfo, ids, deletedActivities) { success: Boolean, response: String ->
            if (!success) {
                tryAgain(response, ids)
            }
        }
    }

    private val schoolId: String
        /**
         * Role 14 always gets "-1". Roles 4 and 5 use the selected student's school, and every
         * other role uses the user's own school.
         */
        private get() = if (userInfo.roleID == 14) {
            "-1"
        } else if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).school_id
        } else {
            "" + userInfo.schoolID
        }

    @Throws(ClassNotFoundException::class)
    private fun getActivityClass(className: String): Class<out Activity> {
        // Unchecked cast. This throws ClassNotFoundException when the name cannot be loaded.
        return mContext.classLoader.loadClass(className) as Class<out Activity>
    }

    private fun getCourseType(activityLog: ActivityLog?): String {
        // Any course type other than RECORDED or ONLINE is shown as "Coaching Classes". A null log
        // throws.
        return if (activityLog!!.mWorkshop.course_type == CourseType.RECORDED) {
            "Recorded"
        } else if (activityLog.mWorkshop.course_type == CourseType.ONLINE) {
            "Online"
        } else {
            "Coaching Classes"
        }
    }
    private fun launchMarket(context: Context) {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    private fun openActivity(liveContentVideoUrl: String?, title: String?, type: Int) {
        // Type 0 opens the URL in WebViewZoom with a slide transition. Any other type hands it to
        // an external ACTION_VIEW handler.
        if (type == 0) {
            mContext.startActivity(Intent(mContext, WebViewZoom::class.java)
                    .putExtra("url", liveContentVideoUrl).putExtra("title", title))
            (mContext as Activity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(liveContentVideoUrl))
            mContext.startActivity(i)
        }
    }

    private fun post(holder: MyViewHolder, activityLog: ActivityLog?) {
        val row = holder.binding
        try {
            // Type 1 posts from roles other than 16, with swStorage 0, need a live drive service.
            // Without one, sign-in is requested and the repost stops here.
            if (activityLog!!.unsentInfos.activityType == 1 && userInfo.roleID != 16)
                if (userInfo.swStorage() == 0) {
                    if (DriveUtils.getInstance().driveService() == null) {
                        (mContext as BaseActivity).driveSignInRequest()
                        if (userInfo.driveAccount() != null) {
                            ShowDialog(mContext).disPlayDialog("Please wait client is starting to repost.", false, false)
                        }
                        return
                    }
                }
            row.readLay.alpha = 0.4f
            row.readLay.animate().setDuration(70).alpha(1f)
            // The row is reset to the posting state before repost, and notifyItemChanged rebinds
            // it.
            activityLog.unsentInfos.status = 0
            row.uploadingBar.visibility = View.VISIBLE
            row.circleProgressBar.visibility = View.GONE
            row.readcount.visibility = View.GONE
            row.percentage.visibility = View.GONE
            row.readcount.setText(R.string.posting)
            repost(activityLog, mContext, this)
            notifyItemChanged(holder.absoluteAdapterPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val POSTING_ITEM_ROW = 110
        private const val ITEM_CLASSROOM_UPDATES = 114
        private const val ITEM_COLLAPSE_CU = 111
        private const val ITEM_FEATURE_CARD = 125
        private const val ITEM_HORIZONTAL = 116
        private const val ITEM_HORIZONTAL_WORKSHOP = 126
        private const val ITEM_SNAPPAY = 124
        const val ITEM_TIMETABLE_VIEW = 128
        private const val ITEM_TYPE_RATE_APP = 113
        const val ITEM_TYPE_RECOMMENDETION = 129
        private const val ITEM_TYPE_SNAPNOTES = 115
        private const val ITEM_ADWORDS = 127
        private const val ITEM_WORKSHOP = 120
        private const val ITEM_WORLD_LIBRARY_PLAYLIST = 118
        private const val RECOMMENDED_FOR_YOU = 123
        private const val SOCIAL_CAMPAIGN = 121
        const val ITEM_UPGRADE_TO_PREMIUM = 130

        fun repost(log: ActivityLog, mContext: Context, adapter: SnapActivityAdapter) {
            // The service is started before the activity is posted. From LOLLIPOP on, it is
            // started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CommonUtils.getSnapApplicationContext().startForegroundServiceIfNotRunning(SnapActivityService::class.java)
            else CommonUtils.getSnapApplicationContext().startServiceIfNotRunning(SnapActivityService::class.java)
            CommonUtils.getSnapApplicationContext().postActivity(adapter.userInfo, log)
        }

        fun addCalenderEvent(mContext: Context, activityLog: ActivityLog, date: String, starttime: String, end: String?) {
            // Without WRITE_CALENDAR this only requests the permission, and no event is created
            // until it is called again.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) performCalenderEvent(mContext, activityLog, date, starttime, end)
            else ActivityCompat.requestPermissions(mContext as Activity, arrayOf(Manifest.permission.WRITE_CALENDAR), PermissionRequestCodes.WRITE_CALENDAR)
        }

        private fun performCalenderEvent(mContext: Context, activityLog: ActivityLog, date: String?, start: String?, end: String?) {
            CalendarUtil.checkCalenderRequest(mContext, activityLog.content, date, start, end,
                    activityLog)
        }
    }
}
