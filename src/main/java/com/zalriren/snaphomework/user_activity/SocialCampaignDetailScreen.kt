/*
 * Shows a social campaign item from the ActivityLog passed in the intent, using one of two layouts
 * chosen by social_camp_challange_status. Status 1 inflates a challenge layout: a paged two-column
 * grid of users' posts, a take-challenge button, and a bottom-sheet comment panel that accepts one
 * media attachment. Any other status shows the campaign media full screen, as a Glide image or an
 * ExoPlayer video, where a tap opens an email registration dialog. Loading, posting and flagging
 * comments go through DetailsScreenPresenter, which calls back into the DetailsScreenView methods
 * here for views, lists and posting state. When takeDataChangeAction is set, leaving the screen
 * returns the updated ActivityLog to the caller.
 */
package com.zalriren.snaphomework.user_activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.OnStartChallenge
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivitySocialCampaignDetailBinding
import com.zalriren.snaphomework.databinding.DialogSocialDialogBinding
import com.zalriren.snaphomework.databinding.StubLikeShareBinding
import com.zalriren.snaphomework.databinding.StubSocialCampaignDetailBinding
import com.zalriren.snaphomework.dialog.CampaignInviteDialog
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CampaignUserPost
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.scanlibrary.ScanActivity
import com.zalriren.snaphomework.social.CampaignUsersPostAdapter
import com.zalriren.snaphomework.social.CreateSocialChallange
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.OnSwipeTouchListener
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen

import okhttp3.FormBody

import org.json.JSONObject

/**
 * The binding fields are lateinit and are only assigned when their ViewStub inflates in onCreate.
 * bindingStubSocialCampaign exists only in the status-1 layout, so any method that touches it
 * throws UninitializedPropertyAccessException in the other layout. bindingOsLikeStub is inflated
 * in both layouts.
 */
class SocialCampaignDetailScreen : BaseActivity(), DetailsScreenView {

    /**
     * Starts as the server's total_count and counts down as posts are numbered. For example, with
     * total_count 25, a page of 10 posts is numbered 25 down to 16 and this ends at 15. The scroll
     * listener loads more pages only while it is above 0.
     */
    private var totalCount: Int = 0
    /**
     * Backing list for mUserPostAdapter, shared with it by reference. Every change here must be
     * followed by the matching notify call on the adapter.
     */
    private val usersPosts: ArrayList<CampaignUserPost> = ArrayList()
    private val mUserPostAdapter= CampaignUsersPostAdapter(usersPosts, this)
    /**
     * Guards against overlapping page requests. getUsersPostList sets it before sending and clears
     * it in the response callback, so scroll events fired while a request is pending are ignored.
     */
    private var isRefreshing: Boolean = false
    /**
     * When true, onBackPressed returns the possibly changed activityLog to the caller. It is set
     * by the presenter through takeDataChangeAction() and by a successful registration.
     */
    var takeDataChangeAction: Boolean = false
    lateinit var activityLog: ActivityLog
    /**
     * Set only by setMedia when the first media item is not an image. All player creation and
     * release in the lifecycle methods is gated on it.
     */
    private var isVideo: Boolean = false
    private lateinit var binding: ActivitySocialCampaignDetailBinding
    private lateinit var bindingOsLikeStub: StubLikeShareBinding
    lateinit var bindingStubSocialCampaign: StubSocialCampaignDetailBinding
    private val mCommentsList: ArrayList<CommentModel> = ArrayList()
    private lateinit var mCommentAdapter: CommentAdapter
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    /**
     * Built once in setMedia from the media URL. It is handed to every player that
     * initializePlayer creates, so a player can be released and rebuilt without rebuilding the
     * source.
     */
    private var mediaSource: MediaSource? = null
    private var player: ExoPlayer? = null
    /**
     * Registration dialog. Any earlier instance is dismissed before a new one is built, and
     * register() locks its cancelability while a request is in flight.
     */
    var mDialog: Dialog? = null
    var imageVideoDialog: Dialog? = null
    /**
     * Short link cached after the first share. Later shares reuse it without another network call
     * once it is longer than 5 characters.
     */
    private var shareUrl: String? = null
    var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    /**
     * Attachment strip adapter. It stays null until setMediaAdapter runs at the end of
     * setCommentStatus, and callers that use !! rely on that having happened.
     */
    private var mmAdapter: CommentMediaAttachment? = null
    /**
     * True when the screen was opened with the IS_TAKE_CHALLANGE extra. A creation screen that
     * then comes back without a post closes this screen as well.
     */
    private var IS_TAKE_CHALLANGE: Boolean = false
    /**
     * Pending comment attachments, held to at most one by the gallery click handler. The same list
     * is handed to the presenter via getCommentMedia and postCommentServer.
     */
    private val mAttachments: ArrayList<CommentMedia> = ArrayList()
    /**
     * on Activity return
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Handles results from the challenge creation screen and from ScanActivity (request code
        // 108). Each branch returns, so exactly one outcome applies per result.
        super.onActivityResultCallback(requestCode, resultCode, intent)
        if (requestCode == REQUEST_FOR_CREATE_SOCIAL_POST && resultCode == RESULT_OK) {
            IS_TAKE_CHALLANGE = false
            // Numbers the new post one above the current top post. If the top post is no 7, the
            // new one becomes 8; an empty list gives 1.
            var position = 1
            if (!usersPosts.isNullOrEmpty()) {
                position = usersPosts[0].no + 1
            }
            val model = CampaignUserPost().apply {
                user_id = userInfo.userID
                name = userInfo.userName
                avtar = userInfo.profilePicThumb
                media_name = intent?.getStringExtra("image_path")
                thumbnail = intent?.getStringExtra("thumbnail")
                geo_location = intent?.getStringExtra("LOCATION")
                totalCount++
                no = position
            }
            usersPosts.add(0, model)
            // The insert at 0 is followed by a full range change so that items whose displayed
            // position depends on index are rebound.
            mUserPostAdapter.notifyItemInserted(0)
            mUserPostAdapter.notifyItemRangeChanged(0, usersPosts.size)
            // After the user's own post is added locally, an invite dialog for the same activity
            // is shown.
            CampaignInviteDialog.showDialog(supportFragmentManager, activityLog)
            return
        }
        // Reached only when the creation screen returned without RESULT_OK. If the screen was
        // opened straight into the challenge, backing out of creation also leaves this screen.
        if (requestCode == REQUEST_FOR_CREATE_SOCIAL_POST && IS_TAKE_CHALLANGE) {
            onBackPressed()
            return
        }
        // 108 is the request code used by addVideo. Only an OK result that carries data is turned
        // into an attachment.
        if (requestCode == 108 && resultCode == RESULT_OK && intent != null) {
            addMedia(intent)
        }
    }

    /**
     * init
     */
    override fun init() {
    }

    override fun baseActivity(): BaseActivity {
        return this
    }

