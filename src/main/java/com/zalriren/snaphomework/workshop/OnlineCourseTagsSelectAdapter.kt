/*
 * Shows a row of tag chips where exactly one can be selected. A tap marks the tapped tag selected
 * and clears all the others in the shared list. It then rebinds every row and tells the optional
 * listener the position and view. The adapter keeps the caller's list, so the caller sees the
 * selection changes. When isLearningCentre is set, each chip gets a minimum width.
 */
package com.zalriren.snaphomework.workshop

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

class OnlineCourseTagsSelectAdapter(tagList: ArrayList<Tags>, val isLearningCentre: Boolean = false) : RecyclerView.Adapter<OnlineCourseTagsSelectAdapter.ViewHolder>() {
    /**
     * The same list object the caller passed in. isSelected changes are made directly on it.
     */
    private var mTags: ArrayList<Tags> = tagList
    private var onItemClickListener: OnRecyclerView? = null

    fun setOnItemClickListener(onItemClickListener: OnRecyclerView?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return mTags.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = mTags[position]
        holder.tvGrade.text = tag.name
        // The colours and background come only from isSelected, so a rebind after a tap shows the
        // new state.
        if (tag.isSelected) {
            holder.tvGrade.setTextColor(Color.WHITE)
            holder.itemView.setBackgroundResource(R.drawable.tag_active_bg)
        } else {
            holder.tvGrade.setTextColor(ContextCompat.getColor(holder.tvGrade.context, R.color.gray_333))
            holder.itemView.setBackgroundResource(R.drawable.month_inactive_bg)
        }

        // position is captured at bind time. notifyDataSetChanged rebinds every row, which
        // refreshes the captured positions.
        holder.itemView.setOnClickListener {
            mTags[position].isSelected = !mTags[position].isSelected
            // After this loop only the tapped index is selected. Tapping an already selected tag
            // keeps it selected.
            for (index in 0 until mTags.size) {
                mTags[index].isSelected = position == index
            }
            notifyDataSetChanged()
            // The listener is told after the list and the views have been updated.
            if (onItemClickListener != null) {
                onItemClickListener!!.onClick(position, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.course_tag_row, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvGrade: TextView = itemView.findViewById(R.id.tvGrade)

        init {
            if (isLearningCentre) {
                tvGrade.minWidth = tvGrade.resources.getDimensionPixelSize(R.dimen.size_50)
                // Sets both the TextView's own minimum width and View's minimum width, each to
                // size_50.
                tvGrade.setMinimumWidth(tvGrade.resources.getDimensionPixelSize(R.dimen.size_50))

            }
        }
    }
}
