/*
 * Shows one playlist and plays its items one at a time. The playlist record comes from the intent
 * and fills the header, and ApiRequest.getPlayListActivities fills mPlayList with the items. Every
 * change of item (prev/next buttons, the WLPlayListView callback, the end of a video, a preview
 * result) first updates selectedIndex and activityLog and then calls setPlayingActivityData. That
 * method redraws the counters, shows either an ExoPlayer video or a thumbnail grid, and swaps in a
 * fresh FragmentComment. The comment composer below keeps at most one attachment in mAttachments,
 * taken from ScanActivity under request 108. A back press sends the playlist back as a result when
 * takeDataChangeAction is set.
 */
package com.zalriren.snaphomework.snapnotes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.Util
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.adapters.PlayListAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.camera.CameraIntentKey
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityWlPlaylistBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.models.SnapNote
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.scanlibrary.ScanActivity
import com.zalriren.snaphomework.user_activity.CommentMedia
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.SuspendKeyPad

/**
 * Implements WLPlayListView, so the playlist adapter, which is built with this activity, can read
 * mPlayList and selectedIndex and change the playing item through setActivityLog.
 */
class WLPlaylistDetails : BaseActivity(), WLPlayListView {

    private lateinit var binding: ActivityWlPlaylistBinding
    /**
     * The playlist itself, read from the "activity_log" intent extra. onCreate dereferences it
     * with !!, so starting this screen without that extra throws at once.
     */
    private lateinit var playlistActivityLog: ActivityLog
    /**
     * The item being shown. It stays null until the playlist request succeeds; the handlers that
     * use activityLog!! rely on the load having run first.
     */
    private var activityLog: ActivityLog? = null
    /**
     * Index of activityLog inside mPlayList. It is also used to redraw the old and new rows of the
     * list adapter.
     */
    private var selectedIndex = 0
    /**
     * Set when a comment is posted or through the interface setter. onBackPressed sets a result
     * only when this is true.
     */
    private var takeDataChangeAction = false
    /**
     * Filled in place by ApiRequest.getPlayListActivities. The same instance is handed out through
     * getPlayList.
     */
    private val mPlayList = ArrayList<ActivityLog>()
    private var mPlayListAdapter: PlayListAdapter? = null
    /**
     * Replaced by a new fragment each time setPlayingActivityData runs. Comment counts and the
     * post button act on whichever instance is current.
     */
    private var mFragmentComment: FragmentComment? = null


    /**
     * Pending comment attachments. The gallery button refuses a second entry, so the click
     * handling in setMediaAdapter only ever opens index 0.
     */
    private val mAttachments = ArrayList<CommentMedia>()
    private var mCommentMediaAdapter: CommentMediaAttachment? = null

    // PlayerViews

    private var mPlayer: ExoPlayer? = null
    /**
     * Media of the current video item. When it is non-null, onStart or onResume rebuild the player
     * for it.
     */
    private var mediaSource: MediaSource? = null
    /**
     * Track choices kept across player releases and across a saved instance state.
     */
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    /**
     * The next three fields are the restore point for the player. startWindow equal to
     * C.INDEX_UNSET means there is no position to seek to.
     */
    private var startAutoPlay: Boolean = false
    private var startWindow: Int = 0
    private var startPosition: Long = 0

    private var trackSelector: DefaultTrackSelector? = null