    /**
     * comment Loader
     *  @return ProgressBar
     */
    override fun commentLoader(): ProgressBar {
        // This accessor and the ones that follow hand the challenge layout's comment views and
        // lists to the presenter. They depend on the status-1 stub having been inflated.
        return bindingStubSocialCampaign.mCommentLoader
    }

    /**
     * comment Layout
     *
     * @return comment layout
     */
    override fun getCommentLayout(): LinearLayout {
        return bindingStubSocialCampaign.llComment
    }

    /**
     * comment RecyclerView
     *
     * @return comment recycler view
     */
    override fun commentRecyclerView(): RecyclerView {
        return bindingStubSocialCampaign.mCommentListView
    }

    /**
     * comment List
     *
     * @return list of comments
     */
    override fun commentDataList(): ArrayList<CommentModel> {
        return mCommentsList
    }

    /**
     * comment adapter
     *
     * @return
     */
    override fun commentAdatper(): CommentAdapter {
        return mCommentAdapter
    }

    /**
     * activity log
     *
     * @return
     */
    override fun activityLog(): ActivityLog {
        return activityLog
    }

    /**
     * clear attachment
     */
    override fun clearAttachment() {
        // Resets the comment composer after a post: it empties the attachments and the text,
        // re-enables the gallery icon and hides the attachment strip.
        mAttachments.clear()
        bindingStubSocialCampaign.commentedittext.setText("")
        bindingStubSocialCampaign.tvPosting.visibility = GONE
        bindingStubSocialCampaign.ivGallery.alpha = 1F
        bindingStubSocialCampaign.ivGallery.isClickable = true
        bindingStubSocialCampaign.flAttachedment.visibility = GONE
        // Requires setMediaAdapter to have run, which setCommentStatus does during onCreate.
        mmAdapter!!.notifyDataSetChanged()
        TransitionManager.beginDelayedTransition(bindingStubSocialCampaign.rlBottom) //animation
    }

