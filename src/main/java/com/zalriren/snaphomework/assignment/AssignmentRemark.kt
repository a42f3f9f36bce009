/*
 * Drives the screen where a grader views a signed or submitted assignment and then submits,
 * re-evaluates or rejects marks, a text remark, a voice memo and annotated media. The student info
 * arrives as an intent extra and fills the form; an existing remark opens the form read-only until
 * re-evaluation is chosen. Submitting runs a chain: upload a local recording first, then upload
 * locally annotated media, then call the remark API, with the view model's LiveData observers
 * moving each step on. On success the updated info is posted to
 * SignedOrPaidUsersFragment.mRemarksUpdates and the screen closes. Local recording and media files
 * are deleted on back press and on final destroy.
 */
package com.zalriren.snaphomework.assignment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.TransitionManager
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.assignment.model.ASGradeRemark
import com.zalriren.snaphomework.databinding.ActivityAssignmentRemarkBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioManager
import com.zalriren.snaphomework.player.AudioRecorderBS
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.user_activity.SignedOrPaidUsersFragment
import com.zalriren.snaphomework.user_activity.dialog.DeleteReasonDialog
import com.zalriren.snaphomework.clapnew.OnStartChallenge
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.SuspendKeyPad
import com.zalriren.snaphomework.utils.UIUtil
import java.io.File

class AssignmentRemark : BaseActivity() {
    private lateinit var binding: ActivityAssignmentRemarkBinding
    /**
     * Read once in onCreate from the "signed_user_key" extra; a null value leaves the form empty,
     * and submitRemark then does nothing.
     */
    private var info: SignedParentInfo? = null
    /**
     * Kept so onPause can dismiss the recorder sheet if it is still showing.
     */
    private var recordDialog: AudioRecorderBS? = null

