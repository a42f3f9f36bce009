/*
 * Lists SportsFeeModel rows with the sports_item layout and sends taps on each row's select view,
 * with the row's position, to the supplied OnRecyclerViewClickType. The listener is set once in
 * the holder's init and bind only swaps in the model, so a recycled holder keeps the same
 * listener.
 */
package com.zalriren.snaphomework.sportsfee.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.SportsItemBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel

class SportsItemAdapter(
    private val items: List<SportsFeeModel>,
    private val onClick: OnRecyclerViewClickType
) :
    RecyclerView.Adapter<SportsItemAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: SportsItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.sports_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: SportsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // adapterPosition is looked up at tap time rather than captured, so the index stays
            // right after recycling; it is NO_POSITION (-1) if the holder is no longer bound.
            binding.select.setOnClickListener { onClick.onClick(adapterPosition, it) }
        }

        fun bind(model: SportsFeeModel) {
            binding.sportsModel = model
            binding.executePendingBindings()
        }

    }
}
