/*
 * Shows two videos side by side as thumbnails: a local recording and a server video. Tapping
 * either one plays it in an ExoPlayer view that slides across the screen. The post button uploads
 * the local file and then switches the screen to a posted state with a sharing dialog. Fields such
 * as postedVideo, isEndedVideo, mediaSource and the start-position trio are shared between click
 * handlers, animation callbacks and lifecycle methods. setPlayer must run before initializePlayer,
 * because setPlayer supplies the media source and track parameters that initializePlayer
 * dereferences.
 */
package com.zalriren.snaphomework.challenge

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.C.INDEX_UNSET
import com.google.android.exoplayer2.C.TIME_UNSET
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.challenge.model.CategoryChallengeModel
import com.zalriren.snaphomework.databinding.ActivityChallengeAcceptedBinding
import com.zalriren.snaphomework.workshop.WorkShopSharingDialog as SWLSharingDialog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.player.PlayerErrorMessageProvider
import com.zalriren.snaphomework.utils.SnapLog

import java.io.File
import java.util.Locale
import kotlin.math.max

class ChallengeAccepted : BaseActivity(), StyledPlayerView.ControllerVisibilityListener {

    /**
     * Set true when a thumbnail is tapped and the player slides in. Cleared when playback reaches
     * STATE_ENDED or back is pressed while the player shows. startAnim reads it to pick a
     * direction, and onBackPressed reads it to decide between closing the player and leaving the
     * screen.
     */
    private var isEndedVideo: Boolean = false
    /**
     * Comes from the "path" extra, or from the "thumb" extra of result 103. When it does not start
     * with http, onBackPressed deletes this file.
     */
    private var localPath = ""
    /**
     * Comes from the "ONLY_VIDEO" extra; it is shown in binding.image and played when that image
     * is tapped.
     */
    private var serverPath = ""
    private var msg = ""
    /**
     * Set only by setPostedVideo. Once true, thumbnail taps are ignored, the post button opens the
     * sharing dialog, and back returns RESULT_OK.
     */
    private var postedVideo: Boolean = false
    private var player: ExoPlayer? = null
    /**
     * startAutoPlay, startWindow and startPosition form the resume point. updateStartPosition
     * copies them from the player, clearStartPosition resets them, and setPlayer restores them
     * from saved state.
     */
    private var startAutoPlay = false
    private var startWindow = 0
    private var startPosition: Long = 0
    /**
     * Must be non-null before initializePlayer runs; setPlayer always assigns it unless the saved
     * bundle lacks the key.
     */
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var playerView: StyledPlayerView? = null
    private lateinit var binding: ActivityChallengeAcceptedBinding
    /**
     * Kept so the thumbnail click handlers can pass it to setPlayer long after onCreate.
     */
    private var savedInstanceState: Bundle? = null
    private var category: CategoryChallengeModel? = null

    /**
     * Setting startWindow to INDEX_UNSET makes initializePlayer skip its seek, so playback starts
     * at the default position and autoplays.
     */
    private fun clearStartPosition() {
        startAutoPlay = true
        startWindow = INDEX_UNSET
        startPosition = TIME_UNSET
    }

    /**
     * Builds the player only on the first call and reuses it afterwards. The media source is set
     * and prepared on every call, so a second tap replaces the playing video with the newly chosen
     * one. A null trackSelectorParameters or playerView throws here, which is why setPlayer goes
     * first.
     */
    private fun initializePlayer() {
        if (player == null) {
            trackSelector = DefaultTrackSelector(this)
            trackSelector!!.setParameters(trackSelectorParameters!!)
            player = ExoPlayer.Builder(mActivity)
                .setTrackSelector(trackSelector!!)
                .build()
            player!!.addListener(PlayerEventListener())
            player!!.playWhenReady = startAutoPlay
            player!!.addAnalyticsListener(EventLogger())
            playerView!!.player = player
            playerView!!.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        }
        if (startWindow != INDEX_UNSET) {
            player!!.seekTo(startWindow, startPosition)
        }
        if (mediaSource != null) {
            player?.setMediaSource(mediaSource!!)
            player?.prepare()
        }
    }

