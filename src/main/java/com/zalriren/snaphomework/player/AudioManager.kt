/*
 * Plays one audio item at a time through a single shared MediaPlayer and keeps a play button, seek
 * bar, loading label and time label in step with it. initialize stores weakly held views and the
 * path, then bindViews builds the player, wires its listeners and starts asynchronous preparation;
 * the controls stay disabled until the prepared callback fires. The play button's tag holds the
 * resume position in milliseconds. Pause, completion and user seeks write it, and changeStatus
 * reads it back when starting. release stops and frees the player and clears the path and every
 * view reference.
 */
package com.zalriren.snaphomework.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.hasLocalContentUri
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Registered as the seek bar's change listener so that user drags seek the player.
 */
object AudioManager : SeekBar.OnSeekBarChangeListener {
    /**
     * Views are held weakly so the singleton does not keep a closed screen alive, and every access
     * goes through get() with null checks.
     */
    private var mutablePlay: WeakReference<ImageView>? = null
    private var mutableProgress: WeakReference<SeekBar>? = null
    private var mutableLoading: WeakReference<SnapTextView>? = null
    private var mutableTime: WeakReference<SnapTextView>? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Holds either a content URI string or a path or URL that is passed straight to MediaPlayer.
     */
    private var filePath = ""

    private fun bindViews() {
        // Tag 0 makes the first play start from the beginning, and the play button and seek bar
        // stay inert until preparation finishes.
        mutablePlay?.get()?.tag = 0
        mutablePlay?.get()?.isClickable = false
        mutableProgress?.get()?.isFocusableInTouchMode = false
        mutableProgress?.get()?.progress = 0
        mediaPlayer = MediaPlayer()
        try {
            // Raise the music stream to at least half of its maximum volume
            val audioManager =
                mutableProgress?.get()?.context!!.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
            val currentVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC)
            // With a maximum of 15, integer division gives 7, so a current volume of 5 is raised
            // to 7 while 10 is left alone; flag 0 shows no volume UI.
            val prefVolume = maxVolume / 2
            if (currentVolume < prefVolume) {
                audioManager.setStreamVolume(
                    android.media.AudioManager.STREAM_MUSIC,
                    prefVolume, 0
                )
            }
            // A content URI needs a Context to resolve through the content resolver, while any
            // other string uses the plain string overload.
            if (hasLocalContentUri(filePath))
                mediaPlayer?.setDataSource(
                    mutableProgress!!.get()!!.context.applicationContext,
                    Uri.parse(filePath)
                )
            else
                mediaPlayer?.setDataSource(filePath)
            // The task runs later on the main thread, so the listeners attached below in this same
            // call are in place before preparation can report back.
            mutableLoading?.get()?.postDelayed({
                mediaPlayer?.prepareAsync()
            }, 50)
            mediaPlayer?.setOnPreparedListener {
                mutableLoading?.get()?.visibility = View.GONE
                // The seek bar range equals the duration in milliseconds, so progress values map
                // directly onto seekTo positions.
                mutableProgress?.get()?.max = it.duration
                mutablePlay?.get()?.isClickable = true
                mutableProgress?.get()?.isFocusableInTouchMode = true
                updateTime(it)
            }
            mutablePlay?.get()?.setOnClickListener {
                mediaPlayer?.let { player -> changeStatus(player.isPlaying) }
            }
            mediaPlayer?.setOnBufferingUpdateListener { _, percent ->
                mutableProgress?.get()?.secondaryProgress = percent
            }
            // Only the extra code is inspected. A timeout or an IO error shows a toast and returns
            // true to mark it handled, and any other code returns false, which makes MediaPlayer
            // call the completion listener.
            mediaPlayer?.setOnErrorListener { _, _, extra ->
                val loadingView = mutableLoading?.get() ?: return@setOnErrorListener false
                when (extra) {
                    MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                        Toast.makeText(
                            loadingView.context,
                            "Please check your internet connection",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnErrorListener true
                    }
                    MediaPlayer.MEDIA_ERROR_IO -> {
                        Toast.makeText(
                            loadingView.context,
                            "Audio can't play",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnErrorListener true
                    }
                }
                false
            }
            mediaPlayer?.setOnCompletionListener {
                // Resetting the tag to 0 makes the next play restart from the beginning.
                mutablePlay?.get()?.tag = 0
                mutableProgress?.get()?.let { pro -> pro.progress = pro.max }
                mutablePlay?.get()?.setImageResource(R.drawable.play_audio)
            }
        } catch (e: IOException) {
            // If setDataSource fails, the player is never prepared, so the controls stay disabled.
            e.printStackTrace()
        }
        mutableProgress?.get()?.setOnSeekBarChangeListener(this)
    }