    private var asSubmittedMediaAdapter: ASSubmittedMediaAdapter? = null
    /**
     * Holds audioFilePath and runs the uploads; lazily created so it comes from the
     * activity-scoped provider.
     */
    private val asRemarkViewModel by lazy {
        ViewModelProvider(this).get(ASRemarkViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAssignmentRemarkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // gui() runs before info is read, so the record button and click handlers exist before
        // setUserDetails hides or shows views for an existing remark.
        gui()
        info = intent.getParcelableExtra("signed_user_key")
        info?.run {
            setUserDetails(this)
            setMediaAdapter(this)
            if (!TextUtils.isEmpty(this.issue_date)) {
                binding.tvAnswerSheetHint.visibility = View.VISIBLE
                binding.tvAnswerSheet.visibility = View.VISIBLE
                binding.tvAnswerSheet.text = this.issue_date
            }

        }
        // Observers are registered after setup; the uploads they react to only start from
        // submitRemark.
        setListeners()
    }

    private fun setListeners() {
        // Second step of the submit chain: after the audio upload succeeds, media are uploaded
        // only if any were annotated locally, otherwise the remark API is called straight away. A
        // failure restores the submit button and shows an error.
        asRemarkViewModel._audioSatus.observe(this, { status ->

            if (status.isSuccess) {
                if (isMediaEvaluted())
                    asRemarkViewModel.uploadMedias(info!!.logMedia)
                else callSubmitApi()
            } else {
                enableButton()
                ShowDialog(mActivity).disPlayDialog(R.string.uploading_failed, false, false)
            }
        })

        // Last upload step: media upload success leads to the remark API; failure restores the
        // button like the audio branch.
        asRemarkViewModel._mediaStatus.observe(this, { status ->

            if (status.isSuccess)
                callSubmitApi()
            else {
                enableButton()
                ShowDialog(mActivity).disPlayDialog(R.string.uploading_failed, false, false)

            }
        })
    }

    /**
     * Media are shown in a two-column grid with spacing of R.dimen.size_5; without logMedia the
     * list stays without an adapter.
     */
    private fun setMediaAdapter(info: SignedParentInfo) {
        if (info.logMedia != null) {
            binding.mAssignmentMedia.layoutManager = GridLayoutManager(this, 2)
            val padding = resources.getDimensionPixelSize(R.dimen.size_5)
            binding.mAssignmentMedia.addItemDecoration(SpacesItemDecoration(padding))
            asSubmittedMediaAdapter = ASSubmittedMediaAdapter(info.logMedia, this)
            binding.mAssignmentMedia.adapter = asSubmittedMediaAdapter
        }
    }

    private fun setUserDetails(info: SignedParentInfo) {
        binding.tvDate.text = info.signed_date
        ImageUtils.loadAvatar(binding.ivAvatar, info.avatar)

        // For role_id 4 the name field goes to tvParent and student_name to tvStudent; any other
        // role swaps the two.
        if (info.role_id == 4) {
            binding.tvParent.text = info.name
            binding.tvStudent.text = info.student_name
        } else {
            binding.tvParent.text = info.student_name
            binding.tvStudent.text = info.name
        }

        // Only users with roleID 3 keep the reject action.
        if (userInfo.roleID != 3)
            binding.tvReject.visibility = View.GONE

        // Only the first remark entry is shown. If one exists, the form becomes read-only: submit,
        // reject, recording and pen evaluation are hidden until reEvaluate() unlocks them.
        if (info.assignmentRemarks.isNotEmpty()) {
            binding.marks.setText(info.assignmentRemarks[0].grade_marks)
            binding.remark.setText(info.assignmentRemarks[0].remarks)
            info.assignmentRemarks[0].audio_url?.run {
                if (!isNullOrEmpty()) {
                    // An existing server audio URL is stored as the current path; because it
                    // contains "http", submitRemark will not upload it again.
                    asRemarkViewModel.audioFilePath = this
                    binding.cvAudio.mainLay.visibility = View.VISIBLE
                    AudioManager.initialize(
                        binding.cvAudio.sbProgress,
                        binding.cvAudio.tvTime,
                        binding.cvAudio.tvLoading,
                        binding.cvAudio.ivPlay,
                        this
                    )
                }
            }

            binding.tvSubmit.visibility = View.GONE
            binding.tvReject.visibility = View.GONE
            binding.ivRecordAudio.visibility = View.GONE
            binding.tapOn.visibility = View.GONE
            binding.reEvaluate.visibility = View.VISIBLE
            binding.reView.visibility = View.VISIBLE
            binding.marks.isFocusableInTouchMode = false
            binding.marks.isFocusable = false
            binding.remark.isFocusableInTouchMode = false
            binding.remark.isFocusable = false

            binding.reEvaluate.setOnClickListener {
                UIUtil.clickAlpha(it)
                reEvaluate()
            }
        } else {
            // With no remark yet, the help tour shows only for users who may use the premium tools
            // (assignmentFlag 2 or roleID 16) and still have the hint flag set.
            if (userInfo.assignmentFlag == 2 || userInfo.roleID == 16) {
                if (userInfo.isRemarkHelpText) {
                    showHelpHint()
                }
            }
        }
    }

    private fun showHelpHint() {

        // continueOnCancel lets the tour go on to the pen target if the voice memo target is
        // dismissed.
        val tapTargetSequence = TapTargetSequence(this)
            .continueOnCancel(true)
            .targets(
                tapTargetView(binding.ivRecordAudio, "VOICE MEMO", "Send your voice recording as remarks"),
                tapTargetView(binding.tapOn, "PEN EVALUATION", "Now you can evaluate assignments submitted by students"),
            )
            .listener(object : TapTargetSequence.Listener {
                // The hint flag is cleared only when the whole sequence finishes, so a sequence
                // that never reaches the end can show again next time.
                override fun onSequenceFinish() {
                    userInfo.disableRemarkHelpHint()
                }

                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

                override fun onSequenceCanceled(lastTarget: TapTarget) {}

            })

        tapTargetSequence.start()
    }

    /**
     * Reached only from the existing-remark branch, so assignmentRemarks has at least one entry
     * when get(0) runs below.
     */
    private fun reEvaluate() {
        binding.reEvaluate.visibility = View.GONE
        binding.reView.visibility = View.GONE
        binding.tvSubmit.visibility = View.VISIBLE
        binding.tapOn.visibility = View.VISIBLE
        TransitionManager.beginDelayedTransition(binding.mConstraintLay)
        binding.marks.isFocusableInTouchMode = true
        binding.marks.isFocusable = true
        binding.remark.isFocusableInTouchMode = true
        binding.remark.isFocusable = true

        // With an existing audio URL the delete button is offered instead of recording; the user
        // must delete before recording again.
        binding.ivRecordAudio.visibility = if (info?.assignmentRemarks?.get(0)?.audio_url.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.ivDelAudio.visibility = if (info?.assignmentRemarks?.get(0)?.audio_url.isNullOrEmpty()) View.GONE else View.VISIBLE
        TransitionManager.beginDelayedTransition(binding.mConstraintLay)

    }


    private fun gui() {
        binding.header.headertext.setText(R.string.assignment)
        binding.marksLay.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.remarkLay.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.tvParent.setTypeface(CustomTypeFace.SourceSansPro_Regular, Typeface.ITALIC)
        binding.tvSubmit.setOnClickListener { submitRemark() }
        binding.tvReject.setOnClickListener { enterReason() }
        binding.header.leftIcon.setOnClickListener { onBackPressed() }

        binding.ivRecordAudio.visibility = View.VISIBLE
        binding.ivRecordAudio.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Recording is a premium feature, gated by the same flag and role check as the help
            // tour.
            if (userInfo.assignmentFlag != 2 && userInfo.roleID != 16) {
                showPremiumFeatureAlert()
                return@setOnClickListener
            }
            // checkAudioPermissions returns true when recording may start at once; otherwise the
            // lambda gets the permission result and records only if it is true.
            if (checkAudioPermissions({
                    if (it) recordAudio();
                })) recordAudio()
        }
        binding.ivDelAudio.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Clearing the path to "" makes submitRemark skip the audio upload and send no audio.
            FileUtils.deleteFile(File(asRemarkViewModel.audioFilePath))
            asRemarkViewModel.audioFilePath = ""
            binding.ivRecordAudio.visibility = View.VISIBLE
            binding.cvAudio.mainLay.visibility = View.GONE
            binding.ivDelAudio.visibility = View.GONE
            TransitionManager.beginDelayedTransition(binding.mConstraintLay)
        }

    }

