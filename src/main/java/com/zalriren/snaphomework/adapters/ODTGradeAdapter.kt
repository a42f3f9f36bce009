/*
 * Shows grades as tags with at most one selected at a time. The selection is held as both a
 * position and a Grade. Binding compares grade_id with the stored Grade to choose the active or
 * inactive style. A tap updates both fields, redraws the old and new rows, and forwards the click
 * to the listener set through onClickListener.
 */
package com.zalriren.snaphomework.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.OdtGradeItemBinding
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.utils.UIUtil

import java.util.ArrayList

class ODTGradeAdapter(val gradeList: ArrayList<Grade>) :
    RecyclerView.Adapter<ODTGradeAdapter.ViewHolder>() {
    /**
     * -1 means nothing is selected yet, so the first tap has no earlier row to refresh.
     */
    private var selectedPos: Int = -1
    private var selectedGrade: Grade? = null

    private var onClickListener: View.OnClickListener? = null

    override fun getItemCount(): Int {
        return gradeList.size
    }

    /**
     * Optional. Without a listener, a tap still changes the selection but notifies nothing.
     */
    fun onClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val grade = gradeList[holder.bindingAdapterPosition]
        holder.view.tvGrade.text = grade.grade_name.trim()
        val grade1 = selectedGrade
        // Highlighting matches on grade_id, so any entries sharing the selected id all show as
        // active.
        if (grade1 != null && grade1.grade_id == grade.grade_id) {
            holder.view.tvGrade.setTextColor(Color.WHITE)
            holder.view.tvGrade.setBackgroundResource(R.drawable.tag_active_bg)
        } else {
            holder.view.tvGrade.setTextColor(Color.BLACK)
            holder.view.tvGrade.setBackgroundResource(R.drawable.tag_inactive_bg)
        }

        // Tapping the row already selected does nothing. The comparison uses i from bind time. For
        // example, with row 2 selected, tapping row 5 stores its grade, refreshes rows 2 and 5,
        // then sets selectedPos to 5.
        holder.view.root.setOnClickListener { view: View? ->
            if (selectedPos != i) {
                UIUtil.clickAlpha(view)
                this.selectedGrade = grade
                if (selectedPos > -1) {
                    notifyItemChanged(selectedPos)
                }
                notifyItemChanged(i)
                selectedPos = i
                onClickListener?.onClick(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            OdtGradeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val view: OdtGradeItemBinding) : RecyclerView.ViewHolder(view.root)

}
