package com.zalriren.snaphomework.educator.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.educator.model.EducatorScheduleModel
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.utils.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EducatorClassSchoolAdapter(

    private val transactions: ArrayList<EducatorScheduleModel>,
    private val onRecyclerView: OnRecyclerViewClickType?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var roleId = 0


    private fun checkPreviousCard(view: View, position: Int) {

        if (position > 0) {
            view.visibility = View.VISIBLE
        }
    }

    private fun setMonths(model: EducatorScheduleModel, holder: MonthViewHolder) {

        holder.date.text = TimeUtils.getReadableDateWithWeekDay(model.session_date)
    }

    private fun setView(model: EducatorScheduleModel, position: Int, holder: TransactionViewHolder) {

        val context = holder.teacherName.context

        holder.expanded_menu.visibility = View.GONE

        val lpParams = holder.cardView.layoutParams as RecyclerView.LayoutParams

        holder.titleLayout.visibility = View.GONE

        if (transactions.size - 1 == position) {
            lpParams.setMargins(BaseActivity.size.getSize(40), 0, BaseActivity.size.getSize(40), BaseActivity.size.getSize(200))
        } else {
            lpParams.setMargins(BaseActivity.size.getSize(40), 0, BaseActivity.size.getSize(40), 0)
        }

        holder.cardView.layoutParams = lpParams


        holder.goLive.visibility = View.GONE
        holder.goLive.isAllCaps = false
        checkPreviousCard(holder.viewLine, position)
        holder.teacherName.text = model.grade_name
        holder.source.typeface = CustomTypeFace.SourceSansPro_Italic
        if (model.sourceType.equals("zoom", ignoreCase = true)) {
            holder.source.setTextColor(Color.parseColor("#386CFB"))
            holder.source.text = holder.source.context.getString(R.string.zoom)
        } else if (model.sourceType.equals(
                holder.source.context.getString(R.string.snap_slate),
                ignoreCase = true
            )
        ) {
            holder.source.text = holder.source.context.getString(R.string.snap_slate)
            holder.source.setTextColor(Color.parseColor("#39991A"))
        } else if (model.sourceType.equals(
                holder.source.context.getString(R.string.google_meet),
                ignoreCase = true
            )
        ) {
            holder.source.text = holder.source.context.getString(R.string.google_meet)
            holder.source.setTextColor(Color.parseColor("#39991A"))
        } else {
            holder.source.text = holder.source.context.getString(R.string.microsoft_team)
            holder.source.setTextColor(Color.parseColor("#39991A"))
        }

        holder.subjectName.text = ""
        holder.time.text = TextUtils.concat(
            TimeUtils.getAmPMString(model.session_time),
            "\n",
            "-",
            "\n",
            TimeUtils.getAmPMString(model.endtime)
        )


        holder.titleLayout.visibility = View.GONE

        if (isLive(
                model.session_date,
                model.session_time,
                model.session_date,
                model.endtime
            )
        ) {
            holder.expanded_menu.visibility = View.INVISIBLE
            holder.goLive.visibility = View.VISIBLE
            holder.goLive.setAllCaps(true)
            holder.goLive.setTextColor(Color.RED)
            holder.goLive.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            holder.goLive.text = context.getString(R.string.start_class)
            holder.goLive.setOnClickListener { view ->
                if (isDatePass(model.session_date, model.endtime)) {
                    notifyItemChanged(position)
                    ShowDialog(context)
                        .disPlayDialog(R.string.meeting_completed, false, false)

                } else {
                    onRecyclerView?.onClick(position, view)
                }
            }
        } else if (isDatePass(model.session_date, model.endtime)) {
            holder.expanded_menu.visibility = View.INVISIBLE
            holder.goLive.visibility = View.GONE
            holder.goLive.setTextColor(Color.BLUE)
            holder.goLive.text = holder.goLive.context.getString(R.string.attendance)


            transactions[position] = model
            holder.goLive.setOnClickListener { view ->
                onRecyclerView?.onLongClick(position, view)
            }
        } else {
            holder.goLive.visibility = View.GONE
            holder.expanded_menu.visibility = View.INVISIBLE
        }

        holder.titleLayout.visibility = View.GONE
        if (!model.title.equals("", ignoreCase = true) && !model.title.equals(
                "null",
                ignoreCase = true
            )
        ) {
            holder.titleLayout.visibility = View.VISIBLE
            holder.title.text = model.title
        }


    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun getItemViewType(position: Int): Int {

        if (transactions.size > 0) {
            val model = transactions[position]
            return when {
                model.viewType == 1 -> TRANSACTION_HISTORY
                model.viewType == 3 -> {
                    NO_TRANSACTION_HISTORY
                }
                else -> TRANSACTION_MONTH
            }
        } else {
            return -1
        }
    }

    companion object {

        private const val TRANSACTION_MONTH = 122
        private const val TRANSACTION_HISTORY = 222
        private const val NO_TRANSACTION_HISTORY = 223

        fun isDatePass(createdDate: String, createdTime: String): Boolean {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd, hh:mm a", Locale.ENGLISH)
            val strDate: Date? = try {
                dateFormat.parse("$createdDate, $createdTime")
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
            val currentCal = Calendar.getInstance()
            currentCal.time = strDate

            return currentCal.timeInMillis < System.currentTimeMillis()
        }
    }


    fun isDatePass(createdDate: String, createdTime: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd, HH:mm:ss", Locale.ENGLISH)
        val date: Date? = try {
            dateFormat.parse("$createdDate, $createdTime")
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
        val currentCal = Calendar.getInstance()
        currentCal.time = date

        return currentCal.timeInMillis < System.currentTimeMillis()
    }

    fun isLive(
        createdDate: String,
        createdTime: String,
        endDate: String,
        endTime: String
    ): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd, HH:mm:ss", Locale.ENGLISH)
        var strDate: Date? = null
        var endDateF: Date? = null
        try {
            strDate = dateFormat.parse("$createdDate, $createdTime")
            endDateF = dateFormat.parse("$endDate, $endTime")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val currentCal = Calendar.getInstance()
        currentCal.time = strDate
        val endDateCal = Calendar.getInstance()
        endDateCal.time = endDateF

        val startTime: Long = currentCal.timeInMillis - 15 * 60 * 1000
        val endTimeLong: Long = endDateCal.timeInMillis

        val currentTime = System.currentTimeMillis()

        return startTime < currentTime && currentTime < endTimeLong
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val viewType = holder.itemViewType
            when (viewType) {

                TRANSACTION_MONTH -> {
                    val monthHolder = holder as MonthViewHolder
                    val model = transactions[position]
                    setMonths(model, monthHolder)
                }

                TRANSACTION_HISTORY -> {
                    val transactionHolder = holder as TransactionViewHolder
                    val model = transactions[position]
                    setView(model, position, transactionHolder)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = when (viewType) {

            TRANSACTION_MONTH -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.transaction_date,
                    parent,
                    false
                )
                MonthViewHolder(view)
            }
            TRANSACTION_HISTORY -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.school_online_class_row,
                    parent,
                    false
                )
                TransactionViewHolder(view)
            }

            NO_TRANSACTION_HISTORY -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.no_attendance, parent, false)
                object : RecyclerView.ViewHolder(v) {

                }
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.no_attendance, parent, false)
                object : RecyclerView.ViewHolder(v) {

                }

            }
        }
        return itemView
    }

    private inner class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var date: SnapTextView = itemView.findViewById(R.id.month)

    }

    private inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val viewLine: View = itemView.findViewById(R.id.view)
        internal val titleLayout: LinearLayout = itemView.findViewById(R.id.titleLayout)
        internal val title: SnapTextView = itemView.findViewById(R.id.title)
        internal val cardView: CardView = itemView.findViewById(R.id.cardView)
        internal val teacherName: SnapTextView = itemView.findViewById(R.id.teacherName)
        internal val goLive: SnapTextView = itemView.findViewById(R.id.goLive)
        internal val subjectName: SnapTextView = itemView.findViewById(R.id.subjectName)
        internal val time: SnapTextView = itemView.findViewById(R.id.time)
        internal val source: SnapTextView = itemView.findViewById(R.id.source)
        internal val expanded_menu: ImageView = itemView.findViewById(R.id.expanded_menu)

    }

    fun setRoleIds(roleId: Int) {
        this.roleId = roleId
    }
}
