/*
 * Shows a waiting screen that steps through four loading messages, one every seven seconds, and
 * swaps the icon at each step with a shrink-and-grow animation. onViewCreated sizes the progress
 * bar and schedules the first step on a main-thread Handler, and the runnable reschedules itself
 * until the fourth message. Each step and each animation end first checks isDestroyed, isRemoving
 * and isDetached, so callbacks that fire after the view is gone do nothing.
 */
package com.zalriren.snaphomework.calltoexpert

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FragmentSubscriberLoaderBinding
import com.zalriren.snaphomework.utils.UIUtil

class SubscriberLoader : Fragment() {

    /**
     * Uses the main looper, so the runnable and its binding updates run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val drawbles =
        arrayListOf<Int>(
            R.drawable.ic_odt_1, R.drawable.ic_odt_2, R.drawable.ic_odt_3, R.drawable.ic_odt_4,
            R.drawable.ic_odt_5
        )
    /**
     * Step counter that also indexes drawbles, so steps 1 to 4 show drawbles[1] through
     * drawbles[4].
     */
    var pos = 0
    private lateinit var binding : FragmentSubscriberLoaderBinding
    /**
     * Set in onDestroyView so delayed callbacks still queued on the handler see that the view is
     * gone before touching binding.
     */
    private var isDestroyed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubscriberLoaderBinding.inflate(inflater, container, false);
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isDestroyed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the progress bar square, the size_120 plus size_5 dimensions on each side.
        val w = (resources.getDimensionPixelSize(R.dimen.size_120) +
                resources.getDimensionPixelSize(R.dimen.size_5))
        binding.pbBar.layoutParams.width = w
        binding.pbBar.layoutParams.height = w
        binding.ivImageBg.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray_e5e5e5))
        handler.postDelayed(runnable, 7000);
    }

    val runnable = object : Runnable {
        override fun run() {
            if(isDestroyed){
                return;
            }
            if(isRemoving || isDetached){
                return
            }
            // Once pos passes 4, the else branch returns without animating or rescheduling.
            pos++
            if (pos == 1) {
                binding.tvLoading.setText(R.string.this_might_take)
            } else if (pos == 2) {
                binding.tvLoading.setText(R.string.seting_up_connections)
            } else if (pos == 3) {
                binding.tvLoading.setText(R.string.setting_up_workshop_notification)
            } else if (pos == 4) {
                binding.tvLoading.setText(R.string.all_most_done)
            } else {
                return;
            }

            // The icon shrinks to zero over 300 ms, its image changes when that ends, then it
            // grows back over another 300 ms.
            binding.ivImage.animate().scaleX(0f).scaleY(0f).setInterpolator(LinearInterpolator())
                .setDuration(300)
                .setListener(object : UIUtil.SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        if(isDestroyed){
                            return;
                        }
                        if(isRemoving || isDetached){
                            return
                        }
                        binding.ivImage.setImageResource(drawbles[pos])
                        binding.ivImage.animate().scaleX(1f).scaleY(1f)
                            .setInterpolator(LinearInterpolator()).setDuration(300).start()
                    }
                }).start()

            // Reschedules only for pos 1 to 3, so the run at pos 4 is the last one.
            if (pos < 4) {
                handler.postDelayed(this, 7000);
            }

        }
    }

}
