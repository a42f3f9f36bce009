/*
 * Plays a video in one shared ExoPlayer that draws into a StyledPlayerView held only weakly, so
 * the player can be moved from one view to another. initialize either builds the player or moves
 * the existing one to the new view, then plays the path. A Vimeo page link is first turned into a
 * direct stream URL by the Vimeo client, and play gets that URL later from the callback. stop
 * saves the playback position and frees the player but keeps the view and last URL, so resume can
 * rebuild the player and seek back. release clears all of this state, and a listener is only
 * attached if addListener runs before the player is built.
 */
package com.zalriren.snaphomework.player

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.lang.ref.WeakReference
import java.util.Locale
import vimeo.Vimeo
import vimeo.VimeoCallback
import vimeo.VimeoVideo

object VideoManager {
    /**
     * Weak so this object does not keep the view or its activity alive; stop leaves it set so
     * resume can find the view again.
     */
    private var mPlayerViewReference: WeakReference<StyledPlayerView>? = null
    private var player: ExoPlayer? = null
    /**
     * Set by stop and read by play, which seeks to it only when the same URL is played again.
     */
    private var trackPosition = 0L
    private var eventListener: Player.Listener? = null
    /**
     * Last URL passed to play; it is empty after release, so the next play starts from the
     * beginning.
     */
    private var vPath = ""

    private fun getVimeoUrl(activity: Activity, vimeoPath: String) {
        Vimeo.cloud()
            .fetchVideo(vimeoPath, null, object : VimeoCallback {
                override fun onSuccess(video: VimeoVideo) {
                    // Pick the first available stream in order of preferred quality
                    var vimeoUrl: String?
                    vimeoUrl = video.streams["540p"]
                    if (vimeoUrl == null) {
                        vimeoUrl = video.streams["480p"]
                    }
                    if (vimeoUrl == null) {
                        vimeoUrl = video.streams["720p"]
                    }
                    if (vimeoUrl == null) {
                        vimeoUrl = video.streams["1080p"]
                    }
                    if (vimeoUrl == null) {
                        vimeoUrl = video.streams["360p"]
                    }
                    if (vimeoUrl == null) {
                        vimeoUrl = video.streams["240p"]
                    }
                    if (vimeoUrl == null) {
                        vimeoUrl = video.streams["4k"]
                    }
                    if (vimeoUrl == null) {
                        vimeoUrl = video.streams["2k"]
                    }
                    if (vimeoUrl != null) {
                        // Skipped when stop or release cleared the player while the fetch ran;
                        // play itself is posted to the UI thread.
                        if (player != null)activity.runOnUiThread {
                            play(vimeoUrl)
                        }
                    }
                }

                override fun onFailure(error: Throwable) {

                }
            })
    }
    @JvmStatic
    fun isVimeo(path: String): Boolean {
        return path.lowercase(Locale.ROOT).startsWith("https://vimeo.com") || path.lowercase(
            Locale.ROOT
        ).startsWith("http://vimeo.com") || path.lowercase(Locale.ROOT)
            .startsWith("http://www.vimeo.com") || path.lowercase(Locale.ROOT)
            .startsWith("https://www.vimeo.com")
    }
    internal fun play(url: String){
        mPlayerViewReference?.get()?.let {
            val currentContext: Context = it.context ?: return
            var preparePlayer = true
            // The second argument of setMediaSource is resetPosition, so false keeps the position
            // just set by seekTo.
            if (vPath == url) {
                preparePlayer = false
                player?.seekTo(trackPosition)
            }
            player?.setMediaSource(
                PlayerActivity.buildMediaSource(
                    currentContext,
                    Uri.parse(url)
                ), preparePlayer
            )
            player?.prepare()
            vPath = url
        }
    }
    fun addListener(listener: Player.Listener){
        eventListener = listener
    }
    /**
     * The cast needs the view's context to be an Activity when the path is a Vimeo link; any
     * exception is printed and this is still returned for chaining.
     */
    fun initialize(playerView: StyledPlayerView, path:String): VideoManager {
       try {
           player?.let {
               StyledPlayerView.switchTargetView(it, mPlayerViewReference?.get(), playerView)
               mPlayerViewReference = WeakReference(playerView)

           }?:run {
               mPlayerViewReference = WeakReference(playerView)
               val trackSelectorParameters: DefaultTrackSelector.Parameters =
                   DefaultTrackSelector.ParametersBuilder(playerView.context).build()
               val trackSelector = DefaultTrackSelector(playerView.context)
               trackSelector.setParameters(trackSelectorParameters)
               player = ExoPlayer.Builder(playerView.context).setTrackSelector(trackSelector).build()
               // Playback starts by itself once prepare finishes.
               player?.playWhenReady = true
               eventListener?.let {
                   player?.addListener(it)
               }
               playerView.setPlayer(player)
               playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
           }
           if (isVimeo(path) && vPath != path){
               getVimeoUrl(playerView.context as Activity, path)
           }else{
               play(path)
           }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return this
    }

    fun playWhenReady(): Boolean{
        return player?.playWhenReady ?: false
    }

    fun release(){
        trackPosition = 0L
        player?.release()
        player = null
        mPlayerViewReference = null
        vPath = ""
    }
    /**
     * After stop the player is null, so initialize builds a new one, and play seeks to
     * trackPosition because vPath still matches.
     */
    fun resume(){
        mPlayerViewReference?.get()?.let {
            initialize(it, vPath)
        }

    }

    fun stop(){
        player?.let {
            // A negative position is clamped to 0.
            trackPosition = Math.max(0, it.contentPosition)
        }
        player?.release()
        player = null
    }
}
