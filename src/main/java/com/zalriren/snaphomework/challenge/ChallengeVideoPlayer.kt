/*
 * Plays one video in a full-screen ExoPlayer view, with a fading overlay of user details and a
 * square card that can be moved between two corners. onCreate calls setPlayer, which builds the
 * media source and either restores the saved start state (auto-play flag, window, position, track
 * selector parameters) or resets it. initializePlayer then creates the player and seeks to that
 * state. The lifecycle callbacks create and release the player at different points depending on
 * SDK level, and releasePlayer and onSaveInstanceState record the current position so the next
 * initializePlayer resumes there. Taps on the video toggle the overlay, and taps on the card move
 * it and reload the video.
 */
package com.zalriren.snaphomework.challenge

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityChallengePlayerBinding
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.player.PlayerErrorMessageProvider
import java.io.File
import java.util.Locale

/**
 * Registered with the player view as its controller visibility listener, so the overlay is shown
 * and hidden together with the playback controls.
 */
class ChallengeVideoPlayer : BaseActivity(), StyledPlayerView.ControllerVisibilityListener {
    private lateinit var binding: ActivityChallengePlayerBinding
    private var player: ExoPlayer? = null
    /**
     * Set when playback reaches STATE_ENDED; releasePlayer then drops the stored position, and a
     * tap on the video builds the player again.
     */
    private var isEndedVideo = false
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Start state read by initializePlayer; startWindow equal to C.INDEX_UNSET means no seek is
     * done.
     */
    private var startAutoPlay = false
    private var startWindow = 0
    private var startPosition: Long = 0
    private var mediaSource: MediaSource? = null
    /**
     * True while the overlay is hidden by a tap on the video; the video's click listener flips it,
     * and reaching the end of playback sets it back to false.
     */
    private var isVideoTap = false

    /**
     * Only sets a flag on the root frame's existing LayoutTransition, so it relies on the layout
     * defining one; the card's layout change in setGui is then animated.
     */
    private fun animateLayoutChanges() {
        val layoutTransition: LayoutTransition = binding.rootFrame.layoutTransition
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept so the card's click listener in setGui can hand the same bundle to setPlayer later.
        this.savedInstanceState = savedInstanceState
        binding = ActivityChallengePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val url =
            "https://snapbeta.s3.ap-south-1.amazonaws.com/11-2018/challenge/240278_3_VID_20181128_181445.mp4"
        val thumbUrl =
            "https://snapbeta.s3.ap-south-1.amazonaws.com/11-2018/challenge/240278_3_VID_20181128_181445.mp4"
        // setPlayer must run before onStart, because initializePlayer reads the mediaSource and
        // trackSelectorParameters it fills in.
        setPlayer(savedInstanceState, url)
        setGui(thumbUrl)
    }

    private fun setPlayer(savedInstanceState: Bundle?, url: String?) {
        // A null or empty URL, or one shorter than 5 characters, shows a toast and leaves the
        // screen via onBackPressed.
        if (TextUtils.isEmpty(url) || url!!.length < 5) {
            showToast(R.string.file_does_not_exist)
            onBackPressed()
            return
        }
        // The lowercase prefix check makes both http and https URLs stream through Uri.parse;
        // anything else is treated as a local path and must exist as a file.
        if (url.toLowerCase(Locale.getDefault()).startsWith("http")) {
            val uri = Uri.parse(url)
            mediaSource = buildMediaSource(mActivity, uri)
        } else {
            val file = File(url)
            if (!file.exists()) {
                showToast(R.string.file_does_not_exist)
                onBackPressed()
                return
            }
            val uri = Uri.fromFile(file)
            mediaSource = buildMediaSource(mActivity, uri)
        }
        binding.playerView.setControllerVisibilityListener(this)
        binding.playerView.setErrorMessageProvider(PlayerErrorMessageProvider(this))
        binding.playerView.requestFocus()
        // Keys match those written in onSaveInstanceState; if a key is absent, the Bundle getters
        // return false, 0 and 0L.
        if (savedInstanceState != null) {
            // Saved as a bundle in onSaveInstanceState
            val trackSelectorParametersState = savedInstanceState.get("track_selector_parameters")
            if (trackSelectorParametersState is Bundle) {
                trackSelectorParameters =
                    DefaultTrackSelector.Parameters.CREATOR.fromBundle(trackSelectorParametersState)
            }
            startAutoPlay = savedInstanceState.getBoolean("auto_play")
            startWindow = savedInstanceState.getInt("window")
            startPosition = savedInstanceState.getLong("position")
        } else {
            // A fresh start uses default track parameters and a cleared position, so playback
            // starts automatically at the default position.
            trackSelectorParameters = DefaultTrackSelector.Parameters.Builder(this).build()
            clearStartPosition()
        }
    }

