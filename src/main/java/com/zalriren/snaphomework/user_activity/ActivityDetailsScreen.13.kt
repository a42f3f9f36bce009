package com.zalriren.snaphomework.user_activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment
import com.zalriren.snaphomework.customviews.SnapEditText
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioManager
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.util.ArrayList

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    var addmissionNo: String = ""

    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private lateinit var mCommentAdapter: CommentAdapter
    private var imageVideoDialog: Dialog? = null
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var bindingCommentList: CommentListBinding
    private lateinit var bindingComment: CommentViewstubBinding
    private var editNameDialogFragment: AdmissionNoDialogFragment? = null
    private val mAttachments = ArrayList<CommentMedia>()
    var canskipAdmissionNo: Int = 0
    private lateinit var activityLog: ActivityLog
    private var handler: Handler? = null

    override fun onDestroy() {
        super.onDestroy()
        // Audio playback is tied to this screen, so the player is released along with it.
        AudioManager.release()
        // Resets the shared remarks value so it does not carry this screen's update past its
        // lifetime.
        SignedOrPaidUsersFragment.mRemarksUpdates.postValue(null)
    }

    fun onProceedButtonClick(
        proceed: SnapTextView,
        flag: Boolean,
        studentname: String,
        parentname: String,
        admission_no: String,
        editTextAdmission: SnapEditText
    ) {

        // The names are compared ignoring case, so "Ali" and "ali" count as the same name.
        if (studentname.equals(parentname, true)) {
            ShowDialog(mActivity).disPlayDialog(
                R.string.parent_and_student_name_can_not_be_same,
                false,
                false
            )
            return
        } else if (parentname.isEmpty()) {
            ShowDialog(mActivity).disPlayDialog(R.string.please_enter_parent_name_edit, false, false)
            return
        } else if (studentname.isEmpty()) {
            ShowDialog(mActivity).disPlayDialog(R.string.please_enter_student_name, false, false)
            return
        } else if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        } else {

            // With value 2, only activity_type 11 requires an admission number. Any other type
            // submits even when admission_no is empty.
            if (canskipAdmissionNo == 2) {

                if (activityLog.activity_type == 11 && admission_no.isEmpty()) {
                    ShowDialog(mActivity).disPlayDialog(
                        R.string.admission_number_required,
                        false,
                        false
                    )
                    return
                }
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editTextAdmission.windowToken, 0)
                mDetailsPresenter.addEnrollment(
                    canskipAdmissionNo,
                    flag,
                    parentname,
                    studentname,
                    admission_no
                )
                mDetailsPresenter.setBackgroundProceed(proceed)
                return
            } else if (canskipAdmissionNo == 0) {
                if (activityLog.activity_type == 11) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editTextAdmission.windowToken, 0)
                    mDetailsPresenter.addEnrollment(
                        canskipAdmissionNo,
                        flag,
                        parentname,
                        studentname,
                        admission_no
                    )
                    mDetailsPresenter.setBackgroundProceed(proceed)
                    return
                }
            } else if (canskipAdmissionNo == 1) {
                if (activityLog.activity_type == 11) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editTextAdmission.windowToken, 0)
                    mDetailsPresenter.addEnrollment(
                        canskipAdmissionNo,
                        flag,
                        parentname,
                        studentname,
                        admission_no
                    )
                    mDetailsPresenter.setBackgroundProceed(proceed)
                    return
                }
            }
            // Reached only when the branches above did not submit. Here an admission number is
            // mandatory.
            if (admission_no.isEmpty()) {
                ShowDialog(mActivity).disPlayDialog(R.string.admission_number_required, false, false)
                return
            }

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editTextAdmission.windowToken, 0)

            mDetailsPresenter.addEnrollment(
                canskipAdmissionNo,
                flag,
                parentname,
                studentname,
                admission_no
            )
            mDetailsPresenter.setBackgroundProceed(proceed)
        }
    }

    override fun postCommentData() {
        // Shows the list before posting, so the new comment has a visible place even when the list
        // started empty.
        if (bindingCommentList.mCommentListView.visibility == View.GONE) {
            bindingCommentList.mCommentListView.visibility = View.VISIBLE
            bindingCommentList.tvNoComment.visibility = View.GONE
        }
        SuspendKeyPad.suspendKeyPad(mActivity)
        mDetailsPresenter.postCommentServer(
            mAttachments,
            bindingComment.commentedittext.text.toString().trim().toString()
        )
    }

    fun onRepost(postion: Int) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        val mCommentModel = commentDataList()[postion]
        // The row is marked with status 2 before notifying, so it redraws in that state. The
        // stored description is then sent again with the current attachments.
        mCommentModel.Status = 2
        commentDataList()[postion] = mCommentModel
        mCommentAdapter.notifyDataSetChanged()
        mDetailsPresenter.postCommentServer(mAttachments, mCommentModel.description)
    }

    override fun scrollTo(scroll: Any, offset: Float) {
        when (scroll) {
            is RecyclerView -> {
                val scroll1 = scroll
                val layoutManager = scroll1.layoutManager
                // A negative offset pulls item 0 above the top edge. For example, 120.7f becomes
                // -120, which matches the 120 px that NestedScrollView.scrollTo applies below.
                // toInt() truncates the fraction.
                if (layoutManager is LinearLayoutManager) (layoutManager).scrollToPositionWithOffset(
                    0,
                    -offset.toInt()
                )
            }
            is NestedScrollView -> scroll.scrollTo(0, offset.toInt())
        }
    }

    fun onSkipButtonClick() {

        // These combinations only close the dialog. Every other combination also runs checkRole()
        // after dismissing.
        if ((activityLog.activity_type == 13 && (canskipAdmissionNo == 1 || canskipAdmissionNo == 2))
            || (activityLog.activity_type == 11 && canskipAdmissionNo == 2)
        ) {
            editNameDialogFragment?.dismiss()
        } else {
            editNameDialogFragment?.dismiss()
            checkRole()
        }
        // Cleared so the next dismiss call cannot act on a fragment that has already been closed.
        editNameDialogFragment = null
    }

    override fun onResultSet(isProceed: Boolean) {
        val intent = Intent()
        // Requires the launching intent to carry extras, since "position" is read through !!. A
        // missing "collapse_item_position" is returned as -1.
        intent.putExtra("position", getIntent().extras!!.getInt("position"))
        intent.putExtra(
            "collapse_item_position",
            getIntent().getIntExtra("collapse_item_position", -1)
        )

        // A proceed result also carries the updated activity_log, and is set as RESULT_CANCELED. A
        // plain close only returns the two positions, as RESULT_OK.
        if (isProceed) {
            intent.putExtra("activity_log", activityLog)
            setResult(RESULT_CANCELED, intent)
        } else {
            setResult(RESULT_OK, intent)
        }
        finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onPause() {
        super.onPause()
        AudioManager.pause()
        // Paired with the postDelayed call in onResume, so at most one callback stays pending and
        // none runs while paused.
        handler?.removeCallbacks(runnable)
        // The dialog is dismissed only when the screen is finishing, so its window does not
        // outlive the activity.
        if (this.isFinishing) {
            if (imageVideoDialog != null) {
                if (imageVideoDialog!!.isShowing)
                    imageVideoDialog?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The runnable first runs 7000 ms after each resume.
        handler?.postDelayed(runnable, 7000)
        // Restarts the progress animation when a load was still in progress as the screen paused.
        if (binding.mProgress.visibility == View.VISIBLE)
            startHorizontalProgress()
    }

    override fun setCommentCount() {
        // The count is shown only when status is 1 and at least one comment exists. Otherwise both
        // labels reset.
        if (activityLog.status == 1 && activityLog.comment_count != 0) {
            binding.tvComment.text = SnapActivityAdapter.getCountFormat(activityLog.comment_count)
            // Only users other than the owner get the count in the bottom label.
            if (userInfo.userID != activityLog.user_id) {
                bindingCommentList.tvBottomComment.text = "Comments(" + binding.tvComment.text + ")"
            }
        } else {
            binding.tvComment.text = ""
            bindingCommentList.tvBottomComment.text = "Comments"
        }
    }

    override fun setCommentStatus() {
        mDetailsPresenter.updateBottomSheetView()
        // The gallery starts hidden, so only comment_status 2 makes it visible. Status 0 disables
        // commenting.
        bindingComment.ivGallery.visibility = View.GONE
        binding.bottomShadow.visibility = View.GONE
        if (activityLog.comment_status != 0) {
            bindingComment.commentedittext.setHint(R.string.write_a_comment)
            bindingComment.commentedittext.typeface = CustomTypeFace.SourceSansPro_Regular
            bindingComment.commentedittext.setHintTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.lightGraycolor
                )
            )
            bindingComment.commentedittext.isEnabled = true
            bindingCommentList.tvNoComment.setText(R.string.be_the_first_to_comment)
            if (activityLog.comment_count < 1) {
                bindingCommentList.tvNoComment.visibility = View.VISIBLE
            }
            bindingComment.footerShadow.visibility = View.VISIBLE
            if (activityLog.comment_status == 2) {
                bindingComment.ivGallery.visibility = View.VISIBLE
                bindingComment.ivGallery.isClickable = true
                bindingComment.ivGallery.alpha = 1f
            }
        } else {
            bindingComment.ivGallery.isClickable = false
            bindingComment.ivGallery.alpha = 0.3f
            bindingComment.commentedittext.typeface = CustomTypeFace.SourceSansPro_Bold
            bindingComment.commentedittext.setHintTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.darkgray
                )
            )
            bindingComment.commentedittext.isEnabled = false
            bindingComment.commentedittext.setHint(R.string.comments_are_disabled)
            // With commenting disabled and no comments, the whole comment area is hidden. The
            // bottom label stays visible for the owner.
            if (activityLog.comment_count < 1) {
                bindingComment.footerShadow.visibility = View.GONE
                bindingCommentList.mCommentListView.visibility = View.GONE
                bindingCommentList.tvNoComment.setText(R.string.comments_are_disabled)
                bindingCommentList.tvNoComment.visibility = View.GONE
                binding.tvComment.visibility = View.GONE
                if (activityLog.user_id != userInfo.userID) {
                    bindingCommentList.tvBottomComment.visibility = View.GONE
                }
            }
        }
    }

}
