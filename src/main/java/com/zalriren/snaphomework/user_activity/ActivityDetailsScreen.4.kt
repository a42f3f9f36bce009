package com.zalriren.snaphomework.user_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.TransitionManager
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.assignment.ASSubmittedMediaAdapter
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.EditnameDialogLayoutBinding
import com.zalriren.snaphomework.databinding.SubmittedAssignmentBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioManager
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import java.util.Calendar
import java.util.Locale

/**
 * The suppression covers deprecated platform calls in this class, such as onBackPressed.
 */
@Suppress("DEPRECATION")
class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var bindingComment: CommentViewstubBinding
    private val mAttachments = ArrayList<CommentMedia>()
    private var mCommentMediaAdapter: CommentMediaAttachment? = null
    private lateinit var activityLog: ActivityLog
    private lateinit var assignmentStubBinding: SubmittedAssignmentBinding
    private val mDetailsPresenter = DetailsScreenPresenter(this)

    /**
     * Dismisses the dialog and then leaves the screen. The keyboard is hidden through the edit
     * text's window token so it does not stay up once the dialog is gone.
     */
    private fun onParentNameCancel(
        dialog: AlertDialog,
        screen: ActivityDetailsScreen,
        binding: EditnameDialogLayoutBinding,
        view: View
    ) {
        dialog.dismiss()
        screen.onBackPressed()
        val imm: InputMethodManager =
            screen.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.dialogEditText.windowToken, 0)
    }

    /**
     * A blank or whitespace-only name is rejected with a prompt, and nothing is sent. With no
     * network the dialog stays open so the user can retry.
     */
    private fun onParentNameConfirm(
        binding: EditnameDialogLayoutBinding,
        screen: ActivityDetailsScreen,
        dialogShow: AlertDialog,
        name: String,
        view: View
    ) {
        if (binding.dialogEditText.text.toString().trim().length > 0) {
            val imm: InputMethodManager =
                screen.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.dialogEditText.windowToken, 0)
            if (Connectivity.isNetworkAvailable(screen.mActivity)) {
                // The dialog is dismissed only once the request is about to be sent.
                dialogShow.dismiss()
                screen.showLoader()
                ApiRequest(screen.mActivity) { success, msg ->
                    screen.hideLoader()
                    if (success) {
                        // On success the child list is refreshed using the name argument, not the
                        // text typed in the dialog.
                        screen.setChildsList("", name)
                        // Activity type 13 also reloads the fee receipt after the name is saved.
                        if (screen.activityLog.activity_type == 13)
                            screen.mDetailsPresenter.getFeeReciept()
                    } else {
                        ShowDialog(screen.mActivity).disPlayDialog(R.string.error, false, false)
                        // On failure the error is shown and the dialog is reopened with the same
                        // name so the user can try again.
                        screen.openDialogforParentStudentName(name)
                    }
                }.addParentStudentName(
                    binding.dialogEditText.text.toString().trim(),
                    screen.studentParenId(),
                    screen.userInfo
                )
            } else
                ShowDialog(screen.mActivity).disPlayDialog(R.string.internet, false, false)
        } else
            ShowDialog(screen.mActivity).disPlayDialog(R.string.please_enter_child_name, false, false)
    }

    /**
     * The index must be valid for mAttachments, and mCommentMediaAdapter must already be set, or
     * this throws.
     */
    private fun removeCommentAttachment(index: Int) {
        mAttachments.removeAt(index)
        mCommentMediaAdapter!!.notifyDataSetChanged()
        // This runs only when the last attachment is gone. Posting is disabled at 0.3 alpha only
        // if the comment text is empty or whitespace, otherwise the button keeps its state. The
        // gallery is re-enabled and the attachment strip is hidden.
        if (mAttachments.size < 1) {
            if (bindingComment.commentedittext.length() == 0) {
                setCommentPostClickable(false, 0.3f)
            } else {
                val postcmt = bindingComment.commentedittext.text.toString()
                // Trimming with it <= ' ' also strips control characters, so text made only of
                // those counts as empty.
                if (postcmt.trim { it <= ' ' }.isEmpty()) {
                    setCommentPostClickable(false, 0.3f)
                }
            }
            bindingComment.ivGallery.isClickable = true
            bindingComment.ivGallery.alpha = 1f
            bindingComment.flAttachedment.visibility = View.GONE

            TransitionManager.beginDelayedTransition(bindingComment.footerShadow)
        }
    }

    /**
     * The picker opens at the current time. picker.hour is 0-23 even on the 12-hour clock, so 2:05
     * PM gives "14:05" and is sent as "<datePart> 14:05".
     */
    private fun selectTime(datePart: String) {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.timeInMillis = System.currentTimeMillis()
        val picker: MaterialTimePicker = MaterialTimePicker.Builder()
            .setTitleText("Select Time")
            .setHour(calendar.get(Calendar.HOUR_OF_DAY))
            .setMinute(calendar.get(Calendar.MINUTE))
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .build()
        picker.addOnPositiveButtonClickListener {
            val selectedTime: String =
                TextUtils.concat(String.format(Locale.ENGLISH, "%02d", picker.hour), ":", String.format(Locale.ENGLISH, "%02d", picker.minute)).toString()
            val finalDate = "$datePart $selectedTime"
            updateDateOnServer(finalDate)
        }
        picker.show(supportFragmentManager, "time-picker")
    }

    @SuppressLint("SetTextI18n")
    private fun setAssignmentMedia() {
        // Nothing is shown when there is neither an issue date nor any assignment media.
        if (TextUtils.isEmpty(activityLog.issue_date) && activityLog.assignmentMedia == null)
            return
        else if (TextUtils.isEmpty(activityLog.issue_date) && activityLog.assignmentMedia.size <= 0)
            return
        try {
            // A view stub can be inflated only once. A repeat call throws and lands in the catch
            // below.
            binding.llAssignmentStub.inflate()
            if (activityLog.assignmentMedia != null && activityLog.assignmentMedia.size > 0) {
                // Media is laid out in a two-column grid.
                assignmentStubBinding.mAssignmentMedia.layoutManager = GridLayoutManager(this, 2)
                assignmentStubBinding.mAssignmentMedia.addItemDecoration(
                    SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.size_5))
                )
                val iAssignmentSubmissionAssignmentsSubmit =
                    ASSubmittedMediaAdapter(activityLog.assignmentMedia, this)
                assignmentStubBinding.mAssignmentMedia.adapter = iAssignmentSubmissionAssignmentsSubmit
                val iAssignmentSubmissionAssignmentsSubmit1 =
                    ASSubmittedMediaAdapter(activityLog.assignmentMedia, this)
                assignmentStubBinding.mAssignmentMedia.adapter = iAssignmentSubmissionAssignmentsSubmit1
            }
            // The answer sheet row appears only when issue_date is present, and it shows that
            // date.
            if (!TextUtils.isEmpty(activityLog.issue_date)) {
                assignmentStubBinding.tvAnswerSheetHint.visibility = View.VISIBLE
                assignmentStubBinding.tvAnswerSheet.visibility = View.VISIBLE
                assignmentStubBinding.asDiv.visibility = View.VISIBLE
                assignmentStubBinding.tvAnswerSheet.text = activityLog.issue_date
            }
            assignmentStubBinding.tvAsgnDate.text = activityLog.paid_date

            assignmentStubBinding.tvRemarkHint.visibility = View.VISIBLE
            val name = getString(R.string.evaluation)
            val formattedNameBuilder = SpannableStringBuilder(name)
            formattedNameBuilder.append(": ")
            // With no remarks the heading reads "Evaluation: Pending" in yellow. Otherwise every
            // remark is listed and the heading ends in green "Complete".
            if (activityLog.assignmentRemarks == null || activityLog.assignmentRemarks.size <= 0) {
                val incomplete = getString(R.string.pending)
                val formattedIncomp = SpannableString(incomplete)
                formattedIncomp.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.yellow_circle_bg
                        )
                    ), 0, formattedIncomp.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                formattedNameBuilder.append(formattedIncomp)
            } else {
                //remark
                val ssb = SpannableStringBuilder()
                val element = activityLog.assignmentRemarks[0]
                // Each remark adds two lines with "-" for a missing field, so two remarks give
                // four lines.
                ssb.append("Remarks: ${if (element.remarks.isNullOrEmpty()) "-" else element.remarks}")
                ssb.append("\n")
                ssb.append("Marks/Grades: ${if (element.grade_marks.isNullOrEmpty()) "-" else element.grade_marks}")
                for (k in 1 until activityLog.assignmentRemarks.size) {
                    val remark = activityLog.assignmentRemarks[k]
                    ssb.append("\n")
                    ssb.append("Remarks: ${if (remark.remarks.isNullOrEmpty()) "-" else remark.remarks}")
                    ssb.append("\n")
                    ssb.append("Marks/Grades: ${if (remark.grade_marks.isNullOrEmpty()) "-" else remark.grade_marks}")
                }
                assignmentStubBinding.tvRemark.visibility = View.VISIBLE
                assignmentStubBinding.tvRemark.text = ssb
                // Only the first remark's audio is offered for playback.
                if (element.audio_url != null && !element.audio_url.isEmpty()) {
                    assignmentStubBinding.cvAudio.mainLay.visibility = View.VISIBLE
                    AudioManager.initialize(
                        assignmentStubBinding.cvAudio.sbProgress,
                        assignmentStubBinding.cvAudio.tvTime,
                        assignmentStubBinding.cvAudio.tvLoading,
                        assignmentStubBinding.cvAudio.ivPlay,
                        element.audio_url
                    )
                }
                val pending = getString(R.string.complete)
                val formattedComp = SpannableString(pending)
                formattedComp.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.green_46bf44
                        )
                    ), 0, formattedComp.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                formattedNameBuilder.append(formattedComp);
            }
            assignmentStubBinding.tvRemarkHint.text = formattedNameBuilder
        } catch (eg: Exception) {
            eg.printStackTrace()
        }
    }
}