    private var savedInstanceState: Bundle? = null
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        }
    }

    public override fun onStart() {
        super.onStart()
        onVisibilityChanged(View.GONE)
        // On SDK 23 and lower, both onStart and onResume call initializePlayer; the second call
        // reuses the player but sets the media source, prepares and seeks again.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
        }
    }

    public override fun onPause() {
        super.onPause()
        // SDK 23 and lower release in onPause; newer levels keep playing until onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as for a cancelled request, is ignored; only the first result
        // decides between starting playback and finishing.
        if (grantResults.isEmpty()) {
            return
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer()
        } else {
            showToast(R.string.storage_permission_denied)
            finish()
        }
    }

    // Activity input
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The player view gets first chance at each key event, and the activity only handles keys
        // it did not consume.
        return binding.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    // User controls
    override fun onVisibilityChanged(visibility: Int) {
        // The overlay fades between 0.4 and 1 alpha over 150 ms, and its visibility is applied
        // only when the fade ends; the other views below switch at once.
        if (visibility == View.VISIBLE) {
            binding.layout.alpha = .4f
            binding.layout.animate().alpha(1f).setDuration(150).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.layout.visibility = visibility
                }
            }).start()
        } else {
            binding.layout.alpha = 1f
            binding.layout.animate().alpha(.4f).setDuration(150).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.layout.visibility = visibility
                }
            }).start()
        }
        binding.leftIcon.visibility = visibility
        binding.userImage.visibility = visibility
        binding.claps.visibility = visibility
        binding.description.visibility = visibility
        binding.userName.visibility = visibility
    }

    private fun initializePlayer() {
        if (player == null) {
            trackSelector = DefaultTrackSelector(this)
            // Relies on setPlayer having set trackSelectorParameters before the player is built.
            trackSelector?.setParameters(trackSelectorParameters!!)
            val mExoPlayer = ExoPlayer.Builder(mActivity).setTrackSelector(trackSelector!!).build()
            player = mExoPlayer
            mExoPlayer.addListener(PlayerEventListener())
            mExoPlayer.playWhenReady = startAutoPlay
            mExoPlayer.addAnalyticsListener(EventLogger())
            binding.playerView.player = player
            binding.playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        }
        // Reset on every call, including when an existing player is reused after playback ended.
        isEndedVideo = false
        if (mediaSource != null) {
            player?.setMediaSource(mediaSource!!)
            player?.prepare()
        }
        // For example, after a release at window 0 and 12000 ms this calls seekTo(0, 12000); after
        // clearStartPosition there is no seek and playback begins at the default position.
        if (startWindow != C.INDEX_UNSET) {
            player?.seekTo(startWindow, startPosition)
        }
    }

    private inner class PlayerEventListener : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, @Player.State playbackState: Int) {
            // At the end of playback the position is cleared, so a restart plays from the
            // beginning with auto-play, and the overlay is shown.
            if (playbackState == Player.STATE_ENDED) {
                isVideoTap = false
                isEndedVideo = true
                clearStartPosition()
                onVisibilityChanged(View.VISIBLE)
            }
        }

        override fun onPlayerError(e: PlaybackException) {
            // Behind the live window, the stored position is dropped and the player is prepared
            // again at the default position; other errors keep the current position for a later
            // resume.
            if (PlayerActivity.isBehindLiveWindow(e)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
        }

        override fun onPositionDiscontinuity(reason: Int) {
            // A position change while the player holds an error still records the position.
            if (player!!.playerError != null) {
                updateStartPosition()
            }
        }
    }

    private fun releasePlayer() {
        // Position and track parameters are read before release() because the player is discarded
        // afterwards; if playback had ended, the position is cleared so the next start is from the
        // beginning.
        if (player != null) {
            updateStartPosition()
            updateTrackSelectorParameters()
            if (isEndedVideo) {
                clearStartPosition()
            }
            player?.release()
            player = null
        }
    }

    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector?.parameters
        }
    }

    private fun updateStartPosition() {
        if (player != null) {
            startAutoPlay = player?.playWhenReady!!
            startWindow = player?.currentWindowIndex!!
            // contentPosition is clamped to 0 so a negative value is never stored as the start
            // position.
            startPosition = player?.contentPosition?.coerceAtLeast(0)!!
        }
    }

    private fun clearStartPosition() {
        // Together with INDEX_UNSET, TIME_UNSET makes initializePlayer skip seekTo, and auto-play
        // is turned on.
        startAutoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Refreshes state from the live player before writing it; if the player was already
        // released, the values saved by releasePlayer are written.
        updateTrackSelectorParameters()
        updateStartPosition()
        // Stored as a Bundle, which setPlayer reads back with get and a type check.
        outState.putParcelable("track_selector_parameters", trackSelectorParameters?.toBundle())
        outState.putBoolean("auto_play", startAutoPlay)
        outState.putInt("window", startWindow)
        outState.putLong("position", startPosition)
    }

    /**
     * True while the card is in its first position; each click on the card flips it.
     */
    private var isLoginUserVideo = false
    private fun setGui(imagePath: String) {
        setImage(imagePath)
        binding.view.setOnClickListener {
            // The first tap hides the overlay and, if the video had ended, starts it again; the
            // next tap shows the overlay.
            if (!isVideoTap) {
                isVideoTap = true
                onVisibilityChanged(View.GONE)
                if (isEndedVideo) initializePlayer()
            } else {
                isVideoTap = false
                onVisibilityChanged(View.VISIBLE)
            }
        }
        // The card is a square whose side comes from getSize(300), with margins from getSize(70)
        // on all four sides.
        val size = BaseActivity.size.getSize(300)
        val margineEqual = BaseActivity.size.getSize(70)
        binding.cardView.layoutParams.width = size
        binding.cardView.layoutParams.height = size
        isLoginUserVideo = true
        binding.cardView.setOnClickListener {
            animateLayoutChanges()
            // Each click moves the card to the other bottom corner and loads the video again
            // through setPlayer with the bundle kept from onCreate; on SDK 23 and lower the player
            // is released first and always rebuilt, while newer levels only initialize when no
            // player exists.
            if (isLoginUserVideo) {
                isLoginUserVideo = false
                val params = RelativeLayout.LayoutParams(size, size)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.setMargins(margineEqual, margineEqual, margineEqual, margineEqual)
                binding.cardView.layoutParams = params

                if (Util.SDK_INT <= 23) {
                    releasePlayer()
                }
                setPlayer(savedInstanceState, "https://snapbeta.s3.ap-south-1.amazonaws.com/11-2018/challenge/240278_3_VID_20181128_181445.mp4")
                if (Util.SDK_INT <= 23 || player == null) {
                    initializePlayer()
                }
                setLoginUserData()
            } else {
                isLoginUserVideo = true
                val params = RelativeLayout.LayoutParams(size, size)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.setMargins(margineEqual, margineEqual, margineEqual, margineEqual)
                binding.cardView.layoutParams = params

                if (Util.SDK_INT <= 23) {
                    releasePlayer()
                }
                setPlayer(savedInstanceState, "https://snapbeta.s3.ap-south-1.amazonaws.com/11-2018/challenge/240278_3_VID_20181128_181445.mp4")
                if (Util.SDK_INT <= 23 || player == null) {
                    initializePlayer()
                }
                setOtherUserData()
            }
        }
        binding.leftIcon.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setLoginUserData() {}
    private fun setOtherUserData() {}
    private fun setImage(imagePath: String) {
        // Glide loads the path as a bitmap into imageView.
        Glide.with(this).asBitmap().load(imagePath).into(binding.imageView)
    }

    private fun showToast(@StringRes messageId: Int) {
        // Resolves the string resource, then delegates to the String overload.
        showToast(getString(messageId))
    }

    private fun showToast(message: String) {
        // Uses the application context and a long duration.
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    fun buildMediaSource(mContext: Context, uri: Uri): MediaSource {
        // Delegates to PlayerActivity.buildMediaSource, so both screens build sources the same
        // way.
        return PlayerActivity.buildMediaSource(mContext, uri);
    }

}
