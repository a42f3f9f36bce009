package com.zalriren.snaphomework.user_activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.create_activtiy.EditCUPostActivity
import com.zalriren.snaphomework.databinding.ActivityDetailsScreenBinding
import com.zalriren.snaphomework.databinding.BottomLikeBookmarkBinding
import com.zalriren.snaphomework.databinding.ClosedViewBinding
import com.zalriren.snaphomework.databinding.DetailReuploadBinding
import com.zalriren.snaphomework.databinding.DetailTagViewBinding
import com.zalriren.snaphomework.databinding.DetailUsersViewBinding
import com.zalriren.snaphomework.databinding.FeecardViewBinding
import com.zalriren.snaphomework.databinding.MixMediaStubBinding
import com.zalriren.snaphomework.databinding.PaidStatusBinding
import com.zalriren.snaphomework.databinding.PaymentDetailsBinding
import com.zalriren.snaphomework.databinding.ReportmediaTextviewBinding
import com.zalriren.snaphomework.databinding.SignMediaViewBinding
import com.zalriren.snaphomework.databinding.SubmittedAssignmentBinding
import com.zalriren.snaphomework.databinding.TopMediaViewBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.setting.ChooseAccount
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenPresenter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.SignedParentInfo
import java.util.ArrayList

class ActivityDetailsScreen : BaseActivity(), DetailsScreenView {

    private lateinit var activityLog: ActivityLog
    private lateinit var binding: ActivityDetailsScreenBinding
    private lateinit var likeStubBinding: BottomLikeBookmarkBinding
    private lateinit var feeCardBinding: FeecardViewBinding
    private lateinit var tagStubBinding: DetailTagViewBinding
    private lateinit var assignmentStubBinding: SubmittedAssignmentBinding
    private lateinit var bindingClosedViewBinding: ClosedViewBinding
    private lateinit var bindingPaymentDetails: PaymentDetailsBinding
    private lateinit var bindingTopMedia: TopMediaViewBinding
    private lateinit var bindingMixMedia: MixMediaStubBinding
    private lateinit var bindingIvPaidStub: PaidStatusBinding
    private lateinit var userBinding: DetailUsersViewBinding
    private lateinit var reUploadBinding: DetailReuploadBinding
    private lateinit var reportMediaBinding: ReportmediaTextviewBinding
    private lateinit var bindingSignMedia: SignMediaViewBinding
    private val mDetailsPresenter = DetailsScreenPresenter(this)
    private var signedOrPaidUsers: ArrayList<SignedParentInfo>? = null
    private var unsignedOrUnpaidUsers: ArrayList<SignedParentInfo>? = null

