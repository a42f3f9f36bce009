/*
 * Shows a list of SportsFeeModel rows in a RecyclerView, each inflated from fee_month_sports_item
 * through data binding. onCreateViewHolder builds a ViewHolder whose init installs one touch
 * listener for that holder, and onBindViewHolder then pushes the model at each position into the
 * holder's binding. A press toggles the row's checkbox and passes the row's position to the
 * supplied OnRecyclerViewClickType.
 */
package com.zalriren.snaphomework.sportsfee.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FeeMonthSportsItemBinding
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel
import com.zalriren.snaphomework.utils.SnapLog

class MonthFeeAdapter(
    private val items: List<SportsFeeModel>,
    private val onClick: OnRecyclerViewClickType
) :
    RecyclerView.Adapter<MonthFeeAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: FeeMonthSportsItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.fee_month_sports_item, parent, false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: FeeMonthSportsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Touching a row toggles its check and reports the position; the event is not consumed
            binding.root.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    binding.checkBox.setChecked(!binding.checkBox.isChecked, true)
                    // The position is read when the touch happens rather than when the holder is
                    // created, so it follows recycling; it is NO_POSITION (-1) while the holder is
                    // not bound.
                    onClick.onClick(absoluteAdapterPosition, v)
                    SnapLog.print("adapterposition====" + absoluteAdapterPosition)
                }
                false
            }
        }

        fun bind(model: SportsFeeModel) {
            binding.sportsModel = model
            // Applying bindings at once instead of on the next frame keeps a recycled row from
            // briefly showing the previous item's values.
            binding.executePendingBindings()
        }
    }
}
