/*
 * Shows a list of subject tags in a RecyclerView as a single-choice picker, using one of two row
 * layouts chosen by isOpenUser. Binding compares each row's tag id with selectedSubject to paint
 * the row active or inactive, and records the index of the matching row in selection. A tap on a
 * row that is not selected updates selectedSubject and rebinds the old and new rows so their
 * colours swap. It then forwards the click to the listener registered through onClickListener.
 */
package com.zalriren.snaphomework.adapters

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.databinding.ActivityGradeSubjectRowNewBinding
import com.zalriren.snaphomework.databinding.OdtGradeItemBinding
import com.zalriren.snaphomework.utils.UIUtil

class SubjectAdapter(
    val subjects: ArrayList<Tags>,

    ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter index of the highlighted row. It is -1 until a row is bound as selected or tapped,
     * and binding rewrites it whenever a row matches selectedSubject.
     */
    private var selection: Int = -1
    private var onClickListener: View.OnClickListener? = null
    /**
     * Picks the row layout in onCreateViewHolder, and onBindViewHolder casts holders by the same
     * flag, so it must have the same value when a holder is created and when it is bound.
     */
    var isOpenUser = false
    /**
     * Matched by id, not by reference, so a different Tags object with the same id still shows as
     * selected.
     */
    var selectedSubject: Tags? = null

    /**
     * Only one listener is kept, and a later call replaces it. It runs after the selection has
     * changed, never on a tap of the row that is already selected.
     */
    fun onClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isOpenUser) {
            val binding = OdtGradeItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ViewHolder(binding)
        } else {
            val binding = ActivityGradeSubjectRowNewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            SubHolder(binding)
        }

    }

    override fun getItemCount(): Int {
        return subjects.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val subject = subjects[holder.absoluteAdapterPosition]


        if (isOpenUser) {
            val binding = (holder as ViewHolder).binding
            binding.tvGrade.text = subject.name
            if (selectedSubject != null && selectedSubject!!.id == subject.id) {
                selection = position
                binding.tvGrade.setTextColor(Color.WHITE)
                binding.tvGrade.setBackgroundResource(R.drawable.tag_active_bg)
            } else {
                binding.tvGrade.setTextColor(Color.BLACK)
                binding.tvGrade.setBackgroundResource(R.drawable.tag_inactive_bg)
            }
            // Example: with row 2 selected, a tap on row 5 rebinds row 2, which no longer matches
            // selectedSubject and turns inactive. It then sets selection to 5 and rebinds row 5 as
            // active, and a second tap on row 5 does nothing.
            binding.root.setOnClickListener { v: View ->
                if (selection != position) {
                    UIUtil.clickAlpha(v)
                    selectedSubject = subject
                    if (selection < itemCount) notifyItemChanged(selection)
                    selection = position

                    notifyItemChanged(position)
                    if (onClickListener != null) onClickListener!!.onClick(v)
                }
            }

        } else {
            val binding = (holder as SubHolder).binding
            binding.gradename.text = subject.name

            if (selectedSubject != null && selectedSubject!!.id == subject.id) {
                selection = position
                binding.gradename.setTextColor(Color.WHITE)
                binding.card.setCardBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.blue
                    )
                )
            } else {
                binding.card.setCardBackgroundColor(Color.WHITE)
                binding.gradename.setTextColor(Color.BLACK)
            }
            // Same selection flow as the other layout, except that the card background is coloured
            // instead of the text background.
            binding.root.setOnClickListener { v: View ->
                if (selection != position) {
                    UIUtil.clickAlpha(v)
                    selectedSubject = subject
                    if (selection < itemCount) notifyItemChanged(selection)
                    selection = position

                    notifyItemChanged(position)
                    if (onClickListener != null) onClickListener!!.onClick(v)
                }
            }
        }

    }

    class ViewHolder(val binding: OdtGradeItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class SubHolder(val binding: ActivityGradeSubjectRowNewBinding) :
        RecyclerView.ViewHolder(binding.root)

}