    private fun openChooseAccount(screen: ActivityDetailsScreen, di: DialogInterface, i: Int) {
    // The dialog and index arguments are not used. The transition is set right after startActivity
    // so it applies to this launch.
    screen.startActivity(Intent(screen.mActivity, ChooseAccount::class.java))
    screen.overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
    /** Asks for confirmation, then deletes the activity */
    private fun deleteWorldLibraryActivity(view: View) {
    AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
    .setTitle(R.string.delete_activity_alert_title)
    .setMessage(R.string.delete_activity_alert_msg)
    .setPositiveButton("Delete") { dialog, which ->
    ApiRequest.deleteNotesActivity(
    this,
    activityLog.id
    ) { isSuccess, msg ->
    if (isSuccess) {
    // On success msg must be non-null, or the !! throws.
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
    val intent = Intent()
    // Requires the launching intent to carry extras, or the !! throws. A missing "position" reads
    // as 0.
    intent.putExtra("position", screen.intent.extras!!.getInt("position"))
    intent.putExtra("activity_log", screen.activityLog)
    intent.putExtra(
    "collapse_item_position",
    screen.intent.getIntExtra("collapse_item_position", -1)
    )
    // The result returns the position and the deleted log so the caller can update its list.
    screen.setResult(RESULT_OK, intent)
    screen.finish()
    // Called after finish() so the exit uses these animations instead of the default.
    screen.overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun docNotSigned(): Boolean {
    if (activityLog.logMedia != null) {
    // Returns true if any log_type 8 media has is_signed 0. A null logMedia counts as nothing to
    // sign.
    for (activityMedia in activityLog.logMedia) if (activityMedia.log_type == 8 && activityMedia.is_signed == 0
    ) return true
    }
    return false
    }

    private fun editCUPost(view: View) {
    // Clicks are blocked for 150 ms so a quick double tap cannot open the edit screen twice.
    view.isClickable = false
    view.postDelayed({ view.isClickable = true }, 150)
    val intent = Intent(this, EditCUPostActivity::class.java)
    intent.putExtra("activity", activityLog)
    launchActivityForResult(intent, REQUEST_CODE_EDITCUPOST)
    overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /** Arrange the snappay amount data */
    private fun getDataonAmountOptions(): ArrayList<String> {
    val tempOptionsList = ArrayList<String>()
    val strArray =
    activityLog.snappay_amount.split(",".toRegex()).dropLastWhile { it.isEmpty() }
    .toTypedArray()
    tempOptionsList.addAll(listOf(*strArray))
    return tempOptionsList
    }

    private fun getSignedOrPaidUsers() {
    // Only roles 3, 16, 9 and 2 load the signed or paid user lists. Any other role returns before
    // the stub is inflated, so userBinding stays unassigned.
    if (userInfo.roleID != 3
    && userInfo.roleID != 16
    && userInfo.roleID != 9
    && userInfo.roleID != 2
    ) {
    return
    }
    // The stub is inflated before the presenter call so that userBinding is assigned before any
    // user list is shown. The two lists start empty on every call.
    binding.usersStub.inflate()
    signedOrPaidUsers = ArrayList()
    unsignedOrUnpaidUsers = ArrayList()
    mDetailsPresenter.getUsersList()
    }

    private fun getUnsentComment() {
    mDetailsPresenter.getCommentData()
    }

    private fun hideDeleteButton() {
    // The owner always keeps the delete buttons. A non-owner with role 9 loses them only on
    // activity type 4, a non-owner with role 2 keeps them, and every other non-owner loses them.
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

    fun init(binding: ActivityDetailsScreenBinding) {
    this.binding = binding
    // Each inflate listener must be set before its stub is inflated, since the lateinit binding
    // for that stub is assigned only inside the listener.
    binding.topMedia.setOnInflateListener { stub, inflated ->
    bindingTopMedia = TopMediaViewBinding.bind(inflated)
    }
    binding.userMedia.setOnInflateListener { stub, inflated ->
    bindingMixMedia = MixMediaStubBinding.bind(inflated)
    }
    binding.viewStubIvPaid.setOnInflateListener { stub, inflated ->
    bindingIvPaidStub =
    PaidStatusBinding.bind(inflated)
    }
    binding.usersStub.setOnInflateListener { stub, inflated ->
    userBinding = DetailUsersViewBinding.bind(inflated)
    }
    binding.reuploadStub.setOnInflateListener { stub, inflated ->
    reUploadBinding = DetailReuploadBinding.bind(inflated)
    }
    binding.signMediaStub.setOnInflateListener { stub, inflated ->
    bindingSignMedia = SignMediaViewBinding.bind(inflated)
    }
    binding.reportMedia.setOnInflateListener { stub, inflated ->
    reportMediaBinding = ReportmediaTextviewBinding.bind(inflated)
    }
    binding.stubFee.setOnInflateListener { stub, inflated ->
    feeCardBinding = FeecardViewBinding.bind(inflated)
    }
    binding.likeViewStub.setOnInflateListener { stub, inflated ->
    likeStubBinding = BottomLikeBookmarkBinding.bind(inflated)
    }
    binding.tagStub.setOnInflateListener { stub, inflated ->
    tagStubBinding = DetailTagViewBinding.bind(inflated)
    }
    binding.assignSubmit.setOnInflateListener { stub, inflated ->
    assignmentStubBinding = SubmittedAssignmentBinding.bind(inflated)
    }
    binding.closeChallgnge.setOnInflateListener { stub, inflated ->
    bindingClosedViewBinding = ClosedViewBinding.bind(inflated)
    }
    binding.paymentDetails.setOnInflateListener { stub, inflated ->
    bindingPaymentDetails =
    PaymentDetailsBinding.bind(inflated)
    }
    binding.ivBack.setOnClickListener {
    onBackPressed()
    }
    binding.ivClap.setOnClickListener {
    // Own posts can only be clapped for activity type 14
    if (activityLog.activity_type == 14 || activityLog.user_id != userInfo.userID) {
    ApiRequest.updateLikeBookmark(this, binding.ivClap, activityLog, userInfo, false, false,
    studentParenId(),
    studentParentName())
    }
    }
    binding.ivSave.setOnClickListener {
    ApiRequest.updateLikeBookmark(this, binding.ivSave, activityLog, userInfo, false,
    true, studentParenId(), studentParentName())
    }
    likeStubBinding.ivBookmark.setOnClickListener {
    ApiRequest.updateLikeBookmark(this, likeStubBinding.ivBookmark, activityLog, userInfo,
    false, true, studentParenId(), studentParentName())
    }
    binding.ivTrash.setOnClickListener { view ->
    askforReason(
    view,
    getString(R.string.choose_for_delete_reason)
    )
    }
    likeStubBinding.ivDelete.setOnClickListener { view ->
    askforReason(
    view,
    getString(R.string.choose_for_delete_reason)
    )
    }
    binding.topShareLoader.setOnClickListener { view ->
    shareActivity(
    view,
    binding.topShareLoader
    )
    }
    likeStubBinding.bottomShareLoader.setOnClickListener { view ->
    shareActivity(view, likeStubBinding.bottomShareLoader)
    }
    binding.ivReportMedia.setOnClickListener {
    editCUPost(it)
    }
    likeStubBinding.ivShare.setOnClickListener {
    editCUPost(it)
    }
    binding.tvLike.setOnClickListener {
    // Roles 2 and 9, and activity types 13 and 4, never open the clap profile from here.
    if (userInfo.roleID == 2 || userInfo.roleID == 9) return@setOnClickListener
    if (activityLog.activity_type != 13
    && activityLog.activity_type != 4
    ) {
    MyClapProfileActivity.clapProfileActivity(
    this, it, activityLog.user_id,
    activityLog.activity_type == 4,
    false
    )
    }
    }
    binding.tvLikeCount.setOnClickListener {
    if (userInfo.roleID == 2 || userInfo.roleID == 9) return@setOnClickListener
    if (activityLog.activity_type != 13
    && activityLog.activity_type != 4
    ) {
    MyClapProfileActivity.clapProfileActivity(
    this, it, activityLog.user_id,
    activityLog.activity_type == 4,
    false
    )
    }
    }
    // Posted so the scroll reset runs after layout, once content height is known.
    binding.mScrollView.post { binding.mScrollView.scrollTo(0, 0) }
    }

    companion object {
    /**
     * Matches the edit screen's result to this request.
     */
    private const val REQUEST_CODE_EDITCUPOST = 1119
    }
}
