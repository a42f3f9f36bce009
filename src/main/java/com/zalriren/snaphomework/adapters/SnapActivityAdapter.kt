/*
 * Binds a mixed feed of ActivityLog records to a RecyclerView. getItemViewType maps each record's
 * activity_type, failure flag, nested list and the user's role to one of the companion view-type
 * constants; onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the row
 * to a set* method. The list lives in data, which setData replaces through a DiffUtil pass and
 * clear empties. Multi-select deletion runs from a long-press through setActionMode and
 * selectView; the delete menu item snapshots mSelectedItems into deletedActivities and asks
 * DeleteReasonDialog for a reason, then deleteActivities removes the rows locally and offers undo
 * before deleteRecords sends them. Unsent or failed local posts bind through setFailedPostData and
 * are resent by post and the companion repost, while the other companion helpers format counts,
 * due days, media thumbnails and spans.
 */
package com.zalriren.snaphomework.adapters

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.SparseBooleanArray
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.CourseType
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.utils.DriveUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.workshop.WebViewZoom
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import com.bumptech.glide.Glide
import com.zalriren.snaphomework.databinding.ActivityItemRowBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberListNew
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils
import android.text.TextUtils
import com.zalriren.snaphomework.utils.HiNonuUtils
import com.zalriren.snaphomework.utils.TimeUtils
import java.util.Locale
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.databinding.RecommendationItemRowBinding
import com.zalriren.snaphomework.databinding.SnapnotesItemRowBinding
import com.zalriren.snaphomework.databinding.SnappayItemRowBinding
import com.zalriren.snaphomework.databinding.SocialCampaignItemRowBinding
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.utils.UserAnalyticData
import java.util.ArrayList
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.utils.UIUtil
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.RequestBuilder
import com.zalriren.snaphomework.adapters.impl.DeleteActivityBarCallback
import com.zalriren.snaphomework.databinding.ActivityListItemRowBinding
import com.zalriren.snaphomework.databinding.AddwordItemRowBinding
import com.zalriren.snaphomework.databinding.CollapseActivityItemsBinding
import com.zalriren.snaphomework.databinding.FeatureCardViewpagerBinding
import com.zalriren.snaphomework.databinding.ItemWorkshopActivityRowBinding
import com.zalriren.snaphomework.databinding.RateAlertScreenNewBinding
import com.zalriren.snaphomework.databinding.SnapnotesHorizontalRowBinding
import com.zalriren.snaphomework.databinding.TimetableClassRowBinding
import com.zalriren.snaphomework.databinding.UpgradeToPemiumCardBinding
import com.zalriren.snaphomework.databinding.WlPlaylistActivityRowBinding
import com.zalriren.snaphomework.player.VideoManager
import com.zalriren.snaphomework.utils.ActivityDiffUtilsCallBack
import android.provider.CalendarContract
import android.text.Spannable
import android.text.style.ImageSpan
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.Data
import com.google.gson.Gson
import com.zalriren.snaphomework.uploading.FileUploading
import com.zalriren.snaphomework.user_activity.LCDetailsScreen
import com.zalriren.snaphomework.utils.localFileExist
import java.math.RoundingMode
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import android.annotation.SuppressLint
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog
import com.zalriren.snaphomework.utils.CarouselTransformer
import com.zalriren.snaphomework.utils.ContentSharing
import java.text.ParseException
import android.widget.FrameLayout

/**
 * Feed adapter that picks a row layout from each ActivityLog's activity_type and binds it.
 * Selection state lives in mSelectedItems, and the current contextual ActionMode is kept here.
 *
 * Feed adapter for activity rows, recommendation cards, feature carousels and horizontal lists.
 * Clicks go to onRecyclerView with a redirect code, where -1 means a plain open.
 */
