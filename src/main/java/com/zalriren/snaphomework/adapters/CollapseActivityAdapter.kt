/*
 * Feeds a RecyclerView with one group of activity logs, mixing month header rows and log rows, and
 * shows either a short preview or every row depending on isExpand. Log rows are bound through
 * helper functions on SnapActivityAdapter's companion. Selection, the action mode and the map of
 * pending deletions all live on the shared SnapActivityAdapter instance, so that object and this
 * adapter read and write the same state. On a log row, a long press by roleID 3 on activity_type 1
 * starts a support action mode; its delete item opens a DeleteReasonDialog, whose callback removes
 * the rows locally and shows an undo snackbar. Only when that snackbar closes without undo does
 * deleteRecords send the request, and a failed request offers a retry snackbar.
 */
package com.zalriren.snaphomework.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter.Companion.setAttachmentIcon
import com.zalriren.snaphomework.adapters.SnapActivityAdapter.Companion.setDescription
import com.zalriren.snaphomework.adapters.SnapActivityAdapter.Companion.setLeftDays
import com.zalriren.snaphomework.adapters.SnapActivityAdapter.Companion.setPaidCount
import com.zalriren.snaphomework.adapters.SnapActivityAdapter.Companion.setReadCount
import com.zalriren.snaphomework.adapters.SnapActivityAdapter.Companion.setSentToUser
import com.zalriren.snaphomework.adapters.SnapActivityAdapter.Companion.setSignedCount
import com.zalriren.snaphomework.adapters.impl.DeleteActivityBarCallback
import com.zalriren.snaphomework.databinding.CollapseItemRowBinding
import com.zalriren.snaphomework.databinding.TransactionMonthBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberListNew
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils.getTintDrawable
import com.zalriren.snaphomework.utils.ImageUtils.setBGCompactTintDrawable
import com.zalriren.snaphomework.utils.ImageUtils.setBgDrawable

/**
 * The suppression covers the cast of List<ActivityLog?> to Collection<ActivityLog> in the second
 * addAll.
 */
