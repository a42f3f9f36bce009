package com.zalriren.snaphomework.user_activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.app.DownloadManager
import androidx.appcompat.app.AlertDialog
import androidx.transition.TransitionManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment
import com.zalriren.snaphomework.assignment.AddAssignment
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentViewstubBinding
import com.zalriren.snaphomework.databinding.EditnameDialogLayoutBinding
import com.zalriren.snaphomework.databinding.OpenSnappayBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.payment.AddShippingDetails
import com.zalriren.snaphomework.snappay.SnapPayComponent
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    private val mDetailsPresenter = DetailsScreenPresenter(this)

    private lateinit var bindingOpenSnapPay: OpenSnappayBinding
    private lateinit var bindingComment: CommentViewstubBinding

    private lateinit var activityLog: ActivityLog

    private var isProcessing: Boolean = false

    private var mCommentMediaAdapter: CommentMediaAttachment? = null
    private val mAttachments = ArrayList<CommentMedia>()
    private lateinit var binding: ActivityDetailsScreenBinding

    var reportMediaDialogFragment: ReportMediaDialogFragment? = null
    var markAsSpamDialogFragment: MarkAsSpamDialogFragment? = null

    /**
     * Routes the action button by activity type. Type 1 always returns here; other types fall
     * through to the payment and signing checks.
     */
    private fun onActionClick(screen: ActivityDetailsScreen, v: View) {

        if(screen.activityLog.activity_type == 1){
            if(screen.activityLog.is_signed == 0 && screen.activityLog.is_registered == 1){
                // The assignment screen opens only once the permission callback reports true.
                screen.addAssignment(screen, screen.checkCameraPermissions { addAssignment(screen, it) })
            }
            return
        }


        screen.isProcessing = false

        // When checkForLastPayment(0) returns 1, the pay button is reset and no new request
        // starts.
        if (screen.checkForLastPayment(0) == 1) {
            screen.setPayButton()
            return
        }

        if (screen.isProcessing) {
            screen.showWaitingDialog()
            return
        }

        if (!screen.checkForLowerAndroidVersion()) {

            // For snappay_type 1 the user types the amount, so an empty field stops the flow
            // before any request.
            if (screen.activityLog.snappay_type == 1) {
                if (screen.bindingOpenSnapPay.rupeesEdittext.text.toString().isEmpty()) {
                    ShowDialog(screen.mActivity).disPlayDialog(R.string.enter_amount, false, false)
                    return
                }
            }

            // Type 11 cannot go ahead until the attached document is signed.
            if (screen.activityLog.activity_type == 11 && screen.docNotSigned()) {
                ShowDialog(screen.mActivity).disPlayDialog("Please sign on attached document", false, false)
                return
            }

            // Ignores clicks for 100 ms so a double tap cannot start checkAdmissionNo twice.
            v.isClickable = false

            v.postDelayed({ v.isClickable = true }, 100)

            screen.checkAdmissionNo()
        }
    }

    private fun addAssignment(screen: ActivityDetailsScreen, hasPermission: Boolean) {
        if (hasPermission) {
            val intentGridView = Intent(screen.mActivity, AddAssignment::class.java)
            // Request code 1117 identifies the AddAssignment result in the result handler.
            screen.launchActivityForResult(intentGridView.putExtra("activity_log", screen.activityLog), 1117)
        }
    }


    /**
     * Shows a one-item menu to stop the activity. Types other than 11 and 8 leave the title empty.
     */
    private fun onOptionsClick(screen: ActivityDetailsScreen, binding: ActivityDetailsScreenBinding, v: View) {
        v.alpha = 0.4f
        v.animate().alpha(1f).setDuration(200).start()
        // Re-enabled after 150 ms so a double tap cannot open two popups.
        v.isClickable = false
        val popup = PopupMenu(screen.mActivity, v)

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
        v.postDelayed({ v.isClickable = true }, 150)
    }

    /**
     * A negative day_left, or a due_date that fails to parse, returns false.
     */
    private fun isBeforeDuedate(): Boolean {
        try {
            if (activityLog.day_left > -1) {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
                val date = simpleDateFormat.parse(activityLog.due_date)
                val calendar = Calendar.getInstance(Locale.ENGLISH)
                calendar.time = date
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
        // True if any media has log_type 8 or a media_type other than 1.
        return activityLog.logMedia.find { it.log_type == 8 || it.media_type !=1 } != null
    }

    /**
     * Without a parent email or an admission number for the selected student, the user is sent to
     * AddShippingDetails (300) rather than SnapPayComponent (301).
     */
    private fun launchSnapPayComponent(enrollmentNo: String) {
        if (userInfo.getparentEmail().equals("", true) ||
            StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).admission_no.equals("", true))
            launchActivityForResult(Intent(mActivity, AddShippingDetails::class.java).putExtra("amount", true), 300)
        else
            launchActivityForResult(Intent(mActivity, SnapPayComponent::class.java).putExtra("amount", activityLog).putExtra("enrollment_no", enrollmentNo).putExtra("fee_months", mDetailsPresenter.feeMonths), 301)

        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun onMarkAsFlagSelected(screen: ActivityDetailsScreen, position: Int, commentModel: CommentModel, textView: View,
                                     reason: String) {
        // Does nothing while no spam dialog is held. textView must be a SnapTextView or the cast
        // throws.
        screen.markAsSpamDialogFragment?.let {
            screen.mDetailsPresenter.markAsFlag(it, position, commentModel, textView as SnapTextView, reason)
        }
    }

    /**
     * With no attachments nothing changes. Otherwise the adapter must already be set, or the !!
     * throws.
     */
    private fun notifyMediaAdapter() {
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

        // Only reported media can have its status changed here. Any previous dialog is dismissed
        // so at most one is held.
        if (screen.activityLog.is_reported == 0) return

        val prev = screen.reportMediaDialogFragment
        prev?.dismissAllowingStateLoss()
        screen.reportMediaDialogFragment = ReportMediaDialogFragment.newInstance("", false, true)
        screen.reportMediaDialogFragment!!.show(screen.supportFragmentManager, ReportMediaDialogFragment::class.java.name)
        screen.reportMediaDialogFragment!!.setOnClickListener { view, from ->
            screen.mDetailsPresenter.changeBrokenMediaStatus(view!!, from!!)
        }
    }

    private fun onMarkBrokenMediaClick(screen: ActivityDetailsScreen, v: View) {

        // Media already reported cannot be marked again.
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
        // Allowed for role 16 opening an educator activity, or when assignmentFlag is 2. Everyone
        // else sees the premium alert.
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
            // The file name uses the last five digits of the current millis. School 42, grade "5A"
            // and millis ending 12345 give "42_5A_12345.xls".
            request.setDestinationInExternalPublicDir(environment, screen.activityLog.school_id.toString() + "_" + screen.activityLog.grade_name + "_" + timeStamp.substring(timeStamp.length - 5) + ".xls")
            val downloadService = screen.mActivity.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            downloadService.enqueue(request)
        } else {
            screen.showPremiumFeatureAlert()
        }
    }

    private fun openAns(Url: String) {
        try {
            // Tries Chrome first, then any app that handles ACTION_VIEW. If neither can open the
            // link, the exception shows the not-found dialog.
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
        // The buttons get null listeners here and real ones in the show listener, so those
        // handlers decide whether the dialog closes.
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setView(binding.root)
        val dialog = builder.create()
        val screen = this
        // Hides the keyboard on any dismissal, because it is forced open after show.
        dialog.setOnDismissListener {
            val view = screen.currentFocus
            if (view != null) {
                val imm = screen.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }


        dialog.setOnShowListener {

            // getButton returns null before the dialog is shown, so the buttons are wired here.
            val saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            cancelButton.setOnClickListener { v -> onParentNameCancelClick(dialog, screen, binding, v) }

            saveButton.setOnClickListener { v -> onParentNameSaveClick(binding, screen, dialog, parentName, v) }
        }
        dialog.show()
        binding.dialogEditText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
