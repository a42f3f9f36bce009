/*
 * Hides the preview image, overlay layer and indicator once playback is ready and VideoManager
 * wants to play, and shows them again on any other playback state.
 */
package com.zalriren.snaphomework.user_activity

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.player.VideoManager

class LCDetailsScreenPlayerListener(private val itemView: View) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        // Both must hold: a player that is ready but paused keeps the overlays visible.
        val playWhenReady = VideoManager.playWhenReady() && state == Player.STATE_READY
        val vis = if (playWhenReady) GONE else VISIBLE
        itemView.findViewById<ImageView>(R.id.ivPreview).visibility = vis
        itemView.findViewById<View>(R.id.transLayer).visibility = vis
        itemView.findViewById<ImageView>(R.id.indicate).visibility = vis
    }
}
