/*
 * Hides a video item's preview image, overlay layer and indicator once the player is ready and set
 * to play, and shows them again for any other playback state.
 */
package com.zalriren.snaphomework.workshop

import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.player.VideoManager

class PlaybackPreviewListener(private val itemView: View) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        var visibility = View.VISIBLE
        // Both conditions are needed, so a player that is ready but paused leaves the preview
        // covering the video.
        if (VideoManager.playWhenReady() && state == Player.STATE_READY) {
            visibility = View.GONE
        }
        itemView.findViewById<ImageView>(R.id.ivPreview).visibility = visibility
        itemView.findViewById<View>(R.id.transLayer).visibility = visibility
        itemView.findViewById<ImageView>(R.id.indicate).visibility = visibility
    }
}
