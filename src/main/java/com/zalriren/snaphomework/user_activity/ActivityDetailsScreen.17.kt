package com.zalriren.snaphomework.user_activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.DetailReuploadBinding
import com.zalriren.snaphomework.databinding.FeecardViewBinding
import com.zalriren.snaphomework.databinding.RowFeeMonthBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.snapfee.model.FeeRecipt
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.TimeUtils

// This file is an excerpt of the ActivityDetailsScreen class. It holds the
// screen's teacher-broken-media and comment-block UI, the share flow, the fee
// receipt list, the loader and pay-button display, and the user and due-date
// accessors. Members used here but declared elsewhere in the class:
//   private fun setMonths(view: SnapTextView, s: String, recipt: FeeRecipt, z: Boolean)
//   private fun onReuploadMediaClick(screen: ActivityDetailsScreen, view: View)
//   private fun setUiforTeacherBrokenMediaMultipleReason()
//   private fun postBlockMessage(screen: ActivityDetailsScreen, s: String)
//   private fun restoreShareButton(screen: ActivityDetailsScreen, view: View)
//   private fun onShareUrlCreated(screen: ActivityDetailsScreen, z: Boolean, shareUrl: String)
//   private fun onFeeReceiptClick(screen: ActivityDetailsScreen, recipt: FeeRecipt, view: View)
class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var bindingComment: CommentViewstubBinding
    private lateinit var reUploadBinding: DetailReuploadBinding
    private lateinit var feeCardBinding: FeecardViewBinding
    private val mDetailsPresenter: DetailsScreenPresenter = DetailsScreenPresenter(this)
    private var valAnimator: ValueAnimator? = null
    private lateinit var activityLog: ActivityLog
    private var takeDataChangeAction = false
    private lateinit var signedOrPaidUsers: ArrayList<SignedParentInfo>
    private lateinit var unsignedOrUnpaidUsers: ArrayList<SignedParentInfo>
    private var unsignedOrUnpaidFragment: SignedOrPaidUsersFragment? = null
    private var shareUrl = ""
    private var reasonArrayList: ArrayList<String>? = null

    override fun setUserDetails() {
        binding.tvUser.text = activityLog.sent_by_teacher
        ImageUtils.loadAvatar(binding.ivUser, activityLog.teacher_avatar)
    }

    override fun showPayButton() {
        binding.bottomShadow.visibility = View.VISIBLE
        binding.flPay.visibility = View.VISIBLE
        // The hint is shown only for type 13 activities or when snappay_component_status is 2.
        if (activityLog.activity_type == 13 || activityLog.snappay_component_status == 2) {
            binding.tvPayHint.visibility = View.VISIBLE
        }
    }

    override fun showLoader() {
        // Alpha is set as well as visibility, so the loader appears fully opaque even if its alpha
        // was lowered before.
        binding.rlLoader.alpha = 1f
        binding.rlLoader.visibility = View.VISIBLE
    }

    override fun showFeeReciept() {
        feeCardBinding.cardViewFee.visibility = View.VISIBLE
        // Old rows are cleared first so calling this again does not stack duplicate rows.
        feeCardBinding.layoutfee.removeAllViews()
        // The range is inclusive, so it yields size + 1 rows: row 0 is the header and rows 1..size
        // show feeMonths[i - 1]. With 3 months this adds 4 rows; with none, only the header.
        for (i in (0..mDetailsPresenter.feeMonths.size)) {
            val feeRcipt = RowFeeMonthBinding.inflate(layoutInflater, null, false)
            if (i == 0) {
                feeRcipt.paidFeeddetails.visibility = View.VISIBLE
                feeRcipt.layoutrelative.visibility = View.GONE
                feeCardBinding.layoutfee.addView(feeRcipt.root)
            } else {
                val recipt = mDetailsPresenter.feeMonths[i - 1] as FeeRecipt
                try {
                    setMonths(feeRcipt.monthamount, recipt.month, recipt, false)
                } catch (e: Exception) {
                    try {
                        val head = SpannableString(getString(R.string.fee_for_month_of))
                        head.setSpan(ForegroundColorSpan(Color.BLACK), 0, head.length, 0)
                        val amoundStu = SpannableString(getString(R.string.rs) + recipt.amount)
                        amoundStu.setSpan(ForegroundColorSpan(Color.BLACK), 0, amoundStu.length, 0)
                        feeRcipt.monthamount.text = TextUtils.concat(head, "\n", amoundStu)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                feeRcipt.date.text = "${getString(R.string.Paid_on)} ${recipt.paymentDate}"
                feeRcipt.pay.setBackgroundResource(0)
                feeRcipt.pay.text = getString(R.string.receipt)
                feeRcipt.pay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, 0, 0)
                feeRcipt.pay.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999))
                feeCardBinding.layoutfee.addView(feeRcipt.root)
                feeRcipt.root.setOnClickListener { view -> onFeeReceiptClick(this, recipt, view) }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateDueDateActivity(reason: String) {
        // The argument holds the new due date. It is stored on activityLog before formatting so
        // later reads see the updated value.
        activityLog.due_date = reason
        binding.tvDueDate.text = "Due ${TimeUtils.getAssignmentDuedate(activityLog.due_date)}"
    }

    override fun updateHeader() {
        binding.tvClap.setTextColor(Color.BLACK)
        binding.tvHeader.setTextColor(Color.BLACK)
        // A zero radius removes the text shadow from tvClap.
        binding.tvClap.setShadowLayer(0f, 0f, 0f, 0)
        binding.leftIcon.elevation = resources.getDimensionPixelSize(R.dimen.size_5).toFloat()
    }

    override fun shareActivity(view: View, shareLoader: ProgressBar) {
        var shareContentUrl: String? = shareUrl
        // A cached short URL is reused only when it is longer than 5 characters. Otherwise a full
        // URL is built and shortened. TextUtils.isEmpty also covers null.
        if (TextUtils.isEmpty(shareContentUrl) || shareContentUrl!!.length <= 5) {
            if (activityLog.activity_type == 14) {
                // Type 14 uses the sharing URL with the id and the title, spaces turned to
                // hyphens, so "Math Test" becomes "Math-Test".
                shareContentUrl = "${ServerConfig.WL_SHARING_URL}${activityLog.id}/${activityLog.title.replace(" ", "-")}"
            } else {
                shareContentUrl = "${ServerConfig.DISPLAY_MODEL_MEDIA}${activityLog.activity_type}&model_id=${activityLog.id}&user_id=${userInfo.userID}"
                // Roles 4 and 5, and every type 8 activity, also carry the selected student's or
                // parent's name and id.
                if (userInfo.roleID == 4 || userInfo.roleID == 5 || activityLog.activity_type == 8) {
                    shareContentUrl = "$shareContentUrl&parent_student_name=${studentParentName()}&parent_student_id=${studentParenId()}"
                }
            }
            ApiRequest.createShortUrl(this, shareContentUrl, view, shareLoader) { s, shareUrl -> onShareUrlCreated(this@ActivityDetailsScreen, s, shareUrl) }
        } else {
            // Events are disabled and the button is made unclickable, then restored after 3000 ms,
            // so repeated taps within that window cannot start more shares.
            disableEvents()
            view.isClickable = false
            view.postDelayed(Runnable { restoreShareButton(this, view) }, 3000)
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", true)
        }
    }

    override fun getDetailActivity(): ActivityDetailsScreen {
        return this@ActivityDetailsScreen
    }

    override fun baseActivity(): BaseActivity {
        return this
    }

    override fun scrollToBottom() {}

    override fun takeDataChangeAction(takeDataChangeAction: Boolean) {
        this.takeDataChangeAction = takeDataChangeAction
    }

    override fun updateProgress(progress: Int) {
        // Progress is shown as a percent, e.g. 40 gives "Posting.....40%".
        bindingComment.tvPosting.text = "Posting....." + progress.toString() + "%"
    }

    override fun signedOrPaidUsers(): ArrayList<SignedParentInfo> {
        return signedOrPaidUsers
    }

    override fun unsignedOrUnpaidUsers(): ArrayList<SignedParentInfo> {
        return unsignedOrUnpaidUsers
    }

    fun setValAnimator(valAnimator: ValueAnimator?) {
        this.valAnimator = valAnimator
    }

    override fun setUiforTeacherBrokenMedia(message: String?, reasonArrayList: ArrayList<String>) {
        val reUploadBinding = this.reUploadBinding
        try {
            reUploadBinding.rlReupload.visibility = View.VISIBLE
            binding.divider1.visibility = View.GONE
            val params = binding.tvGrade.layoutParams as ConstraintLayout.LayoutParams
            // This moves tvGrade below the reupload panel. The read count and date are then
            // re-anchored to tvGrade's row so they do not overlap it.
            params.topToBottom = reUploadBinding.rlReupload.id
            val layoutParamsCount = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParamsCount.topToTop = binding.tvGrade.id
            layoutParamsCount.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            binding.tvReadCount.layoutParams = layoutParamsCount

            val layoutParamsDate = binding.tvDateTime.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsDate.endToStart = binding.tvReadCount.id
            layoutParamsDate.rightToLeft = binding.tvReadCount.id
            layoutParamsDate.rightMargin = resources.getDimensionPixelSize(R.dimen.size_5)
            binding.tvDateTime.layoutParams = layoutParamsDate
            // The reasons are stored on the screen so the multiple-reason handler can read them.
            this.reasonArrayList = reasonArrayList
            reUploadBinding.brokenMediaTeacher.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mActivity, R.drawable.ic_report_media), null, null, null)
            // Only exactly one reason is shown inline, as a bold black " 'reason'". Any other
            // size, including an empty list, goes to the multiple-reason handler.
            if (reasonArrayList.size == 1) {
                val ss = SpannableString(" " + "'" + reasonArrayList[0] + "'")
                ss.setSpan(StyleSpan(Typeface.BOLD), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ss.setSpan(ForegroundColorSpan(Color.BLACK), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                reUploadBinding.brokenMediaTeacher.text = TextUtils.concat(
                        mActivity.getString(R.string.a_user_reported_broken_media_for_these_reason), ss)
            } else {
                setUiforTeacherBrokenMediaMultipleReason()
            }

            reUploadBinding.reuploadMedia.setOnClickListener { view -> onReuploadMediaClick(this, view) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserCommentBlock(message: String) {
        // The block flag and message are saved on userInfo, not just shown in this view.
        userInfo.setUserCommentBlock(true)
        userInfo.setBlockMessages(message)
        bindingComment.footerShadow.visibility = View.GONE
        binding.blockTextView.visibility = View.VISIBLE
        SnapLog.print("block==========$message")
        // Posting defers postBlockMessage until blockTextView's message queue runs, after it has
        // been made visible.
        binding.blockTextView.post { postBlockMessage(this, message) }
    }

    fun setUnsignedOrUnpaidFragment(unsignedOrUnpaidFragment: SignedOrPaidUsersFragment?) {
        this.unsignedOrUnpaidFragment = unsignedOrUnpaidFragment
    }

    override fun studentParenId(): Int {
        // Roles 4 and 5 act for the student selected at userInfo.position. Every other role uses
        // its own id.
        return if (userInfo.roleID == 4 || userInfo.roleID == 5) StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).id else userInfo.userID
    }

    override fun studentParentName(): String {
        return if (userInfo.roleID == 4 || userInfo.roleID == 5) StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).name else userInfo.userName
    }

    fun studentParentNameAns(): String {
        // Unlike studentParentName, only role 4 maps to the selected student here. Role 5 gets its
        // own user name.
        return if (userInfo.roleID == 4) StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).name else userInfo.userName
    }

    private fun checkForLowerAndroidVersion(): Boolean {
        // This always returns false.
        return false
    }

}