    /**
     * workshop detail activity
     *
     * @return
     */
    override fun getWorkShopDetailActivity(): WorkShopDetailScreen {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * achievement detail activity
     *
     * @return
     */
    override fun getDetailActivity(): ActivityDetailsScreen {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * set clap
     */
    override fun clap() {
        // Refreshes the like count and heart icon from activityLog. The presenter calls this after
        // a like changes, and onCreate calls it for both layouts.
        SnapActivityAdapter.setClapCount(bindingOsLikeStub.tvClap, activityLog.total_likes)
        // && binds tighter than ||, so the heart is active when the user liked the item, or when
        // the user is the author and the item has any likes. An own post with total_likes 3 and
        // isLike 0 shows as active.
        val res =
            if (activityLog.isLike == 1 || activityLog.total_likes > 0 && userInfo.userID == activityLog.user_id) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle
        bindingOsLikeStub.ivClap.setBackgroundResource(res)

    }

    /**
     * bookmark
     */
    override fun bookmark() {
    }

    /**
     * on result set
     */
    override fun onResultSet(isUpdated: Boolean) {
    }

    /**
     * show Fee Reciept
     */
    override fun showFeeReciept() {
    }

    /**
     * update Due Date Activity
     *
     * @param reason
     */
    override fun updateDueDateActivity(reason: String) {
    }

    /**
     * scrollToBottom
     */
    override fun scrollToBottom() {
    }

    /**
     * hide Pay Button
     */
    override fun hidePayButton() {
    }

    /**
     * show Pay Button
     */
    override fun showPayButton() {
    }

    /**
     * setUiforTeacherBrokenMedia
     *
     * @param message
     * @param reasonArrayList
     */
    override fun setUiforTeacherBrokenMedia(
        message: String?,
        reasonArrayList: ArrayList<String>
    ) {
    }

    /**
     * media Reported Successfully
     */
    override fun mediaReportedSuccessFully() {
    }

    /**
     * setDetails
     */
    override fun setDetails() {
    }

    /**
     * update header
     */
    override fun updateHeader() {
    }

    /**
     * show Loader
     */
    override fun showLoader() {
    }

    /**
     * hide Loader
     */
    override fun hideLoader() {
    }

    /**
     * load Media
     *
     * @param ivThumb
     * @param indicate
     * @param logMedia
     * @param position
     */
    override fun loadMedia(
        ivThumb: ImageView,
        indicate: ImageView,
        logMedia: LogMedia,
        position: Int
    ) {
    }

    /**
     * hide Top MediaView
     */
    override fun hideTopMediaView() {
    }

    /**
     * set snap notes
     */
    override fun setSnapnotes() {
    }

    /**
     * set tags
     */
    override fun setTags() {
    }

    /**
     * set user details
     */
    override fun setUserDetails() {
    }

    /**
     * Enabled Posting
     */
    override fun enabledPosting() {
        // Restores the composer after disablePosting. It re-enables the post button, the
        // attachment strip and its adapter, and hides the progress label.
        setCommentPostClickable(true, 1f)
        bindingStubSocialCampaign.flAttachedment.isClickable = true
        bindingStubSocialCampaign.flAttachedment.alpha = 1f
        mmAdapter?.setEnabled(true)
        bindingStubSocialCampaign.tvPosting.visibility = GONE
        bindingStubSocialCampaign.commentedittext.isFocusableInTouchMode = true
    }

    /**
     * Disable Posting
     *
     * @param cancelable
     */
    override fun disablePosting(cancelable : Boolean) {
        // Dims the composer to 0.3 alpha and blocks input while a post is being sent. The
        // "Posting...%" label, which updateProgress fills, is shown only when cancelable is true.
        setCommentPostClickable(false, 0.3f)
        bindingStubSocialCampaign.flAttachedment.isClickable = false
        bindingStubSocialCampaign.flAttachedment.alpha = 0.3f
        mmAdapter?.setEnabled(false)
        if (cancelable) {
            bindingStubSocialCampaign.tvPosting.visibility = VISIBLE
        }
        bindingStubSocialCampaign.commentedittext.isFocusableInTouchMode = false
    }

    /**
     * on Pause
     */
    override fun onPause() {
        super.onPause()
        // The image/video viewer dialog is dismissed only when the activity is finishing. On an
        // ordinary pause it stays open.
        if (isFinishing) {
            if (imageVideoDialog != null && imageVideoDialog!!.isShowing) {
                imageVideoDialog!!.dismiss()
            }
        }
        // On API 23 and below the player is released in onPause and rebuilt in onResume. Above 23
        // this pairing moves to onStop and onStart. Release happens only when
        // social_camp_challange_status is 0.
        if (Util.SDK_INT <= 23 && isVideo) {
            if(activityLog.social_camp_challange_status == 0)
                releasePlayer()
        }
    }

    /**
     * share Activity
     *
     * @param view
     * @param shareLoader
     */
    override fun shareActivity(view: View, shareLoader: ProgressBar) {
        // Reuses the cached link when one exists. Events and the share view are disabled for 3
        // seconds so repeated taps do not open several share sheets.
        if (!TextUtils.isEmpty(shareUrl) && shareUrl!!.length > 5) {
            disableEvents()
            view.isClickable = false
            view.postDelayed({
                enableEvents()
                view.isClickable = true
            }, 3000)
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", true)
            return
        }
        // Without a cached link, a short URL is requested from the sharing base URL, the id and
        // the title with spaces turned into hyphens. For example, id 42 and title "Art Week" give
        // ".../42/Art-Week". The callback caches the link and then shares.
        ApiRequest.createShortUrl(
            this,
            ServerConfig.WORKSHOP_SHARING_URL + activityLog.id + "/" + activityLog.title?.replace(" ", "-"),
            view,
            shareLoader
        ) { _, url ->
            shareUrl = url
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", true)
        }
    }

    /**
     * Above API 23 the player is created here and released in onStop, so video only plays while
     * the screen is visible.
     */
    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            if (isVideo) {
                initializePlayer()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVideo) {
            // On API 23 and below a player is always prepared here. Above it, a player is created
            // only if none exists yet. Each call re-sets the media source and prepares it again.
            if (Util.SDK_INT <= 23 || player == null) {
                initializePlayer()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23 && isVideo) {
            if(activityLog.social_camp_challange_status == 0)
                releasePlayer()
        }
    }

    /**
     * post Comment Server
     */
    override fun postCommentData() {
        // If the list was hidden because there were no comments, it is shown so the new comment
        // appears.
        if (bindingStubSocialCampaign.mCommentListView.visibility == GONE) {
            bindingStubSocialCampaign.mCommentListView.visibility = VISIBLE
            bindingStubSocialCampaign.tvNoComment.visibility = GONE
        }
        SuspendKeyPad.suspendKeyPad(mActivity)
        // The trimmed text and the attachment list are passed as values. Clearing the field
        // afterwards does not affect what is sent.
        mDetailsPresenter.postCommentServer(
            mAttachments,
            bindingStubSocialCampaign.commentedittext.text.toString().trim()
        )
        bindingStubSocialCampaign.commentedittext.setText("")
    }

    /**
     * unsignedOrUnpaidUsers
     */
    override fun unsignedOrUnpaidUsers(): ArrayList<SignedParentInfo> {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }
    /**
     * signedOrPaidUsers
     */
    override fun signedOrPaidUsers(): ArrayList<SignedParentInfo> {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * setPaymentDetails
     */

    override fun setPaymentDetails() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * update Progress
     *
     */
    override fun updateProgress(progress: Int) {
        // For example, progress 45 shows "Posting.....45%".
        bindingStubSocialCampaign.tvPosting.text = "Posting....." + progress + "%"
    }

    override fun deleteActivity(reason: String, view: View) {
    }

    override fun takeDataChangeAction(takeDataChangeAction: Boolean) {
        this.takeDataChangeAction = takeDataChangeAction
    }

    /**
     * The block flag and message are saved on userInfo, and onCreate reads them back. Later visits
     * then hide the composer from the start. The text is set inside post, after the visibility
     * change has been queued.
     */
    override fun setUserCommentBlock(message: String) {
        userInfo.setUserCommentBlock(true)
        userInfo.setBlockMessages(message)
        bindingStubSocialCampaign.rlBottom.visibility = GONE
        bindingStubSocialCampaign.blockTextView.visibility = VISIBLE
        bindingStubSocialCampaign.blockTextView.post {
            bindingStubSocialCampaign.blockTextView.text = message
        }
    }

    /**
     * Screen height minus the content view's top offset and any action bar height. For example,
     * 2340 px with a top of 80 and no action bar gives 2260. setMedia uses it as the Glide target
     * height during onCreate, before layout, when the content view's top is still 0.
     */
    fun getDisplayContentHeight(): Int {
        var actionBarHeight = 0
        if (actionBar != null)
            actionBarHeight = actionBar!!.height
        val status =
            findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT).top
        return resources.displayMetrics.heightPixels - status - actionBarHeight
    }

    /**
     * Asks the presenter to load the comment list. It runs on creation and again when the "retry"
     * text is tapped.
     */
    private fun getUnsentComment() {
        mDetailsPresenter.getCommentData()
    }

    /**
     * Loads one page of posts. isLoadMore false reloads from the start; true appends after the
     * last loaded post.
     */
    private fun getUsersPostList(isLoadMore: Boolean) {
        if (isRefreshing) return
        isRefreshing = true
        if (isLoadMore) {
            bindingStubSocialCampaign.mLoadMoreLLoader.visibility = VISIBLE
        } else {
            bindingStubSocialCampaign.mSwipeLayout.isRefreshing = true
        }
        // The paging cursor is the created value of the last loaded post. "0000-00-00" requests
        // the first page.
        val postId=if (isLoadMore) usersPosts[usersPosts.size - 1].created else "0000-00-00"
        ApiRequest.getSocialCampaignPostsList(this, userInfo, postId,activityLog.id) { success, result ->
            isRefreshing = false
            bindingStubSocialCampaign.mSwipeLayout.isRefreshing = false
            bindingStubSocialCampaign.mLoadMoreLLoader.visibility = GONE
            try {
                if (success) {
                    val jsonObject = JSONObject(result!!)
                    // On a fresh load the list is cleared and the numbering countdown restarts
                    // from the server's total_count.
                    if (!isLoadMore) {
                        usersPosts.clear()
                        mUserPostAdapter.notifyDataSetChanged()
                        totalCount= jsonObject.getInt("total_count")
                    }
                    val lastPos= usersPosts.size
                    val tempList = Gson().fromJson<ArrayList<CampaignUserPost>>(
                        jsonObject.getJSONArray("social_list").toString(),
                        object : TypeToken<ArrayList<CampaignUserPost>>() {}.type
                    )
                    usersPosts.addAll(tempList)
                    // Each post takes the current countdown as its number, and the countdown then
                    // drops by one. For example, total_count 3 with 3 posts numbers them 3, 2, 1
                    // and leaves totalCount at 0, which stops further load-more requests.
                    tempList.forEach { u ->
                        u.no= totalCount
                        totalCount = u.no -1
                    }
                    // A fresh load redraws everything and shows the entries header and background
                    // only when at least one post exists. Load-more notifies only the newly
                    // appended range.
                    if (!isLoadMore) {
                        mUserPostAdapter.notifyDataSetChanged()
                        if (usersPosts.size > 0) {
                            bindingStubSocialCampaign.tvEntries.visibility = VISIBLE
                            bindingStubSocialCampaign.whiteBg.visibility = VISIBLE
                        } else {
                            bindingStubSocialCampaign.tvEntries.visibility = GONE
                            bindingStubSocialCampaign.whiteBg.visibility = GONE
                        }
                    } else {
                        mUserPostAdapter.notifyItemRangeInserted(lastPos, usersPosts.size - lastPos)
                    }
                }
            } catch (ignored: Exception) {

            }
        }
    }

    /**
     * show registration dialog
     */
    fun intputDialog() {
        // Logs the confirm tap, then either reports that the user is already registered or opens
        // the email registration dialog.
        val eventListParam = mUserAnalyticData.eventParams
        eventListParam.putInt("activity_id", activityLog.id)
        mFirebaseAnalytics.logEvent("SocialCampaignConfirmClicked", eventListParam)
        if (activityLog.is_registered != 0) {
            ShowDialog(mActivity).disPlayDialog(R.string.already_registered, false, false)
            return
        }
        if (mDialog != null) {
            mDialog?.dismiss()
        }
        mDialog = Dialog(mActivity)
        val bindingDialog = DialogSocialDialogBinding.inflate(LayoutInflater.from(mActivity), null, false)
        mDialog?.setContentView(bindingDialog.root)
        mDialog?.setCanceledOnTouchOutside(true)
        mDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Prefills the saved email only when it is longer than 5 characters, with the cursor
        // placed at its end.
        if (!TextUtils.isEmpty(userInfo.email) && userInfo.email.length > 5) {
            bindingDialog.email.setText(userInfo.email)
            bindingDialog.email.setSelection(userInfo.email.length)
        }
        ImageUtils.setBGCompactTintDrawable(
            bindingDialog.proceed,
            R.drawable.button_green_rounded,
            Color.parseColor("#e10100")
        )
        bindingDialog.proceed.setText(R.string.start)
        bindingDialog.proceed.setOnClickListener {
            // Requires a non-empty email that matches Patterns.EMAIL_ADDRESS after trimming spaces
            // and control characters, and a network connection, before register() is called. Each
            // failure shows its own error inside the dialog.
            if (bindingDialog.email.length() > 0 &&
                Patterns.EMAIL_ADDRESS.matcher(bindingDialog.email.text.toString().trim { it <= ' ' }).matches()
            ) {
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    register(bindingDialog, bindingDialog.proceed, bindingDialog.email.text.toString())
                } else {
                    showError(bindingDialog.root, false, R.string.internet)
                }
            } else {
                showError(bindingDialog.root, false, R.string.enter_valid_email)
            }
        }
        // The width is set once the dialog is showing: 90 percent of the screen, so 1080 px gives
        // 972 px, with the height wrapping its content.
        mDialog?.setOnShowListener {
            mDialog?.window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.9).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        mDialog?.show()
    }

    /**
     * Sends the registration form. The button and dialog cancelation stay locked until the
     * response arrives.
     */
    fun register(bindingDialog: DialogSocialDialogBinding, btn: SnapTextView, email: String) {
        btn.isClickable = false
        mDialog?.setCancelable(false)
        btn.setText(R.string.starting)
        val builder: FormBody.Builder = FormBody.Builder()
        builder.add("data[user_id]", userInfo.userID.toString())
        builder.add("data[activity_id]", activityLog.id.toString())
        // Roles 4 and 5 register the currently selected student's school, name and first grade, if
        // the student has one. Other roles register their own name and school.
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            val student =
                StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            builder.add("data[school_id]", student.school_id.toString())
            builder.add("data[student_name]", student.name)
            if (student.grades.size > 0) {
                builder.add("data[grade_name]", student.grades[0].grade_name)
            }
        } else {
            val name = userInfo.userName
            builder.add("data[student_name]", name)
            builder.add("data[school_id]", userInfo.schoolID.toString())
        }
        builder.add("data[phone_no]", userInfo.phoneNumber)
        builder.add("data[email]", email)
        NetworkRequest.addCommonParams(this, builder, userInfo)
        ApiRequest.registerForSocialCampaign(this, builder) { success: Boolean, result: String? ->
            mDialog?.setCancelable(true)
            if (success) {
                val obj = JSONObject(result!!)
                // error_code 200 means success. The log is marked registered and
                // takeDataChangeAction is set so onBackPressed returns the update. The user is
                // subscribed to the activity's topic, and after 2 seconds the dialog closes and
                // the screen exits.
                if (obj.getInt("error_code") == 200) {
                    val eventListParam = mUserAnalyticData.eventParams
                    eventListParam.putInt("activity_id", activityLog.id)
                    mFirebaseAnalytics.logEvent(
                        "SocialCampaignRegistered",
                        eventListParam
                    )
                    takeDataChangeAction = true
                    activityLog.is_registered = 1
                    bindingDialog.llThanks.visibility = VISIBLE
                    bindingDialog.checkBox.setChecked(true, false)
                    val subscriber = FireBaseSubscriberUnSubscriberProcessing.getInstance()
                    subscriber.setContext(mActivity)
                    subscriber.subscribeActivityTopic(activityLog.id)
                    bindingDialog.checkBox.postDelayed({
                        mDialog?.dismiss()
                        onBackPressed()
                    }, 2000)
                } else {
                    btn.isClickable = true
                    btn.setText(R.string.start)
                    showError(bindingDialog.root, false, obj.getString("message"))
                }
            } else {
                btn.isClickable = true
                btn.setText(R.string.start)
                showError(bindingDialog.root, false, R.string.internet)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setCommentCount() {
        // With a non-zero count, the formatted number goes on the like bar, and the sheet heading
        // shows it in brackets after "Comments". With zero, the number is blank and the heading
        // reads plain "Comments".
        if (activityLog.comment_count != 0) {
            bindingOsLikeStub.tvComment.text = SnapActivityAdapter.getCountFormat(activityLog.comment_count)
            bindingStubSocialCampaign.tvBottomComment.text = "Comments(${bindingOsLikeStub.tvComment.text})"
        } else {
            bindingOsLikeStub.tvComment.text = ""
            bindingStubSocialCampaign.tvBottomComment.text = "Comments"
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun setCommentStatus() {
        // Only one attachment is allowed. Otherwise the icon is disabled for 150 ms against double
        // taps. If checkCameraPermissions returns true, the scanner opens at once; if not, its
        // callback opens it when called with true.
        bindingStubSocialCampaign.ivGallery.setOnClickListener {
            if (mAttachments.size == 1) {
                ShowDialog(baseActivity()).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false)
                return@setOnClickListener
            } else {
                it.isClickable = false
                it.postDelayed({ it.isClickable = true }, 150)
            }
            if (checkCameraPermissions {
                    if (it) {
                        addVideo()
                    }
                }) {
                addVideo()
            }
        }
        // When comments are allowed, the composer is enabled and styled as a hint. The "be the
        // first" text shows when there are no comments, and the author's composer is brought back
        // if it was hidden.
        if (activityLog.comment_status != 0) {
            bindingStubSocialCampaign.commentedittext.setHint(R.string.write_a_comment)
            bindingStubSocialCampaign.commentedittext.typeface = CustomTypeFace.SourceSansPro_Regular
            bindingStubSocialCampaign.commentedittext.setHintTextColor(
                    ContextCompat.getColor(
                            mActivity,
                            R.color.lightGraycolor
                    )
            )
            bindingStubSocialCampaign.commentedittext.isEnabled = true
            bindingStubSocialCampaign.tvNoComment.setText(R.string.be_the_first_to_comment)
            if (activityLog.comment_count < 1) {
                bindingStubSocialCampaign.tvNoComment.visibility = VISIBLE
            }
            if (userInfo.userID == activityLog.user_id && bindingStubSocialCampaign.rlBottom.visibility == GONE) {
                bindingStubSocialCampaign.rlBottom.visibility = VISIBLE
            }
            bindingStubSocialCampaign.ivGallery.visibility = VISIBLE
            bindingStubSocialCampaign.ivGallery.isClickable = true
            bindingStubSocialCampaign.ivGallery.alpha = 1.0F
        } else {
            bindingStubSocialCampaign.commentedittext.typeface = CustomTypeFace.SourceSansPro_Bold
            bindingStubSocialCampaign.commentedittext.setHintTextColor(ContextCompat.getColor(mActivity, R.color.darkgray))
            bindingStubSocialCampaign.commentedittext.isEnabled = false
            bindingStubSocialCampaign.commentedittext.setHint(R.string.comments_are_disabled_workshop)
            if (activityLog.comment_count < 1) {
                bindingStubSocialCampaign.rlBottom.visibility = GONE
                bindingStubSocialCampaign.mCommentListView.visibility = GONE
                bindingStubSocialCampaign.mCommentListView.visibility = GONE
                bindingStubSocialCampaign.tvNoComment.visibility = GONE
                bindingOsLikeStub.tvComment.visibility = GONE
                bindingStubSocialCampaign.tvNoComment.setText(R.string.comments_are_disabled_workshop)
                if (activityLog.user_id != userInfo.userID) {
                    bindingStubSocialCampaign.tvBottomComment.visibility = GONE
                    bindingStubSocialCampaign.divider7.visibility = GONE
                }
            }
        }
        // Runs last, so mmAdapter exists once onCreate has called this method.
        setMediaAdapter()

    }


    @SuppressLint("SourceLockedOrientationActivity")
    fun setMedia() {
        // Only the first media item is shown. media_type 1 is an image; anything else is treated
        // as video.
        if (activityLog.logMedia != null && activityLog.logMedia.size > 0) {
            val logMedia = activityLog.logMedia[0]
            if (logMedia.media_type == 1) {
                binding.roundLay.setCornerEnabled(false, false, false, false)
                // Files with a gif extension load as animated GIFs. Other images are sized to the
                // screen width and the content height from getDisplayContentHeight.
                if (FileUtils.getExtension(logMedia.media_name).endsWith("gif", true)) {
                    Glide.with(applicationContext).asGif().load(logMedia.media_name).centerCrop()
                        .addListener(object : RequestListener<GifDrawable> {
                            override fun onLoadFailed(
                                p0: GlideException?,
                                p1: Any?,
                                p2: Target<GifDrawable>,
                                p3: Boolean
                            ): Boolean {
                                binding.pbBar.visibility = GONE
                                // Returning false lets Glide go on with its normal handling. These
                                // listeners only hide the progress bar, whether the load succeeds
                                // or fails.
                                return false
                            }

                            override fun onResourceReady(
                                p0: GifDrawable,
                                p1: Any,
                                p2: Target<GifDrawable>?,
                                p3: DataSource,
                                p4: Boolean
                            ): Boolean {
                                binding.pbBar.visibility = GONE
                                return false
                            }

                        })

                        .into(binding.preview)
                } else {
                    Glide.with(applicationContext).load(logMedia.media_name)
                        .override(resources.displayMetrics.widthPixels, getDisplayContentHeight())
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                p0: GlideException?,
                                p1: Any?,
                                p2: Target<Drawable>,
                                p3: Boolean
                            ): Boolean {
                                binding.pbBar.visibility = GONE
                                return false
                            }

                            override fun onResourceReady(
                                p0: Drawable,
                                p1: Any,
                                p2: Target<Drawable>?,
                                p3: DataSource,
                                p4: Boolean
                            ): Boolean {
                                binding.pbBar.visibility = GONE
                                return false
                            }

                        })
                        .into(binding.preview)
                }

                // Tapping the image opens the registration dialog. Clicks are blocked for 150 ms
                // so a double tap opens it once.
                binding.preview.setOnClickListener {
                   it.isClickable = false
                    it.postDelayed({ binding.preview.isClickable = true }, 150)
                    intputDialog()
                }
            } else {
                // For video, only the media source is built here. The player itself is created in
                // onStart or onResume because isVideo is already true by then.
                binding.preview.visibility = GONE
                isVideo = true
                mediaSource = PlayerActivity.buildMediaSource(mActivity, Uri.parse(logMedia.media_name))
                binding.mPlayerView.setOnTouchListener(object :
                    OnSwipeTouchListener(this, true) {
                    // A confirmed tap on the player opens the registration dialog. Toggling
                    // focusable-in-touch-mode for 150 ms acts as the debounce.
                    override fun onTapConfirmed() {
                        binding.mPlayerView.isFocusableInTouchMode = false
                        binding.mPlayerView.postDelayed({ binding.mPlayerView.isFocusableInTouchMode = true }, 150)
                        intputDialog()
                    }
                })
            }
        }
    }

    override fun studentParenId(): Int {
        // Roles 4 and 5 act on behalf of the selected student, so that student's id is used. Every
        // other role uses its own user id. studentParentName picks the name the same way.
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            val student =
                StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            return student.id
        } else {
            return userInfo.userID
        }
    }