    /**
     * When passed true, it pauses and stores the position in the tag. When passed false, it
     * starts, seeks to the stored position and begins polling. Both are ignored while the loading
     * label is still visible.
     */
    private fun changeStatus(playing: Boolean) {
        mediaPlayer?.let {
            if (mutableLoading?.get() == null || mutableLoading?.get()?.visibility != View.VISIBLE) {
                if (playing) {
                    it.pause()
                    mutablePlay?.get()?.tag = it.currentPosition
                    mutablePlay?.get()?.setImageResource(R.drawable.play_audio)
                } else {
                    it.start()
                    // Every writer of the tag stores an Int position in milliseconds.
                    val sec = mutablePlay?.get()?.tag as Int
                    it.seekTo(sec)
                    mutableProgress?.get()?.progress = sec
                    mutablePlay?.get()?.setImageResource(R.drawable.pause_audio)
                    updateSeekBar()
                }
            }
        }
    }

    /**
     * Reschedules itself every 500 ms while playing, updating the label and progress. The loop
     * ends once playback pauses or stops, or once progress reaches the duration, which pins the
     * bar to its end.
     */
    private fun updateSeekBar() {
        try {
            mutableProgress?.get()?.let {
                it.postDelayed({
                    if (mediaPlayer?.isPlaying == true) {
                        if (it.progress < mediaPlayer!!.duration) {
                            updateTime(mediaPlayer!!)
                            mutableProgress?.get()?.progress = mediaPlayer!!.currentPosition
                            updateSeekBar()
                        } else {
                            //complete
                            mutableProgress?.get()?.progress = mediaPlayer!!.duration
                        }
                    }
                }, 500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateTime(it: MediaPlayer) {
        // Shows "position/duration", with both millisecond values formatted by TimeUtils.
        mutableTime?.get()?.text =
            TimeUtils.getVideoDuration(it.currentPosition.toLong()) + "/" + TimeUtils.getVideoDuration(it.duration.toLong())
    }

    fun initialize(
        sbProgress: SeekBar,
        tvTime: SnapTextView,
        tvLoading: SnapTextView,
        ivPlay: ImageView,
        path: String
    ) {
        filePath = path
        mutableProgress = WeakReference(sbProgress)
        mutableTime = WeakReference(tvTime)
        mutableLoading = WeakReference(tvLoading)
        mutablePlay = WeakReference(ivPlay)
        bindViews()
    }

    /**
     * Only user drags act, and only after preparation. For example, dragging to 30000 on a paused
     * player seeks to 30000, stores 30000 in the tag, then changeStatus(false) starts playback and
     * seeks there again.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser && (mutableLoading?.get() == null || mutableLoading?.get()?.visibility != View.VISIBLE)) {
            val mediaPly = mediaPlayer
            if (mediaPly != null) {
                val timeS = progress
                mediaPly.seekTo(timeS)
                mutablePlay?.get()?.tag = timeS
                if (!mediaPly.isPlaying) {
                    changeStatus(false)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Acts only when playing, so a second call cannot overwrite the stored position.
     */
    fun pause() {
        mediaPlayer?.let {
            if (it.isPlaying)
                changeStatus(true)
        }
    }

    /**
     * Acts only when not already playing.
     */
    fun play() {
        mediaPlayer?.let {
            if (!it.isPlaying)
                changeStatus(false)
        }
    }

    fun release() {
        if (mediaPlayer?.isPlaying == true)
            mediaPlayer?.stop()
        mediaPlayer?.release()
        // Nulling the player also ends any pending seek-bar poll, because its isPlaying check no
        // longer returns true.
        mediaPlayer = null
        filePath = ""
        mutableProgress = null
        mutablePlay = null
        mutableTime = null
        mutableLoading = null
    }
}
