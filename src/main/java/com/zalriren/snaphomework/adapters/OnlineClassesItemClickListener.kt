/*
 * Forwards an online-classes row click to onRecyclerView while no action mode is active. It then
 * logs a RecommendedForYouClicked analytics event that carries the activity id.
 */
package com.zalriren.snaphomework.adapters

import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.utils.UserAnalyticData

class OnlineClassesItemClickListener(private val adapter: SnapActivityAdapter, private val holder: SnapActivityAdapter.OnlineClassesHolder) : SnapActivityAdapter.OnItemClickListener {
    override fun onItemClicked(log: ActivityLog?, position: Int, index: Int) {
        if (adapter.actionMode == null) {
            adapter.onRecyclerView.onItemClicked(log, holder.absoluteAdapterPosition, index)
            // Analytics errors are swallowed, and the click has already been forwarded, so a
            // failure here never undoes it.
            try {
                val bundle = UserAnalyticData.getInstance(adapter.mContext).eventParams
                // A null log is reported with activity id 1.
                bundle.putInt("activity_id", log?.id ?: 1)
                FirebaseAnalytics.getInstance(adapter.mContext).logEvent("RecommendedForYouClicked", bundle)
            } catch (e: Exception) {}
        }
    }
}