@Suppress("UNCHECKED_CAST")
class CollapseActivityAdapter(
    private val snapActivityAdapter: SnapActivityAdapter,
    private val mContext: Context,
    private val size: Sizes,
    private val onRecyclerView: SnapActivityAdapter.OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any value other
     * than MONTH builds a log row.
     */
    private val MONTH = 1
    private val ACTIVITY_LOG = 2

    /**
     * Read on every bind: userID and roleID decide the counts, the subtitle font and wording,
     * long-press support and the read-count tap.
     */
    private val userInfo: UserInfo = UserInfo.getInstance(mContext)
    /**
     * Rows in display order; indices into this list are also the keys stored in mSelectedItems and
     * deletedActivities, so selection and deletion depend on positions staying in step with it.
     */
    private val data = ArrayList<ActivityLog>()

    /**
     * Kept so that a dialog still open from an earlier delete tap is dismissed before a new one is
     * created.
     */
    private var mDeleteReasonDialog: DeleteReasonDialog? = null
    /**
     * When false, getItemCount caps the visible rows; this is a plain property, so whoever changes
     * it also has to notify the adapter.
     */
    var isExpand: Boolean = false

    /**
     * Parent log whose moreActivites list is edited in step with data during delete and undo;
     * stays null until the three-part addAll has run.
     */
    private var activityLog: ActivityLog? = null

    private class MonthViewHolder(val binding: TransactionMonthBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The checkbox is set checked once when the holder is created; whether a row looks selected is
     * decided by flCheck visibility in onBindViewHolder.
     */
    class CollapseHolder(val binding: CollapseItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.chBox.setChecked(true, true)
        }
    }

    /**
     * Replaces the rows and the parent log without any notify call, so the caller has to refresh
     * the adapter or call this before it is attached.
     */
    fun addAll(activityLog: ActivityLog, dataList: List<ActivityLog>) {
        this.data.clear()
        this.data.addAll(dataList)
        this.activityLog = activityLog
    }

    /**
     * In collapsed mode with at least two rows, the first two rows show, or only the first when
     * the second is a month header. Example: five rows where data[1] has activity_type 5407 gives
     * 1; otherwise 2. With zero or one row the full size is returned either way.
     */
    override fun getItemCount(): Int {
        var count = data.size
        if (!isExpand && data.size >= 2) {
            count = if (data[1].activity_type == 5407) 1 else 2
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position falls into the catch and is treated as a log row.
        return try {
            // activity_type 5407 marks a month header row
            if (data[position].activity_type == 5407) MONTH else ACTIVITY_LOG
        } catch (e: Exception) {
            e.printStackTrace()
            ACTIVITY_LOG
        }
    }

    /**
     * Binds a header row by writing sent_by_date into its month text. For a log row it first hides
     * the count views and the check frame, because holders are recycled, and then lets the
     * conditions below show them again. Any exception is printed and the row stays partly bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val activityLog = data[position]
            if (holder.getItemViewType() == MONTH) {
                (holder as MonthViewHolder).binding.month.text = activityLog.sent_by_date
            } else {
                val collapseHolder = holder as CollapseHolder

                val binding = collapseHolder.binding
                // Sets the tag circle, its size and the subtitle line; see postedBy.
                postedBy(activityLog, holder)
                binding.ivEdit.visibility =
                    if (activityLog.isUpdated) View.VISIBLE else View.GONE
                val tvDescription = binding.tvDescription

                setDescription(tvDescription, activityLog)

                val tvDateTime = binding.tvAgo
                tvDateTime.text = activityLog.agoTime

                // The attachment icon is drawn on the view bound as tvDateTime.
                val ivAttachmentCount = binding.tvDateTime
                setAttachmentIcon(ivAttachmentCount, activityLog)
                binding.tvPaidCount.visibility = View.GONE
                binding.tvReadCount.visibility = View.GONE
                binding.flCheck.visibility = View.GONE
                // Read, paid and signed counts are only set up on the viewer's own logs, and never
                // for activity_type 16 or 13.
                if (activityLog.user_id == userInfo.userID) {
                    if (activityLog.activity_type != 16 && activityLog.activity_type != 13) {
                        val tvReadCount = binding.tvReadCount
                        setReadCount(tvReadCount, activityLog)
                        val tvPaid = binding.tvPaidCount
                        setPaidCount(tvPaid, activityLog)
                        val tvSign = binding.tvPaidCount
                        setSignedCount(tvSign, activityLog)
                    }
                }

                // The red dot shows only when activity_type is 1 and is_reported is 1.
                binding.ivRedDot.visibility =
                    if (activityLog.activity_type == 1 && activityLog.is_reported == 1) View.VISIBLE else View.GONE

                // With no action mode, a tap opens the item through onItemClicked, passing -1 and
                // the row's adapter position. While an action mode is open, only collapse mode on
                // an activity_type 1 row toggles selection; deselecting the last selected row
                // closes the mode. Every other tap shows a toast.
                binding.root.setOnClickListener { view ->
                    if (snapActivityAdapter.actionMode == null) {
                        onRecyclerView.onItemClicked(
                            activityLog, -1, collapseHolder.absoluteAdapterPosition
                        )
                    } else {
                        if (snapActivityAdapter.isCollapseActonMode && activityLog.activity_type == 1) {
                            // Selection is keyed by this adapter's absoluteAdapterPosition inside
                            // the shared mSelectedItems.
                            if (snapActivityAdapter.mSelectedItems.get((holder as CollapseHolder).absoluteAdapterPosition)) {
                                selectView(holder.absoluteAdapterPosition, false)
                                if (snapActivityAdapter.getSelectedCount() == 0) {
                                    snapActivityAdapter.closeActionMode()
                                }
                            } else {
                                selectView(holder.absoluteAdapterPosition, true)
                            }
                            snapActivityAdapter.setSelectedCount()
                        } else {
                            Toast.makeText(
                                mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // Long press and the check frame are only wired for roleID 3.
                if (userInfo.roleID == 3) {
                    binding.root.setOnLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(v: View): Boolean {
                            // Returning false while a mode is already open leaves the long press
                            // unconsumed.
                            if (snapActivityAdapter.actionMode != null) return false
                            if (activityLog.activity_type == 1) {
                                // setActionMode also sets isCollapseActonMode itself; storing its
                                // result again here keeps the flag true only when a mode was
                                // really started.
                                snapActivityAdapter.isCollapseActonMode = setActionMode(
                                    (holder as CollapseHolder).absoluteAdapterPosition
                                )
                                return snapActivityAdapter.isCollapseActonMode
                            } else {
                                Toast.makeText(
                                    mContext,
                                    R.string.you_cant_delete_this_actiivty,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            return false
                        }
                    })
                    // The check frame shows when this position is in mSelectedItems; selectView
                    // calls notifyItemChanged so the row is bound again and the frame follows the
                    // selection.
                    if (snapActivityAdapter.mSelectedItems.get(position)) {
                        binding.flCheck.visibility = View.VISIBLE
                    }
                }

                // Opens the subscriber list only outside action mode, on the viewer's own log, and
                // when read_count is not 0. The view flashes from alpha 0.4 back to 1 over 200 ms,
                // and the intent carries log_id, readcount and grade_name as title. mContext is
                // cast to Activity for the slide transition.
                binding.tvReadCount.setOnClickListener { tvRead ->
                    if (snapActivityAdapter.actionMode == null && activityLog.user_id == userInfo.userID) {
                        if (activityLog.read_count != 0) {
                            tvRead.alpha = 0.4f
                            tvRead.animate().setDuration(200).alpha(1f)
                            val intent = Intent(mContext, SubscriberListNew::class.java)
                            intent.putExtra("log_id", activityLog.id)
                            intent.putExtra("readcount", activityLog.read_count)
                            intent.putExtra("title", activityLog.grade_name)
                            mContext.startActivity(intent)
                            (mContext as Activity).overridePendingTransition(
                                R.anim.left_in, R.anim.left_out
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a header or a log row holder from the view type; the binding is inflated with
     * attachToParent false, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MONTH) {
            val binding = TransactionMonthBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return MonthViewHolder(binding)
        } else {
            val binding = CollapseItemRowBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return CollapseHolder(binding)
        }
    }

    /**
     * Starts by restoring the default tag size, margin and divider width, because the paid branch
     * of type 11 changes them and a recycled holder would keep them. It then picks the tag text,
     * background and label by activity_type, and builds the subtitle. The subtitle is bold only
     * for other users' logs whose read_status is not 1.
     */
    fun postedBy(activityLog: ActivityLog, holder: CollapseHolder) {
        val binding = holder.binding
        val resources = binding.tvTag.resources
        val tagSize = resources.getDimensionPixelSize(R.dimen.size_40)
        var tagText: String
        val postedBy: String
        binding.vDiv.layoutParams.width = resources.getDimensionPixelSize(R.dimen.size_10)
        binding.tvTag.layoutParams.width = tagSize
        binding.tvTag.layoutParams.height = tagSize
        (binding.tvTag.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
            resources.getDimensionPixelSize(R.dimen.size_15)
        binding.ivLeftDays.visibility = View.GONE

        binding.tvTag.setTextColor(Color.WHITE)
        binding.tvTag.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, binding.tvTag.resources.getDimension(R.dimen.size_13_dot_33)
        )
        binding.tvTag.layoutParams.height =
            binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_40)
        binding.tvPostedBy.setTypeface(
            if (activityLog.user_id != userInfo.userID) if (activityLog.read_status == 1) CustomTypeFace.SourceSansPro_Regular else CustomTypeFace.SourceSansPro_Bold else CustomTypeFace.SourceSansPro_Regular
        )
        // Types 4, 8, 13, 16 and 11 each get their own tag and label; any other type goes to else,
        // where is_registered chooses between the assignment and class-update tags.
        when (activityLog.activity_type) {
            4 -> {
                binding.tvTag.text = "SN"
                setBgDrawable(
                    binding.tvTag, getTintDrawable(
                        mContext, R.drawable.drawable_activitylist_homework, R.color.school_notic
                    )
                )
                postedBy = mContext.getString(R.string.school_notice)
            }

            8 -> {
                postedBy = mContext.getString(R.string.snapsign)
                // A signed log shows the check background with empty text; an unsigned one gets
                // the tinted "SS" tag, and setLeftDays is passed the tag and ivLeftDays.
                if (activityLog.is_signed == 1) {
                    binding.tvTag.setBackgroundResource(R.drawable.ic_signed_check)
                    binding.tvTag.text = ""
                } else {
                    binding.tvTag.text = "SS"
                    setBgDrawable(
                        binding.tvTag, getTintDrawable(
                            mContext, R.drawable.drawable_activitylist_homework, R.color.snapsign
                        )
                    )
                    setLeftDays(activityLog, binding.tvTag, binding.ivLeftDays)
                }
            }

            13 -> {
                postedBy = mContext.getString(R.string.school_fees)
                binding.tvTag.text = "SF"
                setBgDrawable(
                    binding.tvTag, getTintDrawable(
                        mContext, R.drawable.drawable_activitylist_homework, R.color.school_fee
                    )
                )
            }

            16 -> {
                postedBy = mContext.getString(R.string.snap_shop)
                binding.tvTag.text = ""
                // category_id 2 picks the books icon and 3 the canteen icon; any other value falls
                // back to the uniform icon.
                val shopIcon = if (activityLog.category_id == 2) R.drawable.ic_avatar_books
                else if (activityLog.category_id == 3) R.drawable.ic_avatar_canteen
                else R.drawable.ic_avatar_uniform
                binding.tvTag.setBackgroundResource(shopIcon)
            }

            11 -> {
                postedBy = mContext.getString(R.string.snappay)
                binding.tvTag.text = ""
                val is_paid = activityLog.is_paid
                // Because && binds tighter than ||, this reads as (roleID 4 and is_paid 1) or
                // is_paid 3 or is_paid 4. Example: roleID 2 with is_paid 1 takes the else branch,
                // while any role with is_paid 3 gets the paid badge.
                if (userInfo.roleID == 4 && activityLog.is_paid == 1 || is_paid == 3 || is_paid == 4) {
                    // The paid badge is size_45 + size_3 wide and size_45 high, since size_3 is
                    // taken off again for the height.
                    val tagSizePaid =
                        resources.getDimensionPixelSize(R.dimen.size_45) + resources.getDimensionPixelSize(
                            R.dimen.size_3
                        )
                    binding.vDiv.layoutParams.width = resources.getDimensionPixelSize(R.dimen.size_6)
                    binding.tvTag.layoutParams.width = tagSizePaid
                    binding.tvTag.layoutParams.height =
                        tagSizePaid - resources.getDimensionPixelSize(R.dimen.size_3)
                    (binding.tvTag.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                        resources.getDimensionPixelSize(R.dimen.size_11)
                    binding.tvTag.setBackgroundResource(R.drawable.paid)
                } else {
                    binding.tvTag.setBackgroundResource(R.drawable.snappay)
                    setLeftDays(activityLog, binding.tvTag, binding.ivLeftDays)
                }
            }

            else -> {
                if (activityLog.is_registered == 1) {
                    postedBy = mContext.getString(R.string.assignment)
                    binding.tvTag.text = "AM"
                    setBGCompactTintDrawable(
                        binding.tvTag, R.drawable.alice_blue_circle, ContextCompat.getColor(
                            mContext, R.color.assignment
                        )
                    )
                } else {
                    postedBy = mContext.getString(R.string.class_updates)
                    binding.tvTag.text = "CU"
                    binding.tvTag.setBackgroundResource(R.drawable.drawable_activity_fiter_bookmark)
                }
            }
        }
        // If sent_by_teacher is null on someone else's log, the !! throws, the catch prints it,
        // and tvPostedBy keeps whatever text it had before.
        try {
            val subtitle = SpannableStringBuilder()
            val userName = SpannableString(
                if (activityLog.user_id == userInfo.userID) {
                    "You "
                } else activityLog.sent_by_teacher!!
            )
            // The whole name span is bold; the following " posted " text is appended outside the
            // span.
            userName.setSpan(
                CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold),
                0,
                userName.length,
                SPAN_INCLUSIVE_EXCLUSIVE
            )
            // For type 11 the title goes on its own first line, cut to 20 characters plus "..."
            // when it is longer. Example: a 25-character title becomes its first 20 characters
            // followed by "...", 23 in total.
            if (activityLog.activity_type == 11) {
                tagText =
                    if (activityLog.title.length > 20) activityLog.title.substring(0, 20) + "..."
                    else activityLog.title!!
                subtitle.append(tagText)
                    .append("\n").append(userName).append(" posted ")
            } else subtitle.append(userName).append(" posted ")
            subtitle.append(postedBy)
            // For the viewer's own logs with roleID 3, 2 or 9, the subtitle gains " in " plus
            // grade_name, and setSentToUser appends the recipients, giving for example "You posted
            // <label> in <grade>…".
            if (userInfo.userID == activityLog.user_id) if (userInfo.roleID == 3 || userInfo.roleID == 2 || (userInfo.roleID == 9)) {
                subtitle.append(" in ").append(activityLog.grade_name)
                setSentToUser(subtitle, activityLog.sent_to_user, userInfo)
            }
            binding.tvPostedBy.text = subtitle
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stores true or deletes the key, never stores false, so mSelectedItems.size() is the number
     * of selected rows; notifyItemChanged then binds the row again to show or hide flCheck.
     */
    fun selectView(position: Int, value: Boolean) {
        if (value) snapActivityAdapter.mSelectedItems.put(position, value) else snapActivityAdapter.mSelectedItems.delete(
            position
        )
        notifyItemChanged(position)
    }

    /**
     * Counts every row, whatever isExpand is, unlike getItemCount.
     */
    fun size(): Int {
        return data.size
    }

    /**
     * Returns false if any action mode already exists. Otherwise it marks collapse mode, pauses
     * swipe refresh on HomeScreen, clears old selection, starts the mode on mContext cast to
     * AppCompatActivity, and selects the long-pressed row.
     */
    private fun setActionMode(position: Int): Boolean {
        if (snapActivityAdapter.actionMode != null) return false
        snapActivityAdapter.isCollapseActonMode = true
        if (mContext is HomeScreen) mContext.disableSwipeRefresh()
        snapActivityAdapter.mSelectedItems.clear()
        // A one-element array lets the anonymous callbacks set a flag that onDestroyActionMode
        // reads later.
        val isDeleted = booleanArrayOf(false)
        snapActivityAdapter.actionMode =
            (mContext as AppCompatActivity).startSupportActionMode(object :
                DeleteActivityBarCallback() {
                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    try {
                        // Rebuilt from the current selection on each menu tap: the key is the
                        // position as a string, the value is the row at that position. Example:
                        // with positions 1 and 3 selected, the keys are "1" and "3".
                        snapActivityAdapter.deletedActivities.clear()
                        val size = snapActivityAdapter.mSelectedItems.size()
                        for (i in 0 until size) snapActivityAdapter.deletedActivities.put(
                            snapActivityAdapter.mSelectedItems.keyAt(
                                i
                            ).toString() + "", data[snapActivityAdapter.mSelectedItems.keyAt(i)]
                        )

                        if (item.itemId == R.id.delete) {
                            if (mDeleteReasonDialog != null) mDeleteReasonDialog!!.dismissAllowingStateLoss()
                            mDeleteReasonDialog = DeleteReasonDialog.newInstance(
                                mContext.getString(R.string.choose_for_delete_reason), false
                            )
                            if (mDeleteReasonDialog != null) mDeleteReasonDialog!!.show(
                                (mContext as AppCompatActivity).supportFragmentManager,
                                "fragment_reason"
                            )
                            // Choosing a reason records that a delete happened, clears the
                            // selection and removes the rows; closing the dialog in any way
                            // finishes the mode, which runs onDestroyActionMode.
                            if (mDeleteReasonDialog != null) mDeleteReasonDialog!!.setOnClickListener { snackText, reasonText ->
                                isDeleted[0] = true
                                snapActivityAdapter.mSelectedItems.clear()
                                deleteActivities(reasonText)
                            }
                            if (mDeleteReasonDialog != null) mDeleteReasonDialog!!.setOnDismissListener { mode.finish() }
                            return true
                        }

                        return false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return false
                }

                // Turns swipe refresh back on. removeSelection skips the selection reset and full
                // refresh after a delete, since deleteActivities has already sent item-level
                // notifications.
                override fun onDestroyActionMode(mode: ActionMode) {
                    super.onDestroyActionMode(mode)
                    snapActivityAdapter.isCollapseActonMode = false
                    if (mContext is HomeScreen) mContext.enableSwipeRefresh()
                    removeSelection(isDeleted[0])
                }
            })
        selectView(position, true)
        snapActivityAdapter.setSelectedCount()
        return true
    }

    /**
     * actionMode is cleared in both cases, so a new long press can start another mode.
     */
    private fun removeSelection(isDeleted: Boolean) {
        snapActivityAdapter.actionMode = null
        if (isDeleted) return
        snapActivityAdapter.mSelectedItems.clear()
        notifyDataSetChanged()
    }

    private fun deleteActivities(reasonText: String) {
        // With nothing copied there is nothing to remove, no snackbar and no request.
        if (snapActivityAdapter.deletedActivities.size < 1) return
        try {
            var min = -1
            for (key in snapActivityAdapter.deletedActivities.keys) {
                val log: ActivityLog =
                    snapActivityAdapter.deletedActivities[key] as ActivityLog
                // The current row is read before removal, since earlier removals shift later rows.
                val index = data.indexOf(log)
                data.remove(log)
                if (activityLog != null && activityLog!!.moreActivites != null) activityLog!!.moreActivites.remove(
                    log
                )
                // The key is parsed back into the row's original position, which is also where
                // undo reinserts the log.
                val pos = Integer.parseInt(key)
                notifyItemRemoved(index)
                // Rows after the removed index are bound again so their positions and contents
                // refresh.
                notifyItemRangeChanged(index, data.size)
                if (min == -1 || min > pos) min = pos
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set by the undo action and read in onDismissed to decide whether the server request is
        // sent.
        val isUndo = booleanArrayOf(false)
        // The snackbar is anchored on the screen's header view, and the count shown is the
        // number of copied logs.
        val snackBar = Snackbar.make(
            (mContext as Activity).findViewById(com.zalriren.snaphomework.R.id.header),
            snapActivityAdapter.deletedActivities.size
                .toString() + " " + mContext.getString(R.string.moved_to_trash),
            Snackbar.LENGTH_LONG
        )
        // Undo puts each copied log back at its stored position in both data and moreActivites,
        // notifies the insert, and then empties deletedActivities.
        snackBar.setAction(mContext.getString(R.string.undo)) {
            try {
                isUndo[0] = true
                var min = -1
                for (id in snapActivityAdapter.deletedActivities.keys) {
                    val pos = Integer.parseInt(id)
                    val log: ActivityLog? =
                        snapActivityAdapter.deletedActivities[id]
                    if (log != null) {
                        data.add(pos, log)
                        if (activityLog != null && activityLog!!.moreActivites != null) activityLog!!.moreActivites.add(
                            pos, log
                        )
                    }
                    notifyItemInserted(pos)
                    notifyItemRangeChanged(pos, data.size)
                    if (min == -1 || min > pos) min = pos
                }
                snapActivityAdapter.deletedActivities.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // onDismissed also runs after the undo action closes the snackbar, so the isUndo flag is
        // what keeps the request from being sent in that case.
        snackBar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar?, event: Int) {
                super.onDismissed(snackbar, event)
                if (!isUndo[0]) deleteRecords(reasonText)
            }
        })
        snackBar.show()
    }

    /**
     * Sends the reason together with whatever deletedActivities holds at the moment of the call; a
     * failed result shows a retry snackbar with the returned message.
     */
    fun deleteRecords(reasonText: String) {
        ApiRequest.deleteMultipleActivity(
            mContext,
            userInfo,
            reasonText,
            snapActivityAdapter.deletedActivities
        ) { isSuccess, message ->
            if (!isSuccess) {
                tryAgain(message, reasonText)
            }
        }
    }

    /**
     * The try-again action calls deleteRecords with the same reason, so it can repeat until a
     * request succeeds or the snackbar closes untouched.
     */
    private fun tryAgain(message: String, reasonText: String) {
        val snackBar = Snackbar.make(
            (mContext as Activity).findViewById(com.zalriren.snaphomework.R.id.header),
            message,
            Snackbar.LENGTH_LONG
        )
        snackBar.setAction(mContext.getString(R.string.try_again)) { deleteRecords(reasonText) }
        snackBar.show()
    }

    /**
     * Appends rows and notifies only the new range, leaving activityLog unchanged. Example: with 4
     * rows, adding 3 calls notifyItemRangeInserted(4, 3).
     */
    fun addAll(dataList: List<ActivityLog?>) {
        val lastIndex = data.size
        data.addAll(dataList as Collection<ActivityLog>)
        notifyItemRangeInserted(lastIndex, dataList.size)
    }

}
