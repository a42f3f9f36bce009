/*
 * Runs the details screen for one activity log: it reads the log, the user and the screen's lists
 * through DetailsScreenView, sends requests with ApiRequest or NetworkRequest, and writes each
 * reply back into those lists, the log object, the cached user preferences or a dialog. Most calls
 * share one shape: show a loader and often disable the activity's events, send, then in the
 * callback hide the loader, re-enable events and branch on error_code, where 200 means success.
 * Comment paging shares state between getCommentData and the scroll listeners: totalPage and
 * isRefresh are set by the load and read before the next one, and syncDate sends the last loaded
 * comment's date. getFeeReciept fills feeMonths, which getTransactionCharge later passes to the
 * payment screen. uploadMedia uploads attachments one at a time, recursing on each success, and
 * hands over to the view's postCommentData after the last one.
 */
package com.zalriren.snaphomework.user_activity.impli

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.razorpay.Checkout
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment
import com.zalriren.snaphomework.assignment.model.ASGradeRemark
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.CommentSettingBottomSheetBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommentModel
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.models.SignImages
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.payment.AddShippingDetails
import com.zalriren.snaphomework.payment.SelectPayMentMode
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept
import com.zalriren.snaphomework.snapfee.model.Component
import com.zalriren.snaphomework.snapfee.model.FeeRecipt
import com.zalriren.snaphomework.user_activity.CommentMedia
import com.zalriren.snaphomework.user_activity.LCDetailsScreen
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SignedParentInfo
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping

import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.FormBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The presenter reaches the screen only through mDetailsScreenView, which supplies the activity,
 * the current ActivityLog, the comment and user lists and their adapters; the presenter itself
 * keeps only the paging flags, the settings sheet and the fee months, so one instance belongs to
 * one details screen.
 */
class DetailsScreenPresenter(val mDetailsScreenView: DetailsScreenView) {
    /**
     * Written by the NestedScrollView overload of setScrollListener; the scroll callback itself
     * works on the view it is handed, not on this field.
     */
    private var mScrollView: NestedScrollView? = null

    /**
     * Assigned together with sheetDialog in showSettingBottomSheet; updateBottomSheetView reads it
     * only while sheetDialog is non-null and showing, which cannot happen before that assignment.
     */
    lateinit var bindingBottomSheet: CommentSettingBottomSheetBinding

    /**
     * Null until the settings sheet is first opened; each call to showSettingBottomSheet replaces
     * it with a new dialog.
     */
    var sheetDialog: BottomSheetDialog? = null

    /**
     * For activity type 14 this is the number of comments in the last reply, forced to 0 when
     * fewer than 10 came back (7 gives 0, 10 stays 10); for other types it is the server's
     * no_of_pages. Paging continues only while it is above 1.
     */
    var totalPage: Int = 0

    /**
     * Guards against overlapping comment loads: getCommentData sets it before sending and clears
     * it in the callback, and both scroll listeners check it before asking for the next page.
     */
    var isRefresh: Boolean = false
    /**
     * Receives totalPage, not a comment count, after every getCommentData attempt, including the
     * offline path; postValue lets the update come from a callback thread.
     */
    val totalCommentCount = MutableLiveData<Int>()
    /**
     * Rebuilt by getFeeReciept on each successful reply and sent whole as the fee_months extra by
     * getTransactionCharge, so the receipt must be loaded before the pay flow for that extra to
     * carry data.
     */
    val feeMonths = java.util.ArrayList<FeeRecipt>()

    /**
     * The view is dimmed to 0.3 and passed, with this presenter, to DeleteActivityResponseListener, which
     * handles the reply.
     */
    fun deleteActivity(msg: String?, view: View, isSPam: Boolean = false) {
        view.alpha = 0.3f
        // Nothing in this method hides the loader or restores the alpha; the listener receives
        // both the view and this presenter for the reply.
        mDetailsScreenView.showLoader()
        // The request carries the message text, the current log and the isSPam flag, which
        // defaults to false.
        ApiRequest(mDetailsScreenView.baseActivity(), DeleteActivityResponseListener(view, this)).deleteActivity(
            mDetailsScreenView.baseActivity(), msg, mDetailsScreenView.activityLog(), isSPam
        )
    }

    // Sync date of the last loaded comment, or a zero date when no comment is loaded yet.
    private val syncDate: String
        /**
         * Evaluated on each read; getCommentData reads it while building the request, before the
         * new page is appended, so with 20 comments loaded it sends the sync_date of the comment
         * at index 19.
         */
        private get() = if (mDetailsScreenView.commentDataList().size > 0) {
            mDetailsScreenView.commentDataList()[mDetailsScreenView.commentDataList().size - 1].sync_date
        } else "0000-00-00 00:00:00"