    /**
     * Order matters: saved player state is restored before any item is loaded, and setPlayListInfo
     * wires every view before the list request can call setPlayingActivityData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWlPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (savedInstanceState != null) {
            // the parameters are saved as a bundle in onSaveInstanceState
            (savedInstanceState.get("track_selector_parameters") as? Bundle)?.let {
                // Rebuilds the track selector parameters from the bundle written by
                // onSaveInstanceState.
                trackSelectorParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(it)
            }
            startAutoPlay = savedInstanceState.getBoolean("auto_play")
            startWindow = savedInstanceState.getInt("window")
            startPosition = savedInstanceState.getLong("position")
            selectedIndex = savedInstanceState.getInt("position")
        } else {
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(this).build()
            // A first launch starts with autoplay on and no seek position.
            clearStartPosition()
        }

        playlistActivityLog = intent.getParcelableExtra<ActivityLog>("activity_log")!!
        val bundle = mUserAnalyticData.eventParams
        bundle.putInt("activity_id", playlistActivityLog.id)
        bundle.putInt("activity_type", playlistActivityLog.activity_type)
        // Logs a WLPlayListDetail analytics event with the playlist's id and activity type added
        // to the shared event parameters.
        mFirebaseAnalytics.logEvent("WLPlayListDetail", bundle)

        setPlayListInfo()


        // The request fills mPlayList directly and shows playListLoader while it runs. The
        // callback only acts on success.
        ApiRequest.getPlayListActivities(
            this, userInfo, mPlayList, binding.playListLoader,
            playlistActivityLog.id
        ) { isSuccess, message ->
            if (isSuccess) {
                mPlayListAdapter?.notifyDataSetChanged()
                // A successful load must leave at least one entry in mPlayList; the restored
                // selectedIndex, kept within the list, becomes the playing item.
                selectedIndex = selectedIndex.coerceIn(0, mPlayList.size - 1)
                activityLog = mPlayList[selectedIndex]
                // show like and comment section
                binding.tvClap.visibility = View.VISIBLE
                binding.ivClap.visibility = View.VISIBLE
                binding.tvComment.visibility = View.VISIBLE
                binding.llOptions.visibility = View.VISIBLE
                // The previous index equals the new one here, so only the selected row is redrawn.
                setPlayingActivityData(selectedIndex)
            }
        }

        // A user who is blocked from commenting sees the block message instead of the input field
        // and the post button.
        if (userInfo.isUserCommentBlock) {
            binding.commentedittext.visibility = View.GONE
            binding.blockTextView.visibility = View.VISIBLE
            binding.ivPost.visibility = View.GONE
            binding.blockTextView.text = userInfo.blockMessages
        }

    }

    /**
     * Runs once from onCreate, before any item exists. It fills the header from
     * playlistActivityLog and attaches the listeners, which check activityLog when they are
     * clicked rather than when they are attached.
     */
    private fun setPlayListInfo() {
        setSubscribeOrUnsubscribe()
        ImageUtils.loadAvatar(binding.ivCreatedUser, playlistActivityLog.teacher_avatar)
        binding.tvCreatedUser.text = playlistActivityLog.sent_by_teacher
        binding.tvPlaylistTitle.text = playlistActivityLog.title
        // The text joins the note count, the formatted view count and the word for views. A
        // read_count of 1 gets " View"; a read_count of 2 or more gets " Views".
        binding.tvTotalNotes.text = TextUtils.concat(playlistActivityLog.total_paid_users.toString(), " Notes | ", SnapActivityAdapter.getCountFormat(playlistActivityLog.read_count), if (playlistActivityLog.read_count > 1) " Views" else " View")

        binding.mPlaylistView.layoutManager = LinearLayoutManager(mActivity)
        mPlayListAdapter = PlayListAdapter(this)
        binding.mPlaylistView.adapter = mPlayListAdapter
        binding.leftIcon.setOnClickListener {
            it.isClickable = true
            onBackPressed()
        }

        binding.playlistLay.setOnClickListener {
            //to uninterupt the click even under the view
        }
        // The keyboard is hidden before the playlist panel slides, so the two do not overlap.
        binding.rlPlaylistTitle.setOnClickListener {
            SuspendKeyPad.suspendKeyPad(mActivity)
            hideShowPlaylist()
        }

        binding.commentedittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // posting needs either some text or an attachment
                val canPost = !s.isNullOrBlank() || binding.flAttachedment.visibility == View.VISIBLE
                binding.ivPost.alpha = if (canPost) 1f else 0.3f
                binding.ivPost.isClickable = canPost
            }
        })

        // The button is disabled for 150 ms so a double tap cannot post twice. The fragment posts
        // the text and uses tvPosting and blockTextView for its status.
        binding.ivPost.setOnClickListener { view ->
            view.isClickable = false
            mFragmentComment?.postCommentServer(binding.commentedittext, binding.tvPosting, binding.blockTextView, false)
            view.postDelayed({ view.isClickable = true }, 150)
        }

        // Uses the same 150 ms debounce. With one attachment already present only a dialog is
        // shown. When checkCameraPermissions returns true the scanner opens at once; otherwise the
        // callback opens it if permission is granted later.
        binding.ivGallery.setOnClickListener { view ->
            view.isClickable = false
            view.postDelayed({ view.isClickable = true }, 150)
            if (mAttachments.size == 1) {
                ShowDialog(this).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false)
            } else {
                if (checkCameraPermissions { isGranted ->
                        if (isGranted) addVideo()
                    }) {
                    addVideo()
                }
            }
        }

        // Closes an open playlist panel first, then asks for the soft keyboard on the comment
        // field.
        binding.ivComment.setOnClickListener {
            if (binding.playlistLay.visibility == View.VISIBLE) hideShowPlaylist()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.commentedittext, InputMethodManager.SHOW_IMPLICIT)

        }

        // Keeps the old index so both rows can be redrawn. For example, going from index 3 to 2
        // notifies rows 3 and 2. Nothing happens at index 0.
        binding.ivPrev.setOnClickListener {
            if (selectedIndex > 0) {
                val prevIndex = selectedIndex
                selectedIndex--
                activityLog = mPlayList[selectedIndex]
                setPlayingActivityData(prevIndex)
            }
        }

        // Does nothing on the last item. The player also clicks this button when a video ends, so
        // videos advance by themselves until the end of the list.
        binding.ivNext.setOnClickListener {
            if (selectedIndex < mPlayList.size - 1) {
                val prevIndex = selectedIndex
                selectedIndex++
                activityLog = mPlayList[selectedIndex]
                setPlayingActivityData(prevIndex)
            }
        }

        // Opens the profile of the current item's user_id. Before the list has loaded there is no
        // item and the tap is ignored.
        binding.ivUser.setOnClickListener { view ->
            activityLog?.let { MyClapProfileActivity.clapProfileActivity(this, view, it.user_id, false, false) }
        }

        binding.tvUser.setOnClickListener {
            if (activityLog != null) binding.ivUser.performClick()
        }

        // Opens the playlist creator's profile, but only once an item has loaded.
        binding.ivCreatedUser.setOnClickListener { view ->
            if (activityLog != null) MyClapProfileActivity.clapProfileActivity(this, view, playlistActivityLog.user_id, false, false)
        }

        binding.tvCreatedUser.setOnClickListener {
            binding.ivCreatedUser.performClick()
        }

        // Replaces the controller's play/pause icon with the app's drawable and sizes it to
        // size_40 on both sides.
        val ivPlayPause = binding.mPlayerView.findViewById<ImageView>(R.id.exo_play_pause)
        ivPlayPause.setImageResource(R.drawable.ic_play_button)
        val dimen40 = resources.getDimensionPixelSize(R.dimen.size_40)
        ivPlayPause.layoutParams.width = dimen40
        ivPlayPause.layoutParams.height = dimen40

        // Mirrors the controller's visibility onto llController and hides the big play button. The
        // icon is refreshed from mPlayer.isPlaying each time the controller appears or hides.
        binding.mPlayerView.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener { visibility ->
            binding.llController.visibility = visibility
            binding.ivPlay.visibility = View.INVISIBLE
            val drawable = if (mPlayer != null && mPlayer!!.isPlaying) R.drawable.icon_pause else R.drawable.ic_play_button
            ivPlayPause.setImageResource(drawable)
        })
        findViewById<ImageView>(R.id.exo_expand).setOnClickListener { view -> toggleFullScreen(view, true) }
        findViewById<ImageView>(R.id.exo_shrink).setOnClickListener { view -> toggleFullScreen(view, false) }

        // Toggles the like for activityLog. This relies on the playlist load having set the item,
        // because of the !!.
        binding.ivClap.setOnClickListener {
            ApiRequest.updateLikeBookmark(this, binding.ivClap, activityLog!!, userInfo, false,false, studentParenId(), studentParentName())
        }

        binding.ivSave.setOnClickListener {
            // Same call as the clap above except that the sixth argument is true, which makes it
            // the bookmark toggle.
            ApiRequest.updateLikeBookmark(this, binding.ivSave, activityLog!!, userInfo, false,true, studentParenId(), studentParentName())
        }

        binding.flShare.setOnClickListener {
           shareNotes(it,binding.shareLoader)
        }

        /**
         * Functionality subscribe
         * **/

        binding.tvSubscriber.setOnClickListener {
            suscribeUser()
        }

        // A tap shows llController for 2000 ms. The view is unclickable meanwhile, so repeated
        // taps do not queue more hide callbacks.
        binding.vController.setOnClickListener {
            if (activityLog != null && binding.llController.visibility == View.GONE) {
                binding.llController.visibility = View.VISIBLE
                it.isClickable = false
                it.postDelayed({
                    it.isClickable = true
                    binding.llController.visibility = View.GONE
                }, 2000)
            }
        }

        // The big play button acts like a tap on the first thumbnail, which opens the preview at
        // position 0.
        binding.ivPlay.setOnClickListener {
            binding.imagesLay1.ivThumb1.performClick()
        }

        // One listener serves all four thumbnails. The tapped view picks the start position, and
        // ivThumb4 falls through to 3.
        val clickListner = View.OnClickListener {
            activityLog?.let { log ->
                it.isClickable = false
                it.postDelayed({ ->
                    it.isClickable = true
                }, 150)
                val position = when (it) {
                    binding.imagesLay1.ivThumb1 -> 0
                    binding.imagesLay1.ivThumb2 -> 1
                    binding.imagesLay1.ivThumb3 -> 2
                    else -> 3
                }

                val notesList = ArrayList<SnapNote>()
                // Each logMedia entry becomes a SnapNote. Its notesMedia extras are attached as
                // linked media, and a later extra of the same kind overwrites an earlier one.
                for (media in log.logMedia) {
                    val snapNote = SnapNote()
                    snapNote.id = media.id
                    snapNote.sourceType = media.source_type
                    snapNote.path = media.media_name
                    snapNote.media_type = media.media_type
                    snapNote.extension = media.extension
                    snapNote.tags = media.tag
                    if (media.notesMedia != null) {
                        for (extraMedia in media.notesMedia!!) {
                            val snapNote1 = SnapNote()
                            snapNote1.id = extraMedia.id
                            snapNote1.sourceType = extraMedia.sourceType
                            snapNote1.path = extraMedia.path
                            snapNote1.media_type = extraMedia.media_type
                            snapNote1.extension = extraMedia.extension
                            // media_type 4 is stored as linkedAudio; every other type is stored as
                            // linkedVideo.
                            if (extraMedia.media_type == 4) {
                                snapNote.linkedAudio = snapNote1
                            } else {
                                snapNote.linkedVideo = snapNote1
                            }
                        }
                    }
                    notesList.add(snapNote)
                }
                // An item without media launches nothing.
                if (notesList.size != 0) {
                    val intent = Intent(it.context, SnapNotePreview::class.java)
                        .putExtra(CameraIntentKey.SNAP_NOTES, notesList)
                        .putExtra("position", position)
                    // The log is passed to the preview only when status is 1. Viewers who are not
                    // the author also get Type 14. The result comes back to
                    // onActivityResultCallback as Notes_Preview.
                    if (log.status == 1) {
                        intent.putExtra("activity_log", log)
                    }
                    intent.putExtra("title", log.title)
                    if (log.user_id != userInfo.userID) {
                        intent.putExtra("Type", 14)
                    }
                    launchActivityForResult(intent, Notes_Preview)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            }
        }

        val imgLay = binding.imagesLay1
        imgLay.ivThumb1.setOnClickListener(clickListner)
        imgLay.ivThumb2.setOnClickListener(clickListner)
        imgLay.ivThumb3.setOnClickListener(clickListner)
        imgLay.ivThumb4.setOnClickListener(clickListner)
        // Must run before any attachment method, since those dereference mCommentMediaAdapter with
        // !!.
        setMediaAdapter()

    }

    /**
     * Builds WL_SHARING_URL + id + "/" + title with spaces turned into hyphens; for example id 42
     * and title "Math Notes" give ".../42/Math-Notes". The URL is shortened before sharing, and
     * the final flag is false only when the tapped view is ivEmail.
     */
    private fun shareNotes(view: View, bar: ProgressBar) {
        val url = ServerConfig.WL_SHARING_URL + activityLog!!.id + "/" + activityLog!!.title?.replace(" ", "-")
        ApiRequest.createShortUrl(this, url, view, bar) { isSuccess, shortUrl ->
            ContentSharing.shareActivity(this, activityLog!!, userInfo, shortUrl, "", view.id != R.id.ivEmail)
        }
    }

    private fun suscribeUser() {

    }




    /**
     * Slides playlistLay over 350 ms. A visible panel moves up by its own height and is made
     * INVISIBLE when the slide ends; an invisible panel is shown and slides back to 0. The arrow
     * rotates between 0 and 180 degrees.
     */
    private fun hideShowPlaylist() {
        val dim = 350L
        if (activityLog != null) {
            val binding = binding
            // The title stays unclickable until the animation ends, so two toggles cannot overlap
            // and read a half-finished state.
            binding.rlPlaylistTitle.isClickable = false
            var ty = 0f
            // For example, a panel 600 px tall gets ty = -600. A ty of 0 means the panel is
            // opening.
            if (binding.playlistLay.visibility == View.VISIBLE) ty = -binding.playlistLay.height.toFloat()
            if (binding.playlistLay.visibility == View.INVISIBLE)
                binding.playlistLay.visibility = View.VISIBLE
            binding.ivDropdown.animate()
                    .rotation(if (binding.ivDropdown.rotation == 0f) 180f else 0f)
                    .setDuration(dim)
                    .setInterpolator(LinearInterpolator())
                    .start()
            binding.playlistLay.animate().setDuration(dim)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // hide the list once it has slid out and allow toggling again
                            if (ty != 0f) binding.playlistLay.visibility = View.INVISIBLE
                            binding.rlPlaylistTitle.isClickable = true
                        }
                    })
                    .setInterpolator(LinearInterpolator())
                    .translationY(ty)
                    .start()
        }
    }

    /**
     * The list adapter's selection path. It records the old index for redrawing and passes
     * scrollTo false, so the list is not scrolled.
     */
    override fun setActivityLog(activityLog: ActivityLog, selectedIndex: Int) {
        this.activityLog = activityLog
        val prevIndex = this.selectedIndex
        this.selectedIndex = selectedIndex
        setPlayingActivityData(prevIndex, false)
    }

    override fun takeDataChangeAction(takeDataChangeAction: Boolean) {
        this.takeDataChangeAction = takeDataChangeAction
    }

    override fun baseActivity(): BaseActivity {
        return this
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Returns the field itself, so changes made through the result show up in this activity.
     */
    override fun getPlayList(): ArrayList<ActivityLog> {
        return mPlayList
    }

    override fun getSelectedIndex(): Int {
        return selectedIndex
    }


    /**
     * The single refresh for a newly selected item. It redraws the counters and user, reports a
     * view, redraws the old and new rows, resets the player and then either builds a video source
     * or loads thumbnails. It ends by replacing the comment fragment. Callers must set activityLog
     * and selectedIndex first.
     */
    private fun setPlayingActivityData(prevIndex: Int, scrollTo: Boolean = true) {
        val binding = binding

        clap()
        bookmark()
        setUserDetails()
        ApiRequest.updateViewCount(this, activityLog!!)
        binding.ivPrev.alpha = 1f
        binding.ivNext.alpha = 1f

        // Dims the button that cannot move further. With 5 items, index 0 dims prev and index 4
        // dims next.
        if (selectedIndex == 0) {
            binding.ivPrev.alpha = 0.4f
        } else if (selectedIndex == mPlayList.size - 1) {
            binding.ivNext.alpha = 0.4f
        }

        // When prevIndex equals selectedIndex, the same row is notified twice.
        mPlayListAdapter?.notifyItemChanged(prevIndex)
        mPlayListAdapter?.notifyItemChanged(selectedIndex)

        if (scrollTo) {
            // The runnable reads selectedIndex when it runs 300 ms later, not when it is posted.
            binding.mPlaylistView.postDelayed({ -> binding.mPlaylistView.scrollToPosition(selectedIndex) }, 300)
        }

        binding.tvDateTime.text = TextUtils.concat(activityLog!!.sent_by_date.trim(), " ", activityLog!!.sent_by_time.trim())
        binding.tvGrade.text = activityLog!!.grade_name
        binding.tvGrade.typeface = CustomTypeFace.SourceSansPro_Bold
        binding.tvDescription.text = activityLog!!.title

        // releasePlayer saves the old item's position and clearStartPosition then wipes it, so
        // each new item starts from the beginning with autoplay on.
        releasePlayer()
        clearStartPosition()
        findViewById<SnapTextView>(R.id.exo_position).text = "00:00"
        val fullScreenIV = findViewById<ImageView>(R.id.exo_shrink)
        // Only the first media entry decides the layout. A null or empty logMedia list changes no
        // media view.
        if (activityLog!!.logMedia != null && activityLog!!.logMedia.size > 0) {
            val logMedia = activityLog!!.logMedia[0]
            // A first entry of type 3 is a video: the player view is shown and a source is built
            // from media_name.
            if (logMedia.media_type == 3) {
                binding.mPlayerView.visibility = View.VISIBLE
                binding.ivPlay.visibility = View.INVISIBLE
                mediaSource = PlayerActivity.buildMediaSource(mActivity, Uri.parse(logMedia.media_name))
                initializePlayer()
            } else {
                // For images, full screen is left first, and the controller and player are hidden
                // before the grid is filled.
                toggleFullScreen(fullScreenIV, false)
                binding.mPlayerView.hideController()
                binding.mPlayerView.visibility = View.INVISIBLE
                binding.mPlayerView.post { binding.ivPlay.visibility = View.VISIBLE }
                binding.ivPlay.visibility = View.VISIBLE
                binding.imagesLay1.llThumb.visibility = View.VISIBLE
                binding.imagesLay1.flThumb3.visibility = View.VISIBLE
                binding.imagesLay1.flThumb4.visibility = View.VISIBLE
                binding.imagesLay1.tvImgCount.visibility = View.GONE
                // The grid follows the media count: 1 hides the thumb row, 2 hides slots 3 and 4,
                // 3 hides slot 4, and 4 or more fills all four. The first image loads at 500 px
                // and the others at 300 or 200 px.
                if (activityLog!!.logMedia.size == 1) {
                    binding.imagesLay1.llThumb.visibility = View.GONE
                    loadMedia(binding.imagesLay1.ivThumb1, logMedia, 500)
                } else if (activityLog!!.logMedia.size == 2) {
                    binding.imagesLay1.flThumb3.visibility = View.GONE
                    binding.imagesLay1.flThumb4.visibility = View.GONE
                    loadMedia(binding.imagesLay1.ivThumb1, logMedia, 500)
                    loadMedia(binding.imagesLay1.ivThumb2, activityLog!!.logMedia[1], 300)
                } else if (activityLog!!.logMedia.size == 3) {
                    binding.imagesLay1.flThumb4.visibility = View.GONE
                    loadMedia(binding.imagesLay1.ivThumb1, logMedia, 500)
                    loadMedia(binding.imagesLay1.ivThumb2, activityLog!!.logMedia[1], 200)
                    loadMedia(binding.imagesLay1.ivThumb3, activityLog!!.logMedia[2], 200)
                } else {
                    loadMedia(binding.imagesLay1.ivThumb1, logMedia, 500)
                    loadMedia(binding.imagesLay1.ivThumb2, activityLog!!.logMedia[1], 200)
                    loadMedia(binding.imagesLay1.ivThumb3, activityLog!!.logMedia[2], 200)
                    loadMedia(binding.imagesLay1.ivThumb4, activityLog!!.logMedia[3], 200)
                    if (activityLog!!.logMedia.size > 4) {
                        binding.imagesLay1.tvImgCount.visibility = View.VISIBLE
                        // The overflow label counts items beyond four; for example, 7 media show
                        // "3+".
                        binding.imagesLay1.tvImgCount.text = (activityLog!!.logMedia.size - 4).toString() + "+"
                    }
                }
            }
        }
        // Each item gets a new comment fragment that replaces the previous one in the container, at
        // once, since setCommentCount below writes to its view. Its listener refreshes the count and
        // flags a change for the result sent back.
        mFragmentComment = FragmentComment()
        val bundle = Bundle()
        bundle.putParcelable("activity_log", activityLog)
        mFragmentComment?.arguments = bundle
        mFragmentComment?.commentPostListner { isPost, commentAction ->
            setCommentCount()
            takeDataChangeAction = true
        }
        // The AllowingStateLoss form still commits when the activity's state has already been
        // saved, instead of throwing.
        supportFragmentManager.beginTransaction()
                .replace(R.id.flCommentContainer, mFragmentComment!!, "FragmentComment")
                .commitNowAllowingStateLoss()

        // Both calls need the new mFragmentComment, which is why they come after the commit.
        setCommentCount()
        setCommentStatus()
    }

    /**
     * Hides and disables the tapped icon and shows the opposite one. The player height becomes
     * MATCH_PARENT or size_200. setPlayingActivityData calls this with exo_shrink and false to
     * leave full screen for image items.
     */
    private fun toggleFullScreen(view: View, isFullScreen: Boolean) {
        view.isClickable = false
        view.visibility = View.GONE
        // The transition is started before the height changes, so ChangeBounds animates the resize
        // within wlContainer.
        TransitionManager.beginDelayedTransition(binding.wlContainer, TransitionSet()
                .addTransition(ChangeBounds()))
        if (isFullScreen) {
            findViewById<ImageView>(R.id.exo_shrink).isClickable = true
            findViewById<ImageView>(R.id.exo_shrink).visibility = View.VISIBLE
            binding.mPlayerView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            findViewById<ImageView>(R.id.exo_expand).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.exo_expand).isClickable = true
            binding.mPlayerView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.size_200)
        }

    }

    /**
     * An is_signed of 1 shows the unsubscribe label in white and gray; any other value shows the
     * red subscribe button.
     */
    private fun setSubscribeOrUnsubscribe() {
        if (playlistActivityLog.is_signed == 1) {
            binding.tvSubscriber.text = getString(R.string.unsubscriber)
            binding.tvSubscriber.setBackgroundResource(R.drawable.button_rounded_white)
            binding.tvSubscriber.setTextColor(ContextCompat.getColor(this, R.color.lightGraycolor))

        } else {
            binding.tvSubscriber.text = getString(R.string.subscribe)
            binding.tvSubscriber.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvSubscriber.setBackgroundResource(R.drawable.button_rounded_red)
        }

        // Any count above zero takes R.string.subscribers; zero takes R.string.subscriber.
        binding.tvTotalSubscriber.text = TextUtils.concat(playlistActivityLog.totalSignedParents.toString(), " ", if (playlistActivityLog.totalSignedParents > 0) {
            getString(R.string.subscribers)
        } else {
            getString(R.string.subscriber)
        })
    }


    /**
     * Also called by the comment fragment's listener after a post. A zero count clears tvComment
     * and titles the fragment "Comments"; otherwise the title becomes "Comments(" plus the
     * formatted count plus ")".
     */
    override fun setCommentCount() {
        val binding = binding
        if (activityLog!!.comment_count != 0) {
            binding.tvComment.text = SnapActivityAdapter.getCountFormat(activityLog!!.comment_count)
            mFragmentComment?.setComment(TextUtils.concat("Comments(", binding.tvComment.text.toString(), ")"))
        } else {
            binding.tvComment.text = ""
            mFragmentComment?.setComment("Comments")
        }
    }

    /**
     * A comment_status of 1 enables the input and the bottom bar. Any other value disables both,
     * and the fragment's disableComment is called only when the item has no comments.
     */
    fun setCommentStatus() {
        if (activityLog!!.comment_status == 1) {
            binding.commentedittext.setHint(R.string.write_a_comment)
            binding.commentedittext.typeface = CustomTypeFace.SourceSansPro_Regular
            binding.commentedittext.setHintTextColor(ContextCompat.getColor(mActivity, R.color.lightGraycolor))
            binding.commentedittext.isEnabled = true
            mFragmentComment?.enableComment()
            binding.rlBottom.visibility = View.VISIBLE
        } else {
            binding.commentedittext.typeface = CustomTypeFace.SourceSansPro_Bold
            binding.commentedittext.setHintTextColor(ContextCompat.getColor(mActivity, R.color.darkgray))
            binding.commentedittext.isEnabled = false
            binding.commentedittext.setHint(R.string.comments_are_disabled)
            binding.rlBottom.visibility = View.GONE
            if (activityLog!!.comment_count < 1) {
                mFragmentComment?.disableComment()
            }
        }
    }


    /**
     * Video entries (type 3) load only their thumb, and only when it is an http URL; otherwise the
     * view is left as it is. Other media load media_name at size×size, with a thumbnail request
     * shown first.
     */
    fun loadMedia(ivThumb: ImageView, logMedia: LogMedia, size: Int) {
        if (logMedia.media_type == 3) {
            if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http")) {
                Glide.with(ivThumb.context.applicationContext)
                        .load(logMedia.thumb)
                        .centerCrop().dontAnimate().dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivThumb)
            }
            return
        }

        // A thumb that is not an http URL falls back to media_name, so the thumbnail request then
        // loads the same file.
        val thumb = if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http")) {
            logMedia.thumb
        } else {
            logMedia.media_name
        }

        Glide.with(ivThumb.context)
                .load(logMedia.media_name)
                .apply(RequestOptions()
                        .override(size, size)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .thumbnail(
                        Glide.with(ivThumb.context)
                        .load(thumb)
                )
                .into(ivThumb)
    }

    /**
     * Shows the item's sender name and avatar in the item row, separate from the playlist creator
     * in the header.
     */
    override fun setUserDetails() {
        binding.tvUser.text = activityLog!!.sent_by_teacher
        ImageUtils.loadAvatar(binding.ivUser, activityLog!!.teacher_avatar)
    }

    /**
     * PlayerViews Implementation
     */

    private fun initializePlayer() {
        // The player is built only when none exists. Later calls reuse it and only seek and set
        // the new source. releasePlayer sets mPlayer to null to force a rebuild.
        if (mediaSource != null) {
            if (activityLog!!.logMedia.size >= 1 && activityLog!!.logMedia[0].media_type == 3) {
                if (mPlayer == null) {
                    trackSelector = DefaultTrackSelector(mActivity)
                    trackSelector!!.parameters = trackSelectorParameters!!
                    mPlayer = ExoPlayer.Builder(mActivity)
                            .setTrackSelector(trackSelector!!)
                            .build()
                    mPlayer?.addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            // The end of playback advances to the next item through the same click
                            // path as the next button.
                            if (state == Player.STATE_ENDED)
                                binding.ivNext.performClick()
                        }
                    })
                    // startAutoPlay is true after clearStartPosition, so a newly selected video
                    // starts playing at once.
                    mPlayer?.playWhenReady = startAutoPlay
                    binding.mPlayerView.player = mPlayer
                    mPlayer?.volume = 1F
                    binding.mPlayerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS)
                }
                // A saved window is sought first. setMediaSource resets the position only when
                // there is nothing to seek to, so a restored position survives preparation.
                val haveStartPosition = startWindow != C.INDEX_UNSET
                if (haveStartPosition) {
                    mPlayer?.seekTo(startWindow, startPosition)
                }
                if (mediaSource != null) {
                    mPlayer?.setMediaSource(mediaSource!!, !haveStartPosition)
                    mPlayer?.prepare()
                }
            }

        }
    }

    /**
     * On SDK above 23 the player lives from onStart to onStop. On 23 and below it lives from
     * onResume to onPause.
     */
    public override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            if (mediaSource != null) {
                initializePlayer()
            }
        }
    }

    /**
     * Pairs with releasePlayer in onPause on SDK 23 and below.
     */
    public override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            if (mediaSource != null) {
                initializePlayer()
            }
        }
    }


    public override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) releasePlayer()
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) releasePlayer()
    }

    /**
     * Reads the live player into the fields first, so the bundle holds the current track choices
     * and position.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        updateTrackSelectorParameters()
        updateStartPosition()
        outState.putParcelable("track_selector_parameters", trackSelectorParameters?.toBundle())
        outState.putBoolean("auto_play", startAutoPlay)
        outState.putInt("window", startWindow)
        outState.putLong("position", startPosition)
        outState.putInt("position", selectedIndex)
    }

    /**
     * Takes a snapshot of the position and track choices before releasing. Without a player it
     * does nothing.
     */
    private fun releasePlayer() {
        if (mPlayer != null) {
            updateStartPosition()
            updateTrackSelectorParameters()
            mPlayer?.release()
            mPlayer = null
        }
    }

    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    /**
     * contentPosition is clamped to at least 0 before it is stored as the seek target.
     */
    private fun updateStartPosition() {
        if (mPlayer != null) {
            startAutoPlay = mPlayer!!.playWhenReady
            startWindow = mPlayer!!.currentWindowIndex
            startPosition = Math.max(0, mPlayer!!.contentPosition)
        }
    }

    /**
     * C.INDEX_UNSET makes initializePlayer skip the seek, and C.TIME_UNSET marks that there is no
     * position.
     */
    private fun clearStartPosition() {
        startAutoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Zero likes shows a single space as the text. An isLike of 1 selects the active heart
     * background.
     */
    override fun clap() {
        SnapActivityAdapter.setClapCount(binding.tvClap, activityLog!!.total_likes)
        binding.tvClap.text = if (activityLog!!.total_likes > 0) SnapActivityAdapter.getCountFormat(activityLog!!.total_likes) else " "
        binding.ivClap.setBackgroundResource(if (activityLog!!.isLike == 1) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)

    }

    /**
     * A bookmark of 1 gives a blue circle; any other value gives the gray circle.
     */
    override fun bookmark() {
        if (activityLog!!.bookmark == 1) {
            binding.ivSave.setBackgroundResource(R.drawable.blue_circle)
        } else {
            binding.ivSave.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
        }
    }

    /**
     * Releases the player before leaving. When data changed, it returns RESULT_CANCELED with the
     * caller's "position", collapse_item_position (-1 if absent) and the playlist log; otherwise
     * no result is set here.
     */
    override fun onBackPressed() {
        releasePlayer()
        if (takeDataChangeAction) {

            setResult(Activity.RESULT_CANCELED, Intent().putExtra("position",
                if (intent.extras != null) intent.extras!!.getInt("position")
                else null)!!.putExtra(
                    "collapse_item_position",
                    intent.getIntExtra("collapse_item_position", -1)
                )!!.putExtra("activity_log", playlistActivityLog))
        }
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * A preview that returns OK replaces activityLog with the returned log and redraws at the same
     * index. Request 108 is the scanner started by addVideo.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        when {
            requestCode == Notes_Preview && data != null && resultCode == RESULT_OK -> {
                activityLog = data.getParcelableExtra<ActivityLog>("activity_log")!!
                setPlayingActivityData(selectedIndex)
            }
            requestCode == 108 && resultCode == Activity.RESULT_OK -> {
                if (data != null) {
                    addMedia(data)
                }
            }
        }

    }

    /**
     * Empties the attachment list, clears the text, hides the attachment strip and re-enables the
     * gallery button. It needs setMediaAdapter to have run.
     */
    fun clearAttachment() {
        mAttachments.clear()
        val binding = binding

        binding.tvPosting.visibility = View.GONE
        binding.ivGallery.alpha = 1f
        binding.ivGallery.isClickable = true

        mAttachments.clear()
        binding.commentedittext.setText("")
        binding.flAttachedment.visibility = View.GONE
        mCommentMediaAdapter!!.notifyDataSetChanged()

    }

    /**
     * Locks the composer: the post button is dimmed to 0.3 and unclickable, attachments are
     * disabled and the text is no longer focusable. tvPosting is shown only when isTabEnable is
     * true.
     */
    fun disablePosting(isTabEnable: Boolean) {
        setCommentPostClickable(false, 0.3f)
        binding.flAttachedment.isClickable = false
        binding.flAttachedment.alpha = 0.3f
        mCommentMediaAdapter!!.setEnabled(false)
        if (isTabEnable)
            binding.tvPosting.visibility = View.VISIBLE

        binding.commentedittext.isFocusableInTouchMode = false
        binding.ivPost.isClickable = false
        binding.ivPost.visibility = View.VISIBLE
    }

    /**
     * Undoes disablePosting, restoring full alpha, clickability, focus and the attachment adapter.
     */
    fun enabledPosting() {
        setCommentPostClickable(true, 1.0f)
        binding.flAttachedment.isClickable = true
        binding.flAttachedment.alpha = 1f
        mCommentMediaAdapter!!.setEnabled(true)
        binding.tvPosting.visibility = View.GONE
        binding.commentedittext.isFocusableInTouchMode = true
        binding.ivPost.isClickable = true
        binding.ivPost.visibility = View.VISIBLE

    }

    /**
     * Turns a scanner result into one attachment. "audio" gives type 4 from the "path" extra;
     * "image/jpeg" gives type 1 from the scannedResult Uri and also adds it to the gallery;
     * anything else gives a type 3 video from the result data.
     */
    private fun addMedia(result: Intent) {
        val audio = result.type.equals("audio", ignoreCase = true)
        if (audio) {
            val commentMedia = CommentMedia().apply {
                this.path = result.extras?.getString("path")
                this.thumb = result.extras?.getString("path")
                this.type = 4
            }
            mAttachments.add(commentMedia)
        } else {
            if (result.type.equals("image/jpeg", ignoreCase = true)) {
                val uri = result.extras!!.getParcelable<Uri>("scannedResult")
                // If the image step throws, the exception is only printed and no attachment is
                // added, yet the post button is still enabled below.
                try {
                    val commentMedia = CommentMedia().apply {
                        this.path = uri?.path
                        this.type = 1
                        this.thumb = uri?.path
                    }
                    ImageUtils.addPicInGallery(this, uri)
                    mAttachments.add(commentMedia)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val uri = result.data
                val commentMedia = CommentMedia().apply {
                    this.path = uri?.path
                    this.type = 3
                    this.thumb = uri?.path
                }
                mAttachments.add(commentMedia)
            }
        }
        setCommentPostClickable(true, 1.0f)
        notifyMediaAdapter()
    }

    /**
     * Opens the scanner with a 60000 ms (60 s) duration limit and the classroom and comment flags
     * set.
     */
    private fun addVideo() {
        val intent = Intent(this, ScanActivity::class.java)
        intent.putExtra("duration", 60000L)
        intent.putExtra("classroom", true)
        intent.putExtra("comment", true)
        // the result comes back in onActivityResultCallback under the same request code
        launchActivityForResult(intent, 108)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)

    }

    /**
     * Shows the attachment strip and refreshes it, but only when the list is not empty.
     */
    private fun notifyMediaAdapter() {
        if (mAttachments.size > 0) {
            if (binding.flAttachedment.visibility != View.VISIBLE) {
                binding.flAttachedment.visibility = View.VISIBLE
            }
            mCommentMediaAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * After the last attachment is removed, the post button is dimmed only if the text is empty
     * once blanks are trimmed. The gallery button is re-enabled and the strip is hidden.
     */
    private fun removeCommentAttachment(position: Int) {
        mAttachments.removeAt(position)
        mCommentMediaAdapter!!.notifyDataSetChanged()
        if (mAttachments.size < 1) {
            val isEmpty = if (binding.commentedittext.length() != 0) {
                var v = binding.commentedittext.text.toString()
                var len = v.length - 1
                var st = 0
                var sub = false
                // Trims by hand: st skips leading characters at or below ' ', then sub switches to
                // moving len back over trailing ones. For "  ab " this gives st=2 and len=3, so
                // the text becomes "ab"; an all-blank text gives "".
                while (st <= len) {
                    val index = if (sub) len else st
                    val char = v[index] <= ' '
                    if (sub) {
                        if (!char)
                            break
                        len--
                    } else {
                        if (char)
                            st++
                        else
                            sub = true
                    }
                }
                v = v.subSequence(st, len + 1).toString()
                v.isEmpty()
            } else true
            if (isEmpty) setCommentPostClickable(false, 0.3f)
            binding.ivGallery.isClickable = true
            binding.ivGallery.alpha = 1f
            binding.flAttachedment.visibility = View.GONE
        }
    }

    /**
     * Sets the post button's alpha and clickability together, for example 0.3 and false while
     * there is nothing to post.
     */
    private fun setCommentPostClickable(isClickable: Boolean, alpha: Float) {
        binding.ivPost.alpha = alpha
        binding.ivPost.isClickable = isClickable
    }

    /**
     * A click with isCanceled removes that position. Any other click opens mAttachments[0]: audio
     * (type 4) in AudioPlayer, an image (type 1) in ShowImageVideo, anything else as a video.
     * Attachments are shown in a horizontal list.
     */
    private fun setMediaAdapter() {
        mCommentMediaAdapter = CommentMediaAttachment(mAttachments,
            object : CommentMediaAttachment.OnItemClickListener {
            override fun onClick(position: Int, isCanceled: Boolean) {
                when {
                    isCanceled -> removeCommentAttachment(position)
                    mAttachments.size == 1 && mAttachments[0].type == 4 -> AudioPlayer(this@WLPlaylistDetails, mAttachments[0].path).show()
                    mAttachments.size == 1 && mAttachments[0].type == 1 -> {
                        val fileList = ArrayList<String>()
                        fileList.add(mAttachments[0].path)
                        ShowImageVideo(this@WLPlaylistDetails).Display(fileList, 0)
                    }
                    else -> {
                        PlayerActivity.playVideo(this@WLPlaylistDetails, this@WLPlaylistDetails.mAttachments[0].path, "", false, 1, null)
                    }
                }
            }

        }, false)

        val attachmentLayout = LinearLayoutManager(this)
        attachmentLayout.orientation = LinearLayoutManager.HORIZONTAL
        binding.mAttachedmentView.layoutManager = attachmentLayout
        binding.mAttachedmentView.adapter = mCommentMediaAdapter
    }

    /**
     * Returns the live attachment list, not a copy.
     */
    fun getAttachments(): ArrayList<CommentMedia> {
        return mAttachments
    }

    fun getTakeDataChangeAction(): Boolean {
        return takeDataChangeAction
    }

    fun setTakeDataChangeAction(takeDataChangeAction: Boolean) {
        this.takeDataChangeAction = takeDataChangeAction
    }

    /**
     * Roles 4 and 5 act for the student selected in StudentParentMapping at userInfo.position;
     * other roles use their own id. This id goes into the like and bookmark requests.
     */
    fun studentParenId(): Int {
        return if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            val parentUser = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            parentUser.id
        } else {
            userInfo.userID
        }
    }

    /**
     * Uses the same role rule as studentParenId, returning the selected student's name for roles 4
     * and 5 and the user's own name otherwise.
     */
    fun studentParentName(): String {
        return if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            val parentUser = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            parentUser.name
        } else {
            userInfo.userName
        }
    }

}
