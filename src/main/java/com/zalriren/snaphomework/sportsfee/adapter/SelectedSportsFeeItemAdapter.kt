/*
 * Renders SportsFeeModel rows with the sports_item_selected_row layout: onCreateViewHolder
 * inflates a data-binding row for each holder, and onBindViewHolder hands that row the model at
 * its position.
 */
package com.zalriren.snaphomework.sportsfee.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.SportsItemSelectedRowBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel

class SelectedSportsFeeItemAdapter(
    private val items: List<SportsFeeModel>,
    private val onClick: OnRecyclerViewClickType
) :
    RecyclerView.Adapter<SelectedSportsFeeItemAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToParent lets RecyclerView add the view itself; attaching it
        // here as well would give the view a parent twice and fail.
        val binding: SportsItemSelectedRowBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.sports_item_selected_row, parent, false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: SportsItemSelectedRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: SportsFeeModel) {
            binding.sportsModel = model
            // Flushing bindings now stops a recycled row from showing stale data until the next
            // frame.
            binding.executePendingBindings()
        }

    }
}
