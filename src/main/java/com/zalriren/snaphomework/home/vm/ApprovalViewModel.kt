/*
 * Loads grade lists, pending teacher and parent/student approvals and pending SnapPay activity
 * entries through ApprovalRepository, and sends approve or reject decisions, exposing every
 * outcome through LiveData for the UI to observe. Each request method posts isLoading true, runs
 * the repository call on Dispatchers.IO inside viewModelScope, posts isLoading false, then
 * branches on the ResultWrapper. Network and generic errors go to mErrorResponse, while a success
 * body is reparsed as a JSONObject and handed to a private parser. The parsers check the body's
 * error_code, build model lists or an ApproveRejectResponse on 200, and otherwise post the server
 * message to mErrorResponse. All values are sent with postValue from background threads, so
 * observers receive them asynchronously.
 */
package com.zalriren.snaphomework.home.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.home.approval.model.ApproveRejectResponse
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.ErrorResponse
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class ApprovalViewModel : ViewModel() {
    /**
     * The repository comes from a singleton accessor and is force-unwrapped, so constructing this
     * ViewModel throws if ApprovalRepository.instance is null.
     */
    private val hRepository = ApprovalRepository.instance!!
    val mGradeData = MutableLiveData<ArrayList<Grade>>()
    val mFilterData = MutableLiveData<Grade>()
    val mTeacherApprovalData = MutableLiveData<ArrayList<TeacherApprovalModel>>()
    /**
     * Both getPendingApprovalParentStudent and getParentStudentList write this list, so whichever
     * call finishes last replaces what observers see.
     */
    val mParentStudentApprovalData = MutableLiveData<ArrayList<TeacherApprovalModel>>()
    /**
     * Unlike the other lists, this one accumulates across calls, because getPendingSnapPay appends
     * new entries to an existing non-empty list instead of replacing it.
     */
    val mSnapPayData = MutableLiveData<ArrayList<ActivityLog>>()
    val mTeacherApproveRejectResponse = MutableLiveData<ApproveRejectResponse>()
    /**
     * Receives network errors, generic errors that carry a non-null ErrorResponse, and the
     * messages from non-200 error_code bodies found by the parsers.
     */
    val mErrorResponse = MutableLiveData<ErrorResponse>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Grades are fetched only once per ViewModel: a non-empty list already held is reposted so a
     * newly attached observer fires again, otherwise the repository is given mGradeData to fill on
     * an IO coroutine. An empty list counts as not loaded and triggers another fetch.
     */
    fun getGradeData(userInfo: UserInfo) {
        if (mGradeData.value != null && mGradeData.value!!.size != 0) {
            mGradeData.postValue(mGradeData.value)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                hRepository.getGrades(userInfo, mGradeData)
            }
        }
    }

    /**
     * isLoading is posted false before the result is inspected, so the loading state clears even
     * when parsing then posts an error.
     */
    fun getPendingApprovalTeacher(baseRequest: BaseRequest) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.getPendingApprovalTeacher(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    // result.value is reparsed from its string form, and the parser reads
                    // error_code and result from this object.
                    val obj = JSONObject(result.value.toString())
                    mTeacherApprovalData.postValue(parseTeacherPendingApprovalListRseponse(obj))
                }
            }
        }
    }

    fun getPendingSnapPay(baseRequest: BaseRequest) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // The pending entries sit under the body's "response" key, and only that inner object
            // is handed to the parser, not the whole body.
            val result = hRepository.activity(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    val resultObject = JSONObject(result.value.toString())
                    val response = resultObject.getJSONObject("response")
                    // Example: with two entries already held and a response that parses to three,
                    // the same list grows to five and is reposted; when nothing is held yet, the
                    // parsed list becomes the value directly.
                    if (mSnapPayData.value != null && mSnapPayData.value!!.size > 0) {
                        mSnapPayData.value!!.addAll(parsePendingSnapPayResponse(response))
                        mSnapPayData.postValue(mSnapPayData.value)
                    } else {
                        mSnapPayData.postValue(parsePendingSnapPayResponse(response))
                    }
                }
            }
        }
    }

    /**
     * Same flow as getParentStudentList, differing only in the repository call; both use the
     * parent/student parser.
     */
    fun getPendingApprovalParentStudent(baseRequest: BaseRequest) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.getPendingApprovalParentStudent(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    val obj = JSONObject(result.value.toString())
                    mParentStudentApprovalData.postValue(parsePendingPendingApprovalListRseponse(obj))
                }
            }
        }
    }

    fun getParentStudentList(baseRequest: BaseRequest) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.getParentStudentList(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    val obj = JSONObject(result.value.toString())
                    mParentStudentApprovalData.postValue(parsePendingPendingApprovalListRseponse(obj))
                }
            }
        }
    }

    /**
     * A GenericError with a null error is dropped, so observers see no error and only isLoading
     * changes.
     */
    private fun showGenericError(response: ErrorResponse?) {
        if (response != null) {
            mErrorResponse.postValue(response)
        }
    }

    /**
     * Network failures get a fixed ErrorResponse with code 1003 and the user-facing text below,
     * the same code the parsers fall back to for server errors.
     */
    private fun showNetworkError() {
        mErrorResponse.postValue(
            ErrorResponse(
                1003,
                0,
                "It seems SnapHomework is not reachable."
            )
        )
    }

    /**
     * Reads result.user_result into TeacherApprovalModel entries, and every entry gets status 4
     * whatever the payload says. A missing key throws JSONException, which is caught, and the
     * entries built before it are returned. On a non-200 error_code the server message is posted
     * with code 1003 and an empty list is returned.
     */
    private fun parsePendingPendingApprovalListRseponse(obj: JSONObject): ArrayList<TeacherApprovalModel> {
        val approvalArrayList = ArrayList<TeacherApprovalModel>()
        try {
            if (obj.getInt("error_code") == 200) {

                val result = obj.getJSONObject("result")
                val user_result = result.getJSONArray("user_result")
                for (i in 0 until user_result.length()) {
                    val userResult = user_result.getJSONObject(i)
                    val model = TeacherApprovalModel()
                    model.user_id = userResult.getInt("id")
                    model.status = 4
                    model.name = userResult.getString("name")
                    // Only names longer than two characters get a capitalised first letter, e.g.
                    // "sam" becomes "Sam" while "ab" stays "ab".
                    if (model.name.length > 2)
                        model.name =
                            (model.name.substring(0, 1).uppercase(Locale.ROOT)) + (model.name.substring(
                                1
                            ))
                    model.grade = userResult.getString("grade_name")
                    model.email_address = userResult.getString("email_address")
                    model.mobile_no = userResult.getString("phone_no")
                    // Once the prefix check passes, replace removes every occurrence of "parent_"
                    // in the value, not just the leading one.
                    if (model.mobile_no.startsWith("parent_")) {
                        model.mobile_no = model.mobile_no.replace("parent_", "")
                    }
                    if (model.email_address.startsWith("parent_")) {
                        model.email_address = model.email_address.replace("parent_", "")
                    }
                    model.imagename = userResult.getString("imagename")
                    // avatar_thumb is filled from imagename as well, since this parser reads no
                    // avatar_thumb key.
                    model.avatar_thumb = userResult.getString("imagename")
                    model.parent_student_name = userResult.getString("parent_student_name")
                    // Same length rule as for name, but uppercase() here uses the default locale
                    // instead of Locale.ROOT.
                    if (model.parent_student_name.length > 2)
                        model.parent_student_name =
                            (model.parent_student_name.substring(
                                0,
                                1
                            ).uppercase()) + (model.parent_student_name.substring(1))
                    model.created = userResult.getString("created")

                    approvalArrayList.add(model)
                }

            } else {
                val msg = obj.getString("message")
                mErrorResponse.postValue(ErrorResponse(1003, 0, msg))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return approvalArrayList
    }

    /**
     * Reads result.ActivityLog through ActivityLogParsing, and a body without an ActivityLog key
     * yields an empty list with no error. Every Exception is caught, not just JSONException, so a
     * failure inside ActivityLogParsing also ends parsing and returns the entries built so far.
     */
    private fun parsePendingSnapPayResponse(obj: JSONObject): ArrayList<ActivityLog> {
        val mActivityLogList = ArrayList<ActivityLog>()
        try {
            if (obj.getInt("error_code") == 200) {
                val result = obj.getJSONObject("result")
                if (result.has("ActivityLog")) {
                    val activityLogArray = result.getJSONArray("ActivityLog")
                    for (i in 0 until activityLogArray.length()) {
                        val activityLogObj = activityLogArray.getJSONObject(i)
                        mActivityLogList.add(ActivityLogParsing.parseJSON(activityLogObj))
                    }
                }
            } else {
                // A non-200 code is passed through only when ErrorHandling.isError accepts it; a
                // code it rejects is reported as 1003 together with the server's message.
                var errorCode = 1003
                if (ErrorHandling.isError(obj.getInt("error_code"))) {
                    errorCode = obj.getInt("error_code")
                }
                val msg = obj.getString("message")
                mErrorResponse.postValue(ErrorResponse(errorCode, 0, msg))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return mActivityLogList
    }

    /**
     * Here result is a JSON array of teacher records, each carrying its own user_id and status,
     * unlike the nested user_result array in the parent/student payload.
     */
    private fun parseTeacherPendingApprovalListRseponse(obj: JSONObject): ArrayList<TeacherApprovalModel> {
        val approvalArrayList = ArrayList<TeacherApprovalModel>()
        try {
            if (obj.getInt("error_code") == 200) {
                val resultArray = obj.getJSONArray("result")
                for (i in 0 until resultArray.length()) {
                    val teacherPendingApprovalResponse = resultArray.getJSONObject(i)
                    val model = TeacherApprovalModel()
                    model.user_id = teacherPendingApprovalResponse.getInt("user_id")
                    model.status = teacherPendingApprovalResponse.getInt("status")
                    model.name = teacherPendingApprovalResponse.getString("name")
                    val gradeArray = teacherPendingApprovalResponse.getJSONArray("grade")
                    for (j in 0 until gradeArray.length()) {
                        // Blank entries and the text "null" in any letter case are skipped, and
                        // each kept grade is appended after a " , " separator, so the entries "5",
                        // "null", "6" append " , 5 , 6".
                        if (!TextUtils.isEmpty(gradeArray.getString(j)) && !gradeArray.getString(j).equals(
                                "null",
                                ignoreCase = true
                            )
                        ) model.grade = model.grade + " , " + gradeArray.getString(j)
                    }
                    // drop the leading " , " separator
                    if (model.grade.length >= 3) model.grade = model.grade.substring(3)
                    model.email_address = teacherPendingApprovalResponse.getString("email_address")
                    model.mobile_no = teacherPendingApprovalResponse.getString("mobile_no")
                    model.imagename = teacherPendingApprovalResponse.getString("imagename")
                    model.avatar_thumb = teacherPendingApprovalResponse.getString("avatar_thumb")
                    approvalArrayList.add(model)
                }
            } else {
                var errorCode = 1003
                if (ErrorHandling.isError(obj.getInt("error_code"))) {
                    errorCode = obj.getInt("error_code")
                }
                val msg = obj.getString("message")
                mErrorResponse.postValue(ErrorResponse(errorCode, 0, msg))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return approvalArrayList
    }

    /**
     * clickType and userId are not passed to the repository; they are carried into the
     * ApproveRejectResponse so observers can tell which user and action a reply belongs to.
     */
    fun approveRejectTeacher(baseRequest: BaseRequest, clickType: Int, userId: Int) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.approveRejectTeacher(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    val obj = JSONObject(result.value.toString())
                    val pr: ApproveRejectResponse? = parseApproveRejectResponse(obj, clickType, userId)
                    // A null result means the body had a non-200 code, which was already posted to
                    // mErrorResponse, or it failed to parse, so nothing is posted to the
                    // approve/reject stream.
                    if (pr !=null ) {
                        mTeacherApproveRejectResponse.postValue(pr!!)
                    }
                }
            }
        }
    }

    /**
     * SnapPay decisions post to the same mTeacherApproveRejectResponse as teacher decisions, so
     * observers can tell the replies apart only through clickType and userId.
     */
    fun approveRejectSnapPay(baseRequest: BaseRequest, clickType: Int, userId: Int) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.approveRejectSnapPay(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    val obj = JSONObject(result.value.toString())
                    val pr: ApproveRejectResponse? = parseApproveRejectResponse(obj, clickType, userId)
                    if (pr !=null ) {
                        mTeacherApproveRejectResponse.postValue(pr!!)
                    }
                }
            }
        }
    }

    /**
     * Returns an ApproveRejectResponse only for error_code 200, pairing the server's message with
     * the caller's clickType and userId. Other codes post the message with code 1003 and return
     * null, and a missing key prints the stack trace and also returns null.
     */
    private fun parseApproveRejectResponse(
        obj: JSONObject,
        clickType: Int,
        userId: Int
    ): ApproveRejectResponse? {
        var approveRejectResponse: ApproveRejectResponse? = null
        try {
            if (obj.getInt("error_code") == 200) {
                val successMessage = obj.getString("message")
                approveRejectResponse =
                    ApproveRejectResponse(clickType, userId, successMessage)
            } else {
                val msg = obj.getString("message")
                mErrorResponse.postValue(ErrorResponse(1003, 0, msg))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return approveRejectResponse
    }

    /**
     * Cancelling viewModelScope stops in-flight repository calls, so nothing is posted to the
     * LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
