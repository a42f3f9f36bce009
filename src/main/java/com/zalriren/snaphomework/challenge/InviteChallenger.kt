/*
 * Shows a challenge video's thumbnail. Tapping the thumbnail widens an ExoPlayer view and plays
 * the video named by the "thumb" extra. The main button either records an answer with the camera
 * or opens an invite list. onCreate wires the clicks in setGui, then setPlayer checks the source
 * and restores or resets the saved playback state. The player is built only later, in
 * initializePlayer. Player state is copied into the start fields on release and on save, and read
 * back by the next initializePlayer. Screen results come back through request codes 108 (camera),
 * 103 (accept screen) and 26548 (invite list).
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
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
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
import com.zalriren.snaphomework.databinding.ActivityInviteChallengeBinding
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.player.PlayerErrorMessageProvider
import com.zalriren.snaphomework.utils.SnapLog
import java.io.File
import java.util.Locale
import kotlin.math.max

class InviteChallenger : BaseActivity() {
    private lateinit var binding: ActivityInviteChallengeBinding
    private var player: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var mediaSource: MediaSource? = null
    /**
     * startAutoPlay, startWindow and startPosition form the resume point that initializePlayer
     * applies. A startWindow of C.INDEX_UNSET means no seek happens.
     */
    private var startAutoPlay: Boolean = false
    private var startWindow: Int = 0
    private var startPosition: Long = 0L
    /**
     * Set in onCreate when the "clapChallenge" extra is present. It switches the main button from
     * the invite-list flow to the camera flow.
     */
    private var isChallengeReceived = false
    /**
     * True while the player panel is opened by a tap. startAnim reads it to pick the direction of
     * the width animation, and onBackPressed reads it to collapse the panel instead of leaving the
     * screen.
     */
    private var isEndedVideo = false;
    /**
     * Resets to "play from the default position with auto-play", so the next initializePlayer
     * skips the seek.
     */
    private fun clearStartPosition() {
        startAutoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Builds the player only once and reuses it afterwards. It relies on setPlayer having already
     * set trackSelectorParameters and mediaSource, which are dereferenced with !!.
     */
    private fun initializePlayer() {
        if (player == null) {
            trackSelector = DefaultTrackSelector(mActivity)
            trackSelector!!.setParameters(trackSelectorParameters!!)
            player = ExoPlayer.Builder(mActivity).setTrackSelector(trackSelector!!).build()
            player!!.addListener(PlayerEventListener())
            player!!.setMediaSource(mediaSource!!)
            player!!.playWhenReady = startAutoPlay
            player!!.addAnalyticsListener(EventLogger())
            binding.playerView.player = player
            // Show the buffering indicator while playing
            binding.playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        }
        // Seeks only when a saved window exists. Otherwise an ended player is rewound, so a second
        // tap replays from the start.
        val haveStartPosition: Boolean = startWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player!!.seekTo(startWindow, startPosition)
        } else if (player!!.playbackState == Player.STATE_ENDED) {
            player!!.seekToDefaultPosition()
        }
        if (mediaSource != null) {
            player!!.prepare()
        }
    }

    /**
     * Snapshots the position and track parameters before releasing, so the next initializePlayer
     * resumes there. If the panel is still open, the snapshot is replaced by a fresh start with
     * auto-play.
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

    private inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                // The flag is cleared before startAnim, so the view shrinks from full to half
                // width. The position is then reset, so the next tap starts from the beginning.
                isEndedVideo = false
                startAnim()
                clearStartPosition()
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // Records the position only when the player is in an error state.
            if (player!!.playerError != null) {
                updateStartPosition()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // A behind-live-window error restarts from the default position on the same player.
            // Any other error keeps the current position.
            if (PlayerActivity.isBehindLiveWindow(error)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setGui() {
        SnapLog.print(intent.getStringExtra("thumb"))
        Glide.with(this).asBitmap().apply(
            RequestOptions().override(
                resources.displayMetrics.widthPixels / 2,
                resources.displayMetrics.heightPixels
            ).optionalCenterCrop()
        ).load(intent.getStringExtra("thumb")).into(binding.image)
        binding.leftIcon.setOnClickListener { view: View? -> onBackPressed() }
        binding.inviteChallenge.setOnClickListener { view: View? ->
            if (isChallengeReceived) {
                // The camera opens either at once, when the check returns true, or later from the
                // callback once permission is granted.
                if (checkCameraPermissions { isGranted: Boolean ->
                        if (isGranted) {
                            requestCamera()
                        }
                    }) {
                    requestCamera()
                }
            } else {
                // A RESULT_OK for request 26548 from this list leads to onBackPressed in
                // onActivityResultCallback.
                val intent = Intent(this@InviteChallenger, InviteListActivity::class.java)
                intent.putExtra("user_id", userInfo.userID)
                launchActivityForResult(intent, 26548)
            }
        }
        // Marks the panel open, grows it from half to full width and builds or reuses the player.
        binding.image.setOnClickListener {
            isEndedVideo = true
            startAnim()
            initializePlayer()
        }
    }

    override fun onBackPressed() {
        // While the panel is open, back stops playback and collapses the panel instead of closing
        // the screen.
        if (isEndedVideo) {
            val p = binding.playerView.player
            p?.stop()
            isEndedVideo = false
            startAnim()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    public override fun onStart() {
        super.onStart()
    }



    public override fun onResume() {
        super.onResume()
    }

    public override fun onPause() {
        super.onPause()
        // API 23 and below release the player in onPause; newer versions release it in onStop. On
        // API 24+ a paused activity can stay visible in multi-window mode.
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Other orientations leave the resize mode unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The snapshot is refreshed first so the bundle holds the live player position. setPlayer
        // reads these keys back.
        updateTrackSelectorParameters()
        updateStartPosition()
        outState.putParcelable("track_selector_parameters", trackSelectorParameters?.toBundle())
        outState.putBoolean("auto_play", startAutoPlay)
        outState.putInt("window", startWindow)
        outState.putLong("position", startPosition)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The player view gets the first chance to handle each key. The activity handles the key
        // only if the player view returns false.
        return binding.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    private fun requestCamera() {
        val intent = Intent(mActivity, ChallengeCameraActivity::class.java)
        // The recording duration is passed on from this screen's intent, with 2000 when it is
        // absent.
        intent.putExtra("duration", getIntent().getLongExtra("duration", 2000L))
        launchActivityForResult(intent, 108)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteChallengeBinding.inflate(getLayoutInflater())
        setContentView(binding!!.root)
        setGui()
        if (getIntent().hasExtra("clapChallenge")) {
            isChallengeReceived = true
            binding.inviteChallenge.setText(getString(R.string.accept_this_challenge))
            binding.waiting.visibility = View.GONE
        }
        setPlayer(savedInstanceState)
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        // A recording (108, OK) opens ChallengeAccepted with the recorded path and the challenge
        // video under "ONLY_VIDEO". Cancelling that screen (103) reopens the camera, and OK from
        // it finishes this screen.
        if (requestCode == 108 && resultCode == RESULT_OK) {
            val intent = Intent(this@InviteChallenger, ChallengeAccepted::class.java)
            val path = data?.data?.getPath()
            intent.putExtra("path", path)
            intent.putExtra(
                "CATEGORYNAME",
                getIntent().getParcelableExtra<Parcelable>("CATEGORYNAME")
            )
            intent.putExtra("ONLY_VIDEO", getIntent().getStringExtra("thumb"))
            intent.putExtra("message", getIntent().getStringExtra("message"))
            launchActivityForResult(intent, 103)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else if (requestCode == 103 && resultCode == RESULT_CANCELED) {
            val intent = Intent(mActivity, ChallengeCameraActivity::class.java)
            intent.putExtra("duration", getIntent().getLongExtra("duration", 2000L))
            launchActivityForResult(intent, 108)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            finish()
        } else if (requestCode == 26548 && resultCode == RESULT_OK) {
            onBackPressed()
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result is ignored, and only the first grant result decides the outcome.
        if (grantResults.size == 0) {
            // No result to handle
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer()
        } else {
            showToast(R.string.storage_permission_denied)
            finish()
        }
    }

    private fun updateStartPosition() {
        if (player != null) {
            startAutoPlay = player!!.playWhenReady
            startWindow = player!!.currentWindowIndex
            // A negative content position is clamped to 0. For example, -5 becomes 0.
            startPosition = max(0L, player!!.contentPosition)
        }
    }

    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    private fun setPlayer(savedInstanceState: Bundle?) {
        val uri: String?
        uri = intent.getStringExtra("thumb")
        // Rejects a missing or empty value, or one shorter than 5 characters. For example, "a.mp"
        // has 4 characters and is rejected.
        if (TextUtils.isEmpty(uri) || (uri != null && uri.length < 5)) {
            showToast(R.string.file_does_not_exist)
            onBackPressed()
            return
        }
        var isLocalFile = true
        if (uri != null) {
            val ext = uri.lowercase(Locale.ROOT)
            isLocalFile = !ext.startsWith("http")
        }
        if (isLocalFile) {
            val file = File(uri)
            if (!file.exists()) {
                showToast(R.string.file_does_not_exist)
                onBackPressed()
                return
            } else {
                mediaSource = buildMediaSource(mActivity, Uri.fromFile(file))
            }
        } else {
            mediaSource = buildMediaSource(mActivity, Uri.parse(uri))
        }
        // Stays hidden until startAnim's end listener makes it visible.
        binding.playerView.visibility = View.GONE
        binding.playerView.setErrorMessageProvider(PlayerErrorMessageProvider(this))
        binding.playerView.requestFocus()
        // Restored state is taken from the bundle written by onSaveInstanceState. A fresh start
        // gets default track parameters and a cleared position.
        if (savedInstanceState != null) {
            val _trackSelectorParametersObj = savedInstanceState.get("track_selector_parameters")
            if (_trackSelectorParametersObj != null) {
                trackSelectorParameters =
                    DefaultTrackSelector.Parameters.CREATOR.fromBundle(_trackSelectorParametersObj as Bundle)
            }
            startAutoPlay = savedInstanceState.getBoolean("auto_play")
            startWindow = savedInstanceState.getInt("window")
            startPosition = savedInstanceState.getLong("position")
        } else {
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder( /* context= */this)
                .build()
            clearStartPosition()
        }
    }

    private fun showToast(messageId: Int) {
        showToast(getString(messageId))
    }

    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startAnim() {
        // When true, the width grows from half to full screen width; otherwise it shrinks from
        // full to half. On a 1080 px wide screen that is 540→1080 or 1080→540, linear over 500 ms.
        val animator: ValueAnimator =
            if (isEndedVideo) ValueAnimator.ofFloat(
                (resources.displayMetrics.widthPixels / 2).toFloat(),
                (resources.displayMetrics.widthPixels).toFloat()
            ) else ValueAnimator.ofFloat(
                (resources.displayMetrics.widthPixels).toFloat(),
                (resources.displayMetrics.widthPixels / 2).toFloat()
            )
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value: Float = valueAnimator.animatedValue as Float
            SnapLog.print("value=====$value")
            // The animated value is written into the player view's layout width on every frame.
            binding.playerView.layoutParams.width = value.toInt()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // When collapsed, the player becomes INVISIBLE, so it keeps its layout space, and
                // view3 is shown. When opened, view3 is removed with GONE.
                if (!isEndedVideo) {
                    binding.view3.visibility = View.VISIBLE
                    binding.playerView.visibility = View.INVISIBLE
                } else {
                    binding.view3.visibility = View.GONE
                    binding.playerView.visibility = View.VISIBLE
                }
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 500
        animator.start()
    }

    /**
     * Delegates to PlayerActivity's shared builder for both file and remote URIs.
     */
    fun buildMediaSource(mContext: Context, uri: Uri): MediaSource {
        return PlayerActivity.buildMediaSource(mContext, uri)
    }
}
