/*
 * Shows a list of attendance records in a RecyclerView. updateData replaces the adapter's own copy
 * of the list and redraws every row. Each view holder shows the reason, rewrites the date from
 * year-month-day into day and English month name, and picks an icon from the attendance code. The
 * two date formats are shared by all rows of the adapter.
 */
package com.zalriren.snaphomework.attendance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.attendance.model.Attendance
import com.zalriren.snaphomework.databinding.AttendanceItemRowBinding
import java.text.SimpleDateFormat
import java.util.Locale

internal class AttendanceAdapter : RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder>() {

    private val dataList: ArrayList<Attendance> = ArrayList()

    /**
     * sdf reads the stored day string and sdf1 writes the day number with the full month name; the
     * English locale keeps month names the same on every device.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val sdf1 = SimpleDateFormat("dd MMMM", Locale.ENGLISH)

    /**
     * Items are copied into the adapter's own list, so later edits to the caller's list do not
     * show until updateData is called again.
     */
    fun updateData(dataList : ArrayList<Attendance>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: AttendanceViewHolder, position: Int) {
        holder.bindView(dataList[position])

    }

    override fun getItemCount(): Int {
        return this.dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceViewHolder {
        return AttendanceViewHolder(AttendanceItemRowBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    internal inner class AttendanceViewHolder(private val _binding: AttendanceItemRowBinding) : RecyclerView.ViewHolder(_binding.root) {

        fun bindView(attendance: Attendance) {
            _binding.tvReason.text = attendance.reason ?: ""

            // A null or unparseable date throws inside parse, and the icon line after it is then
            // skipped as well.
            try{
                _binding.tvDate.text = sdf1.format(sdf.parse(attendance.date))
                _binding.ivIcon.setImageResource(getIcon(attendance.attendance))

            }catch (e : Exception){

            }

        }

        /**
         * Matching ignores case, so "h" and "H" both give the holiday icon; any other value, null
         * included, gives the absent icon.
         */
        fun getIcon(s : String?) : Int{
            return if("H".equals(s, ignoreCase = true)){
                R.drawable.drawable_holiday
            }else if("L".equals(s, ignoreCase = true)){
                R.drawable.drawable_leave
            }else{
                R.drawable.drawable_absent
            }
        }

    }
}
