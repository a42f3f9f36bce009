/*
 * Shows one ActivityLog, passed in the intent under "activity_log", and wires up the actions on
 * it: claps, bookmarks, sharing, deletion, comments, signing, assignment submission and payments.
 * onCreate inflates the main binding, and init registers inflate listeners that fill the lateinit
 * sub-bindings for each ViewStub. The set* methods then inflate only the stubs that the activity
 * type needs: 14 for notes with comments, 13 for fees, 11 for payments, 8 for sign-offs, 4 for
 * notices, and other types for classroom updates and assignments. DetailsScreenPresenter does the
 * server work and calls back through the DetailsScreenView methods, reading and filling this
 * screen's lists. Screens started with launchActivityForResult report back by request code in
 * onActivityResultCallback, and this screen reports to its caller with "position" and
 * "collapse_item_position", adding the updated log when takeDataChangeAction is set.
 */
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
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.create_activtiy.EditCUPostActivity
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.setting.ChooseAccount
import java.util.ArrayList
import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.app.DownloadManager
import androidx.transition.TransitionManager
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.assignment.AddAssignment
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.EditnameDialogLayoutBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.payment.AddShippingDetails
import com.zalriren.snaphomework.snappay.SnapPayComponent
import com.zalriren.snaphomework.utils.UIUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.zalriren.snaphomework.assignment.ASSubmittedMediaAdapter
import com.zalriren.snaphomework.player.AudioManager
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import com.zalriren.snaphomework.camera.CameraIntentKey
import com.zalriren.snaphomework.databinding.NotesStaggerRawBinding
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.models.SnapNote
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberListNew
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.snapnotes.SnapNotePreview
import com.zalriren.snaphomework.utils.MD5
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import okhttp3.FormBody
import com.zalriren.snaphomework.constants.JSONKeys
import com.zalriren.snaphomework.constants.JSONKeys.SNAPPAY
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.snapfee.model.FeeRecipt
import com.zalriren.snaphomework.user_activity.adapter.OpenSnapPayAdapter
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.utils.TimeUtils
import android.graphics.Color
import android.view.ViewStub
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.transactionhistory.TransactionHistoryDetail
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import android.app.DatePickerDialog
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import com.zalriren.snaphomework.create_activtiy.ReUploadMedia
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept
import com.zalriren.snaphomework.snapfee.model.Component
import com.zalriren.snaphomework.utils.ContentSharing
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.snapfee.SchoolFee
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.adapters.LogMediaAdapter
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.SignImages
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.MediaFileInfo
import java.io.File
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import com.zalriren.snaphomework.customviews.SnapEditText
import com.google.android.material.tabs.TabLayout
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.EventLogging
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.databinding.RowFeeMonthBinding
import android.os.CountDownTimer
import java.util.concurrent.TimeUnit

