package com.zalriren.snaphomework.user_activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.LogMediaAdapter
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.CommentListBinding
import com.zalriren.snaphomework.databinding.SignMediaViewBinding
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.models.SignImages
import com.zalriren.snaphomework.snapfee.SchoolFee
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.MediaFileInfo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

class ActivityDetailsScreen : BaseActivity(),
        DetailsScreenView {
    private lateinit var activityLog: ActivityLog
    private var editNameDialogFragment: AdmissionNoDialogFragment? = null
    
    private var addmissionNo = ""

    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var bindingCommentList: CommentListBinding
    private lateinit var bindingSignMedia: SignMediaViewBinding
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private var studentPreferenceChanged = false
    private var takeDataChangeAction = false



    override fun onBackPressed() {

        if (studentPreferenceChanged) {

            // A changed student preference restarts HomeScreen in a new, cleared task rather than
            // returning to the caller, so no result is delivered.
            startActivity(Intent(this, HomeScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            if (takeDataChangeAction) {
                // The result is set only when something changed, so the caller can skip refreshing
                // an unchanged row. It echoes the incoming "position" and "collapse_item_position"
                // (-1 when absent) so the caller can find the row to replace.
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("position", intent.extras?.getInt("position")).putExtra("collapse_item_position", intent.getIntExtra("collapse_item_position", -1)).putExtra("activity_log", activityLog))
            }
            super.onBackPressed()
        }

        // Applies to both branches, so the exit animation plays whether the task was reset or the
        // screen simply closed.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun noComments(hasError: Boolean) {
        bindingCommentList.mCommentListView.visibility = View.GONE
        bindingCommentList.tvNoComment.visibility = View.VISIBLE
        if (hasError) {
            bindingCommentList.tvNoComment.setText(R.string.retry)
        } else {
            // A comment_status of 0 means comments are disabled, so the icon is shown in place of
            // the text.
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
        // Runs before the request-code check, so the sign folder is emptied after every result,
        // including cancels and unrelated requests.
        FileUtils.deleteFiles(File(StorageLoaction.SnapHW_SnapSign))
        if (requestCode == REQUEST_CODE_FOR_SIGN && resultCode == Activity.RESULT_OK && data != null) {
            try {
                takeDataChangeAction(true)
                val position = data.extras!!.getInt("position")
                val adapter = bindingSignMedia.mediaContainer.adapter as LogMediaAdapter

                activityLog.is_signed = 1
                val logMedia = adapter.mLogMedias[position] as LogMedia
                logMedia.is_signed = 1
                // Cleared first so the returned images replace the old signatures instead of being
                // appended to them.
                logMedia.signImages.clear()

                val jsonString = data.extras!!.getString("result")

                val jsonArray = JSONArray(jsonString)
                for (index in 0 until jsonArray.length()) {
                    val signImage = SignImages()
                    signImage.image_path = jsonArray.getJSONObject(index).optString("image_full_path")
                    // Only the first returned image sets the item's thumbnail.
                    if (index == 0)
                        (adapter.mLogMedias[position] as LogMedia).thumb = jsonArray.getJSONObject(index).optString("thumb")
                    (adapter.mLogMedias[position] as LogMedia).signImages.add(signImage)
                }

                adapter.notifyItemChanged(position)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK && data != null) {
            // The payment screen returns the whole log, which replaces the local copy before the
            // checks below read it.
            activityLog = data.getParcelableExtra("activity")!!
            takeDataChangeAction(true)
            if (activityLog.activity_type == 13) {
                mDetailsPresenter.getFeeReciept()
                activityLog.fee_paid_status = 1
            } else
                setPaymentDetails()

        } else if (requestCode == 301 && resultCode == Activity.RESULT_CANCELED) {
            // On a cancelled payment the pay control is restored to its state before the attempt,
            // and any open admission-number dialog is dismissed.
            if(activityLog.snappay_type==1)
                setOpenSnapPay()
            else
            binding.btnPay.setBackgroundResource(R.drawable.blue_btn_selector)
            checkForLastPayment(1)

            if (editNameDialogFragment != null)
                editNameDialogFragment!!.dismissAllowingStateLoss()

        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // When the SnapPay component is enabled, type 11 hands off to it and returns early,
            // skipping the transaction-charge request below.
            if (activityLog.activity_type == 11 && activityLog.snappay_component_status==1) {
                launchSnapPayComponent(addmissionNo)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                return
            }
            if (activityLog.activity_type == 11)
                mDetailsPresenter.getTransactionCharge(activityLog.amount, binding.btnPay)
            else
                launchActivityForResult(Intent(mActivity, SchoolFee::class.java).putExtra("activityLog", activityLog), 301)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else if (requestCode == 1945 && resultCode == Activity.RESULT_OK && data != null) {
            // The flag must be set before onBackPressed() so the edited log is sent back to the
            // caller.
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
                    // Every attached file is recorded with source type "aws", whatever it was
                    // before.
                    logMedia.source_type = "aws"
                    activityLog.logMedia.add(logMedia)
                }
            }
            onBackPressed()
        } else if (requestCode == 1119 && resultCode == Activity.RESULT_OK && data != null) {
            takeDataChangeAction = true
            activityLog!!.title = data.getStringExtra("title")
            activityLog!!.description = data.getStringExtra("description")
            activityLog!!.due_date = data.getStringExtra("Duedate")
            if (data.hasExtra("files")) {
                var logMedias = data.getParcelableArrayListExtra<MediaFileInfo?>("files")!!
                // A fresh list replaces the old media, so it ends up holding only the returned
                // files.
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
            // The preview returns an updated log. Comments are cleared and reloaded so the list
            // matches it.
            activityLog = data.getParcelableExtra("activity_log")!!
            clap()
            commentDataList().clear()
            getUnsentComment()
        } else if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            addMedia(data)
        } else if (requestCode == 1117 && resultCode == Activity.RESULT_OK) {
            // Marks the item signed and hides the pay area even when no data comes back. Media and
            // dates are updated only when data is present.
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

                    // The thumbnail is the uploaded file's own bucket URL.
                    logMedia.thumb = mddiaFileInfo!!.s3_bucket_url
                    logMedia.file_name = mddiaFileInfo.name
                    logMedia.extension = mddiaFileInfo.extension
                    logMedia.media_type = mddiaFileInfo.media_type

                    activityLog.assignmentMedia.add(logMedia)
                }
                // Uses a 12-hour clock with an AM/PM marker. English month names are used whatever
                // the device locale.
                val format = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH)
                activityLog.paid_date = format.format(System.currentTimeMillis())
                activityLog.issue_date =  data.getStringExtra("description")

                setAssignmentMedia()
            }
        }

    }


}