@Suppress("SENSELESS_COMPARISON", "LocalVariableName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class SnapActivityAdapter(val mContext: Context, private val size: Sizes, private val userInfo: UserInfo,
                          val onRecyclerView: OnItemClickListener, datas: ArrayList<ActivityLog>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keys are adapter positions of selected rows. Only true values are stored, because selectView
     * deletes a key on deselect, so size() equals the number of selected rows. Keys are not
     * shifted when rows move, which is why the delete path clears this map before it changes data.
     */
    var mSelectedItems: SparseBooleanArray = SparseBooleanArray()
    /**
     * Read by the row tap handlers and the View more button. While it is true, taps on rows during
     * an action mode neither select nor deselect, and View more still responds.
     */
    var isCollapseActonMode = false
    /**
     * The adapter's own list: the constructor copies the caller's entries into it, so adding to or
     * removing from the caller's list later doesn't change the adapter. It is edited in place by
     * setData, clear, the delete and undo paths, the failed-post delete and the rate-card buttons,
     * and each edit is followed by a notify call so RecyclerView positions match it.
     */
    var data = ArrayList<ActivityLog>()
        private set

    init {
        data.addAll(datas)
    }

    /**
     * Called by a collapse row's View more button once that row is already expanded. It is
     * dereferenced with !!, so it must be set through setOnViewMoreListener before such a row can
     * be tapped a second time.
     */
    private var onViewMoreListener: OnViewMoreListener? = null
    /**
     * Non-null while the contextual delete bar is showing. Most tap handlers check it first and
     * ignore taps while it is set, and setActionMode refuses to start a second one.
     */
    var actionMode: ActionMode? = null
    /**
     * Kept so a new delete request can dismiss a reason dialog that is still open before it shows
     * another.
     */
    private var mDeleteReasonDialog: DeleteReasonDialog? = null
    /**
     * Repost confirmation for posts older than a day. An open one is dismissed before a new one is
     * built, so only one shows at a time.
     */
    private var mAlertDialog: AlertDialog? = null

    interface OnItemClickListener {
        /**
         * collapseItemPosition is -1 for an ordinary row click and 2000000 for the campaign
         * challenge button.
         */
        fun onItemClicked(log: ActivityLog?, pos: Int, collapseItemPosition: Int)
    }

    interface OnViewMoreListener {
        /**
         * textView is the collapse row's View more label, and position is that row's bound
         * position in data.
         */
        fun viewMore(textView: SnapTextView?, position: Int)
    }

    /**
     * Rows picked for deletion, keyed by their adapter position as a decimal string, so position 7
     * is stored under "7". The keys are turned back into ints to order removal and undo, and
     * deleteRecords sends the whole map to the server.
     */
    var deletedActivities: HashMap<String, ActivityLog> = HashMap<String, ActivityLog>()
    /**
     * Builds a web-view URL by appending "&key=value" for each recognised key in urlmeta. Keys are
     * matched case-insensitively in two spellings each, and unknown keys add nothing. Names have
     * spaces turned into %20, and the spname key is added only for roles 4 and 5. Example: a base
     * ending in "?a=1", keys ["sid", "gid"], role 14 and grades with master ids 3 and 7 give a
     * result ending "?a=1&sid=-1&gid=3,7".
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
                baseUrl += "&" + key + "=" + userInfo.userName.replace(" ", "%20")
            } else if (key.equals("spname", ignoreCase = true) || key.equals("parent_student_name", ignoreCase = true)) {
                if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                    baseUrl += "&" + key + "=" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).name.replace(" ", "%20")
                }
            } else if (key.equals("gid", ignoreCase = true)) {
                // gid joins every master_grade_id from the host's gradeArrayList with commas and
                // no trailing comma. The cast requires the adapter's context to be a BaseActivity.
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

    /**
     * Adds the row's next upcoming session to the device calendar. The loop stops at the first
     * dateTime entry for which isSessionEnd is false, using the same five-minute margin (300000
     * ms) that setWorkShopState passes. If every session has ended, nothing happens. Example: with
     * sessions A (ended), B and C, session B goes to addCalenderEvent.
     */
    private fun clickCalenderTimeTableView(position: Int) {
        val activityLog = data[position]!!
        // This local shadows the parameter. From here on, position means the index in dateTime,
        // with -1 meaning no upcoming session.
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
        val model = activityLog.mWorkshop.dateTime[position]
        addCalenderEvent(mContext, activityLog, model.date, model.startTime, model.endTime)
    }

    /**
     * Same search as clickCalenderTimeTableView, but the chosen session goes to
     * HomeScreen.launchWorkshopLive. This requires the adapter's context to be a HomeScreen; the
     * cast throws otherwise.
     */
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

    /**
     * A comment_status of 0 hides the comment control, and any other value shows it.
     */
    private fun commentVisibility(llComment: LinearLayout, commentStatus: Int) {
        llComment.visibility = if (commentStatus == 0) View.GONE else View.VISIBLE
    }

    /**
     * Runs after a reason is chosen. It removes the snapshotted rows from data, shows an undo
     * Snackbar, and calls deleteRecords only once the Snackbar is dismissed without undo. An empty
     * deletedActivities returns at once.
     */
    private fun deleteActivities(reason: String) {
        if (deletedActivities.size < 1) return
        try {
            // Rows are removed from the highest position to the lowest, so each notifyItemRemoved
            // index still matches the list as RecyclerView last saw it. Example: with rows 2 and 5
            // selected, 5 goes first and then 2; removing 2 first would have moved row 5 to index
            // 4.
            val iterator = deletedActivities.keys.sortedByDescending { it.toInt() }.iterator()
            var lastIndexToBeNotified = -1
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Rows are removed by object rather than by index, so this relies on
                // deletedActivities holding the same ActivityLog instances as data.
                data.remove(deletedActivities[key]!!)
                val position=key.toInt()
                notifyItemRemoved(position)
                // keeps the lowest removed position
                if(lastIndexToBeNotified==-1||lastIndexToBeNotified>position)
                    lastIndexToBeNotified=position

            }
            // Rebinds every row from the lowest removed position onward. Row tap listeners capture
            // their bind-time position, so rows that shifted up need rebinding to pick up their
            // new index. Passing data.size as the count covers at least every shifted row.
            notifyItemRangeChanged(lastIndexToBeNotified,data.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A one-element array, so the undo lambda and the Snackbar callback can share a mutable
        // flag.
        val userChoice = booleanArrayOf(false)
        // Requires an Activity context with a view whose id is header to anchor the Snackbar. The
        // message starts with the number of removed rows, for example "3 " followed by the
        // moved_to_trash string.
        Snackbar.make((mContext as Activity).findViewById(R.id.header), deletedActivities.size.toString() + " " + mContext.getString(R.string.moved_to_trash), Snackbar.LENGTH_LONG)
                .setAction(mContext.getString(R.string.undo)) {
                    try {
                        userChoice[0] = true
                        // Undo reinserts rows in ascending key order, so each saved position is
                        // valid when it is used. Example: for keys 2 and 5, the row goes back at 2
                        // first and then at 5, restoring the original order. In descending order,
                        // index 5 would be applied to a list that is still missing row 2.
                        val iterator = deletedActivities.keys.sortedBy { it.toInt() }.iterator()
                        var lastItemToBeNotified = -1
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val position = key.toInt()
                            data.add(position, deletedActivities[key]!!)
                            notifyItemInserted(position)
                            // keeps the lowest restored position
                            if(lastItemToBeNotified==-1||lastItemToBeNotified>position)
                            lastItemToBeNotified=position
                        }
                        notifyItemRangeChanged(lastItemToBeNotified, data.size)
                        // Clearing the map after undo leaves nothing for a later deleteRecords
                        // call to send.
                        deletedActivities.clear()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        // After undo the server delete is skipped. Any other dismissal, including
                        // timeout or a swipe, sends the reason.
                        if (userChoice[0]) return
                        // deletedActivities still holds the removed rows here, because only undo
                        // clears it.
                        deleteRecords(reason)
                    }

                    override fun onShown(snackbar: Snackbar) {}
                })
                .show()
    }

    /**
     * deletedActivities is passed along with the reason. On failure the response and the same
     * reason go to tryAgain.
     */
    fun deleteRecords(reason:String) {
        // Only a failed request is handled. Success needs nothing more, because the rows already
        // left data in deleteActivities.
        ApiRequest.deleteMultipleActivity(mContext, userInfo, reason, deletedActivities) { success: Boolean, response: String ->
            if (!success) {
                tryAgain(response, reason)
            }
        }
    }

    /**
     * School id added to web-view URLs. Role 14 gets "-1"; roles 4 and 5 get the school of the
     * student currently selected in StudentParentMapping; any other role gets the user's own
     * schoolID.
     */
    private val schoolId: String
        private get() = if (userInfo.roleID == 14) {
            "-1"
        } else if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).school_id
        } else {
            "" + userInfo.schoolID
        }

    /**
     * Loads an activity class by its fully qualified name, for feature cards whose target is not a
     * URL. An unknown name throws ClassNotFoundException, which setFeatureCard catches. The cast
     * to an Activity subclass is unchecked, so a class that is not an activity fails only when the
     * Intent is started.
     */
    @Throws(ClassNotFoundException::class)
    private fun getActivityClass(className: String): Class<out Activity> {
        return mContext.classLoader.loadClass(className) as Class<out Activity>
    }

    /**
     * Maps mWorkshop.course_type to a label: RECORDED gives "Recorded", ONLINE gives "Online", and
     * any other value gives "Coaching Classes".
     */
    private fun getCourseType(activityLog: ActivityLog?): String {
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

    /**
     * A type of 0 opens the URL inside the app in WebViewZoom with a slide transition. Any other
     * value hands the URL to whichever app handles ACTION_VIEW for it.
     */
    private fun openActivity(liveContentVideoUrl: String?, title: String?, type: Int) {
        if (type == 0) {
            mContext.startActivity(Intent(mContext, WebViewZoom::class.java)
                    .putExtra("url", liveContentVideoUrl).putExtra("title", title))
            (mContext as Activity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(liveContentVideoUrl))
            mContext.startActivity(i)
        }
    }

    /**
     * Resends a failed post from its row. An unsent type 1 post by a role other than 16, with
     * swStorage() at 0 and no drive service yet, starts the host's drive sign-in and returns
     * without reposting. Otherwise the row is put into its posting state, and the companion repost
     * queues the upload.
     */
    private fun post(holder: MyViewHolder, activityLog: ActivityLog?) {
        val row = holder.binding
        try {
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
            // setFailedPostData treats status 0 as in progress, so the rebind from
            // notifyItemChanged below draws the Posting label and the uploading bar instead of the
            // repost arrow.
            activityLog.unsentInfos.status = 0
            row.uploadingBar.visibility = View.VISIBLE
            row.circleProgressBar.visibility = View.GONE
            row.readcount.visibility = View.GONE
            row.percentage.visibility = View.GONE
            row.readcount.setText(R.string.posting)
            repost(activityLog, mContext, this)
            // The position is read from the holder at tap time rather than captured at bind time,
            // so it stays correct after rows above it have moved.
            notifyItemChanged(holder.absoluteAdapterPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * isClear is true when the action mode ended because a delete went ahead. The delete path has
     * already cleared the selection and updated the rows, so only actionMode is reset. On cancel,
     * the selection is cleared and every row is rebound to drop its highlight.
     */
    private fun removeSelection(isClear: Boolean) {
        actionMode = null
        if (!isClear) {
            mSelectedItems.clear()
            this.notifyDataSetChanged()
        }
    }

    /**
     * Deselecting deletes the key instead of storing false, which keeps getSelectedCount equal to
     * the number of selected rows. The row is rebound so its check mark or highlight follows the
     * new state.
     */
    private fun selectView(position: Int, value: Boolean) {
        if (value)
            mSelectedItems.put(position, value)
        else
            mSelectedItems.delete(position)
        notifyItemChanged(position)
    }

    /**
     * Holder for ordinary activity rows. Margins are set once when the holder is created;
     * setClassroomUpdates sets all per-row content and listeners again on every bind.
     */
    private inner class ClassroomUpdatesHolder(val binding: ActivityItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            (binding.root.layoutParams as RecyclerView.LayoutParams).let {
                val margin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
                it.leftMargin = margin
                it.rightMargin = margin
            }
            binding.chBox.setChecked(true, true)
        }
    }

    /**
     * Paints the bookmark control on the holder that matches the row's type. activity_type 14
     * expects a SnapNotesHolder, 17 a WLPlaylistHolder and anything else a ClassroomUpdatesHolder;
     * the cast throws if they don't match. Types 14 and 17 show the saved state only when status
     * is also 1, while the others use bookmark alone.
     */
    private fun setBookmark(holder: RecyclerView.ViewHolder, log: ActivityLog) {
        val background = if (log.bookmark == 1) R.drawable.blue_circle else R.drawable.heart_inactive_gray_circle
        if (log.activity_type == 14) {
            val holderSuggestion = holder as SnapNotesHolder
            if (log.bookmark == 1 && log.status == 1)
                holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.blue_circle)
            else
                holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
        } else if (log.activity_type == 17) {
            val holderSuggestion = holder as WLPlaylistHolder
            if (log.bookmark == 1 && log.status == 1)
                holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.blue_circle)
            else
                holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
        } else {
            (holder as ClassroomUpdatesHolder).binding.ivBookmark.setBackgroundResource(background)
        }
    }

    /**
     * Sets the round tag badge and the "who posted what" title of a classroom-update row. The
     * tag's text size and height are reset to size_13_dot_33 and size_40 at the start of each
     * bind, so the size_3 reductions made for badge images below never add up across recycled
     * views.
     */
    private fun postedBy(log: ActivityLog, holder: ClassroomUpdatesHolder) {
        val binding = holder.binding
        binding.tvLeftDays.visibility = View.GONE
        binding.tvTag.setTextColor(Color.WHITE)
        binding.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvTag.resources.getDimension(R.dimen.size_13_dot_33))
        binding.tvTag.layoutParams.height = binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_40)
        // type holds the label for the kind of activity, taken from string resources, and each
        // branch also styles the tag. A row whose type is not listed is an assignment when
        // is_registered is 1 and a class update otherwise.
        val type: String = when (log.activity_type) {
            4 -> {
                val str = mContext.getString(R.string.school_notice)
                binding.tvTag.text = "SN"
                ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(mContext, R.drawable.drawable_activitylist_homework, R.color.school_notic))
                str
            }
            8 -> {
                val str = mContext.getString(R.string.snapsign)
                // A signed row shows a check image and no text. An unsigned one shows SS and,
                // through setLeftDays, its days-left countdown.
                if (log.is_signed == 1) {
                    binding.tvTag.setBackgroundResource(R.drawable.ic_signed_check)
                    binding.tvTag.text = ""
                } else {
                    binding.tvTag.text = "SS"
                    ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(mContext, R.drawable.drawable_activitylist_homework, R.color.snapsign))
                    setLeftDays(log, binding.tvTag, binding.tvLeftDays)
                }
                str
            }
            13 -> {
                val str = mContext.getString(R.string.school_fees)
                binding.tvTag.text = "SF"
                ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(mContext, R.drawable.drawable_activitylist_homework, R.color.school_fee))
                str
            }
            11 -> {
                val str = mContext.getString(R.string.snappay)
                binding.tvTag.text = ""
                // Badges are checked in this order: voidstatus 3; then voidstatus 4 for roles 2, 3
                // and 9; then paid; otherwise the pay badge with days left. Because && binds
                // tighter than ||, the paid test means role 4 with is_paid 1, or any role with
                // is_paid 3 or 4.
                if (log.voidstatus == 3) {
                    binding.tvTag.setBackgroundResource(R.drawable.ic_void)
                    binding.tvTag.layoutParams.height = (binding.tvTag.layoutParams.height - binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_3))
                } else if (log.voidstatus == 4 && (userInfo.roleID == 3 || userInfo.roleID == 2 || userInfo.roleID == 9)
                ) {
                    binding.tvTag.setBackgroundResource(R.drawable.ic_pending)
                    binding.tvTag.layoutParams.height = (binding.tvTag.layoutParams.height - binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_3))
                } else if (userInfo.roleID == 4 && log.is_paid == 1 || log.is_paid == 3 || log.is_paid == 4) {
                    binding.tvTag.setBackgroundResource(R.drawable.paid)
                    binding.tvTag.layoutParams.height = (binding.tvTag.layoutParams.height - binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_3))
                } else {
                    binding.tvTag.setBackgroundResource(R.drawable.snappay)
                    setLeftDays(log, binding.tvTag, binding.tvLeftDays)
                }
                str
            }
            16 -> {
                val str = mContext.getString(R.string.snap_shop)
                binding.tvTag.text = ""
                // category_id 2 and 3 each pick their own avatar. Every other value, including 0,
                // falls back to the uniform avatar.
                val idRes = when (log.category_id) {
                    2 -> R.drawable.ic_avatar_books
                    3 -> R.drawable.ic_avatar_canteen
                    else -> R.drawable.ic_avatar_uniform
                }
                binding.tvTag.setBackgroundResource(idRes)
                str
            }
            else -> {
                if (log.is_registered == 1) {
                    val str = mContext.getString(R.string.assignment)
                    binding.tvTag.text = "AM"
                    ImageUtils.setBGCompactTintDrawable(binding.tvTag, R.drawable.alice_blue_circle, ContextCompat.getColor(mContext, R.color.assignment))
                    str
                } else {
                    val str = mContext.getString(R.string.class_updates)
                    binding.tvTag.text = "CU"
                    binding.tvTag.setBackgroundResource(R.drawable.drawable_activity_fiter_bookmark)
                    str
                }
            }
        }

        // Builds the title text. The poster's name is bold, and the user's own posts say You
        // instead. For type 11, the row's title comes first on its own line and is cut to 30
        // characters plus "..." when longer, so a 35-character title shows its first 30 characters
        // and then the dots.
        val spannable = SpannableStringBuilder()
        val teacherName = if (log.user_id == userInfo.userID) SpannableString("You ") else SpannableString(log.sent_by_teacher)
        teacherName.setSpan(CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold), 0, teacherName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (log.activity_type == 11) {
            val title = if (log.title.length > 30) log.title.substring(0, 30) + "..." else log.title
            spannable.append(title)
            spannable.append("\n")
            spannable.append(teacherName)
            spannable.append(" posted ")
        } else {
            spannable.append(teacherName)
            spannable.append(" posted ")
        }
        spannable.append(type)
        // Only the poster, when in role 2, 3 or 9, sees the grade, and for type 4 also the
        // audience. Example: an own type 4 post in role 2 with sent_to_user 3 reads You, posted,
        // the school_notice text, in, grade_name, for Parents.
        if (userInfo.userID == log.user_id && (userInfo.roleID == 3 || userInfo.roleID == 2 || userInfo.roleID == 9)) {
            spannable.append(" in ")
            spannable.append(log.grade_name)
            if (log.activity_type == 4) {
                setSentToUser(spannable, log.sent_to_user, userInfo)
            }
        }
        binding.tvTitle.text = spannable
    }

    /**
     * Binds a classroom-update row and wires its selection, open, bookmark and clap behaviour. The
     * listeners capture position and log at bind time, and they rely on the notifyItemRangeChanged
     * calls made after removals and reinsertions to be rebound with new values.
     */
    private fun setClassroomUpdates(holder: ClassroomUpdatesHolder, position: Int) {
        val binding = holder.binding
        binding.flCheck.visibility = View.GONE
        val log = data[position]
        binding.root.setOnClickListener {
            // During an action mode, a tap toggles selection instead of opening the row. Roles 4
            // and 5, and a collapse-row action mode, ignore the tap, and only types 1 and 4 can be
            // selected. Role 2 may pick either type, role 9 may pick type 1 or its own posts, and
            // other roles may pick only type 1; any other case gets a toast.
            if (actionMode != null) {
                if (isCollapseActonMode || userInfo.roleID == 4 || userInfo.roleID == 5) {
                    return@setOnClickListener
                }
                if (log.activity_type == 4 || log.activity_type == 1) {
                    // SparseBooleanArray returns false for a missing key, so an unselected row
                    // reads false here.
                    if (mSelectedItems[position]) {
                        selectView(position, false)
                        // Deselecting the last selected row closes the action mode, which ends
                        // selection mode entirely.
                        if (getSelectedCount() == 0) {
                            this@SnapActivityAdapter.closeActionMode()
                        }
                    } else {
                        if (userInfo.roleID == 2) {
                            selectView(position, true)
                        } else if (userInfo.roleID == 9) {
                            if (!(log.activity_type == 1 || userInfo.userID == log.user_id)) {
                                Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
                            } else {
                                selectView(position, true)
                            }
                        } else if (log.activity_type == 1) {
                            selectView(position, true)
                        } else {
                            Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
                        }
                    }
                    setSelectedCount()
                }
            } else {
                // Outside selection mode, the card turns white, the same colour as a read row, and
                // the listener opens the row with collapseItemPosition -1.
                binding.mCardView.setCardBackgroundColor(Color.WHITE)
                onRecyclerView.onItemClicked(log, position, -1)
            }
        }
        // Roles 4 and 5 get no long-press, so they can never start the delete action mode from
        // these rows.
        if (userInfo.roleID != 4 && userInfo.roleID != 5) {
            binding.root.setOnLongClickListener {
                // The long-press rules mirror the tap rules: only types 1 and 4; role 9 may
                // long-press a type 4 post only if it posted it; role 3 may only use type 1.
                // Returning false leaves the long-press unconsumed. Otherwise setActionMode starts
                // the mode with this row selected, and its result decides whether the press is
                // consumed.
                if (log.activity_type == 4 || log.activity_type == 1) {
                    if (userInfo.roleID == 9 && log.activity_type == 4) {
                        if (userInfo.userID != log.user_id) {
                            Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
                            return@setOnLongClickListener false
                        }
                    } else if (userInfo.roleID == 3 && log.activity_type != 1) {
                        Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
                        return@setOnLongClickListener false
                    }
                } else {
                    Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
                    return@setOnLongClickListener false
                }
                setActionMode(position)
            }
            // The check is reapplied on each bind because flCheck was hidden at the top of this
            // method.
            if (mSelectedItems[position]) {
                binding.flCheck.visibility = View.VISIBLE
            }
        }

        binding.tvTag.setOnClickListener {
            if (actionMode != null) {
                binding.root.performClick()
                return@setOnClickListener
            }
            // A type 11 row with voidstatus 6 shows the pending tooltip instead of opening. The
            // tag stays unclickable for 150 ms, so a quick second tap can't stack another tooltip.
            // Any other tag tap opens the row.
            if (log.activity_type == 11 && log.voidstatus == 6) {
                it.isClickable = false
                it.postDelayed({ it.isClickable = true }, 150)
                ShowDialog.showToolTip(it, R.string.pending_msg, false, 80)
            } else
                binding.root.performClick()
        }

        setReadStatus(holder, log)
        setBookmark(holder, log)
        setDescription(binding.tvDescription, log)
        postedBy(log, holder)
        // Fills tvDateTime with the sent or due date and, when media exist, a clip icon and the
        // media count.
        setAttachmentIcon(binding.tvDateTime, log)
        binding.tvAgo.text = log.agoTime
        binding.tvPaidCount.visibility = View.GONE
        binding.tvReadCount.visibility = View.GONE
        binding.ivClap.setImageResource(R.drawable.ic_clap_white)
        binding.ivRedDot.visibility = if (log.activity_type == 1 && log.is_reported == 1) View.VISIBLE else View.GONE
        // Types 11, 13 and 16 have no claps: the clap slot shows the poster's avatar with minimal
        // padding, and the count is hidden through alpha 0. Other types reset the padding and
        // icon, because a recycled view may have shown an avatar.
        if (log.activity_type == 16 || log.activity_type == 11 || log.activity_type == 13) {
            binding.tvClap.text = ""
            binding.ivClap.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
            binding.ivBookmark.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
            binding.tvClap.alpha = 0f
            // Half of size_1, rounded down by integer division. With size_1 at 3 px, the padding
            // is 1 px.
            val size = mContext.resources.getDimensionPixelSize(R.dimen.size_1) / 2
            binding.ivClap.setPadding(size, size, size, size)
            ImageUtils.loadAvatar(binding.ivClap, log.teacher_avatar)
        } else {
            val size: Int = mContext.resources.getDimensionPixelSize(R.dimen.size_5)
            binding.ivClap.setPadding(size, size, size, size)
            binding.ivClap.setImageResource(R.drawable.ic_clap_white)
            Glide.with(mContext.applicationContext).load(R.drawable.ic_clap_white).into(binding.ivClap)
            binding.tvClap.alpha = 1f
            setClapCount(binding.tvClap, log.total_likes)

            // The clap looks active when this user clapped, or when the user is the poster and
            // anyone clapped.
            binding.ivClap.setBackgroundResource(if (log.isLike == 1 || (log.total_likes > 0 && userInfo.userID == log.user_id)) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)
        }
        // Counts are shown only to the poster, and never for types 13 and 16. setPaidCount and
        // setSignedCount write to the same view, so when both totals are above zero, the signed
        // count, written last, is the one that shows.
        if (userInfo.userID == log.user_id && log.activity_type != 16 && log.activity_type != 13) {
            setReadCount(binding.tvReadCount, log)
            setPaidCount(binding.tvPaidCount, log)
            setSignedCount(binding.tvPaidCount, log)
        }

        // Opens the reader list only for the poster, only outside selection mode, and only when
        // read_count is not 0.
        binding.tvReadCount.setOnClickListener {
            if (actionMode == null && log.user_id == userInfo.userID && log.read_count != 0) {
                it.alpha = 0.4f
                it.animate().setDuration(200).alpha(1.0f)
                val intent = Intent(mContext, SubscriberListNew::class.java)
                intent.putExtra("log_id", log.id)
                intent.putExtra("readcount", log.read_count);
                intent.putExtra("title", log.grade_name);
                mContext.startActivity(intent)
                (mContext as Activity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
        binding.ivBookmark.setOnClickListener {
            if (actionMode != null) {
                return@setOnClickListener
            }
            it.alpha = 0.5f
            it.animate().alpha(1.0f).setDuration(200).start()
            ApiRequest.updateLikeBookmark((mContext as Activity), it, log, userInfo, true, true, HomeScreen.getParentStudentId(userInfo), HomeScreen.getStudentName(userInfo))
        }
        binding.ivClap.setOnClickListener {
            // Clapping is blocked in selection mode, on the user's own posts, and on the three
            // no-clap types set up above.
            if (actionMode != null || userInfo.userID == log.user_id || log.activity_type == 11 || log.activity_type == 16 || log.activity_type == 13) {
                return@setOnClickListener
            }
            it.alpha = 0.5f
            it.animate().alpha(1.0f).setDuration(200).start()
            ApiRequest.updateLike((mContext as Activity), binding.tvClap, binding.ivClap, log, userInfo, HomeScreen.getParentStudentId(userInfo), HomeScreen.getStudentName(userInfo))
        }
    }

    /**
     * Binds a grouped row whose nested list comes from moreActivites. The nested list shows when
     * the row is for today or is expanded. Otherwise the empty-state block shows, and an
     * is_service_status of 1 hides the today label and picks a no-activity message that depends on
     * role 3.
     */
    private fun setCollapseActivity(holder: CollapseViewHolder, position: Int) {
        val binding = holder.binding
        val currentItem = data[position]
        val adapter = holder.adapter
        adapter.isExpand = currentItem!!.isExpand
        if (currentItem.isToday || currentItem.isExpand) {
            binding.mRecyclerView.visibility = View.VISIBLE
            if (currentItem.isToday) {
                binding.rlNoActivity.visibility = View.GONE
                binding.llToday.visibility = View.VISIBLE
            }
            // The nested adapter is refilled and fully refreshed on every bind, because one
            // CollapseViewHolder is reused for different rows.
            holder.adapter.addAll(currentItem, currentItem.moreActivites)
            holder.adapter.notifyDataSetChanged()
        } else {
            binding.rlNoActivity.visibility = View.VISIBLE
            binding.llToday.visibility = View.GONE
            binding.mRecyclerView.visibility = View.GONE
            if (currentItem.is_service_status == 1) {
                binding.tvToday.visibility = View.GONE
                binding.tvNoActivity.setText(if (userInfo.roleID == 3) R.string.no_activity_posted_you_without_today else R.string.no_activity_available_without_today)
            }
        }
        // && binds tighter than ||, so View more hides for type 10000, or when totalPage is at
        // most 1 and the row is already expanded. In that hidden case, an errorCode of 205 shows
        // the premium card. When View more shows, the premium card is hidden.
        if (currentItem.activity_type == 10000 || currentItem.totalPage <= 1 && currentItem.isExpand) {
            binding.tvViewMore.visibility = View.GONE
            if (currentItem.errorCode == 205) {
                binding.premium.premiumCard.visibility = View.VISIBLE
            }
        } else {
            binding.tvViewMore.visibility = View.VISIBLE
            binding.premium.premiumCard.visibility = View.GONE
        }
        binding.tvDate.text = TimeUtils.getDayMonthYear(System.currentTimeMillis())
        binding.tvMonth.text = TimeUtils.getMonthYear(System.currentTimeMillis())
        binding.tvDay.text = TimeUtils.getDay(System.currentTimeMillis())
        // The first tap expands the row in place and rebinds it. Later taps, once the row is
        // expanded, ask onViewMoreListener for more. Taps work outside selection mode or during a
        // collapse-row action mode.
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

    /**
     * Binds the row of a local post that is unsent, uploading or failed, using the stored
     * unsentInfos instead of server fields. The status block near the end chooses between failed
     * (repost arrow), in progress, and posted.
     */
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
            // Example: "null,Grade 1,null" becomes "Grade 1,null" after removing "null," and then
            // "Grade 1" after removing ",null"; any remaining "null" and runs of spaces are
            // removed after that. The cleaned name is written back to the log, so later binds skip
            // this step.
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
            // Line separators become spaces, so the description reads as a single line.
            binding.description.setText(unsentInfo.description.replace(System.getProperty("line.separator").toRegex(), " "))
        }

        //display status
        binding.readcount.visibility = View.VISIBLE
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
        // The tag circle is chosen by the unsent post's type. A SnapNote (14) shows the user's
        // avatar instead; its title is marked as a draft when token is "draft", and its grade
        // names are joined with ", " to form the description.
        when (unsentInfo.activityType) {
            14 -> {
                binding.description.visibility = View.GONE
                binding.gradename.typeface = CustomTypeFace.SourceSansPro_Bold
                binding.gradename.text = if (unsentInfo.token == "draft") "Draft Notes | ${unsentInfo.title}" else unsentInfo.title
                binding.description.visibility = View.VISIBLE
                val sb = StringBuilder()
                for (grades in activityLog.unsentInfos.gradesList) {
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
                // Other types take the tag from unsentInfos.tags. Homework, Worksheet and Message
                // are found by substring and get fixed codes. Otherwise a tag shorter than 2
                // characters shows CU, and a longer one shows its first two letters in upper case,
                // so "Project" gives "PR" and a 2-character tag is shown whole.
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
                    binding.tagCircle.text = if (unsentInfo.tags.length <= 2 && unsentInfo.tags.length != 2) "CU" else unsentInfo.tags.substring(0, 2).toUpperCase(Locale.getDefault())
                    binding.tagBg.setBackgroundResource(R.drawable.drawable_activity_model_paper)
                }
            }
        }

        //display status
        binding.readLay.visibility = View.VISIBLE
        // Any status other than 0 and 1 is drawn as failed, with the repost label and an up arrow.
        // The readLay tap in MyViewHolder resends a post only when its status is -1.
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
            // Status 0 is in progress. A draft SnapNote reads Saving instead of Posting, and a
            // known percentage replaces the indeterminate bar with the circular progress.
            binding.readcount.setText(if (unsentInfo.activityType == 14 && unsentInfo.token == "draft") R.string.saving else R.string.posting)
            binding.readcount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (unsentInfo.percentage > 0) {
                binding.circleProgressBar.progressDrawable = ContextCompat.getDrawable(mContext, R.drawable.uploading_progress)
                binding.circleProgressBar.visibility = View.VISIBLE
                binding.circleProgressBar.progress = unsentInfo.percentage
                binding.uploadingBar.visibility = View.GONE

            } else {
                binding.circleProgressBar.visibility = View.GONE
            }
            // Status 1 is done. SnapNotes show Saved for drafts and Pending otherwise, other types
            // show Posted, and progress resets to 0.
            if (unsentInfo.status == 1) {
                if (unsentInfo.activityType == 14) {
                    binding.readcount.text = if (unsentInfo.token == "draft") "Saved" else "Pending"
                } else {
                    binding.readcount.setText(R.string.posted)
                }
                binding.circleProgressBar.progress = 0
            }
        }

        //display posting time
        if (unsentInfo.local_created != null && unsentInfo.local_created.length > 1) {
            // The posting time is shown only when local_created has more than one character.
            binding.sentBy.text = TimeUtils.getReadDate(unsentInfo.local_created)
        }
        // The attachment badge counts images when there are any, and SnapNotes pages otherwise.
        if (activityLog.unsentInfos.images.size > 0 || activityLog.unsentInfos.mSnapNotes.size > 0) {
            binding.bookmarklayout.visibility = View.VISIBLE
            val attachmentCount = if (activityLog.unsentInfos.images.size > 0) activityLog.unsentInfos.images.size else activityLog.unsentInfos.mSnapNotes.size
            binding.attachment.setText(attachmentCount.toString())
            binding.attachment.visibility = View.VISIBLE
        }

        // Selected rows get a light blue card and row background, and a white tick image replaces
        // the tag circle.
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

    /**
     * Feeds the row's logMedia into the carousel adapter and sets the page tap action, which
     * depends on class_name. A URL opens through HiNonuUtils or a web view, while anything else is
     * loaded as an activity class.
     */
    private fun setFeatureCard(holder: FeatureHolder, activityLog: ActivityLog?
    ) {
        holder.binding.dotsIndicator.visibility = if (activityLog!!.logMedia.size > 1) View.VISIBLE else View.GONE
        holder.cardAdapter.addUrls(activityLog.logMedia, activityLog.notes_bg_color, holder.binding.mViewPager)
        holder.cardAdapter.setOnClickListener getOnCardClickListener@{
            // The card stays unclickable for 150 ms after a tap, so a double tap doesn't launch
            // twice.
            it.isClickable = false
            it.postDelayed({ it.isClickable = true }, 150L)
            var url = activityLog.class_name
            if (url.startsWith("http")) {
                // URLs that HiNonuUtils recognises are rebuilt with its aesKey and aesIV string
                // resources. Other URLs get user and school parameters through appendUrlForWebView
                // and open according to isOutSideApp.
                if (HiNonuUtils.hasHiNonuUrl(url)) {
                    HiNonuUtils.openWith(mContext,
                        HiNonuUtils.makeUrl(mContext, url,
                            mContext.getString(R.string.hi_nonu_aesKey),
                            mContext.getString(R.string.hi_nonu_aesIV)
                        )
                    )
                } else {
                    url = appendUrlForWebView(activityLog.listParams, url)
                    // The URL with its parameters is saved back into class_name, so the next tap
                    // starts from that URL.
                    activityLog.class_name = url
                    openActivity(url, activityLog.title, activityLog.isOutSideApp)
                }
            } else {
                // A target containing CallToExpert shows a not-available dialog instead of
                // launching anything.
                if (url.contains("CallToExpert")) {
                    ShowDialog(mContext).disPlayDialog(R.string.this_feaute_is_not_available_for_you, false, false)
                    return@getOnCardClickListener
                }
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
                    // Logs FeaturedCardClicked with the activity id. Any failure, such as a
                    // context that is not a BaseActivity, is swallowed, so the tap itself is
                    // unaffected.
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
     * Holder for recommendation cards. Its listeners are set once here and look up the row at tap
     * time through absoluteAdapterPosition, so they keep working after rows move. An invalid
     * position throws inside the try blocks, and the tap is ignored.
     */
    inner class RCHolder(val binding: RecommendationItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.ivShare.setOnClickListener { v: View? ->

                if (actionMode == null) {
                    try {
                        val datum = data[absoluteAdapterPosition]
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            v!!.alpha = 0.2f
                            binding.shareLoader.visibility = View.VISIBLE
                            val sb = StringBuilder()
                            // The share link is WL_SHARING_URL, then the id, "/", and the title
                            // with spaces turned into hyphens. Example: id 42 and title "Leaf
                            // Cells" give the base followed by "42/Leaf-Cells". A null title
                            // becomes empty.
                            sb.append(ServerConfig.WL_SHARING_URL)
                                .append(datum.id)
                                .append("/")
                                .append((datum.title ?: "").replace(" ", "-"))
                            // The card and thumbnail stay unclickable while the short link is
                            // created, and resetCardState makes them clickable again 3 s after the
                            // callback.
                            binding.ivNotesThumb.isClickable = false
                            binding.root.isClickable = false
                            ApiRequest.createShortUrl(
                                mContext as Activity,
                                sb.toString(),
                                v,
                                binding.shareLoader
                            ) { status, shortUrl ->
                                binding.shareLoader.visibility = View.GONE
                                v.alpha = 1f
                                v.postDelayed({
                                    resetCardState(binding)
                                }, 3000)
                                ContentSharing.shareActivity(
                                    mContext as BaseActivity, datum, userInfo, shortUrl, "", true
                                )
                            }
                        } else ShowDialog(
                            mContext).disPlayDialog(R.string.internet, false, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // The comment tap is debounced for 100 ms, then opens CommentDialog, but only for type
            // 14 rows and only with a network.
            binding.llComment.setOnClickListener { v: View? ->

                if (actionMode == null) {
                    try {
                        val datum = data[absoluteAdapterPosition]
                        v!!.alpha = 0.4f
                        v.isClickable = false
                        v.postDelayed({ enableClickable(v) }, 100)
                        v.animate().setDuration(200).alpha(1f).start()
                        if (!Connectivity.isNetworkAvailable(mContext)) {
                            ShowDialog(
                                mContext).disPlayDialog(R.string.internet, false, false)
                            return@setOnClickListener
                        }
                        if (datum.activity_type == 14) CommentDialog.showCommentDialog(
                            (mContext as BaseActivity).supportFragmentManager,
                            datum
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


            binding.ivSave.setOnClickListener { v: View? ->

                try {
                    if (actionMode == null) {
                        val datum = data[absoluteAdapterPosition]
                        v!!.alpha = 0.4f
                        v.animate().setDuration(200).alpha(1f)
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            // The saved-to-bookmarks tooltip appears only when saving an item that
                            // is not yet saved, and only the first three times, as counted in
                            // UserInfo.
                            if (datum.bookmark != 1 && userInfo.saveToastCount < 3) {
                                userInfo.setSaveToastCount()
                                ShowDialog.showToolTip(
                                    binding.ivSave,
                                    R.string.saved_to_bookmarks,
                                    true,
                                    Gravity.TOP
                                )
                            }
                            ApiRequest.updateLikeBookmark(
                                mContext as Activity, binding.ivSave,
                                datum, userInfo, true, true,
                                HomeScreen.getParentStudentId(userInfo),
                                HomeScreen.getStudentName(userInfo)
                            )
                        } else
                            ShowDialog(
                                mContext).disPlayDialog(R.string.internet, false, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Tapping the clap icon forwards to the whole clap area, unless that area is currently
            // unclickable.
            binding.ivClap.setOnClickListener { v: View? ->
                if (actionMode == null) {
                    if (binding.llClap.isClickable)
                        binding.llClap.performClick()
                }
            }

            binding.llClap.setOnClickListener { v: View? ->
                try {
                    if (actionMode == null) {
                        val datum = data[absoluteAdapterPosition]
                        v!!.alpha = 0.4f
                        v.animate().setDuration(200).alpha(1f)
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            // Like the save tooltip, the clap tooltip shows only on a new clap and
                            // only while likeToastCount is below 3.
                            if (datum.isLike != 1 && userInfo.likeToastCount < 3) {
                                userInfo.setLikeToastCount()
                                ShowDialog.showToolTip(binding.ivClap, R.string.you_gave_a_clap, true, Gravity.TOP)
                            }
                            ApiRequest.updateLike(
                                mContext as Activity,
                                binding.tvClap,
                                binding.ivClap,
                                datum,
                                userInfo,
                                HomeScreen.getParentStudentId(userInfo),
                                HomeScreen.getStudentName(userInfo)
                            )
                        } else ShowDialog(
                            mContext).disPlayDialog(R.string.internet, false, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Any exception here, such as reading NO_POSITION during a layout change, is ignored,
            // and the tap does nothing.
            binding.root.setOnClickListener { v: View? ->
                if (actionMode == null) {
                    try {
                        onRecyclerView.onItemClicked(
                            data[absoluteAdapterPosition],
                            absoluteAdapterPosition,
                            -1
                        )
                    } catch (e: Exception) {
                    }

                }
            }
        }

        /**
         * Makes the card and thumbnail clickable again after the share tap disabled them.
         */
        fun resetCardState(binding: RecommendationItemRowBinding) {
            binding.root.isClickable = true
            binding.ivNotesThumb.isClickable = true
        }

        fun enableClickable(v: View) {
            v.isClickable = true
        }


    }

    /**
     * Binds a recommendation card: counts, avatar, first media item, title and description with
     * line breaks flattened, and the thumbnail background. The like and comment area is hidden
     * through alpha 0 unless status is 1, and the clap shows as active only when it is liked and
     * status is 1.
     */
    private fun setRC(holder: RCHolder, log: ActivityLog?) {
        with(holder.binding) {
            commentVisibility(llComment, log!!.comment_status)
            ivSave.setBackgroundResource(if (log.bookmark == 1) R.drawable.blue_circle else R.drawable.heart_inactive_gray_circle)
            setClapCount(tvClap, log.total_likes)
            setCommentCount(tvComment, log)
            ImageUtils.loadAvatar(ivAvatar, log.teacher_avatar)
            ivClap.setBackgroundResource(if (log.isLike == 1 && log.status == 1) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)
            llLikeComment.alpha = if (log.status == 1) 1.0f else 0.0f
            // setRcCount dereferences mLcLog, which getItemViewType has already required to be
            // non-null for this row type.
            setRcCount(log, lcCount, lcByTeacher)

            if (log.logMedia != null && log.logMedia.size > 0) {
                setMedia(ivNotesThumb, indicate, log.logMedia[0])
            } else
                ivNotesThumb.setImageDrawable(null)

            tvTitle.text =
                log.title.replace(System.getProperty("line.separator").toRegex(), " ")
            tvDescription.text =
                log.description.replace(System.getProperty("line.separator").toRegex(), " ")

            cvImage.setCardBackgroundColor(log.notes_bg_color)
        }
    }

    /**
     * Marks a row as read on screen. The poster and roles 2 and 9 always count as having read it,
     * and read_status is set to 1 on the log itself, so later binds keep the card white. Type 13
     * rows also get a bold title while unpaid with a day_left of at least 0.
     */
    private fun setReadStatus(holder: ClassroomUpdatesHolder, log: ActivityLog?) {
        with(holder.binding) {
            if (log!!.activity_type == 13) {
                if (log.is_paid == 0 && log.day_left > -1)
                    tvTitle.typeface = CustomTypeFace.SourceSansPro_Bold
                else
                    tvTitle.typeface = CustomTypeFace.SourceSansPro_Regular
            }
            if (log.read_status == 1 || userInfo.userID == log.user_id || userInfo.roleID == 2 || userInfo.roleID == 9) {
                log.read_status = 1
                mCardView.setCardBackgroundColor(Color.WHITE)
            } else
                mCardView.setCardBackgroundColor(Color.parseColor("#f2f8ff"))
        }
    }

    /**
     * Holder for single SnapNotes rows. Listeners are installed once and read the current row at
     * tap time, and the description view is hidden for as long as the holder exists.
     */
    inner class SnapNotesHolder(val binding: SnapnotesItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {

            val params = binding.root.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            params.rightMargin = params.leftMargin

            binding.roundLay.setCornerEnabled(false, false, false, false)

            binding.tvDescription.visibility = View.GONE

            binding.ivShare.setOnClickListener {
                if (null == actionMode) {
                    try {
                        val activityLog = data[absoluteAdapterPosition]
                        if (Connectivity.isNetworkAvailable(mContext)) {
                            it.alpha = 0.2f
                            binding.shareLoader.visibility = View.VISIBLE
                            // Same share link format as in RCHolder: the base URL, the id, "/",
                            // and the title with spaces turned into hyphens.
                            val url =
                                StringBuilder(ServerConfig.WL_SHARING_URL + activityLog.id + "/" +
                                        (activityLog.title ?: "").replace(" ", "-"))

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

            // Found by id on itemView instead of through the binding. It behaves like the comment
            // tap in RCHolder, except that the network check comes before the type check.
            itemView.findViewById<View>(R.id.llComment).setOnClickListener {
                try {
                    if (null == actionMode) {
                        val activity = data[absoluteAdapterPosition]
                        it.alpha = 0.4f
                        it.isClickable = false
                        it.postDelayed({
                            it.isClickable = true
                        }, 100)
                        it.animate().setDuration(200).alpha(1f).start()
                        if (Connectivity.isNetworkAvailable(mContext)) {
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
                            ApiRequest.updateLikeBookmark(
                                mContext as Activity,
                                binding.ivSave,
                                activity,
                                userInfo,
                                true,
                                true,
                                HomeScreen.getParentStudentId(userInfo),
                                HomeScreen.getStudentName(userInfo)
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
                                HomeScreen.getStudentName(userInfo)
                            )
                        } else {
                            ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // Opens the row outside selection mode. An invalid position is swallowed.
            itemView.setOnClickListener {
                if (null == actionMode) {
                    try {
                        onRecyclerView.onItemClicked(data[absoluteAdapterPosition], absoluteAdapterPosition, -1)
                    } catch (e: java.lang.Exception) {
                        //no need handle this exception
                    }

                }
            }
        }
    }

    /**
     * Binds a SnapNotes row. Optional views are hidden first and shown again only when their data
     * exists, because the holder is recycled between rows. The tap handlers for the name, picture
     * and pending icon capture log at bind time.
     */
    private fun setSnapNotes(holder: SnapNotesHolder, log: ActivityLog?, position: Int) {
        with(holder.binding) {
            commentVisibility(llComment, log!!.comment_status)
            setBookmark(holder, log)
            setClapCount(tvClap, log.total_likes)
            setCommentCount(tvComment, log)
            ivClap.setBackgroundResource(if (log.isLike == 1 && log.status == 1) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)
            llLikeComment.alpha = if (log.status == 1) 1.0f else 0.0f
            setViewCount(tvReadCount, log.read_count)

            // Names longer than 30 characters are cut to 30 characters plus "...".
            tvName.text = if (log.sent_by_teacher.length > 30) log.sent_by_teacher.substring(
                0,
                30
            ) + "..." else
                log.sent_by_teacher

            ivPending.visibility = View.GONE
            ivProfilePic.visibility = View.VISIBLE
            tvName.visibility = View.VISIBLE
            indicate.visibility = View.GONE
            tvChild.visibility = View.GONE
            ivChild.visibility = View.GONE
            ivChild.visibility = View.GONE

            // A posted_by_student value that is empty or is the literal text "null" leaves the
            // child name and avatar hidden.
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

            // For status 6, shows the pending tooltip and locks the icon for 150 ms. Otherwise the
            // tap is forwarded to the row.
            ivPending.setOnClickListener {
                if (log.status == 6) {
                    it.isClickable = false
                    it.postDelayed({ it.isClickable = true }, 150)
                    ShowDialog.showToolTip(it, R.string.pending_msg, false, Gravity.BOTTOM)
                } else
                    root.performClick()
            }
            // Both the name and the picture open the poster's profile outside selection mode.
            tvName.setOnClickListener {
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

    /**
     * Binds a payment-style card, which getItemViewType picks only for roles 4 and 5. The title,
     * colour, tag image and button label are chosen by type: 22, 13, 16 by category_id, or
     * anything else as a pay request. The chosen colour tints the left divider and the button
     * text.
     */
    private fun setSnappay(holder: SnappayHolder, position: Int) {
        with(holder.binding) {
            // The click passes the position captured at bind time, together with
            // collapseItemPosition -1.
            val log = data[position]
            root.setOnClickListener {
                if (actionMode == null)
                    onRecyclerView.onItemClicked(log, position, -1)
            }

            // color is a val assigned exactly once in each branch below, and Kotlin's
            // definite-assignment check enforces this.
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
            // The due date shows for types other than 13 and 22 when due_date has more than 3
            // characters. Type 16 hides it again below.
            if (activity_type != 13 && activity_type != 22 && due_date != null && due_date.length > 3) {
                tvDueDate.visibility = View.VISIBLE
                tvDueDate.text =
                    "Due Date: ${TimeUtils.getReadDate(log.due_date)}"
            } else
                tvDueDate.visibility = View.GONE

            tvTag.setTextColor(Color.WHITE)
            tvTag.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tvTag.resources.getDimension(R.dimen.size_13_dot_33)
            )
            // The tag's size and height are reset on every bind, so the size_3 reduction for the
            // paid badge never accumulates.
            tvTag.layoutParams.height = tvTag.resources.getDimensionPixelSize(R.dimen.size_40)

            tvTag.text = ""
            tvPay.visibility = View.VISIBLE
            tvPay.setText(R.string.pay_now)

            // Type 22 ignores log.title and uses fixed strings, and its description keeps the
            // row's text with up to 3 lines.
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
                // Type 16 replaces both title and description with category texts: category 2 gets
                // stationery, 3 gets canteen with the order_now label, and anything else gets
                // uniform.
                tvDescription.maxLines = 3
                tvDueDate.visibility = View.GONE
                tvPay.setText(R.string.buy_now)
                val drawableId: Int
                if (log.category_id == 2) {
                    color = ContextCompat.getColor(mContext, R.color.stationary)
                    tvDescription.setText(R.string.stationary_description)
                    tvTitle.setText(R.string.snap_stationary)
                    drawableId = R.drawable.ic_stationary
                } else if (log.category_id == 3) {
                    tvPay.setText(R.string.order_now)
                    color = ContextCompat.getColor(mContext, R.color.canteen)
                    // The canteen title is the snap_canteen string followed by " is Open" in
                    // regular weight at 85% size.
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
                // An is_paid of 1, 3 or 4 counts as paid. The pay button is made invisible but
                // keeps its space, and the paid badge replaces the days-left countdown.
                if (log.is_paid == 1 || log.is_paid == 3 || log.is_paid == 4) {
                    tvPay.visibility = View.INVISIBLE
                    tvTag.setBackgroundResource(R.drawable.paid)
                    tvPay.visibility = View.INVISIBLE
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

    /**
     * Holder for social campaign rows. Border width and corner radius are computed once per
     * holder. Example: with size_1 at 3 px, borderWidth is (1.5 × 3).toInt(), which is 4.
     */
    private inner class SocialCampaignHolder(val binding: SocialCampaignItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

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

    /**
     * Binds a campaign row. The thumbnail loads the first media thumb at 500×300 with full disk
     * caching, or is cleared. A challenge status of 1 adds a border, title, description and a
     * take-challenge button; otherwise the border and corners are set to 0, because a recycled
     * view may still carry them.
     */
    private fun setSocialCampaign(holder: SocialCampaignHolder, log: ActivityLog?, position: Int) {
        with(holder.binding) {
            if (log!!.logMedia != null && log.logMedia.size > 0 && !TextUtils.isEmpty(log.logMedia[0].thumb)) {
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
                ivThumb.setCornerRadius(holder.cornerRadius)
                tvTitle.text = log.title
                tvDescription.text = log.description
                tvTakeThisChallenge.setOnClickListener {
                    // The button dims and locks for 200 ms after a tap.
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
                        // collapseItemPosition 2000000 tells the listener this came from the
                        // challenge button. The thumbnail click passes -1.
                        onRecyclerView.onItemClicked(log, position, 2000000)
                    }
                }
            } else {
                ivThumb.setBorderWidth(0)
                ivThumb.setCornerRadius(0)
                rlChallenge.visibility = View.GONE
            }
        }
    }

    /**
     * finish() leads to onDestroyActionMode in the callback built by setActionMode, which
     * re-enables swipe refresh and clears the selection. actionMode is then set to null in either
     * case.
     */
    fun closeActionMode() {
        if (actionMode != null)
            actionMode!!.finish()
        actionMode = null
    }

    /**
     * Counts only true entries, because selectView deletes deselected keys.
     */
    fun getSelectedCount(): Int {
        return mSelectedItems.size()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Chooses the layout for a row. Fixed types come first: 20, 21, 17, 19, 93654 and 130. Type 18
     * is a workshop row; a type 10000 row, or any row other than type 14 that has nested items, is
     * a collapse group. Other rows that are not type 14, and failed rows, become classroom
     * updates, pay cards or posting rows. A type 14 row becomes a horizontal or recommended strip
     * with at least two nested items, a recommendation card when mLcLog.lc_type is 1, and a
     * SnapNotes row otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.size > position) {
            val log = data[position]
            if (log.activity_type == 20) {
                return ITEM_FEATURE_CARD
            } else if (log.activity_type == 21) {
                return ITEM_ADWORDS
            } else if (log.activity_type == 17) {
                return ITEM_WORLD_LIBRARY_PLAYLIST
            } else if (log.activity_type == 19) {
                return SOCIAL_CAMPAIGN
            } else if (log.activity_type == 93654) {
                return ITEM_TYPE_RATE_APP
            } else if (log.activity_type == 130) {
                return ITEM_UPGRADE_TO_PREMIUM
            } else if (log.activity_type == 18) {
                // Example: a type 18 row with two nested items gives ITEM_HORIZONTAL_WORKSHOP;
                // with one nested item and delivery_status 128 it gives ITEM_TIMETABLE_VIEW; with
                // one nested item and any other status it gives ITEM_WORKSHOP.
                if (log.moreActivites != null && log.moreActivites!!.size > 1) {
                    return ITEM_HORIZONTAL_WORKSHOP
                } else if (log.delivery_status == 128) {
                    return ITEM_TIMETABLE_VIEW
                }

                return ITEM_WORKSHOP
            } else {
                if (log.activity_type == 10000) {
                    return ITEM_COLLAPSE_CU
                } else if (log.activity_type != 14 && log.moreActivites != null && log.moreActivites!!.size > 0) {
                    return ITEM_COLLAPSE_CU
                } else if (log.isfailed || log.activity_type != 14) {
                    if (!log.isfailed) {
                        if ((userInfo.roleID == 4 || userInfo.roleID == 5) && (log.activity_type == 13 || log.activity_type == 16 || log.activity_type == 22 || log.activity_type == 15
                                    || log.activity_type == 11)
                        ) {
                            return ITEM_SNAPPAY
                        }
                        return ITEM_CLASSROOM_UPDATES
                    }
                    return POSTING_ITEM_ROW
                }
                if (log.moreActivites != null && log.moreActivites!!.size > 1) {
                    return if (!log.isRecommendedActivity) ITEM_HORIZONTAL else RECOMMENDED_FOR_YOU
                } else if (log.mLcLog != null && log.mLcLog.lc_type == 1) {
                    return ITEM_TYPE_RECOMMENDETION
                }
                return ITEM_TYPE_SNAPNOTES
            }
        }
        // Positions past the end give -1, which onCreateViewHolder sends to its else branch, a
        // social campaign holder.
        return -1
    }

    /**
     * Dispatches on the holder's view type. Rate-app and upgrade rows have no branch, so they show
     * only what their holders set when they were created. The whole bind sits in one try, so an
     * exception leaves that row partly bound and is only logged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (holder.itemViewType) {
                POSTING_ITEM_ROW -> {
                    setFailedPostData(holder as MyViewHolder, data[position], position)
                }
                ITEM_COLLAPSE_CU -> {
                    setCollapseActivity(holder as CollapseViewHolder, holder.getBindingAdapterPosition())
                }
                ITEM_SNAPPAY -> {
                    setSnappay(holder as SnappayHolder, position)
                }
                ITEM_CLASSROOM_UPDATES -> {
                    setClassroomUpdates(holder as ClassroomUpdatesHolder, position)
                }
                ITEM_TYPE_SNAPNOTES -> {
                    setSnapNotes(holder as SnapNotesHolder, data[position], position)
                }
                // Strip rows pass the nested list along with this row's position to the nested
                // adapter.
                ITEM_HORIZONTAL -> {
                    (holder as HorizontalViewHolder).adapter
                        .addAll(data[position].moreActivites, position)
                }
                RECOMMENDED_FOR_YOU -> {
                    (holder as RecommendedHolder).adapter
                        .addAll(data[position].moreActivites, position)
                }
                ITEM_WORLD_LIBRARY_PLAYLIST -> {
                    setWLPlaylist(holder as WLPlaylistHolder, data[position], position)
                }
                SOCIAL_CAMPAIGN -> {
                    setSocialCampaign(holder as SocialCampaignHolder, data[position], position)
                }
                ITEM_ADWORDS -> {
                    setAdWords(holder as AdWordsHolder, data[position])

                }
                ITEM_TIMETABLE_VIEW -> {
                    setTimeTableViewWorkshop(holder as TimeTableViewHolder,position)

                }
                ITEM_TYPE_RECOMMENDETION -> {
                    setRC(holder as RCHolder, data[position])

                }
                ITEM_FEATURE_CARD -> {
                    setFeatureCard(holder as FeatureHolder, data[position])
                }
                ITEM_HORIZONTAL_WORKSHOP -> {
                    // A null nested list is passed on as an empty list.
                    val log = data[position]
                    (holder as OnlineClassesHolder).binding.tv.text=log.keyword_name
                    (holder as OnlineClassesHolder).adapter
                        .addAll(log.moreActivites?: emptyList(), position)
                }
                ITEM_WORKSHOP -> {
                    setWorkShopCard(holder as WorkShopHolder, data[position])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Binds a timetable card for a workshop session. The card tap reports the holder's position at
     * tap time; TimeTableViewHolder wires the calendar and join buttons.
     */
    private fun setTimeTableViewWorkshop(holder: TimeTableViewHolder, position: Int) {
        val log = data[position]
        holder.binding.subjectName.text = log.sent_by_teacher
        holder.binding.teacherName.text = log.title
        holder.binding.source.text = getCourseType(log)
        setWorkShopState(holder, log)
        holder.binding.cardView.setOnClickListener {
            UIUtil.clickAlpha(it)
            onRecyclerView.onItemClicked(
                log,
                holder.getAbsoluteAdapterPosition(),
                -1
            )
        }
    }

    /**
     * Binds a world-library playlist row. Example count line: total_paid_users 12 and read_count
     * 1500 give "12 Notes | 1.5k Views", with the decimal mark following the device locale; a
     * read_count of 1 gives "1 View".
     */
    private fun setWLPlaylist(holder: WLPlaylistHolder, log: ActivityLog, position: Int) {
        holder.binding.ivShare.visibility = View.GONE
        // stack1 and stack2 are tinted with fee_paid_status and notes_bg_color, each used as a
        // colour int.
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

        holder.binding.tvName.text =
            if (log.sent_by_teacher.length > 30) log.sent_by_teacher
                .substring(0, 30) + "..." else log.sent_by_teacher
        holder.binding.ivProfilePic.setVisibility(View.VISIBLE)
        holder.binding.tvName.setVisibility(View.VISIBLE)
        ImageUtils.loadAvatar(holder.binding.ivProfilePic, log.teacher_avatar)
        // Save is hidden on the user's own playlists, and WLPlaylistHolder's save handler also
        // does nothing for them.
        holder.binding.ivSave.setVisibility(if (userInfo.userID != log.user_id) View.VISIBLE else View.GONE)
        // Loads a frame from wl_plsylist_media_name; RequestOptions.frame takes microseconds, so
        // 500 picks a frame near the start. When wl_plsylist_thumb is set, the second load below
        // targets the same view, and Glide clears the first request in favour of the second.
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
        if (!TextUtils.isEmpty(log.wl_plsylist_thumb)) Glide.with(mContext.applicationContext)
            .asBitmap()
            .load(log.wl_plsylist_thumb)
            .into(holder.binding.ivNotesThumb)
        holder.binding.tvTitle.text =
            log.title.replace(System.getProperty("line.separator")!!.toRegex(), " ")
        holder.binding.tvDateTime.text = TextUtils.concat(log.sent_by_date, " ", log.sent_by_time)
        holder.binding.ivNotesThumb.setBackgroundColor(log.notes_bg_color)
        // Tapping the name forwards to the picture, so both open the poster's profile outside
        // selection mode.
        holder.binding.tvName.setOnClickListener(View.OnClickListener { holder.binding.ivProfilePic.performClick() })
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

    /**
     * Binds a single workshop card: instructor, title, designation (empty when missing or "null"),
     * tags, unread badge and first media item. OnlineClassesAdapter.workshopEnd resets the status
     * area first; viewers then get onlineClassesDetails, while the instructor sees only the price.
     */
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
        if (userInfo.userID != log.mWorkshop.instructor_id) {
            OnlineClassesAdapter.onlineClassesDetails(log,   holder.binding.watchSession,
                holder.binding.tvStatus, holder.binding.tvStartDate,
                holder.binding.tvAmount)
        } else {
            // For the instructor, a workshop_status of 1 shows the rs string followed by the
            // formatted amount, and any other status shows Free.
            if (log.mWorkshop.workshop_status == 1) {
                holder.binding.tvAmount.text =
                    holder.binding.tvAmount.context.getString(R.string.rs) + SnapCash.amountTextFormat(
                        log.mWorkshop.amount.toDouble()
                    )
            } else {
                holder.binding.tvAmount.text = "Free"
            }
        }
    }

    /**
     * Fills in the timetable card's time and date. Recorded courses keep the Join button hidden
     * and nothing more. Otherwise it finds the first session that has not ended, counting five
     * minutes of grace. If none remain, the first session's times and date are shown. If one
     * remains, only users other than the instructor get its times and date, plus Join when isLive
     * reports the session as live.
     */
    private fun setWorkShopState(holder: TimeTableViewHolder, log: ActivityLog) {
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
            if (index == -1) {
                    holder.binding.goLive.visibility= View.GONE
                    if(log.mWorkshop.dateTime.size>0) {
                        // Start and end times are stacked with a blank line between them.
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

    /**
     * Shows the server's response in a Snackbar whose try-again action reruns deleteRecords with
     * the same reason and the same deletedActivities. Another failure brings this Snackbar back.
     */
    private fun tryAgain(text: String, reason: String) {
        val activity = mContext as Activity
        val snackbar =
            Snackbar.make(activity.findViewById(R.id.header), text, Snackbar.LENGTH_LONG)
        snackbar.setAction(
            mContext.getString(
                R.string.try_again
            )
        ) { view ->
            deleteRecords(reason)
        }
        snackbar.show()
    }

    /**
     * Empties the list and redraws every row.
     */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Creates the holder for a view type. The three strip types share one layout and differ only
     * in holder class. Any unknown type, including -1 from getItemViewType, gets a social campaign
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            POSTING_ITEM_ROW -> MyViewHolder(ActivityListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_COLLAPSE_CU -> CollapseViewHolder(CollapseActivityItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_TYPE_RATE_APP -> RateViewHolder(RateAlertScreenNewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_CLASSROOM_UPDATES -> ClassroomUpdatesHolder(ActivityItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_TYPE_SNAPNOTES -> SnapNotesHolder(SnapnotesItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_HORIZONTAL -> HorizontalViewHolder(SnapnotesHorizontalRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_WORLD_LIBRARY_PLAYLIST -> WLPlaylistHolder(WlPlaylistActivityRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_WORKSHOP -> WorkShopHolder(ItemWorkshopActivityRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            SOCIAL_CAMPAIGN -> SocialCampaignHolder(SocialCampaignItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            RECOMMENDED_FOR_YOU -> RecommendedHolder(SnapnotesHorizontalRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_SNAPPAY -> SnappayHolder(SnappayItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), false)
            ITEM_FEATURE_CARD -> FeatureHolder(FeatureCardViewpagerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_HORIZONTAL_WORKSHOP -> OnlineClassesHolder(SnapnotesHorizontalRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_ADWORDS -> AdWordsHolder(AddwordItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_TIMETABLE_VIEW -> TimeTableViewHolder(TimetableClassRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_TYPE_RECOMMENDETION -> RCHolder(RecommendationItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_UPGRADE_TO_PREMIUM -> UpgradeHolder(UpgradeToPemiumCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> SocialCampaignHolder(SocialCampaignItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class UpgradeHolder(val binding: UpgradeToPemiumCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the list with list and animates the difference. The diff has to be computed before
     * data is cleared, because the callback is given data itself and would otherwise see an empty
     * old list. A null list throws at addAll.
     */
    fun setData(list: ArrayList<ActivityLog>?) {
        val result = DiffUtil.calculateDiff(ActivityDiffUtilsCallBack(data, list))
        data.clear()
        data.addAll(list!!)
        result.dispatchUpdatesTo(this)
    }

    fun setOnViewMoreListener(onViewMoreListener: OnViewMoreListener?) {
        this.onViewMoreListener = onViewMoreListener
    }

    /**
     * The action bar title is only the selected count, for example "3".
     */
    fun setSelectedCount() {
        actionMode?.title = getSelectedCount().toString()
    }

    /**
     * Starts the delete action mode with position selected. It returns false when a mode is
     * already active, which leaves a long-press unconsumed. Swipe refresh on HomeScreen is off
     * while the mode lasts. isDeleted records whether the user went through with a delete, so
     * onDestroyActionMode knows whether to redraw the rows to drop their highlight.
     */
    private fun setActionMode(position: Int): Boolean {
        if (actionMode != null) {
            return false
        }
        if (mContext is HomeScreen) {
            (mContext as HomeScreen).disableSwipeRefresh()
        }
        mSelectedItems.clear()
        val isDeleted = booleanArrayOf(false)
        actionMode = (mContext as AppCompatActivity).startSupportActionMode(object : DeleteActivityBarCallback() {
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                try {
                    // The map is emptied and refilled from the current selection, keyed by
                    // position string, so row 4 is stored under "4".
                    deletedActivities.clear()

                    for (i in 0 until mSelectedItems.size()) {
                        deletedActivities[mSelectedItems.keyAt(i).toString() + ""] = data[mSelectedItems.keyAt(i)]
                    }

                    if (item.itemId == R.id.delete) {
                        if (mDeleteReasonDialog != null) {
                            mDeleteReasonDialog?.dismissAllowingStateLoss()
                        }
                        mDeleteReasonDialog = DeleteReasonDialog.newInstance(mContext.getString(R.string.choose_for_delete_reason), false)
                        mDeleteReasonDialog?.show((mContext as AppCompatActivity).supportFragmentManager, "fragment_reason")
                        // Choosing a reason marks the delete as done, clears the selection and
                        // removes the rows. Closing the dialog in any way finishes the mode, which
                        // then calls removeSelection(isDeleted[0]).
                        mDeleteReasonDialog?.setOnClickListener { v, reason ->
                            isDeleted[0] = true
                            mSelectedItems.clear()
                            deleteActivities(reason)
                        }

                        mDeleteReasonDialog?.setOnDismissListener { mode.finish() }
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Other menu items, and any exception, leave the mode open.
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                super.onDestroyActionMode(mode)
                if (mContext is HomeScreen) {
                    (mContext as HomeScreen).enableSwipeRefresh()
                }
                removeSelection(isDeleted[0])
            }
        })
        // The long-pressed row is selected only after the mode has started, so the title shows 1.
        selectView(position, true)
        setSelectedCount()
        return true
    }

    private fun setAdWords(holder: AdWordsHolder, log: ActivityLog) {

    }

    /**
     * Holder for ad rows. The root view must be a CardView, since it is stored in cardView.
     */
    inner class AdWordsHolder(val binding: AddwordItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        var cardView: CardView

        init {
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            layoutParams.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            layoutParams.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            cardView = binding.root
        }
    }

    /**
     * Holder for collapse groups. It owns a vertical nested list with a view cache of 20 and a
     * CollapseActivityAdapter, which receives this outer adapter and a tap listener bound to this
     * holder.
     */
    inner class CollapseViewHolder(val binding: CollapseActivityItemsBinding) : RecyclerView.ViewHolder(binding.root) {
        var adapter: CollapseActivityAdapter
        init {
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams


            layoutParams.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            layoutParams.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)

            if (userInfo.roleID == 3) {
                binding.tvNoActivity.setText(binding.tvNoActivity.context.getString(R.string.no_activity_posted_you))
            }

            binding.mRecyclerView.layoutManager = LinearLayoutManager(mContext)
            binding.mRecyclerView.setItemViewCacheSize(20)

            adapter = CollapseActivityAdapter(this@SnapActivityAdapter, mContext, size, CollapseViewHolderItemClickListener(this@SnapActivityAdapter, this))
            binding.mRecyclerView.adapter = adapter
        }
    }

    /**
     * Holder for posting and failed rows. Text sizes are scaled once through Sizes, and the tap
     * listeners read the row at tap time.
     */
    inner class MyViewHolder(val binding: ActivityListItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            params.rightMargin = params.leftMargin
            binding.roundLay.setCornerEnabled(false, false, false, false)
            binding.gradename.setTextSize(size.getFontSize(45f))
            binding.tagCircle.layoutParams.height = size.getSize(140)
            binding.tagCircle.layoutParams.width = size.getSize(140)
            binding.tagCircle.setTextSize(size.getFontSize(40f))
            binding.tagCircle.setTypeface(CustomTypeFace.SourceSansPro_SemiBold)
            binding.readcount.setTextSize(size.getFontSize(33f))
            binding.percentage.setTextSize(size.getFontSize(33f))
            binding.sentBy.setTextSize(size.getFontSize(38f))
            binding.description.setTextSize(size.getFontSize(38f))
            binding.readcount.setTextSize(size.getFontSize(34f))
            binding.percentage.setTextSize(size.getFontSize(34f))
            binding.agoTime.setTextSize(size.getFontSize(34f))
            binding.leftDaysHint.setTextSize(size.getFontSize(30f))

            // Repost tap. Without a network it shows a dialog and stops. Only rows that are marked
            // failed and have an unsent status of -1 are resent. An unparseable local_created is
            // logged, and nothing is resent.
            binding.readLay.setOnClickListener {
                try {
                    if (actionMode != null)
                        binding.row.performClick()
                    if (!Connectivity.isNetworkAvailable(mContext)) {
                        ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        return@setOnClickListener
                    }
                    val log = data[absoluteAdapterPosition]
                    if (log.isfailed && log.unsentInfos.status == -1) {
                        try {
                            val date = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.ENGLISH
                            ).parse(log.unsentInfos.local_created)
                            // diff is in milliseconds and is compared with 24 h in milliseconds,
                            // which is 86,400,000. Example: a post created 30 h ago gives
                            // 108,000,000, which is above the limit, so the confirm dialog shows;
                            // a post created 5 h ago goes straight to post(). abs() makes a future
                            // local_created count by its distance as well.
                            val diff: Long = System.currentTimeMillis() - date.time
                            val seconds = java.lang.Double.valueOf(
                                Math.abs(
                                    diff.toDouble()
                                )
                            )
                            // Unsent posts older than a day ask for confirmation before reposting
                            if (seconds > 24 * 60 * 60 * 1000) {
                                if (mAlertDialog != null && mAlertDialog!!.isShowing)
                                    mAlertDialog!!.dismiss()
                                // Cancel does not simply close. It opens a second dialog that
                                // offers to delete the post, which removes its local images, its
                                // row and its database record. Repost calls post(), as it would
                                // for a recent post.
                                mAlertDialog = AlertDialog.Builder(mContext)
                                    .setTitle(R.string.confirm)
                                    .setMessage(R.string.this_post_is_older_than_24)
                                    .setNegativeButton(
                                        R.string.cancel_btn
                                    ) { dialog, which ->
                                        AlertDialog.Builder(mContext)
                                            .setTitle(R.string.delete_post)
                                            .setMessage(
                                                R.string.deletion_this_post_will_remove_from_draft
                                            )
                                            .setNegativeButton(
                                                R.string.cancel_btn,
                                                null
                                            )
                                            .setPositiveButton(
                                                R.string.delete
                                            ) { dialog, which ->
                                                val unsentInfos = log.unsentInfos
                                                if (unsentInfos.activityType == 14)
                                                    ImageUtils.deleteImage(unsentInfos.mSnapNotes)
                                                else
                                                    ImageUtils.deleteCompressedImage(unsentInfos.images)
                                                // The position is read when Delete is pressed, so it
                                                // reflects any moves since the dialog opened.
                                                val position = absoluteAdapterPosition
                                                data.removeAt(position)
                                                SnapDatabaseHelper.getInstance(mContext)
                                                    .deleteActivity(
                                                        log.unsentInfos.id
                                                    )
                                                notifyItemRemoved(position)
                                                notifyItemRangeChanged(position, data.size)
                                                val showHint = mContext is HomeScreen
                                            }.create().show()
                                    }.setPositiveButton(
                                        R.string.repost
                                    ) { dialog, which -> post(this, log) }.create()
                                if (mAlertDialog != null) mAlertDialog!!.show()
                                return@setOnClickListener
                            }
                            post(this, log)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                }

            }


            // Outside selection mode, the tap opens the row. During a collapse-row action mode it
            // does nothing. Otherwise it toggles selection and closes the mode when the last row
            // is deselected.
            binding.row.setOnClickListener {
                try {

                    val pos = absoluteAdapterPosition
                    if (actionMode == null) {
                        onRecyclerView.onItemClicked(
                            data[absoluteAdapterPosition],
                            absoluteAdapterPosition,
                            -1
                        )
                        return@setOnClickListener
                    }
                    if (isCollapseActonMode) return@setOnClickListener
                    if (mSelectedItems[pos]) {
                        selectView(pos, false)
                        if (getSelectedCount() == 0) closeActionMode()
                    } else {
                        selectView(pos, true)
                    }
                    setSelectedCount()
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
            // A long-press starts deletion mode with this row selected, and it is consumed only
            // when a new mode starts.
            binding.row.setOnLongClickListener(View.OnLongClickListener { return@OnLongClickListener setActionMode( absoluteAdapterPosition) })
        }


    }

    /**
     * Holder for feature carousels. One FeatureCardAdapter per holder drives a ViewPager2 with a
     * dot indicator and a carousel page transform, and setFeatureCard refills it on each bind.
     */
    inner class FeatureHolder(val binding: FeatureCardViewpagerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var cardAdapter: FeatureCardAdapter

        init {
            cardAdapter = FeatureCardAdapter(ArrayList(), size)
            binding.mViewPager.adapter = cardAdapter
            binding.dotsIndicator.setViewPager2(binding.mViewPager)
            binding.mViewPager.setPageTransformer(
                CarouselTransformer(
                    mContext,
                    binding.mViewPager
                )
            )
        }
    }

    /**
     * Holder for horizontal SnapNotes strips. onBindViewHolder passes moreActivites and the row
     * position to its HorizontalSnapnotesAdapter.
     */
    inner class HorizontalViewHolder(val binding: SnapnotesHorizontalRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var adapter: HorizontalSnapnotesAdapter

        init {
            binding.tv.setText(R.string.notes_from_classmates_and_friends)
            binding.mRecyclerView.setLayoutManager(
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            )
            adapter = HorizontalSnapnotesAdapter(mContext, HorizontalViewHolderItemClickListener(
                this@SnapActivityAdapter,
                this
            ))
            binding.mRecyclerView.setAdapter(adapter)
        }
    }

    /**
     * Holder for the horizontal workshop strip. onBindViewHolder replaces the fixed heading with
     * keyword_name on each bind.
     */
    inner class OnlineClassesHolder(val binding: SnapnotesHorizontalRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var adapter: OnlineClassesAdapter

        init {
            binding.tv.setText(R.string.workshop)
            binding.mRecyclerView.setLayoutManager(
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            )
            adapter = OnlineClassesAdapter(
                mContext,
                OnlineClassesItemClickListener(
                    this@SnapActivityAdapter,
                    this
                )
            )
            binding.mRecyclerView.setAdapter(adapter)
        }
    }

    /**
     * Uses the same layout as HorizontalViewHolder, with a different heading and a
     * RecommendedItemClickListener.
     */
    inner class RecommendedHolder(val binding: SnapnotesHorizontalRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var adapter: HorizontalSnapnotesAdapter

        init {
            binding.tv.setText(R.string.recommended_for_you)
            binding.mRecyclerView.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter =
                HorizontalSnapnotesAdapter(mContext, RecommendedItemClickListener(this@SnapActivityAdapter,this@RecommendedHolder))
            binding.mRecyclerView.adapter = adapter
        }
    }

    /**
     * Holder for the rate-the-app card. The star's negative margins pull it outward past the top
     * and right edges of its frame.
     */
    private inner class RateViewHolder(val binding: RateAlertScreenNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
                rightMargin = leftMargin
            }
            (binding.ivStar.layoutParams as FrameLayout.LayoutParams).apply {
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
            // Each button removes the card and stores a value through setRatingAppCount. The close
            // button stores -1, while No thanks and OK store the current time in milliseconds.
            // Each button logs its own analytics event when the host is a HomeScreen.
            binding.closedbtn
                .setOnClickListener {
                    if (null == actionMode) {
                        try {
                            userInfo.setRatingAppCount(-1)
                            data.removeAt(absoluteAdapterPosition)
                            notifyItemRemoved(absoluteAdapterPosition)
                            notifyItemRangeChanged(absoluteAdapterPosition, data.size)
                            if (mContext is HomeScreen) {
                                (mContext as HomeScreen).mFirebaseAnalytics.logEvent(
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
                            userInfo.setRatingAppCount(System.currentTimeMillis())
                            data.removeAt(absoluteAdapterPosition)
                            notifyItemRemoved(absoluteAdapterPosition)
                            notifyItemRangeChanged(absoluteAdapterPosition, data.size)
                            if (mContext is HomeScreen) {
                                (mContext as HomeScreen).mFirebaseAnalytics.logEvent(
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
                            userInfo.setRatingAppCount(System.currentTimeMillis())
                            data.removeAt(absoluteAdapterPosition)
                            notifyItemRemoved(absoluteAdapterPosition)
                            notifyItemRangeChanged(absoluteAdapterPosition, data.size)
                            // The card is removed before the store opens, so it is already gone
                            // when the user comes back.
                            launchMarket(binding.ok.context)
                            if (mContext is HomeScreen) {
                                (mContext as HomeScreen).mFirebaseAnalytics.logEvent(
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

    /**
     * The calendar and join buttons look up the row at tap time.
     */
    private inner class TimeTableViewHolder(val binding: TimetableClassRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.expandedMenu.setOnClickListener {
                clickCalenderTimeTableView(absoluteAdapterPosition)
            }
            binding.goLive.setOnClickListener {
                clickWorkShopTimeTableView(absoluteAdapterPosition)
            }
        }
    }

    /**
     * Holder for playlist rows. Its listeners read the row at tap time.
     */
    inner class WLPlaylistHolder(val binding: WlPlaylistActivityRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_10)
                rightMargin = leftMargin
            }
            binding.roundLay.setCornerEnabled(false, false, false, false)
            binding.ivShare.setOnClickListener {
                if (actionMode == null) {
                    try {
                        val model = data[absoluteAdapterPosition]

                        if (Connectivity.isNetworkAvailable(mContext)) {

                            it.alpha = 0.2f
                            binding.shareLoader.visibility = View.VISIBLE
                            // the row stays unclickable while the short link is created
                            binding.ivNotesThumb.isClickable = false
                            binding.root.isClickable = false
                            ApiRequest.createShortUrl(mContext as Activity, "${ServerConfig.WL_SHARING_URL}${model.id}/${(model.title ?: "").replace(" ", "-")}", it, binding.shareLoader) { _, shortUrl ->
                                binding.shareLoader.visibility = View.GONE
                                it.alpha = 1f
                                it.postDelayed({
                                    binding.root.isClickable = true
                                    binding.ivNotesThumb.isClickable = true
                                }, 3000)
                                ContentSharing.shareActivity(mContext as BaseActivity, model, userInfo, shortUrl, "", true)
                            }

                        } else ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            binding.ivSave.setOnClickListener {
                try {
                    if (actionMode == null) {
                        val model = data[absoluteAdapterPosition]
                        // Saving does nothing, with no feedback, for failed rows and for the
                        // user's own playlists.
                        if (!(model.isfailed || userInfo.userID == model.user_id)) {
                            it.alpha = 0.4f
                            it.animate().setDuration(200).alpha(1f)
                            if (Connectivity.isNetworkAvailable(mContext)) {
                                if (model.bookmark != 1 && userInfo.saveToastCount < 3) {
                                    userInfo.setSaveToastCount()
                                    ShowDialog.showToolTip(binding.ivSave, R.string.saved_to_bookmarks, true, Gravity.TOP)
                                }
                                ApiRequest.updateLikeBookmark(mContext as Activity, binding.ivSave, model, userInfo, true, true, HomeScreen.getParentStudentId(userInfo), HomeScreen.getStudentName(userInfo))
                            } else ShowDialog(mContext).disPlayDialog(R.string.internet, false, false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The open callback runs before the analytics event, and the event requires a
            // BaseActivity context.
            binding.root.setOnClickListener {
                if (actionMode == null) {
                    val log = data[absoluteAdapterPosition]
                    onRecyclerView.onItemClicked(log, absoluteAdapterPosition, -1)
                    val activity = mContext as BaseActivity
                    val bundle = activity.mUserAnalyticData.eventParams
                    bundle.putInt("activity_id", log.id)
                    activity.mFirebaseAnalytics.logEvent("WLPlayListClicked", bundle)
                }
            }
        }
    }

    /**
     * Holder for single workshop cards. The card height is size_150 plus size_15, and tags go in a
     * horizontal list. A tap logs WorkshopClicked before opening the row.
     */
    private inner class WorkShopHolder(val binding: ItemWorkshopActivityRowBinding) : RecyclerView.ViewHolder(binding.root) {
        var classesTagsAdapter: OnlineClassesTagsAdapter

        init {
            binding.hCV.layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.size_150) + mContext.resources.getDimensionPixelOffset(R.dimen.size_15)
            binding.watchSession.typeface = CustomTypeFace.SourceSansPro_Bold
            classesTagsAdapter = OnlineClassesTagsAdapter()
            val manager = LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            binding.mTagsView.layoutManager = manager
            binding.mTagsView.adapter = classesTagsAdapter
            ImageUtils.setBGCompactTintDrawable(binding.tvStartDate, R.drawable.gray_round_rectangle, ContextCompat.getColor(mContext, R.color.lightGraycolor))
            binding.root.setOnClickListener { view ->
                try {
                    if (actionMode == null) {
                        val log = data[absoluteAdapterPosition]
                        val bundle = UserAnalyticData.getInstance(mContext).eventParams
                        bundle.putInt("activity_id", log.id)
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
                        firebaseAnalytics.logEvent("WorkshopClicked", bundle)
                        onRecyclerView.onItemClicked(log, absoluteAdapterPosition, -1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    // Helpers that format counts, dates and media and fill the views of activity rows.
    companion object {
        /**
         * View-type ids returned by getItemViewType. All values are distinct, and none equals the
         * -1 used for positions out of range.
         */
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

        /**
         * Queues a resend of an unsent post. Each local attachment not yet at status 1 is checked
         * on disk first. The first missing file stops the resend, is named in a dialog and set to
         * status -1, and the adapter is refreshed when one is given. Otherwise the post's fields
         * go into a WorkManager Data object, with lists as JSON, and FileUploading.startUploading
         * receives it with the application context.
         */
        fun repost(activityLog: ActivityLog?, context: Context, adapter: SnapActivityAdapter?) {
            val teacherUnsentInfo = activityLog!!.unsentInfos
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


            val inputData = Data.Builder()
            inputData.putString("IMGPATH", Gson().toJson(activityLog.unsentInfos.images))
            inputData.putString("description", activityLog.unsentInfos.description)
            // serverLogid is sent only when the post already has a server id other than "0" or
            // empty, and has at least one image.
            if (activityLog.unsentInfos.server_logid != "0" && activityLog.unsentInfos.server_logid != "" && activityLog.unsentInfos.images.size >= 1)
                inputData.putString("serverLogid", activityLog.unsentInfos.server_logid)
            inputData.putInt("CommentStatus", activityLog.unsentInfos.comment_status)
            inputData.putString("grades", Gson().toJson(activityLog.unsentInfos.gradesList))
            inputData.putString("tags", Gson().toJson(activityLog.unsentInfos.tagsList))
            inputData.putString("title", activityLog.unsentInfos.title)
            inputData.putString("amount", activityLog.unsentInfos.amount)
            // isfailed is always true here, because this path only resends local posts.
            inputData.putBoolean("isfailed", true)
            inputData.putInt("id", activityLog.unsentInfos.id)
            inputData.putString("token", activityLog.unsentInfos.token)
            inputData.putString("local_created", activityLog.unsentInfos.local_created)
            inputData.putInt("Type", activityLog.unsentInfos.activityType)
            inputData.putString("selectedDate", activityLog.unsentInfos.duedate)
            FileUploading.startUploading(context.applicationContext, inputData.build())

        }

        /**
         * Opens the calendar's insert screen for a workshop session. date and starttime are joined
         * as "<date>, <starttime>" and parsed with the pattern dd MMM yyyy, hh:mm a in English.
         * The end time is the start plus TimeUtils.getTimeDifference(starttime, endtime)
         * milliseconds. Parse failures and a missing calendar app are caught and logged.
         */
        fun addCalenderEvent(
            mContext: Context,
            data: ActivityLog?,
            date: String,
            starttime: String,
            endtime: String?
        ) {
            try {
                val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                val beginTimestamp = sdf.parse("$date, $starttime").time
                val cal = Calendar.getInstance(Locale.ENGLISH)
                cal.timeInMillis = beginTimestamp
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
    

        /**
         * Example: 2500 gives "2.5k Views"; 1000 gives "1000 Views", since only counts above 1000
         * are shortened; 1 gives "1 View"; 0 or a negative count gives "0 View".
         */
        fun setViewCount(tvViewCount: SnapTextView, viewcount: Int) {
            if (viewcount > 0) {
                tvViewCount.text =
                    if (viewcount > 1000) format(viewcount / 1000f) + "k Views" else viewcount.toString() + " View" + if (viewcount > 1) "s" else ""
            } else
                tvViewCount.text = "0 View"
        }

        /**
         * Counts below 1 show nothing. Larger counts go through getCountFormat, so 1999 shows
         * "1.9k".
         */
        fun setClapCount(tvViewAppreciate: SnapTextView, appreciateCount: Int) {
            tvViewAppreciate.text = if (appreciateCount < 1) "" else getCountFormat(appreciateCount)
        }

        /**
         * Same output as setClapCount, except that only a count of exactly 0 is left blank.
         */
        fun setCommentCount(tvComment: SnapTextView, activityLog: ActivityLog?) {
            val commentCount = activityLog!!.comment_count
            tvComment.text =
                if (commentCount == 0) "" else getCountFormat(commentCount)
        }

        /**
         * Loads a media thumbnail 10 ms later through the view's message queue. Video and Vimeo
         * media show the play indicator and clear the view when thumb is empty; otherwise they
         * load thumb if it is a URL, else media_name if that is a URL, else clear. Other media
         * load media_name in full, with a thumbnail request for a quick preview that uses thumb
         * when it is a URL.
         */
        fun setMedia(ivthumb: ImageView, indicate: ImageView, media: LogMedia) {

            ivthumb.postDelayed({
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

        /**
         * Writes the recommend count and the recommended-by line. On LCDetailsScreen it joins the
         * bold poster name with " and +N " and the teachers_recommended text, or with the
         * recommended text when N is 0. Elsewhere it shows "+N" with teachers_recommended when N
         * is above 0, or the bold name with recommended otherwise. The start margin of
         * tv_recommend_by changes with each layout, and the view must have ConstraintLayout
         * parameters.
         */
        fun setRcCount(mLog: ActivityLog?, tv_rc_count: TextView, tv_recommend_by: TextView) {

            tv_rc_count.visibility =
                if (mLog!!.mLcLog.recommended_count > 0) View.VISIBLE else View.GONE
            // The count view is hidden at 0, but its text is still set, for example "+0".
            var text = "+" + mLog.mLcLog.recommended_count
            tv_rc_count.text = text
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

        /**
         * Shows the days-left badge. Example: day_left 0 gives "Last\nday" on the last-day circle;
         * 1 gives "01" with a red "Day left"; 2 or 3 gives "02" or "03" with an orange "Days
         * left"; a negative value gives "Closed". Values above 3 leave both views untouched.
         */
        fun setLeftDays(mLog: ActivityLog?, day_left: SnapTextView, tv_dayleft: SnapTextView) {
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
                    day_left.visibility = View.VISIBLE

                    day_left.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        day_left.resources.getDimension(R.dimen.size_17)
                    )
                    day_left.typeface = CustomTypeFace.SourceSansPro_Bold
                    // One leading zero is enough, since this branch only sees 1 to 3.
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

        // Video and Vimeo media show the play icon over their thumbnail; other media load the full image.
        private fun bindMedia(media: LogMedia?, imgPlay: ImageView, profile: ImageView) {
            // thumb is used only when it is a URL. A video without one leaves the view cleared,
            // and other media fall back to media_name for the preview. The full image is capped at
            // 500×500.
            if (media!!.media_type == 3 || VideoManager.isVimeo(media.media_name)) {
                imgPlay.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(media.thumb) && media.thumb.startsWith("http")) {
                    Glide.with(profile.context.applicationContext)
                            .load(media.thumb)
                            .centerCrop()
                            .dontAnimate()
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(profile)
                } else {
                    profile.setImageDrawable(null)
                }
            } else {
                imgPlay.visibility = View.GONE
                val url: String?
                if (!TextUtils.isEmpty(media.thumb) && media.thumb.startsWith("http")) {
                    url = media.thumb
                } else {
                    url = media.media_name
                }
                val thumbnailRequest: RequestBuilder<Drawable> = Glide.with(profile.context.applicationContext).load(url)
                Glide.with(profile.context.applicationContext)
                        .load(media.media_name)
                        .apply(RequestOptions().override(500, 500)
                                .centerCrop().dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(thumbnailRequest).into(profile)
            }
        }
    

        /**
         * Shows the signed total with a SnapSign icon only when it is above 0. setClassroomUpdates
         * hides this view before calling here.
         */
        fun setSignedCount(tvSignCount: SnapTextView, activityLog: ActivityLog?) {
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

        /**
         * Shows the paid total with a tinted icon, but only when voidstatus is not 4 and the total
         * is above 0.
         */
        fun setPaidCount(tvPaidCount: SnapTextView, activityLog: ActivityLog?) {
            if (activityLog!!.voidstatus != 4) {
                if (activityLog.total_paid_users > 0) {
                    tvPaidCount.visibility = View.VISIBLE
                    tvPaidCount.text =
                        TextUtils.concat(activityLog.total_paid_users.toString())
                    tvPaidCount.setCompoundDrawablesWithIntrinsicBounds(
                        ImageUtils.getTintDrawable(
                            tvPaidCount.context, R.drawable.ic_dolor,
                            R.color.teacherheader
                        )
                        , null, null, null
                    )
                }
            }
        }

        /**
         * Builds the date line. Types 8 and 11 with a due_date longer than one character show "Due
         * on" plus the readable due date; other rows show the sent date and time. With media, four
         * spaces are appended, and an ImageSpan over index 2 (one space) draws the clip icon,
         * followed by the media count, so 3 attachments end with the icon and "3".
         */
        fun setAttachmentIcon(tvDateTime: SnapTextView, log: ActivityLog?) {

            var dateBuilder = SpannableStringBuilder()
            val activity_type = log!!.activity_type
            val due_date = log.due_date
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
                val spannableText = SpannableString("    ")
                val drawable = ContextCompat.getDrawable(tvDateTime.context, R.drawable.ic_attachment)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val alignBaseline = ImageSpan.ALIGN_BASELINE
                val span = ImageSpan(drawable, alignBaseline)
                val start = 2
                val end = spannableText.length - 1
                val flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                spannableText.setSpan(span, start, end, flag)
                dateBuilder.append(spannableText)
                dateBuilder.append(log.logMedia.size.toString())


            }

            tvDateTime.text = dateBuilder


        }

        /**
         * Fallback order is title, then description, then grade_name. Title and description have
         * line separators turned into spaces.
         */
        fun setDescription(tvDescription: SnapTextView, log: ActivityLog?) {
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

        /**
         * Like setMedia, but a video whose thumb is not a URL is cleared straight away, without
         * trying media_name.
         */
        fun setWorkshopMedia(ivthumb: ImageView, indicate: ImageView, media: LogMedia) {
            ivthumb.postDelayed({
                if (media.media_type == 3 || VideoManager.isVimeo(media.media_name)
                ) {
                    indicate.visibility = View.VISIBLE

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

        fun setCommentCountWorkShop(tvComment: SnapTextView, activityLog: ActivityLog) {
            val commentCount = activityLog.comment_count
            tvComment.text =
                if (commentCount == 0) "" else getCountFormat(commentCount)
        }

        /**
         * Only types 1, 4, 8 and 11 get a count. Unlike getCountFormat this rounds to nearest, so
         * 1950 shows "2.0k" here but "1.9k" there, and the US locale always gives a dot.
         */
        fun setReadCount(tvReadCount: SnapTextView, activityLog: ActivityLog?) {
            val readcount = activityLog!!.read_count
            val type = activityLog.activity_type
            if (type == 1 || type == 4 || type == 11 || type == 8) {

                tvReadCount.visibility = View.VISIBLE
                tvReadCount.text = if (readcount > 1000) String.format(
                    Locale.US, "%.1f", readcount / 1000f
                ) + "k" else readcount.toString()
            }


        }

        /**
         * Formats with at most one decimal place, rounding down, in the default locale: 1.99 gives
         * "1.9" and 2.0 gives "2".
         */
        fun format(number: Number): String {
            val formatter = NumberFormat.getInstance()
            formatter.roundingMode = RoundingMode.FLOOR
            formatter.minimumFractionDigits = 0
            formatter.maximumFractionDigits = 1

            return formatter.format(number)
        }

        /**
         * Example: 1500 gives "1.5k", 1000 gives "1000", and 999 gives "999".
         */
        fun getCountFormat(count: Int): String {
            return if (count > 1000) "${format(count / 1000f)}k" else "$count"
        }

        /**
         * Appends the audience for roles 2 and 9 only: sentToType 3, 4 and 5 give Parents,
         * Teachers, and Teachers & Parents. A value of 0 adds nothing, and any other value adds "
         * for " followed by an empty name.
         */
        fun setSentToUser(
            sentToSpan: SpannableStringBuilder,
            sentToType: Int,
            userInfo: UserInfo
        ) {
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
