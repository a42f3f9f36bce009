/*
 * Runs when the check-icon animation on a just-posted row ends. It swaps the check icon for a
 * reset circular progress bar, flips the read area back into view, and labels the row pending or
 * posted. Halfway through the flip it turns the RecyclerView's change animations back on. The
 * holder, fragment and unsent info are captured at construction, so the listener acts on whatever
 * row that holder is bound to when the animation ends.
 */
package com.zalriren.snaphomework.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.TeacherUnsentInfo

class SuccessAnimListener(private val holder: SnapActivityAdapter.MyViewHolder, private val homeFragment: HomeFragment,
                          private val unsentInfo: TeacherUnsentInfo?): Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        holder.binding.checkIcon.clearAnimation()
        holder.binding.checkIcon.visibility = View.GONE
        holder.binding.circleProgressBar.progressDrawable = ContextCompat.getDrawable(homeFragment.mActivityContext, R.drawable.circle_progress_foreground)
        holder.binding.circleProgressBar.visibility = View.VISIBLE
        holder.binding.circleProgressBar.progress = 0
        // Rotating from 270 to 360 degrees turns the area from edge-on to face-on, which is the
        // second half of a flip.
        val animator = ObjectAnimator.ofFloat(holder.binding.readLay, "rotationY", 270f, 360f)
        animator.duration = 800
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            var isCalled = true
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                // Re-enable change animations once, halfway through the flip
                if(isCalled && (valueAnimator.currentPlayTime >= 400)) {
                    isCalled = false
                    val animator = (homeFragment.binding.mRecyclerView.itemAnimator as? SimpleItemAnimator)
                    animator?.supportsChangeAnimations = true
                }
            }
        })
        holder.binding.readcount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        holder.binding.readcount.visibility = View.VISIBLE
        // Type 14 shows pending and hides the percentage; any other type, and a null unsentInfo,
        // shows posted.
        if(unsentInfo?.activityType == 14) {
            holder.binding.readcount.setText(R.string.pending)
            holder.binding.percentage.typeface = CustomTypeFace.SourceSansPro_Bold
            holder.binding.percentage.visibility = View.GONE
        } else {
            holder.binding.readcount.setText(R.string.posted)
            holder.binding.percentage.typeface = CustomTypeFace.SourceSansPro_Bold
        }
    }

    override fun onAnimationStart(p0: Animator) {

    }

    override fun onAnimationCancel(p0: Animator) {

    }

    override fun onAnimationRepeat(p0: Animator) {

    }
}
