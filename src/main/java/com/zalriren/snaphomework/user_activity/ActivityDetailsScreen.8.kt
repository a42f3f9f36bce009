package com.zalriren.snaphomework.user_activity

import android.animation.ValueAnimator
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.SnapFunctions
import com.zalriren.snaphomework.create_activtiy.ReUploadMedia
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.BottomLikeBookmarkBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.DetailReuploadBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept
import com.zalriren.snaphomework.snapfee.model.Component
import com.zalriren.snaphomework.snapfee.model.FeeRecipt
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ContentSharing
import com.zalriren.snaphomework.utils.ImageUtils
import java.util.Calendar

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    private var shareUrl = ""
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private lateinit var binding: ActivityDetailsScreenBinding
    private var reasonArrayList: ArrayList<String>? = null
    private lateinit var activityLog: ActivityLog
    private var addmissionNo = ""
    private lateinit var reUploadBinding: DetailReuploadBinding
    private var valAnimator: ValueAnimator? = null
    private var canskipAdmissionNo = 0
    private lateinit var bindingCommentList: CommentListBinding
    private lateinit var bindingComment: CommentViewstubBinding
    private lateinit var likeStubBinding: BottomLikeBookmarkBinding

    private fun onSnapnotesEditClick() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(bindingComment.commentedittext, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun onSnapnotesRetryClick() {
        // A tap reloads only when the label currently shows the retry text.
        if (bindingCommentList.tvNoComment.text.toString() == getString(R.string.retry)) {
            bindingCommentList.tvNoComment.visibility = View.GONE
            getUnsentComment()
        }
    }

    private fun onSnapnotesSendClick(view: View) {
        // Ignores repeat taps for 150 ms.
        view.isClickable = false
        view.postDelayed({
            view.isClickable = true
        }, 150)
        ShowDialog.showToolTip(view, R.string.pending_msg, false, Gravity.BOTTOM)
    }

    private fun onBrokenMediaReuploadClick(view: View) {
        view.isClickable = false
        view.postDelayed({
            view.isClickable = true
        }, 150)
        val intent = Intent(this, ReUploadMedia::class.java)
        intent.putExtra("activity", activityLog)
        intent.putExtra("edit", true)
        launchActivityForResult(intent, 1945)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun setUiforTeacherBrokenMediaMultipleReason() {
        reUploadBinding.brokenMediaTeacher.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                mActivity,
                R.drawable.ic_report_media
            ), null, ImageUtils.getTintDrawable(mActivity, R.drawable.ic_down, R.color.white), null)
        reUploadBinding.brokenMediaTeacher.text = TextUtils.concat(getString(R.string.a_user_reported_broken_media_for_these_reason), ": ")
        reUploadBinding.brokenMediaTeacher.setOnClickListener { showDropDown() }
    }

    private fun setUserCommentBlockText(string: String) {
        binding.blockTextView.text = string
    }

    private fun onShareClickEnabled(view: View) {
        enableEvents()
        view.isClickable = true
    }

    private fun onShareUrlReady(status: Boolean, shareUrl: String?) {
        // This throws if shareUrl is null.
        this.shareUrl = shareUrl!!
        ContentSharing.shareActivity(this, activityLog, userInfo, this.shareUrl, "", true)
    }

    private fun showDatePickerDialog() {
        val c: Calendar = Calendar.getInstance()
        val day: Int = c.get(Calendar.DAY_OF_MONTH)
        val month: Int = c.get(Calendar.MONTH)
        val year: Int = c.get(Calendar.YEAR)
        // DatePicker months are zero-based, so monthOfYear 2 becomes "3" in the string. Month and
        // day are not zero-padded, giving a form like "year-3-5".
        val dialog = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
                val selectedDate = "${year}-${monthOfYear + 1}-${dayOfMonth}"
                // With assignmentFlag 2 the user also picks a time. Otherwise the deadline is
                // fixed at the last second of the chosen day.
                if (userInfo.assignmentFlag == 2) {
                    selectTime(selectedDate)
                } else {
                    updateDateOnServer("${selectedDate} 23:59:59")
                }
            }, year, month, day
        )
        // Dates before today cannot be picked. The current time is the lower bound, so today stays
        // selectable.
        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
    }

    private fun showDropDown() {
        // The frame's visibility is the toggle state. Expanding switches to the up arrow, and
        // collapsing restores the header and down arrow.
        if (reUploadBinding.frameLayout.visibility == View.GONE) {
            reUploadBinding.brokenMediaTeacher.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.ic_report_media
                ), null, ImageUtils.getTintDrawable(mActivity, R.drawable.ic_up, R.color.white), null)
            reUploadBinding.brokenMediaTeacher.text = TextUtils.concat(mActivity.getString(R.string.a_user_reported_broken_media_for_these_reason), ":")
            var list = ""
            // Builds a numbered list in which only later entries get a leading newline, e.g. "1.
            // a\n2. b". This throws if reasonArrayList is null; an empty list leaves just the
            // trailing newline.
            for (i in reasonArrayList!!.indices) {
                list += if (i != 0) {
                    "\n" + (i + 1) + ". " + reasonArrayList!![i]
                } else {
                    (i + 1).toString() + ". " + reasonArrayList!![i]
                }
            }
            list = "$list\n"
            reUploadBinding.expandTextView.text = list
            expand()
        } else {
            setUiforTeacherBrokenMediaMultipleReason()
            collapse()
        }

    }

    private fun onFeeReceiptClick(feeComponent: FeeRecipt, view: View) {
        showReceiptDialog(view, feeComponent)
    }

    private fun showOsDialog() {
        AlertDialog.Builder(mActivity).apply {
            setTitle(R.string.android_version)
            setMessage(getString(R.string.android_version_msg))
            setPositiveButton("Ok", DialogInterface.OnClickListener(::onOsDialogOk))
        }.create().show()
    }

    private fun showReceiptDialog(view: View, fee: FeeRecipt) {
        // Clicks are blocked while the receipt screen launches and re-enabled after 50 ms, so a
        // double tap cannot start two screens.
        view.isClickable = false
        // Rows are gathered in a new list, so the late fee and discount rows added below do not
        // change fee.component.
        val feeComponentList = ArrayList<Component>()
        feeComponentList.addAll(fee.component)
        // The fee object itself is changed before it is sent: order_id becomes this activity's id,
        // and type is set just below.
        fee.order_id = activityLog.id.toString()
        // A row is added only for a positive amount. The latefee and discount flags mark which
        // extra row it is.
        if (fee.late_fee_amount > 0) {
            val lateFee = Component().apply {
                label = getString(R.string.late_fee)
                amount = fee.late_fee_amount
                latefee = 1
            }
            feeComponentList.add(lateFee)
        }
        if (fee.discount_amount > 0) {
            val discountComponent = Component().apply {
                discount = 1
                label = getString(R.string.discount_amount)
                amount = fee.discount_amount
            }
            feeComponentList.add(discountComponent)
        }
        fee.type = 13
        launchActivityForResult(Intent(mActivity, SchoolFeeReciept::class.java).putParcelableArrayListExtra("result", feeComponentList).putExtra("description", fee), 326)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.postDelayed({
            view.isClickable = true
        }, 50)
    }

    private fun showWaitingDialog() {
        AlertDialog.Builder(mActivity).apply {
            setTitle(R.string.order_processing)
            setMessage(getString(R.string.we_are_processing_your_transaction))
            setPositiveButton("Ok", DialogInterface.OnClickListener(::onWaitingDialogOk))
        }.create().show()
    }

    private fun showmenu() {
        // The menu applies only to these two activity types, and only for role 2 when voidstatus
        // is not 3. It is hidden again once day_left is negative.
        if (activityLog.activity_type == 11 || activityLog.activity_type == 8) {
            if (userInfo.roleID == 2 && activityLog.voidstatus != 3) {
                binding.ivOptionsMenu.visibility = View.VISIBLE
                if (activityLog.day_left < 0) {
                    binding.ivOptionsMenu.visibility = View.GONE
                }
                val layoutParams = binding.ivClap.layoutParams as RelativeLayout.LayoutParams
                val rightMargin: Int
                rightMargin = this.resources.getDimensionPixelSize(R.dimen.size_5)
                // The clap icon is moved left of the menu even when the menu ends up hidden. Both
                // LEFT_OF and START_OF are set so the layout also holds in right-to-left layouts.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutParams.marginEnd = rightMargin
                layoutParams.rightMargin = rightMargin
                layoutParams.addRule(RelativeLayout.LEFT_OF, binding.ivOptionsMenu.id)
                layoutParams.addRule(RelativeLayout.START_OF, binding.ivOptionsMenu.id)
            }
        }
    }

    private fun startHorizontalProgress() {
        // Any running animation is cancelled so only one animator drives the bar.
        valAnimator?.cancel()
        // Over 7000 ms the value climbs from 1 to 7000 under an accelerating curve, so the bar
        // moves slowly at first and then faster.
        valAnimator = ValueAnimator.ofInt(1, 7000)
        valAnimator?.duration = 7000
        valAnimator?.interpolator = AccelerateInterpolator()
        valAnimator?.addUpdateListener { animation ->
            binding.mProgress.progress = animation.animatedValue as Int
        }
        valAnimator?.start()
    }

    private fun updateDateOnServer(isSchoolamount: String) {
        mDetailsPresenter.updateDueDateOnServer(binding.tvDueDate, isSchoolamount, (activityLog.id).toString())
    }

    private fun verifyAdmissionNo() {
        mDetailsPresenter.addEnrollment(canskipAdmissionNo, !SnapFunctions.isSchoolTerminal(), userInfo.userName, studentParentName(), addmissionNo)
    }

    override fun activityLog(): ActivityLog {
        return activityLog
    }

    override fun bookmark() {
        // The bookmark state is drawn on the bottom-bar icon when it is visible, otherwise on
        // ivSave.
        val bookmark = if (likeStubBinding.ivBookmark.visibility == View.VISIBLE) likeStubBinding.ivBookmark else binding.ivSave
        if (activityLog.bookmark == 1)
            bookmark.setBackgroundResource(R.drawable.blue_circle)
        else
            bookmark.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
    }

}
