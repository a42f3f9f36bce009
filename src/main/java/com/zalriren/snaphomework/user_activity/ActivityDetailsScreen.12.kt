package com.zalriren.snaphomework.user_activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.BottomLikeBookmarkBinding
import com.zalriren.snaphomework.databinding.DetailReuploadBinding
import com.zalriren.snaphomework.databinding.ReportmediaTextviewBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SignedParentInfo

// Shows the details of the activity log passed in the intent, with the sections that fit its activity type.
class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var likeStubBinding: BottomLikeBookmarkBinding
    private lateinit var reUploadBinding: DetailReuploadBinding
    private lateinit var reportMediaBinding: ReportmediaTextviewBinding
    private lateinit var activityLog: ActivityLog
    private lateinit var signedOrPaidUsers: ArrayList<SignedParentInfo>
    private lateinit var unsignedOrUnpaidUsers: ArrayList<SignedParentInfo>
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Every setup step runs inside this try, so one exception skips all the steps after it,
        // including hideDeleteButton(), and only prints the stack trace.
        try {


            // The !! throws when the "activity_log" extra is missing. The catch below then leaves
            // the screen with only its inflated layout.
            activityLog = intent.getParcelableExtra("activity_log")!!
            init()
            setDetails()
            setUserDetails()
            clap()
            bookmark()
            setTags()

            // For roles 4 and 5, an empty parent/student name or an id of 0 opens the name dialog
            // before the type-specific setup runs.
            if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                if (TextUtils.isEmpty(studentParentName()) || studentParenId() == 0)
                    openDialogforParentStudentName("")
            }

            // Type 14 only calls setSnapnotes(). It skips everything below, including
            // checkForLastPayment() and the is_registered handling.
            if (activityLog.activity_type == 14) {
                setSnapnotes()
            } else {
                binding.ivComment.visibility = View.GONE
                binding.tvComment.visibility = View.GONE

                binding.ivSave.setImageResource(R.drawable.ic_bookmark_inactive_footer)


                // The same tinted drawable is used for both the top and the bottom share icons.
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

                if (activityLog.activity_type == 13) {
                    // A ViewStub can be inflated only once; a second inflate() throws
                    // IllegalStateException.
                    binding.feeStub.inflate()
                    binding.btnPay.setText(R.string.proceed)
                    binding.tvHeader.setText(R.string.school_fees)
                    binding.ivClap.visibility = View.GONE
                    binding.tvClap.visibility = View.GONE
                    addFirebaseEvent("UserActivitySnapFeeDetail")
                    // This is the inverse of the check above, so the pay button appears only once
                    // a name and a non-zero id exist.
                    if (!TextUtils.isEmpty(studentParentName()) && studentParenId() != 0) {
                        showPayButton()
                    }
                } else if (activityLog.activity_type == 8) {
                    // Titles of 5 characters or fewer fall back to the default snapsign string.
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
                    // With null or empty logMedia, neither the re-upload nor the report-media UI
                    // is shown.
                    if (activityLog.logMedia != null && activityLog.logMedia.size > 0) {
                        binding.reportMediaStub.inflate()
                        // The type-1 test only matters for role 9. Types 4, 8, 11, 13 and 14 never
                        // reach this branch.
                        if (userInfo.roleID == 16 || (userInfo.roleID == 3 && !intent.getBooleanExtra(
                                "is_educator_activity",
                                false
                            )) || (userInfo.roleID == 9 && activityLog.activity_type == 1)
                        ) {
                            binding.reUploadStub.inflate()
                            reUploadBinding.imageIgnore.visibility = View.VISIBLE
                            // An already reported log is marked as broken media on the server,
                            // with an empty second argument.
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
                                // A log that is already reported ignores taps, so it cannot be
                                // reported twice.
                                if (activityLog.is_reported != 1) {
                                    openReportMediaDialog()
                                }
                            }
                        }
                    }
                }


                // This runs for every type except 14.
                checkForLastPayment(0)

                // Registered logs hide both the top and the bottom share buttons.
                if (activityLog.is_registered == 1) {
                    binding.flShare.visibility = View.GONE

                    likeStubBinding.bottomFlShare.visibility = View.GONE
                    if ((userInfo.roleID != 16 && intent.getBooleanExtra(
                            "is_educator_activity",
                            false
                        )) || userInfo.roleID == 4 || userInfo.roleID == 5
                    ) {
                        // A signed log hides the pay area and shows the assignment media instead.
                        if (activityLog.is_signed == 1) {
                            binding.flPay.visibility = View.GONE
                            binding.bottomShadow.visibility = View.GONE

                            setAssignmentMedia()

                        } else {
                            // After the due date, flPay keeps its layout visibility and the submit
                            // setup is skipped.
                            if (isBeforeDuedate()) {
                                binding.flPay.visibility = View.VISIBLE
                                binding.bottomShadow.visibility = View.VISIBLE
                                // A non-empty transaction_id is shown as the re-submission reason.
                                // tvGrade is then constrained below tvReject so the two do not
                                // overlap.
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
                                // The pay button is restyled as a full-width submit button with a
                                // 25-dimen margin on each side.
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
                        // The lists are created here before the request, and only in this branch.
                        // Elsewhere they stay uninitialized lateinit properties.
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
                                            SignedScreen::class.java
                                        ).apply {
                                            // The list references are read at click time, so they
                                            // carry whatever has been loaded by then.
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
                        // ivDelete's visibility is read here, before hideDeleteButton() runs at
                        // the end of onCreate.
                        if (likeStubBinding.ivDelete.visibility != View.VISIBLE)
                            (likeStubBinding.ivDownloadReport.layoutParams as LinearLayout.LayoutParams).marginStart =
                                0
                        // The download tooltip appears only while the user's hint flag is set.
                        if (userInfo.isDownloadAssignmentHint) {
                            ShowDialog.showToolTip(
                                likeStubBinding.ivDownloadReport,
                                R.string.dwn_assignment_report,
                                true,
                                Gravity.TOP
                            )
                        }
                        likeStubBinding.ivDownloadReport.setOnClickListener {
                            mDetailsPresenter.generateReport(true)
                        }
                    }
                }


            }
            // This runs for every activity type, including 14, but only if no earlier step threw.
            hideDeleteButton()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

}