// Shows the details of the activity log passed in the intent, with the sections that fit its activity type.
@Suppress("DEPRECATION")
class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    /**
     * Nullable and posted through safe calls: onResume posts runnable on it and onPause removes
     * it, and while it is null both calls do nothing.
     */
    var handler: Handler? = null
    /**
     * Kept so askforReason can dismiss the previous reason dialog before it shows a new one, and
     * so its click listener can check that a dialog is still referenced.
     */
    var reasonDialogFragment: DeleteReasonDialog? = null
    var reportMediaDialogFragment: ReportMediaDialogFragment? = null
    var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null
    /**
     * Created once by enrollmentDetail and reused on later calls; onSkipButtonClick sets it back
     * to null, so the next enrollmentDetail builds a fresh dialog with current arguments.
     */
    var editNameDialogFragment: AdmissionNoDialogFragment? = null
    /**
     * setSignedOrPaidUserUI creates both list fragments on its first call; once both are non-null,
     * later calls only notify their adapters and relabel the tabs.
     */
    var unsignedOrUnpaidFragment: SignedOrPaidUsersFragment? = null
    var signedOrPaidFragment: SignedOrPaidUsersFragment? = null
    /**
     * The lateinit bindings below are set by the inflate listeners registered in init (the comment
     * bindings by those in setSnapnotes). Reading one before its stub has been inflated throws
     * UninitializedPropertyAccessException, so each use must follow the matching inflate.
     */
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
    /**
     * Attachments for the comment being written. onAddAttachmentClick caps the list at one item,
     * CommentMediaAttachment draws it, and the presenter reads it through getCommentMedia when
     * uploading; clearAttachment empties it after a post.
     */
    private val mAttachments = java.util.ArrayList<CommentMedia>()
    /**
     * Backing list of CommentAdapter. The presenter fills and edits it through commentDataList, so
     * this exact instance must stay in place for the adapter to see changes.
     */
    private val mCommentsList = java.util.ArrayList<CommentModel>()

    /**
     * Built during field initialisation, before onCreate runs, so the presenter gets this view
     * before any binding or activityLog exists; it must not touch the view until onCreate has set
     * them.
     */
    val mDetailsPresenter = DetailsScreenPresenter(this)
    private lateinit var mCommentAdapter: CommentAdapter
    private var mCommentMediaAdapter: CommentMediaAttachment? = null
    private lateinit var binding: ActivityDetailsScreenBinding

    /**
     * Set from the intent in onCreate and replaced wholesale by the 301 and Notes_Preview results,
     * so code that needs the current log should read this field again rather than keep an earlier
     * reference.
     */
    private lateinit var activityLog: ActivityLog
    var pageIndex: Int = 0
    /**
     * Filled by hasAdmissionNumber from the selected student, then read by verifyAdmissionNo,
     * enrollmentDetail, launchSnapPayComponent and onPaymentClick; it is only as current as the
     * last hasAdmissionNumber call.
     */
    var addmissionNo: String = ""
    /**
     * Short link cached by onShareUrlReady. shareActivity reuses it when it is longer than five
     * characters and otherwise builds and shortens a new one.
     */
    private var shareUrl = ""

    // Advances the media pager every seven seconds, wrapping back to the first page.
    private val runnable = object : Runnable {
        override fun run() {
            // Example: with three media and the pager on index 2, i becomes 3, and since 3 is not
            // below the size it resets to 0. The runnable then posts itself again, so it keeps
            // cycling until onPause removes it.
            var i = bindingMixMedia.mixMediaPager.currentItem + 1
            if (activityLog.logMedia.size <= i) {
                i = 0
            }
            bindingMixMedia.mixMediaPager.setCurrentItem(i, true)
            handler?.postDelayed(this, 7000L)
        }
    }

    /**
     * Set by checkForLastPayment when a stored transaction for this log was created less than five
     * minutes ago. onActionClick clears it before that check and reads it right after, to show the
     * waiting dialog instead of paying again.
     */
    private var isProcessing = false
    private lateinit var likeStubBinding: BottomLikeBookmarkBinding
    private lateinit var assignmentStubBinding: SubmittedAssignmentBinding
    /**
     * Report reasons handed over by setUiforTeacherBrokenMedia; showDropDown dereferences it with
     * !!, so the dropdown must not open before that call.
     */
    private var reasonArrayList: java.util.ArrayList<String>? = null
    /**
     * Admission-number rule for the selected student, holding 0, 1 or 2 in the branches below.
     * hasAdmissionNumber sets it from snappay_admission_no_status for type 11 and from
     * admission_no_skip otherwise. checkAdmissionNo forces 2 for snappay_type 2 payments, and
     * checkAdmissionNo and onProceedButtonClick branch on the value.
     */
    var canskipAdmissionNo: Int = 0
    /**
     * Created empty in getSignedOrPaidUsers or in the assignment branch of onCreate, filled by the
     * presenter through signedOrPaidUsers(), and used for the tab counts and the
     * GetSnapSignedUsers extras.
     */
    private lateinit var signedOrPaidUsers: java.util.ArrayList<SignedParentInfo>
    private lateinit var unsignedOrUnpaidUsers: java.util.ArrayList<SignedParentInfo>
    var imageVideoDialog: Dialog? = null
    /**
     * When true, onBackPressed returns RESULT_CANCELED with the edited activity_log so the caller
     * can redraw its row. setPaymentDetails also stamps a fresh paid date while it is true.
     */
    var takeDataChangeAction: Boolean = false
    /**
     * Created only inside checkForLastPayment, for a transaction younger than five minutes; the
     * cancel path there is wrapped in try because the field may never have been set.
     */
    private lateinit var countDownTimer: MyCountDownTimer
    /**
     * Set after a successful student-to-parent switch; onBackPressed then restarts HomeScreen in a
     * new cleared task instead of returning to the caller.
     */
    var studentPreferenceChanged: Boolean = false
    /**
     * Drives mProgress; startHorizontalProgress cancels the previous animator before it makes a
     * new one, and onResume restarts it when the bar is visible.
     */
    var valAnimator: ValueAnimator? = null

    /**
     * The grades are put in a TreeSet so the ids are unique and sorted: master ids 7, 3, 7 give
     * "[3, 7]". School id comes from the selected student for roles 4 and 5, and from the user
     * otherwise.
     */
    private fun addFirebaseEvent(eventName: String) {
        val bundle = mUserAnalyticData.eventParams
        bundle.putInt("activity_id", activityLog.id)
        bundle.putInt("activity_type", activityLog.activity_type)
        val set = TreeSet<Int>()
        for (userGrades in getGradeArrayList()) {
            set.add(userGrades.master_grade_id)
        }
        bundle.putString("grade_id", Arrays.toString(set.toTypedArray()))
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
     * Builds one CommentMedia from a ScanActivity result by intent type. "audio" gives type 4 from
     * the "path" extra. "image/jpeg" gives type 1 from the "scannedResult" Uri and adds the
     * picture to the gallery. Anything else gives type 3 from the intent data. The first two need
     * extras and the last needs data, because each is dereferenced with !!.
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
        // Posting is allowed as soon as there is an attachment, even with an empty text box.
        setCommentPostClickable(true, 1f)
        notifyMediaAdapter()
    }

    private fun addVideo() {
        // Opens the capture screen for at most 60000 ms (60 s) of video, flagged for classroom
        // comments. Its result returns under request code 108 and goes to addMedia.
        val intent = Intent(baseActivity(), ScanActivity::class.java)
        intent.putExtra("duration", 60000L)
        intent.putExtra("classroom", true)
        intent.putExtra("comment", true)
        launchActivityForResult(intent, 108)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun alignStatus() {
        // A ViewStub can be inflated only once; setSnapPay may have inflated it already.
        if (!::bindingIvPaidStub.isInitialized) binding.ivPaidStub.inflate()
        // divider1 and tvGrade are re-anchored to end at the status icon so their text stops
        // before it instead of running under it.
        bindingIvPaidStub.ivPaidStatus.visibility = View.VISIBLE
        (binding.divider1.layoutParams as ConstraintLayout.LayoutParams).endToStart =
            bindingIvPaidStub.ivPaidStatus.id
        (binding.tvGrade.layoutParams as ConstraintLayout.LayoutParams).endToStart =
            bindingIvPaidStub.ivPaidStatus.id
    }

    private fun askforReason(view: View, reason: String) {
        // World-library posts (type 14) get a plain confirmation with no reason. Every other type
        // asks for a reason first, and the chosen text goes to deleteActivity together with the
        // original view.
        if (activityLog.activity_type == 14) {
            deleteWorldLibraryActivity(view)
        } else {
            // An old reason dialog is dismissed with state loss allowed, so this also works after
            // onSaveInstanceState.
            if (reasonDialogFragment != null) {
                reasonDialogFragment!!.dismissAllowingStateLoss()
            }
            reasonDialogFragment = DeleteReasonDialog.newInstance(reason, false)
            reasonDialogFragment!!.show(supportFragmentManager, "fragment_reason")
            reasonDialogFragment!!.setOnClickListener { view1: View?, s: String? ->
                if (reasonDialogFragment != null) deleteActivity(
                    s!!,
                    view
                )
            }
        }
    }

    /**
     * Decides how a payment starts. Offline shows a dialog. A type-11 payment with snappay_type 2
     * forces rule 2 and asks for details. Otherwise hasAdmissionNumber refreshes the number and
     * rule: a school terminal needs a number, type 11 asks unless it has a number under rule 1 or
     * 2, and other types verify with a number or under rule 2, ask for role 4, and go to checkRole
     * otherwise. Example: type 13, role 5, no number, rule 1 ends in checkRole.
     */
    private fun checkAdmissionNo() {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
        } else if (activityLog.snappay_type == 2 && activityLog.activity_type == 11) {
            canskipAdmissionNo = 2
            val string =
                mActivity.getString(R.string.provide_info)
            enrollmentDetail(string, false)
        } else {
            // Called here for its side effects as well, because it refreshes addmissionNo and
            // canskipAdmissionNo before the branches below read them.
            val admitAlphaNum = hasAdmissionNumber();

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
                checkRole()
            }
        }
    }

    /**
     * Returns 1 only when it has launched PaymentStatusCheck for a stored transaction of this log;
     * the caller then stops. Only unpaid role-4 logs of types 11, 15 and 13 are checked. For any
     * other log the pay button is reset to clickable blue and 0 is returned.
     */
    private fun checkForLastPayment(nTypeCase: Int): Int {
        if (userInfo.getRoleID() == 4 &&
            activityLog.is_paid == 0 && (activityLog.activity_type == 11 ||
                    activityLog.activity_type == 15 || activityLog.activity_type == 13)
        ) {
            val db = SnapDatabaseHelper.getInstance(this@ActivityDetailsScreen)
            val allTransactionStatus = db.getAllTransactionStatus(userInfo.getUserID())
            // nTypeCase 1 comes from the payment-cancel result: with no stored transactions the
            // button is made clickable again right away.
            return if (allTransactionStatus.size == 0 && nTypeCase == 1) {
                binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
                binding.btnPay.isClickable = true
                0
            } else {
                for (model in allTransactionStatus) {
                    // The activity id is the second "_"-separated piece of order_id, so "x_123_9"
                    // matches log 123; an order id with no underscore would fail at index 1.
                    val explodedID = model.order_id.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    model.activity_id = explodedID[1]
                    if (model.activity_id.equals(activityLog.id.toString(), ignoreCase = true)) {
                        if (model.created != 0L) {
                            // older than one week
                            if (model.created + 604800000 < System.currentTimeMillis()) {
                                db.deleteUserTransactionStatus(model.table_id.toLong())
                            }
                        }
                        // created within the last five minutes
                        if (model.created != 0L && model.created + 300000 > System.currentTimeMillis()) {
                            SnapLog.print("" + model.created)
                            SnapLog.print("" + System.currentTimeMillis())
                            // The timer runs for the rest of the five-minute window: an entry
                            // created 2 minutes ago gives 300000 - 120000 = 180000 ms, ticking
                            // each second, while the button stays grey and isProcessing is true.
                            countDownTimer = MyCountDownTimer(
                                model.created + 300000 - System.currentTimeMillis(),
                                1000
                            )
                            countDownTimer.start()
                            setPayButtonColor()
                            isProcessing = true
                            // continue keeps scanning instead of returning, so a later entry for
                            // the same log can still start a status check.
                            continue
                        } else {
                            try {
                                countDownTimer.cancel()
                                countDownTimer.onFinish()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        // 4446 is the request code of the status check; returning 1 tells
                        // onActionClick to redraw the pay button and stop.
                        isProcessing = false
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

    private fun openChooseAccount(screen: ActivityDetailsScreen, di: DialogInterface, i: Int) {
    screen.startActivity(Intent(screen.mActivity, ChooseAccount::class.java))
    screen.overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /** Asks for confirmation, then deletes the activity */
    private fun deleteWorldLibraryActivity(view: View) {
    // The dialog's dismiss listener makes the view clickable again whichever button closed it. A
    // successful delete goes through deleted, and a failure shows the server message.
    AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
    .setTitle(R.string.delete_activity_alert_title)
    .setMessage(R.string.delete_activity_alert_msg)
    .setPositiveButton("Delete") { dialog, which ->
    ApiRequest.deleteNotesActivity(
    this,
    activityLog.id
    ) { isSuccess, msg ->
    if (isSuccess) {
    // deleted needs a non-null message because of the !!.
    deleted(msg!!)
    } else {
    ShowDialog(mActivity).disPlayDialog(msg, false, false)
    }
    }
    }
    .setNegativeButton("Cancel", null)
    .setOnDismissListener { dialog -> view.isClickable = true }
    .create()
    .show()
    }

    private fun finishAfterDelete(screen: ActivityDetailsScreen, di: DialogInterface) {
    // Sends back the row position from the launching intent (extras must exist), the current log,
    // and the collapse position, defaulting to -1, with RESULT_OK, then closes with the
    // right-slide animation.
    val intent = Intent()
    intent.putExtra("position", screen.intent.extras!!.getInt("position"))
    intent.putExtra("activity_log", screen.activityLog)
    intent.putExtra(
    "collapse_item_position",
    screen.intent.getIntExtra("collapse_item_position", -1)
    )
    screen.setResult(RESULT_OK, intent)
    screen.finish()
    screen.overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun docNotSigned(): Boolean {
    // Returns true when any attached document (log_type 8) is still unsigned; a null or empty list
    // gives false. onActionClick uses it to refuse a type-11 payment until the documents are
    // signed.
    if (activityLog.logMedia != null) {
    for (activityMedia in activityLog.logMedia) if (activityMedia.log_type == 8 && activityMedia.is_signed == 0
    ) return true
    }
    return false
    }

    private fun editCUPost(view: View) {
    // Clicks are blocked for 150 ms so a double tap cannot open the editor twice. The edited
    // title, description, due date and media come back under REQUEST_CODE_EDITCUPOST.
    view.isClickable = false
    view.postDelayed({ view.isClickable = true }, 150)
    val intent = Intent(this, EditCUPostActivity::class.java)
    intent.putExtra("activity", activityLog)
    launchActivityForResult(intent, REQUEST_CODE_EDITCUPOST)
    overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /** Arrange the snappay amount data */
    private fun getDataonAmountOptions(): ArrayList<String> {
    // Splits the comma list of suggested amounts: "100,200,500," gives three entries, because
    // trailing empty pieces are dropped. An empty string still yields one empty entry, which is
    // why setOpenSnapPay clears the list when the amounts are empty.
    val tempOptionsList = ArrayList<String>()
    val strArray =
    activityLog.snappay_amount.split(",".toRegex()).dropLastWhile { it.isEmpty() }
    .toTypedArray()
    tempOptionsList.addAll(listOf(*strArray))
    return tempOptionsList
    }

    private fun getSignedOrPaidUsers() {
    // Only roles 3, 16, 9 and 2 see who has signed or paid; for others the users stub is not
    // inflated and the lists stay unset.
    if (userInfo.roleID != 3
    && userInfo.roleID != 16
    && userInfo.roleID != 9
    && userInfo.roleID != 2
    ) {
    return
    }
    // The inflate listener from init sets userBinding here; since a stub inflates once, this
    // method must run at most once per screen.
    binding.usersStub.inflate()
    signedOrPaidUsers = ArrayList()
    unsignedOrUnpaidUsers = ArrayList()
    mDetailsPresenter.getUsersList()
    }

    private fun getUnsentComment() {
    // Loads the comment list through the presenter; it runs when the notes screen opens, on retry,
    // and after a notes preview returns.
    mDetailsPresenter.getCommentData()
    }

    private fun hideDeleteButton() {
    // Role 9 loses the delete icons only on other users' notices (type 4). Other non-owners lose
    // them unless they have role 2. Owners keep both the top and the bottom icon.
    if (userInfo.userID != activityLog.user_id && userInfo.roleID == 9) {
    if (activityLog.activity_type == 4) {
    binding.ivTrash.visibility = View.GONE
    likeStubBinding.ivDelete.visibility = View.GONE
    }
    } else if (userInfo.userID != activityLog.user_id && userInfo.roleID != 9 && userInfo.roleID != 2) {
    binding.ivTrash.visibility = View.GONE
    likeStubBinding.ivDelete.visibility = View.GONE
    }
    }

    companion object {
    /**
     * Request code for EditCUPostActivity, matched in onActivityResultCallback.
     */
    private const val REQUEST_CODE_EDITCUPOST = 1119
    

        /**
         * Opens the reader list only for the poster of a non-notes activity that has at least one
         * read. The view flashes to 0.4 alpha and fades back over 200 ms as tap feedback.
         */
        private fun openSubscriberList(screenDetailsActivity: ActivityDetailsScreen, view: View) {
            if (screenDetailsActivity.activityLog.activity_type != 14) {
                if (screenDetailsActivity.activityLog.user_id == screenDetailsActivity.userInfo.userID) {
                    if (screenDetailsActivity.activityLog.read_count != 0) {
                        view.alpha = 0.4f
                        view.animate().setDuration(200L).alpha(1f)
                        screenDetailsActivity.startActivity(Intent(screenDetailsActivity.mActivity, SubscriberListNew::class.java).apply {
                            putExtra("log_id", screenDetailsActivity.activityLog.id)
                            putExtra("readcount", screenDetailsActivity.activityLog.read_count)
                            putExtra("title", screenDetailsActivity.activityLog.grade_name)
                        })
                        screenDetailsActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                }
            }
        }


        /**
         * Makes the description selectable and lets BetterLinkMovementMethod handle its links. A
         * tap on an answer link is taken over here, a tap on any other link returns false so the
         * default handling opens it, and a long press copies the link.
         */
        private fun setDescriptionLinks(binding: ActivityDetailsScreenBinding, screenDetailsActivity: ActivityDetailsScreen) {
            binding.tvDescription.setTextIsSelectable(true)
            BetterLinkMovementMethod.linkify(
                    15,
                    binding.tvDescription
            )
                    .setOnLinkClickListener { textView: TextView, url: String ->
                        // Answer links get a hashed identity parameter appended before opening
                        when {
                            url.contains(
                                    other = "answertest.learnportal.example",
                                    ignoreCase = true
                            ) || url.contains(
                                    other = "answer.learnportal.example",
                                    ignoreCase = true
                            ) -> {
                                // A link without a query gets "?" and one with a query gets "&",
                                // so the added "swans" parameter always joins the query correctly.
                                var URL =
                                        if (url.contains("?")) {
                                            url + "&"
                                        } else {
                                            "$url?"
                                        }
                                // Role 5 hashes with the selected student's admission number, and
                                // role 4 adds parent_student_id as well. Any other role sends an
                                // empty admission_no. The name comes from studentParentNameAns,
                                // which uses the student name only for role 4.
                                if (screenDetailsActivity.userInfo.roleID == 5) {
                                    val admission_no = StudentParentMapping.getInstance(screenDetailsActivity.userInfo).getSelectedStudent(screenDetailsActivity.userInfo.position).admission_no
                                    val md5 = MD5()
                                    URL += "swans=" + md5.computeMd5Hash("HASH_SALT_PLACEHOLDER&user_id=" + screenDetailsActivity.userInfo.userID + "&name=" + screenDetailsActivity.studentParentNameAns() + "&school_id=" + screenDetailsActivity.activityLog.school_id + "&grade_name=" + screenDetailsActivity.activityLog.grade_name + "&admission_no=" + admission_no)
                                    screenDetailsActivity.openAns(URL)
                                } else if (screenDetailsActivity.userInfo.roleID == 4) {
                                    val admission_no = StudentParentMapping.getInstance(screenDetailsActivity.userInfo).getSelectedStudent(screenDetailsActivity.userInfo.position).admission_no
                                    val md5 = MD5()
                                    URL += "swans=" + md5.computeMd5Hash("HASH_SALT_PLACEHOLDER&user_id=" + screenDetailsActivity.userInfo.userID + "&name=" + screenDetailsActivity.studentParentNameAns() + "&school_id=" + screenDetailsActivity.activityLog.school_id + "&grade_name=" + screenDetailsActivity.activityLog.grade_name + "&admission_no=" + admission_no + "&parent_student_id=" + screenDetailsActivity.studentParenId())
                                    screenDetailsActivity.openAns(URL)
                                } else {
                                    val md5 = MD5()
                                    URL += "swans=" + md5.computeMd5Hash("HASH_SALT_PLACEHOLDER&user_id=" + screenDetailsActivity.userInfo.userID + "&name=" + screenDetailsActivity.studentParentNameAns() + "&school_id=" + screenDetailsActivity.activityLog.school_id + "&grade_name=" + screenDetailsActivity.activityLog.grade_name + "&admission_no=")
                                    screenDetailsActivity.openAns(URL)
                                }
                                // Returning true tells the movement method the click is handled,
                                // so the link is not opened a second time.
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    .setOnLinkLongClickListener { view: TextView, s: String -> onDescriptionLinkLongClick(view, s) }
        }

        /**
         * A long press on a link in the description copies the link.
         */
        private fun onDescriptionLinkLongClick(view: TextView, url: String): Boolean {
            // Returning true consumes the long press, so the click handler does not fire as well;
            // the toast shows the copied link.
            val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText("link", url))
            android.widget.Toast.makeText(view.context, url, android.widget.Toast.LENGTH_SHORT).show()
            return true
        }

        private fun onThumbClick(binding: NotesStaggerRawBinding, screenDetailsActivity: ActivityDetailsScreen, mediaThumb: ArrayList<LogMedia>, view: View) {
            // Maps the tapped thumbnail to a start index: the first three give 0 to 2, and
            // anything else, including the fourth thumbnail, gives 3.
            val position: Int = when (view) {
                binding.ivThumb1 -> {
                    0
                }
                binding.ivThumb2 -> {
                    1
                }
                binding.ivThumb3 -> {
                    2
                }
                else -> {
                    3
                }
            }
            if (screenDetailsActivity.activityLog.activity_type == 14) {
                // For notes only the first media decides: a video plays directly, with the flag
                // set when the viewer is not the poster. Otherwise every media becomes a SnapNote
                // for the preview.
                val media = screenDetailsActivity.activityLog.logMedia[0]
                if (media.media_type == 3) {
                    PlayerActivity.playVideo(view.context,
                            media.media_name,
                            media.tag,
                            media.source_type,
                            screenDetailsActivity.activityLog.user_id != screenDetailsActivity.userInfo.userID,
                            screenDetailsActivity.activityLog.activity_type, screenDetailsActivity.activityLog)
                } else {
                    val picturesNotes = ArrayList<SnapNote>()
                    screenDetailsActivity.activityLog.logMedia.forEach { outerM ->
                        val outerSnapNote = SnapNote().apply {
                            id = outerM.id
                            sourceType = outerM.source_type
                            path = outerM.media_name
                            media_type = outerM.media_type
                            extension = outerM.extension
                            tags = outerM.tag
                        }

                        // Child media are not listed on their own; each is linked to its parent
                        // note as audio (media_type 4) or video (anything else), so a later child
                        // of the same kind replaces an earlier link.
                        outerM.notesMedia?.let {
                            it.forEach { innerM ->
                                SnapNote().apply {
                                    id = innerM.id
                                    sourceType = innerM.sourceType
                                    path = innerM.path
                                    media_type = innerM.media_type
                                    extension = innerM.extension
                                    if (innerM.media_type == 4) {
                                        outerSnapNote.linkedAudio = this
                                    } else {
                                        outerSnapNote.linkedVideo = this
                                    }
                                }
                            }
                        }
                        picturesNotes.add(outerSnapNote)
                    }
                    if (picturesNotes.size > 0) {
                        // The preview gets the log only when it is published (status 1), and Type
                        // 14 only for other users' posts. Its result comes back under
                        // Notes_Preview, which reloads the log and the comments.
                        screenDetailsActivity.launchActivityForResult(Intent(view.context, SnapNotePreview::class.java).putExtra(CameraIntentKey.SNAP_NOTES, picturesNotes).putExtra("position", position).apply {
                            if (screenDetailsActivity.activityLog.status == 1) {
                                putExtra("activity_log", screenDetailsActivity.activityLog)
                            }
                            putExtra("title", screenDetailsActivity.activityLog.title)
                            if (screenDetailsActivity.activityLog.user_id != screenDetailsActivity.userInfo.userID) {
                                putExtra("Type", 14)
                            }
                        }, BaseActivity.Notes_Preview, ActivityOptionsCompat.makeSceneTransitionAnimation(screenDetailsActivity)
                        )
                    }
                }

            } else
                screenDetailsActivity.imageVideoDialog = ShowImageVideo(screenDetailsActivity.mActivity).Display(mediaThumb, position, screenDetailsActivity.activityLog)
        }
    }

    /**
     * Pay or submit button handler. For assignments (type 1) it only opens the submission screen,
     * when the log is registered and not yet submitted. For the other types it runs the
     * pending-payment checks, the amount and signature checks, and then checkAdmissionNo.
     */
    private fun onActionClick(screen: ActivityDetailsScreen, v: View) {

        if(screen.activityLog.activity_type == 1){
            if(screen.activityLog.is_signed == 0 && screen.activityLog.is_registered == 1){
                // The Boolean returned by checkCameraPermissions goes straight to addAssignment,
                // and the callback passes the later answer too; addAssignment acts only on true.
                screen.addAssignment(screen, screen.checkCameraPermissions { addAssignment(screen, it) })
            }
            return
        }


        // Cleared first so that isProcessing reflects only what checkForLastPayment finds on this
        // tap.
        screen.isProcessing = false

        if (screen.checkForLastPayment(0) == 1) {
            screen.setPayButton()
            return
        }

        if (screen.isProcessing) {
            screen.showWaitingDialog()
            return
        }

        // checkForLowerAndroidVersion returns false, so this block always runs.
        if (!screen.checkForLowerAndroidVersion()) {

            if (screen.activityLog.snappay_type == 1) {
                // For an open amount (snappay_type 1) an empty amount field stops the flow before
                // any server call.
                if (screen.bindingOpenSnapPay.rupeesEdittext.text.toString().isEmpty()) {
                    ShowDialog(screen.mActivity).disPlayDialog(R.string.enter_amount, false, false)
                    return
                }
            }

            if (screen.activityLog.activity_type == 11 && screen.docNotSigned()) {
                ShowDialog(screen.mActivity).disPlayDialog("Please sign on attached document", false, false)
                return
            }

            // Blocked for 100 ms so a double tap cannot start two admission checks.
            v.isClickable = false

            v.postDelayed({ v.isClickable = true }, 100)

            screen.checkAdmissionNo()
        }
    }

    private fun addAssignment(screen: ActivityDetailsScreen, hasPermission: Boolean) {
        // The submitted media return under ADD_ASSIGNMENT and are drawn by setAssignmentMedia.
        if (hasPermission) {
            val intentGridView = Intent(screen.mActivity, AddAssignment::class.java)
            screen.launchActivityForResult(intentGridView.putExtra("activity_log", screen.activityLog), BaseActivity.ADD_ASSIGNMENT)
        }
    }


    private fun onOptionsClick(screen: ActivityDetailsScreen, binding: ActivityDetailsScreenBinding, v: View) {
        v.alpha = 0.4f
        v.animate().alpha(1f).setDuration(200).start()
        v.isClickable = false
        val popup = PopupMenu(screen.mActivity, v)

        // The menu has one item, id 1, titled by type: stop-payment for 11, stop-sign for 8, and
        // empty for anything else. The same title is then used as the prompt of the reason dialog.
        var xmlTitle = ""

        if (screen.activityLog().activity_type == 11)
            xmlTitle = screen.getString(R.string.stop_this_snappay)
        else if (screen.activityLog().activity_type == 8)
            xmlTitle = screen.getString(R.string.stop_this_snapsign)

        popup.menu.add(0, 1, 0, xmlTitle)
        popup.show()
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == 1) {
                screen.askforReason(binding.ivOptionsMenu, xmlTitle)
                return@setOnMenuItemClickListener true
            } else
                return@setOnMenuItemClickListener false
        }
        // The button is re-enabled 150 ms later, whether or not the menu is used.
        v.postDelayed({ v.isClickable = true }, 150)
    }

    /**
     * Used by onCreate to decide whether an unsubmitted assignment still gets the submit button. A
     * negative day_left or a due_date that fails to parse with "yyyy-MM-dd HH:mm" gives false. Any
     * positive day_left gives true.
     */
    private fun isBeforeDuedate(): Boolean {
        try {
            if (activityLog.day_left > -1) {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
                val date = simpleDateFormat.parse(activityLog.due_date)
                val calendar = Calendar.getInstance(Locale.ENGLISH)
                calendar.time = date
                // These hold the hour and minute of the due date, and the two below hold the
                // current hour and minute. Example: due 18:30 with now 18:10 gives true, while
                // 18:30 or later gives false.
                val configureYear = calendar.get(Calendar.HOUR_OF_DAY)
                val configureMonth = calendar.get(Calendar.MINUTE)
                val calendarDialog = Calendar.getInstance(Locale.ENGLISH)
                calendarDialog.timeInMillis = System.currentTimeMillis()
                val currentDay = calendarDialog.get(Calendar.HOUR_OF_DAY)
                val currentMonth = calendarDialog.get(Calendar.MINUTE)

                // On the due day itself, compare the current time of day with the due time
                return  if (activityLog.day_left > 0 ||
                    currentDay < configureYear || (currentDay == configureYear && currentMonth < configureMonth)) {
                    true
                } else {
                    false
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun isMixMedia(): Boolean {
        // True when any media is a signed document (log_type 8) or not an image (media_type 1); an
        // empty list gives false.
        return activityLog.logMedia.find { it.log_type == 8 || it.media_type !=1 } != null
    }

    private fun launchSnapPayComponent(enrollmentNo: String) {
        // A missing parent email or student admission number sends the user to AddShippingDetails
        // first (request 300), whose OK result comes back here. Otherwise SnapPayComponent opens
        // with the log, the number and the presenter's fee months, under request 301.
        if (userInfo.getparentEmail().equals("", true) ||
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).admission_no.equals("", true))
            launchActivityForResult(Intent(mActivity, AddShippingDetails::class.java).putExtra("amount", true), 300)
        else
            launchActivityForResult(Intent(mActivity, SnapPayComponent::class.java).putExtra("amount", activityLog).putExtra("enrollment_no", enrollmentNo).putExtra("fee_months", mDetailsPresenter.feeMonths), 301)

        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun onMarkAsFlagSelected(screen: ActivityDetailsScreen, position: Int, commentModel: CommentModel, textView: View,
                                     reason: String) {
        // Acts only while the spam dialog is still referenced. The view must be a SnapTextView,
        // because it is cast before being passed on.
        screen.markAsSpamDialogFragment?.let {
            screen.mDetailsPresenter.markAsFlag(it, position, commentModel, textView as SnapTextView, reason)
        }
    }

    private fun notifyMediaAdapter() {
        // With no attachments nothing changes. The frame and its transition run only on the first
        // attachment. mCommentMediaAdapter must already exist from setMediaAdapter, because of the
        // !!.
        if (mAttachments.size > 0) {
            bindingComment.apply {

                if (flAttachedment.visibility != View.VISIBLE) {
                    flAttachedment.visibility = View.VISIBLE
                    TransitionManager.beginDelayedTransition(footerShadow)
                }
                mCommentMediaAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun onReportBrokenMediaClick(screen: ActivityDetailsScreen, v: View) {

        // This path runs only for a log already reported (is_reported not 0).
        // onMarkBrokenMediaClick below is the reverse and runs only for an unreported log.
        if (screen.activityLog.is_reported == 0) return

        val prev = screen.reportMediaDialogFragment
        prev?.dismissAllowingStateLoss()
        // An earlier report dialog is dismissed first so that only one instance is shown; the
        // third argument is the only difference from the marking dialog.
        screen.reportMediaDialogFragment = ReportMediaDialogFragment.newInstance("", false, true)
        screen.reportMediaDialogFragment!!.show(screen.supportFragmentManager, ReportMediaDialogFragment::class.java.name)
        screen.reportMediaDialogFragment!!.setOnClickListener { view, from ->
            screen.mDetailsPresenter.changeBrokenMediaStatus(view!!, from!!)
        }
    }

    private fun onMarkBrokenMediaClick(screen: ActivityDetailsScreen, v: View) {

        if (screen.activityLog.is_reported == 1) return

        val prev = screen.reportMediaDialogFragment
        prev?.dismissAllowingStateLoss()
        screen.reportMediaDialogFragment = ReportMediaDialogFragment.newInstance("", false, false)
        screen.reportMediaDialogFragment!!.show(screen.supportFragmentManager, ReportMediaDialogFragment::class.java.name)
        screen.reportMediaDialogFragment!!.setOnClickListener { view, from ->
            screen.mDetailsPresenter.markAsBrokenMediaStatusOnServer(view!!, from!!)
        }
    }

    private fun onDateClick(screen: ActivityDetailsScreen, v: View) {
        UIUtil.clickAlpha(v)
        screen.showDatePickerDialog()
    }

    private fun onDownloadClick(screen: ActivityDetailsScreen, v: View) {
        // Allowed for role 16 on an educator activity, or for users with assignmentFlag 2;
        // everyone else sees the premium alert.
        if ((screen.userInfo.roleID == 16 && screen.intent.getBooleanExtra("is_educator_activity", false)) || screen.userInfo.assignmentFlag == 2) {
            UIUtil.clickAlpha(v)
            val application = screen.application as SnapApplication
            application.downloadListener()
            val activityLog = screen.activityLog
            val uri = Uri.parse("https://web.homework-portal.example/assignment/downloadsubmitassignment/" + activityLog.id + "/1")
            val request = DownloadManager.Request(uri)
            request.setTitle("Assignment Report")
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            request.setAllowedOverRoaming(true)
            request.setAllowedOverMetered(true)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val timeStamp = System.currentTimeMillis().toString()
            val environment = Environment.DIRECTORY_DOWNLOADS
            // The file name is school id, grade and the last five digits of the current millis:
            // school 12, grade "5A" and millis ending 78901 give "12_5A_78901.xls".
            request.setDestinationInExternalPublicDir(environment, screen.activityLog.school_id.toString() + "_" + screen.activityLog.grade_name + "_" + timeStamp.substring(timeStamp.length - 5) + ".xls")
            val downloadService = screen.mActivity.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            downloadService.enqueue(request)
        } else {
            screen.showPremiumFeatureAlert()
        }
    }

    private fun openAns(Url: String) {
        try {
            // Tries the intent pinned to one browser package first, and falls back to any app that
            // can view the link; if starting fails, the app-not-found dialog is shown.
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(Url)).setPackage("com.android.chrome")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(Url))
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ShowDialog(mActivity).disPlayDialog(R.string.application_not_found, false, false)
        }
    }

    /**
     * Asks for the student name and prefills parentName. The dialog cannot be cancelled by tapping
     * outside. The save and cancel listeners are set in the show listener, which replaces the
     * buttons' default close-on-click, so an empty name leaves the dialog open.
     */
    private fun openDialogforParentStudentName(parentName: String) {

        var binding = EditnameDialogLayoutBinding.inflate(LayoutInflater.from(this), null, false)
        binding.dialogEditText.hint = mActivity.resources.getString(R.string.enter_student_name)
        binding.dialogEditText.setText(parentName)

        binding.dialogEditText.textSize = BaseActivity.size.getFontSize(50f)
        binding.dialogEditText.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.nameLay.typeface = CustomTypeFace.SourceSansPro_Regular

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.enter_name))
        builder.setCancelable(false)
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setView(binding.root)
        val dialog = builder.create()
        val screen = this
        dialog.setOnDismissListener {
            val view = screen.currentFocus
            if (view != null) {
                // Hides the keyboard however the dialog is closed, because it was forced open when
                // the dialog showed.
                val imm = screen.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }


        dialog.setOnShowListener {

            val saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            cancelButton.setOnClickListener { v -> onParentNameCancel(dialog, screen, binding, v) }

            saveButton.setOnClickListener { v -> onParentNameConfirm(binding, screen, dialog, parentName, v) }
        }
        dialog.show()
        binding.dialogEditText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun onParentNameCancel(
        dialog: AlertDialog,
        screen: ActivityDetailsScreen,
        binding: EditnameDialogLayoutBinding,
        view: View
    ) {
        // Cancelling leaves the screen: roles 4 and 5 cannot view the activity without a student
        // name.
        dialog.dismiss()
        screen.onBackPressed()
        val imm: InputMethodManager =
            screen.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.dialogEditText.windowToken, 0)
    }

    private fun onParentNameConfirm(
        binding: EditnameDialogLayoutBinding,
        screen: ActivityDetailsScreen,
        dialogShow: AlertDialog,
        name: String,
        view: View
    ) {
        // Blank or whitespace-only input keeps the dialog open with a prompt. Without a network,
        // the dialog also stays open.
        if (binding.dialogEditText.text.toString().trim().length > 0) {
            val imm: InputMethodManager =
                screen.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.dialogEditText.windowToken, 0)
            if (Connectivity.isNetworkAvailable(screen.mActivity)) {
                dialogShow.dismiss()
                screen.showLoader()
                // The dialog is closed before the request. On failure the error is shown and the
                // dialog is reopened with the original name, so the user can retry.
                ApiRequest(screen.mActivity) { success, msg ->
                    screen.hideLoader()
                    if (success) {
                        // On success the child list is refreshed, renaming the original name
                        // argument to the text typed in the dialog.
                        screen.setChildsList(name, binding.dialogEditText.text.toString().trim())
                        if (screen.activityLog.activity_type == 13)
                            screen.mDetailsPresenter.getFeeReciept()
                    } else {
                        ShowDialog(screen.mActivity).disPlayDialog(R.string.error, false, false)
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

    private fun removeCommentAttachment(index: Int) {
        // After the last attachment is removed, posting stays enabled only if the text has a
        // non-space character: "   " disables it and "hi" keeps it. The gallery button and the
        // hidden frame then return to their empty state.
        mAttachments.removeAt(index)
        mCommentMediaAdapter!!.notifyDataSetChanged()
        if (mAttachments.size < 1) {
            if (bindingComment.commentedittext.length() == 0) {
                setCommentPostClickable(false, 0.3f)
            } else {
                val postcmt = bindingComment.commentedittext.text.toString()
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

    private fun selectTime(datePart: String) {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.timeInMillis = System.currentTimeMillis()
        // The picker starts at the current time and shows a 12-hour clock. picker.hour is 0 to 23,
        // so 2:05 pm is sent as "<date> 14:05".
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
        // Skips drawing when there is neither an answer-sheet text nor any submitted media. With a
        // text but no media, only the text and the evaluation line are drawn.
        if (TextUtils.isEmpty(activityLog.issue_date) && activityLog.assignmentMedia == null)
            return
        else if (TextUtils.isEmpty(activityLog.issue_date) && activityLog.assignmentMedia.size <= 0)
            return
        try {
            // The inflate listener from init sets assignmentStubBinding here, before the lines
            // below use it.
            binding.llAssignmentStub.inflate()
            if (activityLog.assignmentMedia != null && activityLog.assignmentMedia.size > 0) {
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
            // No remarks gives "Evaluation: Pending" in yellow. Otherwise each remark is listed as
            // a "Remarks:" line and a "Marks/Grades:" line, with "-" for an empty value, followed
            // by "Complete" in green.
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
                if (!element.audio_url.isNullOrEmpty()) {
                    assignmentStubBinding.cvAudio.mainLay.visibility = View.VISIBLE
                    AudioManager.initialize(
                        assignmentStubBinding.cvAudio.sbProgress,
                        assignmentStubBinding.cvAudio.tvTime,
                        assignmentStubBinding.cvAudio.tvLoading,
                        assignmentStubBinding.cvAudio.ivPlay,
                        element.audio_url!!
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

    private fun setChildsList(oldChild: String, newChild: String) {
        try {
            // Renames the first child in the stored JSON whose name matches oldChild, ignoring
            // case, and saves the JSON; the labelled return stops the scan. The student mapping is
            // rebuilt with newChild whether or not a match was found. Unreadable JSON leaves the
            // screen.
            val array = JSONArray(userInfo.json)
            val size = array.length()
            kotlin.run loop@{
                (0 until size).forEach {
                    val `object` = array.getJSONObject(it)
                    val student_name = `object`.getString("parent_student_name")
                    if (student_name.equals(oldChild, ignoreCase = true)) {
                        `object`.put("parent_student_name", newChild)
                        userInfo.json = array.toString()
                        SnapLog.print(array.toString())
                        return@loop
                    }
                }
            }
            StudentParentMapping.clearWithNewInstance(userInfo, newChild)
        } catch (e: JSONException) {
            e.printStackTrace()
            onBackPressed()
        }
    }

    private fun setCommentPostClickable(flag: Boolean?, flaot: Float?) {
        // Both values are dereferenced with !!, so null throws. Callers pass 1f for enabled and
        // 0.3f for disabled.
        with(bindingComment) {
            ivPost.alpha = flaot!!
            ivPost.isClickable = flag!!
        }
    }

    private fun setLeftDays() {
        // Only logs with three or fewer days left get the closed badge. The user name, the avatar,
        // divider1 and the grade are re-anchored to the badge, and the read count is hidden.
        if (activityLog.day_left <= 3) try {
            binding.tvClosedStub.inflate()
            bindingClosedViewBinding.tvClosed.visibility = View.VISIBLE
            binding.tvReadCount.visibility = View.GONE
            val layoutParams1 = binding.tvUser.layoutParams
            (layoutParams1 as ConstraintLayout.LayoutParams).endToStart = bindingClosedViewBinding.tvClosed.id

            val layoutParams2 = binding.ivUser.layoutParams
            (layoutParams2 as ConstraintLayout.LayoutParams).bottomToBottom = bindingClosedViewBinding.tvClosed.id

            val layoutParams3 = binding.divider1.layoutParams
            (layoutParams3 as ConstraintLayout.LayoutParams).endToStart = bindingClosedViewBinding.tvClosed.id

            val layoutParams4 = binding.tvGrade.layoutParams
            (layoutParams4 as ConstraintLayout.LayoutParams).endToStart = bindingClosedViewBinding.tvClosed.id

            if (activityLog.day_left >= 0 && activityLog.day_left < 4) {
                bindingClosedViewBinding.tvClosed.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_11));
                when {
                    // 0 shows "Last day". Values 1 to 3 show a bold "0N" at 1.65 times the size
                    // over "Day left" or "Days left", and 2 and 3 also get the orange circle.
                    // Example: 2 gives "02" over "Days left".
                    activityLog.day_left == 0 -> {
                        bindingClosedViewBinding.tvClosed.text = "Last day"
                    }
                    else -> {
                        bindingClosedViewBinding.tvClosed.typeface = CustomTypeFace.SourceSansPro_Regular
                        when {
                            activityLog.day_left == 1 -> {

                            }
                            else -> {
                                bindingClosedViewBinding.tvClosed.setBackgroundResource(R.drawable.orange_circle)
                            }
                        }
                        bindingClosedViewBinding.tvClosed.text = SpannableStringBuilder().apply {
                            var value = getBoldString("0" + activityLog.day_left)
                            value.setSpan(RelativeSizeSpan(1.65f), 0, value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            append(value)
                            append("\n")
                            append(if (activityLog.day_left > 1)
                                "Days left"
                            else
                                "Day left"
                            )
                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun setMediaAdapter() {
        // A tap on an attachment either removes it or previews the first one: a single audio opens
        // AudioPlayer, a single image opens the image dialog, and anything else plays
        // mAttachments[0] as a video.
        mCommentMediaAdapter = CommentMediaAttachment(mAttachments,
            { position, isRemove ->
                if (isRemove) {
                    removeCommentAttachment(position)
                } else {

                    if (mAttachments.size == 1 && mAttachments[0].type == 4) {
                        AudioPlayer(baseActivity(), mAttachments[0].path).show()
                    } else if (mAttachments.size == 1 && mAttachments[0].type == 1) {
                        val mArrayList = ArrayList<String>()
                        mArrayList.add(mAttachments[0].path)
                        imageVideoDialog = ShowImageVideo(mActivity).Display(mArrayList, 0)
                    } else {
                        PlayerActivity.playVideo(baseActivity(), mAttachments[0].path, "", false)
                    }
                }

            }, false)
        val mLinearLayoutManager = LinearLayoutManager(baseActivity())
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        bindingComment.mAttachedmentView.layoutManager = mLinearLayoutManager
        bindingComment.mAttachedmentView.adapter = mCommentMediaAdapter
    }

    /**
     * Turns a comma list of month numbers into names via TimeUtils.getMonth. A piece that is not a
     * number is kept as it is. A single value is converted in the same way.
     */
    private fun setMonths(
        mTvMonth: SnapTextView,
        mMonth: String,
        feeRecipt: FeeRecipt,
        review: Boolean
    ) {
        var months = mMonth
        try {
            if (months.contains(",")) {
                val month = months.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                months = ""
                for (aMonth in month) {
                    try {
                        months += ", " + TimeUtils.getMonth(aMonth.toInt())
                    } catch (e: Exception) {
                        months += ", $aMonth"
                    }
                }
                // Each name is added as ", name", so "4,5" first gives ", A, B"; dropping one
                // character leaves " A, B", with the leading space kept.
                months = months.substring(1)
            } else {
                try {
                    months = TimeUtils.getMonth(months.toInt())
                } catch (e: Exception) {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // review writes only the upper-cased months. Otherwise fee_type 2 shows the fee title
            // alone, other types show the "fee for month of" text with the months, and a second
            // line shows the currency sign and the amount.
            if (review) {
                months = months.uppercase(Locale.getDefault())
                val mSPan = SpannableString(months)
                mSPan.setSpan(ForegroundColorSpan(Color.BLACK), 0, mSPan.length, 0)
                mTvMonth.text = TextUtils.concat(mSPan)
            } else {
                val sp1: SpannableString
                val sp2: SpannableString
                if (feeRecipt.fee_type == 2) {
                    val feeTitle = feeRecipt.fee_title
                    sp1 = SpannableString(feeTitle)
                    sp1.setSpan(ForegroundColorSpan(Color.BLACK), 0, sp1.length, 0)
                    sp2 = SpannableString("")
                } else {
                    val feeForMonth = getString(R.string.fee_for_month_of)
                    sp1 = SpannableString(feeForMonth)
                    sp1.setSpan(ForegroundColorSpan(Color.BLACK), 0, sp1.length, 0)

                    months = months.uppercase(Locale.getDefault())
                    sp2 = SpannableString(" $months")
                    sp2.setSpan(ForegroundColorSpan(Color.BLACK), 0, sp2.length, 0)
                }

                months = getString(R.string.rs) + feeRecipt.amount
                val sp3 = SpannableString(months)
                sp3.setSpan(ForegroundColorSpan(Color.BLACK), 0, sp3.length, 0)

                mTvMonth.text = TextUtils.concat(sp1, sp2, "\n", sp3)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    private fun setOpenSnapPay() {
        // The listener is set again here, so the binding exists even if init's listener is not in
        // place. The stub inflates once, so onActivityResultCallback calls this only while
        // bindingOpenSnapPay is unset.
        binding.openSnappayStub.setOnInflateListener { _, inflated ->
            bindingOpenSnapPay = OpenSnappayBinding.bind(inflated)
        }
        binding.openSnappayStub.inflate()
        bindingOpenSnapPay.opensnappay.visibility = View.VISIBLE
        binding.divider4.visibility = View.VISIBLE
        val mList = getDataonAmountOptions()
        if (activityLog.snappay_amount.isEmpty()) {
            mList.clear()
        }
        val openSnapPayAdapter = OpenSnapPayAdapter(
            { position, view ->
                binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
                bindingOpenSnapPay.rupeesEdittext.setText(mList[position])
                bindingOpenSnapPay.rupeesEdittext.setSelection(bindingOpenSnapPay.rupeesEdittext.length())
                activityLog.amount = bindingOpenSnapPay.rupeesEdittext.text.toString().trim().toDouble()
            }, baseActivity(), mList)
        val mStaggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        mStaggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        bindingOpenSnapPay.openSnapPayrecyclerview.layoutManager = mStaggeredGridLayoutManager
        bindingOpenSnapPay.openSnapPayrecyclerview.addItemDecoration(
            SpacesItemDecoration(BaseActivity.size.getSize(15))
        )
        bindingOpenSnapPay.openSnapPayrecyclerview.itemAnimator = DefaultItemAnimator()
        bindingOpenSnapPay.openSnapPayrecyclerview.setHasFixedSize(true)
        bindingOpenSnapPay.openSnapPayrecyclerview.adapter = openSnapPayAdapter
        // The pay button starts grey and disabled until a positive amount is entered or chosen.
        binding.btnPay.setBackgroundResource(R.drawable.gray_btn_selector)
        binding.btnPay.isClickable = false
        bindingOpenSnapPay.rupeesEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // The field is the only source of the amount: a positive number enables the button and
            // copies it into activityLog.amount, while an empty field or 0 resets the amount to
            // 0.0 and disables the button.
            override fun afterTextChanged(editable: Editable) {

                if (bindingOpenSnapPay.rupeesEdittext.text.toString().trim().isNotEmpty()) {
                    if (bindingOpenSnapPay.rupeesEdittext.text.toString().trim().toDouble() > 0.0) {
                        binding.btnPay.setBackgroundResource(R.drawable.login_button)
                        binding.btnPay.isClickable = true
                        activityLog.amount = bindingOpenSnapPay.rupeesEdittext.text.toString().trim().toDouble()
                    } else {
                        activityLog.amount = 0.0
                        binding.btnPay.setBackgroundResource(R.drawable.gray_btn_selector)
                        binding.btnPay.isClickable = false
                    }
                } else {
                    activityLog.amount = 0.0
                    binding.btnPay.setBackgroundResource(R.drawable.gray_btn_selector)

                    binding.btnPay.isClickable = false
                }
            }
        })
        // The keyboard's Done key only hides the keyboard; it does not submit.
        bindingOpenSnapPay.rupeesEdittext.setOnEditorActionListener { view, actionID, _ ->
            if (EditorInfo.IME_ACTION_DONE == actionID) {
                SuspendKeyPad.suspendKeyPad(mActivity)
                return@setOnEditorActionListener true
            }
            false

        }
    }

    private fun setPayButton() {
        // Fades the button in over 1000 ms. The text is "proceed" for fees or multi-component
        // payments and "pay" for the rest. Clickability is left as it is and is set by the caller.
        binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.duration = 1000
        binding.btnPay.startAnimation(fadeIn)

        if (activityLog.activity_type == 13 || activityLog.snappay_component_status == 1) {
            binding.btnPay.text = mActivity.getString(R.string.proceed)
        } else {
            binding.btnPay.text = mActivity.getString(R.string.pay)
        }

    }

    private fun setPayButtonColor() {
        // Grey, disabled state shown while the five-minute pending-payment timer runs.
        binding.btnPay.visibility = View.VISIBLE
        binding.btnPay.text = getString(R.string.pay)
        binding.btnPay.setBackgroundResource(R.drawable.create_account_grey_button)
        binding.btnPay.isClickable = false
    }

    private fun onPaymentClick(view: View) {
        // Single payments, and cheque or cash payments, open the local transaction detail under
        // request 322. A multi-component online payment asks the presenter for the server receipt
        // instead.
        if (activityLog.snappay_component_status != 1 || activityLog.is_payment_mode == 5 || activityLog.is_payment_mode == 6) {
            // Called for its side effect, which refreshes addmissionNo before the model copies it.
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

            launchActivityForResult(Intent(mActivity, TransactionHistoryDetail::class.java).putExtra("result", mHistoryModel), 322)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            view.isClickable = true

        } else {
            mDetailsPresenter.getSnapPayReceipt()
        }

    }

    private fun createSignedUserTab(name: String?): TextView {
        // setSignedOrPaidUserUI later casts each tab's custom view back to TextView to update the
        // counts, so this must stay a TextView.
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
        // The options menu is hidden here; showmenu brings it back for role 2 on an open payment.
        binding.ivOptionsMenu.visibility = View.GONE
        if (!::tagStubBinding.isInitialized) binding.tagStub.inflate()
        // the binding exists once the stub is inflated (its inflate listener sets it)
        val tagStubBinding = this.tagStubBinding
        this.tagStubBinding.llTag.visibility = View.VISIBLE
        binding.tagDiv.visibility = View.VISIBLE
        tagStubBinding.ivTag.setImageResource(R.drawable.ic_dolor)
        tagStubBinding.tvTags.setTextColor(Color.BLACK)
        // The paid-status stub is inflated before the branches, because each status branch reaches
        // bindingIvPaidStub directly or through alignStatus.
        binding.ivPaidStub.inflate()

        // Staff see collection status: 4 shows a pending icon, 3 shows a void icon, and otherwise
        // the days left and "Total amount collected" appear under the amount. Parents and students
        // see their own amount, the pay button while unpaid and not past due, and the payment
        // details once is_paid is 1, 3 or 4.
        if (userInfo.roleID != 4 && userInfo.roleID != 5) {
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
                    try {
                        val title = getString(R.string.total_amount_collected) + ": " + getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.total_collected_amount)
                        val spannableTitle = SpannableString(title)
                        spannableTitle.setSpan(CustomTypefaceSpan("Bold", CustomTypeFace.SourceSansPro_Bold), 0, spannableTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        val amountText = SpannableStringBuilder()
                        // The per-user amount line is shown only when the amount is positive and
                        // not NaN; otherwise the tag holds just the collected total.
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
            // Multi-component and open-amount payments hide the fixed amount tag, since the amount
            // is chosen later.
            if (activityLog.snappay_component_status == 1 || activityLog.snappay_type == 1) {
                tagStubBinding.llTag.visibility = View.GONE
                binding.tagDiv.visibility = View.GONE
            } else {
                tagStubBinding.tvTags.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_15))
                tagStubBinding.tvTags.text = getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.amount)
            }
            if (activityLog.voidstatus == 3) {
                binding.tvReadCount.visibility = View.GONE
                bindingIvPaidStub.ivPaidStatus.setImageResource(R.drawable.ic_void)
                alignStatus()
                tagStubBinding.tvTags.text = SnapCash.amountTextFormat(activityLog.amount)
            } else {
                if (activityLog.is_paid == 0 && activityLog.day_left > -1) {
                    if (activityLog.snappay_component_status == 1) {
                        binding.btnPay.setText(R.string.proceed)
                    }
                    showPayButton()
                }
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

    private fun onCommentListInflated(stub: ViewStub, inflated: View) {
        // Called from the inflate listener that setSnapnotes registers before inflating the
        // comment list stub.
        bindingCommentList = CommentListBinding.bind(inflated)

    }

    private fun onCommentInflated(stub: ViewStub, inflated: View) {
        bindingComment = CommentViewstubBinding.bind(inflated)
    }

    private fun onAddAttachmentClick(view: View) {
        // Only one comment attachment is allowed. Clicks are blocked for 150 ms, and the capture
        // screen opens once permission is granted, either right away or from the permission
        // callback.
        if (mAttachments.size == 1) {
            ShowDialog(baseActivity()).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false)
        } else {
            view.isClickable = false
            view.postDelayed({ view.isClickable = true }, 150)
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
        // Flips both share icons, clears their padding, and makes the bottom share a size_27
        // square.
        UIUtil.applyShareflipAnimation(binding.topShare)
        UIUtil.applyShareflipAnimation(likeStubBinding.bottomShare)
        binding.topShare.setPadding(0, 0, 0, 0)
        likeStubBinding.bottomShare.setPadding(0, 0, 0, 0)
        var size = resources.getDimensionPixelSize(R.dimen.size_27)
        likeStubBinding.bottomShare.layoutParams.width = size
        likeStubBinding.bottomShare.layoutParams.height = size
    }

    private fun onSettingsClick(view: View) {
        mDetailsPresenter.showSettingBottomSheet()
    }

    private fun onPostClick(view: View) {
        // contactForApproval blocks posting and shows the first common message in the upgrade
        // dialog instead.
        if (contactForApproval()) {

            val commonMessagesList = getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(this).upgradeNow(commonMessagesList[0].title, commonMessagesList[0].description, false, false,true)
            return
        }
        if (!Connectivity.isNetworkAvailable(baseActivity()))
            ShowDialog(baseActivity()).disPlayDialog(R.string.internet, false, false)
        else {
            if (mAttachments.size > 0) {
                // With an attachment the presenter uploads it first, starting at index 0, and the
                // text goes with it.
                mDetailsPresenter.uploadMedia(0)
            } else {
                val commentText = bindingComment.commentedittext.text.toString()

                // trim leading and trailing whitespace / control characters
                var startPos = 0
                var endPos = commentText.length - 1
                var breakFlag = false
                // Example: "  hi \n" moves the start to 2 and the end to 3, giving "hi". An
                // all-whitespace string leaves the start past the end, which gives an empty
                // string, and nothing is posted.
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
                    bindingComment.ivPost.isClickable = false
                    postCommentData()
                }
            }
        }

    }

    private fun onSnapnotesEditClick() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(bindingComment.commentedittext, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun onSnapnotesRetryClick() {
        // Acts only while the placeholder shows the retry text that noComments(true) sets.
        if (bindingCommentList.tvNoComment.text.toString() == getString(R.string.retry)) {
            bindingCommentList.tvNoComment.visibility = View.GONE
            getUnsentComment()
        }
    }

    private fun onSnapnotesSendClick(view: View) {
        view.isClickable = false
        view.postDelayed({
            view.isClickable = true
        }, 150)
        // Tapping send on a pending post only shows a tooltip for 150 ms of blocked clicks;
        // nothing is sent.
        ShowDialog.showToolTip(view, R.string.pending_msg, false, Gravity.BOTTOM)
    }

    private fun onBrokenMediaReuploadClick(view: View) {
        view.isClickable = false
        view.postDelayed({
            view.isClickable = true
        }, 150)
        // Request code 1945: the re-uploaded media replace the log's media and the screen then
        // closes.
        val intent = Intent(this, ReUploadMedia::class.java)
        intent.putExtra("activity", activityLog)
        intent.putExtra("edit", true)
        launchActivityForResult(intent, 1945)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun setUiforTeacherBrokenMediaMultipleReason() {
        // Collapsed header of the reasons dropdown, with a down arrow. A tap calls showDropDown,
        // which expands or collapses the list.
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
        // Runs 3 s after a share that used the cached link, re-enabling events and the view that
        // shareActivity turned off.
        enableEvents()
        view.isClickable = true
    }

    private fun onShareUrlReady(status: Boolean, shareUrl: String?) {
        // Caches the short link for later shares. The status flag is ignored, and a null link
        // throws because of the !!.
        this.shareUrl = shareUrl!!
        ContentSharing.shareActivity(this, activityLog, userInfo, this.shareUrl, "", true)
    }

    private fun showDatePickerDialog() {
        // The picker cannot go before today. Months are zero-based, so the +1 is needed, and no
        // zero padding is added: 5 March becomes "YYYY-3-5". Users with assignmentFlag 2 also pick
        // a time; others get 23:59:59.
        val c: Calendar = Calendar.getInstance()
        val day: Int = c.get(Calendar.DAY_OF_MONTH)
        val month: Int = c.get(Calendar.MONTH)
        val year: Int = c.get(Calendar.YEAR)
        val dialog = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
                val selectedDate = "${year}-${monthOfYear + 1}-${dayOfMonth}"
                if (userInfo.assignmentFlag == 2) {
                    selectTime(selectedDate)
                } else {
                    updateDateOnServer("${selectedDate} 23:59:59")
                }
            }, year, month, day
        )
        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
    }

    private fun showDropDown() {
        // When hidden, the reasons are built as a numbered list, "1. a\n2. b\n", under an up-arrow
        // header and expanded. When shown, the header is reset and the list collapses.
        if (reUploadBinding.frameLayout.visibility == View.GONE) {
            reUploadBinding.brokenMediaTeacher.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.ic_report_media
                ), null, ImageUtils.getTintDrawable(mActivity, R.drawable.ic_up, R.color.white), null)
            reUploadBinding.brokenMediaTeacher.text = TextUtils.concat(mActivity.getString(R.string.a_user_reported_broken_media_for_these_reason), ":")
            var list = ""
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
        // Copies the month's components and adds late fee and discount rows only when they are
        // above 0. The fee object itself is changed: order_id becomes this log's id and type
        // becomes 13. The receipt opens under request 326, with clicks blocked for 50 ms.
        view.isClickable = false
        val feeComponentList = ArrayList<Component>()
        feeComponentList.addAll(fee.component)
        fee.order_id = activityLog.id.toString()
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
        // Only payments (11) and sign-offs (8) created by role 2 and not voided get the menu; once
        // past due (day_left below 0) it is hidden again.
        if (activityLog.activity_type == 11 || activityLog.activity_type == 8) {
            if (userInfo.roleID == 2 && activityLog.voidstatus != 3) {
                binding.ivOptionsMenu.visibility = View.VISIBLE
                if (activityLog.day_left < 0) {
                    binding.ivOptionsMenu.visibility = View.GONE
                }
                // The clap icon is moved from the parent's end to sit left of the menu with a 5 dp
                // margin. This move happens even when the menu was just hidden for being past due.
                val layoutParams = binding.ivClap.layoutParams as RelativeLayout.LayoutParams
                val rightMargin: Int
                rightMargin = this.resources.getDimensionPixelSize(R.dimen.size_5)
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
        // The bar climbs from 1 to 7000 over 7000 ms, the same seven seconds that runnable waits
        // between pages; cancelling first keeps one animator running.
        valAnimator?.cancel()
        valAnimator = ValueAnimator.ofInt(1, 7000)
        valAnimator?.duration = 7000
        valAnimator?.interpolator = AccelerateInterpolator()
        valAnimator?.addUpdateListener { animation ->
            binding.mProgress.progress = animation.animatedValue as Int
        }
        valAnimator?.start()
    }

    private fun updateDateOnServer(isSchoolamount: String) {
        // The argument is the date text built by the pickers. The presenter updates tvDueDate
        // through updateDueDateActivity on success.
        mDetailsPresenter.updateDueDateOnServer(binding.tvDueDate, isSchoolamount, (activityLog.id).toString())
    }

    private fun verifyAdmissionNo() {
        // The second argument is true for normal devices and false on a school terminal; the name
        // and number come from the current selection.
        mDetailsPresenter.addEnrollment(canskipAdmissionNo, !SnapFunctions.isSchoolTerminal(), userInfo.userName, studentParentName(), addmissionNo)
    }

    override fun activityLog(): ActivityLog {
        // Returns the current field, which the 301 and Notes_Preview results can replace.
        return activityLog
    }

    override fun bookmark() {
        // The state is drawn on the bottom bookmark when hideTopMediaView has shown it, and on the
        // top save icon otherwise; onStarToSaveElementClick picks the same view.
        val bookmark = if (likeStubBinding.ivBookmark.visibility == View.VISIBLE) likeStubBinding.ivBookmark else binding.ivSave
        if (activityLog.bookmark == 1)
            bookmark.setBackgroundResource(R.drawable.blue_circle)
        else
            bookmark.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
    }

    override fun disablePosting(showProgressCircle: Boolean) {
        // Locks the comment box during an upload: post, attachment and list are dimmed to 0.3, and
        // "Posting…" shows only when asked. enabledPosting undoes each step.
        setCommentPostClickable(false, 0.3f)
        bindingComment.flAttachedment.isClickable = false
        bindingComment.flAttachedment.alpha = 0.3f
        mCommentMediaAdapter?.setEnabled(false)
        if (showProgressCircle)
            bindingComment.tvPosting.visibility = View.VISIBLE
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
        // Runs after a successful post: clears the attachments and the text and re-enables the
        // gallery, before notifying the adapter and animating the footer.
        mAttachments.clear()
        bindingComment.run {
            commentedittext.setText("")
            tvPosting.visibility = View.GONE
            ivGallery.alpha = 1f
            ivGallery.isClickable = true
            flAttachedment.visibility = View.GONE
            mCommentMediaAdapter!!.notifyDataSetChanged()
            TransitionManager.beginDelayedTransition(footerShadow)
        }

    }

    fun getBoldString(value: String): SpannableString {
        val content = SpannableString(value)
        try {
            // Bolds the whole string; any failure is printed and the plain text is returned.
            content.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return content
    }

    // PERFORM LIKE
    override fun clap() {
        // The heart is active when this user liked the post, or when the viewer is the poster and
        // it has any likes.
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
        // A log still pending (voidstatus 4) cannot be deleted; the view is disabled until the
        // presenter finishes.
        if (activityLog.voidstatus == 4)
            return
        //ANALYTICS
        mFirebaseAnalytics.logEvent("UserActivityLogDetailDelete", mUserAnalyticData.getEventParams())

        //DELETE ACTIVITY
        view.isClickable = false
        mDetailsPresenter.deleteActivity(reason, view, intent.getBooleanExtra("is_educator_activity", false))
    }

    fun checkRole() {
        // A student (role 5) cannot pay directly: after confirming, the account is switched to a
        // parent. The student id comes from the intent; if that is 0, it is the last child in the
        // mapping, and it is 0 when there are no children.
        if (userInfo.getRoleID() == 5) {
            AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.convert_to_parent_snappay_alert_title)
                    .setMessage(R.string.convert_to_parent_snappay_alert_msg)
                    .setPositiveButton(R.string.ok) {
                        dialog1, _ ->
                        dialog1.dismiss()
                        val childData = StudentParentMapping.getInstance(userInfo).children
                        val cCount = childData.size
                        var designatedStudentId=0
                        if(cCount>0) {
                            designatedStudentId = intent.getIntExtra(JSONKeys.STUDENT_ID, 0)
                            if(designatedStudentId==0)
                                designatedStudentId=childData[cCount-1].id
                        }
                        val academicId=intent.getStringExtra("academic_id")
                        mDataPreference.setPayUsing(SNAPPAY)
                        toggleStudentPreference(designatedStudentId, academicId, mDataPreference)
                    }
                    .setNegativeButton(R.string.cancel_btn, null)
                    .setOnDismissListener { }
                    .create().show()
            return
        }

        // Types 11 and 15 go to the component screen or the transaction-charge lookup; every other
        // type opens SchoolFee under request 301.
        when (activityLog.activity_type) {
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

    /** How a switched account pays; sent with the switch in toggleStudentPreference. */
    class DataPreference {
        private var payUsing = ""
        fun setPayUsing(payUsing: String) {
            this.payUsing = payUsing
        }
        fun payUsing() = payUsing
    }

    /**
     * Set in checkRole just before toggleStudentPreference reads it.
     */
    private val mDataPreference = DataPreference()

    /**
     * Switches the student account to a parent account, for the given student and academic year
     * and paying as the preference says, through the same server call as ChooseAccount. On success
     * the profile and local data move to the parent, and studentPreferenceChanged makes back
     * restart HomeScreen.
     */
    private fun toggleStudentPreference(studentId: Int, academicId: String?, preference: DataPreference) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        // The loader is hidden in finishDialog, which the request calls whether it succeeds or
        // fails.
        showLoader()
        val postData = FormBody.Builder()
        postData.add("data[role_id]", "" + userInfo.roleID)
        postData.add("data[user_id]", "" + userInfo.userID)
        postData.add("data[student_id]", "" + studentId)
        // A missing academic id is sent as an empty value instead of being left out.
        postData.add("data[academic_id]", academicId ?: "")
        postData.add("data[pay_using]", preference.payUsing())
        NetworkRequest.addCommonParams(mActivity, postData, userInfo)
        NetworkRequest(this, object : NetWorkCall {
            override fun finishDialog() {
                hideLoader()
            }

            override fun onFailure() {
                ShowDialog(mActivity).disPlayDialog(R.string.error, false, false)
            }

            override fun onSucess(response: String) {
                try {
                    val json = JSONObject(response)
                    // Any error_code other than 200 shows the server's message and changes nothing
                    // locally.
                    if (json.optInt("error_code") != 200) {
                        ShowDialog(mActivity).disPlayDialog(json.optString("message"), false, false)
                        return
                    }
                    // As in ChooseAccount: the old id is kept for the local data move, and the
                    // auth token survives clear().
                    val lastUserId = userInfo.userID
                    val authToken = userInfo.authToken()
                    userInfo.clear()
                    userInfo.authToken(authToken)
                    // The database move and the flag happen only after the profile response has
                    // been parsed successfully.
                    ApiRequest.parseProfileResponse(userInfo, json) { isSuccess ->
                        if (isSuccess) {
                            SnapDatabaseHelper.getInstance(mActivity).switchStudentToParent(userInfo, lastUserId)
                            studentPreferenceChanged = true
                            ShowDialog(mActivity).disPlayDialog(json.optString("message"), true, false)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }).sendRequest(ServerConfig.SWITCH_STUDENT_TO_PARENT, postData.build(), false, NetworkRequest.ServerUrl.APP4)
    }

    fun deleted(msg: String) {
        // The result is set only when the message dialog is dismissed, so the screen stays open
        // until the user closes it.
        ShowDialog(mActivity).disPlayDialog(msg, true, false).setOnDismissListener {
            // RESULT_OK with the row's position makes the caller drop the row.
            setResult(Activity.RESULT_OK, Intent().putExtra("position", intent.extras?.getInt("position")).putExtra("collapse_item_position", intent.getIntExtra("collapse_item_position", -1)))
            finish()
        }
    }

    // Creates the admission number dialog once, then reshows it and passes the error on later calls
    fun enrollmentDetail(errormsg: String, showError: Boolean) {
        // Arguments other than the error text are read only when the dialog is first created;
        // later calls reshow the same dialog and only pass on the error.
        if (editNameDialogFragment == null) {
            editNameDialogFragment = AdmissionNoDialogFragment.newInstance(activityLog, studentParenId(),
                    studentParentName(), canskipAdmissionNo, addmissionNo, errormsg, showError)
            editNameDialogFragment!!.show(supportFragmentManager, "fragment_admission_no")
            return
        }
        if (!editNameDialogFragment!!.isVisible)
            editNameDialogFragment!!.show(supportFragmentManager, "fragment_admission_no")
        if (showError)
            editNameDialogFragment!!.setError(errormsg, showError)
    }

    fun expand() {
        // The height is measured before expanding so the animation has a target. The frame starts
        // at 1 px and grows with the interpolation, then ends as WRAP_CONTENT so later text
        // changes still fit.
        reUploadBinding.frameLayout.measure(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val targtetHeight = reUploadBinding.frameLayout.measuredHeight
        reUploadBinding.frameLayout.layoutParams.height = 1
        reUploadBinding.frameLayout.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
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
        // The duration is one millisecond per dp: 300 px at density 2 gives 150 ms.
        animation.duration = (targtetHeight / reUploadBinding.frameLayout.context.resources.displayMetrics.density).toInt().toLong()
        reUploadBinding.frameLayout.startAnimation(animation)
    }


    fun collapse() {
        // Shrinks from the last measured height to 0 and sets GONE on the final frame. The
        // duration follows the same one-ms-per-dp rule as expand.
        val initialHeight = reUploadBinding.frameLayout.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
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
        animation.duration = (initialHeight / reUploadBinding.frameLayout.context.resources.displayMetrics.density).toInt().toLong()
        reUploadBinding.frameLayout.startAnimation(animation)
    }

    override fun getWorkShopDetailActivity(): WorkShopDetailScreen {
        TODO("not implemented")
    }

    override fun commentDataList(): ArrayList<CommentModel> {
        // The presenter edits this list in place; it is the same instance the adapter shows.
        return mCommentsList
    }

    override fun commentAdatper(): CommentAdapter {
        // Exists only after setSnapnotes has built it for a published notes log.
        return mCommentAdapter
    }

    override fun commentRecyclerView(): RecyclerView {
        // Valid only after setSnapnotes has inflated the comment list stub.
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

    fun hasAdmissionNumber(): Boolean {
        // Copies the selected student's admission number and rule into the fields as a side
        // effect: rule from snappay_admission_no_status for payments (11) and from
        // admission_no_skip otherwise. It returns true when the number is not empty.
        val selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(
            userInfo.position
        )

        addmissionNo = selectedStudent.admission_no
        canskipAdmissionNo = if (activityLog.activity_type == 11) {
            selectedStudent.snappay_admission_no_status
        } else {
            selectedStudent.admission_no_skip
        }
        return !TextUtils.isEmpty(addmissionNo)
    }

    override fun hideLoader() {
        // Fades to 0.1 over 300 ms, then hides and resets alpha to 1 so the next showLoader starts
        // fully opaque.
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
        // Without top media, sign-offs (8), assignments (1) and notices (4) move bookmark, share
        // and delete to the bottom bar; the poster of an assignment also gets the bottom edit. The
        // top media and action row are then hidden.
        updateHeader()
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
        // Registers every stub's inflate listener before any stub is inflated; inflating a stub
        // before this would leave its binding unset.
        binding.apply {
            tvClosedStub.setOnInflateListener { _, view ->
                bindingClosedViewBinding = ClosedViewBinding.bind(view)
            }
            paymentDetailStub.setOnInflateListener { _, view ->
                bindingPaymentDetails = PaymentDetailsBinding.bind(view)
            }

            topMediaStub.setOnInflateListener { _, view ->
                bindingTopMedia = TopMediaViewBinding.bind(view)
            }
            mixMediaStub.setOnInflateListener { _, view ->
                bindingMixMedia = MixMediaStubBinding.bind(view)
            }
            openSnappayStub.setOnInflateListener { _, view ->
                bindingOpenSnapPay = OpenSnappayBinding.bind(view)
            }
            ivPaidStub.setOnInflateListener { _, view ->
                bindingIvPaidStub = PaidStatusBinding.bind(view)
            }

            usersStub.setOnInflateListener { _, view ->
                userBinding = DetailUsersViewBinding.bind(view)
            }
            reUploadStub.setOnInflateListener { _, view ->
                reUploadBinding = DetailReuploadBinding.bind(view)
            }
            reportMediaStub.setOnInflateListener { _, view ->
                reportMediaBinding = ReportmediaTextviewBinding.bind(view)
            }
            llMediaStub.setOnInflateListener { _, view ->
                bindingSignMedia = SignMediaViewBinding.bind(view)
            }
            feeStub.setOnInflateListener { _, view ->
                feeCardBinding = FeecardViewBinding.bind(view)
            }

            bottomLikeStub.setOnInflateListener { _stub, view ->
                likeStubBinding = BottomLikeBookmarkBinding.bind(view)
            }

            tagStub.setOnInflateListener { _, view ->
                tagStubBinding = DetailTagViewBinding.bind(view)
            }

            llAssignmentStub.setOnInflateListener { _, view ->
                assignmentStubBinding = SubmittedAssignmentBinding.bind(view)
            }

            // The bottom bar is inflated at once, because likeStubBinding is used below and in
            // most later methods.
            bottomLikeStub.inflate()

            // Swallows clicks while the loader overlay is shown
            rlLoader.setOnClickListener { }

            leftIcon.setOnClickListener { onBackPressed() }
            ivClap.setOnClickListener { onClapElementClick() }
            ivSave.setOnClickListener { onStarToSaveElementClick() }
            likeStubBinding.ivBookmark.setOnClickListener { onStarToSaveElementClick() }

            ivTrash.setOnClickListener { deleteTrashIconClick() }
            likeStubBinding.ivDelete.setOnClickListener { deleteTrashIconClick() }

            topShare.setOnClickListener { v -> shareActivity(v, topShareLoader) }
            likeStubBinding.bottomShare.setOnClickListener {
                shareActivity(it, likeStubBinding.bottomShareLoader)
            }

            ivEdit.setOnClickListener { v -> editCUPost(v) }
            likeStubBinding.ivBottomEdit.setOnClickListener { v -> editCUPost(v) }

            // The poster's picture and name open the poster's clap profile.
            ivUser.setOnClickListener {
                // The flag passed is whether the activity is a notice (type 4).
                MyClapProfileActivity.clapProfileActivity(this@ActivityDetailsScreen, it, activityLog.user_id, activityLog.activity_type == 4, false)
            }

            tvUser.setOnClickListener {
                MyClapProfileActivity.clapProfileActivity(this@ActivityDetailsScreen, it, activityLog.user_id, activityLog.activity_type == 4, false)
            }

            // Posted so the scroll to the top happens after the first layout, when the scroll view
            // has its content.
            mScrollView.post {
                mScrollView.scrollTo(0, 0)
            }

            // The pay button is shared: it submits assignments and starts payments, depending on
            // the log (see onActionClick).
            btnPay.setOnClickListener { v -> onActionClick(this@ActivityDetailsScreen, v) }
            ivOptionsMenu.setOnClickListener { v -> onOptionsClick(this@ActivityDetailsScreen, binding, v) }


        }
    }

    override fun loadMedia(ivThumb: ImageView, indicate: ImageView, logMedia: LogMedia, round: Int) {
        // media type 3 is a video
        if (logMedia.media_type == 3) {
            indicate.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http"))
                Glide.with(ivThumb.context.applicationContext)
                    .load(logMedia.thumb)
                    .centerCrop()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivThumb)
            else {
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

            // Images load the full media, resized to a round × round square, with the http
            // thumbnail (or the media itself) as a quick placeholder request.
            val dumpThumb = if (!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.startsWith("http"))
                logMedia.thumb
            else
                logMedia.media_name


            val requestOptions = RequestOptions().override(round, round).centerCrop().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)

            val thumbnail = Glide.with(applicationContext)
                .load(dumpThumb)


            Glide.with(applicationContext)
                .load(logMedia.media_name).apply(requestOptions)
                .thumbnail(
                    thumbnail
                )
                .into(ivThumb)
        }
    }

    fun markAsFlag(position: Int) {
        // Comments disabled (0) or -1 cannot be flagged. Any earlier spam dialog is dismissed
        // first, and the chosen reason goes to onMarkAsFlagSelected with the comment at that
        // position.
        if (activityLog.comment_status == 0 || activityLog.comment_status == -1)
            return
        val commentModel = commentDataList()[position]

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

        markAsSpamDialogFragment?.setOnClickListener { view, reason ->
            onMarkAsFlagSelected(this, position, commentModel, view, reason!!)
        }
    }

    override fun mediaReportedSuccessFully() {
        // Staff roles 9, 3 and 16 clear the report, hide the re-upload banner and put the grade
        // back under divider1. Other users mark the log as reported.
        takeDataChangeAction = true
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



    override fun onBackPressed() {

        // After an account switch the home screen restarts in a new task that clears this one, so
        // no result goes back to the old caller.
        if (studentPreferenceChanged) {

            startActivity(Intent(this, HomeScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            if (takeDataChangeAction) {
                // A changed log returns RESULT_CANCELED with its row position and the updated log,
                // so the caller redraws the row instead of removing it.
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("position", intent.extras?.getInt("position")).putExtra("collapse_item_position", intent.getIntExtra("collapse_item_position", -1)).putExtra("activity_log", activityLog))
            }
            super.onBackPressed()
        }

        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun noComments(hasError: Boolean) {
        // An error shows the retry text, which onSnapnotesRetryClick watches for. Disabled
        // comments show the icon, and open comments invite the first comment.
        bindingCommentList.mCommentListView.visibility = View.GONE
        bindingCommentList.tvNoComment.visibility = View.VISIBLE
        if (hasError) {
            bindingCommentList.tvNoComment.setText(R.string.retry)
        } else {
            if (activityLog.comment_status == 0) {
                bindingCommentList.tvNoComment.visibility = View.GONE
                bindingCommentList.ivNoComment.visibility = View.VISIBLE

                bindingCommentList.tvNoComment.setText(R.string.comments_are_disabled)
            } else {
                bindingCommentList.tvNoComment.visibility = View.VISIBLE
                bindingCommentList.ivNoComment.visibility = View.GONE
                bindingCommentList.tvNoComment.setText(R.string.be_the_first_to_comment)
            }
        }
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        // The temporary sign folder is cleared on every result, whatever the request code.
        FileUtils.deleteFiles(File(StorageLoaction.SnapHW_SnapSign))
        // Sign result: the log and the signed document are marked signed, and the document's
        // images are replaced by the "image_full_path" entries of the "result" JSON array. The
        // first entry's thumb becomes the document's thumbnail.
        if (requestCode == REQUEST_CODE_FOR_SIGN && resultCode == Activity.RESULT_OK && data != null) {
            try {
                takeDataChangeAction(true)
                val position = data.extras!!.getInt("position")
                val adapter = bindingSignMedia.mediaContainer.adapter as LogMediaAdapter

                activityLog.is_signed = 1
                val logMedia = adapter.mLogMedias[position]
                logMedia.is_signed = 1
                logMedia.signImages.clear()

                val jsonString = data.extras!!.getString("result")

                val jsonArray = JSONArray(jsonString)
                for (index in 0 until jsonArray.length()) {
                    val signImage = SignImages()
                    signImage.image_path = jsonArray.getJSONObject(index).optString("image_full_path")
                    if (index == 0)
                        adapter.mLogMedias[position].thumb = jsonArray.getJSONObject(index).optString("thumb")
                    adapter.mLogMedias[position].signImages.add(signImage)
                }

                adapter.notifyItemChanged(position)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK && data != null) {
            // A completed payment replaces the log. Fees mark themselves paid and reload the
            // receipts; other types draw the payment details.
            activityLog = data.getParcelableExtra("activity")!!
            takeDataChangeAction(true)
            if (activityLog.activity_type == 13) {
                mDetailsPresenter.getFeeReciept()
                activityLog.fee_paid_status = 1
            } else
                setPaymentDetails()

        } else if (requestCode == 301 && resultCode == Activity.RESULT_CANCELED) {
            // After a cancelled payment, an open amount rebuilds its entry only if it was never
            // inflated, and a fixed amount gets a blue button. checkForLastPayment(1) then looks
            // again for a pending transaction, and the enrollment dialog is closed.
            if(activityLog.snappay_type==1) {
                if (!::bindingOpenSnapPay.isInitialized)
                    setOpenSnapPay()
            } else
            binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
            checkForLastPayment(1)

            if (editNameDialogFragment != null)
                editNameDialogFragment!!.dismissAllowingStateLoss()

        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // After shipping details are filled in, the payment resumes on the same route that
            // checkRole would take.
            if (activityLog.activity_type == 11 && activityLog.snappay_component_status==1) {
                launchSnapPayComponent(addmissionNo)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                return
            }
            if (activityLog.activity_type == 11)
                mDetailsPresenter.getTransactionCharge(activityLog.amount, binding.btnPay)
            else
                launchActivityForResult(Intent(mActivity, SchoolFee::class.java).putExtra("activity_log", activityLog), 301)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else if (requestCode == 1945 && resultCode == Activity.RESULT_OK && data != null) {
            // Re-uploaded media replace the log's media as AWS items of log_type 1, then back
            // returns the changed log to the caller.
            takeDataChangeAction = true
            activityLog.is_reported = 0
            if (data.hasExtra("files")) {
                val logMedias = data.getParcelableArrayListExtra<MediaFileInfo?>("files")!!
                activityLog.logMedia.clear()
                for (mddiaFileInfo in logMedias) {
                    val logMedia = LogMedia()
                    logMedia.extension = mddiaFileInfo!!.extension
                    logMedia.log_type = 1
                    logMedia.file_name = mddiaFileInfo.name
                    logMedia.media_name = mddiaFileInfo.s3_bucket_url
                    logMedia.thumb = mddiaFileInfo!!.thumbnail
                    logMedia.media_type = mddiaFileInfo.media_type
                    logMedia.source_type = "aws"
                    activityLog.logMedia.add(logMedia)
                }
            }
            onBackPressed()
        } else if (requestCode == REQUEST_CODE_EDITCUPOST && resultCode == Activity.RESULT_OK && data != null) {
            // The edit result copies title, description and due date, and rebuilds the media list
            // only when "files" is present, before returning to the caller.
            takeDataChangeAction = true
            activityLog!!.title = data.getStringExtra("title")
            activityLog!!.description = data.getStringExtra("description")
            activityLog!!.due_date = data.getStringExtra("Duedate")
            if (data.hasExtra("files")) {
                var logMedias = data.getParcelableArrayListExtra<MediaFileInfo?>("files")!!
                activityLog.logMedia =  ArrayList()
                for (mddiaFileInfo in logMedias) {
                    val logMedia = LogMedia()
                    logMedia.extension = mddiaFileInfo!!.extension
                    logMedia.log_type = 1
                    logMedia.file_name = mddiaFileInfo.name
                    logMedia.media_name = mddiaFileInfo.s3_bucket_url
                    logMedia.thumb = mddiaFileInfo!!.thumbnail
                    logMedia.media_type = mddiaFileInfo.media_type
                    logMedia.source_type = "aws"
                    activityLog.logMedia.add(logMedia)
                }
            }
            onBackPressed()
        } else if (requestCode == 133 && resultCode == Activity.RESULT_OK) {
            mDetailsPresenter.getUsersList()
        } else if (requestCode == Notes_Preview && data != null && resultCode == Activity.RESULT_OK) {
            // The preview returns its own copy of the log, so the claps are redrawn and the
            // comments are reloaded from scratch.
            activityLog = data.getParcelableExtra("activity_log")!!
            clap()
            commentDataList().clear()
            getUnsentComment()
        } else if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            addMedia(data)
        } else if (requestCode == ADD_ASSIGNMENT && resultCode == Activity.RESULT_OK) {
            // A submission marks the log as done and hides the submit button. The media come from
            // "media_contents", the submission time uses "dd MMM yyyy hh:mm a", and the
            // answer-sheet text comes from "description".
            activityLog.is_signed = 1
            takeDataChangeAction = true
            binding.flPay.visibility = View.GONE
            binding.bottomShadow.visibility = View.GONE
            if (data != null) {
                val logMedias = data.getParcelableArrayListExtra<MediaFileInfo>("media_contents")!!
                activityLog.assignmentMedia = ArrayList()
                for (mddiaFileInfo in logMedias) {
                    val logMedia = LogMedia()

                    logMedia.media_name = mddiaFileInfo!!.s3_bucket_url
                    logMedia.source_type = mddiaFileInfo!!.source_type

                    logMedia.thumb = mddiaFileInfo!!.s3_bucket_url
                    logMedia.file_name = mddiaFileInfo.name
                    logMedia.extension = mddiaFileInfo.extension
                    logMedia.media_type = mddiaFileInfo.media_type

                    activityLog.assignmentMedia.add(logMedia)
                }
                val format = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH)
                activityLog.paid_date = format.format(System.currentTimeMillis())
                activityLog.issue_date =  data.getStringExtra("description")

                setAssignmentMedia()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {


            // The log must be in the intent; if it is missing, the !! throws, and the catch below
            // leaves the screen empty.
            activityLog = intent.getParcelableExtra("activity_log")!!
            // init must run before setDetails and the type branches, because they inflate stubs
            // whose bindings its listeners set.
            init()
            setDetails()
            setUserDetails()
            clap()
            bookmark()
            setTags()

            // Roles 4 and 5 must have a named, selected child; otherwise the name dialog opens,
            // and cancelling it leaves the screen.
            if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                if (TextUtils.isEmpty(studentParentName()) || studentParenId() == 0)
                    openDialogforParentStudentName("")
            }

            if (activityLog.activity_type == 14) {
                setSnapnotes()
            } else {
                binding.ivComment.visibility = View.GONE
                binding.tvComment.visibility = View.GONE

                binding.ivSave.setImageResource(R.drawable.ic_bookmark_inactive_footer)


                val bookmark = ImageUtils.getTintDrawable(
                    mActivity,
                    R.drawable.ic_email, android.R.color.white
                )
                binding.topShare.setImageDrawable(bookmark)
                likeStubBinding.bottomShare.setImageDrawable(bookmark)
                val pading = resources.getDimensionPixelSize(R.dimen.size_6)
                binding.topShare.setPadding(pading, pading, pading, pading)
                likeStubBinding.bottomShare.setPadding(pading, pading, pading, pading)
                val bookmarkPading = resources.getDimensionPixelSize(R.dimen.size_6)
                binding.ivSave.setPadding(
                    bookmarkPading,
                    bookmarkPading,
                    bookmarkPading,
                    bookmarkPading
                )

                // Fees inflate feeStub here, so feeCardBinding exists for showFeeReciept; the pay
                // button shows only once a child is named.
                if (activityLog.activity_type == 13) {
                    binding.feeStub.inflate()
                    binding.btnPay.setText(R.string.proceed)
                    binding.tvHeader.setText(R.string.school_fees)
                    binding.ivClap.visibility = View.GONE
                    binding.tvClap.visibility = View.GONE
                    addFirebaseEvent("UserActivitySnapFeeDetail")
                    if (!TextUtils.isEmpty(studentParentName()) && studentParenId() != 0) {
                        showPayButton()
                    }
                } else if (activityLog.activity_type == 8) {
                    binding.tvHeader.text =
                        if (activityLog.title.length > 5) activityLog.title else getString(R.string.snapsign)
                    getSignedOrPaidUsers()
                    setLeftDays()
                    addFirebaseEvent("UserActivitySnapSignDetail")
                } else if (activityLog.activity_type == 11) {
                    addFirebaseEvent("UserActivitySnapPayDetail")
                    binding.tvHeader.text = activityLog.title
                    setSnapPay()
                    binding.tvClap.visibility = View.GONE
                    binding.ivClap.visibility = View.GONE
                    binding.llOptions.visibility = View.GONE
                } else if (activityLog.activity_type == 4) {
                    binding.tvHeader.setText(R.string.school_notice)
                    addFirebaseEvent("UserActivitySchoolNoticeDetail")
                } else {
                    addFirebaseEvent("UserClassroomUpdateDetail")
                    // Classroom updates with media get a report line. Teachers (16), non-educator
                    // role 3, and role 9 on assignments see the re-upload banner, which is fetched
                    // when already reported. Educator activities and roles 4 and 5 see the report
                    // button.
                    if (activityLog.logMedia != null && activityLog.logMedia.size > 0) {
                        binding.reportMediaStub.inflate()
                        if (userInfo.roleID == 16 || (userInfo.roleID == 3 && !intent.getBooleanExtra(
                                "is_educator_activity",
                                false
                            )) || (userInfo.roleID == 9 && activityLog.activity_type == 1)
                        ) {
                            binding.reUploadStub.inflate()
                            reUploadBinding.imageIgnore.visibility = View.VISIBLE
                            if (activityLog.is_reported == 1) {
                                mDetailsPresenter.markAsBrokenMediaStatusOnServer(
                                    reUploadBinding.brokenMediaTeacher,
                                    ""
                                )
                            }
                            reUploadBinding.imageIgnore.setOnClickListener {
                                reUploadBinding.root.visibility = View.GONE
                            }
                        } else if (intent.getBooleanExtra(
                                "is_educator_activity",
                                false
                            ) || userInfo.roleID == 4 || userInfo.roleID == 5
                        ) {
                            reportMediaBinding.tvReportMedia.visibility = View.VISIBLE
                            if (activityLog.is_reported == 1) {
                                reportMediaBinding.tvReportMedia.setText(R.string.reported)
                                reportMediaBinding.tvReportMedia.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    ContextCompat.getDrawable(mActivity, R.drawable.ic_report_media),
                                    null
                                )
                            } else {
                                reportMediaBinding.tvReportMedia.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    ImageUtils.getTintDrawable(
                                        mActivity,
                                        R.drawable.ic_report_media, R.color.gray_9e9e9e
                                    ), null
                                )

                            }
                            reportMediaBinding.tvReportMedia.setOnClickListener {
                                if (activityLog.is_reported != 1) {
                                    onMarkBrokenMediaClick(this, it)
                                }
                            }
                        }
                    }
                }


                // Run for every non-notes type; for logs that are not unpaid role-4 payments it
                // only resets the pay button to clickable blue.
                checkForLastPayment(0)

                // Registered logs are assignments: sharing is hidden, submitters see their
                // submission or the submit button, and teachers see the completion lists and the
                // report download.
                if (activityLog.is_registered == 1) {
                    binding.flShare.visibility = View.GONE

                    likeStubBinding.bottomFlShare.visibility = View.GONE
                    if ((userInfo.roleID != 16 && intent.getBooleanExtra(
                            "is_educator_activity",
                            false
                        )) || userInfo.roleID == 4 || userInfo.roleID == 5
                    ) {
                        if (activityLog.is_signed == 1) {
                            binding.flPay.visibility = View.GONE
                            binding.bottomShadow.visibility = View.GONE

                            setAssignmentMedia()

                        } else {
                            // An unsubmitted assignment can be submitted only before the due time.
                            // A non-empty transaction_id holds the teacher's re-submit reason,
                            // which is shown above the grade.
                            if (isBeforeDuedate()) {
                                binding.flPay.visibility = View.VISIBLE
                                binding.bottomShadow.visibility = View.VISIBLE
                                if (activityLog.transaction_id.isNotEmpty()) {
                                    binding.tvReject.text =
                                        TextUtils.concat(
                                            "Your teacher has requested you to re-submit the assignment. Reason: ",
                                            activityLog.transaction_id
                                        )
                                    binding.tvReject.visibility = View.VISIBLE
                                    (binding.tvGrade.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                                        binding.tvReject.id
                                }
                                binding.btnPay.setPadding(0, 0, 0, 0)
                                binding.btnPay.setText(R.string.submit_assignment)
                                binding.btnPay.setBackgroundResource(R.drawable.send_only_text_bg)
                                (binding.flPay.layoutParams as RelativeLayout.LayoutParams).apply {
                                    leftMargin = resources.getDimensionPixelSize(R.dimen.size_25)
                                    rightMargin = leftMargin
                                }
                            }
                        }
                    } else {
                        binding.usersStub.inflate()
                        signedOrPaidUsers = ArrayList()
                        unsignedOrUnpaidUsers = ArrayList()
                        mDetailsPresenter.getAssignmentUsersList()
                        if (userInfo.roleID == 3 || userInfo.roleID == 16) {
                            // Only the creator of the activity can open the signed users list
                            if (userInfo.userID == activityLog.user_id) {
                                binding.tvDueDate.setOnClickListener {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            GetSnapSignedUsers::class.java
                                        ).apply {
                                            putExtra(GetSnapSignedUsers.logIdExtra, activityLog.id)
                                            putExtra(GetSnapSignedUsers.titleExtra, activityLog.title)
                                            putExtra(GetSnapSignedUsers.dueDateExtra, activityLog.due_date)
                                            putExtra(GetSnapSignedUsers.totalSignedExtra, signedOrPaidUsers.size)
                                            putExtra(GetSnapSignedUsers.totalUnsignedExtra, unsignedOrUnpaidUsers.size)
                                            putParcelableArrayListExtra(
                                                "signed_paid_users",
                                                signedOrPaidUsers
                                            )
                                            putParcelableArrayListExtra(
                                                "unsigned_unpaid_users",
                                                unsignedOrUnpaidUsers
                                            )
                                        }
                                    )
                                }
                            }
                        }
                        likeStubBinding.ivDownloadReport.visibility = View.VISIBLE
                        // Without the delete icon beside it, the download icon drops its start
                        // margin so it is not offset.
                        if (likeStubBinding.ivDelete.visibility != View.VISIBLE)
                            (likeStubBinding.ivDownloadReport.layoutParams as LinearLayout.LayoutParams).marginStart =
                                0
                        if (userInfo.isDownloadAssignmentHint) {
                            ShowDialog.showToolTip(
                                likeStubBinding.ivDownloadReport,
                                R.string.dwn_assignment_report,
                                true,
                                Gravity.TOP
                            )
                        }
                        likeStubBinding.ivDownloadReport.setOnClickListener {
                            onDownloadClick(this@ActivityDetailsScreen, it)
                        }
                    }
                }


            }
            hideDeleteButton()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Releases the shared audio player and clears the shared remarks update value so the next
        // screen does not read this one's.
        super.onDestroy()
        AudioManager.release()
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

        // Checks run in order: the two names must differ (ignoring case), neither may be empty,
        // and the network must be up.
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

            // Rule 2 needs a number only for payments. Rules 0 and 1 let payments enroll without
            // one. Every other case reaches the final check and needs a number: a fee under rule 0
            // with no number gets the admission-required dialog.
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
        // Shows the list if the empty placeholder was up, hides the keyboard, and sends the
        // trimmed text with the current attachments.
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
        // The comment is redrawn in its resending state (Status 2) and its description is posted
        // again, together with the attachments currently in the box.
        mCommentModel.Status = 2
        commentDataList()[postion] = mCommentModel
        mCommentAdapter.notifyDataSetChanged()
        mDetailsPresenter.postCommentServer(mAttachments, mCommentModel.description)
    }

    override fun scrollTo(scroll: Any, offset: Float) {
        // A LinearLayoutManager list puts item 0 at -offset, and a NestedScrollView goes to y =
        // offset; other types are ignored. Example: 120.7f gives -120 for the list.
        when (scroll) {
            is RecyclerView -> {
                val scroll1 = scroll
                val layoutManager = scroll1.layoutManager
                if (layoutManager is LinearLayoutManager) (layoutManager).scrollToPositionWithOffset(
                    0,
                    -offset.toInt()
                )
            }
            is NestedScrollView -> scroll.scrollTo(0, offset.toInt())
        }
    }

    fun onSkipButtonClick() {

        // Fees under rule 1 or 2 and payments under rule 2 may skip, which only closes the dialog.
        // Any other skip continues to checkRole. The field is cleared so the next enrollmentDetail
        // builds a new dialog.
        if ((activityLog.activity_type == 13 && (canskipAdmissionNo == 1 || canskipAdmissionNo == 2))
            || (activityLog.activity_type == 11 && canskipAdmissionNo == 2)
        ) {
            editNameDialogFragment?.dismiss()
        } else {
            editNameDialogFragment?.dismiss()
            checkRole()
        }
        editNameDialogFragment = null
    }

    override fun onResultSet(isProceed: Boolean) {
        val intent = Intent()
        intent.putExtra("position", getIntent().extras!!.getInt("position"))
        intent.putExtra(
            "collapse_item_position",
            getIntent().getIntExtra("collapse_item_position", -1)
        )

        // Uses the same result codes as deleted and onBackPressed: CANCELED with the log to redraw
        // the row, OK to drop it.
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
        // Pauses audio and the pager while hidden; the image dialog is closed only when the screen
        // is finishing, so a brief pause keeps it open.
        AudioManager.pause()
        handler?.removeCallbacks(runnable)
        if (this.isFinishing) {
            if (imageVideoDialog != null) {
                if (imageVideoDialog!!.isShowing)
                    imageVideoDialog?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The pager advances 7 s after resuming, and the progress bar restarts with it when
        // visible.
        handler?.postDelayed(runnable, 7000)
        if (binding.mProgress.visibility == View.VISIBLE)
            startHorizontalProgress()
    }

    override fun setCommentCount() {
        // A count shows only for published logs with comments. "Comments(N)" is written for
        // viewers who are not the poster, because setSnapnotes gives the poster a settings label.
        if (activityLog.status == 1 && activityLog.comment_count != 0) {
            binding.tvComment.text = SnapActivityAdapter.getCountFormat(activityLog.comment_count)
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
        bindingComment.ivGallery.visibility = View.GONE
        binding.bottomShadow.visibility = View.GONE
        // Comments open (not 0) enable the box, and status 2 also allows attachments. Closed
        // comments disable the box, and with no existing comments the footer, list and counters
        // are hidden too.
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

    @SuppressLint("SetTextI18n")
    override fun setDetails() {
        try {
            binding.tvGrade.typeface = CustomTypeFace.SourceSansPro_SemiBold

            // Only the poster sees the read count, and tapping it opens the reader list.
            if (userInfo!!.userID == activityLog.user_id) {
                SnapActivityAdapter.setReadCount(binding.tvReadCount, activityLog!!)
                binding.tvReadCount.setOnClickListener { view -> openSubscriberList(this, view) }
            }

            // ------------------------- activity type -----------------------
            if (activityLog.activity_type != 13) {
                binding.tvDateTime.text = TextUtils.concat(activityLog.sent_by_date.trim().toString(),
                        " ", activityLog.sent_by_time.trim().toString())
            }

            // ---------------------------  grade -----------------------------
            binding.tvGrade.text = activityLog.grade_name


            var messageContent = activityLog.title ?: ""

            // The title is tinted and the description follows on a new line; with an empty title
            // the description stands alone.
            val spannableTitle = SpannableString(messageContent)
            spannableTitle.setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity!!, R.color.bookmark_inactive_clr)), 0, spannableTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val strBuilder = SpannableStringBuilder(spannableTitle)

            if (!TextUtils.isEmpty(activityLog!!.description)) {
                if (messageContent!!.length > 0) strBuilder!!.append("\n")
                strBuilder!!.append(activityLog!!.description)
            }

            binding.tvDescription.text = strBuilder

            try {
                // A due date shows only for types other than fees (13) and notices (4), and only
                // when it has more than one character. Assignments and sign-offs are formatted
                // differently.
                if (activityLog!!.due_date != null) {
                    if (activityLog!!.activity_type != 13) {
                        if (activityLog!!.activity_type != 4) {
                            if (activityLog!!.due_date!!.length > 1) {
                                binding.tvDueDate.text = "Due " + if (activityLog!!.is_registered == 1) TimeUtils.getAssignmentDuedate(activityLog!!.due_date) else TimeUtils.getSignDueDate(activityLog!!.due_date)
                            } else {
                                binding.tvDueDate.visibility = View.GONE
                            }

                        } else {
                            binding.tvDueDate.visibility = View.GONE
                        }
                    } else {
                        binding.tvDueDate.visibility = View.GONE
                    }
                } else {
                    binding.tvDueDate.visibility = View.GONE
                }

                //if tvActivityDesc is only containing message attachment
                binding.tvDescription.post(object : Runnable {
                    override fun run() {
                        // the top media is a stub, inflated only for an activity with media
                        if (!::bindingTopMedia.isInitialized) return
                        if (binding.tvDescription.lineCount == 0) {
                            (bindingTopMedia.topMediaLay.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, binding.rlHeader!!.id)
                        } else {
                            (bindingTopMedia.topMediaLay.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, binding.leftIcon.id)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // Without media the top area is hidden and nothing else is drawn.
            if (activityLog!!.logMedia == null || activityLog!!.logMedia.size <= 0) {
                hideTopMediaView()
                return
            }

            binding.llMediaStub.inflate()

            // --------------------- attachment section -------------------------
            if (activityLog!!.activity_type == 11 || activityLog!!.activity_type == 8) {

                hideTopMediaView()

                val logMediaLst = ArrayList<LogMedia>()
                val snapPayMediaList = ArrayList<LogMedia>()
                for (logMedia in activityLog!!.logMedia) {
                    if (logMedia.log_type == 11)
                        snapPayMediaList.add(logMedia)
                    else
                        logMediaLst.add(logMedia)
                }


                bindingSignMedia.mediaContainer!!.layoutManager = GridLayoutManager(this@ActivityDetailsScreen, 2)
                bindingSignMedia.mediaContainer.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.size_5)))
                val adapter = LogMediaAdapter(logMediaLst, this)
                bindingSignMedia.mediaContainer.adapter = adapter


                if (logMediaLst.size > 0) {
                    bindingSignMedia!!.documentsLay.setBackgroundColor(Color.parseColor("#F5F5F7"))
                    bindingSignMedia!!.documentToSigned.visibility = View.VISIBLE
                    bindingSignMedia!!.documentsLay.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.size_10))

                    if (userInfo!!.getRoleID() != 4 || userInfo!!.getRoleID() != 5) {
                        bindingSignMedia!!.documentToSigned.setText(R.string.document_to_signed)
                    }
                }

                //------------------------- snap pay media-----------------------------------
                if (snapPayMediaList.size > 0) {

                    bindingSignMedia!!.snapPayMediaContainer!!.visibility = View.VISIBLE
                    bindingSignMedia!!.snapPayMediaContainer!!.layoutManager = GridLayoutManager(this@ActivityDetailsScreen, 2)
                    bindingSignMedia!!.snapPayMediaContainer.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.size_5)))
                    val snapPayMediaAdapter = LogMediaAdapter(snapPayMediaList, this)
                    bindingSignMedia!!.snapPayMediaContainer.adapter = snapPayMediaAdapter
                }

                return
            }

            //---------------------------------top media section-------------
            val logMediaLst = ArrayList<LogMedia>()
            val listMedia = ArrayList<LogMedia>()
            // Images, plus videos for notes, go to the top thumbnails; everything else goes to the
            // grid below.
            for (logMedia in activityLog!!.logMedia) {

                if (logMedia.media_type == 1 || activityLog!!.activity_type == 14 && logMedia.media_type == 3)
                    logMediaLst.add(logMedia)
                else
                    listMedia.add(logMedia)
            }


            bindingSignMedia.mediaContainer.layoutManager = GridLayoutManager(this@ActivityDetailsScreen, 2)
            bindingSignMedia.mediaContainer.addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.size_5)))
            val adapter = LogMediaAdapter(listMedia, this)
            bindingSignMedia.mediaContainer.adapter = adapter


            binding.topMediaStub.inflate()

            val stagger: NotesStaggerRawBinding = bindingTopMedia.stagger

            if (logMediaLst.size > 0) {

                if (userInfo!!.userID == activityLog!!.user_id && activityLog!!.activity_type == 1)
                    binding.ivEdit.visibility = View.VISIBLE

                // One item fills the top. Two hide thumbnails 3 and 4, three hide thumbnail 4, and
                // more than four show "N+" for the rest: seven items give "3+". Pixel sizes are
                // 500 for the first and 300 or 200 for the others.
                if (logMediaLst.size == 1) {
                    stagger.llThumb.visibility = View.GONE
                    loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                } else {

                    bindingTopMedia.headerShadow.visibility = View.GONE
                    updateHeader()
                    (bindingTopMedia.topMediaLay.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, binding.leftIcon.id)

                    if (logMediaLst.size == 2) {
                        stagger.flThumb3.visibility = View.GONE
                        stagger.flThumb4.visibility = View.GONE
                        loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                        loadMedia(stagger.ivThumb2, stagger.indicate, logMediaLst.get(1), 300)
                    } else if (logMediaLst.size == 3) {
                        stagger.flThumb4.visibility = View.GONE
                        loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                        loadMedia(stagger.ivThumb2, stagger.indicate, logMediaLst.get(1), 200)
                        loadMedia(stagger.ivThumb3, stagger.indicate, logMediaLst.get(2), 200)
                    } else {
                        loadMedia(stagger.ivThumb1, stagger.indicate, logMediaLst.get(0), 500)
                        loadMedia(stagger.ivThumb2, stagger.indicate, logMediaLst.get(1), 200)
                        loadMedia(stagger.ivThumb3, stagger.indicate, logMediaLst.get(2), 200)
                        loadMedia(stagger.ivThumb4, stagger.indicate, logMediaLst.get(3), 200)

                        if (logMediaLst.size > 4) {
                            stagger.tvImgCount.visibility = View.VISIBLE
                            stagger.tvImgCount.text = (logMediaLst.size - 4).toString() + "+"
                        }
                    }

                }

                // Each thumbnail opens the full list at its own index through onThumbClick.
                stagger.ivThumb1.setOnClickListener { onThumbClick(stagger, this, logMediaLst, it) }
                stagger.ivThumb2.setOnClickListener { onThumbClick(stagger, this, logMediaLst, it) }
                stagger.ivThumb3.setOnClickListener { onThumbClick(stagger, this, logMediaLst, it) }
                stagger.ivThumb4.setOnClickListener { onThumbClick(stagger, this, logMediaLst, it) }

            } else
                hideTopMediaView()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun setPaymentDetails() {
        // The stub inflates once, so this must run at most once per screen.
        binding.paymentDetailStub.inflate()
        alignStatus()
        // A payment made in this session shows the current paid date from TimeUtils instead of the
        // stored one.
        if (takeDataChangeAction)
            activityLog.paid_date = TimeUtils.getPaidDate()
        bindingPaymentDetails.paymentDetail.visibility = View.VISIBLE
        bindingPaymentDetails.tvPaidDate.text =
            TextUtils.concat(
                getBoldString("${getString(R.string.paid_on)} "),
                " ",
                activityLog.paid_date
            )
        bindingPaymentDetails.tvTotalAmount.text =
            "${getString(R.string.rs)}${SnapCash.amountTextFormat(activityLog.amount)}"
        // 6: paid in cash, 5: paid by cheque
        if (activityLog.is_payment_mode == 6) {
            bindingPaymentDetails.tvPId.visibility = View.GONE
            bindingPaymentDetails.tvReceipt.visibility = View.GONE
            bindingPaymentDetails.tvPMode.text =
                TextUtils.concat(
                    getBoldString("${getString(R.string.payment_mode)}:"),
                    " ",
                    getString(R.string.cash)
                )
        } else if (activityLog.is_payment_mode == 5) {
            bindingPaymentDetails.tvPMode.text =
                TextUtils.concat(
                    getBoldString("${getString(R.string.payment_mode)}:"),
                    " ",
                    getString(R.string.cheque)
                )
            bindingPaymentDetails.tvPId.text = TextUtils.concat(
                getBoldString("${getString(R.string.chequeno)}:"), " ", activityLog.cheque_no
            )
            bindingPaymentDetails.tvBank.text = TextUtils.concat(
                getBoldString("${getString(R.string.bank_name)}:"),
                " ",
                activityLog.issue_bank
            )
            bindingPaymentDetails.tvPaidDate.text = TextUtils.concat(
                getBoldString("${getString(R.string.issue_date)}:"),
                " ",
                activityLog.issue_date
            )
        } else {
            bindingPaymentDetails.tvPMode.text = TextUtils.concat(
                getBoldString("${getString(R.string.payment_mode)}:"), " ",
                activityLog.payment_mode
            )
            bindingPaymentDetails.tvPId.text = TextUtils.concat(
                getBoldString("${getString(R.string.transaction_id)}:"), " ",
                if (!TextUtils.isEmpty(activityLog.transaction_id) && !activityLog.transaction_id.equals(
                        "null",
                        true
                    )
                ) activityLog.transaction_id else ""
            )
        }
        bindingPaymentDetails.tvReceipt.setOnClickListener {
            onPaymentClick(it)
        }
    }

    fun setSignedOrPaidUserUI() {
        // After the first call only the counts change: both fragments are notified and the tab
        // labels are rewritten.
        if (signedOrPaidFragment != null && unsignedOrUnpaidFragment != null) {
            signedOrPaidFragment?.notifyAdapter()
            unsignedOrUnpaidFragment?.notifyAdapter()
            // 1: homework, 11: fee, anything else: sign-off
            if (activityLog.activity_type == 1) {
                (userBinding.mTabLayout.getTabAt(0)?.customView as TextView).text =
                    "${getString(R.string.completed)} ${signedOrPaidUsers.size}"
                (userBinding.mTabLayout.getTabAt(1)?.customView as TextView).text =
                    "${getString(R.string.not_completed)} ${unsignedOrUnpaidUsers.size}"
            } else if (activityLog.activity_type == 11) {
                (userBinding.mTabLayout.getTabAt(0)?.customView as TextView).text =
                    "${getString(R.string.paid)} ${signedOrPaidUsers.size}"
                (userBinding.mTabLayout.getTabAt(1)?.customView as TextView).text =
                    "${getString(R.string.unpaid)} ${unsignedOrUnpaidUsers.size}"
            } else {
                (userBinding.mTabLayout.getTabAt(0)?.customView as TextView).text =
                    "${getString(R.string.signed)} ${signedOrPaidUsers.size}"
                (userBinding.mTabLayout.getTabAt(1)?.customView as TextView).text =
                    "${getString(R.string.unsigned)} ${unsignedOrUnpaidUsers.size}"
            }
            return
        }
        userBinding.mTabLayout.visibility = View.VISIBLE
        userBinding.divider5.visibility = View.VISIBLE
        userBinding.mPager.visibility = View.VISIBLE
        // Fragment 1 lists signed or paid users and fragment 2 the rest; the tab listener swaps
        // them into mPager.
        signedOrPaidFragment = SignedOrPaidUsersFragment.getInstances(1)
        unsignedOrUnpaidFragment = SignedOrPaidUsersFragment.getInstances(2)
        if (activityLog.activity_type == 1) {
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createSignedUserTab("${getString(R.string.completed)} ${signedOrPaidUsers.size}"))
            )
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab().setCustomView(
                    createSignedUserTab("${getString(R.string.not_completed)} ${unsignedOrUnpaidUsers.size}"
                    )
                )
            )
        } else if (activityLog.activity_type == 11) {
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createSignedUserTab("${getString(R.string.paid)} ${signedOrPaidUsers.size}"))
            )
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createSignedUserTab("${getString(R.string.unpaid)} ${unsignedOrUnpaidUsers.size}"))
            )
        } else {
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(createSignedUserTab("${getString(R.string.signed)} ${signedOrPaidUsers.size}"))
            )
            userBinding.mTabLayout.addTab(
                userBinding.mTabLayout.newTab()
                    .setCustomView(
                        createSignedUserTab("${getString(R.string.unsigned)} ${unsignedOrUnpaidUsers.size}"
                        )
                    )
            )
        }
        userBinding.mTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.mPager, signedOrPaidFragment!!).commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.mPager, unsignedOrUnpaidFragment!!).commit()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // The listener is attached before the selection, so selecting tab 1 commits the unpaid
        // fragment; the second tab opens first only when nobody has paid and more than one has
        // not.
        if (activityLog.total_paid_users == 0 && activityLog.total_unpaid_users > 1) {
            userBinding.mTabLayout.getTabAt(1)!!.select()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mPager, signedOrPaidFragment!!).commit()
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun setSnapnotes() {
        try {

            // Both listeners must be in place before the inflates below, because the lines after
            // them use the bindings at once.
            binding.commentListStub.setOnInflateListener { stub, inflated ->

                onCommentListInflated(stub, inflated)
            }
            binding.commentStub.setOnInflateListener { stub, inflated ->

                onCommentInflated(stub, inflated)
            }

            // Blocking descendant focus keeps the comment box from taking focus and scrolling the
            // page when it is inflated.
            binding.scrollConatiner.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            binding.commentStub.inflate()
            binding.commentListStub.inflate()
            bindingComment.ivGallery.setOnClickListener {
                onAddAttachmentClick(it)
            }
            setCommentCount()
            setCommentStatus()
            setMediaAdapter()

            // The swipe count is started 2 s after opening.
            binding.topShare.postDelayed({
                mDetailsPresenter.initiateSwipeCount(activityLog)
            }, 2000)


            // A "user_id" extra hides delete, whoever the poster is.
            if (intent.hasExtra("user_id")) {
                binding.ivTrash.visibility = View.GONE
            }

            addFirebaseEvent("UserWorldLibraryDetail")
            binding.tvHeader.text = activityLog.title
            if (activityLog.posted_by_student != null && activityLog.posted_by_student.isNotBlank() && activityLog.posted_by_student != "null") {
                binding.ivChild.visibility = View.VISIBLE
                binding.tvChild.visibility = View.VISIBLE
                (binding.divider1.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                    binding.ivChild.id

                ImageUtils.loadAvatar(binding.ivChild, activityLog.posted_by_student_avatar)
                binding.tvChild.text = activityLog.posted_by_student
            }

            if (activityLog.school_name != null && activityLog.school_name.isNotEmpty() && !activityLog.school_name.equals(
                    "null",
                    ignoreCase = true
                )
            ) {

                val customfont = SpannableString(activityLog.school_name)
                customfont.setSpan(
                    RelativeSizeSpan(0.9f),
                    0,
                    customfont.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // The school name is added under the grade at 0.9 times the size, with a trailing
                // newline.
                val builder = SpannableStringBuilder(binding.tvGrade.text.toString())
                builder.append("\n")
                builder.append(customfont)
                builder.append("\n")
                binding.tvGrade.text = builder

            }
            // The poster cannot bookmark their own post and gets the comment settings toggle
            // instead; other users lose delete.
            if (userInfo.getUserID() == activityLog.user_id) {
                binding.ivSave.visibility = View.GONE
                bindingCommentList.divider6.visibility = View.VISIBLE
                bindingCommentList.ivCommentToggle.visibility = View.VISIBLE
                bindingCommentList.tvBottombelow.visibility = View.VISIBLE
                bindingCommentList.tvBottomComment.text = getString(R.string.comment_settings)
                bindingCommentList.ivCommentToggle.setOnClickListener {

                    mDetailsPresenter.showSettingBottomSheet()
                }

            } else {
                binding.ivTrash.visibility = View.GONE
            }

            // Only published notes (status 1) get comments, counts and actions. Unpublished ones
            // show a pending icon with clap, save and share dimmed and disabled.
            if (activityLog.status == 1) {
                binding.tvReadCount.visibility = View.VISIBLE
                SnapActivityAdapter.setViewCount(binding.tvReadCount, activityLog.read_count)
                binding.bottomShadow.visibility = View.GONE
                bindingComment.footerShadow.visibility = View.VISIBLE
                bindingCommentList.llCommentList.visibility = View.VISIBLE

                val layoutManager = LinearLayoutManager(mActivity)
                bindingCommentList.mCommentListView.layoutManager = layoutManager
                // The adapter exists only on this path, so commentAdatper must not be called for
                // unpublished notes.
                mCommentAdapter = CommentAdapter(OnRecyclerView { _, _ ->
                }, this@ActivityDetailsScreen, mCommentsList)
                bindingCommentList.mCommentListView.adapter = mCommentAdapter

                bindingCommentList.mCommentListView.addItemDecoration(
                    DividerItemDecoration(
                        mActivity,
                        DividerItemDecoration.VERTICAL
                    )
                )

                mDetailsPresenter.setScrollListener(layoutManager, binding.mScrollView)

                getUnsentComment()

                // A user blocked from commenting sees the block message in place of the comment
                // box.
                if (userInfo.isUserCommentBlock()) {
                    bindingComment.footerShadow.visibility = View.GONE
                    binding.blockTextView.visibility = View.VISIBLE
                    binding.blockTextView.text = userInfo.getBlockMessages()
                }

                bindingComment.commentedittext.addTextChangedListener(object : TextWatcher {

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }


                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int,
                        count: Int
                    ) {
                        // Any character, even a space, enables posting here; the post handler
                        // below checks for non-space text.
                        if (s!!.isNotEmpty()) setCommentPostClickable(
                            true,
                            1.0f
                        ) else setCommentPostClickable(false, .3f)
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })

                bindingComment.ivPost.setOnClickListener {

                    // Only text with a non-space character is sent. The attachment fields are left
                    // empty on this path.
                    if (bindingComment.commentedittext.text.toString().trim { it <= ' ' }
                            .isNotEmpty()) {
                        try {
                            mDetailsPresenter.showProgressBar()
                            bindingComment.commentedittext.clearFocus()
                            bindingComment.commentedittext.isCursorVisible = false
                            getCommentView()

                            mDetailsPresenter.addComment(
                                userInfo.getUserID(),
                                activityLog.user_id,
                                bindingComment.commentedittext.text.toString(),
                                activityLog,
                                "",
                                "",
                                "",
                                "",
                                ""
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // With an empty box, the comment icon focuses it, unless the user is blocked. With
                // text already typed, it refocuses the box or moves the cursor to the end.
                binding.ivComment.setOnClickListener {
                    if (bindingComment.commentedittext.text.isEmpty()) {
                        if (userInfo.isUserCommentBlock()) {
                            ShowDialog(mActivity).disPlayDialog(userInfo.getBlockMessages()!!, false, false)
                        } else {
                            bindingComment.commentedittext.isCursorVisible = true
                            bindingComment.commentedittext.requestFocus()
                            EventLogging.firebaseEvent(
                                this@ActivityDetailsScreen,
                                EventLogging.TILE_COMMENT_TEXT
                            )

                        }
                    } else {

                        if (!bindingComment.commentedittext.isFocused) {
                            bindingComment.commentedittext.isEnabled = true
                            bindingComment.commentedittext.isCursorVisible = true
                            bindingComment.commentedittext.isFocusableInTouchMode = true
                            bindingComment.commentedittext.isFocusable = true
                            bindingComment.commentedittext.requestFocus()
                            bindingComment.commentedittext.requestFocusFromTouch()

                        } else {
                            bindingComment.commentedittext.setSelection(bindingComment.commentedittext.text.toString().length)
                        }
                    }
                }


                bindingCommentList.tvNoComment.setOnClickListener {
                    if (bindingComment.commentedittext.text.isEmpty()) {
                        clickCommentText()
                    }
                }

            } else {
                bindingCommentList.mCommentLoader.visibility = View.GONE

                binding.ivPaidStub.inflate()

                bindingIvPaidStub.ivPaidStatus.setImageResource(R.drawable.ic_pending)
                alignStatus()
                binding.ivClap.isClickable = false
                binding.ivSave.isClickable = false
                binding.topShare.isClickable = false
                binding.ivClap.alpha = 0.4f
                binding.ivComment.alpha = 0.4f
                binding.ivSave.alpha = 0.4f
                binding.topShare.alpha = 0.4f

                bindingIvPaidStub.ivPaidStatus.setOnClickListener {
                }
            } }

        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setTags()

    {
        // Tags are joined with ", ": ["math", "weekly"] gives "math, weekly". Without tags the tag
        // row is hidden, and divider3 is hidden too when no due date shows; setDetails has set
        // that visibility already.
        if (activityLog.tags.isNotEmpty())
        {
            // Inflated here for tagged logs; setSnapPay checks tagStubBinding before inflating,
            // because this runs first.
            binding.tagStub.inflate()
            binding.tagDiv.visibility = View.VISIBLE
            for (i in 0 until activityLog.tags.size) {
                if (i == 0) {
                    tagStubBinding.tvTags.text = activityLog.tags[i]
                } else
                    tagStubBinding.tvTags.text = tagStubBinding.tvTags.text.toString()+", "+activityLog.tags[i]
            }
        }
        else {
            binding.tagStub.visibility = View.GONE
            binding.tagDiv.visibility = View.GONE
            if(binding.tvDueDate.visibility !=View.VISIBLE)
                binding.divider3.visibility = View.GONE
        }
    }

    override fun setUserDetails() {
        binding.tvUser.text = activityLog.sent_by_teacher
        ImageUtils.loadAvatar(binding.ivUser, activityLog.teacher_avatar)
    }

    override fun showPayButton() {
        // Fees and payments with component status 2 also show the hint under the button.
        binding.bottomShadow.visibility = View.VISIBLE
        binding.flPay.visibility = View.VISIBLE
        if (activityLog.activity_type == 13 || activityLog.snappay_component_status == 2) {
            binding.tvPayHint.visibility = View.VISIBLE
        }
    }

    override fun showLoader() {
        binding.rlLoader.alpha = 1f
        binding.rlLoader.visibility = View.VISIBLE
    }

    override fun showFeeReciept() {
        feeCardBinding.cardViewFee.visibility = View.VISIBLE
        // Rebuilt from scratch on each call: row 0 is the header, and rows 1 to n show feeMonths[i
        // - 1], so two months give three rows.
        feeCardBinding.layoutfee.removeAllViews()
        for (i in (0..mDetailsPresenter.feeMonths.size)) {
            val feeRcipt = RowFeeMonthBinding.inflate(layoutInflater, null, false)
            if (i == 0) {
                feeRcipt.paidFeeddetails.visibility = View.VISIBLE
                feeRcipt.layoutrelative.visibility = View.GONE
                feeCardBinding.layoutfee.addView(feeRcipt.root)
            } else {
                val recipt = mDetailsPresenter.feeMonths[i - 1]
                try {
                    setMonths(feeRcipt.monthamount, recipt.month, recipt, false)
                } catch (e: Exception) {
                    try {
                        val head = SpannableString(getString(R.string.fee_for_month_of))
                        head.setSpan(ForegroundColorSpan(Color.BLACK), 0, head.length, 0)
                        val amountSpan = SpannableString(getString(R.string.rs) + recipt.amount)
                        amountSpan.setSpan(ForegroundColorSpan(Color.BLACK), 0, amountSpan.length, 0)
                        feeRcipt.monthamount.text = TextUtils.concat(head, "\n", amountSpan)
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
                // Each month row opens its own receipt.
                feeRcipt.root.setOnClickListener { view -> onFeeReceiptClick(recipt, view) }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateDueDateActivity(reason: String) {
        // The argument is the new due date from the server update.
        activityLog.due_date = reason
        binding.tvDueDate.text = "Due ${TimeUtils.getAssignmentDuedate(activityLog.due_date)}"
    }

    override fun updateHeader() {
        // Dark, shadowless header text used when the header no longer sits over a top image.
        binding.tvClap.setTextColor(Color.BLACK)
        binding.tvHeader.setTextColor(Color.BLACK)
        binding.tvClap.setShadowLayer(0f, 0f, 0f, 0)
        binding.leftIcon.elevation = resources.getDimensionPixelSize(R.dimen.size_5).toFloat()
    }

    override fun shareActivity(view: View, shareLoader: ProgressBar) {
        var shareContentUrl: String? = shareUrl
        // A cached link longer than five characters is reused. Otherwise a long link is built and
        // shortened: notes use id and title with spaces as "-", so "My Notes" becomes "My-Notes".
        // Other types use type, id and user, adding the student or parent for roles 4 and 5 and
        // for sign-offs.
        if (TextUtils.isEmpty(shareContentUrl) || shareContentUrl!!.length <= 5) {
            if (activityLog.activity_type == 14) {
                shareContentUrl = "${ServerConfig.WL_SHARING_URL}${activityLog.id}/${(activityLog.title ?: "").replace(" ", "-")}"
            } else {
                shareContentUrl = "${ServerConfig.DISPLAY_MODEL_MEDIA}${activityLog.activity_type}&model_id=${activityLog.id}&user_id=${userInfo.userID}"
                if (userInfo.roleID == 4 || userInfo.roleID == 5 || activityLog.activity_type == 8) {
                    shareContentUrl = "$shareContentUrl&parent_student_name=${studentParentName()}&parent_student_id=${studentParenId()}"
                }
            }
            ApiRequest.createShortUrl(this, shareContentUrl, view, shareLoader) { s, shareUrl -> onShareUrlReady(s, shareUrl) }
        } else {
            // Reusing the cached link turns off events and the view for 3 s to prevent repeated
            // shares.
            disableEvents()
            view.isClickable = false
            view.postDelayed(Runnable { onShareClickEnabled(view) }, 3000)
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
        // Setting this to true makes back return the edited log to the caller.
        this.takeDataChangeAction = takeDataChangeAction
    }

    override fun updateProgress(progress: Int) {
        // Example: 45 shows "Posting.....45%".
        bindingComment.tvPosting.text = "Posting....." + progress.toString() + "%"
    }

    override fun signedOrPaidUsers(): ArrayList<SignedParentInfo> {
        // Filled in place by the presenter; the lateinit field must already exist from
        // getSignedOrPaidUsers or the assignment branch.
        return signedOrPaidUsers
    }

    override fun unsignedOrUnpaidUsers(): ArrayList<SignedParentInfo> {
        return unsignedOrUnpaidUsers
    }


    override fun setUiforTeacherBrokenMedia(message: String?, reasonArrayList: ArrayList<String>) {
        // Shows the report banner in place of divider1 and moves the read count to the top right,
        // beside the grade, with the date ending 5 dp before it. One reason is shown inline, bold
        // and quoted ("blurry" becomes " 'blurry'"); several use the dropdown.
        val reUploadBinding = this.reUploadBinding
        try {
            reUploadBinding.rlReupload.visibility = View.VISIBLE
            binding.divider1.visibility = View.GONE
            val params = binding.tvGrade.layoutParams as ConstraintLayout.LayoutParams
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
            this.reasonArrayList = reasonArrayList
            reUploadBinding.brokenMediaTeacher.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mActivity, R.drawable.ic_report_media), null, null, null)
            if (reasonArrayList.size == 1) {
                val ss = SpannableString(" " + "'" + reasonArrayList[0] + "'")
                ss.setSpan(StyleSpan(Typeface.BOLD), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ss.setSpan(ForegroundColorSpan(Color.BLACK), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                reUploadBinding.brokenMediaTeacher.text = TextUtils.concat(
                        mActivity.getString(R.string.a_user_reported_broken_media_for_these_reason), ss)
            } else {
                setUiforTeacherBrokenMediaMultipleReason()
            }

            reUploadBinding.reuploadMedia.setOnClickListener { view -> onBrokenMediaReuploadClick(view) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserCommentBlock(message: String) {
        // Stored in userInfo so the block also shows when the notes screen opens again; the text
        // is posted so it is set after the view is laid out.
        userInfo.setUserCommentBlock(true)
        userInfo.setBlockMessages(message)
        bindingComment.footerShadow.visibility = View.GONE
        binding.blockTextView.visibility = View.VISIBLE
        SnapLog.print("block==========$message")
        binding.blockTextView.post { setUserCommentBlockText(message) }
    }


    override fun studentParenId(): Int {
        // Roles 4 and 5 act for the selected child; others act as themselves.
        return if (userInfo.roleID == 4 || userInfo.roleID == 5) StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).id else userInfo.userID
    }

    override fun studentParentName(): String {
        return if (userInfo.roleID == 4 || userInfo.roleID == 5) StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).name else userInfo.userName
    }

    fun studentParentNameAns(): String {
        // Unlike studentParentName, only role 4 uses the child's name; role 5 uses the user's own
        // name.
        return if (userInfo.roleID == 4) StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).name else userInfo.userName
    }

    private fun checkForLowerAndroidVersion(): Boolean {
        // onActionClick's payment path runs only while this is false.
        return false
    }

    // Countdown that controls the pay button and the pay hint text shown while a payment is pending.
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * When the pending window ends, the button becomes clickable again and is redrawn. Fees
         * and multi-component payments show the hint about options on the next screen; other logs
         * hide it.
         */
        override fun onFinish() {
            if (binding.btnPay != null) {
                binding.btnPay.isClickable = true
                setPayButton()
                if (activityLog.activity_type == 13
                    || (activityLog.activity_type == 11 && activityLog.snappay_component_status == 1)
                ) {
                    binding.tvPayHint.visibility = View.VISIBLE
                    binding.tvPayHint.text =
                        getString(R.string.pay_options_will_be_persented_in_next_screen)
                } else {
                    binding.tvPayHint.visibility = View.GONE
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Formats the remaining time as minutes and seconds: 185000 ms gives "03:05 min",
            // refreshed every second in the hint text.
            val text = String.format(
                Locale.getDefault(), "%02d:%02d min",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
            )

            if (binding.tvPayHint != null) {
                if (binding.tvPayHint.visibility == View.GONE) {
                    binding.tvPayHint.visibility = View.VISIBLE
                }
                binding.tvPayHint.text = TextUtils.concat(
                    getString(R.string.we_are_processing_your_transaction_kindly),
                    " ",
                    text,
                    " ",
                    getString(R.string.before_attempting_to_Pay_again)
                )
            }
        }
    }

    private fun onOsDialogOk(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onWaitingDialogOk(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Own posts can only be clapped for activity type 14.
     */
    private fun onClapElementClick() {
        // The claim is sent with the child or parent identity for roles 4 and 5, and with the
        // user's own otherwise.
        if (activityLog.activity_type == 14 || activityLog.user_id != userInfo.userID) {
            ApiRequest.updateLikeBookmark(this, binding.ivClap, activityLog, userInfo, false, false,
                studentParenId(), studentParentName())
        }
    }

    /**
     * Saves or unsaves the log; the state is drawn on the icon bookmark() uses.
     */
    private fun onStarToSaveElementClick() {
        val view = if (likeStubBinding.ivBookmark.visibility == View.VISIBLE) likeStubBinding.ivBookmark else binding.ivSave
        // Passes the same identity as a clap; the true flag selects the bookmark action instead of
        // the like.
        ApiRequest.updateLikeBookmark(this, view, activityLog, userInfo, false, true,
            studentParenId(), studentParentName())
    }

    private fun deleteTrashIconClick() {
        // The top and bottom delete icons both lead here, prompting for a delete reason anchored
        // on the top icon.
        askforReason(binding.ivTrash, getString(R.string.choose_for_delete_reason))
    }

    /**
     * Puts the cursor in the comment box and brings up the keyboard.
     */
    private fun clickCommentText() {
        bindingComment.commentedittext.isCursorVisible = true
        bindingComment.commentedittext.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT only asks for the keyboard, so the system may decline.
        imm.showSoftInput(bindingComment.commentedittext, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard while a comment is being posted.
     */
    private fun getCommentView() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Called just before a comment is sent, after the box loses focus.
        imm.hideSoftInputFromWindow(bindingComment.commentedittext.windowToken, 0)
    }
}
