package com.zalriren.snaphomework.user_activity

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.DetailReuploadBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.snapfee.SchoolFee
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen
import java.util.ArrayList

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var bindingComment: CommentViewstubBinding
    var signedOrPaidFragment: SignedOrPaidUsersFragment? = null
    var unsignedOrUnpaidFragment: SignedOrPaidUsersFragment? = null
    /**
     * This is the same list the presenter gets from getCommentMedia(). clearAttachment() empties
     * it.
     */
    private val mAttachments = arrayListOf<CommentMedia>()
    var valAnimator: ValueAnimator? = null
    var takeDataChangeAction: Boolean = false
    private lateinit var bindingCommentList: CommentListBinding
    private lateinit var reUploadBinding: DetailReuploadBinding
    private val mCommentsList = arrayListOf<CommentModel>()
    private lateinit var mCommentAdapter: CommentAdapter
    var studentPreferenceChanged=false
    var reasonDialogFragment: DeleteReasonDialog? = null
    var editNameDialogFragment: AdmissionNoDialogFragment? = null
    var reportMediaDialogFragment: ReportMediaDialogFragment? = null
    var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    private lateinit var activityLog: ActivityLog
    private lateinit var binding: ActivityDetailsScreenBinding
    private var mCommentMediaAdapter: CommentMediaAttachment? = null
    val mDetailsPresenter = DetailsScreenPresenter(this)
    var addmissionNo = ""
    var canskipAdmissionNo = 0
    var handler: Handler? = null
    var imageVideoDialog: Dialog? = null
    var pageIndex = 0

    override fun disablePosting(showProgressCircle: Boolean) {
        // Controls are dimmed to 30% while a post is in progress. enabledPosting() puts every one
        // of these back.
        setCommentPostClickable(false, 0.3f)
        bindingComment.flAttachedment.isClickable = false
        bindingComment.flAttachedment.alpha = 0.3f
        mCommentMediaAdapter?.setEnabled(false)
        if (showProgressCircle)
            bindingComment.tvPosting.visibility = View.VISIBLE
        // Stops the text from being edited while posting.
        bindingComment.commentedittext.isFocusableInTouchMode = false
    }

    override fun enabledPosting() {
        bindingComment.run {
            setCommentPostClickable(true, 1f)
            flAttachedment.isClickable = true
            flAttachedment.alpha = 1f
            mCommentMediaAdapter?.setEnabled(true)
            tvPosting.visibility = View.GONE
            commentedittext.isFocusableInTouchMode = true

        }
    }

    override fun clearAttachment() {
        mAttachments.clear()
        bindingComment.run {
            commentedittext.setText("")
            tvPosting.visibility = View.GONE
            ivGallery.alpha = 1f
            ivGallery.isClickable = true
            flAttachedment.visibility = View.GONE
            // Throws if the media adapter was never created.
            mCommentMediaAdapter!!.notifyDataSetChanged()
            TransitionManager.beginDelayedTransition(footerShadow)
        }

    }

    fun getBoldString(value: String): SpannableString {
        val content = SpannableString(value)
        try {
            // The span covers the whole string. If setting it throws, the text is returned without
            // bold.
            content.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return content
    }

    // PERFORM LIKE
    override fun clap() {
        SnapActivityAdapter.setClapCount(binding.tvClap, activityLog.total_likes)
        binding.ivClap.setBackgroundResource(
            if ((activityLog.isLike == 1) || (activityLog.total_likes > 0 && userInfo.getUserID() == activityLog.user_id)) {
                R.drawable.heart_active_circle
            } else {
                R.drawable.heart_inactive_gray_circle
            }
        )
    }

    override fun deleteActivity(reason: String, view: View) {
        // Does nothing when voidstatus is 4.
        if (activityLog.voidstatus == 4)
            return
        //ANALYTICS
        mFirebaseAnalytics.logEvent("UserActivityLogDetailDelete", mUserAnalyticData.getEventParams())

        //DELETE ACTIVITY
        view.isClickable = false
        mDetailsPresenter.deleteActivity(reason, view, intent.getBooleanExtra("is_educator_activity", false))
    }

    fun checkRole() {
        // For this role the payment flow is replaced by an offer to switch preference, and the
        // return below skips it.
        if (userInfo.getRoleID() == 5) {
            AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.convert_to_parent_snappay_alert_title)
                    .setMessage(R.string.convert_to_parent_snappay_alert_msg)
                    .setPositiveButton(R.string.ok) {
                        dialog1, _ ->
                        dialog1.dismiss()
                        val cCount = userInfo.getChildsCount()
                        val childData = userInfo.getChidList()
                        var designatedStudentId=0
                        // With no children the student id stays 0.
                        if(cCount>0) {
                            designatedStudentId = intent.getIntExtra(StringConstants.STUDENT_ID, 0)
                            // With no student id in the intent, the last child in the stored list
                            // is used.
                            if(designatedStudentId==0)
                                designatedStudentId=childData!![cCount-1].student_id
                        }
                        val academicId=intent.getStringExtra(StringConstants.ACADEMIC_ID)
                        mDataPreference.setPayUsing(SNAPPAY)
                        toggleStudentPreference(designatedStudentId, academicId, mDataPreference)
                    }
                    .setNegativeButton(R.string.cancel_btn, null)
                    .setOnDismissListener { }
                    .create().show()
            return
        }

        when (activityLog.activity_type) {
            // These types use the SnapPay component directly when its status is 1, and otherwise
            // fetch the transaction charge first.
            11, 15 -> {
                if (activityLog.snappay_component_status == 1)
                    launchSnapPayComponent(addmissionNo)
                else
                    mDetailsPresenter.getTransactionCharge(activityLog.amount, binding.btnPay)
            }
            else -> {
                //FEE ACTIVITIES
                launchActivityForResult(Intent(mActivity, SchoolFee::class.java).putExtra("activity_log", activityLog), 301)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)// slide left in
             }
        }
    }

    fun deleted(msg: String) {
        // The result is set only once the message is dismissed, so the caller is told of the
        // deletion and the screen then closes.
        ShowDialog(mActivity).disPlayDialog(msg, true, false).setOnDismissListener {
            val intent = Intent()
            setResult(ACTIVITY_RESULT_CODE, intent)
            finish()
        }
    }

    // Creates the admission number dialog once, then reshows it and passes the error on later calls
    fun enrollmentDetail(errormsg: String, showError: Boolean) {
        if (editNameDialogFragment == null) {
            editNameDialogFragment = AdmissionNoDialogFragment.newInstance(activityLog, studentParenId(),
                    studentParentName(), canskipAdmissionNo, addmissionNo, errormsg, showError)
            editNameDialogFragment!!.show(supportFragmentManager, "fragment_admission_no")
            return
        }
        // A reused dialog gets its error only through setError, and only when showError is true. A
        // new dialog gets it through newInstance.
        if (!editNameDialogFragment!!.isVisible)
            editNameDialogFragment!!.show(supportFragmentManager, "fragment_admission_no")
        if (showError)
            editNameDialogFragment!!.setError(errormsg, showError)
    }

    fun expand() {
        // Measure first so the animation knows the height it has to reach.
        reUploadBinding.frameLayout.measure(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val targtetHeight = reUploadBinding.frameLayout.measuredHeight
        // Shrink to 1 px before showing, so the frame grows from nearly nothing instead of
        // flashing at full size.
        reUploadBinding.frameLayout.layoutParams.height = 1
        reUploadBinding.frameLayout.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The last frame switches to WRAP_CONTENT, so the frame can still resize if its
                // content changes after the animation.
                reUploadBinding.frameLayout.layoutParams.height = if (interpolatedTime == 1f)
                    LinearLayout.LayoutParams.WRAP_CONTENT
                else
                    (targtetHeight * interpolatedTime).toInt()
                reUploadBinding.frameLayout.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        // Duration is the height in dp read as milliseconds, so 300 px at density 2 runs for 150
        // ms.
        animation.duration = (targtetHeight / reUploadBinding.frameLayout.context.resources.displayMetrics.density).toInt().toLong()
        reUploadBinding.frameLayout.startAnimation(animation)
    }


    fun collapse() {
        // Starts from the height of the last layout pass, so the frame must already be laid out
        // for the collapse to animate.
        val initialHeight = reUploadBinding.frameLayout.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the view is hidden and its height is not restored; expand()
                // sets the height again anyway.
                if (interpolatedTime == 1f)
                    reUploadBinding.frameLayout.visibility = View.GONE
                else
                {
                    reUploadBinding.frameLayout.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    reUploadBinding.frameLayout.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        // Same timing rule as expand(): the height in dp becomes milliseconds.
        animation.duration = (initialHeight / reUploadBinding.frameLayout.context.resources.displayMetrics.density).toInt().toLong()
        reUploadBinding.frameLayout.startAnimation(animation)
    }

    override fun getWorkShopDetailActivity(): WorkShopDetailScreen {
        TODO("not implemented")
    }

    override fun commentDataList(): ArrayList<CommentModel> {
        // Returns the live list rather than a copy, so changes made through it show on this
        // screen.
        return mCommentsList
    }

    override fun commentAdatper(): CommentAdapter {
        return mCommentAdapter
    }

    override fun commentRecyclerView(): RecyclerView {
        return bindingCommentList.mCommentListView
    }

    override fun getCommentMedia(): ArrayList<CommentMedia> {
        return mAttachments
    }

    override fun commentLoader(): ProgressBar {
        return bindingCommentList.mCommentLoader
    }

    override fun getCommentLayout(): LinearLayout {
        return bindingCommentList.llCommentList
    }

}