    /**
     * The player view gets the first chance at every key event; the activity handles the event
     * only if the view did not consume it.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return playerView!!.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun onActivityResultCallback(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        // A result for request 103 carrying a "thumb" extra replaces localPath and its thumbnail,
        // then moves the screen into the posted state.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                localPath = data!!.getStringExtra("thumb").toString()
                Glide.with(this)
                    .asBitmap()
                    .apply(
                        RequestOptions()
                            .override(resources.displayMetrics.widthPixels / 2, resources.displayMetrics.heightPixels)
                            .optionalCenterCrop(),
                    )
                    .load(localPath)
                    .into(binding.placeHolder)

                setPostedVideo()
            }
        }
    }

    /**
     * Back works in two stages. While the player is showing, it only stops playback and slides the
     * player out, because isEndedVideo is cleared before startAnim(4). Otherwise it cleans up and
     * closes the screen.
     */
    override fun onBackPressed() {
        if (isEndedVideo) {
            playerView?.player?.stop()
            isEndedVideo = false
            startAnim(4)
            return
        }
        // The http prefix check is case-insensitive, so URLs are never treated as files; only an
        // existing local file is deleted.
        if (!localPath.lowercase(Locale.getDefault()).startsWith("http")) {
            val file = File(localPath)
            if (file.exists()) {
                file.delete()
            }
        }
        if (postedVideo) {
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
        super.onBackPressed()

        // Runs after super.onBackPressed so the slide-out transition applies to the finishing
        // activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * Portrait keeps the video at full width and landscape keeps it at full height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for the thumbnail taps, which call setPlayer later.
        this.savedInstanceState = savedInstanceState
        binding = ActivityChallengeAcceptedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        playerView = binding.playerView
        setGui()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reads the intent extras, fills the header text and three images, and wires every click
     * handler. A missing string extra becomes the text "null" through toString(); setPlayer later
     * rejects that because its four characters are below the five-character minimum.
     */
    private fun setGui() {
        category = intent.getParcelableExtra("CATEGORYNAME")
        val t = SpannableString(category?.catgory_name)
        t.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.blue_007AFF)),
            0,
            t.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // Produces "posted in <category>" with only the category name colored blue.
        binding.description.text = TextUtils.concat("posted in ", t)
        localPath = intent.getStringExtra("path").toString()
        serverPath = intent.getStringExtra("ONLY_VIDEO").toString()
        msg = intent.getStringExtra("message").toString()
        // The days view stays hidden until setPostedVideo reveals it.
        binding.days.visibility = View.GONE
        // Both video thumbnails are decoded at half the screen width because they sit side by
        // side.
        Glide.with(this)
            .asBitmap()
            .apply(
                RequestOptions()
                    .override(resources.displayMetrics.widthPixels / 2, resources.displayMetrics.heightPixels)
                    .optionalCenterCrop(),
            )
            .load(localPath)
            .into(binding.placeHolder)
        Glide.with(this)
            .asBitmap()
            .apply(
                RequestOptions()
                    .override(resources.displayMetrics.widthPixels / 2, resources.displayMetrics.heightPixels)
                    .optionalCenterCrop(),
            )
            .load(serverPath)
            .into(binding.image)
        Glide.with(this)
            .asBitmap()
            .apply(
                RequestOptions()
                    .optionalCenterCrop(),
            )
            .load(userInfo.getProfilePicThumb())
            .into(binding.rightImage)
        // Plays the local video. setPlayer may call onBackPressed on a bad path, and the
        // isFinishing check stops the handler when that closed the screen.
        binding.placeHolder.setOnClickListener {
            if (postedVideo) {
                return@setOnClickListener
            }
            setPlayer(savedInstanceState, localPath)
            if (isFinishing) {
                return@setOnClickListener
            }
            isEndedVideo = true
            // The player starts at half the screen width anchored right of view3; startAnim(2)
            // then grows it to full width.
            playerView!!.layoutParams.width = resources.displayMetrics.widthPixels / 2
            val layoutParams = playerView!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.view3)
            playerView!!.layoutParams = layoutParams
            startAnim(2)
            initializePlayer()
        }
        // Same flow for the server video, but the player is anchored left of view3 and animated
        // with type 1.
        binding.image.setOnClickListener {
            if (postedVideo) {
                return@setOnClickListener
            }
            setPlayer(savedInstanceState, serverPath)
            if (isFinishing) {
                return@setOnClickListener
            }
            isEndedVideo = true
            playerView!!.layoutParams.width = resources.displayMetrics.widthPixels / 2
            val layoutParams = playerView!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.view3)
            playerView!!.layoutParams = layoutParams
            startAnim(1)
            initializePlayer()
        }
        // Before posting, this button uploads. After posting, it opens a sharing dialog that
        // dismisses itself on its own click.
        binding.postChallenge.setOnClickListener {
            if (postedVideo) {
                val swlSharingDialog = SWLSharingDialog()
                swlSharingDialog.show(supportFragmentManager, SWLSharingDialog::class.java.name)
                swlSharingDialog.setOnClickListener {
                    swlSharingDialog.dismiss()
                }
                return@setOnClickListener
            }
            uploadVideo()
        }
        binding.leftIcon.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Validates the path, builds mediaSource from it, and sets up the resume state that
     * initializePlayer will use.
     */
    private fun setPlayer(
        savedInstanceState: Bundle?,
        path: String,
    ) {
        var filePath = ""
        // An empty path or one shorter than five characters counts as missing; the user sees a
        // toast and back is triggered.
        if (TextUtils.isEmpty(path) || path.length < 5) {
            showToast(R.string.file_does_not_exist)
            onBackPressed()
            return
        }

        // A path starting with http, in any case, is streamed from its URL. Any other path must
        // exist on disk.
        if (path.lowercase(Locale.getDefault()).startsWith("http")) {
            filePath = path
            val uri = Uri.parse(filePath)
            mediaSource = buildMediaSource(mActivity, uri)
        } else {
            filePath = path
            val file = File(filePath)
            if (file.exists()) {
                val uri = Uri.fromFile(file)
                mediaSource = buildMediaSource(mActivity, uri)
            } else {
                showToast(R.string.file_does_not_exist)
                onBackPressed()
                return
            }
        }

        // The view stays hidden here; the end listener in startAnim makes it visible once the
        // slide finishes.
        playerView!!.visibility = View.GONE
        playerView!!.setControllerVisibilityListener(this)
        playerView!!.setErrorMessageProvider(PlayerErrorMessageProvider(this))
        playerView!!.requestFocus()
        // Reads the same keys onSaveInstanceState writes. Every tap re-reads the creation bundle,
        // so each replay after a restore starts from the saved point.
        if (savedInstanceState != null) {
            // onSaveInstanceState stores the parameters as a Bundle
            savedInstanceState.get("track_selector_parameters")?.let {
                trackSelectorParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(it as Bundle)
            }
            startAutoPlay = savedInstanceState.getBoolean("auto_play")
            startWindow = savedInstanceState.getInt("window")
            startPosition = savedInstanceState.getLong("position")
        } else {
            // Without saved state, each tap gets default track parameters and a cleared start
            // position, so the video plays from the start.
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(this).build()
            clearStartPosition()
        }
    }

    /**
     * Switches the UI to its posted state: it hides the side images, shows days, restyles the post
     * button as a green share button and rewrites the description. Called after result 103 and
     * after a successful upload.
     */
    private fun setPostedVideo() {
        postedVideo = true

        binding.leftImage.visibility = View.GONE
        binding.rightImage.visibility = View.GONE

        binding.postChallenge.alpha = 1f
        binding.days.visibility = View.VISIBLE
        val layoutParams = binding.postChallenge.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, size.getSize(400), 0, 0)
        binding.postChallenge.setBackgroundResource(R.drawable.button_green_button_rounded)
        binding.postChallenge.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null,
        )
        binding.postChallenge.layoutParams = layoutParams
        binding.postChallenge.text = getString(R.string.share_this_challengeo)
        val catName = SpannableString(category?.catgory_name)
        val count = SpannableString("Claps")
        // "Claps" is drawn 1.5 times larger in white, above the "posted in <category>" line.
        count.setSpan(RelativeSizeSpan(1.5f), 0, count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        count.setSpan(ForegroundColorSpan(Color.WHITE), 0, count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        catName.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.blue_007AFF)),
            0,
            catName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.description.text = TextUtils.concat(count, "\n", "posted in ", catName)
    }

    private fun showToast(messageId: Int) {
        showToast(getString(messageId))
    }

    /**
     * Animates the player width over 500 ms. Opening always grows it from half to full screen
     * width, and closing (isEndedVideo false, any type other than 2) shrinks it from full to half
     * width.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun startAnim(type: Int) {
        val isViewGone = binding.view3.visibility == View.GONE
        var start = 0f
        var end: Float
        // Opening: type 2 runs the value from w/2 to 0, and the other types run it from w/2 to w.
        if (isEndedVideo) {
            start = (resources.displayMetrics.widthPixels / 2).toFloat()
            if (type == 2) {
                end = 0f
            } else {
                end = resources.displayMetrics.widthPixels.toFloat()
            }
        } else {
            if (type == 2) {
                start = 0f
                end = (resources.displayMetrics.widthPixels / 2).toFloat()
            } else {
                start = resources.displayMetrics.widthPixels.toFloat()
                end = (resources.displayMetrics.widthPixels / 2).toFloat()
            }
        }
        val anim = ValueAnimator.ofFloat(start, end)
        anim.addUpdateListener {
            val value = it.animatedValue as Float
            SnapLog.print("value1`=======$value")
            // Type 2 inverts the value into a width. On a 1080 px screen, the value goes 540 to 0
            // and the width goes 1080 minus 540 = 540 up to 1080, matching type 1's direct 540 to
            // 1080.
            if (type == 2) {
                val s1 = resources.displayMetrics.widthPixels - value.toInt()
                playerView!!.layoutParams.width = s1
            } else {
                playerView!!.layoutParams.width = value.toInt()
            }
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            // isEndedVideo is read when the animation ends, not when it starts. Opening hides
            // view3 and shows the player; closing shows view3 and makes the player invisible.
            override fun onAnimationEnd(animation: Animator) {
                if (!isEndedVideo) {
                    binding.view3.visibility = View.VISIBLE
                    playerView?.visibility = View.INVISIBLE
                } else {
                    binding.view3.visibility = View.GONE
                    playerView?.visibility = View.VISIBLE
                }
            }
        })
        anim.interpolator = LinearInterpolator()
        anim.duration = 500
        anim.start()
    }

    /**
     * contentPosition is clamped at 0 so a negative position is never stored and later used to
     * seek.
     */
    private fun updateStartPosition() {
        if (player != null) {
            startAutoPlay = player!!.playWhenReady
            startWindow = player!!.currentWindowIndex
            startPosition = max(0L, player!!.contentPosition)
        }
    }

    /**
     * Captures the selector's current parameters so they survive a player release or an instance
     * save.
     */
    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    /**
     * Dims the button, shows the loader and uploads the file named by the "path" extra, which is
     * not necessarily the current localPath.
     */
    private fun uploadVideo() {
        disableEvents()
        binding.postChallenge.text = getString(R.string.posting)
        binding.postChallenge.alpha = .5f
        binding.postChallenge.setCompoundDrawables(null, null, null, null)
        val file = File(intent.getStringExtra("path"))
        binding.loader.visibility = View.VISIBLE
        // The loader is hidden and events re-enabled in both outcomes. Failure restores the
        // button's text, arrow and full opacity; success switches to the posted state.
        ApiRequest.uploadChallengeVideoIntoS3(this, file) { isSuccess, videoPath ->
            binding.loader.visibility = View.GONE
            enableEvents()
            if (!isSuccess) {
                binding.postChallenge.text = getString(R.string.postChallenge)
                binding.postChallenge.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_arrow_next),
                    null,
                )
                binding.view.isClickable = true
                binding.postChallenge.alpha = 1f
            } else {
                setPostedVideo()
                SnapLog.print(videoPath)
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun onVisibilityChanged(visibility: Int) {}

    /**
     * Release happens in onPause on SDK 23 and below and in onStop above it, so each API level
     * releases exactly once per background transition.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array is ignored. Otherwise only the first entry decides whether
        // playback starts or the screen closes.
        if (grantResults.size == 0) {
            return
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer()
        } else {
            showToast(R.string.storage_permission_denied)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Refreshes the track parameters and position from the live player before writing them. The
     * keys match those read in setPlayer, and the parameters go in as a Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        updateTrackSelectorParameters()
        updateStartPosition()
        outState.putParcelable("track_selector_parameters", trackSelectorParameters?.toBundle())
        outState.putBoolean("auto_play", startAutoPlay)
        outState.putInt("window", startWindow)
        outState.putLong("position", startPosition)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    /**
     * Snapshots the position and parameters, then drops the player. If the player is still showing
     * (isEndedVideo true), the snapshot is reset so the next initializePlayer starts over with
     * autoplay.
     */
    private fun releasePlayer() {
        if (player != null) {
            updateStartPosition()
            updateTrackSelectorParameters()
            if (isEndedVideo) {
                clearStartPosition()
            }
            player!!.release()
            player = null
        }
    }

    /**
     * Assigned by setPlayer and consumed by initializePlayer; it stays null until the first valid
     * tap.
     */
    private var mediaSource: MediaSource? = null

    /**
     * Delegates to PlayerActivity.buildMediaSource for both http URIs and file URIs.
     */
    fun buildMediaSource(
        mContext: Context,
        uri: Uri,
    ): MediaSource {
        return PlayerActivity.buildMediaSource(mContext, uri)
    }

    private inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // When playback finishes, the player slides out and the start position resets, so the
            // next tap plays from the beginning.
            if (playbackState == Player.STATE_ENDED) {
                isEndedVideo = false
                startAnim(4)
                clearStartPosition()
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // The position is recorded only when the discontinuity comes with a player error.
            if (player!!.playerError != null) {
                updateStartPosition()
            }
        }

        override fun onPlayerError(e: PlaybackException) {
            // A behind-live-window error restarts from the default position by re-preparing the
            // same mediaSource. Any other error keeps the current position.
            if (isBehindLiveWindow(e)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
        }

        private fun isBehindLiveWindow(e: PlaybackException): Boolean {
            // Any errorCode other than 0 returns false at once. Only for 0 is the cause chain
            // walked, looking for a BehindLiveWindowException at any depth.
            if (e.errorCode != 0) {
                return false
            }
            var cause = e.cause
            while (cause != null) {
                if (cause is BehindLiveWindowException) {
                    return true
                }
                cause = cause.cause
            }
            return false
        }
    }
}
