package com.zalriren.snaphomework.user_activity

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.CommentAdapter
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment
import com.zalriren.snaphomework.constants.SnapFunctions
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.BottomLikeBookmarkBinding
import com.zalriren.snaphomework.databinding.ClosedViewBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.DetailReuploadBinding
import com.zalriren.snaphomework.databinding.DetailTagViewBinding
import com.zalriren.snaphomework.databinding.DetailUsersViewBinding
import com.zalriren.snaphomework.databinding.FeecardViewBinding
import com.zalriren.snaphomework.databinding.MixMediaStubBinding
import com.zalriren.snaphomework.databinding.OpenSnappayBinding
import com.zalriren.snaphomework.databinding.PaidStatusBinding
import com.zalriren.snaphomework.databinding.PaymentDetailsBinding
import com.zalriren.snaphomework.databinding.ReportmediaTextviewBinding
import com.zalriren.snaphomework.databinding.SignMediaViewBinding
import com.zalriren.snaphomework.databinding.SubmittedAssignmentBinding
import com.zalriren.snaphomework.databinding.TopMediaViewBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.models.TransactionStatusModel
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.payment.PaymentStatusCheck
import com.zalriren.snaphomework.scanlibrary.ScanActivity
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import java.util.Arrays
import java.util.TreeSet

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private var handler: Handler? = null
    private var reasonDialogFragment: DeleteReasonDialog? = null
    private var reportMediaDialogFragment: ReportMediaDialogFragment? = null
    private var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    private var editNameDialogFragment: AdmissionNoDialogFragment? = null
    private var unsignedOrUnpaidFragment: SignedOrPaidUsersFragment? = null
    private var signedOrPaidFragment: SignedOrPaidUsersFragment? = null
    private lateinit var userBinding: DetailUsersViewBinding
    private lateinit var bindingCommentList: CommentListBinding
    private lateinit var bindingComment: CommentViewstubBinding
    private lateinit var bindingTopMedia: TopMediaViewBinding
    private lateinit var bindingPaymentDetails: PaymentDetailsBinding
    private lateinit var bindingClosedViewBinding: ClosedViewBinding
    private lateinit var bindingOpenSnapPay: OpenSnappayBinding
    private lateinit var bindingIvPaidStub: PaidStatusBinding
    private lateinit var bindingMixMedia: MixMediaStubBinding
    private lateinit var bindingSignMedia: SignMediaViewBinding

    private lateinit var reUploadBinding: DetailReuploadBinding
    private lateinit var reportMediaBinding: ReportmediaTextviewBinding
    private lateinit var tagStubBinding: DetailTagViewBinding
    private lateinit var feeCardBinding: FeecardViewBinding
    private val mAttachments = java.util.ArrayList<CommentMedia>()
    private val mCommentsList = java.util.ArrayList<CommentModel>()

    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private var mCommentAdapter: CommentAdapter? = null
    private var mCommentMediaAdapter: CommentMediaAttachment? = null
    private lateinit var binding: ActivityDetailsScreenBinding

    private lateinit var activityLog: ActivityLog
    private var pageIndex: Int = 0
    private var addmissionNo: String = ""
    private var shareUrl = ""

    // Advances the media pager every seven seconds, wrapping back to the first page.
    private val runnable = object : Runnable {
        override fun run() {
            // An empty media list also lands on page 0.
            var i = bindingMixMedia.mixMediaPager.currentItem + 1
            if (activityLog.logMedia.size <= i) {
                i = 0
            }
            bindingMixMedia.mixMediaPager.setCurrentItem(i, true)
            // The runnable reposts itself on every run, so the cycle stops only when its callbacks
            // are removed from this handler or getHandler() returns null.
            getHandler()?.postDelayed(this, 7000L)
        }
    }

    private var isProcessing = false
    private lateinit var likeStubBinding: BottomLikeBookmarkBinding
    private lateinit var assignmentStubBinding: SubmittedAssignmentBinding
    private var reasonArrayList: java.util.ArrayList<String>? = null
    private var canskipAdmissionNo: Int = 0
    private var signedOrPaidUsers: java.util.ArrayList<SignedParentInfo>? = null
    private var unsignedOrUnpaidUsers: java.util.ArrayList<SignedParentInfo>? = null
    private var imageVideoDialog: Dialog? = null
    private var takeDataChangeAction: Boolean = false
    private lateinit var countDownTimer: MyCountDownTimer
    private var studentPreferenceChanged: Boolean = false
    private var valAnimator: ValueAnimator? = null

    private fun addFirebaseEvent(eventName: String) {
        val bundle = mUserAnalyticData.eventParams
        bundle.putInt("activity_id", activityLog.id)
        bundle.putInt("activity_type", activityLog.activity_type)
        // The TreeSet drops duplicate grade ids and sorts them, so grades 5, 3, 5 are sent as "[3,
        // 5]".
        val set = TreeSet<Int>()
        for (userGrades in getGradeArrayList()) {
            set.add(userGrades.master_grade_id)
        }
        bundle.putString("grade_id", Arrays.toString(set.toTypedArray()))
        // Roles 4 and 5 report the school of the currently selected student instead of the user's
        // own school id.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            bundle.putInt(
                "school_id",
                StudentParentMapping.getInstance(userInfo).getSelectedStudent(
                    userInfo.position
                ).school_id
            )
        } else {
            bundle.putInt("school_id", userInfo.getSchoolID())
        }
        mFirebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Type codes used here: 4 for audio, 1 for a scanned image, 3 for anything read from
     * intent.data. The path also serves as the thumbnail.
     */
    private fun addMedia(intent: Intent) {
        if (intent.type == "audio") {
            val commentMedia = CommentMedia()
            commentMedia.path = intent.extras!!.getString("path")
            commentMedia.type = 4
            commentMedia.thumb = intent.extras!!.getString("path")
            mAttachments.add(commentMedia)
        } else if (intent.type == "image/jpeg") {
            val parcelable = intent.extras!!
                .getParcelable("scannedResult") as Uri?
            try {
                val commentMedia = CommentMedia()
                commentMedia.path = parcelable!!.path
                commentMedia.type = 1
                commentMedia.thumb = parcelable.path
                ImageUtils.addPicInGallery(mActivity, parcelable)
                mAttachments.add(commentMedia)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            val data = intent.data
            val commentMedia = CommentMedia()
            commentMedia.path = data!!.path
            commentMedia.type = 3
            commentMedia.thumb = data.path
            mAttachments.add(commentMedia)
        }
        setCommentPostClickable(true, 1f)
        notifyMediaAdapter()
    }

    private fun addVideo() {
        val intent = Intent(baseActivity(), ScanActivity::class.java)
        // Recording is capped at 60000 ms, one minute. The result comes back under request code
        // 108.
        intent.putExtra("duration", 60000L)
        intent.putExtra("classroom", true)
        intent.putExtra("comment", true)
        launchActivityForResult(intent, 108)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun alignStatus() {
        // A ViewStub can be inflated only once; a second call throws IllegalStateException.
        binding.ivPaidStub.inflate()
        bindingIvPaidStub.ivPaidStatus.visibility = View.VISIBLE
        (binding.divider1.layoutParams as ConstraintLayout.LayoutParams).endToStart =
            bindingIvPaidStub.ivPaidStatus.id
        (binding.tvGrade.layoutParams as ConstraintLayout.LayoutParams).endToStart =
            bindingIvPaidStub.ivPaidStatus.id
    }

    private fun askforReason(view: View, reason: String) {
        // Type 14 is deleted straight away, without asking for a reason.
        if (activityLog.activity_type == 14) {
            deleteWorldLibraryActivity(view)
        } else {
            // Any open reason dialog is dismissed first so two never stack. The state-loss variant
            // avoids an exception if state was already saved.
            if (reasonDialogFragment != null) {
                reasonDialogFragment!!.dismissAllowingStateLoss()
            }
            reasonDialogFragment = DeleteReasonDialog.newInstance(reason, false)
            reasonDialogFragment!!.show(supportFragmentManager, "fragment_reason")
            // The chosen reason s is passed along with the originally tapped view, not view1.
            reasonDialogFragment!!.setOnClickListener { view1: View?, s: String? ->
                if (reasonDialogFragment != null) deleteActivity(
                    s!!,
                    view
                )
            }
        }
    }

    private fun checkAdmissionNo() {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
        } else if (activityLog.snappay_type == 2 && activityLog.activity_type == 11) {
            canskipAdmissionNo = 2
            val string =
                mActivity.getString(R.string.provide_info)
            enrollmentDetail(string, false)
        } else {
            val admitAlphaNum = hasAdmissionNumber();

            // On a school terminal an admission number is mandatory; without one only an error
            // dialog is shown.
            if (SnapFunctions.isSchoolTerminal()) {
                if (admitAlphaNum) {
                    verifyAdmissionNo()
                } else {
                    ShowDialog(mActivity).disPlayDialog(
                        R.string.admission_number_is_required_contact_your_school,
                        false,
                        false
                    )
                }
            } else if (activityLog.activity_type == 11) {
                // For type 11, a value of 0 always asks for details. A value of 1 or 2 verifies
                // only when an admission number exists.
                if (canskipAdmissionNo == 0) {
                    val string =
                        mActivity.getString(R.string.provide_info)
                    enrollmentDetail(string, false)
                } else if (admitAlphaNum && (canskipAdmissionNo == 1 || canskipAdmissionNo == 2)) {
                    verifyAdmissionNo()
                } else {
                    val string =
                        mActivity.getString(R.string.provide_info)
                    enrollmentDetail(string, false)
                }
            } else if (admitAlphaNum) {
                verifyAdmissionNo()
            } else if (canskipAdmissionNo == 2) {
                verifyAdmissionNo()
            } else if (userInfo.getRoleID() == 4 && canskipAdmissionNo != 2) {
                val string =
                    mActivity.getString(R.string.provide_info)
                enrollmentDetail(string, false)
            } else {
                // Roles other than 4 without an admission number fall through to checkRole.
                checkRole()
            }
        }
    }

    /**
     * Returns 1 only when a payment status check was launched for this activity, otherwise 0. Only
     * role 4 on an unpaid activity of type 11, 13 or 15 reaches the history scan; every other case
     * just re-enables the pay button.
     */
    private fun checkForLastPayment(nTypeCase: Int): Int {
        if (userInfo.getRoleID() == 4 &&
            activityLog.is_paid == 0 && (activityLog.activity_type == 11 ||
                    activityLog.activity_type == 15 || activityLog.activity_type == 13)
        ) {
            val db = SnapDatabaseHelper.getInstance(this@ActivityDetailsScreen)
            val allTransactionStatus = db.getAllTransactionStatus(userInfo.getUserID())
            // An empty history re-enables the button only when nTypeCase is 1. With any other
            // value the button is left untouched and 0 is returned.
            return if (allTransactionStatus.size == 0 && nTypeCase == 1) {
                binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
                binding.btnPay.isClickable = true
                0
            } else {
                for (model in allTransactionStatus) {
                    // The order id is split on "_" and its second piece is taken as the activity
                    // id, so "a_42_b" gives "42". An order id with no "_" throws here.
                    val explodedID = model.order_id.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    model.activity_id = explodedID[1]
                    if (model.activity_id.equals(activityLog.id.toString(), ignoreCase = true)) {
                        if (model.created != 0L) {
                            // older than one week
                            if (model.created + 604800000 < System.currentTimeMillis()) {
                                db.deleteUserTransactionStatus(model.table_id)
                            }
                        }
                        // created within the last five minutes
                        if (model.created != 0L && model.created + 300000 > System.currentTimeMillis()) {
                            SnapLog.print("" + model.created)
                            SnapLog.print("" + System.currentTimeMillis())
                            // Remaining time is the window end minus now. A transaction created
                            // two minutes ago gives 180000 ms, ticking once per second.
                            countDownTimer = MyCountDownTimer(
                                model.created + 300000 - System.currentTimeMillis(),
                                1000
                            )
                            countDownTimer.start()
                            setPayButtonColor()
                            isProcessing = true
                            // Moves on to later records, which may still launch a status check and
                            // return 1.
                            continue
                        } else {
                            // countDownTimer is lateinit and may never have been assigned; the
                            // catch absorbs that access failure. Calling onFinish directly applies
                            // the finish handling at once.
                            try {
                                countDownTimer.cancel()
                                countDownTimer.onFinish()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        isProcessing = false
                        // The single model is wrapped in a list under "id". Its result comes back
                        // under request code 4446.
                        val sesList = ArrayList<TransactionStatusModel>()
                        sesList.add(model)
                        launchActivityForResult(
                            Intent(
                                this@ActivityDetailsScreen,
                                PaymentStatusCheck::class.java
                            ).putExtra("id", sesList), 4446
                        )
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        return 1
                    }
                }
                return 0
            }
        } else {
            binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
            binding.btnPay.isClickable = true
            return 0
        }
    }
}
