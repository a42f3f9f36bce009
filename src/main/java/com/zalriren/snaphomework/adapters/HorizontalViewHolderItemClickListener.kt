/*
 * Forwards a horizontal row's click to the adapter's onRecyclerView only while no action mode is
 * active, reporting the holder's absoluteAdapterPosition instead of the position argument.
 */
package com.zalriren.snaphomework.adapters

import com.zalriren.snaphomework.models.ActivityLog

class HorizontalViewHolderItemClickListener(private val adapter: SnapActivityAdapter, private val holder: SnapActivityAdapter.HorizontalViewHolder) : SnapActivityAdapter.OnItemClickListener {
    override fun onItemClicked(log: ActivityLog?, position: Int, index: Int) {
        if (adapter.actionMode == null) {
            adapter.onRecyclerView.onItemClicked(log, holder.absoluteAdapterPosition, index)
        }
    }
}