    override fun scrollTo(scroll: Any, delay: Float) {
    }

    override fun studentParentName(): String {
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            val student =
                StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            return student.name
        } else {
            return userInfo.userName
        }
    }

    /**
     * Returns the live attachment list, not a copy, so the presenter sees later additions and
     * removals.
     */
    override fun getCommentMedia(): ArrayList<CommentMedia> {
        return mAttachments
    }

    /**
     * on create method
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySocialCampaignDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics.logEvent("SocialCampaignDetailScreen", mUserAnalyticData.eventParams)
        // The "activity_log" extra is required. Casting a missing extra to the non-null
        // ActivityLog type throws.
        activityLog = intent.getParcelableExtra("activity_log") as ActivityLog

        // The inflate listeners are registered before inflate() is called, so each binding is
        // assigned during that call and can be used on the next line.
        binding.stubSocialCampaign.setOnInflateListener { _, view ->
            bindingStubSocialCampaign = StubSocialCampaignDetailBinding.bind(view)
        }
        binding.osLikeStub.setOnInflateListener { _, view ->
            bindingOsLikeStub = StubLikeShareBinding.bind(view)
        }
        // Status 1 builds the challenge layout with both stubs. Every other status takes the
        // media-and-registration branch further down.
        if (activityLog.social_camp_challange_status == 1) {
            binding.stubSocialCampaign.inflate()
            binding.osLikeStub.inflate()
            // setCommentCount and setCommentStatus touch views in both stubs, so both must be
            // inflated first.
            setCommentCount()
            setCommentStatus()
            SnapActivityAdapter.setCommentCountWorkShop(bindingOsLikeStub.tvComment, activityLog)
            binding.cvSocial.visibility = GONE
            ImageUtils.loadAvatar(bindingStubSocialCampaign.ivUser, activityLog.teacher_avatar)
            bindingStubSocialCampaign.tvUser.text = activityLog.sent_by_teacher
            bindingStubSocialCampaign.tvTitle.text = activityLog.title
            bindingStubSocialCampaign.tvDescription.text = activityLog.description
            bindingStubSocialCampaign.tvViews.text =
                SnapActivityAdapter.getCountFormat(activityLog.read_count) + if (activityLog.read_count > 1) " Views" else " View"
            if (activityLog.logMedia != null && activityLog.logMedia.size > 0) {
                val model = activityLog.logMedia[0]
                // When a thumbnail URL exists, it loads as a Glide thumbnail request shown until
                // the full image arrives. Both are cached on disk.
                if (!TextUtils.isEmpty(model.thumb)) {
                    val thumbnail: RequestBuilder<Drawable> =
                        Glide.with(applicationContext).load(model.thumb)

                    Glide.with(applicationContext).load(model.media_name)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .thumbnail(thumbnail)
                        .into(bindingStubSocialCampaign.ivImage)
                } else {
                    Glide.with(applicationContext).load(model.media_name)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .centerCrop()
                        .into(bindingStubSocialCampaign.ivImage)
                }
                // Tapping the image opens the full-screen viewer. The dialog is kept so onPause
                // can dismiss it when finishing.
                bindingStubSocialCampaign.ivImage.setOnClickListener {
                    it.setClickable(false)
                    it.postDelayed(
                        Runnable { it.setClickable(true) },
                        200.toLong()
                    ) //one click at a time
                    val paths = ArrayList<String>()
                    paths.add(model.media_name)
                    imageVideoDialog = ShowImageVideo(mActivity).Display(paths, 0)
                }
            }
            bindingStubSocialCampaign.tvTakeThisChallenge.setOnClickListener {
                bindingStubSocialCampaign.tvTakeThisChallenge.isClickable = false
                bindingStubSocialCampaign.tvTakeThisChallenge.postDelayed(
                    { it.isClickable = true },
                    200
                )
                // Only the activity id is sent, as an int under the "activity_log" key. The
                // outcome comes back through onActivityResultCallback with
                // REQUEST_FOR_CREATE_SOCIAL_POST.
                val intent = Intent(mActivity, CreateSocialChallange::class.java).putExtra(
                    "activity_log",
                    activityLog.id
                )
                launchActivityForResult(intent, REQUEST_FOR_CREATE_SOCIAL_POST)
            }

            // Posts are shown in a two-column staggered grid with a 5-dimension spacing
            // decoration.
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            bindingStubSocialCampaign.mRecyclerView.layoutManager = layoutManager
            bindingStubSocialCampaign.mRecyclerView.adapter = mUserPostAdapter
            bindingStubSocialCampaign.mRecyclerView.addItemDecoration(
                SpacesItemDecoration(
                    resources.getDimensionPixelSize(
                        R.dimen.size_5
                    )
                )
            )
            // Loads the first page now. Pull-to-refresh reloads from the start through the same
            // method.
            getUsersPostList(false)
            bindingStubSocialCampaign.mSwipeLayout.setOnRefreshListener {
                getUsersPostList(false)
            }

            bindingStubSocialCampaign.mScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                if (v.getChildAt(v.childCount - 1) != null) {
                    // This fires only at the bottom of the scroll content, only while scrolling
                    // down, and only while the countdown says at least one post remains.
                    // isRefreshing inside getUsersPostList absorbs repeated triggers.
                    if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight &&
                        scrollY > oldScrollY && totalCount > 0
                    ) {
                        getUsersPostList(true)
                    }
                }
            })
            // Opening with IS_TAKE_CHALLANGE jumps straight to post creation. The extra is removed
            // from this intent so later reads of it do not trigger the jump again.
            if (intent.getBooleanExtra("IS_TAKE_CHALLANGE", false)) {
                IS_TAKE_CHALLANGE = true
                intent.removeExtra("IS_TAKE_CHALLANGE")
                bindingStubSocialCampaign.tvTakeThisChallenge.performClick()
            }

            val layoutManagerComment = LinearLayoutManager(mActivity)
            bindingStubSocialCampaign.mCommentListView.layoutManager = layoutManagerComment
            // The comment adapter shares mCommentsList with the presenter and is given an empty
            // callback as its first argument.
            mCommentAdapter =
                CommentAdapter({ _, _ -> }, this, mCommentsList)
            bindingStubSocialCampaign.mCommentListView.adapter = mCommentAdapter

            bindingStubSocialCampaign.mCommentListView.isNestedScrollingEnabled = false
            bindingStubSocialCampaign.mCommentListView.addItemDecoration(
                DividerItemDecoration(
                    mActivity,
                    DividerItemDecoration.VERTICAL
                )
            )
            // The presenter gets the comment list and its layout manager to attach its own scroll
            // handling.
            mDetailsPresenter.setScrollListener(
                layoutManagerComment,
                bindingStubSocialCampaign.mCommentListView
            )
            getUnsentComment()
            // A comment block saved earlier by setUserCommentBlock replaces the composer with the
            // stored message.
            if (userInfo.isUserCommentBlock) {
                bindingStubSocialCampaign.rlBottom.visibility = GONE
                bindingStubSocialCampaign.blockTextView.visibility = VISIBLE
                bindingStubSocialCampaign.blockTextView.text = userInfo.blockMessages
            }
            // The comment panel, llComment, is driven as a bottom sheet. The arrow icon is rotated
            // 180 when the sheet is hidden or expanded and 0 when collapsed.
            val bottomSheetBehavior= BottomSheetBehavior.from(bindingStubSocialCampaign.llComment)
            val ivRotate=bindingStubSocialCampaign.ivRotate
            // set callback for changes
            bottomSheetBehavior.setBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheet: View, newState: Int) {

                    when (newState) {
                        // When the sheet is hidden, the list shows if comments exist. If there are
                        // none, the author sees the empty text instead.
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            bindingStubSocialCampaign.ivRotate.rotation = 180F
                            if (mCommentsList.size > 0) {
                                bindingStubSocialCampaign.mCommentListView.visibility = VISIBLE
                                bindingStubSocialCampaign.tvNoComment.visibility = GONE
                            }else if (userInfo.userID == activityLog.user_id) {
                                bindingStubSocialCampaign.mCommentListView.visibility = GONE
                                bindingStubSocialCampaign.tvNoComment.visibility = VISIBLE
                            }
                        }
                        // When expanded, the list or the empty text is chosen from the adapter's
                        // item count.
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            ivRotate.rotation = 180F
                            if (mCommentAdapter.itemCount > 0) {
                                bindingStubSocialCampaign.mCommentListView.visibility = VISIBLE
                                bindingStubSocialCampaign.tvNoComment.visibility = GONE
                            } else {
                                bindingStubSocialCampaign.mCommentListView.visibility = GONE
                                bindingStubSocialCampaign.tvNoComment.visibility = VISIBLE
                            }
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            ivRotate.rotation = 0F
                            if (mCommentsList.size > 0) {
                                bindingStubSocialCampaign.mCommentListView.visibility = VISIBLE
                                bindingStubSocialCampaign.tvNoComment.visibility = GONE
                            }
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
            // Tapping the panel header toggles between expanded and collapsed. The comment icon on
            // the like bar forwards its taps here.
            bindingStubSocialCampaign.llComment.setOnClickListener {
                it.isClickable = false
                it.postDelayed({ it.isClickable = true }, 200)
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }

            }
            bindingStubSocialCampaign.commentedittext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // The post button's state follows the text field alone. Non-empty text enables it
                // at full alpha; empty text dims it to 0.3.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isNotEmpty()) {
                        setCommentPostClickable(true, 1f)
                    } else {
                        setCommentPostClickable(false, 0.3f)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            // Posting needs a network connection. With an attachment, the presenter uploads
            // attachment 0 first. Otherwise only non-whitespace text is posted, and the button
            // stays unclickable until enabledPosting or a text change re-enables it.
            bindingStubSocialCampaign.ivPost.setOnClickListener {
                if (!Connectivity.isNetworkAvailable(baseActivity())) {
                    ShowDialog(baseActivity()).disPlayDialog(R.string.internet, false, false)
                    return@setOnClickListener
                }
                if (mAttachments.size > 0) {
                    mDetailsPresenter.uploadMedia(0)
                    return@setOnClickListener
                }
                val s = bindingStubSocialCampaign.commentedittext.text.toString()
                if (s.trim { it <= ' ' }.isNotEmpty()) {
                    it.isClickable = false
                    postCommentData()
                }
            }
            bindingOsLikeStub.ivComment.setOnClickListener {
                bindingStubSocialCampaign.llComment.performClick()
            }
            // The empty-comments text doubles as a retry button, but only while it shows the retry
            // string set by noComments(true).
            bindingStubSocialCampaign.tvNoComment.setOnClickListener {
                if (bindingStubSocialCampaign.tvNoComment.text.toString()
                        .equals(getString(R.string.retry))
                ) {
                    bindingStubSocialCampaign.tvNoComment.visibility = GONE
                    getUnsentComment()
                }
            }
            // The back icon in the stub also dims leftIcon from the outer layout before leaving.
            bindingStubSocialCampaign.ivBack.setOnClickListener {
                binding.leftIcon.isClickable = false
                binding.leftIcon.alpha = 0.5F
                onBackPressed()
            }
            bindingStubSocialCampaign.ivUser.setOnClickListener {
                // Opening the author's profile is skipped for roles 2 and 9.
                if (userInfo.roleID != 2 && userInfo.roleID != 9) {
                    MyClapProfileActivity.clapProfileActivity(
                        this,
                        it,
                        activityLog.user_id, false, false
                    )
                }
            }
            bindingStubSocialCampaign.tvUser.setOnClickListener {
                if (userInfo.roleID != 2 && userInfo.roleID != 9) {
                    MyClapProfileActivity.clapProfileActivity(
                        this,
                        it,
                        activityLog.user_id, false, false
                    )
                }
            }

        } else {
            // The non-challenge layout inflates only the like bar, hides its options and comment
            // count, paints the window black and shows the campaign media.
            binding.osLikeStub.inflate()
            bindingOsLikeStub.llOptions.visibility = GONE
            bindingOsLikeStub.tvComment.visibility = GONE
            window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            binding.cvSocial.visibility = VISIBLE
            setMedia()
            binding.leftIcon.setOnClickListener {
                binding.leftIcon.isClickable = false
                binding.leftIcon.alpha = 0.5F
                onBackPressed()
            }
        }
        // Runs for both layouts, since the like bar exists in each.
        clap()
        bindingOsLikeStub.ivClap.setOnClickListener {
            // A like can be toggled on type-14 activities, or on any activity the user did not
            // author.
            if (activityLog.activity_type == 14 || activityLog.user_id != userInfo.userID) {
                ApiRequest.updateLikeBookmark(
                    this,
                    bindingOsLikeStub.ivClap,
                    activityLog,
                    userInfo,
                    false, false, studentParenId(), studentParentName()
                )
            }
        }
        bindingOsLikeStub.topShare.setOnClickListener {
            shareActivity(it, bindingOsLikeStub.topShareLoader)
        }

    }

    /**
     * Sets the post button's clickability and alpha together. Every enable and disable path above
     * goes through here.
     */
    private fun setCommentPostClickable(enable: Boolean, alpha: Float) {
        bindingStubSocialCampaign.ivPost.alpha = alpha
        bindingStubSocialCampaign.ivPost.isClickable = enable
    }

    fun markAsFlag(progress: Int) {
        // Flagging works only when comment_status is neither 0 nor -1. The comment at the given
        // index is captured before the dialog opens.
        if (activityLog.comment_status != 0
            && activityLog.comment_status != -1
        ) { // if comments are allowed
            val commentModel = commentDataList()[progress]
            // Any earlier spam dialog is dismissed before a new one is shown, so at most one stays
            // open.
            markAsSpamDialogFragment?.dismissAllowingStateLoss()
            markAsSpamDialogFragment = MarkAsSpamDialogFragment.newInstance("", false)
            markAsSpamDialogFragment?.show(supportFragmentManager, "fragment_mark_as_spam")
            markAsSpamDialogFragment?.setOnClickListener(object :
                OnStartChallenge {
                override fun onStart(
                    viewId: View,
                    mediaId: String
                ) {
                    // The presenter receives the dialog, the index, the captured comment, the
                    // tapped view cast to SnapTextView and the chosen media id. A view of any
                    // other type would throw here.
                    if (markAsSpamDialogFragment != null) {
                        mDetailsPresenter.markAsFlag(
                            markAsSpamDialogFragment!!,
                            progress,
                            commentModel,
                            viewId as SnapTextView,
                            mediaId
                        )
                    }
                }
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onRepost(position: Int) {
        // Re-sending needs a network connection. The comment is marked with Status 2 and redrawn,
        // then its description is posted again together with the current attachment list.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        val commentModel = commentDataList()[position]
        commentModel.Status = 2
        commentDataList()[position] = commentModel
        mCommentAdapter.notifyDataSetChanged()
        mDetailsPresenter.postCommentServer(mAttachments, commentModel.description)
    }

    @SuppressLint("SetTextI18n")
    override fun noComments(isLoadingError: Boolean) {
        // Shows the empty state. A loading error turns the text into the retry prompt that the
        // tvNoComment click handler recognises.
        bindingStubSocialCampaign.mCommentListView.visibility = GONE
        bindingStubSocialCampaign.tvNoComment.visibility = VISIBLE

        if (isLoadingError) {
            bindingStubSocialCampaign.tvNoComment.text = getString(R.string.retry)
        } else {
            // Without an error, disabled comments show the icon and the disabled message.
            // Otherwise the "be the first to comment" text is shown.
            if (activityLog.comment_status == 0) {
                bindingStubSocialCampaign.tvNoComment.visibility = GONE
                bindingStubSocialCampaign.ivNoComment.visibility = VISIBLE
                bindingStubSocialCampaign.tvNoComment.text = getString(R.string.comments_are_disabled)
            } else {
                bindingStubSocialCampaign.tvNoComment.visibility = VISIBLE
                bindingStubSocialCampaign.ivNoComment.visibility = GONE
                bindingStubSocialCampaign.tvNoComment.text = getString(R.string.be_the_first_to_comment)
            }
        }
    }
    @SuppressLint("SourceLockedOrientationActivity", "NotifyDataSetChanged")
    private fun addMedia(data: Intent) {
        if (data.type == "audio") {
            val commentMedia = CommentMedia()
            commentMedia.path = data.extras!!.getString("path")
            commentMedia.type = 4
            commentMedia.thumb = data.extras!!.getString("path")
            mAttachments.add(commentMedia)
        } else if (data.type == "image/jpeg") {
            val scannedResult = data.extras!!.getParcelable<Uri>("scannedResult")
            try {
                val commentMedia = CommentMedia()
                commentMedia.path = scannedResult!!.path
                commentMedia.type = 1
                commentMedia.thumb = scannedResult.path
                ImageUtils.addPicInGallery(mActivity, scannedResult)
                mAttachments.add(commentMedia)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val uri = data.data
            val commentMedia = CommentMedia()
            commentMedia.path = uri!!.path
            commentMedia.type = 3
            commentMedia.thumb = uri.path
            mAttachments.add(commentMedia)
        }


        setCommentPostClickable(true, 1f)
        notifyMediaAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyMediaAdapter() {
        // The strip is revealed with an animated transition only on its first item. Later calls
        // only refresh the adapter.
        if (mAttachments.size > 0) {
            if (bindingStubSocialCampaign.flAttachedment.visibility != VISIBLE) {
                bindingStubSocialCampaign.flAttachedment.visibility =
                    VISIBLE
                TransitionManager.beginDelayedTransition(bindingStubSocialCampaign.rlBottom) //animation
            }
            mmAdapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Opens the scanner for a comment attachment with a 60000 ms (60 second) duration extra. Its
     * result comes back to onActivityResultCallback under request code 108.
     */
    private fun addVideo() {
        val intent = Intent(baseActivity(), ScanActivity::class.java)
        intent.putExtra("duration", 60000L)
        intent.putExtra("classroom", true)
        intent.putExtra("comment", true)
        launchActivityForResult(intent, 108)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    override fun onBackPressed() {
        // Only when data changed, result code 0 is returned with the original "position", the
        // "collapse_item_position" (default -1) and the current activityLog, so the caller can
        // update its list.
        if (takeDataChangeAction) {
            val data = Intent()
            setResult(
                0,
                data.putExtra("position", intent.extras?.getInt("position"))
                    .putExtra(
                        "collapse_item_position",
                        intent.getIntExtra(
                            "collapse_item_position",
                            -1
                        )
                    )
                    .putExtra("activity_log", activityLog)
            )
        }
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * remove Comment Attachment
     *
     * @param position int
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun removeCommentAttachment(position: Int) {
        // After the last attachment is removed, the post button is dimmed unless the field holds
        // non-whitespace text. The gallery icon is re-enabled and the strip hidden with an
        // animated transition.
        mAttachments.removeAt(position)
        mmAdapter!!.notifyDataSetChanged()

        if (mAttachments.size < 1) {
            if (bindingStubSocialCampaign.commentedittext.length() != 0) {
                val s: String = bindingStubSocialCampaign.commentedittext.text.toString()
                if (s.trim { it <= ' ' }.isEmpty()) {
                    setCommentPostClickable(false, 0.3f)
                }
            } else {
                setCommentPostClickable(false, 0.3f)
            }
            bindingStubSocialCampaign.ivGallery.isClickable = true
            bindingStubSocialCampaign.ivGallery.alpha = 1F
            bindingStubSocialCampaign.flAttachedment.visibility = GONE

            TransitionManager.beginDelayedTransition(bindingStubSocialCampaign.rlBottom) //animation
        }
    }

    /**
     * set media attachment adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setMediaAdapter() {
        // Cancel taps remove that attachment. Other taps preview the first attachment: type 4
        // plays as audio, type 1 opens in the image viewer, and anything else plays as video.
        mmAdapter =
            CommentMediaAttachment(mAttachments, object :
                CommentMediaAttachment.OnItemClickListener {
                override fun onClick(position: Int, isCancel: Boolean) {
                    if (isCancel) {
                        removeCommentAttachment(position)
                    } else {
                        if (mAttachments.size == 1 && mAttachments[0].type == 4) {
                            AudioPlayer(baseActivity(), mAttachments[0].path).show()
                        } else if (mAttachments.size == 1 && mAttachments[0].type == 1) {
                            val paths = ArrayList<String>()
                            paths.add(mAttachments[0].path)
                            imageVideoDialog = ShowImageVideo(mActivity).Display(paths, 0)
                        } else {
                            PlayerActivity.playVideo(
                                baseActivity(),
                                mAttachments[0].path,
                                "",
                                false,
                                1,
                                null
                            )
                        }
                    }
                }
            }, false)

        // Attachments are laid out in a single horizontal row.
        val layoutManager = LinearLayoutManager(baseActivity())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        bindingStubSocialCampaign.mAttachedmentView.layoutManager = layoutManager
        bindingStubSocialCampaign.mAttachedmentView.adapter = mmAdapter
    }

    private fun initializePlayer() {
        // A player is built only once until releasePlayer clears it. It starts playing as soon as
        // it is ready.
        if (player == null) {
            player = ExoPlayer.Builder(mActivity)
                .setTrackSelector(
                    DefaultTrackSelector(mActivity).apply {
                        setParameters(
                            DefaultTrackSelector.ParametersBuilder(mActivity).build()
                        )
                    }).build()
            player!!.playWhenReady = true
            binding.mPlayerView.player = player
            binding.mPlayerView.setShowBuffering(1)
        }
        // The stored source is set and prepared on every call, so a call from onResume restarts
        // preparation even on an existing player.
        if (mediaSource != null) {
            player?.setMediaSource(mediaSource!!)
            player?.prepare()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun releasePlayer() {
        // Releasing the player and setting it to null lets onStart or onResume create a fresh one
        // later.
        if (player != null) {
            player!!.release()
            player = null
        }
    }


}
