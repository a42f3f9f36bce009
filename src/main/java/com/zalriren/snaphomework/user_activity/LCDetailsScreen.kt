/*
 * Shows the detail screen for one ActivityLog received through the "activity_log" intent extra: a
 * title and description with links, a swipeable media pager that plays video inline, tags, like,
 * bookmark and share actions, and, when mLcLog.lc_type is 1, store links and a recommend toggle.
 * The comment area lives in ViewStubs whose bindings are assigned only by their inflate listeners,
 * so anything that touches bindingTag, bindingCommentStub or bindingCommentListStub must run after
 * setTags or setSnapnotes has inflated the stub. Loading, posting, uploading and flagging comments
 * are handed to DetailsScreenPresenter. The presenter calls back through the DetailsScreenView
 * methods here to read mCommentsList, mAttachments and activityLog and to drive the loader, the
 * progress text and the posting lock. The result goes back to the caller through setResult in
 * onBackPressed or onResultSet, and it echoes the caller's "position" and "collapse_item_position"
 * extras.
 */
package com.zalriren.snaphomework.user_activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityDetailLcBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.DetailTagViewBinding
import com.zalriren.snaphomework.databinding.EditnameDialogLayoutBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.player.VideoManager
import com.zalriren.snaphomework.scanlibrary.ScanActivity
import com.zalriren.snaphomework.snapnotes.adapter.LCMediaAdapter
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.HiNonuUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.utils.TimeUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen

import java.util.Arrays
import java.util.TreeSet

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * The presenter is built in a field initializer, before onCreate runs, so it holds this activity
 * before any binding exists. It must not reach views until onCreate has inflated them, because
 * every binding here is lateinit.
 */
class LCDetailsScreen : BaseActivity(), DetailsScreenView {
    /**
     * Pending attachments for the comment being written. The gallery click refuses a second item,
     * so the list holds zero or one entry. The presenter reads it through getCommentMedia, and the
     * post button starts the upload at index 0.
     */
    private val mAttachments = ArrayList<CommentMedia>()
    /**
     * Shared backing list: CommentAdapter renders it and the presenter fills it through
     * commentDataList(). Any change to it must be followed by a notify on mCommentAdapter.
     */
    private val mCommentsList = ArrayList<CommentModel>()
    val mDetailsPresenter = DetailsScreenPresenter(this)
    private lateinit var binding: ActivityDetailLcBinding
    private lateinit var bindingCommentStub: CommentViewstubBinding
    private lateinit var bindingCommentListStub: CommentListBinding
    private lateinit var bindingTag: DetailTagViewBinding
    /**
     * Cached short share link. It stays empty until the first createShortUrl callback. After that,
     * shareActivity reuses it with no network call.
     */
    private var shareUrl: String = ""
    private lateinit var activityLog: ActivityLog
    /**
     * Drives mProgress. It is cancelled and rebuilt on each startHorizontalProgress call, so only
     * one animation runs at a time.
     */
    var valAnimator: ValueAnimator? = null
    private lateinit var unsignedOrUnpaidUsers: java.util.ArrayList<SignedParentInfo>
    private lateinit var signedOrPaidUsers: java.util.ArrayList<SignedParentInfo>
    private lateinit var mCommentAdapter: CommentAdapter
    private var mCommentMediaAdapter: CommentMediaAttachment? = null
    /**
     * The presenter sets this through takeDataChangeAction(). When it is true, back navigation
     * returns the updated activityLog to the caller.
     */
    var takeDataChangeAction = false
    /**
     * When true, back navigation restarts HomeScreen in a cleared task instead of returning a
     * result.
     */
    var studentPreferenceChanged = false
    /**
     * Kept so onPause can dismiss the image viewer when the activity is finishing.
     */
    var imageVideoDialog: Dialog? = null
    /**
     * At most one flag dialog is kept at a time; markAsFlag dismisses any earlier instance before
     * showing a new one.
     */
    var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    /**
     * Order matters here. The three inflate listeners must be registered before setTags and
     * setSnapnotes call inflate(), or the lateinit stub bindings are never assigned. All setup
     * runs inside one try, so the first exception skips the remaining steps and is only printed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailLcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            binding.tagStub.setOnInflateListener { _, inflated ->
                bindingTag = DetailTagViewBinding.bind(inflated)
            }
            binding.commentListStub.setOnInflateListener { _, inflated ->
                bindingCommentListStub = CommentListBinding.bind(inflated)
            }
            binding.commentStub.setOnInflateListener { _, inflated ->
                bindingCommentStub = CommentViewstubBinding.bind(inflated)
            }
            // If the extra is missing, the !! throws. The catch below then swallows it,
            // activityLog stays uninitialized and no later setup step runs.
            intent.getParcelableExtra<Parcelable>("activity_log")!!.also {
                this.activityLog = it as ActivityLog
            }
            // init and the calls after it all read activityLog, so they must follow the assignment
            // above.
            init()
            setDetails()
            setUserDetails()
            clap()
            bookmark()
            setTags()
            // For role IDs 4 and 5 the name and id come from the selected student in
            // StudentParentMapping. When the name is empty or the id is 0, a name prompt that
            // cannot be cancelled opens, and the rest of setup still runs behind it.
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                if (TextUtils.isEmpty(studentParentName()) || studentParenId() == 0)
                    openDialogforParentStudentName("")
            }
            // Inflates both comment stubs and wires the comment UI. setCommentStatus and every
            // other comment-view access depend on this having run.
            setSnapnotes()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No header work on this screen, but hideTopMediaView still calls it.
     */
    override fun updateHeader() {
    }

