/*
 * Lists students in a RecyclerView so each can be marked present, absent or on leave. updateData
 * replaces the adapter's own copy of the list, and each bind shows the student's current mark in
 * three radio buttons. Each of the three buttons passes a label and the bound student to the
 * single listener set through addOnItemClickListener. indexOf gives a caller the row position of a
 * student in that copy.
 */
package com.zalriren.snaphomework.attendance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.attendance.model.StudentData
import com.zalriren.snaphomework.databinding.ItemAttendanceRowBinding
import com.zalriren.snaphomework.utils.UIUtil

internal class StudentAttendanceAdapter :
    RecyclerView.Adapter<StudentAttendanceAdapter.AttendanceViewHolder>() {

    private val dataList: ArrayList<StudentData> = ArrayList()
    /**
     * Only one listener is held; a later call replaces it, and clicks do nothing while it is null.
     */
    private var onItemClickListener: AttendanceOnItemClickListener? = null

    fun addOnItemClickListener(onItemClickListener: AttendanceOnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Data-class equality is used, so a student matches when all its fields are equal, not only
     * the same object; -1 means not found.
     */
    fun indexOf(student: StudentData) : Int{
        return dataList.indexOf(student)
    }
    fun updateData(dataList : ArrayList<StudentData>) {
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
        return AttendanceViewHolder(ItemAttendanceRowBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    internal inner class AttendanceViewHolder(private val _binding: ItemAttendanceRowBinding) : RecyclerView.ViewHolder(_binding.root) {

        fun bindView(student: StudentData) {
            _binding.tvName.text = student.sname.toString()
            _binding.tvRollNumber.text = student.admission_no.toString()
            // All three are cleared first because holders are reused, so no check is left over
            // from the student the row showed before.
            _binding.radio1.isChecked = false
            _binding.radio2.isChecked = false
            _binding.radio3.isChecked = false
            if("L".equals(student.attendance, ignoreCase = true)){
                // "L" : Leave
                _binding.radio3.isChecked = true
            }
            else if ("A".equals(student.attendance, ignoreCase = true)) {
                // "A" : Absent
                _binding.radio2.isChecked = true
            }else {
                // anything else : Present
                _binding.radio1.isChecked = true
            }

            // Listeners are set again on every bind so each button reports the student now bound;
            // the labels sent are full words, not the one-letter codes read above.
            _binding.btnAbsent.setOnClickListener {
                UIUtil.clickAlpha(it)
                onItemClickListener?.onItemClicked("Absent",student)
            }

            _binding.btnPresent.setOnClickListener {
                UIUtil.clickAlpha(it)
                onItemClickListener?.onItemClicked("Present",student)
            }

            _binding.btnLeave.setOnClickListener {
                UIUtil.clickAlpha(it)
                onItemClickListener?.onItemClicked("Leave",student)
            }
        }
    }
}
