/*
 * Adapts a list of AttendanceModel records into RecyclerView rows for an online-class attendance
 * screen. getItemViewType maps each model's viewType to a row kind, onCreateViewHolder inflates
 * the matching binding, and onBindViewHolder sends each holder to its own fill method. Attendance
 * rows show an avatar, names, an admission number and times parsed from "yyyy-MM-dd HH:mm:ss"
 * strings, with the layout of the times chosen by the source value. The first row's admission
 * number carries an info icon, and touching it opens a tooltip PopupWindow kept in a field so the
 * next touch can dismiss it first.
 */
package com.zalriren.snaphomework.createonlineclass.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.createonlineclass.AttendanceOnlineClass
import com.zalriren.snaphomework.createonlineclass.model.AttendanceModel
import com.zalriren.snaphomework.databinding.NoAttendanceBinding
import com.zalriren.snaphomework.databinding.SchoolOnlineClassAttendanceRowBinding
import com.zalriren.snaphomework.databinding.TransactionDateBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.utils.ImageLoad
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The transactions list is read by position on every bind and count call. source picks the time
 * layout in setView. onRecyclerView is stored but not read here.
 */
class AttendanceAdapter(
    private val transactions: ArrayList<AttendanceModel>,
    private var source: Int,
    private val onRecyclerView: OnRecyclerViewClickType?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var roleId = 0
    override fun getItemViewType(position: Int): Int {
        // Model viewType 1 maps to TRANSACTION_HISTORY and 2 maps to NO_TRANSACTION_HISTORY. Any
        // other value gives -1, which onCreateViewHolder inflates as an attendance row but
        // onBindViewHolder has no branch for, so that row is left unbound.
        return if (transactions.size > 0 && transactions[position].viewType == 1) TRANSACTION_HISTORY else if (transactions.size > 0 && transactions[position].viewType == 2) NO_TRANSACTION_HISTORY else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            TRANSACTION_MONTH -> {
                val binding = TransactionDateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                holder = MonthViewHolder(binding)
            }
            TRANSACTION_HISTORY -> {
                val binding = SchoolOnlineClassAttendanceRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                holder = TransactionViewHolder(binding)
            }
            NO_TRANSACTION_HISTORY -> {
                val binding = NoAttendanceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                holder = EmptyViewHolder(binding)
            }
            else -> {
                val binding = SchoolOnlineClassAttendanceRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                holder = TransactionViewHolder(binding)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        // A failed cast, a bad index or a null time (the !! calls in setView) is printed here, and
        // the row keeps whatever it showed before.
        try {
            when (holder.itemViewType) {
                TRANSACTION_MONTH -> {
                    val holder1 = holder as MonthViewHolder
                    val model = transactions[p]
                    setMonths(model, holder1)
                }
                TRANSACTION_HISTORY -> {
                    val holder1 = holder as TransactionViewHolder
                    val model = transactions[p]
                    setView(model, p, holder1)
                }
                NO_TRANSACTION_HISTORY -> {
                    val holder1 = holder as EmptyViewHolder
                    val model = transactions[p]
                    setEmptyMsg(model, holder1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setEmptyMsg(model: AttendanceModel, holder: EmptyViewHolder) {
        val binding = holder.binding
        val parms1: ViewGroup.LayoutParams = binding.text.layoutParams
        // The empty message gets a fixed height from BaseActivity.size.getSize(1600), so the
        // placeholder fills a large part of the list.
        parms1.height = BaseActivity.size.getSize(1600)
        binding.text.text = holder.itemView.context.getString(R.string.no_record_found)
    }

    private fun setMonths(model: AttendanceModel, holder: MonthViewHolder) {
    }

    @SuppressLint("SetTextI18n")
    private fun setView(model: AttendanceModel, i: Int, holder: TransactionViewHolder) {
        val binding = holder.binding
        val context = binding.root.context
        // Falls back to the avatar8 drawable when the model's image cannot be shown.
        ImageLoad.loadCircularImageInto(binding.image,
            model.imagename,
            ContextCompat.getDrawable(context, R.drawable.avatar8)
        );
        binding.parentName.setTypeface(CustomTypeFace.SourceSansPro_Italic)
        binding.duration.setTypeface(CustomTypeFace.SourceSansPro_Italic)
        binding.studentName.text = model.parent_student_name
        // Reset to VISIBLE on every bind because a recycled holder may have been hidden by the
        // empty-admission branch below.
        binding.admissionNo.visibility = View.VISIBLE
        // Only position 0 gets the trailing info icon. Other positions clear it, so a recycled
        // view never keeps an icon from a previous first row.
        if (i == 0) {
            binding.admissionNo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_info_icon,
                0
            )
        } else {
            binding.admissionNo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }
        // On ACTION_DOWN, any open tooltip is dismissed first. Then the touch is checked against a
        // band one icon width wide at the view's right edge, and a touch inside that band opens
        // the tooltip and consumes the event. Every other touch returns false so normal handling
        // continues.
        binding.admissionNo.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                closeToolTip()
                // a touch on the trailing info icon opens the tooltip
                if (event.rawX >= binding.admissionNo.right - ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_info_icon
                    )!!.intrinsicWidth
                ) {
                    binding.root.context.showInfo(v)
                    return@setOnTouchListener true
                }
            }
            false
        }
        // A null or empty admission hides the field entirely instead of showing blank text.
        if (TextUtils.isEmpty(model.admission)) {
            binding.admissionNo.visibility = View.GONE
        } else {
            binding.admissionNo.text = model.admission
        }
        // When the parent/student name equals user_name, ignoring case, the parent line is left
        // blank so the same name is not shown twice.
        if (model.parent_student_name
                .equals(
                    model.user_name,
                    ignoreCase = true
                )
        ) {
            binding.parentName.text = ""
        } else {
            binding.parentName.text = model.user_name
        }
        // With source 3 or 4, only the start time is shown and the duration is blank. Any other
        // source shows a range and minutes, e.g. start 10:00:00 and end 10:45:30 on the same day
        // give "45 mins" and "10:00 AM - 10:45 AM".
        if (source == 3 || source == 4) {
            binding.duration.text = ""
            binding.time.text = getTime(model.start_date_time!!)
        } else {
            binding.duration.text = getDuration(
                model.start_date_time!!,
                model.end_date_time!!
            ).toString() + " mins"
            binding.time.text = getTime(model.start_date_time!!) + " - " + getTime(
                model.end_date_time!!
            )
        }
    }

    /**
     * Holds the most recently shown tooltip so closeToolTip can dismiss it on the next touch.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * The receiver must be an AttendanceOnlineClass, or the cast throws. Nothing is shown once
     * that activity is finishing.
     */
    private fun Context.showInfo(view: View?) {
        val activity = this as AttendanceOnlineClass
        if (!activity.isFinishing) {
            val popupView: View = LayoutInflater.from(this)
                .inflate(R.layout.info_left_tooltip_layout, null)
            //tool arrow size
            val toolNav: ImageView = popupView.findViewById(R.id.tooltip_nav_up)
            // The arrow image is sized and offset in units scaled by BaseActivity.size.getSize: 80
            // for its width and height, and a 330 left margin.
            val params1: LinearLayout.LayoutParams =
                toolNav.layoutParams as LinearLayout.LayoutParams
            params1.width = BaseActivity.size.getSize(80)
            params1.height = BaseActivity.size.getSize(80)
            params1.leftMargin = BaseActivity.size.getSize(330)
            // isOutsideTouchable together with the transparent background below lets a tap outside
            // the popup close it.
            popupWindow = PopupWindow(popupView).apply {
                isOutsideTouchable = true
            }
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
            popupWindow?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            );
            // The popup spans the screen width minus one scaled arrow size, and its height wraps
            // its content.
            popupWindow?.width = (activity.resources.displayMetrics.widthPixels - BaseActivity.size.getSize(80))
            popupWindow?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The popup is anchored below the touched view, then shifted up by the scaled arrow
            // height so the arrow overlaps the anchor.
            popupWindow?.showAsDropDown(
                view, 0,
                -BaseActivity.size.getSize(80)
            )
        }
    }

    /**
     * Only dismisses; the field keeps pointing at the old window until showInfo replaces it.
     */
    private fun closeToolTip() {
        if (popupWindow != null) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Both strings use the same pattern. The millisecond difference is turned into whole minutes
     * by truncation, so 45.5 minutes gives 45, and an end before the start gives a negative value.
     */
    fun getDuration(createdDate: String, endDate: String): Long {
        val format: DateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        var c_date: Date? = null
        var e_date: Date? = null
        try {
            c_date = format.parse(createdDate)
            e_date = format.parse(endDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val cal_a: Calendar = Calendar.getInstance()
        cal_a.time = c_date
        val cal_b = Calendar.getInstance()
        cal_b.time = e_date
        val exp: Long = cal_b.timeInMillis - cal_a.timeInMillis
        return TimeUnit.MILLISECONDS.toMinutes(exp)
    }

    /**
     * Re-formats a "yyyy-MM-dd HH:mm:ss" string as a 12-hour time with AM/PM, e.g. a time of
     * 14:05:00 gives "02:05 PM". A string that cannot be parsed returns an empty string.
     */
    fun getTime(date: String): String {
        var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        try {
            val mDate = sdf.parse(date)
            sdf = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
            return sdf.format(mDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Each holder only exposes its binding. The fill methods read views from it directly.
     */
    private inner class MonthViewHolder(val binding: TransactionDateBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class EmptyViewHolder(val binding: NoAttendanceBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class TransactionViewHolder(val binding: SchoolOnlineClassAttendanceRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Stores a role id that is not read anywhere in this adapter.
     */
    fun setRoleIds(roleId: Int) {
        this.roleId = roleId
    }

    /**
     * Internal view-type codes, kept separate from the model's own viewType values 1 and 2, which
     * getItemViewType translates into these.
     */
    companion object {
        private const val TRANSACTION_MONTH = 122
        private const val TRANSACTION_HISTORY = 222
        private const val NO_TRANSACTION_HISTORY = 223
    }
}