    /**
     * Wires the header actions, then picks one of two header layouts: lc_type 1 shows a teacher
     * avatar, store links and recommend controls, and any other value shows the read count
     * instead.
     */
    override fun init() {
        // This empty listener consumes taps on the loader overlay, so views underneath it cannot
        // be clicked while it is visible.
        binding.rlLoader.setOnClickListener { }
        binding.leftIcon.setOnClickListener { onBackPressed() }
        binding.ivClap.setOnClickListener {
            // For every activity_type except 14, the author's own tap is ignored, so authors
            // cannot like their own post. Type 14 lets anyone tap.
            if(activityLog.activity_type != 14)if(activityLog.user_id == userInfo.getUserID())return@setOnClickListener
            ApiRequest.updateLikeBookmark(this,binding.ivClap,activityLog,userInfo,false,false,studentParenId(),studentParentName())
        }
        binding.ivSave.setOnClickListener {
            // Bookmarking uses the same request as the like, with the sixth argument set to true.
            ApiRequest.updateLikeBookmark(this,binding.ivSave,activityLog,userInfo,false,true,studentParenId(),studentParentName())
        }
        binding.topShare.setOnClickListener {
            shareActivity(it, binding.topShareLoader)
        }
        // Profiles open for every role except 2 and 9. The same guard and call are repeated for
        // ivAvatar, lcByTeacher and tvUser, so change all four together.
        binding.ivUser.setOnClickListener {
            if(userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9)
                MyClapProfileActivity.clapProfileActivity(this, it,activityLog.user_id,activityLog.activity_type == 4,false)
        }
        binding.ivAvatar.setOnClickListener {
            if(userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9)
                MyClapProfileActivity.clapProfileActivity(this, it,activityLog.user_id,activityLog.activity_type == 4,false)
        }
        binding.lcByTeacher.setOnClickListener {
            if(userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9)
                MyClapProfileActivity.clapProfileActivity(this, it,activityLog.user_id,activityLog.activity_type == 4,false)
        }
        binding.tvUser.setOnClickListener {
            if(userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9)
                MyClapProfileActivity.clapProfileActivity(this, it,activityLog.user_id,activityLog.activity_type == 4,false)
        }
        if(activityLog.mLcLog.lc_type == 1) {
            // The store-link row appears when at least one of the two URLs is non-empty, and each
            // button is hidden on its own when its URL is empty. Example: amazon_url empty and
            // flipkart_url set leaves the row visible with only the flipKart button.
            if(!TextUtils.isEmpty(activityLog.mLcLog.amazon_url) || !TextUtils.isEmpty(activityLog.mLcLog.flipkart_url)){
                binding.commercialList.visibility = View.VISIBLE
                if(TextUtils.isEmpty(activityLog.mLcLog.amazon_url)){
                    binding.amazon.visibility = View.GONE
                }
                if(TextUtils.isEmpty(activityLog.mLcLog.flipkart_url)){
                    binding.flipKart.visibility = View.GONE
                }
            }
            binding.lcByTeacher.visibility = View.VISIBLE
            binding.lcCount.visibility = View.VISIBLE
            // Only role 3, and only when not the author, sees the recommend button. INVISIBLE
            // rather than GONE keeps its space in the layout.
            binding.ivRecommend.visibility = if(userInfo.getRoleID() == 3 && userInfo.getUserID() != activityLog.user_id) View.VISIBLE else View.INVISIBLE
            SnapActivityAdapter.setRcCount(activityLog,binding.lcCount,binding.lcByTeacher)
            binding.tvReadCount.visibility = View.GONE
            binding.ivUser.visibility = View.GONE
            binding.tvUser.visibility = View.GONE
            binding.tvGrade.visibility = View.GONE
            binding.tvDateTime.visibility = View.GONE
            binding.divider1.visibility = View.GONE
            ImageUtils.loadAvatar(binding.ivAvatar,activityLog.teacher_avatar)
            // The icon reflects is_recommend == 1. lcRecommendation is given the ImageView along
            // with the log.
            binding.ivRecommend.setImageResource(if (activityLog.mLcLog.is_recommend==1)R.drawable.ic_check_rc else R.drawable.ic_add_rc)
            binding.ivRecommend.setOnClickListener {
                ApiRequest.lcRecommendation(this, activityLog,userInfo,binding.ivRecommend)
            }
        }else{
            // For any lc_type other than 1, the store and teacher views are hidden and the read
            // count is shown instead.
            binding.commercialList.visibility = View.GONE
            binding.ivAvatar.visibility = View.GONE
            binding.ivRecommend.visibility = View.GONE
            binding.lcByTeacher.visibility = View.GONE
            binding.lcCount.visibility = View.GONE
            binding.tvReadCount.visibility = View.VISIBLE
            SnapActivityAdapter.setViewCount(binding.tvReadCount,activityLog.read_count)
        }
        // Collapse and expand of the app bar is handled by LCDetailsScreenAppBarListener, which
        // works on the same binding.
        binding.mAppBar.addOnOffsetChangedListener(LCDetailsScreenAppBarListener(binding));
    }

    /**
     * The heart is active when isLike is 1. It is also active when the viewer is the author and
     * total_likes > 0, and gray otherwise. Example: an author with 3 likes and isLike 0 sees it
     * active, while another user in the same state sees it gray.
     */
    override fun clap() {
        SnapActivityAdapter.setClapCount(binding.tvClap,activityLog.total_likes)
        binding.ivClap.setBackgroundResource(if (activityLog.isLike==1)R.drawable.heart_active_circle else
            if(activityLog.total_likes>0)if(userInfo.getUserID()==activityLog.user_id)
                R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle
            else R.drawable.heart_inactive_gray_circle)
    }

    /**
     * Only bookmark == 1 counts as saved; any other value shows the gray circle.
     */
    override fun bookmark() {
        binding.ivSave.setBackgroundResource(if (activityLog.bookmark == 1) R.drawable.blue_circle
        else R.drawable.heart_inactive_gray_circle)
    }

    /**
     * Hides the action row and the comment counter. updateHeader does nothing on this screen.
     */
    override fun hideTopMediaView() {
        updateHeader()
        binding.llOptions.visibility = View.GONE
        binding.tvComment.visibility = View.GONE
    }

