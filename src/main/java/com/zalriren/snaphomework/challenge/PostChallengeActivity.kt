/*
 * Shows a challenge video as a thumbnail, plays it with ExoPlayer when the user taps, and uploads
 * the file when the user posts. onCreate first runs setGui, which reads the category and loads the
 * thumbnail. It then runs setPlayer, which checks the "path" extra, builds the media source and
 * restores any saved playback state. The fields startAutoPlay, startWindow and startPosition hold
 * the resume point: updateStartPosition copies it from the live player, clearStartPosition resets
 * it, and releasePlayer and onSaveInstanceState keep it so initializePlayer can seek back after
 * the player is rebuilt. With the "clapChallenge" extra the video starts at once and its end opens
 * InviteChallenger; otherwise posting uploads the file.
 */
package com.zalriren.snaphomework.challenge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.challenge.model.CategoryChallengeModel
import com.zalriren.snaphomework.databinding.ActivityPostChallengeBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.player.PlayerErrorMessageProvider
import com.zalriren.snaphomework.utils.SnapLog

import java.io.File
import java.util.Locale
import kotlin.math.max

/**
 * Owns the player between initializePlayer and releasePlayer, and keeps it set to null whenever it
 * has been released.
 */
class PostChallengeActivity : BaseActivity() {
    private var binding: ActivityPostChallengeBinding? = null
    /**
     * startWindow equal to C.INDEX_UNSET means no seek is done. startPosition is never negative
     * when it is copied from the player.
     */
    private var startAutoPlay = false
    private var startWindow = 0
    private var startPosition: Long = 0

    // Activity extra
    private var category: CategoryChallengeModel? = null

    // For player
    private var player: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var mediaSource: MediaSource? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var path: String? = null
    /**
     * isVideoTap decides whether a thumbnail tap starts or stops playback. isEndedVideo marks that
     * the end was reached, so the next tap rebuilds from the start and release drops the position.
     * challengeRecived is set only in onCreate.
     */
    private var isVideoTap = false
    private var isEndedVideo = false
    private var challengeRecived = false

    private inner class PlayerEventListener : Player.Listener {
        /**
         * On STATE_ENDED, a received challenge passes the path, duration, category, message and
         * clap flag on to InviteChallenger, then finishes. Otherwise the flags and position are
         * reset so the next tap replays from the beginning, and the dim background comes back.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                if (challengeRecived) {
                    val intent = Intent(this@PostChallengeActivity, InviteChallenger::class.java)
                    intent.putExtra("thumb", path)
                    intent.putExtra("duration", player?.duration)
                    intent.putExtra("CATEGORYNAME", category)
                    intent.putExtra("message", getIntent().getStringExtra("message"))
                    intent.putExtra("clapChallenge", true)
                    startActivity(intent)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    finish()
                } else {
                    isVideoTap = false
                    isEndedVideo = true
                    clearStartPosition()
                    binding!!.relativeLayout.setBackgroundColor(ContextCompat.getColor(this@PostChallengeActivity, R.color.profile_bg_transparent))
                }
            }
        }

        /**
         * If the error is behind the live window, clearing the position leaves startWindow unset,
         * so initializePlayer skips the seek and prepares again from the default position. Any
         * other error only records where playback stopped.
         */
        override fun onPlayerError(e: PlaybackException) {
            if (PlayerActivity.isBehindLiveWindow(e)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
        }

        /**
         * Records the position only while an error is pending on the player.
         */
        override fun onPositionDiscontinuity(reason: Int) {
            if (player!!.playerError != null) {
                updateStartPosition()
            }
        }
    }

    private fun setGui() {
        category = intent.getParcelableExtra("CATEGORYNAME")
        // Builds text such as "posted in Dance", with only the category name coloured blue.
        val spannableString = SpannableString(category?.catgory_name)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.blue_007AFF)), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding!!.categoryTxt.text = TextUtils.concat("posted in ", spannableString)
        SnapLog.print(intent.getStringExtra("path"))
        // Loads the thumbnail from the same path, scaled to the screen's pixel size and
        // centre-cropped.
        Glide.with(this).asBitmap().apply(RequestOptions().override(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels).optionalCenterCrop())
                .load(intent.getStringExtra("path")).into(binding!!.image)

