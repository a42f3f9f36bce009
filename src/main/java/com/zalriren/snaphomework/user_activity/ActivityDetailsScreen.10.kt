package com.zalriren.snaphomework.user_activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.constants.Constants
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.BottomLikeBookmarkBinding
import com.zalriren.snaphomework.databinding.DetailReuploadBinding
import com.zalriren.snaphomework.databinding.ReportmediaTextviewBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.StudentParentMapping

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var activityLog: ActivityLog
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var likeStubBinding: BottomLikeBookmarkBinding
    private var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    private lateinit var reUploadBinding: DetailReuploadBinding
    private lateinit var reportMediaBinding: ReportmediaTextviewBinding

    private var takeDataChangeAction = false
    private var canskipAdmissionNo = 0
    private var addmissionNo = ""

    fun hasAdmissionNumber(): Boolean {
        val selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(
            userInfo.position
        )

        addmissionNo = selectedStudent.admission_no
        // Activity type 11 reads the snappay admission status; all other types read
        // admission_no_skip.
        canskipAdmissionNo = if (activityLog.activity_type == 11) {
            selectedStudent.snappay_admission_no_status
        } else {
            selectedStudent.admission_no_skip
        }
        // addmissionNo and canskipAdmissionNo are updated even when this returns false.
        return !TextUtils.isEmpty(addmissionNo)
    }

    override fun hideLoader() {
        // Fades to 0.1 over 300 ms, then restores alpha to 1 before hiding, so the loader is fully
        // opaque the next time it is made visible.
        binding.rlLoader.animate().alpha(0.1f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.rlLoader.alpha = 1f
                    binding.rlLoader.visibility = View.GONE
                }
            }).start()
    }

    override fun hidePayButton() {
        binding.bottomShadow.visibility = View.GONE
        binding.flPay.visibility = View.GONE
        binding.tvPayHint.visibility = View.GONE
    }

    override fun hideTopMediaView() {
        updateHeader()
        // Only types 1, 8 and 4 get the bottom bookmark, share and delete actions; bottom edit
        // also needs type 1 and the current user as owner.
        if (activityLog.activity_type == 1 || activityLog.activity_type == 8 || activityLog.activity_type == 4) {
            likeStubBinding.apply {
                ivBookmark.visibility = View.VISIBLE
                bottomFlShare.visibility = View.VISIBLE
                ivDelete.visibility = View.VISIBLE
                binding.divBottomShare.visibility = View.VISIBLE
                if (userInfo.userID == activityLog.user_id) {
                    if (activityLog.activity_type == 1) {
                        ivBottomEdit.visibility = View.VISIBLE

                    }
                }
            }
        }
        binding.apply {
            topMediaStub.visibility = View.GONE
            ivEdit.visibility = View.GONE

            mixMediaStub.visibility = View.GONE
            llOptions.visibility = View.GONE
            tvComment.visibility = View.GONE
        }
    }

    override fun init() {
        binding.apply {
            tvClosedStub.setOnInflateListener { _, _ ->

            }
            paymentDetailStub.setOnInflateListener { _, view ->

            }

            topMediaStub.setOnInflateListener { _, view ->

            }
            mixMediaStub.setOnInflateListener { _, view ->

            }
            openSnappayStub.setOnInflateListener { _, view ->

            }

            usersStub.setOnInflateListener { _, view ->

            }
            // reUploadBinding and reportMediaBinding exist only after their stubs inflate;
            // mediaReportedSuccessFully needs the matching one already inflated.
            reUploadStub.setOnInflateListener { _, view ->
                reUploadBinding = DetailReuploadBinding.bind(view)
            }
            reportMediaStub.setOnInflateListener { _, view ->
                reportMediaBinding = ReportmediaTextviewBinding.bind(view)
            }
            llMediaStub.setOnInflateListener { _, view ->
            }
            feeStub.setOnInflateListener { _, view ->
            }

            // Registered before the inflate() below, so likeStubBinding is assigned by the time
            // the click listeners further down read it.
            bottomLikeStub.setOnInflateListener { _stub, view ->
                likeStubBinding = BottomLikeBookmarkBinding.bind(view)
            }

            tagStub.setOnInflateListener { _, view ->

            }

            llAssignmentStub.setOnInflateListener { _, view ->
            }

            // Must stay ahead of the likeStubBinding listeners; reading that lateinit before
            // inflation throws UninitializedPropertyAccessException.
            bottomLikeStub.inflate()

            // Swallows clicks while the loader overlay is shown
            rlLoader.setOnClickListener { }

            leftIcon.setOnClickListener { onBackPressed() }
            ivClap.setOnClickListener { onClapElementClick() }
            ivSave.setOnClickListener { onStarToSaveElementClick() }
            likeStubBinding.ivBookmark.setOnClickListener { onStarToSaveElementClick() }

            ivTrash.setOnClickListener { deleteTrashIconClick() }
            likeStubBinding.ivDelete.setOnClickListener { deleteTrashIconClick() }

            topShare.setOnClickListener { v -> onShareClick(v, profileImage) }
            likeStubBinding.bottomShare.setOnClickListener {
                onShareClick(
                    it,
                    binding.profileImage
                )
            }

            ivEdit.setOnClickListener { v -> onEditClick(v) }
            likeStubBinding.ivBottomEdit.setOnClickListener { v -> onEditClick(v) }

            ivUser.setOnClickListener {
                startActivityForResult(
                    SeeLovedActivity.getIntentLikedUser(
                        mActivity,
                        activityLog
                    ), Constants.REQUEST_CODE_USERS_LIST
                )
            }

            tvUser.setOnClickListener {
                startActivityForResult(
                    SeeLovedActivity.getIntentLikedUser(
                        mActivity,
                        activityLog
                    ), Constants.REQUEST_CODE_USERS_LIST
                )
            }

            // Posted so the scroll runs after layout, leaving the page at its top.
            mScrollView.post {
                mScrollView.scrollTo(0, 0)
            }

            btnPay.setOnClickListener { v -> payFeeByOpenSnappayClick(v) }
            ivOptionsMenu.setOnClickListener { v -> onOptionsMenuClick(v, ivOptionsMenu) }


        }
    }

    override fun loadMedia(ivThumb: ImageView, indicate: ImageView, logMedia: LogMedia, round: Int) {
        // media type 3 is a video
        if (logMedia.media_type == 3) {
            indicate.visibility = View.VISIBLE
            // The thumb URL is used only when it is non-empty and starts with "http"; otherwise
            // the video itself is decoded for a still frame.
            if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http"))
                Glide.with(ivThumb.context.applicationContext)
                    .load(logMedia.thumb)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivThumb)
            else {
                // For activity type 14 without an http thumb, nothing is loaded, but the video
                // indicator stays visible.
                if (activityLog.activity_type != 14)
                    Glide.with(ivThumb.context.applicationContext)
                        .load(logMedia.media_name)
                        .centerCrop()
                        .frame(500)
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivThumb)
            }
        } else {

            val dumpThumb = if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http"))
                logMedia.thumb
            else
                logMedia.media_name


            // Decodes to a square of round × round pixels, e.g. 200 gives 200 × 200.
            val requestOptions = RequestOptions().override(round, round).centerCrop().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)

            val thumbnail = Glide.with(applicationContext)
                .load(dumpThumb)


            // The thumbnail request shows while the full media loads; when thumb is not an http
            // URL, both requests load media_name.
            Glide.with(applicationContext)
                .load(logMedia.media_name).apply(requestOptions)
                .thumbnail(
                    thumbnail
                )
                .into(ivThumb)
        }
    }

    fun markAsFlag(position: Int) {
        // No flagging when comment_status is 0 or -1.
        if (activityLog.comment_status == 0 || activityLog.comment_status == -1)
            return
        val commentModel = commentDataList()[position]

        // Dismissing any earlier dialog first keeps a single spam dialog on screen; the state-loss
        // variant avoids an exception after state is saved.
        markAsSpamDialogFragment?.dismissAllowingStateLoss()
        markAsSpamDialogFragment =
            MarkAsSpamDialogFragment.newInstance(
                "",
                false
            )

        markAsSpamDialogFragment?.show(
            supportFragmentManager,
            "fragment_mark_as_spam"
        )

        // commentModel and position are captured now, so the callback acts on the comment tapped
        // even if the list changes meanwhile.
        markAsSpamDialogFragment?.setOnClickListener { _, spamType ->
            commentModel.applySpamType = spamType
            // With exactly one admission entry the report is filed under that entry's user_id;
            // with zero or several, under the user's own ID.
            val signleAdmin = userInfo.admission_no.size == 1
            val spamID =
                if (signleAdmin) userInfo.admission_no[0].user_id else userInfo.userID

            viewModel.spammedComment(
                commentModel.comment_id,
                spamID,
                spamType,
                position
            )
        }
    }

    override fun mediaReportedSuccessFully() {
        takeDataChangeAction = true
        // Roles 9, 3 and 16 clear is_reported and drop the re-upload row, using reUploadBinding;
        // every other role marks the log reported, using reportMediaBinding.
        if (userInfo.roleID == 9 || userInfo.roleID == 3 || userInfo.roleID == 16) {
            activityLog.is_reported = 0
            reUploadBinding.rlReupload.visibility = View.GONE
            binding.divider1.visibility = View.VISIBLE
            ((binding.tvGrade.layoutParams) as ConstraintLayout.LayoutParams).apply {
                topToBottom =
                    binding.divider1.id
            }
        } else {
            activityLog.is_reported = 1
            reportMediaBinding.tvReportMedia.setText(R.string.reported)
            reportMediaBinding.tvReportMedia.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(mActivity, R.drawable.ic_report_media),
                null
            )

        }
    }
}