    /**
     * Fills the grade and date texts and builds one styled block: the title in gray bold, then a
     * newline only when both the title and the description are present, then the plain
     * description. Example: title "Lesson" and description "Read ch 2" give "Lesson\nRead ch 2",
     * with only the first 6 characters styled.
     */
    override fun setDetails() {
        binding.tvGrade.typeface = CustomTypeFace.SourceSansPro_SemiBold
        binding.tvDateTime.text = TimeUtils.getDateFormatted(activityLog.created)
        binding.tvGrade.text = activityLog.grade_name
        // A null title becomes "", so the spans and the newline check below get a non-null string.
        val tittle = if (activityLog.title != null && activityLog.title.isNotEmpty())
            activityLog.title else ""
        binding.mCollapseToolbar.title = tittle
        val spannableString = SpannableString(tittle)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)),
            0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(CustomTypefaceSpan("Bold", CustomTypeFace.SourceSansPro_Bold),
            0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val builder = SpannableStringBuilder(spannableString)
        if (!TextUtils.isEmpty(activityLog.description)) {
            if (tittle.isNotEmpty())
                builder.append("\n")
            builder.append(activityLog.description)
        }
        binding.tvDescription.text = builder
        // This runs after the view's next layout pass. Links are made clickable only when
        // HiNonuUtils finds its URL in the description, using linkify mask 15.
        binding.tvDescription.post {
            binding.tvDescription.setTextIsSelectable(true)
            if (HiNonuUtils.hasHiNonuUrl(activityLog.description)) {
                BetterLinkMovementMethod.linkify(15, binding.tvDescription).setOnLinkClickListener { view, url ->
                    if(HiNonuUtils.hasHiNonuUrl(url)){
                        val aes = getString(R.string.hi_nonu_aesKey)
                        val iV = getString(R.string.hi_nonu_aesIV)
                        HiNonuUtils.openWith(mActivity,HiNonuUtils.makeUrl(mActivity,url,aes,iV))
                        true
                    }else false}.setOnLinkLongClickListener { v, url -> false }
            }
        }
        // The media pager is set up only when logMedia is non-null and non-empty, and the dot
        // indicator only when there is more than one item.
        if (activityLog.logMedia != null)
            if (activityLog.logMedia.size > 0) {
                binding.dotsIndicator.visibility = if (activityLog.logMedia.size > 1) View.VISIBLE else View.GONE
                // With the page limit equal to the item count, every page stays bound. playVideo
                // depends on this, because it finds a page's ViewHolder by position and does
                // nothing when none is bound.
                binding.mViewPager.offscreenPageLimit = activityLog.logMedia.size
                val mediaItemListener = View.OnClickListener {
                    val media: LogMedia = activityLog.logMedia.get(binding.mViewPager.currentItem)
                    // Items that are neither media_type 3 nor a Vimeo link open the image viewer,
                    // which is given only the media_type 1 names. All other items play through
                    // PlayerActivity.
                    if (media.media_type != 3 &&
                        !PlayerActivity.isVimeo(media.media_name)) {
                        val photos = ArrayList<String>()
                        var ind = 0
                        for (i in 0 until activityLog.logMedia.size) {
                            val logMedia: LogMedia = activityLog.logMedia.get(i)
                            if (logMedia.media_type == 1) {
                                photos.add(logMedia.media_name)
                                if (logMedia.id == media.id) {
                                    ind = i
                                }
                            }
                        }
                        imageVideoDialog = ShowImageVideo(mActivity).Display(photos, ind)
                    } else {
                        PlayerActivity.playVideo(it.context, media.media_name, "",false,1,null)
                    }
                }
                binding.mViewPager.adapter = LCMediaAdapter(activityLog.logMedia, mediaItemListener)
                binding.dotsIndicator.setViewPager2(binding.mViewPager)
                // Every page change goes through playVideo, which starts inline playback for
                // playable items and stops the player for the rest.
                binding.mViewPager.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        playVideo(position)
                    }
                })
            }
    }

    /**
     * For media_type 3 items, the video button is shown and the thumbnail comes from the thumb
     * field when it is an http URL. Otherwise, for every activity_type except 14, Glide decodes
     * the frame at 500 microseconds from the media itself, and type 14 items without an http thumb
     * get no image.
     */
    override fun loadMedia(ivThumbnail: ImageView, icVideoBtn: ImageView, media: LogMedia, width: Int) {
        if (media.media_type == 3) {
            icVideoBtn.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(media.thumb) && media.thumb.startsWith("http")) {
                Glide.with(ivThumbnail.context.applicationContext)
                    .load(media.thumb)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivThumbnail)
            } else if (activityLog.activity_type != 14) {
                Glide.with(ivThumbnail.context.applicationContext)
                    .load(media.media_name)
                    .centerCrop()
                    .frame(500)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivThumbnail)
            }
        } else {
            // For other types, the full media_name is loaded at width×width, and path is requested
            // at the same time as a quick thumbnail. path falls back to media_name when thumb is
            // not an http URL.
            val path = if (!TextUtils.isEmpty(media.thumb) && media.thumb.startsWith("http")) media.thumb else media.media_name
            Glide.with(applicationContext)
                .load(media.media_name)
                .apply(RequestOptions()
                    .override(width, width)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .thumbnail(Glide.with(applicationContext).load(path))
                .into(ivThumbnail)
        }
    }

    override fun setUserDetails() {
        binding.tvUser.text = activityLog.sent_by_teacher
        ImageUtils.loadAvatar(binding.ivUser,activityLog.teacher_avatar)
    }
    /**
     * Applies a bold StyleSpan over the whole text with flags 0.
     */
    fun getBoldString(text: String): SpannableString {
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD), 0,
            text.length, 0
        )
        return spannableString
    }

    /**
     * inflate() fires the listener above synchronously, so bindingTag is ready on the next line. A
     * second inflate() on the same ViewStub throws IllegalStateException, so this must run once.
     * Tags are joined with ", ", so ["math", "art"] becomes "math, art".
     */
    override fun setTags() {
        binding.tagStub.inflate()
        if (activityLog.tags.size > 0) {
            for (i in 0 until activityLog.tags.size) {
                if (i == 0) {
                    bindingTag.tvTags.text = activityLog.tags.get(i)
                } else {
                    bindingTag.tvTags.text = bindingTag.tvTags.text.toString() +
                            ", " + activityLog.tags.get(i)
                }
            }
        } else {
            // After inflation, setting visibility on the ViewStub applies it to the inflated tag
            // view, so this hides the empty tag row.
            binding.tagStub.visibility = View.GONE
            binding.divider2.visibility = View.GONE
        }
    }

    /**
     * tvComment shows the formatted count, or is blank when the count is 0. The bottom label reads
     * "Comments(<formatted count>)" only for non-authors. An author's label is left as it was when
     * the count is non-zero.
     */
    override fun setCommentCount() {
        binding.tvComment.text = if(activityLog.comment_count != 0)SnapActivityAdapter.getCountFormat(activityLog.comment_count) else ""
        if(activityLog.comment_count != 0) {
            if (userInfo.getUserID() != activityLog.user_id)
                bindingCommentListStub.tvBottomComment.text = "Comments(" + binding.tvComment.text + ")"
        }else{
            binding.tvComment.text = ""
            bindingCommentListStub.tvBottomComment.text = "Comments"
        }
    }

    /**
     * The gallery button is hidden in both branches. A non-zero comment_status enables the input
     * and shows the "be the first" prompt when there are no comments. A comment_status of 0 hides
     * the footer, the counters and the divider, and hides the list only when there are no
     * comments.
     */
    override fun setCommentStatus() {
        mDetailsPresenter.updateBottomSheetView()
        bindingCommentStub.ivGallery.visibility = View.GONE
        if (activityLog.comment_status != 0) {
            bindingCommentStub.commentedittext.setHint(R.string.write_a_comment)
            bindingCommentStub.commentedittext.typeface = CustomTypeFace.SourceSansPro_Regular
            bindingCommentStub.commentedittext.setHintTextColor(ContextCompat.getColor(mActivity, R.color.lightGraycolor))
            bindingCommentStub.commentedittext.isEnabled = true
            bindingCommentListStub.tvNoComment.setText(R.string.be_the_first_to_comment)
            if (activityLog.comment_count < 1) {
                bindingCommentListStub.tvNoComment.visibility = View.VISIBLE
            }
            bindingCommentStub.footerShadow.visibility = View.VISIBLE
            binding.divider3.visibility = View.VISIBLE
        } else {
            bindingCommentStub.footerShadow.visibility = View.GONE
            binding.tvComment.visibility = View.GONE
            binding.ivComment.visibility = View.GONE
            bindingCommentListStub.tvNoComment.visibility = View.GONE
            binding.tvComment.visibility = View.GONE
            bindingCommentListStub.tvBottomComment.visibility = View.GONE
            binding.divider3.visibility = View.GONE
            if (activityLog.comment_count < 1) {
                bindingCommentListStub.mCommentListView.visibility = View.GONE
            }
        }
    }

    override fun setSnapnotes() {
        // Both stubs must be inflated before any comment binding is used, and, as with the tag
        // stub, only once. setMediaAdapter must also run before addMedia, clearAttachment or
        // removeCommentAttachment, which dereference mCommentMediaAdapter with !!.
        binding.commentStub.inflate()
        binding.commentListStub.inflate()
        bindingCommentStub.ivGallery.setOnClickListener {view->
            if (mAttachments.size == 1) {
                ShowDialog(baseActivity()).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false)
                return@setOnClickListener
            }
            view.isClickable = false
            view.postDelayed({ view.isClickable = true }, 150)
            if(checkCameraPermissions { if(it){addVideo()} }) addVideo()
        }
        setCommentCount()
        setCommentStatus()
        setMediaAdapter()
        // After 2 s the share icon gets its flip animation and its padding is cleared.
        binding.topShare.postDelayed({
            UIUtil.applyShareflipAnimation(binding.topShare)
            binding.topShare.setPadding(0, 0, 0, 0)
        }, 2000)
        addFirebaseEvent("UserWorldLibraryDetail")
        val layoutManager = LinearLayoutManager(mActivity)
        bindingCommentListStub.mCommentListView.layoutManager = layoutManager
        // Row clicks are ignored here; the adapter calls back into onRepost and markAsFlag through
        // the activity it is given.
        mCommentAdapter = CommentAdapter({ position, view ->
        }, this, mCommentsList)
        bindingCommentListStub.mCommentListView.adapter = mCommentAdapter
        bindingCommentListStub.mCommentListView.addItemDecoration(
            DividerItemDecoration(
                mActivity,
                DividerItemDecoration.VERTICAL
            )
        )
        // Shows the loading text and asks the presenter for more comments. The totalCommentCount
        // observer below restores the label.
        binding.tvViewMore.setOnClickListener {
            binding.tvViewMore.setText(R.string.loading)
            mDetailsPresenter.getCommentData()
        }
        mDetailsPresenter.totalCommentCount.observe(this) {
            binding.tvViewMore.setText(R.string.view_more)
            // "View more" is shown only when the total is above 1. Example: a total of 1 hides it,
            // and 2 shows it.
            binding.tvViewMore.visibility = if (it > 1) View.VISIBLE else View.GONE
        }
        getUnsentComment()

        // A blocked commenter loses the input footer and sees the stored block message instead.
        // setUserCommentBlock persists the flag so this also applies on later visits.
        if (userInfo.isUserCommentBlock()) {
            bindingCommentStub.footerShadow.visibility = View.GONE
            binding.blockTextView.visibility = View.VISIBLE
            binding.blockTextView.text = userInfo.getBlockMessages()
        }

        bindingCommentStub.commentedittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Post is enabled at full alpha only when the trimmed text is non-empty, and is dimmed
            // to 0.3 otherwise.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (bindingCommentStub.commentedittext.text.toString().trim().length > 0)
                    setCommentPostClickable(true, 1f)
                else setCommentPostClickable(false, 0.3f)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        bindingCommentStub.ivPost.setOnClickListener {
            // When contactForApproval() is true, the first common message is shown in an upgrade
            // dialog and nothing is posted. The dialog is kept in
            // SnapApplication.mDialogWeakReference.
            if(contactForApproval()){
                val userMessges = getCommonMessages(false, false,true)
                SnapApplication.mDialogWeakReference = UpgradeDialog(this)
                        .upgradeNow(userMessges[0].title,userMessges[0].description,false,false,true)
                return@setOnClickListener
            }
            if (!Connectivity.isNetworkAvailable(baseActivity())) {
                ShowDialog(baseActivity()).disPlayDialog(R.string.internet, false, false)
                return@setOnClickListener
            }
            // Checks run in order: approval, then connectivity, then content. Attachments take
            // priority: the upload starts at index 0. Otherwise text is posted only when it has
            // something left after trimming every character <= ' '.
            if (mAttachments.size > 0) mDetailsPresenter.uploadMedia(0)
            else if (bindingCommentStub.commentedittext.text.toString().trim { it <= ' ' }.length > 0) {
                // The button stays unclickable until enabledPosting or the text watcher makes it
                // clickable again.
                bindingCommentStub.ivPost.isClickable = false//this is to prevent double user click on post button
                postCommentData()
            }
        }

        binding.ivComment.setOnClickListener {
            // Tapping the comment icon moves focus to the input and asks for the soft keyboard
            // implicitly.
            bindingCommentStub.commentedittext.requestFocus()
            val imm: InputMethodManager =
                baseActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(bindingCommentStub.commentedittext, InputMethodManager.SHOW_IMPLICIT)
        }

        bindingCommentStub.commentedittext.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) binding.mScrollView.post {
                // Posted so the scroll runs after the focus change settles. The target is the
                // scroll view's bottom plus R.dimen.size_10, which brings the input to the end of
                // the content.
                binding.mScrollView.smoothScrollTo(0, binding.mScrollView.bottom + resources.getDimensionPixelSize(R.dimen.size_10))
            }
        }

        bindingCommentListStub.tvNoComment.setOnClickListener {
            // Only the retry label, set by noComments(true), reacts to taps. It hides itself and
            // reloads the comments.
            if (bindingCommentListStub.tvNoComment.text.toString() == getString(R.string.retry)) {
                bindingCommentListStub.tvNoComment.visibility = View.GONE
                getUnsentComment()
            }
        }
    }

    /**
     * Only asks the presenter for comment data. It is used for the first load, for retry, and
     * after a Notes_Preview result.
     */
    private fun getUnsentComment() {
        mDetailsPresenter.getCommentData()
    }

    override fun onResume() {
        super.onResume()
        VideoManager.resume()
        // The progress animation restarts only if the bar was left visible, so an interrupted
        // upload indicator resumes from 1.
        if (binding.mProgress.visibility == View.VISIBLE) startHorizontalProgress()
    }
    override fun onPause() {
        super.onPause()
        VideoManager.stop()
        // When the activity is finishing, an open image viewer is dismissed here so its window is
        // not leaked.
        if(isFinishing)if(imageVideoDialog!=null)if(imageVideoDialog?.isShowing ==true)imageVideoDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared player that playVideo set up for this screen.
        VideoManager.release()
    }

    private fun startHorizontalProgress() {
        valAnimator?.cancel()
        // Animates from 1 to 7000 over 7000 ms with acceleration, so progress creeps early and
        // speeds up near the end. How full the bar gets depends on mProgress's max.
        valAnimator = ValueAnimator.ofInt(1, 7000)
        valAnimator?.duration = 7000
        valAnimator?.interpolator = AccelerateInterpolator()
        valAnimator?.addUpdateListener {
            binding.mProgress.progress = it.animatedValue as Int
        }
        valAnimator?.start()
    }

    private fun setCommentPostClickable(isClickable: Boolean, alpha: Float) {
        bindingCommentStub.ivPost.alpha = alpha
        bindingCommentStub.ivPost.isClickable = isClickable
    }
    /**
     * The getters below hand the presenter the views, the lists and the log it works on. They
     * return live references, not copies.
     */
    override fun commentLoader(): ProgressBar {
        return bindingCommentListStub.mCommentLoader
    }

    override fun commentRecyclerView(): RecyclerView {
        return bindingCommentListStub.mCommentListView
    }

    override fun commentDataList(): ArrayList<CommentModel> {
        return mCommentsList
    }

    override fun commentAdatper(): CommentAdapter {
        return mCommentAdapter
    }

    override fun activityLog(): ActivityLog {
        return activityLog
    }

    /**
     * isInternet true turns the label into the tappable retry prompt. Otherwise, comment_status 0
     * hides both empty-state views, and any other status shows the "be the first" prompt.
     */
    override fun noComments(isInternet: Boolean) {
        bindingCommentListStub.mCommentListView.visibility = View.GONE
        bindingCommentListStub.tvNoComment.visibility = View.VISIBLE
        if (isInternet) {
            bindingCommentListStub.tvNoComment.setText(R.string.retry)
        } else if (activityLog.comment_status == 0) {
            bindingCommentListStub.tvNoComment.visibility = View.GONE
            bindingCommentListStub.ivNoComment.visibility = View.GONE
        } else {
            bindingCommentListStub.tvNoComment.visibility = View.VISIBLE
            bindingCommentListStub.ivNoComment.visibility = View.GONE
            bindingCommentListStub.tvNoComment.setText(R.string.be_the_first_to_comment)
        }
    }

    override fun postCommentData() {
        // Reveals the list if an empty state hid it, closes the keyboard, and then sends the
        // trimmed text together with the current attachments.
        if (bindingCommentListStub.mCommentListView.visibility == View.GONE) {
            bindingCommentListStub.mCommentListView.visibility = View.VISIBLE
            bindingCommentListStub.tvNoComment.visibility = View.GONE
        }
        SuspendKeyPad.suspendKeyPad(mActivity)
        mDetailsPresenter.postCommentServer(mAttachments,
                bindingCommentStub.commentedittext.text.toString().trim())
    }

    override fun getCommentMedia(): ArrayList<CommentMedia> {
        return mAttachments
    }

    /**
     * Resets the composer after a post: it empties the attachments and the text, hides the posting
     * label and the attachment strip, and re-enables the gallery button.
     */
    override fun clearAttachment() {
        mAttachments.clear()
        bindingCommentStub.commentedittext.setText("")
        bindingCommentStub.tvPosting.visibility = View.GONE
        bindingCommentStub.ivGallery.alpha = 1.0f
        bindingCommentStub.ivGallery.isClickable = true
        bindingCommentStub.flAttachedment.visibility = View.GONE
        mCommentMediaAdapter!!.notifyDataSetChanged()
        TransitionManager.beginDelayedTransition(bindingCommentStub.footerShadow)
    }

    /**
     * Stores the block flag and message on userInfo so they survive this screen. The text is set
     * in a post call so it is applied after the view's next layout pass.
     */
    override fun setUserCommentBlock(messages: String) {
        userInfo.setUserCommentBlock(true)
        userInfo.setBlockMessages(messages)
        bindingCommentStub.footerShadow.visibility = View.GONE
        binding.blockTextView.visibility = View.VISIBLE
        SnapLog.print("block==========$messages")
        binding.blockTextView.post {
            binding.blockTextView.text = messages
        }
    }

    override fun updateProgress(position: Int) {
        // Example: position 45 shows "Posting.....45%".
        bindingCommentStub.tvPosting.text = "Posting....." + position + "%"
    }

    override fun scrollToBottom() {
    }

    /**
     * For a RecyclerView, the list is positioned on item 0 with its top y pixels above the
     * viewport. Example: y = 120 scrolls 120 px into the first item. For a NestedScrollView, y is
     * an absolute offset. Any other type is ignored.
     */
    override fun scrollTo(v: Any, y: Float) {
        if (v is RecyclerView) {
            val layoutManager = v.layoutManager
            if (layoutManager is LinearLayoutManager)
                layoutManager.scrollToPositionWithOffset(0, -y.toInt())
        } else if (v is NestedScrollView) {
            v.scrollTo(0, y.toInt())
        }
    }

    /**
     * Marks the failed comment at index with Status 2, refreshes the list and re-sends its
     * description with the current attachments. index must be within commentDataList().
     */
    fun onRepost(index: Int) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        val commentModel = commentDataList()[index]
        commentModel.Status = 2
        commentDataList()[index] = commentModel
        mCommentAdapter.notifyDataSetChanged()
        mDetailsPresenter.postCommentServer(mAttachments, commentModel.description)
    }

    fun markAsFlag(position: Int) {
        // Flagging is offered only when comment_status is neither 0 nor -1. The dialog's callback
        // uses reason with !!, so the dialog must always pass a reason.
        if (activityLog.comment_status != 0 && activityLog.comment_status != -1) {
            val commentModel = commentDataList()[position]
            markAsSpamDialogFragment?.dismissAllowingStateLoss()
            markAsSpamDialogFragment = MarkAsSpamDialogFragment.newInstance("", false)
            markAsSpamDialogFragment!!.show(supportFragmentManager, "fragment_mark_as_spam")
            markAsSpamDialogFragment!!.setOnClickListener { view, reason ->
                if (markAsSpamDialogFragment != null) {
                    mDetailsPresenter.markAsFlag(markAsSpamDialogFragment!!, position, commentModel,
                        view as SnapTextView, reason!!)
                }
            }
        }
    }

    override fun mediaReportedSuccessFully() {
    }

    override fun setUiforTeacherBrokenMedia(trim: String?, reasonArrayList: ArrayList<String>) {
    }

    /**
     * For roles 4 and 5 this returns the selected student's name, and for other roles the user's
     * own name. studentParenId follows the same rule for the id.
     */
    override fun studentParentName(): String {
        return if(userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name
        else userInfo.getUserName()
    }

    override fun studentParenId(): Int {
        return if(userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).id
        else userInfo.getUserID()
    }

    override fun onBackPressed() {
        // A changed student preference restarts HomeScreen in a new, cleared task, which removes
        // this activity along with the task's other activities.
        if(studentPreferenceChanged){
            var i = Intent(this, HomeScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
        }else{
            // Without a data change, the caller gets no result from here. With one, it gets
            // RESULT_CANCELED plus its position, the collapse index (default -1) and the updated
            // log.
            if (takeDataChangeAction) setResult(RESULT_CANCELED, Intent()
                .putExtra("position", intent.extras?.getInt("position"))
                .putExtra("collapse_item_position", intent.getIntExtra("collapse_item_position", -1))
                .putExtra("activity_log", activityLog))
            super.onBackPressed()

        }
        // The slide-out animation applies on both paths.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun hideLoader() {
        // Fades to 0.1 over 300 ms, then restores alpha 1 and hides the overlay, so the next
        // showLoader starts fully opaque.
        binding.rlLoader.animate().alpha(0.1f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.rlLoader.alpha = 1.0f
                    binding.rlLoader.visibility = View.GONE
                }
            }).start()
    }

    override fun showLoader() {
        // Alpha is reset here as well, in case a fade was interrupted.
        binding.rlLoader.alpha = 1.0f
        binding.rlLoader.visibility = View.VISIBLE
    }

    override fun baseActivity(): BaseActivity {
        return this
    }

    override fun shareActivity(view: View, shareLoader: ProgressBar) {
        // Once a short URL longer than 5 characters is cached, sharing skips the network call.
        // Events and this view are disabled for 3 s to block repeated share sheets.
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.length > 5) {
            disableEvents()
            view.isClickable = false
            view.postDelayed({
                enableEvents()
                view.isClickable = true
            }, 3000)
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", true)
        } else {
            // Builds the long link from WL_SHARING_URL, the id, "/" and the title with spaces
            // turned into hyphens. Example: id 42 and title "Solar System" give WL_SHARING_URL +
            // "42/Solar-System". The short URL is cached for later shares.
            val longUrl = ServerConfig.WL_SHARING_URL + activityLog.id + "/" + (activityLog.title ?: "").replace(" ","-")
            ApiRequest.createShortUrl(this, longUrl, view, shareLoader) { response, shortUrl ->
                shareUrl = shortUrl!!
                ContentSharing.shareActivity(
                    this,
                    activityLog,
                    userInfo,
                    shareUrl,
                    "",
                    true
                )
            }
        }
    }

    /**
     * The caller must have supplied extras, because the !! fails otherwise. isFeeReciept true
     * returns RESULT_CANCELED with the current log, and false returns RESULT_OK with only the
     * positions. Both paths finish the activity.
     */
    override fun onResultSet(isFeeReciept: Boolean) {
        val resultIntent = Intent()
        resultIntent.putExtra("position", intent.extras!!.getInt("position"))
        resultIntent.putExtra("collapse_item_position", intent.getIntExtra("collapse_item_position", -1))
        if (isFeeReciept) {
            resultIntent.putExtra("activity_log", activityLog)
            setResult(RESULT_CANCELED, resultIntent)
        } else {
            setResult(RESULT_OK, resultIntent)
        }
        finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * Locks the composer while a post is in flight. post true also shows the "Posting" label.
     * Turning off isFocusableInTouchMode stops taps from focusing the input for editing.
     */
    override fun disablePosting(post: Boolean) {
        setCommentPostClickable(false, 0.3f)
        bindingCommentStub.flAttachedment.isClickable = false
        bindingCommentStub.flAttachedment.alpha = 0.3f
        mCommentMediaAdapter?.setEnabled(false)
        if (post) {
            bindingCommentStub.tvPosting.visibility = View.VISIBLE
        }
        bindingCommentStub.commentedittext.isFocusableInTouchMode = false
    }

    /**
     * Reverses disablePosting. It leaves the post button clickable whatever the text contents, and
     * always hides the posting label.
     */
    override fun enabledPosting() {
        setCommentPostClickable(true, 1.0f)
        bindingCommentStub.flAttachedment.isClickable = true
        bindingCommentStub.flAttachedment.alpha = 1.0f
        mCommentMediaAdapter?.setEnabled(true)
        bindingCommentStub.tvPosting.visibility = View.GONE
        bindingCommentStub.commentedittext.isFocusableInTouchMode = true
    }

    override fun getDetailActivity(): ActivityDetailsScreen {
        throw NotImplementedError("An operation is not implemented: no need to implement")
    }

    override fun setPaymentDetails() {
    }


    @SuppressLint("SetTextI18n")
    override fun updateDueDateActivity(reason: String) {
        // The reason string is stored directly into activityLog.due_date; no view is updated.
        activityLog.due_date = reason
    }

    override fun takeDataChangeAction(isTrue: Boolean) {
        takeDataChangeAction = isTrue
    }

    override fun getCommentLayout(): LinearLayout {
        return bindingCommentListStub.llCommentList
    }

    /**
     * Unlike studentParentName, only role 4 uses the selected student here, and role 5 gets the
     * user's own name.
     */
    fun studentParentNameAns(): String {
        return if(userInfo.getRoleID() == 4) StudentParentMapping.
            getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name
        else userInfo.getUserName()
    }

    override fun getWorkShopDetailActivity(): WorkShopDetailScreen {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    private fun playVideo(position: Int) {
        // Inline playback covers media_type 3 and links VideoManager.isVimeo accepts. The pager
        // click handler checks PlayerActivity.isVimeo instead, so keep the two checks consistent
        // when changing which links play here.
        if (activityLog.logMedia.get(position).media_type == 3 || VideoManager.isVimeo(activityLog.logMedia.get(position).media_name)) {
            val mViewPager = binding.mViewPager;
            val viewHolder = findViewHolderForAdapterPosition(mViewPager,position);
            val itemView: View? = viewHolder?.itemView
            // If the page has no bound ViewHolder, nothing plays. Otherwise the previous player is
            // released first, so only one page owns it, and then the preview is swapped for the
            // player view.
            if(itemView !=null){
                VideoManager.release()
                val mPlayerView = itemView.findViewById<StyledPlayerView>(R.id.mPlayerView)
                val ivPreview = itemView.findViewById<ImageView>(R.id.ivPreview)
                ivPreview.visibility = View.GONE
                mPlayerView.visibility = View.VISIBLE
                mPlayerView.invalidate()
                VideoManager.initialize(mPlayerView, activityLog.logMedia.get(position).media_name)
                        .addListener(LCDetailsScreenPlayerListener(itemView))
                VideoManager.resume()
            }
        } else VideoManager.stop()
    }

    private fun findViewHolderForAdapterPosition(pager: ViewPager2, position: Int): RecyclerView.ViewHolder? {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. The cast
        // relies on that layout.
        val pagerChildView = pager.getChildAt(0)
        val pagerRecyclerView = pagerChildView as RecyclerView
        return pagerRecyclerView.findViewHolderForAdapterPosition(position)
    }

    /**
     * The dialog cannot be cancelled. The OK button gets a null listener at build time and its
     * real listener in setOnShowListener, so invalid input shows an error without closing the
     * dialog. Cancel dismisses the dialog and leaves the screen through onBackPressed.
     */
    private fun openDialogforParentStudentName(studentName: String) {
        val dialogBinding = EditnameDialogLayoutBinding.bind(LayoutInflater.from(this)
            .inflate(R.layout.editname_dialog_layout, null))
        dialogBinding.dialogEditText.hint = mActivity.resources.getString(R.string.enter_student_name)
        dialogBinding.dialogEditText.setText(studentName)
        dialogBinding.dialogEditText.setTextSize(BaseActivity.size.getFontSize(50f))
        dialogBinding.dialogEditText.typeface = CustomTypeFace.SourceSansPro_Regular
        dialogBinding.nameLay.setTypeface(CustomTypeFace.SourceSansPro_Regular)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.enter_name))
        builder.setCancelable(false)
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setView(dialogBinding.root)
        val dialog = builder.create()
        // On any dismiss, the keyboard is hidden from whichever view holds focus.
        dialog.setOnDismissListener {
            val focusedView = currentFocus
            if (focusedView != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
        dialog.setOnShowListener {
            val positiveButton: View = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
                onBackPressed()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(dialogBinding.dialogEditText.windowToken, 0)
            }
            positiveButton.setOnClickListener {
                // Checks run in order: an empty name shows please_enter_child_name, and no network
                // shows the internet message. In both cases the dialog stays open.
                if (dialogBinding.dialogEditText.text.toString().trim().length > 0) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(dialogBinding.dialogEditText.windowToken, 0)
                    if (Connectivity.isNetworkAvailable(mActivity)) {
                        dialog.dismiss()
                        showLoader()
                        ApiRequest(mActivity) { success, _ ->
                            hideLoader()
                            // On success the name is saved locally and, for activity_type 13, the
                            // fee receipt is fetched. On failure an error is shown and the dialog
                            // reopens with the original studentName, not the typed text.
                            if (success) {
                                setChildsList("", dialogBinding.dialogEditText.text.toString().trim())
                                if (activityLog.activity_type == 13) {
                                    mDetailsPresenter.getFeeReciept()
                                }
                            } else {
                                ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
                                openDialogforParentStudentName(studentName)
                            }
                        }.addParentStudentName(dialogBinding.dialogEditText.text.toString().trim(),
                            studentParenId(), userInfo)
                    } else {
                        ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                    }
                } else {
                    ShowDialog(mActivity).disPlayDialog(R.string.please_enter_child_name, false, false)
                }
            }
        }
        dialog.show()
        dialogBinding.dialogEditText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open for the edit text that just took focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Only the first entry whose parent_student_name equals oldName (ignoring case) is renamed and
     * saved. Example: oldName "" fills the first entry with a blank name. The mapping is then
     * rebuilt with newName. A JSON error leaves the screen through onBackPressed.
     */
    private fun setChildsList(oldName: String, newName: String) {
        try {
            val jsonArray = JSONArray(userInfo.getJSON())
            for (i in 0 until jsonArray.length()) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                if (jsonObject.getString("parent_student_name").equals(oldName, ignoreCase = true)) {
                    jsonObject.put("parent_student_name", newName)
                    userInfo.setJSON(jsonArray.toString())
                    SnapLog.print(jsonArray.toString())
                    break
                }
            }
            StudentParentMapping.clearWithNewInstance(userInfo, newName)
        } catch (e: JSONException) {
            e.printStackTrace()
            onBackPressed()
        }
    }

    /**
     * The intent type picks the attachment kind. "audio" takes the "path" extra as type 4.
     * "image/jpeg" takes the "scannedResult" Uri as type 1 and also adds the image to the gallery.
     * Any other type takes the intent's data Uri as type 3.
     */
    private fun addMedia(dataIntent: Intent) {
        if (dataIntent.getType() == "audio") {
            val commentMedia = CommentMedia()
            commentMedia.path = dataIntent.getExtras()!!.getString("path")
            commentMedia.type = 4
            commentMedia.thumb = dataIntent.getExtras()!!.getString("path")
            mAttachments.add(commentMedia)
        } else if (dataIntent.getType() != null && dataIntent.getType() == "image/jpeg") {
            val uri = dataIntent.getExtras()!!.getParcelable<Parcelable>("scannedResult") as Uri?
            try {
                val commentMedia = CommentMedia()
                commentMedia.path = uri!!.path
                commentMedia.type = 1
                commentMedia.thumb = uri.path
                ImageUtils.addPicInGallery(mActivity, uri)
                mAttachments.add(commentMedia)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val commentMedia = CommentMedia()
            val uri: Uri = dataIntent.getData()!!
            commentMedia.path = uri.path
            commentMedia.type = 3
            commentMedia.thumb = uri.path
            mAttachments.add(commentMedia)
        }
        setCommentPostClickable(true, 1.0f)
        notifyMediaAdapter()
    }
    /**
     * The strip is revealed, with a transition, only on its first show. The adapter is refreshed
     * each time there is at least one attachment.
     */
    private fun notifyMediaAdapter() {
        if (mAttachments.size > 0) {
            if (bindingCommentStub.flAttachedment.visibility != View.VISIBLE) {
                bindingCommentStub.flAttachedment.visibility = View.VISIBLE
                TransitionManager.beginDelayedTransition(bindingCommentStub.footerShadow)
            }
            mCommentMediaAdapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Opens ScanActivity with a 60000 ms duration and the classroom and comment flags. Request
     * code 108 is what onActivityResultCallback routes to addMedia.
     */
    private fun addVideo() {
        val intent = Intent(baseActivity(), ScanActivity::class.java)
        intent.putExtra("duration", 60000L)
        intent.putExtra("classroom", true)
        intent.putExtra("comment", true)
        launchActivityForResult(intent, 108)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
    /**
     * A remove tap deletes the item. Any other tap previews entry 0 whatever position was tapped:
     * type 4 opens the audio player, type 1 the image viewer, and anything else PlayerActivity.
     */
    private fun setMediaAdapter() {
        mCommentMediaAdapter = CommentMediaAttachment(mAttachments,
                object : CommentMediaAttachment.OnItemClickListener {
                    override fun onClick(position: Int, isRemove: Boolean) {
                        if (isRemove) {
                            removeCommentAttachment(position)
                        } else {
                            if (mAttachments.size == 1 && mAttachments.get(0).type == 4) {
                                AudioPlayer(baseActivity(), mAttachments.get(0).path).show()
                            } else if (mAttachments.size == 1 && mAttachments.get(0).type == 1) {
                                val photosArray = ArrayList<String>()
                                photosArray.add(mAttachments.get(0).path)
                                imageVideoDialog = ShowImageVideo(mActivity).Display(photosArray, 0)
                            } else
                                PlayerActivity.playVideo(baseActivity(), mAttachments.get(0).path, "", false, 1, null)
                        }
                    }
                }, false
        )
        val linearLayoutManager = LinearLayoutManager(this@LCDetailsScreen)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        bindingCommentStub.mAttachedmentView.layoutManager = linearLayoutManager
        bindingCommentStub.mAttachedmentView.adapter = mCommentMediaAdapter
    }
    /**
     * When the last attachment goes, post is disabled unless the input still has non-blank text,
     * the gallery button is re-enabled and the strip is hidden. Example: text "  " disables post,
     * while "hi" leaves it unchanged.
     */
    private fun removeCommentAttachment(position: Int) {
        mAttachments.removeAt(position)
        mCommentMediaAdapter!!.notifyDataSetChanged()
        if (mAttachments.size < 1) {
            if (bindingCommentStub.commentedittext.length() != 0) {
                val temp = bindingCommentStub.commentedittext.text.toString()
                if (temp.trim { it <= ' ' }.length == 0)
                    setCommentPostClickable(false, 0.3f)
            } else
                setCommentPostClickable(false, 0.3f)
            bindingCommentStub.ivGallery.isClickable = true
            bindingCommentStub.ivGallery.alpha = 1.0f
            bindingCommentStub.flAttachedment.visibility = View.GONE
            TransitionManager.beginDelayedTransition(bindingCommentStub.footerShadow)
        }
    }

    override fun signedOrPaidUsers(): ArrayList<SignedParentInfo> {
        return signedOrPaidUsers
    }

    override fun unsignedOrUnpaidUsers(): ArrayList<SignedParentInfo> {
        return unsignedOrUnpaidUsers
    }

    override fun hidePayButton() {
    }

    override fun showPayButton() {
    }

    override fun showFeeReciept() {
    }

    /**
     * Takes the clicked View, as an XML onClick handler does. The amazon id picks amazon_url, and
     * any other id picks flipkart_url. A fixed browser package is tried first, and any handler is
     * used if that package cannot resolve the URL. Any exception shows application_not_found.
     */
    fun buyOn(view: View) {
        try {
            val url :String
            if(view.id == R.id.amazon){
                url = activityLog.mLcLog.amazon_url
                addFirebaseEvent("LCAmazonClicked")
            }else{
                url = activityLog.mLcLog.flipkart_url
                addFirebaseEvent("LCFlipkartClicked")
            }
            val intent1 = Intent(Intent.ACTION_VIEW,Uri.parse(url)).setPackage("com.android.chrome")
            if (intent1.resolveActivity(getPackageManager()) != null) {
                startActivity(intent1)
            }else startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(url)))
        }catch (e:Exception){
            e.printStackTrace()
            ShowDialog(mActivity).disPlayDialog(R.string.application_not_found,false,false)
        }
    }


    /**
     * Adds the activity id and type to the shared event params. grade_id holds the sorted unique
     * master grade ids as text, so master ids 5, 3, 5 give "[3, 5]". For roles 4 and 5 the
     * selected student's school_id is used, and it must be non-null.
     */
    private fun addFirebaseEvent(event : String) {
        val bundle = mUserAnalyticData.getEventParams()
        bundle.putInt("activity_id",activityLog.id)
        bundle.putInt("activity_type",activityLog.activity_type)
        val gradeList = getGradeArrayList()
        val uniqueGradeIds = TreeSet<Int>()
        for (grade: Grade in gradeList) {
            uniqueGradeIds.add(grade.master_grade_id)
        }
        bundle.putString("grade_id",Arrays.toString(uniqueGradeIds.toTypedArray()))
        if(userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
            bundle.putInt("school_id", StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id!!)
        else bundle.putInt("school_id",userInfo.getSchoolID())
        mFirebaseAnalytics.logEvent(event,bundle)
    }

    override fun deleteActivity(reason: String, v: View) {
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, dataIntent)
        // A Notes_Preview result with RESULT_OK replaces activityLog with the returned one,
        // redraws the like state, clears the comment list and loads it again.
        if (requestCode == BaseActivity.Notes_Preview) {
            if (dataIntent!=null &&resultCode == RESULT_OK) {
                // The local val shadows the property, so the assignment below needs the
                // this@LCDetailsScreen qualifier.
                val activityLog = dataIntent.getParcelableExtra<Parcelable>("activity_log")!! as ActivityLog
                this@LCDetailsScreen.activityLog = activityLog
                clap()
                commentDataList().clear()
                getUnsentComment()
            }
        }
        else if (resultCode == RESULT_OK && dataIntent != null) {
            // Request 108 is the ScanActivity capture started by addVideo. It is handled only with
            // RESULT_OK and non-null data.
            if (requestCode == 108) {
                addMedia(dataIntent)
            }
        }
    }

}