        // The first tap makes the background clear and shows the player view. The second tap stops
        // the player attached to the view and dims the background again. Stopping keeps the player
        // instance, so the next tap takes the existing-player branch below.
        binding!!.image.setOnClickListener {
            if (!isVideoTap) {
                isVideoTap = true
                binding!!.relativeLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
                binding!!.playerView.visibility = View.VISIBLE
                if (Util.SDK_INT > 23) {
                    if (player != null) {
                        // An ended video goes through initializePlayer, which resets isEndedVideo,
                        // seeks only when a position is stored, and prepares again.
                        if (isEndedVideo) {
                            initializePlayer()
                            return@setOnClickListener
                        }
                        isEndedVideo = false
                        val haveStartPosition = startWindow != C.INDEX_UNSET
                        if (haveStartPosition) {
                            player!!.seekTo(startWindow, startPosition)
                        }

                        if (mediaSource != null) {
                            // resetPosition is true only when no position is stored, so for
                            // example a stored window 0 at 4200 ms resumes there.
                            player?.prepare(mediaSource!!, !haveStartPosition, false)
                        }
                    } else {
                        initializePlayer()
                    }
                } else {
                    initializePlayer()
                }
            } else {
                binding!!.playerView.player?.stop()
                isVideoTap = false
                binding!!.relativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.profile_bg_transparent))
            }
        }

        binding!!.leftIcon.setOnClickListener { onBackPressed() }

        binding!!.postChallenge.setOnClickListener {
            postVideoToS3(it)
        }
    }

    /**
     * setGui must run before setPlayer, because setPlayer can leave early through onBackPressed.
     * mediaSource stays null when the path is rejected, so the clap branch is skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostChallengeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setGui()
        setPlayer(savedInstanceState)
        // A received challenge plays at once with the thumbnail and post button hidden, so the
        // end-of-video listener is the only way forward.
        if (intent.hasExtra("clapChallenge") && mediaSource != null) {
            challengeRecived = true
            initializePlayer()
            binding!!.image.visibility = View.GONE
            binding!!.playerView.visibility = View.VISIBLE
            binding!!.postChallenge.visibility = View.GONE
            binding!!.relativeLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        }
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onResume() {
        super.onResume()
        // The "play" extra autoplays on every resume. Above API 23, onStop has released the
        // player, so this rebuilds it and seeks to the stored position.
        if (intent.hasExtra("play")) {
            isVideoTap = true
            binding!!.relativeLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
            binding!!.playerView.visibility = View.VISIBLE
            initializePlayer()
        }
    }

    public override fun onPause() {
        super.onPause()
        // Up to API 23 the player is released in onPause, and above it in onStop. releasePlayer
        // keeps the resume point either way.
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

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Takes the current values from the live player before writing them. setPlayer reads these
     * same keys back.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        updateTrackSelectorParameters()
        updateStartPosition()
        outState.putParcelable("track_selector_parameters", trackSelectorParameters?.toBundle())
        outState.putBoolean("auto_play", startAutoPlay)
        outState.putInt("window", startWindow)
        outState.putLong("position", startPosition)
    }

    // Activity input
    private fun setPlayer(savedInstanceState: Bundle?) {
        val message = intent.getStringExtra("message")
        binding!!.headertxt.typeface = CustomTypeFace.SourceSansPro_Regular
        binding!!.headertxt.text = message
        // An empty path, or one shorter than five characters, shows a toast and goes back. For
        // example, "a.mp4" has five characters and passes.
        path = intent.getStringExtra("path")
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.file_does_not_exist)
            onBackPressed()
            return
        } else {
            if (path!!.length < 5) {
                showToast(R.string.file_does_not_exist)
                onBackPressed()
                return
            }
        }
        // A path that begins with "http" in any case is streamed from its URI. Any other path must
        // exist as a local file.
        if (path!!.lowercase(Locale.getDefault()).startsWith("http")) {
            val uri = Uri.parse(path)
            mediaSource = buildMediaSource(mActivity, uri)
        } else {
            val file = File(path)
            if (!file.exists()) {
                showToast(R.string.file_does_not_exist)
                onBackPressed()
                return
            }
            val uri = Uri.fromFile(file)
            mediaSource = buildMediaSource(mActivity, uri)
        }
        // The player view stays hidden until a tap, the "play" extra or the clap flag shows it.
        binding!!.playerView.visibility = View.GONE
        binding!!.playerView.setErrorMessageProvider(PlayerErrorMessageProvider(this))
        binding!!.playerView.requestFocus()
        if (savedInstanceState != null) {
            // The parameters are saved as a bundle in onSaveInstanceState
            val trackSelectorParametersBundle = savedInstanceState.getBundle("track_selector_parameters")
            if (trackSelectorParametersBundle != null) {
                trackSelectorParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(trackSelectorParametersBundle)
            }
            startAutoPlay = savedInstanceState.getBoolean("auto_play")
            startWindow = savedInstanceState.getInt("window")
            startPosition = savedInstanceState.getLong("position")
        } else {
            // On a fresh start, autoplay is on and no window is set, so the first initializePlayer
            // plays from the beginning.
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(this).build()
            clearStartPosition()
        }
    }

    // Activity methods
    private fun initializePlayer() {
        // Builds the player lazily with the saved track selection parameters and media source.
        // Both are set by setPlayer, which must have completed.
        if (player == null) {
            trackSelector = DefaultTrackSelector(mActivity)
            trackSelector!!.parameters = trackSelectorParameters!!
            player = ExoPlayer.Builder(mActivity)
                    .setTrackSelector(trackSelector!!)
                    .build()
            player!!.setMediaSource(mediaSource!!)
            player!!.addListener(PlayerEventListener())
            player!!.playWhenReady = startAutoPlay
            player!!.addAnalyticsListener(EventLogger())
            binding!!.playerView.player = player
            binding!!.playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        }
        // Every call clears the ended flag, seeks when a position is stored and prepares again,
        // whether the player is new or reused.
        isEndedVideo = false
        val haveStartPosition = startWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player!!.seekTo(startWindow, startPosition)
        }
        if (mediaSource != null) {
            player?.prepare()
        }
    }

    fun buildMediaSource(mContext: Context, uri: Uri): MediaSource {
        return PlayerActivity.buildMediaSource(mContext, uri)
    }

    /**
     * Saves the position and track parameters before release. An ended video drops its position so
     * the next start begins at zero. Setting player to null makes initializePlayer build a new
     * one.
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

    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    /**
     * Clamps the content position at zero, so a reading of -20 is stored as 0.
     */
    private fun updateStartPosition() {
        if (player != null) {
            startAutoPlay = player!!.playWhenReady
            startWindow = player!!.currentWindowIndex
            startPosition = max(0L, player!!.contentPosition)
        }
    }

    /**
     * Resets to autoplay from the default position, with no seek.
     */
    private fun clearStartPosition() {
        startAutoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    private fun showToast(messageId: Int) {
        showToast(getString(messageId))
    }

    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Deletes the recorded local file only when it is neither remote nor opened with "play". For
     * example, a path under storage is removed but an "https" path is kept. The activity then ends
     * with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (path != null && !path!!.lowercase(Locale.getDefault()).startsWith("http") && !intent.hasExtra("play")) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }

        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            // Landscape keeps the video's height fixed and portrait keeps its width fixed.
            Configuration.ORIENTATION_LANDSCAPE -> binding!!.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            Configuration.ORIENTATION_PORTRAIT -> binding!!.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Key events go to the player view first, and reach the activity only if the view does not
        // consume them.
        return binding!!.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    // Permission request handling methods
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, which comes from a cancelled request, is ignored. Only the first
        // result is checked: if it is granted the player starts, otherwise the screen finishes
        // with a toast.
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

    // post challenge into s3
    private fun postVideoToS3(it: View) {
        // Events stay disabled and the button stays dimmed, without its arrow, until the upload
        // callback runs.
        disableEvents()
        binding!!.post.text = getString(R.string.posting)
        binding!!.post.alpha = 0.5f
        binding!!.post.setCompoundDrawables(null, null, null, null)
        val file = File(intent.getStringExtra("path"))
        binding!!.loader.visibility = View.VISIBLE
        // On either result the loader is hidden and events are enabled again. A failure restores
        // the label, alpha, arrow and clickability so the user can retry.
        ApiRequest.uploadChallengeVideoIntoS3(this, file) { success: Boolean, filePath: String? ->
            binding!!.loader.visibility = View.GONE
            enableEvents()
            if (!success) {
                binding!!.post.alpha = 1f
                binding!!.post.text = getString(R.string.postChallenge)
                binding!!.post.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_next), null)
                it.isClickable = true
                return@uploadChallengeVideoIntoS3
            }
            SnapLog.print(filePath)
            // In "play" mode the uploaded path goes back to the caller as "thumb". Otherwise it is
            // passed on to InviteChallenger and this screen finishes.
            if (intent.hasExtra("play")==true) {
                val intent = Intent()
                intent.putExtra("thumb", filePath)
                setResult(Activity.RESULT_OK,intent)
                finish()
            } else {
                val intent = Intent(this, InviteChallenger::class.java)
                intent.putExtra("thumb", filePath)
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                it.isClickable = true
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
