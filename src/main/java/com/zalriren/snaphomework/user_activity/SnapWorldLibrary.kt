/*
 * Shows a paged, pull-to-refresh list of activity-log items fetched from the server. When the
 * launching intent carries an "activity_log" extra, it also shows an inline ExoPlayer panel above
 * the list that plays that item's first media entry. getSnapnotes posts a form request and then
 * rebuilds or extends the shared data list that the adapter displays; scrolling, swipe refresh and
 * child tab changes all go through it. Tapping a list item opens a detail screen for result, and
 * onActivityResultCallback patches the same list when that screen returns. The lifecycle callbacks
 * build the player in playVideo and tear it down in releasePlayer, keeping window, position and
 * track parameters in fields and in the saved state bundle so playback can resume.
 */
package com.zalriren.snaphomework.user_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.databinding.ActivityMySnapLibraryBinding
import com.zalriren.snaphomework.databinding.ExoPlaybackControlViewBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.StudentParentMapping

import java.util.Random

import kotlin.math.max

import okhttp3.FormBody

import org.json.JSONObject

class SnapWorldLibrary : BaseActivity() {
    private lateinit var binding: ActivityMySnapLibraryBinding
    private lateinit var bindingExoController: ExoPlaybackControlViewBinding
    /**
     * The request currently in flight; getSnapnotes cancels it before starting another, so at most
     * one list request is pending at a time.
     */
    private var notesRequest: NetworkRequest? = null
    /**
     * Incremented once per parsed item and set to 1 when a response has no "ActivityLog" key; the
     * scroll listener only loads more while it is above 1.
     */
    var totalSnapnotesPage = 0
    /**
     * True from the moment getSnapnotes starts until its callback runs; it keeps the endless
     * scroll listener from starting an overlapping page load.
     */
    var isRefreshing = false
    private lateinit var mActivityAdapter: SnapActivityAdapter
    /**
     * Set once the user switches child tabs; onBackPressed then restarts HomeScreen instead of
     * just finishing.
     */
    private var isAction = false
    /**
     * Shared list instance handed to the adapter; every fetch, tab switch and detail result
     * mutates this list and then notifies the adapter.
     */
    private val data = ArrayList<ActivityLog>()
    private var trackSelector: DefaultTrackSelector? = null
    private var player: ExoPlayer? = null
    private var startAutoPlay = false
    /**
     * C.INDEX_UNSET here means "no saved position", which makes playVideo start from the
     * beginning.
     */
    private var startWindow = 0
    private var startPosition: Long = 0
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var activityLog: ActivityLog? = null
    private var mediaSource: MediaSource? = null
    /**
     * Cached short URL, so later shares reuse it instead of requesting a new one.
     */
    private var shareUrl: String? = null
    /**
     * Starts at creation time, so item taps within the first second after the screen opens are
     * ignored by the 1000 ms check in onItemClicked.
     */
    private var mClickTime = System.currentTimeMillis()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMySnapLibraryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics.logEvent("SnapWordLibrary", mUserAnalyticData.eventParams)
        setGui()
        binding.mSwipeLayout.isRefreshing = true
        // The list loads even when no player item was passed; the spinner is switched on first and
        // cleared by the request callback.
        getSnapnotes(false)

