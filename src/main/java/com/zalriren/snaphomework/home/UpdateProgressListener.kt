/*
 * Finishes the removal of a posted row. When the first animation ends, the row is reset to full
 * alpha and scale but made invisible, and the moving label fades and collapses after a five-second
 * delay. Then the entry is looked up again by activity id and removed from the list given to the
 * adapter.
 */
package com.zalriren.snaphomework.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.models.ActivityLog

class UpdateProgressListener(private val holder: RecyclerView.ViewHolder, private val homeFragment: HomeFragment,
                             private val activityId: Int, private val data: ArrayList<ActivityLog>): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (holder as SnapActivityAdapter.MyViewHolder).binding.row.alpha = 1f
        holder.binding.row.scaleY = 1f
        holder.binding.row.visibility = View.INVISIBLE
        holder.binding.tvMoving.animate()
            .alpha(0f)
            .scaleY(0f)
            .setStartDelay(5000)
            .setInterpolator(LinearInterpolator())
            .setDuration(1000).setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The position is fetched again because the list may have shifted during the
                    // six seconds of animation; a result outside the list's bounds removes
                    // nothing.
                    val currPos = homeFragment.getPostingActivityPosition(activityId)
                    if(currPos in 0..data.size - 1) {
                        data.removeAt(currPos)
                        homeFragment.mActivityAdapter.setData(data)
                    }
                }
            })
            .start()
    }
}
