package com.zalriren.snaphomework.user_activity

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.BottomLikeBookmarkBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.DetailTagViewBinding
import com.zalriren.snaphomework.databinding.PaidStatusBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.transactionhistory.TransactionHistoryDetail
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.UIUtil

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var tagStubBinding: DetailTagViewBinding
    private lateinit var bindingIvPaidStub: PaidStatusBinding
    private lateinit var likeStubBinding: BottomLikeBookmarkBinding
    private lateinit var bindingCommentList: CommentListBinding
    private lateinit var bindingComment: CommentViewstubBinding

    private lateinit var activityLog: ActivityLog
    private val mAttachments = ArrayList<CommentMedia>()
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private var addmissionNo = ""

    private fun onPaymentClick(view: View) {
        // The receipt screen opens locally when snappay_component_status is not 1, or when
        // is_payment_mode is 5 or 6. In every other case the presenter fetches the receipt
        // instead.
        if (activityLog.snappay_component_status != 1 || activityLog.is_payment_mode == 5 || activityLog.is_payment_mode == 6) {
            // This runs before addmissionNo is copied into the model below.
            hasAdmissionNumber()
            var mHistoryModel = HistoryModel()
            mHistoryModel.log_type = activityLog.activity_type
            mHistoryModel.paid_by = userInfo.userName
            mHistoryModel.admissionNo = addmissionNo
            mHistoryModel.amount = activityLog.amount
            mHistoryModel.payment_date = activityLog.paid_date
            mHistoryModel.payment_time = activityLog.payment_time
            mHistoryModel.log_id = activityLog.id.toString()
            mHistoryModel.payment_mode = activityLog.payment_mode
            mHistoryModel.payment_type = 1
            mHistoryModel.payment_id = activityLog.transaction_id
            mHistoryModel.parent_student_name = studentParentName()
            mHistoryModel.description = activityLog.title


            view.isClickable = false

            // The result comes back under request code 322.
            launchActivityForResult(Intent(mActivity, TransactionHistoryDetail::class.java).putExtra("result", mHistoryModel), 322)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            view.isClickable = true

        } else {
            mDetailsPresenter.getSnapPayReceipt()
        }

    }

    private fun createSignedUserTab(name: String?): TextView {
        val textView = TextView(mActivity)
        textView.text = name
        textView.isAllCaps = true
        textView.typeface = CustomTypeFace.SourceSansPro_Bold
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_13_dot_33))
        textView.setTextColor(Color.BLACK)
        textView.setPadding(resources.getDimensionPixelSize(R.dimen.size_10), 0, 0, 0)
        return textView
    }

    private fun setSnapPay() {
        // binding taken before the stub is inflated; only llTag is read again afterwards
        val tagStubBinding = this.tagStubBinding
        binding.ivOptionsMenu.visibility = View.GONE
        // A ViewStub can be inflated only once, because inflate() removes the stub from its
        // parent. Calling setSnapPay a second time on the same screen would throw
        // IllegalStateException here or at ivPaidStub.
        binding.tagStub.inflate()
        this.tagStubBinding.llTag.visibility = View.VISIBLE
        binding.tagDiv.visibility = View.VISIBLE
        tagStubBinding.ivTag.setImageResource(R.drawable.ic_dolor)
        tagStubBinding.tvTags.setTextColor(Color.BLACK)
        binding.ivPaidStub.inflate()

        if (userInfo.roleID != 4 && userInfo.roleID != 5) {
            // voidstatus 4 shows the pending icon and only the plain amount. It skips
            // getSignedOrPaidUsers, which every other voidstatus runs.
            if (activityLog.voidstatus == 4) {
                binding.tvReadCount.visibility = View.GONE
                bindingIvPaidStub.ivPaidStatus.setImageResource(R.drawable.ic_pending)
                alignStatus()
                tagStubBinding.tvTags.text = SnapCash.amountTextFormat(activityLog.amount)
            } else {
                getSignedOrPaidUsers()
                if (activityLog.voidstatus == 3) {
                    binding.tvReadCount.visibility = View.GONE
                    bindingIvPaidStub.ivPaidStatus.setImageResource(R.drawable.ic_void)
                    alignStatus()
                    tagStubBinding.tvTags.text = SnapCash.amountTextFormat(activityLog.amount)
                } else {
                    setLeftDays()
                    // Any failure while building the text leaves tvTags as it was and skips
                    // showmenu().
                    try {
                        val title = getString(R.string.total_amount_collected) + ": " + getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.total_collected_amount)
                        val spannableTitle = SpannableString(title)
                        spannableTitle.setSpan(CustomTypefaceSpan("Bold", CustomTypeFace.SourceSansPro_Bold), 0, spannableTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        val amountText = SpannableStringBuilder()
                        // The amount line appears only for a positive amount. For 0.0 or NaN,
                        // tvTags shows just the total collected line.
                        var rupeeText = if (activityLog.amount > 0.0) {
                            if (!activityLog.amount.isNaN()) {
                                SnapCash.amountTextFormat(activityLog.amount) + "\n"
                            } else ""
                        } else ""

                        amountText.append(rupeeText)
                        amountText.append(spannableTitle)
                        tagStubBinding.tvTags.text = amountText
                        showmenu()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // Roles 4 and 5 land here. The tag is hidden when either snappay_component_status or
            // snappay_type is 1; otherwise it shows the amount with the rupee sign.
            if (activityLog.snappay_component_status == 1 || activityLog.snappay_type == 1) {
                tagStubBinding.llTag.visibility = View.GONE
                binding.tagDiv.visibility = View.GONE
            } else {
                tagStubBinding.tvTags.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_15))
                tagStubBinding.tvTags.text = getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.amount)
            }
            // A void entry overwrites the tag text with the amount, without the rupee sign.
            if (activityLog.voidstatus == 3) {
                binding.tvReadCount.visibility = View.GONE
                bindingIvPaidStub.ivPaidStatus.setImageResource(R.drawable.ic_void)
                alignStatus()
                tagStubBinding.tvTags.text = SnapCash.amountTextFormat(activityLog.amount)
            } else {
                // The pay button appears only while unpaid and day_left is 0 or more. When
                // snappay_component_status is 1 its label becomes "proceed".
                if (activityLog.is_paid == 0 && activityLog.day_left > -1) {
                    if (activityLog.snappay_component_status == 1) {
                        binding.btnPay.setText(R.string.proceed)
                    }
                    showPayButton()
                }
                // is_paid values 1, 3 and 4 show payment details. Any other value shows the days
                // left, so an unpaid entry can get both the pay button and the days-left text.
                if (activityLog.is_paid == 1 || activityLog.is_paid == 3 || activityLog.is_paid == 4) {
                    setPaymentDetails()
                } else {
                    setLeftDays()
                    if (activityLog.snappay_type == 1) {
                        setOpenSnapPay()
                    }
                }
            }
        }
    }

    /**
     * The binding is assigned only when the stub inflates. These fields are lateinit, so reading
     * them before inflation throws UninitializedPropertyAccessException.
     */
    private fun onCommentListInflated(stub: ViewStub, inflated: View) {
        bindingCommentList = CommentListBinding.bind(inflated)

    }

    private fun onCommentInflated(stub: ViewStub, inflated: View) {
        bindingComment = CommentViewstubBinding.bind(inflated)
    }

    private fun onAddAttachmentClick(view: View) {
        // At most one attachment is allowed.
        if (mAttachments.size == 1) {
            ShowDialog(baseActivity()).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false)
        } else {
            view.isClickable = false
            // The button is re-enabled after 150 ms, so rapid repeat taps are ignored.
            view.postDelayed({ view.isClickable = true }, 150)
            // addVideo runs either when this call returns true or when the permission callback
            // reports success.
            if (checkCameraPermissions { isSuccess ->
                    if (isSuccess) {
                        addVideo()
                    }
                }) {
                addVideo()
            }
        }
    }

    private fun applyShareAnimation() {
        UIUtil.applyShareflipAnimation(binding.topShare)
        UIUtil.applyShareflipAnimation(likeStubBinding.bottomShare)
        binding.topShare.setPadding(0, 0, 0, 0)
        likeStubBinding.bottomShare.setPadding(0, 0, 0, 0)
        // After the padding is cleared, the bottom share icon is set to a square of size_27.
        var size = resources.getDimensionPixelSize(R.dimen.size_27)
        likeStubBinding.bottomShare.layoutParams.width = size
        likeStubBinding.bottomShare.layoutParams.height = size
    }

    private fun onSettingsClick(view: View) {
        mDetailsPresenter.showSettingBottomSheet()
    }

    private fun onPostClick(view: View) {
        // When contactForApproval() is true, nothing is posted. The upgrade dialog uses the first
        // common message, so that list must not be empty.
        if (contactForApproval()) {

            val commonMessagesList = getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(this).upgradeNow(commonMessagesList[0].title, commonMessagesList[0].description, false, false,true)
            return
        }
        if (!Connectivity.isNetworkAvailable(baseActivity()))
            ShowDialog(baseActivity()).disPlayDialog(R.string.internet, false, false)
        else {
            // When attachments are present, the upload starts at index 0 and the comment text is
            // not checked here.
            if (mAttachments.size > 0) {
                mDetailsPresenter.uploadMedia(0)
            } else {
                val commentText = bindingComment.commentedittext.text.toString()

                // trim leading and trailing whitespace / control characters
                var startPos = 0
                var endPos = commentText.length - 1
                var breakFlag = false
                // Trims characters at or below ' ' (space and control characters) from both ends.
                // The first phase advances startPos; once a visible character is found, the second
                // phase walks endPos back. For example, "  hi\n" becomes "hi". An empty or
                // all-blank comment gives startPos > endPos, so the subSequence is "" and nothing
                // is posted.
                while (startPos <= endPos) {
                    val character = if (!breakFlag) commentText[startPos] else commentText[endPos]
                    val singleTrim = (character <= ' ')
                    if (!breakFlag) {
                        if (!singleTrim) breakFlag = true else startPos++
                    } else {
                        if (!singleTrim) break else endPos--
                    }
                }
                val trimmedCommentText = commentText.subSequence(startPos, endPos + 1).toString()
                if (trimmedCommentText.isNotEmpty()) {
                    // Posting is blocked against repeat taps. This method never re-enables ivPost.
                    bindingComment.ivPost.isClickable = false
                    postCommentData()
                }
            }
        }

    }
}