        activityLog =
            intent.getParcelableExtra<Parcelable>("activity_log") as ActivityLog?
        if (activityLog != null) {
            // Everything below runs only when an item was passed in, so bindingExoController and
            // the player are set up only in that case.
            ApiRequest.updateViewCount(this, activityLog)
            clap()
            binding.tvTitle.text = activityLog?.title
            SnapActivityAdapter.setCommentCount(binding.tvComment, activityLog)
            // Binds the custom controller layout, which is the first child of the player view's
            // exo_controller group, to reach the expand and shrink buttons.
            bindingExoController = ExoPlaybackControlViewBinding.bind(binding.mPlayerView.findViewById<ViewGroup>(R.id.exo_controller).getChildAt(0))
            bindingExoController.exoExpand.visibility = View.VISIBLE
            // Only the first media entry is played; media_name is parsed as the video URI.
            val rawImageAndVideo = activityLog?.logMedia?.get(0)
            val videoUri = rawImageAndVideo?.media_name
            mediaSource = PlayerActivity.buildMediaSource(mActivity, Uri.parse(videoUri))
            // On recreation, restore the values written by onSaveInstanceState under the same
            // keys, so playback continues at the saved window and position.
            if (savedInstanceState != null) {
                // the parameters are saved as a Bundle in onSaveInstanceState
                val trackSelectorBundle = savedInstanceState.getBundle("track_selector_parameters")
                if (trackSelectorBundle != null) {
                    this.trackSelectorParameters =
                        DefaultTrackSelector.Parameters.CREATOR.fromBundle(trackSelectorBundle)
                }
                startAutoPlay = savedInstanceState.getBoolean("auto_play")
                startWindow = savedInstanceState.getInt("window")
                startPosition = savedInstanceState.getLong("position")
            } else {
                val builder: DefaultTrackSelector.ParametersBuilder =
                    DefaultTrackSelector.ParametersBuilder(this/* context */)
                trackSelectorParameters = builder.build()
                // A fresh start has no saved position, so playVideo will reset to the start of the
                // media.
                clearStartPosition()
            }
            // Calling playVideo here makes rlPlayer visible, and onStart and onResume use that
            // visibility to decide whether to rebuild the player.
            playVideo()
            binding.ivUser.setOnClickListener { v ->
                MyClapProfileActivity.clapProfileActivity(
                    this, v, activityLog!!.user_id, false, false
                )
            }

            //full screen
            bindingExoController.exoExpand.setOnClickListener { v -> toggleFullScreen(v, true) }
            bindingExoController.exoShrink.setOnClickListener { v -> toggleFullScreen(v, false) }

            //clap and share and cross
            binding.ivClap.setOnClickListener {
                // Toggles the like state on the server and updates ivClap for the passed
                // activityLog; the parent/student id and name are taken from userInfo.
                ApiRequest.updateLikeBookmark(
                    this,
                    binding.ivClap,
                    activityLog,
                    userInfo,
                    false,
                    false,
                    HomeScreen.getParentStudentId(userInfo),
                    HomeScreen.getStudentName(userInfo)
                )
            }
            binding.ivShare.setOnClickListener { v -> shareNotes(v, binding.progressBar) }
            binding.ivClose.setOnClickListener { closePlayer() }
            binding.ivCross.setOnClickListener { closePlayer() }
            binding.ivComment.setOnClickListener { v ->
                //avoid double click
                v.isClickable = false
                v.alpha = 0.4f
                v.animate().setDuration(200).alpha(1f).start()
                v.postDelayed({ v.isClickable = true }, 200)
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    CommentDialog.showCommentDialog(supportFragmentManager, activityLog)
                } else {
                    ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                }
            }
            // An empty listener makes the panel clickable, so taps on its background are consumed
            // instead of falling through to the list beneath.
            binding.rlPlayer.setOnClickListener { }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGui() {
        binding.header.headertext.setText(R.string.SnapNotes)
        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.GONE
        emptyLay.emptyScreen.setBackgroundColor(Color.TRANSPARENT)
        emptyLay.addNew.visibility = View.GONE
        emptyLay.imageView.setImageResource(R.drawable.snapnotes_empty)
        // The bottom padding is zero while the other three sides use smallPadding.
        emptyLay.emptydetail.setPadding(
            size.smallPadding, size.smallPadding, size.smallPadding, 0
        )
        emptyLay.emptydetail.setText(R.string.you_dont_have_any_snapnotes)
        emptyLay.emptydetail.typeface = CustomTypeFace.SourceSansPro_Bold
        mActivityAdapter =
            SnapActivityAdapter(
                mActivity,
                size,
                userInfo,
                object : SnapActivityAdapter.OnItemClickListener {
                    override fun onItemClicked(
                        activityLog: ActivityLog?,
                        position: Int,
                        f: Int
                    ) {
                        // Debounces item taps: a tap is handled only if at least 1000 ms have
                        // passed since the last handled tap, and the stored time is reset on each
                        // handled tap.
                        if (Math.abs(System.currentTimeMillis() - mClickTime) >= 1000) {
                            mClickTime = System.currentTimeMillis()
                            // The detail screen opens either when the check returns true right
                            // away or later when its callback reports a grant; either way a null
                            // item is skipped.
                            if (checkReadWritePermissions { isGranted ->
                                    if (isGranted) {
                                        if (activityLog != null) {
                                            launchDetailActivity(activityLog, position, f)
                                        }
                                    }
                                }) {
                                if (activityLog != null) {
                                    launchDetailActivity(activityLog, position, f)
                                }
                            }
                        }
                    }
                },
                data
            )
        // Child tabs are only built for role 4, although getSnapnotes also sends a selected
        // student name for role 5.
        if (userInfo.roleID == 4) {
            showStudentParentNames()
        }
        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.layoutManager = layoutManager
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        val space: Int = size.getSize(10)
        binding.mRecyclerView.addItemDecoration(VerticalSpacesItemDecoration(space))
        binding.mRecyclerView.adapter = mActivityAdapter
        binding.mSwipeLayout.isRefreshing = true
        // The endless listener calls onLoadMore as the user nears the end; it is ignored while a
        // request is running or while the counter is 1 or less.
        binding.mRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (totalSnapnotesPage > 1 && !isRefreshing) {
                    getSnapnotes(true)
                }
            }
        })
        // Lets the swipe layout check the recycler's scroll position so pull-to-refresh only
        // triggers at the top of the list.
        binding.mSwipeLayout.setInternalRecyclerView(binding.mRecyclerView)
        binding.mSwipeLayout.setOnRefreshListener { getSnapnotes(false) }
        val headerView = binding.header
        headerView.leftIcon.setOnClickListener {
            // With the player open, the back arrow finishes the screen directly rather than going
            // through onBackPressed, which would only close the player.
            if (binding.rlPlayer.visibility == View.VISIBLE) {
                finish()
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            } else {
                onBackPressed()
            }
        }
        // Tapping the title scrolls the list back to the top; the 150 ms unclickable window
        // absorbs rapid repeat taps.
        headerView.headertext.setOnClickListener { view ->
            view.isClickable = false
            view.postDelayed({ view.isClickable = true }, 150)
            if (data.size > 0) {
                binding.mRecyclerView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Builds one tab per mapped child when there are two or more and preselects the tab at
     * userInfo.position. Selecting another tab stores its index in userInfo.position, which
     * getSnapnotes then uses to pick the student name sent to the server.
     */
    private fun showStudentParentNames() {
        val parentStudentMapping: StudentParentMapping = StudentParentMapping.getInstance(userInfo)
        if (parentStudentMapping.children.size > 1) {
            binding.tabLayout.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
            val childCount = parentStudentMapping.children.size
            for (i in 0 until childCount) {
                val childTab = HomeScreen.createChildTab(mActivity)
                childTab.text = parentStudentMapping.getSelectedStudent(i).name
                childTab.compoundDrawablePadding = size.smallPadding
                // Only the tab matching the stored position gets the dark text color and is added
                // as selected.
                if (userInfo.position == i) {
                    childTab.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                    binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(childTab), true)
                } else {
                    binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(childTab))
                }
            }
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Reselecting the current tab does nothing; a real change resets the list and
                    // fetches the new child's first page.
                    if (userInfo.position != tab.position) {
                        isAction = true
                        userInfo.position = tab.position
                        val p = tab.customView as TextView?
                        p!!.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                        // The recolor loop covers indices below tabCount - 1 and sets gray_999 on
                        // each one except the newly selected position.
                        val size = binding.tabLayout.tabCount - 1
                        for (i in 0 until size) {
                            if (i != userInfo.position) {
                                val tabChild = binding.tabLayout.getTabAt(i)!!.customView as TextView?
                                tabChild!!.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999))
                            }
                        }
                        // The adapter gets the emptied list before the new fetch, so the old
                        // child's items disappear at once.
                        data.clear()
                        mActivityAdapter.setData(data)
                        binding.mSwipeLayout.isRefreshing = true
                        getSnapnotes(false)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    //loads SnapNotes for the user's grades, continuing after the last item when isLoadMore
    fun getSnapnotes(isLoadMore: Boolean) {
        if (null != notesRequest) {
            notesRequest!!.cancelRequest()
            notesRequest = null
        }
        isRefreshing = true
        // Grades go in as indexed keys, so two grades give data[grade_id][0] and
        // data[grade_id][1].
        val formBody = FormBody.Builder()
        val myGrades = gradeArrayList
        for (i in myGrades.indices) {
            formBody.add("data[grade_id][" + i + "]", "" + myGrades[i].grade_id)
        }
        formBody.add("data[school_id]", schoolId)
        formBody.add("data[role_id]", "" + userInfo.roleID)
        formBody.add("data[user_id]", "" + userInfo.userID)
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            formBody.add(
                "data[parent_student_name]", "" + StudentParentMapping.getInstance(userInfo)
                    .getSelectedStudent(userInfo.position).name
            )
        }
        formBody.add("data[limit]", "15")
        formBody.add("data[type]", "14")
        // Loading more uses the created value of the last item in the list as the cursor, so data
        // must not be empty on this path. A fresh load sends the all-zero date and hides the
        // footer loader.
        if (isLoadMore) {
            binding.mSwipeLayout.isRefreshing = false
            binding.downLoader.visibility = View.VISIBLE
            val lastSyncDate = data[data.size - 1].created
            formBody.add("data[last_sync_date]", lastSyncDate)
        } else {
            formBody.add("data[last_sync_date]", "0000-00-00 00:00:00")
            binding.downLoader.visibility = View.GONE
        }
        notesRequest = ApiRequest.getActivity(
            this,
            formBody
        ) { isSuccess: Boolean, code: Int, response: String ->
            binding.mSwipeLayout.isRefreshing = false
            binding.downLoader.visibility = View.GONE
            isRefreshing = false
            try {
                if (isSuccess) {
                    val outPut = JSONObject(response)
                    if (outPut.getInt("error_code") == 200) {
                        // The old list is only cleared after a successful response with error_code
                        // 200, so a failed refresh keeps the current items on screen.
                        if (!isLoadMore) {
                            data.clear()
                        }
                        val result = outPut.getJSONObject("result")
                        val rand = Random()
                        if (result.has("ActivityLog")) {
                            val activityArray = result.getJSONArray("ActivityLog")
                            var i = 0
                            val len = activityArray.length()
                            while (i < len) {
                                val activityJson = activityArray.getJSONObject(i)
                                val activityLog =
                                    ActivityLogParsing.parseJSON(activityJson)
                                // Each item gets random colors. The background has red in 20..249,
                                // green in 20..239 and blue in 20..219; the text color, stored in
                                // fee_paid_status, has red in 50..199.
                                val bgColor =
                                    Color.rgb(rand.nextInt(230) + 20, rand.nextInt(220) + 20, rand.nextInt(200) + 20)
                                activityLog.notes_bg_color = bgColor
                                val textColor =
                                    Color.rgb(rand.nextInt(150) + 50, rand.nextInt(220) + 20, rand.nextInt(200) + 20)
                                activityLog.fee_paid_status = textColor
                                data.add(activityLog)
                                totalSnapnotesPage++
                                i++
                            }
                            mActivityAdapter.setData(data)
                        } else {
                            // A response without items sets the counter to 1, which stops the
                            // scroll listener from requesting more pages.
                            totalSnapnotesPage = 1
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse errors are only printed; showEmpty still runs afterwards with whatever the
                // list holds.
                e.printStackTrace()
            }
            showEmpty()
        }
    }

    /**
     * With a cached short URL, sharing goes straight to ContentSharing and UI events are disabled
     * for 3000 ms. Without one, it first builds the web page URL and asks the server for a short
     * URL.
     */
    private fun shareNotes(view: View, progressBar: ProgressBar) {
        if (!shareUrl.isNullOrBlank()) {
            disableEvents()
            view.isClickable = false
            view.postDelayed({
                enableEvents()
                view.isClickable = true
            }, 3000)
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", true)
        } else {
            // The URL is the sharing base, the item id, a slash, and the title with spaces
            // replaced by hyphens, so id 42 titled "Light and Shade" gives
            // ".../42/Light-and-Shade".
            val webUrl = ServerConfig.WL_SHARING_URL + activityLog?.id + "/" +
                    activityLog?.title?.replace(" ", "-")
            ApiRequest.createShortUrl(this, webUrl, view, progressBar) { isSuccess: Boolean?, url: String? ->
                shareUrl = url
                ContentSharing.shareActivity(
                    this,
                    activityLog,
                    userInfo,
                    url,
                    "",
                    view.id != R.id.ivEmail
                )
            }
        }
    }

    /**
     * Shows the empty-state layout exactly when the shared list has no items.
     */
    private fun showEmpty() {
        val emptyLay = binding.emptyLay
        if (data.size == 0) {
            emptyLay.emptyScreen.visibility = View.VISIBLE
        } else emptyLay.emptyScreen.visibility = View.GONE
    }

    /**
     * Request code 1 matches launchDetailActivity, and position is the list index that was put
     * into that intent.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        try {
            //RESULT_OK removes the returned position, RESULT_CANCELED with a log replaces it
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val bundle = data.extras
                    val position = bundle!!.getInt("position")
                    if (position >= 0) {
                        this.data.removeAt(position)
                    }
                    mActivityAdapter.notifyItemRemoved(position)
                }
            } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
                if (data != null && data.hasExtra("activity_log")) {
                    val bundle = data.extras
                    val position = bundle!!.getInt("position")
                    if (position >= 0) {
                        val activityLogModel =
                            data.getParcelableExtra<Parcelable>("activity_log") as ActivityLog?
                        this.data[position] = activityLogModel!!
                    }
                    mActivityAdapter.notifyItemChanged(position)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the like count only when it is positive. The heart is active when the viewer liked the
     * item, or when the item has likes and belongs to the viewer; otherwise it is gray. For
     * example, isLike 0 with total_likes 3 gives the active heart only when user_id equals the
     * viewer's userID.
     */
    fun clap() {
        binding.tvClap.text = if (activityLog!!.total_likes > 0) {
            "" + activityLog!!.total_likes
        } else {
            ""
        }
        binding.ivClap.setBackgroundResource(
            if (activityLog!!.isLike == 1) {
                R.drawable.heart_active_circle
            } else {
                if (activityLog!!.total_likes > 0) {
                    if (userInfo.userID == activityLog!!.user_id) {
                        R.drawable.heart_active_circle
                    } else {
                        R.drawable.heart_inactive_gray_circle
                    }
                } else {
                    R.drawable.heart_inactive_gray_circle
                }
            }
        )
    }

    /**
     * Opens a detail screen for one list item and expects a result under request code 1. Type 17
     * opens WLPlaylistDetails and every other type opens ActivityDetailsScreen.
     */
    fun launchDetailActivity(
        activityLog: ActivityLog,
        position: Int,
        f: Int
    ) {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            val launch =
                if (activityLog.activity_type == 17) WLPlaylistDetails::class.java else ActivityDetailsScreen::class.java
            // The view count is updated and the row refreshed before the detail screen opens, so
            // the list shows the new count on return.
            ApiRequest.updateViewCount(this, activityLog)
            mActivityAdapter.notifyItemChanged(position)
            val intent = Intent(mActivity, launch)
            intent.putExtra("activity_log", activityLog)
            intent.putExtra("position", position)
            intent.putExtra("collapse_item_position", f)
            launchActivityForResult(intent, 1)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleFullScreen(v: View?, isFullscreen: Boolean) {
        v!!.isClickable = false
        v.visibility = View.GONE
        // Starting a delayed ChangeBounds transition before the layout changes animates the resize
        // of the player container.
        TransitionManager.beginDelayedTransition(
            binding.wlContainer, TransitionSet().addTransition(
                ChangeBounds()
            )
        )
        if (isFullscreen) {
            binding.ivCross.visibility = View.GONE
            binding.tvTitle.visibility = View.GONE
            bindingExoController.exoShrink.isClickable = true
            bindingExoController.exoShrink.visibility = View.VISIBLE
            binding.rlPlayer.setPadding(0, 0, 0, 0)
            binding.llPlayer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.header.toolbar.visibility = View.GONE
            binding.ivClose.isClickable = true
            binding.ivClose.visibility = View.VISIBLE
        } else {
            binding.ivCross.visibility = View.VISIBLE
            binding.ivClose.visibility = View.GONE
            binding.tvTitle.visibility = View.VISIBLE
            bindingExoController.exoExpand.visibility = View.VISIBLE
            binding.header.toolbar.visibility = View.VISIBLE
            bindingExoController.exoExpand.isClickable = true
            // Inline mode restores 20-size side padding, 15-size top padding and a fixed 250-size
            // height.
            val padding = resources.getDimensionPixelSize(R.dimen.size_20)
            val padding1 = resources.getDimensionPixelSize(R.dimen.size_15)
            binding.rlPlayer.setPadding(
                padding, padding1, padding, 0
            )
            binding.llPlayer.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.size_250)
        }
    }

    /**
     * Does nothing if a player already exists or there is no media source, so the lifecycle
     * callbacks can call it repeatedly.
     */
    private fun playVideo() {
        if (player == null && mediaSource != null) {
            binding.rlPlayer.visibility = View.VISIBLE
            trackSelector = DefaultTrackSelector(mActivity)
            // trackSelectorParameters is set in onCreate, either restored or built fresh, before
            // the first call here.
            trackSelector!!.setParameters(trackSelectorParameters!!)
            player = ExoPlayer.Builder(mActivity).setTrackSelector(trackSelector!!).build()
            player!!.playWhenReady = true
            player!!.addListener(object : Player.Listener {
                // Once playback is ready, the saved position is cleared, so a later rebuild does
                // not seek back to it.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        clearStartPosition()
                    }
                }
            })
            binding.mPlayerView.player = player
            binding.mPlayerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS)
            // The like bar and shadow follow the controller's visibility, so they show and hide
            // together with the playback controls.
            binding.mPlayerView.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener { i ->
                binding.rlLike.visibility = i
                binding.shadow.visibility = i
            })


            // With a saved window, the player seeks there and setMediaSource is told not to reset
            // the position. Without one, the resetPosition flag is true and playback starts from
            // the beginning.
            val haveStartPosition = startWindow != C.INDEX_UNSET
            if (haveStartPosition) {
                player!!.seekTo(startWindow, startPosition)
            }
            if (mediaSource != null) {
                player!!.setMediaSource(mediaSource!!, !haveStartPosition)
                player!!.prepare()
            }
        }
    }

    public override fun onStart() {
        super.onStart()
        // On API 24 and later, the player is created in onStart and released in onStop; on older
        // versions onResume and onPause do the same.
        if (Util.SDK_INT > 23) {
            if (binding.rlPlayer.visibility == View.VISIBLE) {
                playVideo()
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // onResume also rebuilds on newer APIs when no player exists, for example after
        // closePlayer released it while rlPlayer was shown again.
        if (binding.rlPlayer.visibility == View.VISIBLE && (Util.SDK_INT <= 23 || player == null)) {
            playVideo()
        }
    }

    public override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            if (binding.rlPlayer.visibility == View.VISIBLE) releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    /**
     * Captures position and track parameters before releasing, so the next playVideo call can
     * resume where playback stopped.
     */
    private fun releasePlayer() {
        if (player != null) {
            updateStartPosition()
            updateTrackSelectorParameters()
            player!!.release()
            player = null
        }
    }

    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

    private fun updateStartPosition() {
        if (player != null) {
            startAutoPlay = player!!.playWhenReady
            startWindow = player!!.currentWindowIndex
            // Negative content positions are clamped to 0 before they are stored.
            startPosition = max(0L, player!!.contentPosition)
        }
    }

    /**
     * Resets to the "no saved position" state: autoplay on, and window and position unset.
     */
    private fun clearStartPosition() {
        startAutoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Player state is saved only while the panel is visible, so onCreate finds these keys only
        // in that case.
        if (binding.rlPlayer.visibility == View.VISIBLE) {
            updateTrackSelectorParameters()
            updateStartPosition()
            outState.putParcelable(
                "track_selector_parameters", trackSelectorParameters?.toBundle(
                )
            )
            outState.putBoolean("auto_play", startAutoPlay)
            outState.putInt("window", startWindow)
            outState.putLong("position", startPosition)
        }
    }

    /**
     * Releases the player and hides the panel. Because rlPlayer is then GONE, onStart will not
     * rebuild the player and back presses go to the list handling.
     */
    private fun closePlayer() {
        releasePlayer()
        binding.rlPlayer.visibility = View.GONE
        binding.header.toolbar.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // The first back press with the player open only closes the player; the screen stays.
        if (binding.rlPlayer.visibility == View.VISIBLE) {
            closePlayer()
        } else {
            if (isAction) {
                // After a tab switch, HomeScreen is started with a boolean extra keyed by this
                // class's name before this screen finishes.
                startActivity(Intent(this@SnapWorldLibrary, HomeScreen::class.java).putExtra(SnapWorldLibrary::class.java.name, true))
                finish()
                releaseInstance()
            } else super.onBackPressed()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }
}
