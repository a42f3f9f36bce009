/*
 * Plays a local file or an http(s) stream full screen in a VideoView, with a custom overlay of
 * play button, seek bar, elapsed and total time labels. onCreate restores a saved position, and
 * initViews wires every listener and starts playback; the prepared listener then fills in the
 * duration, buffering spinner and buffered progress. Showing the overlay starts two chains posted
 * on views: a 300 ms progress poll and a 5 second auto-hide check. onPause and onResume share
 * wasPlayingBeforePause and savedPosition so playback continues where it stopped.
 */
package com.zalriren.snaphomework.player

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.VideoView

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.admissionno.DisclaimerDialogFragment
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.utils.TimeUtils

import java.io.File

class VideoPlayer : BaseActivity(), View.OnClickListener {

    private lateinit var videoView: VideoView
    private lateinit var parentOptionLayout: FrameLayout
    private lateinit var optionLayout: RelativeLayout
    private lateinit var playButton: AppCompatImageView
    private lateinit var seekBar: SeekBar
    private lateinit var loadingBar: ProgressBar
    private lateinit var timeText: SnapTextView
    private lateinit var totalTimeText: SnapTextView

    /**
     * Set only when onPause finds the video playing; onResume clears it, so each pause leads to at
     * most one automatic restart.
     */
    private var wasPlayingBeforePause: Boolean = false
    /**
     * Playback position in milliseconds, filled from saved state in onCreate and by onPause, and
     * used by seekTo.
     */
    private var savedPosition: Int = 0
    /**
     * Time of the latest overlay interaction, compared against by the delayed check in
     * resetHideTimer.
     */
    private var lastInteractionTime: Long = System.currentTimeMillis()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        // The position is read before initViews, but the seek must wait until after it, because
        // videoView is only assigned there.
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt("position")
        }

        initViews()

        if (savedInstanceState != null) {
            videoView.seekTo(savedPosition)
        }

        // The tag icon appears only when a tags extra is passed; a tap dims it to 0.4 alpha, fades
        // it back over 150 ms and opens the tags dialog.
        if (intent.hasExtra("tags")) {
            val ivTag = findViewById<View>(R.id.ivTag)
            ivTag.visibility = View.VISIBLE
            ivTag.setOnClickListener { view ->
                view.alpha = .4f
                view.animate().alpha(1f).setDuration(150).start()
                ShowDialog(mActivity)
                    .showNotesPageTags(view, intent.getStringExtra("tags"), false, null)
            }
        }

        if (intent.getIntExtra("Type", 0) == 14) {
            // The disclaimer shows only for Type 14 and while the disclaimer count is not -1 (turned off).
            if (userInfo.disclaimerDialogCount > -1) {
                // Posted through a view so the dialog is shown 500 ms after creation rather than
                // during onCreate.
                totalTimeText.postDelayed({
                    DisclaimerDialogFragment.newInstance().show(
                        supportFragmentManager,
                        DisclaimerDialogFragment::class.java.name
                    )
                }, 500)
            }
        }
    }


    /**
     * Updates the seek bar and elapsed label 300 ms later, and reschedules itself only while the
     * video plays and the overlay is visible, so polling stops once either is false. A position
     * past the duration is clamped to it and ends the chain.
     */
    private fun updateProgress() {
        seekBar.postDelayed({
            when {
                videoView.currentPosition > videoView.duration -> seekBar.progress =
                    videoView.duration
                else -> {
                    seekBar.progress = (videoView.currentPosition)
                    timeText.text = TimeUtils.formatTime(videoView.currentPosition.toLong())

                    if (videoView.isPlaying && optionLayout.visibility == View.VISIBLE) {
                        updateProgress()
                    }
                }
            }
        }, 300)

    }

    private fun updatePlayIcon() {
        playButton.setImageResource(
            if (videoView.isPlaying) R.drawable.ic_pause_audio
            else R.drawable.ic_play_audio
        )
    }

    /**
     * Hiding also sets a translucent black background on the overlay; showing refreshes the icon,
     * arms the hide timer and starts progress polling.
     */
    private fun toggleOptions() {
        if (optionLayout.visibility == View.VISIBLE) {
            optionLayout.visibility = View.GONE
            optionLayout.setBackgroundColor(Color.parseColor("#66000000"))
            updatePlayIcon()
        } else {
            updatePlayIcon()
            optionLayout.visibility = View.VISIBLE
            resetHideTimer()
            updateProgress()
        }
    }

    /**
     * Every call records the time and posts a check 5000 ms ahead. A check hides the overlay only
     * if more than 5000 ms passed since the latest interaction, so with taps at 0 and 3000 ms the
     * check at about 5000 ms sees a gap of about 2000 ms and leaves the overlay alone.
     */
    private fun resetHideTimer() {
        lastInteractionTime = System.currentTimeMillis()
        optionLayout.postDelayed({
            val diff = System.currentTimeMillis() - lastInteractionTime
            if (diff > 5000) {
                optionLayout.visibility = View.GONE
            }
        }, 5000)
    }

    private fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<ImageView>(R.id.leftIcon).setOnClickListener(this)
        videoView = findViewById(R.id.mVideoView)
        parentOptionLayout = findViewById(R.id.flParentOption)
        optionLayout = findViewById(R.id.flOption)
        playButton = findViewById(R.id.ivPlay)
        timeText = findViewById(R.id.tvTime)
        totalTimeText = findViewById(R.id.tvTotalTime)
        loadingBar = findViewById(R.id.pbLoading)
        seekBar = findViewById(R.id.mSeekBar)

        parentOptionLayout.setOnClickListener(this)
        playButton.setOnClickListener(this)

        // Raises music volume to half the maximum if it is lower, using integer division: with a
        // maximum of 15 the floor is 7, so a volume of 5 becomes 7. Flag 0 changes the volume
        // without showing system UI.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < streamMaxVolume / 2) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume / 2, 0)
        }

        // The PATH extra is required; the non-null assertion throws if it is missing.
        val path = intent.getStringExtra("PATH")!!
        // The lowercased "http" prefix also matches https; anything else is treated as a
        // filesystem path.
        if (path.toLowerCase().startsWith("http")) {
            videoView.setVideoPath(path)
        } else {
            videoView.setVideoURI(Uri.fromFile(File(path)))
        }

        videoView.setMediaController(null)
        videoView.setZOrderMediaOverlay(false)
        videoView.setZOrderOnTop(false)
        videoView.setKeepScreenOn(true)
        videoView.requestFocus()
        videoView.start()

        // The seek bar maximum is the duration in milliseconds, so progress values map directly to
        // seekTo positions.
        videoView.setOnPreparedListener {
            loadingBar.visibility = View.GONE
            seekBar.max = it.duration
            totalTimeText.text = TimeUtils.formatTime(it.duration.toLong())

            // Returning true marks the buffering start and end events as handled, toggling the
            // spinner; other events fall through.
            it.setOnInfoListener { mp, what, extra ->
                when (what) {
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        loadingBar.visibility = View.VISIBLE
                        true
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        loadingBar.visibility = View.GONE
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            it.setOnBufferingUpdateListener { _, percent ->
                seekBar.secondaryProgress = percent
            }
        }

        // On completion the overlay is toggled, which also switches the icon to play.
        videoView.setOnCompletionListener {
            toggleOptions()
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by updateProgress also calls this listener, with fromUser false;
                // the check keeps those updates from seeking back into the video.
                if (fromUser) {
                    videoView.seekTo(progress)
                    resetHideTimer()
                    updateProgress()
                    // A user seek always resumes playback, even from pause.
                    if (!videoView.isPlaying) videoView.start()
                    updatePlayIcon()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.leftIcon -> onBackPressed()
            R.id.flParentOption -> toggleOptions()
            R.id.ivPlay -> {
                resetHideTimer()
                if (videoView.isPlaying) {
                    videoView.pause()
                    playButton.setImageResource(R.drawable.ic_play_audio)
                } else {
                    playButton.setImageResource(R.drawable.ic_pause_audio)
                    // After completion the position equals the duration, so play rewinds to 0 and
                    // resets the label before starting.
                    if (videoView.currentPosition == videoView.duration) {
                        videoView.seekTo(0)
                        timeText.text = "00:00"
                    }
                    updateProgress()
                    videoView.start()
                }
            }
        }
    }

    /**
     * Stops the player before the activity is torn down.
     */
    override fun onDestroy() {
        videoView.stopPlayback()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // A video already paused by the user is left alone, so onResume does not restart it.
        if (videoView.isPlaying) {
            savedPosition = videoView.currentPosition
            playButton.setImageResource(R.drawable.ic_play_audio)
            wasPlayingBeforePause = true
            videoView.pause()
            optionLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (wasPlayingBeforePause) {
            wasPlayingBeforePause = false
            // The spinner stays up until the prepared or buffering-end callback hides it.
            loadingBar.visibility = View.VISIBLE
            videoView.seekTo(savedPosition)
            videoView.start()
            playButton.setImageResource(R.drawable.ic_pause_audio)
        }

    }

    /**
     * Both overloads store the current position under "position", the key onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putInt("position", videoView.currentPosition)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", videoView.currentPosition)
    }


}