    private fun enterReason() {
        // The dialog's reason is passed to reject(); without a network an error dialog is shown
        // instead.
        val dialog: DeleteReasonDialog = DeleteReasonDialog.newInstance(arrayOf("Wrong assignment submitted", "Other"))
        dialog.show(supportFragmentManager, "fragment_mark_as_reject")
        dialog.setOnClickListener(OnStartChallenge { btnName, reason ->
            if (Connectivity.isNetworkAvailable(this)) {
                reject(reason!!)
            } else ShowDialog(this).disPlayDialog(R.string.internet, false, false)
        })
    }

    private fun reject(reason: String) {
        // Needs both the "activity_log" extra and info; if either is missing the reject quietly
        // does nothing.
        val log = intent.getParcelableExtra<ActivityLog>("activity_log") ?: return
        val info = info ?: return


        SuspendKeyPad.suspendKeyPad(this)

        // Events are disabled for the length of the request and turned back on in the callback,
        // whatever the result.
        disableEvents()
        binding.tvReject.setText(R.string.rejecting)
        ApiRequest.rejectAssignment(
            userInfo.userID,
            this,
            log.id,
            info.student_id,
            info.student_name,
            reason,
            ApiRequest.RejectCallBack { isSuccess: Boolean, message: String? ->
                enableEvents()
                val dialog = ShowDialog(mActivity).disPlayDialog(message, isSuccess, false)
                dialog.setOnDismissListener {
                    // On success the local info gets one remark entry holding the reason and
                    // "Rejected" as its marks, so the list screen can show it through
                    // mRemarksUpdates before this screen closes.
                    if (isSuccess) {
                        this.info?.run {
                            assignmentRemarks = ArrayList()
                            assignmentRemarks.add(ASGradeRemark(reason, "Rejected", ""))
                            SignedOrPaidUsersFragment.mRemarksUpdates.postValue(this)
                        }

                        binding.marks.setText("")
                        binding.remark.setText("")
                        binding.tvSubmit.visibility = View.GONE
                        binding.tvReject.visibility = View.GONE
                        onBackPressed()
                    } else binding.tvReject.setText(R.string.reject)
                }
            })
    }

    private fun recordAudio() {

        // Each new recording replaces the last one: the previous local file is deleted before the
        // new filename becomes the current path and the player is set up for it.
        recordDialog = AudioRecorderBS(this) { filename ->
            FileUtils.deleteFile(File(asRemarkViewModel.audioFilePath))
            asRemarkViewModel.audioFilePath = filename
            binding.cvAudio.mainLay.visibility = View.VISIBLE
            binding.ivRecordAudio.visibility = View.GONE
            binding.ivDelAudio.visibility = View.VISIBLE
            TransitionManager.beginDelayedTransition(binding.mConstraintLay)
            AudioManager.initialize(
                binding.cvAudio.sbProgress,
                binding.cvAudio.tvTime,
                binding.cvAudio.tvLoading,
                binding.cvAudio.ivPlay,
                asRemarkViewModel.audioFilePath
            )
        }
        recordDialog?.show()

    }


    /**
     * Undoes submitRemark's busy state: hides the loader, turns events back on and restores the
     * button label.
     */
    private fun enableButton() {
        binding.mSubmitLoader.visibility = View.GONE
        enableEvents()
        binding.tvSubmit.setText(R.string.btn_submit)
    }