    /**
     * Handles the broken-media reply for users whose roleID is neither 4 nor 5: on success
     * report_count is read as a string and every reason in reason_list is collected and passed to
     * the screen.
     */
    private fun parseSpamListResponse(msg: String) {

        try {
            val json = JSONObject(msg)
            if (json.getInt("error_code") == 200) {
                val result = json.getJSONObject("result")
                val reportCount = result.getString("report_count")

                val array = result.getJSONArray("reason_list")
                val reasonList = java.util.ArrayList<String>()
                // Reasons keep the server's order; an empty reason_list still reaches
                // setUiforTeacherBrokenMedia as an empty list.
                for (i in 0 until array.length()) {
                    reasonList.add(array.getString(i))
                }
                mDetailsScreenView.setUiforTeacherBrokenMedia(reportCount, reasonList)

            } else {
                // Any non-200 reply shows the server message and leaves the screen unchanged.
                ShowDialog(mDetailsScreenView.getDetailActivity())
                    .disPlayDialog(json.getString("message"), false, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing result, report_count or reason_list, or text that is not JSON, ends here
            // with the generic error dialog.
            ShowDialog(mDetailsScreenView.getDetailActivity()).disPlayDialog(R.string.error, false, false)
        }

    }

    /**
     * Handles the reply of a media report; every branch dereferences the detail activity's
     * reportMediaDialogFragment, so callers must only reach this while that dialog has been
     * created.
     */
    private fun parseSpamResponse(msg: String) {
        try {
            val json = JSONObject(msg)
            if (json.getInt("error_code") == 200) {
                // The report dialog closes first, and mediaReportedSuccessFully runs only when the
                // user dismisses the confirmation, so the screen changes after the message is
                // acknowledged.
                mDetailsScreenView.getDetailActivity().reportMediaDialogFragment!!.dismiss()
                val dialog = ShowDialog(mDetailsScreenView.getDetailActivity()).disPlayDialog(
                    json.getString("message"), true, false
                )

                dialog.setOnDismissListener {
                    mDetailsScreenView.mediaReportedSuccessFully()
                }

            } else {
                // Server errors are written into the open report dialog through setError, leaving
                // it up so the user can try again.
                mDetailsScreenView.getDetailActivity().reportMediaDialogFragment!!
                    .setError(json.getString("message"), true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Unparsable replies are shown in the same dialog with the generic error string.
            mDetailsScreenView.getDetailActivity().reportMediaDialogFragment!!
                .setError(mDetailsScreenView.getDetailActivity().getString(R.string.error), true)
        }
    }

    /**
     * Updates the cached student array for the first entry whose parent_student_name equals the
     * name shown on screen. enrollment_no is always written; the student name and the user name
     * only when updateUserDetail is true. With no match, the array is saved back unchanged, yet
     * studentPreferenceChanged is still set. A JSONException leaves both the array and the flag
     * untouched.
     */
    private fun saveDatatoArray(
        usersData: UserInfo,
        userNAME: String,
        updateUserDetail: Boolean,
        enrollNo: String,
        studName: String
    ) {

        try {
            // The stored user JSON must be an array of student objects; anything else raises the
            // JSONException handled below.
            val studentArray = JSONArray(usersData.getJSON())

            for (x in 0 until studentArray.length()) {
                val currentStudent = studentArray.getJSONObject(x)
                SnapLog.print(mDetailsScreenView.studentParentName())

                // The match compares the on-screen student name with each entry's
                // parent_student_name, and the first equal entry wins because of the break.
                if (mDetailsScreenView.studentParentName()
                        .equals(currentStudent.optString("parent_student_name"))
                ) {
                    currentStudent.put("enrollment_no", enrollNo)
                    if (updateUserDetail) {
                        currentStudent.put("parent_student_name", studName)
                        // The user name is set only inside the match, so with no matching student
                        // it stays as it was even when updateUserDetail is true.
                        usersData.setUserName(userNAME)
                    }
                    break
                }

            }
            // currentStudent is an element of studentArray, so the edits above reach storage only
            // through this write of the whole array.
            usersData.setJSON(studentArray.toString())
            if (updateUserDetail) {
                // The mapping is rebuilt under the new student name whenever updateUserDetail is
                // true, whether or not an entry matched.
                StudentParentMapping.clearWithNewInstance(usersData, studName)
            }
            // Flags the detail activity that the stored student data was rewritten in this pass.
            mDetailsScreenView.getDetailActivity().studentPreferenceChanged = true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a change of admission number and names, in one of two shapes chosen by the log's
     * activity_type and canSkipAdmission; the reply is routed by the same test, so both sides must
     * stay in step.
     */
    fun addEnrollment(
        canSkipAdmission: Int, updateUserDetails: Boolean,
        newUserName: String, newStudentName: String, newEnrollmentNo: String
    ) {
        mDetailsScreenView.showLoader()
        val builder = FormBody.Builder()

        val activityLog = mDetailsScreenView.activityLog()
        var type = activityLog.activity_type
        // && binds tighter than ||, so this reads (type 13 with canSkipAdmission 1) or (type 11
        // with canSkipAdmission 2); type 11 with canSkipAdmission 1 takes the else branch.
        if (type == 13 && canSkipAdmission == 1 || type == 11 && canSkipAdmission == 2) {
            // type now holds snappay_type; snappay_type is sent only for activity type 11 with
            // snappay_type 2, so a type 13 log never sends it.
            type = activityLog.snappay_type
            if (type == 2 && activityLog.activity_type == 11) {
                builder.add("data[snappay_type]", "" + type)
            }
            // This shape sends only the new enrollment number and student name; no old values go
            // with it.
            builder.add("data[enrollment_no]", newEnrollmentNo)
            builder.add("data[parent_student_name]", newStudentName)

        } else {
            // The old student name and stored user name go alongside the new ones in this shape.
            builder.add("data[old_parent_student_name]", mDetailsScreenView.studentParentName())
            builder.add("data[parent_student_name]", newStudentName)
            builder.add("data[old_user_name]", mDetailsScreenView.baseActivity().userInfo.userName)
            builder.add("data[user_name]", newUserName)
            // For canSkipAdmission 2 on a type 13 log, type 2 is sent and neither enrollment field
            // is added; otherwise the new number goes with the detail activity's current
            // addmissionNo as the old one.
            if (canSkipAdmission == 2 && activityLog.activity_type == 13)
                builder.add("data[type]", "2")
            else {
                builder.add("data[enrollment_no]", newEnrollmentNo)
                builder.add("data[old_enrollment_no]", mDetailsScreenView.getDetailActivity().addmissionNo)
            }
        }

        // These four fields are added in both shapes.
        builder.add("data[parent_student_id]", "" + mDetailsScreenView.studentParenId())
        builder.add("data[user_id]", "" + mDetailsScreenView.getDetailActivity().userInfo.userID)
        builder.add("data[school_id]", "" + activityLog.school_id)
        builder.add("data[activity_type]", "" + activityLog.activity_type)



        // Type 13 is excluded here and data[type] is added above only for type 13, so the body
        // never carries data[type] twice.
        if (updateUserDetails && activityLog.activity_type != 13)
            builder.add("data[type]", "2")

        // Common parameters are added last; after build the form body cannot change.
        NetworkRequest.addCommonParams(mDetailsScreenView.baseActivity(), builder, mDetailsScreenView.baseActivity().userInfo)
        val body = builder.build()
        // Events stay disabled until finishDialog re-enables them and hides the loader.
        mDetailsScreenView.baseActivity().disableEvents()
        NetworkRequest(mDetailsScreenView.baseActivity(), object : NetWorkCall {
            override fun onSucess(msg: String) {
                if (mDetailsScreenView == null) return
                try {
                    val json = JSONObject(msg)
                    if (json.getInt("error_code") == 200) {

                        // The reply is branched on the log's activity_type again, with the same
                        // condition used when the request was built.
                        val type = activityLog.activity_type
                        if (type == 13 && canSkipAdmission == 1 || type == 11 && canSkipAdmission == 2) {
                            val resultObj = json.getJSONObject("result")
                            // With no user_name in the result, the change is treated as done: the
                            // dialog closes and checkRole runs again.
                            if (!resultObj.has("user_name")) {
                                mDetailsScreenView.getDetailActivity().editNameDialogFragment?.dismissAllowingStateLoss()
                                mDetailsScreenView.getDetailActivity().checkRole()
                                return
                            }

                            // When the server returns user_name, name and mother_name, they are
                            // passed to the admission dialog through passCoorectDetails, either at
                            // once if the dialog is already added or once a newly created one is
                            // showing.
                            val username = resultObj.getString("user_name")
                            val studentParentName = resultObj.getString("name")
                            val motherName = resultObj.getString("mother_name")
                            if (mDetailsScreenView.getDetailActivity().editNameDialogFragment != null && mDetailsScreenView.getDetailActivity().editNameDialogFragment!!.isAdded) {

                                mDetailsScreenView.getDetailActivity().editNameDialogFragment?.passCoorectDetails(
                                    mDetailsScreenView.activityLog().is_service_status
                                    , username, studentParentName, motherName
                                )

                            } else {
                                // A new dialog is created from the current log, student and
                                // addmissionNo, and the returned details are passed in from its
                                // show listener, so they are delivered only once the dialog is on
                                // screen.
                                val manager = mDetailsScreenView.baseActivity().supportFragmentManager
                                mDetailsScreenView.getDetailActivity().editNameDialogFragment = AdmissionNoDialogFragment.newInstance(
                                    activityLog, mDetailsScreenView.studentParenId(),
                                    mDetailsScreenView.studentParentName(),
                                    canSkipAdmission,
                                    mDetailsScreenView.getDetailActivity().addmissionNo, "",
                                    false
                                )
                                mDetailsScreenView.getDetailActivity().editNameDialogFragment!!.setOnShowListener {
                                    mDetailsScreenView.getDetailActivity().editNameDialogFragment?.passCoorectDetails(
                                        mDetailsScreenView.activityLog().is_service_status
                                        , username, studentParentName, motherName
                                    )

                                }

                                mDetailsScreenView.getDetailActivity().editNameDialogFragment!!.show(
                                    manager,
                                    "fragment_admission_no"
                                )
                            }
                        } else {
                            // In the rename shape a success closes the dialog, saves the new
                            // values into the stored student array, then calls checkRole;
                            // dismissAllowingStateLoss lets this close even after the activity has
                            // saved its state.
                            mDetailsScreenView.getDetailActivity().editNameDialogFragment?.dismissAllowingStateLoss()
                            saveDatatoArray(
                                mDetailsScreenView.baseActivity().userInfo,
                                newUserName, updateUserDetails, newEnrollmentNo, newStudentName
                            )
                            mDetailsScreenView.getDetailActivity().checkRole()
                        }
                    } else if (json.getInt("error_code") == 128 ||
                        json.getInt("error_code") == 132
                    ) {
                        mDetailsScreenView.getDetailActivity()
                            .enrollmentDetail(json.getString("message"), true)
                    } else {
                        ShowDialog(mDetailsScreenView.baseActivity())
                            .disPlayDialog(json.getString("message"), false, false)
                    }
                } catch (e: Exception) {
                    // A parse failure is only logged; finishDialog still restores events and hides
                    // the loader.
                    e.printStackTrace()
                }
            }

            override fun onFailure() {

                if (mDetailsScreenView == null) return
                ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                    R.string.error,
                    false, false
                )
            }

            override fun finishDialog() {

                if (mDetailsScreenView == null) return
                mDetailsScreenView.baseActivity().enableEvents()
                mDetailsScreenView.hideLoader()
            }
        }).sendRequest(ServerConfig.ADD_ENROLLMENT_NO, body, false, NetworkRequest.ServerUrl.APP4)
    }

    /**
     * Sends a broken-media status change; proceed must be a SnapTextView, because it is cast for
     * restyling before the request is sent.
     */
    fun changeBrokenMediaStatus(proceed: View, msg: String) {
        if (!Connectivity.isNetworkAvailable(mDetailsScreenView.getDetailActivity())) {
            ShowDialog(mDetailsScreenView.getDetailActivity()).disPlayDialog(
                R.string.internet,
                false, false
            )
            return
        }
        // proceed stays unclickable until the reply arrives, so the status cannot be sent twice
        // while waiting.
        proceed.isClickable = false
        setBackgroundProceed(proceed as SnapTextView)
        val request = ApiRequest(mDetailsScreenView.getDetailActivity()) { status: Boolean, result: String? ->
            proceed.isClickable = true

            // status is not checked and result must be non-null; the reply body goes to
            // parseSpamResponse, whose catch turns unparsable text into the report dialog's error
            // line.
            parseSpamResponse(result!!)
        }
        // The log id and the log owner's user id are sent as strings with the message.
        request.changeBrokenMediaStatus(
            mDetailsScreenView.activityLog().id.toString(), mDetailsScreenView.activityLog().user_id.toString(),
            msg, mDetailsScreenView.getDetailActivity().userInfo
        )
    }

    /**
     * Gets an order id from the server and opens checkout with it; amount must be a whole-number
     * string, since toInt throws on text such as a decimal value.
     */
    fun generateOrderID(amount: String, parentId: String, studentNAME: String) {

        /*convert finalAmount to paise*/
        val fAmount = amount.toInt()
        // For amount "150" this gives 15000; the original string goes to the order request and the
        // multiplied value goes to startCheckOut.
        val finaAmount = fAmount * 100
        mDetailsScreenView.baseActivity().disableEvents()
        mDetailsScreenView.showLoader()
        ApiRequest(mDetailsScreenView.baseActivity()) { sTatus, result ->
            mDetailsScreenView.baseActivity().enableEvents()
            mDetailsScreenView.hideLoader()
            if (sTatus) {
                try {
                    val respons = JSONObject(result)
                    SnapLog.print(respons.toString())
                    if (respons.getInt("error_code") == 200) {
                        val js = respons.getJSONObject("result")
                        // The order id from result is passed with the multiplied amount to
                        // startCheckOut.
                        val order_id = js.getString("order_id")

                        startCheckOut(order_id, finaAmount.toString())
                    } else {
                        ShowDialog(mDetailsScreenView.baseActivity())
                            .disPlayDialog(respons.getString("message"), false, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ShowDialog(mDetailsScreenView.baseActivity())
                        .disPlayDialog(R.string.error, false, false)
                }
            } else ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                R.string.error,
                false, false
            )
        }.generateOrderIDRazorPay(mDetailsScreenView.baseActivity().userInfo, amount, parentId, studentNAME)
    }

    /**
     * Asks the server for a payment user id; the callback acts only on errors, and a 200 reply
     * makes no change on screen.
     */
    fun generateUserIDOnRozarPay(it: View, amount: String) {
        mDetailsScreenView.baseActivity().disableEvents()
        mDetailsScreenView.showLoader()
        ApiRequest(mDetailsScreenView.baseActivity()) { status: Boolean, result: String ->
            it.isClickable = true
            mDetailsScreenView.baseActivity().enableEvents()
            mDetailsScreenView.hideLoader()
            if (status) {
                try {
                    val respons = JSONObject(result)
                    // Only a non-200 code reacts, by showing the server message.
                    if (respons.getInt("error_code") != 200) {
                        ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                            respons.getString("message"),
                            false, false
                        )
                        mDetailsScreenView.baseActivity()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    it.isClickable = true
                }
            } else {
                it.isClickable = true
                ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                    R.string.error,
                    false, false
                )
            }
        }.generateRazorPayUserId(mDetailsScreenView.baseActivity().userInfo)
    }

    /**
     * Loads the assignment's completed and not-completed users for this log and appends them to
     * the view's two lists; the lists are not cleared here.
     */
    fun getAssignmentUsersList() {
        mDetailsScreenView.baseActivity().disableEvents()
        mDetailsScreenView.showLoader()
        val builder = FormBody.Builder()
        builder.add("data[log_id]", "" + mDetailsScreenView.activityLog().id)
        builder.add("data[user_id]", "" + mDetailsScreenView.getDetailActivity().userInfo.userID)
        NetworkRequest.addCommonParams(mDetailsScreenView.getDetailActivity(), builder, mDetailsScreenView.getDetailActivity().userInfo)
        val body = builder.build()
        NetworkRequest(mDetailsScreenView.getDetailActivity(), object : NetWorkCall {
            override fun onSucess(msg: String) {
                try {
                    val dataArray = JSONObject(msg)
                    if (dataArray.getInt("error_code") == 200) {
                        val resultObject = dataArray.getJSONObject("result")
                        // Not-completed users keep only identity fields; their is_signed is not
                        // set in this loop.
                        val unSignedParents = resultObject.getJSONArray("not_completed")
                        for (i in 0 until unSignedParents.length()) {
                            val parent = unSignedParents.getJSONObject(i)
                            val info = SignedParentInfo()
                            info.id = parent.optInt("id")
                            info.name = parent.optString("name")
                            // role_id is read with getInt, so a missing role_id throws and ends
                            // the whole parse with only the users before it added; the other
                            // fields fall back through opt calls.
                            info.role_id = parent.getInt("role_id")
                            info.student_name = parent.optString("parent_student_name")
                            info.student_id = parent.optInt("user_id")
                            info.avatar = parent.optString("avatar")
                            mDetailsScreenView.unsignedOrUnpaidUsers().add(info)
                        }
                        val signedParents = resultObject.getJSONArray("completed")
                        for (i in 0 until signedParents.length()) {
                            val parent = signedParents.getJSONObject(i)
                            val info = SignedParentInfo()
                            info.id = parent.optInt("id")
                            info.name = parent.optString("name")
                            info.role_id = parent.getInt("role_id")
                            info.student_name = parent.optString("parent_student_name")
                            info.student_id = parent.optInt("user_id")
                            info.avatar = parent.optString("avatar")
                            // Every user in completed is marked signed.
                            info.is_signed = 1

                            // Each completed user's assignment array supplies the signed date from
                            // its first entry, and any entry may add a description and a media
                            // file.
                            val assignmentArray = parent.getJSONArray("assignment")
                            for (j in 0 until assignmentArray.length()) {
                                val assignmentData = assignmentArray.getJSONObject(j)


                                // created has its T replaced by a space and is reparsed into the
                                // display pattern; a value not in yyyy-MM-dd HH:mm:ss throws
                                // ParseException, which the JSONException catch below does not
                                // handle.
                                if (j == 0)
                                    info.signed_date = SimpleDateFormat(
                                        "dd MMM yyyy hh:mm a",
                                        Locale.ENGLISH
                                    ).format(
                                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                                            .parse(assignmentData.getString("created").replace("T", " ", false))
                                    )

                                // Empty descriptions and the literal text null, in any case, are
                                // skipped; later entries overwrite earlier ones, so the last
                                // usable description is kept.
                                val comment = assignmentData.optString("description", "")
                                if (!TextUtils.isEmpty(comment) && !comment.equals("null", true))
                                    info.issue_date = comment

                                // A JSON null media_name reads as the text null through getString,
                                // so the isNull test below is what rejects it; paths under 4
                                // characters, such as abc, are skipped too.
                                val imagePath = assignmentData.getString("media_name")
                                if (!assignmentData.isNull("media_name") && imagePath.length >= 4) {
                                    val logMedia = LogMedia()
                                    logMedia.id = assignmentData.getInt("id")
                                    logMedia.is_signed = assignmentData.optInt("is_evaluate", 0)
                                    logMedia.file_name = assignmentData.getString("file_name")
                                    logMedia.media_name = imagePath
                                    logMedia.thumb = assignmentData.getString("thumbnail")
                                    logMedia.source_type = "aws"
                                    // The extension comes from media_name, and the server's
                                    // media_type wins over the type derived from that extension.
                                    logMedia.extension = FileUtils.getExtension(logMedia.media_name)
                                    logMedia.media_type = assignmentData.optInt(
                                        "media_type", FileUtils
                                            .getMediaType(logMedia.extension)
                                    )
                                    // Without a thumbnail that begins with http (case-sensitive),
                                    // the media path itself is used as the thumbnail.
                                    if (TextUtils.isEmpty(logMedia.thumb) || !logMedia.thumb.startsWith("http", false)) logMedia.thumb = logMedia.media_name



                                    info.logMedia.add(logMedia)
                                }
                            }

                            // assignment_remarks is required: the array is turned back into text
                            // and Gson reads it as a list of ASGradeRemark using the type from
                            // ASGradeRemarkListTypeToken.
                            info.assignmentRemarks = Gson().fromJson<ArrayList<ASGradeRemark>>(
                                parent.getJSONArray(
                                    "assignment_remarks"
                                ).toString(), ASGradeRemarkListTypeToken().type
                            )
                            mDetailsScreenView.signedOrPaidUsers().add(info)
                        }
                        // Totals are taken from the whole lists after parsing, so they include any
                        // entries that were already there.
                        mDetailsScreenView.activityLog().totalSignedParents = mDetailsScreenView.signedOrPaidUsers().size
                        mDetailsScreenView.activityLog().totalUnsignedParents = mDetailsScreenView.unsignedOrUnpaidUsers().size

                        // The screen is refreshed only when at least one list has entries; a
                        // non-200 reply changes nothing.
                        if (mDetailsScreenView.signedOrPaidUsers().size > 0 || mDetailsScreenView.unsignedOrUnpaidUsers().size > 0) {
                            mDetailsScreenView.takeDataChangeAction(true)
                            mDetailsScreenView.getDetailActivity().setSignedOrPaidUserUI()
                        }


                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Transport failures show no dialog; finishDialog still hides the loader and
            // re-enables events.
            override fun onFailure() {}
            override fun finishDialog() {
                if (mDetailsScreenView == null) return
                mDetailsScreenView.hideLoader()
                mDetailsScreenView.baseActivity().enableEvents()
            }
        }).sendRequest(
            "v4/assignment/assignment_user_lists", body,
            false, NetworkRequest.ServerUrl.APP4
        )
    }

    /**
     * Loads the next page of comments; the request sends the current list size and syncDate, and
     * the reply is appended to the view's comment list.
     */
    fun getCommentData() {
        // Offline, the empty state is shown only when no comment is loaded yet and the log reports
        // comments, and totalPage is still posted so observers are updated.
        if (!Connectivity.isNetworkAvailable(mDetailsScreenView.baseActivity())) {
            ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                R.string.internet,
                false, false
            )
            if (mDetailsScreenView.commentDataList().size < 1 && mDetailsScreenView.activityLog().comment_count != 0)
                mDetailsScreenView.noComments(true)
            totalCommentCount.postValue(totalPage)
            return
        }
        // A load already in flight makes this a no-op, so a burst of scroll events sends one
        // request.
        if (isRefresh) return
        isRefresh = true

        // The inline loader is shown on every screen except LCDetailsScreen, while the callback
        // hides it on all screens.
        if (mDetailsScreenView.baseActivity() !is LCDetailsScreen)
            mDetailsScreenView.commentLoader().visibility = View.VISIBLE

        ApiRequest(mDetailsScreenView.baseActivity()) { status: Boolean, result: String? ->
            if (mDetailsScreenView == null) {
                return@ApiRequest
            }
            mDetailsScreenView.commentLoader().visibility = View.GONE
            // isRefresh is cleared before parsing, so a parse failure does not block later loads.
            isRefresh = false
            try {
                val json = JSONObject(result)
                if (json.getInt("error_code") == 200) {
                    // The size before parsing marks where new comments start, for the insert
                    // notification below.
                    val size = mDetailsScreenView.commentDataList().size
                    val newdata: JSONArray
                    // Type 14 replies carry the comment array directly as result; the others wrap
                    // it in an object with Comments and no_of_pages.
                    if (mDetailsScreenView.activityLog().activity_type == 14) {
                        val array = json.getJSONArray("result")
                        totalPage = array.length()
                        if (totalPage < 10) totalPage = 0
                        // Both parse helpers fill the view's list in place; the change in its size
                        // drives the adapter update.
                        CommentDialog.parseRcCommentJson(array, mDetailsScreenView.commentDataList())

                    } else {
                        val internalJSON = json.getJSONObject("result")
                        totalPage = internalJSON.optInt("no_of_pages")
                        newdata = internalJSON.getJSONArray("Comments")
                        CommentDialog.parseCommentJson(newdata, mDetailsScreenView.commentDataList())

                    }
                    if (mDetailsScreenView.commentDataList().size > 0) {
                        if (mDetailsScreenView.commentRecyclerView().visibility != View.VISIBLE)
                            mDetailsScreenView.commentRecyclerView().visibility = View.VISIBLE
                        // With 20 comments before and 30 after, this notifies an insert of 10
                        // items at index 20; on the first page the whole adapter is refreshed.
                        if (size > 0) mDetailsScreenView.commentAdatper().notifyItemRangeInserted(size, mDetailsScreenView.commentDataList().size - size)
                        else mDetailsScreenView.commentAdatper().notifyDataSetChanged()
                    } else {
                        // A successful reply that leaves the list empty calls noComments(false);
                        // the error and exception paths call noComments(true) only when nothing is
                        // loaded and the log's comment_count is non-zero.
                        mDetailsScreenView.noComments(false)
                    }
                } else if (mDetailsScreenView.commentDataList().size < 1 && mDetailsScreenView.activityLog().comment_count != 0)
                    mDetailsScreenView.noComments(true)
            } catch (e: Exception) {
                e.printStackTrace()
                if (mDetailsScreenView.commentDataList().size < 1 && mDetailsScreenView.activityLog().comment_count != 0) mDetailsScreenView.noComments(true)
            }
            // Every path that reaches the end of the callback posts totalPage.
            totalCommentCount.postValue(totalPage)
        }.getCommentData(
            mDetailsScreenView.commentDataList().size,
            mDetailsScreenView.baseActivity().userInfo,
            mDetailsScreenView.baseActivity(),
            mDetailsScreenView.activityLog(),
            false,
            syncDate
        )
    }

    /**
     * Loads the fee receipts for the selected student into feeMonths and then shows the receipt
     * and the pay button.
     */
    fun getFeeReciept() {

        if (!Connectivity.isNetworkAvailable(mDetailsScreenView.baseActivity())) {
            ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(R.string.internet, false, false)
            return
        }
        mDetailsScreenView.showLoader()
        ApiRequest(mDetailsScreenView.baseActivity()) { status, msg ->
            if (mDetailsScreenView == null) return@ApiRequest
            mDetailsScreenView.hideLoader()
            if (status) {
                try {
                    val json = JSONObject(msg)
                    if (json.getInt("error_code") == 200) {
                        val resultArray = json.getJSONArray("result")
                        // Cleared only after a 200 reply, so a failed load leaves the previous
                        // months in place.
                        feeMonths.clear()

                        // The loop walks the result backwards, so feeMonths holds the server's
                        // entries in reverse: A, B, C arrive as C, B, A.
                        for (index in resultArray.length() - 1 downTo 0) {
                            val monthObject = FeeRecipt()
                            val jsonObject = resultArray.getJSONObject(index)
                            monthObject.month = jsonObject.getString("month")
                            monthObject.amount = jsonObject.optDouble("amount")
                            // optDouble gives NaN for a missing or non-numeric amount, which is
                            // stored as 0.0 instead.
                            if (monthObject.amount.isNaN()) monthObject.amount = 0.0
                            monthObject.late_fee_amount = jsonObject.optInt("late_fee_amount")
                            monthObject.grade = jsonObject.getString("grade")
                            monthObject.payment_type = jsonObject.optInt("payment_type")
                            monthObject.admissionNo = jsonObject.optString("admission_no")
                            // payment_id, payment_date, payment_mode, discount_amount,
                            // parent_student_name, paid_by and Component are required; a missing
                            // one throws, leaving feeMonths with only the months parsed before it
                            // and skipping the show calls.
                            monthObject.transactionId = jsonObject.getString("payment_id")
                            monthObject.paymentDate = jsonObject.getString("payment_date")
                            monthObject.paymentMode = jsonObject.getString("payment_mode")
                            monthObject.discount_amount = jsonObject.getInt("discount_amount")
                            monthObject.parentStudentName = jsonObject.getString("parent_student_name")
                            monthObject.paidBy = jsonObject.getString("paid_by")
                            monthObject.type = jsonObject.optInt("type")
                            // fee_type defaults to 1 and the title and school fields to empty text
                            // when absent.
                            monthObject.fee_type = jsonObject.optInt("fee_type", 1)
                            monthObject.fee_title = jsonObject.optString("fee_title", "")
                            monthObject.school_logo = jsonObject.optString("school_logo", "")
                            monthObject.school_name = jsonObject.optString("school_name", "")
                            monthObject.school_address = jsonObject.optString("school_address", "")
                            val jsonArray = jsonObject.getJSONArray("Component")
                            // Each component needs both label and amount, with amount read as an
                            // integer.
                            for (jsonIndex in 0 until jsonArray.length()) {

                                val jsonObject = jsonArray.getJSONObject(jsonIndex)
                                val component = Component()
                                component.label = jsonObject.getString("label")
                                component.amount = jsonObject.getInt("amount")

                                monthObject.component.add(component)
                            }
                            feeMonths.add(monthObject)
                        }
                        mDetailsScreenView.showFeeReciept()
                        mDetailsScreenView.showPayButton()
                    } else {

                        // Code 109 shows only the pay button and skips the error dialog.
                        if (json.getInt("error_code") == 109) {
                            mDetailsScreenView.showPayButton()
                            mDetailsScreenView.showPayButton()
                            return@ApiRequest
                        }
                        ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(json.getString("message"), false, false)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(R.string.error, false, false)
        }.getFeeReciept(
            mDetailsScreenView.activityLog(),
            mDetailsScreenView.baseActivity().userInfo, mDetailsScreenView.studentParentName(), mDetailsScreenView.studentParenId()
        )
    }

    /**
     * Builds a receipt for this log's payment from the server's amount, mode and components plus
     * local values, then opens SchoolFeeReciept with it.
     */
    fun getSnapPayReceipt() {
        mDetailsScreenView.showLoader()
        mDetailsScreenView.getDetailActivity().disableEvents()
        ApiRequest(mDetailsScreenView.getDetailActivity()) { status, msg ->
            if (mDetailsScreenView == null) return@ApiRequest
            // Events are re-enabled first; the loader is hidden at the end, or before the early
            // return on a non-200 reply.
            mDetailsScreenView.getDetailActivity().enableEvents()
            try {
                val json = JSONObject(msg)
                if (json.getInt("error_code") == 200) {
                    val result = json.getJSONObject("result")
                    val monthObject = FeeRecipt()
                    monthObject.parentStudentName = result.getString("parent_student_name")
                    mDetailsScreenView.getDetailActivity().hasAdmissionNumber()

                    // paidBy, transaction id, admission number, description and payment date come
                    // from the local user, log and activity, not from the reply.
                    monthObject.paidBy = mDetailsScreenView.getDetailActivity().userInfo
                        .userName

                    monthObject.transactionId = mDetailsScreenView.activityLog().transaction_id
                    monthObject.admissionNo = mDetailsScreenView.getDetailActivity().addmissionNo
                    monthObject.description = mDetailsScreenView.activityLog().title

                    monthObject.amount = result.getDouble("amount")
                    monthObject.paymentDate = mDetailsScreenView.activityLog().paid_date
                    monthObject.paymentTime = result.optString("payment_time", "")
                    monthObject.payment_type = result.getInt("payment_mode")
                    // payment_mode 1, 3 and 2 map to the card and net-banking labels; any other
                    // value leaves paymentMode unset.
                    if (monthObject.payment_type == 1) {
                        monthObject.paymentMode = mDetailsScreenView.getDetailActivity().getString(R.string.creditCard)
                    } else if (monthObject.payment_type == 3) {
                        monthObject.paymentMode = mDetailsScreenView.getDetailActivity().getString(R.string.net_banking)
                    } else if (monthObject.payment_type == 2) {
                        monthObject.paymentMode = mDetailsScreenView.getDetailActivity().getString(R.string.debit_card)
                    }

                    // Components here use the key component for their label, not the label key
                    // used by the fee receipt.
                    val jsonArray = result.getJSONArray("components")
                    for (index in 0 until jsonArray.length()) {

                        val jsonObject = jsonArray.getJSONObject(index)
                        val component = Component()
                        component.label = jsonObject.getString("component")
                        component.amount = jsonObject.getInt("amount")
                        monthObject.component.add(component)
                    }

                    // The components are copied into an ArrayList so they can go through
                    // putParcelableArrayListExtra, with the whole receipt as the description extra
                    // and 326 as the request code.
                    val components = ArrayList<Component>()
                    components.addAll(monthObject.component)
                    mDetailsScreenView.getDetailActivity().launchActivityForResult(
                        Intent(mDetailsScreenView.getDetailActivity(), SchoolFeeReciept::class.java)
                            .putParcelableArrayListExtra(
                                "result",
                                components
                            ).putExtra("description", monthObject),
                        326
                    )
                    mDetailsScreenView.getDetailActivity()
                        .overridePendingTransition(R.anim.left_in, R.anim.left_out)
                } else {
                    ShowDialog(mDetailsScreenView.getDetailActivity())
                        .disPlayDialog(json.getString("message"), false, false)
                    mDetailsScreenView.hideLoader()
                    return@ApiRequest
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                ShowDialog(mDetailsScreenView.getDetailActivity())
                    .disPlayDialog(R.string.error, false, false)
            }
            mDetailsScreenView.hideLoader()
        }.getSnapPayReceipt(mDetailsScreenView.activityLog().transaction_id)
    }

    /**
     * Fetches and stores the charge tables, then opens the next payment step; the selected student
     * is looked up before sending and its school_id goes with the request.
     */
    fun getTransactionCharge(amount: Double, proceed: View) {
        mDetailsScreenView.baseActivity().disableEvents()
        mDetailsScreenView.showLoader()
        val usersData = mDetailsScreenView.baseActivity().userInfo
        // getSelectedStudent must return a student for the stored position, since its school_id is
        // read with a non-null assertion when the request is built.
        val student = StudentParentMapping.getInstance(usersData).getSelectedStudent(
            usersData
                .position
        )
        ApiRequest(mDetailsScreenView.baseActivity()) { status: Boolean, result: String ->
            if (mDetailsScreenView == null) return@ApiRequest
            mDetailsScreenView.hideLoader()
            mDetailsScreenView.baseActivity().enableEvents()
            proceed.isClickable = true
            if (status) {
                try {
                    val respons = JSONObject(result)
                    if (respons.getInt("error_code") == 200) {
                        val js = respons.getJSONObject("result")
                        // The charge objects are stored as JSON text in the user preferences, with
                        // the convenience fee as an int and its GST as a float.
                        usersData.setSnapPayCharges(js.getJSONObject("snappay_charges").toString())
                        usersData.setSchoolFeeCharges(js.getJSONObject("fee_charges").toString())

                        val convenienceFeesArray = js.getJSONObject("convenience_fee")

                        // Both convenience values default to zero when absent from
                        // convenience_fee.
                        usersData.setConvenienceFee(convenienceFeesArray.optInt("convenience_charges", 0))
                        usersData.setConvenienceGST(convenienceFeesArray.optDouble("convenience_gst", 0.0).toFloat())




                        // With no parent email or no admission number for the selected student,
                        // AddShippingDetails opens with request code 300; otherwise
                        // SelectPayMentMode opens with the log, feeMonths and the log's amount,
                        // and request code 301.
                        if (usersData.getparentEmail().equals(
                                "",
                                false
                            ) || StudentParentMapping.getInstance(usersData).getSelectedStudent(
                                usersData.position
                            ).admission_no.equals("", true)
                        ) {
                            mDetailsScreenView.baseActivity().launchActivityForResult(
                                Intent(
                                    mDetailsScreenView.baseActivity(),
                                    AddShippingDetails::class.java
                                ).putExtra("amount", true), 300
                            )
                        } else {
                            mDetailsScreenView.baseActivity().launchActivityForResult(
                                Intent(
                                    mDetailsScreenView.baseActivity(),
                                    SelectPayMentMode::class.java
                                )
                                    .putExtra("amount", mDetailsScreenView.activityLog())
                                    .putExtra("fee_months", feeMonths)
                                    .putExtra(
                                        "amountfee",
                                        mDetailsScreenView.activityLog().amount
                                    ), 301
                            )
                        }
                        // The slide transition applies to whichever screen was launched.
                        mDetailsScreenView.baseActivity()
                            .overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    } else {
                        ShowDialog(mDetailsScreenView.baseActivity())
                            .disPlayDialog(respons.getString("message"), false, false)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ShowDialog(mDetailsScreenView.baseActivity())
                        .disPlayDialog(R.string.error, false, false)
                }
            } else ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                R.string.error,
                false, false
            )
        }.getTransactionCharges(
            MD5().computeSHAHash("" + amount),
            mDetailsScreenView.baseActivity(), usersData, mDetailsScreenView.activityLog(),
            "" + student!!.school_id
        )
    }

    /**
     * Reloads the signed or paid users for this log; both lists are cleared on a 200 reply, then
     * refilled from the branch chosen by activity_type.
     */
    fun getUsersList() {
        mDetailsScreenView.baseActivity().disableEvents()
        mDetailsScreenView.showLoader()
        val builder = FormBody.Builder()
        builder.add("data[log_id]", "" + mDetailsScreenView.activityLog().id)
        builder.add("data[user_id]", "" + mDetailsScreenView.getDetailActivity().userInfo.userID)
        NetworkRequest.addCommonParams(mDetailsScreenView.getDetailActivity(), builder, mDetailsScreenView.getDetailActivity().userInfo)
        val body = builder.build()
        NetworkRequest(mDetailsScreenView.getDetailActivity(), object : NetWorkCall {
            override fun onSucess(msg: String) {
                try {
                    val dataArray = JSONObject(msg)
                    if (dataArray.getInt("error_code") == 200) {
                        val resultObject = dataArray.getJSONObject("result")

                        mDetailsScreenView.signedOrPaidUsers().clear()
                        mDetailsScreenView.unsignedOrUnpaidUsers().clear()
                        // Type 11 reads UnPaid and Paid; every other type reads UnSignedParents
                        // and SignedParents, while the endpoint below is chosen by a separate test
                        // on type 8.
                        if (mDetailsScreenView.activityLog().activity_type == 11) {
                            val unPaidUsers = resultObject.getJSONArray("UnPaid")
                            for (i in 0 until unPaidUsers.length()) {
                                val parent = unPaidUsers.getJSONObject(i)
                                val info = SignedParentInfo()
                                // In the payment lists id comes from user_id and student_id from
                                // parent_student_id, unlike the signed lists.
                                info.id = parent.optInt("user_id")
                                info.is_signed = parent.optInt("is_paid")
                                info.status = parent.optInt("status")
                                info.name = parent.optString("name")
                                info.role_id = parent.optInt("role_id")
                                // A missing amount becomes NaN through optDouble and is stored as
                                // such.
                                info.amount = parent.optDouble("amount")
                                info.payment_type = parent.optInt("payment_type")
                                info.payment_mode = parent.optString("payment_mode")
                                info.student_name = parent.optString("parent_student_name")
                                info.student_id = parent.optInt("parent_student_id")
                                info.avatar = parent.optString("imagename")
                                mDetailsScreenView.unsignedOrUnpaidUsers().add(info)
                            }

                            val paidUser = resultObject.getJSONArray("Paid")
                            for (i in 0 until paidUser.length()) {
                                val parent = paidUser.getJSONObject(i)
                                val info = SignedParentInfo()
                                info.id = parent.optInt("user_id")
                                info.is_signed = parent.optInt("is_paid")
                                info.status = parent.optInt("status")
                                info.cheque_no = parent.optInt("cheque_no")
                                info.name = parent.optString("name")
                                info.role_id = parent.optInt("role_id")
                                info.student_name = parent.optString("parent_student_name")
                                info.student_id = parent.optInt("parent_student_id")
                                info.avatar = parent.optString("imagename")
                                // signed_date carries paid_date for paid users so the shared row
                                // layout can show it.
                                info.signed_date = parent.optString("paid_date")

                                info.amount = parent.optDouble("amount")
                                info.payment_type = parent.optInt("payment_type")
                                info.payment_mode = parent.optString("payment_mode")
                                info.bank_name = parent.optString("issue_bank")
                                info.issue_date = parent.optString("issue_date")
                                info.transaction_id = parent.optString("payment_id")
                                info.payment_mode = parent.optString("payment_mode")




                                // cheque_image is optional: isNull is true for both a missing key
                                // and a JSON null, and then no images are added.
                                if (!parent.isNull("cheque_image")) {
                                    val checkImages = parent
                                        .getJSONArray("cheque_image")
                                    for (j in 0 until checkImages.length()) {

                                        info.checkImagesArrayList.add(
                                            j, (checkImages[j] as JSONObject)
                                                .getString("image")
                                        )
                                    }
                                }

                                // signedImages is required for every paid user, and each entry's
                                // Media paths become its doc_images, or its own image_path when
                                // Media is absent.
                                val signedImagesArr =
                                    parent.getJSONArray("signedImages")
                                info.signedImages = java.util.ArrayList()
                                for (j in 0 until signedImagesArr.length()) {
                                    val imagesData = signedImagesArr.getJSONObject(j)
                                    val signData = SignImages()
                                    signData.image_path = imagesData.optString("image_path")

                                    if (imagesData.has("Media")) {
                                        val imagesMediaArr = imagesData.getJSONArray("Media")
                                        for (index in 0 until imagesMediaArr.length()) {
                                            val data = imagesMediaArr.getJSONObject(index)
                                            signData.doc_images.add(data.getString("image_path"))
                                        }

                                    } else signData.doc_images.add(signData.image_path)

                                    info.signedImages.add(signData)
                                }
                                mDetailsScreenView.signedOrPaidUsers().add(info)
                            }

                            // The paid and unpaid totals on the log are taken from the rebuilt
                            // lists.
                            mDetailsScreenView.activityLog().total_paid_users = mDetailsScreenView.signedOrPaidUsers().size
                            mDetailsScreenView.activityLog().total_unpaid_users = mDetailsScreenView.unsignedOrUnpaidUsers().size

                        } else {
                            val unSignedParents = resultObject.getJSONArray("UnSignedParents")
                            for (i in 0 until unSignedParents.length()) {
                                // Each entry wraps the user in a Parent object, and role_id is
                                // required there.
                                val parent = unSignedParents.getJSONObject(i).getJSONObject("Parent")
                                val info = SignedParentInfo()
                                info.id = parent.optInt("id")
                                info.name = parent.optString("name")
                                info.role_id = parent.getInt("role_id")
                                info.student_name = parent.optString("student_name")
                                info.student_id = parent.optInt("student_id")
                                info.avatar = parent.optString("avatar")
                                mDetailsScreenView.unsignedOrUnpaidUsers().add(info)
                            }
                            val signedParents = resultObject.getJSONArray("SignedParents")
                            for (i in 0 until signedParents.length()) {
                                val parent = signedParents.getJSONObject(i).getJSONObject("Parent")
                                val info = SignedParentInfo()
                                info.id = parent.optInt("id")
                                info.is_signed = parent.optInt("is_signed")
                                info.name = parent.optString("name")
                                info.role_id = parent.getInt("role_id")
                                info.student_name = parent.optString("student_name")
                                info.student_id = parent.optInt("student_id")
                                info.signed_date = parent.optString("signed_date")
                                info.avatar = parent.optString("avatar")
                                // signedImages is optional for signed parents, but each image
                                // present must carry an integer id.
                                if (parent.has("signedImages")) {
                                    val signedImages = java.util.ArrayList<SignImages>()
                                    val CheqImg =
                                        parent.getJSONArray("signedImages")

                                    for (j in 0 until CheqImg.length()) {
                                        val imagesData = CheqImg.getJSONObject(j)
                                        val signData = SignImages()
                                        signData.id = imagesData.getInt("id")
                                        signData.image_path = imagesData.optString(
                                            "image_path"
                                        )

                                        if (imagesData.has("Media")) {
                                            val imagesMediaArr = imagesData.getJSONArray("Media")
                                            for (index in 0 until imagesMediaArr.length()) {
                                                val data = imagesMediaArr.getJSONObject(index)
                                                signData.doc_images.add(data.getString("image_path"))
                                            }

                                        } else signData.doc_images.add(signData.image_path)

                                        signedImages.add(signData)
                                    }

                                    info.signedImages = signedImages
                                }

                                mDetailsScreenView.signedOrPaidUsers().add(info)
                            }

                            mDetailsScreenView.activityLog().totalSignedParents = mDetailsScreenView.signedOrPaidUsers().size
                            mDetailsScreenView.activityLog().totalUnsignedParents = mDetailsScreenView.unsignedOrUnpaidUsers().size
                        }

                        // When both lists come back empty they stay cleared but the screen is not
                        // refreshed.
                        if (mDetailsScreenView.signedOrPaidUsers().size > 0 ||
                            mDetailsScreenView.unsignedOrUnpaidUsers().size > 0) {
                            mDetailsScreenView.takeDataChangeAction(true)
                            mDetailsScreenView.getDetailActivity().setSignedOrPaidUserUI()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Transport failures show nothing; finishDialog still restores the loader and events.
            override fun onFailure() {}
            override fun finishDialog() {
                if (mDetailsScreenView == null) return
                mDetailsScreenView.hideLoader()
                mDetailsScreenView.baseActivity().enableEvents()
            }
        }).sendRequest(
            if (mDetailsScreenView.activityLog().activity_type == 8)
                ServerConfig.GETSIGNEDUSER else ServerConfig.PAID_UNPAID_USERS,
            body, false, NetworkRequest.ServerUrl.APP4
        )
    }

    /**
     * Sends a payment update for one user: status 4 sends type 2 and no status, any other status
     * is sent with payment_mode 6, and the amount always goes through computeSHAHash.
     */
    fun ignoreAndPaidByCash(signedparentinfo: SignedParentInfo, status: Int, amount: String) {
        val builder = FormBody.Builder()
        mDetailsScreenView.showLoader()
        builder.add("data[log_id]", mDetailsScreenView.activityLog().id.toString())
        builder.add("data[user_id]", signedparentinfo.id.toString())
        val parentStudentNamr = signedparentinfo.student_name
        builder.add("data[parent_student_name]", parentStudentNamr)
        builder.add("data[parent_student_id]", signedparentinfo.student_id.toString())
        if (status != 4) {
            builder.add("data[status]", status.toString())
            builder.add("data[payment_mode]", "6")
        } else {
            builder.add("data[type]", "2")
        }
        val amountTrip = MD5().computeSHAHash(amount)

        builder.add("data[amount]", amountTrip)
        builder.add("data[school_id]", "" + mDetailsScreenView.activityLog().school_id)
        NetworkRequest.addCommonParams(mDetailsScreenView.getDetailActivity(), builder, mDetailsScreenView.getDetailActivity().userInfo)
        val body = builder.build()
        NetworkRequest(mDetailsScreenView.getDetailActivity(), object : NetWorkCall {
            override fun onSucess(msg: String) {
                if (mDetailsScreenView == null) return
                try {
                    val dataArray = JSONObject(msg)
                    if (dataArray.getInt("error_code") == 200) {
                        // A success shows the server message and reloads the user lists through
                        // getUsersList.
                        ShowDialog(mDetailsScreenView.getDetailActivity())
                            .disPlayDialog(dataArray.getString("message"), true, false)
                        getUsersList()
                    } else {
                        ShowDialog(mDetailsScreenView.getDetailActivity())
                            .disPlayDialog(dataArray.getString("message"), false, false)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ShowDialog(mDetailsScreenView.getDetailActivity())
                        .disPlayDialog(R.string.error, false, false)
                }
            }

            // Only the loader is restored here, since this method never disables events.
            override fun finishDialog() {
                mDetailsScreenView.hideLoader()
            }

            override fun onFailure() {
                if (mDetailsScreenView == null) return
                ShowDialog(mDetailsScreenView.getDetailActivity()).disPlayDialog(
                    R.string.error,
                    false, false
                )
            }
        }).sendRequest(ServerConfig.ADD_PAYMENT_TRANSACTION, body, false, NetworkRequest.ServerUrl.APP4)
    }

    /**
     * Sends a reminder, or an ignore when isIgnoring is true, for one user of this log; updateLog
     * adds type 2 to the body.
     */
    fun ignoreAndRemind(isIgnoring: Boolean, signedParentInfo: SignedParentInfo, updateLog: Boolean) {
        val builder = FormBody.Builder()
        mDetailsScreenView.showLoader()
        var url: String
        url = ServerConfig.remindSigned
        if (isIgnoring) url = ServerConfig.igoneSigned
        builder.add("data[log_id]", mDetailsScreenView.activityLog().id.toString())
        val parentStudentNamr = signedParentInfo.student_name
        builder.add("data[parent_student_name]", parentStudentNamr)
        builder.add("data[parent_student_id]", signedParentInfo.student_id.toString())
        builder.add("data[user_id]", signedParentInfo.id.toString())
        if (updateLog) builder.add("data[type]", "2")
        NetworkRequest.addCommonParams(mDetailsScreenView.getDetailActivity(), builder, mDetailsScreenView.getDetailActivity().userInfo)
        val body = builder.build()
        NetworkRequest(mDetailsScreenView.getDetailActivity(), object : NetWorkCall {
            override fun onSucess(msg: String) {
                if (mDetailsScreenView == null) return
                try {
                    val dataArray = JSONObject(msg)
                    if (dataArray.getInt("error_code") == 200) {
                        ShowDialog(mDetailsScreenView.getDetailActivity())
                            .disPlayDialog(dataArray.getString("message"), true, false)
                        // Only an ignore reloads the lists; a reminder leaves them as they are.
                        if (isIgnoring) {
                            getUsersList()
                        }
                    } else {
                        ShowDialog(mDetailsScreenView.getDetailActivity())
                            .disPlayDialog(dataArray.getString("message"), false, false)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ShowDialog(mDetailsScreenView.getDetailActivity())
                        .disPlayDialog(R.string.error, false, false)
                }
            }

            override fun finishDialog() {
                if (mDetailsScreenView != null) {
                    mDetailsScreenView.hideLoader()
                }
            }

            override fun onFailure() {
                if (mDetailsScreenView == null) return
                ShowDialog(mDetailsScreenView.getDetailActivity()).disPlayDialog(
                    R.string.error,
                    false, false
                )
            }
        }).sendRequest(url, body, false, NetworkRequest.ServerUrl.APP4)
    }

    /**
     * Reports the log's media as broken; proceed is cast to SnapTextView only for roleID 4, so for
     * other roles it may be any View.
     */
    fun markAsBrokenMediaStatusOnServer(proceed: View, msg: String) {
        if (!Connectivity.isNetworkAvailable(mDetailsScreenView.getDetailActivity())) {
            ShowDialog(mDetailsScreenView.getDetailActivity()).disPlayDialog(
                R.string.internet,
                false, false
            )
            return
        }
        proceed.isClickable = false
        if (mDetailsScreenView.getDetailActivity().userInfo.roleID == 4) setBackgroundProceed(proceed as SnapTextView)
        val request = ApiRequest(mDetailsScreenView.getDetailActivity()) { status: Boolean, result: String? ->

            proceed.isClickable = true
            // Roles 4 and 5 get the report-dialog handling, which needs reportMediaDialogFragment
            // open; every other role gets the report count and reasons. result must be non-null
            // for either.
            if (mDetailsScreenView.getDetailActivity().userInfo
                    .roleID == 4 || mDetailsScreenView.getDetailActivity().userInfo
                    .roleID == 5
            ) {
                parseSpamResponse(result!!)
            } else {
                parseSpamListResponse(result!!)
            }
        }
        request.markAsBrokenMedia(
            mDetailsScreenView.activityLog().id.toString(),
            mDetailsScreenView.activityLog().user_id.toString(), msg, mDetailsScreenView.getDetailActivity().userInfo
        )
    }

    /**
     * Flags one comment; position must still be the model's index in the comment list when the
     * confirmation is dismissed, because the removal is notified at that index.
     */
    fun markAsFlag(
        dialog: MarkAsSpamDialogFragment, position: Int,
        model: CommentModel, proceedText: SnapTextView, info: String
    ) {
        if (!Connectivity.isNetworkAvailable(mDetailsScreenView.baseActivity())) {
            ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                R.string.internet,
                false, false
            )
            return
        }

        // The button is locked and greyed while submitting; the callback restores only its
        // clickability, not the text or tint.
        proceedText.isClickable = false
        val processingText = mDetailsScreenView.baseActivity().getString(R.string.submitting)
        proceedText.setText("" + processingText)
        val colorId = ContextCompat.getColor(mDetailsScreenView.baseActivity(), R.color.gray_9e9e9e)
        ImageUtils.setBGCompactTintDrawable(proceedText, R.drawable.button_green_rounded, colorId)

        val request = ApiRequest(mDetailsScreenView.baseActivity()) { status: Boolean, jsonData: String ->
            if (mDetailsScreenView == null) {
                return@ApiRequest
            }
            proceedText.isClickable = true
            try {
                val json = JSONObject(jsonData)
                if (json.getInt("error_code") == 200) {
                    // The flag dialog closes first; the comment is removed, comment_count reduced
                    // and the empty state checked only when the user dismisses the confirmation.
                    dialog.dismiss()
                    ShowDialog(mDetailsScreenView.baseActivity())
                        .disPlayDialog(json.getString("message"), true, false).setOnDismissListener {
                            mDetailsScreenView.takeDataChangeAction(true)
                            mDetailsScreenView.commentDataList().remove(model)
                            mDetailsScreenView.commentAdatper().notifyItemRemoved(position)
                            mDetailsScreenView.activityLog().comment_count--
                            mDetailsScreenView.setCommentCount()

                            if (mDetailsScreenView.commentDataList().size < 1)
                                mDetailsScreenView.noComments(false)
                        }
                } else {
                    // Errors stay in the flag dialog; a parse failure shows the internet message
                    // there as well.
                    dialog.setError(json.getString("message"), true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dialog.setError(mDetailsScreenView.baseActivity().getString(R.string.internet), true)
            }
        }
        request.markAsFlagCommen(
            model.server_id,
            mDetailsScreenView.activityLog(),
            info, mDetailsScreenView.baseActivity().userInfo, mDetailsScreenView.baseActivity()
        )
    }

    /**
     * Posts a comment with its already uploaded attachments and, on success, puts a locally built
     * copy at the top of the list without reloading.
     */
    fun postCommentServer(attachments: ArrayList<CommentMedia>, comment: String) {

        mDetailsScreenView.disablePosting(false)
        // The send time is formatted as yyyy-MM-dd HH:mm:ss with a fixed locale and sent with the
        // comment.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(System.currentTimeMillis())
        val request =
            ApiRequest(
                mDetailsScreenView.baseActivity()
            ) { status: Boolean, result: String ->
                if (mDetailsScreenView == null) {
                    return@ApiRequest
                }
                // The comment box is unlocked on every reply, success or not.
                mDetailsScreenView.enabledPosting()
                if (status) {
                    try {
                        val json = JSONObject(result)
                        if (json.getInt("error_code") == 200) {
                            mDetailsScreenView.activityLog().comment_count++
                            val data = CommentModel()
                            data.isFailed = false
                            data.description = comment
                            data.status_msg = json.getString("message")
                            data.profile_pic = mDetailsScreenView.baseActivity().userInfo.profilePicThumb
                            data.medias = attachments
                            data.user_name = mDetailsScreenView.baseActivity().userInfo.userName
                            data.Status = 0
                            // Type 14 replies give the new id as a number in result; others give
                            // an array whose first element is the id.
                            data.server_id =
                                if (mDetailsScreenView.activityLog().activity_type == 14) json.getInt("result")
                                    .toString() else json.getJSONArray("result").getString(0)
                            // Inserting at index 0 shifts every position, so the whole adapter is
                            // refreshed rather than one item.
                            mDetailsScreenView.commentDataList().add(0, data)
                            mDetailsScreenView.setCommentCount()
                            mDetailsScreenView.clearAttachment()
                            mDetailsScreenView.commentAdatper().notifyDataSetChanged()
                            mDetailsScreenView.takeDataChangeAction(true)
                        } else {
                            // Code 132 blocks the user's commenting with the server message; other
                            // error codes are ignored.
                            if (json.getInt("error_code") == 132) mDetailsScreenView.setUserCommentBlock(
                                json.getString("message")
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs on every reply, including failures.
                mDetailsScreenView.commentAdatper().notifyDataSetChanged()
            }
        // The first argument tells the upload whether the current user owns the log.
        request.uploadCommentData(
            (mDetailsScreenView.baseActivity().userInfo.userID == mDetailsScreenView.activityLog().user_id),
            attachments, mDetailsScreenView.activityLog().notification_status, comment,
            mDetailsScreenView.baseActivity().userInfo, mDetailsScreenView.baseActivity(),
            mDetailsScreenView.activityLog(), date
        )
    }

    /**
     * Shows the posting indicator and locks the comment box until the reply of addComment.
     */
    fun showProgressBar() {
        mDetailsScreenView.disablePosting(true)
    }

    /**
     * Posts a comment by userId on the log of ownerId. The trailing strings are the media fields
     * of a comment; a text comment leaves them empty, and the screen's attachments go with it.
     */
    fun addComment(userId: Int, ownerId: Int, comment: String, activityLog: ActivityLog, vararg media: String) {
        postCommentServer(mDetailsScreenView.getCommentMedia(), comment)
    }

    /**
     * Counts a view of the log. The screen calls this a while after opening, so a quick pass
     * through does not count.
     */
    fun initiateSwipeCount(activityLog: ActivityLog) {
        ApiRequest.updateViewCount(mDetailsScreenView.baseActivity(), activityLog)
    }

    /**
     * Shared busy style for proceed buttons: the processing text on a grey tint;
     * updateDataOnServer later restores the confirm text and blue tint.
     */
    fun setBackgroundProceed(proceed: SnapTextView) {
        proceed.setText(R.string.processing)
        val colorId = ContextCompat.getColor(mDetailsScreenView.getDetailActivity(), R.color.gray_9e9e9e)
        ImageUtils.setBGCompactTintDrawable(proceed, R.drawable.button_green_rounded, colorId)
    }

    fun setScrollListener(mLayoutManager: LinearLayoutManager, mScrollView: NestedScrollView) {
        this.mScrollView = mScrollView
        // Loads more comments only when the user scrolls down to the bottom of the scroll view:
        // with a last child 3000 tall in a 1000-tall view, scrollY must reach 2000.
        mScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            if (v.getChildAt(v.childCount - 1) != null) {
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight &&
                    scrollY > oldScrollY
                ) {
                    val visibleItemCount = mLayoutManager.childCount
                    val totalItemCount = mLayoutManager.itemCount
                    val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
                    // Besides the scroll position, the last item must be on screen, no load may be
                    // running, and totalPage must exceed 1.
                    if (!isRefresh && totalPage > 1 && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        getCommentData()
                    }
                }
            }
        })
    }

    /**
     * Delegates paging to DetailsScrollListener with this presenter.
     */
    fun setScrollListener(mLayoutManager: LinearLayoutManager, mRecyclerView: RecyclerView) {
        mRecyclerView.addOnScrollListener(DetailsScrollListener(mLayoutManager, this))
    }

    /**
     * Builds a new sheet and binding on every call and sets the rows from the log's
     * comment_status: 0 hides attachment and mute, 1 shows mute and, except for type 14, an
     * inactive attachment row, and any other value shows both as active.
     */
    fun showSettingBottomSheet() {
        sheetDialog = BottomSheetDialog(mDetailsScreenView.baseActivity())
        bindingBottomSheet = CommentSettingBottomSheetBinding.inflate(
            LayoutInflater.from(mDetailsScreenView.baseActivity()),
            null, false
        )
        sheetDialog?.setContentView(bindingBottomSheet.root)

        bindingBottomSheet.apply {
            if (mDetailsScreenView.activityLog().comment_status == 0) {
                llAttachment.visibility = View.GONE
                rlMuteLay.visibility = View.GONE
                ivCommentToggle.setImageResource(R.drawable.button_inactive)
            } else if (mDetailsScreenView.activityLog().comment_status == 1) {
                llAttachment.visibility =
                    if (mDetailsScreenView.activityLog().activity_type == 14
                    ) View.GONE else View.VISIBLE
                rlMuteLay.visibility = View.VISIBLE
                ivAttachment.setImageResource(R.drawable.button_inactive)
                ivCommentToggle.setImageResource(R.drawable.button_active)
            } else {
                rlMuteLay.visibility = View.VISIBLE
                llAttachment.visibility = View.VISIBLE
                ivAttachment.setImageResource(R.drawable.button_active)
                ivCommentToggle.setImageResource(R.drawable.button_active)
            }
            // Each toggle calls changeCommentStatus with the views to update; the attachment
            // toggle also passes the comment toggle.
            ivAttachment.setOnClickListener { ApiRequest.changeCommentStatus(mDetailsScreenView.baseActivity(), ivAttachment, ivCommentToggle, mDetailsScreenView.activityLog()) }
            // The mute icon shows inactive when notification_status is 1 and active for any other
            // value.
            ivMuteComment.setImageResource(if (mDetailsScreenView.activityLog().notification_status == 1) R.drawable.button_inactive else R.drawable.button_active)
            ivMuteComment.setOnClickListener { ApiRequest.changeCommentStatus(mDetailsScreenView.baseActivity(), ivMuteComment, ivMuteComment, mDetailsScreenView.activityLog()) }
            ivCommentToggle.setOnClickListener { ApiRequest.changeCommentStatus(mDetailsScreenView.baseActivity(), ivCommentToggle, ivCommentToggle, mDetailsScreenView.activityLog()) }
        }
        sheetDialog?.setCanceledOnTouchOutside(true)
        sheetDialog?.show()
    }

    /**
     * Opens checkout for the order in INR with the log title as name; amountFinal must already be
     * the multiplied amount from generateOrderID.
     */
    fun startCheckOut(orderID: String, amountFinal: String) {
        val checkout = Checkout()
        try {
            val options = JSONObject()
            options.put("name", mDetailsScreenView.activityLog().title)
            options.put("description", "WorkShop")
            options.put("image", "")
            options.put("currency", "INR")
            options.put("amount", amountFinal)
            options.put("order_id", orderID)
            options.put("customer_notify", "1")

            val prefill = JSONObject()
            val notifyInfo = JSONObject()

            // Without a stored email, the phone number with a fixed mail domain appended is used
            // for both prefill and notification.
            prefill.put(
                "email",
                if (mDetailsScreenView.baseActivity().userInfo.email.length > 0) mDetailsScreenView.baseActivity().userInfo.email.trim() else mDetailsScreenView.baseActivity().userInfo.phoneNumber + "@gmail.com"
            )
            notifyInfo.put(
                "notify_email",
                if (mDetailsScreenView.baseActivity().userInfo.email.length > 0) mDetailsScreenView.baseActivity().userInfo.email.trim() else mDetailsScreenView.baseActivity().userInfo.phoneNumber + "@gmail.com"
            )
            prefill.put("contact", mDetailsScreenView.baseActivity().userInfo.phoneNumber.trim())
            notifyInfo.put("notify_phone", mDetailsScreenView.baseActivity().userInfo.phoneNumber)

            options.put("prefill", prefill)
            options.put("notify_info", notifyInfo)
            checkout.open(mDetailsScreenView.baseActivity(), options)
        } catch (e: Exception) {
            // Any failure while building the options or opening checkout is shown as a short toast
            // with the exception message.
            Toast.makeText(mDetailsScreenView.baseActivity(), "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Called after a status change to redraw an open sheet from the log's comment_status; a closed
     * or never opened sheet is left alone.
     */
    fun updateBottomSheetView() {
        sheetDialog?.let {

            if (sheetDialog!!.isShowing) {
                if (mDetailsScreenView.activityLog().comment_status == 0) {
                    bindingBottomSheet.llAttachment.visibility = View.GONE
                    bindingBottomSheet.rlMuteLay.visibility = View.GONE
                    bindingBottomSheet.ivCommentToggle.setImageResource(R.drawable.button_inactive)
                } else if (mDetailsScreenView.activityLog().comment_status == 1) {
                    bindingBottomSheet.llAttachment.visibility = View.VISIBLE
                    bindingBottomSheet.rlMuteLay.visibility = View.VISIBLE
                    bindingBottomSheet.ivAttachment.setImageResource(R.drawable.button_inactive)
                    bindingBottomSheet.ivCommentToggle.setImageResource(R.drawable.button_active)
                } else {
                    bindingBottomSheet.rlMuteLay.visibility = View.VISIBLE
                    bindingBottomSheet.llAttachment.visibility = View.VISIBLE
                    bindingBottomSheet.ivAttachment.setImageResource(R.drawable.button_active)
                    bindingBottomSheet.ivCommentToggle.setImageResource(R.drawable.button_active)
                }
            }
        }
    }

    /**
     * Saves the admission details; enrollNo is stored on the detail activity before the request,
     * so it stays there even when the server rejects it.
     */
    fun updateDataOnServer(
        proceed: SnapTextView,
        canTakeType1: Boolean,
        userName: String,
        status: Int,
        usersInfo: String,
        enrollNo: String
    ) {
        mDetailsScreenView.getDetailActivity().addmissionNo = enrollNo
        setBackgroundProceed(proceed)
        mDetailsScreenView.getDetailActivity().disableEvents()
        // Inside the callback status is the reply's Boolean, shadowing the Int status parameter
        // that is passed to the request.
        ApiRequest(
            mDetailsScreenView.getDetailActivity()
        ) { status: Boolean, result: String ->
            if (mDetailsScreenView == null) return@ApiRequest
            // Events, text and colour of proceed are restored on every reply before the result is
            // checked.
            mDetailsScreenView.getDetailActivity().enableEvents()
            proceed.setText(R.string.confirm_proceed)
            ImageUtils.setBGCompactTintDrawable(
                proceed,
                R.drawable.button_green_rounded,
                ContextCompat.getColor(mDetailsScreenView.getDetailActivity(), R.color.blue)
            )
            if (status) {
                try {
                    val json = JSONObject(result)
                    if (json.getInt("error_code") == 200) {
                        // On success editNameDialogFragment must exist; canTakeType1 decides
                        // whether names are saved along with the enrollment number.
                        mDetailsScreenView.getDetailActivity().editNameDialogFragment!!.dismiss()
                        val usersData = mDetailsScreenView.getDetailActivity().userInfo
                        saveDatatoArray(usersData, userName, canTakeType1, enrollNo, usersInfo)
                        mDetailsScreenView.getDetailActivity().checkRole()
                    } else if (json.getInt("error_code") == 128) {
                        mDetailsScreenView.getDetailActivity()
                            .enrollmentDetail(json.getString("message"), true)
                    } else {
                        ShowDialog(mDetailsScreenView.getDetailActivity())
                            .disPlayDialog(json.getString("message"), false, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.updateDataonServer(
            mDetailsScreenView.getDetailActivity(),
            canTakeType1,
            mDetailsScreenView.studentParentName(),
            mDetailsScreenView.activityLog(),
            mDetailsScreenView.getDetailActivity().userInfo,
            mDetailsScreenView.getDetailActivity().canskipAdmissionNo,
            userName, status, usersInfo, enrollNo
        )
    }

    /**
     * Sends a new due date for logid and, on success, updates the screen with the same date after
     * showing the server message.
     */
    fun updateDueDateOnServer(it: View, date: String, logid: String) {
        mDetailsScreenView.baseActivity().disableEvents()
        mDetailsScreenView.showLoader()
        ApiRequest(mDetailsScreenView.baseActivity()) { status: Boolean, result: String ->
            it.isClickable = true
            mDetailsScreenView.baseActivity().enableEvents()
            mDetailsScreenView.hideLoader()
            if (status) {
                try {
                    val respons = JSONObject(result)
                    if (respons.getInt("error_code") == 200) {
                        ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                            respons.getString("message"),
                            true, false
                        )
                        mDetailsScreenView.updateDueDateActivity(date)

                    } else {
                        ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                            respons.getString("message"),
                            false, false
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    it.isClickable = true
                }
            } else {
                it.isClickable = true
                ShowDialog(mDetailsScreenView.baseActivity()).disPlayDialog(
                    R.string.error,
                    false, false
                )
            }
        }.updateDueDate(mDetailsScreenView.baseActivity().userInfo, logid, date)
    }

    /**
     * Uploads the attachment at position and, on success, starts the next one, so the uploads run
     * in list order and each starts only after the previous one finished; position must be inside
     * the list.
     */
    fun uploadMedia(position: Int) {
        mDetailsScreenView.disablePosting(true)
        val list: ArrayList<CommentMedia> = mDetailsScreenView.getCommentMedia()
        val media: CommentMedia = list[position]
        // status 0 reports upload progress, 1 a finished upload, anything else a failure
        ApiRequest.uploadThumb(
            mDetailsScreenView.baseActivity(),
            media
        ) { status: Int, percentage: String?, path: String? ->
            if (status == 0) {
                // Progress across all files: for 3 files, the second at 50 percent gives (1 + 1) *
                // 50 / 3 = 33 by integer division; a 0 report after the first file is ignored, so
                // the bar is not sent 0 between files, and an empty list never divides by zero.
                val per = percentage!!.toInt()
                if ((position > 0 && per == 0) || list.size <= 0) return@uploadThumb
                mDetailsScreenView.updateProgress((position + 1) * per / list.size)
            } else if (status == 1) {
                // On success the percentage argument carries the thumbnail and path the uploaded
                // path, both kept on the media for the comment post.
                media.thumb = percentage
                media.path = path
                if (position == list.size - 1) {
                    mDetailsScreenView.postCommentData()
                } else uploadMedia(position + 1)
            } else {
                // A failure stops the chain, unlocks the comment box and shows the upload error;
                // later attachments are not uploaded.
                mDetailsScreenView.enabledPosting()
                ShowDialog(mDetailsScreenView.baseActivity())
                    .disPlayDialog(R.string.uploading_failed, false, false)
            }
        }
    }

}
