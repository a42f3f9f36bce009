/*
 * Animator listener that runs when a playlist show or hide animation ends. It hides the playlist
 * layout when the height it was given is non-zero and makes the playlist title clickable again.
 */
package com.zalriren.snaphomework.snapnotes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.zalriren.snaphomework.databinding.ActivityWlPlaylistBinding

internal class HideShowPlaylistAnimatorListener(
        private val height: Float,
        private val binding: ActivityWlPlaylistBinding
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (height != 0F)
            binding.playlistLay.visibility = View.INVISIBLE
        binding.rlPlaylistTitle.isClickable = true
    }
}