    private fun callSubmitApi() {
        // Without the "activity_log" extra the submit cannot be sent, so the busy state is undone
        // and nothing is sent.
        val log = intent.getParcelableExtra<ActivityLog>("activity_log") ?: run {
            enableButton()
            return
        }
        // Sends trimmed marks and remark text with the view model's current audio path and the
        // media list, which by now may hold items that were uploaded earlier in the chain.
        ApiRequest.remarkAssignment(
            this,
            log.id,
            info!!.student_id,
            info?.student_name,
            binding.marks.text.toString().trim(),
            binding.remark.text.toString().trim(),
            asRemarkViewModel.audioFilePath,
            info?.logMedia
        ) { isSuccess, statusMessage ->

            enableEvents()
            ShowDialog(mActivity).disPlayDialog(statusMessage, isSuccess, false).setOnDismissListener {
                // The result is handled only after the status dialog is dismissed. Success
                // rebuilds the remark locally as remark, marks and audio path, posts it to the
                // list screen and closes this screen; failure restores the submit button.
                if (isSuccess) {
                    info?.run {
                        assignmentRemarks = ArrayList()
                        assignmentRemarks.add(
                            ASGradeRemark(
                                binding.remark.text.toString().trim(),
                                binding.marks.text.toString(),
                                asRemarkViewModel.audioFilePath
                            )
                        )

                        SignedOrPaidUsersFragment.mRemarksUpdates.postValue(this)

                    }

                    binding.marks.setText("")
                    binding.remark.setText("")
                    binding.tvSubmit.visibility = View.VISIBLE
                    onBackPressed()
                } else enableButton()
            }
        }

    }

    /**
     * Starts the submit chain and shows the busy state.
     */
    private fun submitRemark() {
        if (info == null)
            return
        binding.tvSubmit.setText(R.string.submitting)
        binding.mSubmitLoader.visibility = View.VISIBLE
        SuspendKeyPad.suspendKeyPad(this)
        disableEvents()
        if (asRemarkViewModel.audioFilePath.length > 3 && !asRemarkViewModel.audioFilePath.contains("http", true)) {
            asRemarkViewModel.uploadAudio()
        } else if (isMediaEvaluted()) {
            asRemarkViewModel.uploadMedias(info!!.logMedia)

        } else callSubmitApi()
    }


    // A media item counts as evaluated once a local file exists for it.
    private fun isMediaEvaluted(): Boolean {
        // Any single item with an existing local file is enough; an empty or null media list gives
        // false.
        var isEvaluted = false

        info?.logMedia?.forEach {
            if (File(it.media_name).exists())
                isEvaluted = true
        }

        return isEvaluted
    }

    /**
     * Deletes the local recording and any local media files; a path that is "" or a remote URL is
     * also passed to FileUtils.deleteFile.
     */
    private fun deleteFiles() {
        FileUtils.deleteFile(File(asRemarkViewModel.audioFilePath))
        info?.logMedia?.forEach {
            FileUtils.deleteFile(File(it.media_name))
        }

    }

    override fun onBackPressed() {
        // Files are removed before the activity finishes, including after a successful submit or
        // reject, since both end with onBackPressed().
        deleteFiles()
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }


    /**
     * Stops playback and closes the recorder when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        AudioManager.pause()
        recordDialog?.apply {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Files are kept across a configuration change so the recreated activity can still use
        // them; they are deleted only on a real destroy.
        if (!isChangingConfigurations) deleteFiles()
        AudioManager.release()
    }

    /**
     * Builds one styled tour target; radius defaults to 25 and both current callers use that
     * default.
     */
    private fun tapTargetView(
        view: View,
        title: String,
        description: String,
        radius: Int = 25
    ): TapTarget {

        return TapTarget.forView(
            view,
            title,
            description
        )

            .outerCircleColor(R.color.teacherheader)
            .outerCircleAlpha(0.9f)
            .targetRadius(radius)
            .titleTextSize(17)
            .titleTypeface(CustomTypeFace.SourceSansPro_Bold)
            .descriptionTextSize(15)
            .targetCircleColor(R.color.white)
            .descriptionTextAlpha(1.0f)
            .descriptionTypeface(CustomTypeFace.SourceSansPro_Regular)
            .dimColor(R.color.black)
            .drawShadow(true)
            .cancelable(true)
            .tintTarget(true)
            .transparentTarget(true)

    }

    /**
     * Public check for other code: true while the submit button is visible, which happens when no
     * remark exists yet or after reEvaluate.
     */
    fun canEditRemark(): Boolean {
        return binding.tvSubmit.isVisible
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)

        // Request code 3333 returns an edited media item together with its index. The index
        // defaults to -1 when missing, so the list is changed only for a valid position, and then
        // only that one grid cell is refreshed.
        if (requestCode == 3333 && resultCode == RESULT_OK) {
            if (info?.logMedia != null) {
                val log = data!!.getParcelableExtra<LogMedia>("media_contents")
                val postion = data.getIntExtra("position", -1)
                if (postion > -1) {
                    info?.logMedia?.set(postion, log)
                    asSubmittedMediaAdapter?.notifyItemChanged(postion)
                }
            }
        }
    }


}
