/*
 * Fetches user-approval and blocked-user data and sends approve, reject and unblock actions,
 * exposing each result as LiveData. Every public call posts isLoading true, runs a UsersRepository
 * request on Dispatchers.IO inside viewModelScope, posts isLoading false, and then routes the
 * ResultWrapper outcome. Network and server failures go to mErrorResponse. Successes are either
 * parsed from JSON into TeacherApprovalModel lists or an ApproveRejectResponse, or taken as an
 * already built BlockBaseModel, and posted to the matching LiveData. Every update uses postValue
 * because it comes from a background thread, so observers on the main thread get it later.
 */
package com.zalriren.snaphomework.home.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.approval.model.BlockBaseModel
import com.zalriren.snaphomework.approval.model.BlockModel
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel
import com.zalriren.snaphomework.home.approval.model.ApproveRejectResponse
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class UsersViewModel : ViewModel() {

    /**
     * Taken once at construction; the !! throws if the repository's instance is null, so the
     * ViewModel cannot be created without it.
     */
    private val hRepository = UsersRepository.instance!!

    /**
     * The two approval lists hold the same model type but are filled by different endpoints and
     * different parsers.
     */
    val mTeacherApprovalData = MutableLiveData<ArrayList<TeacherApprovalModel>>()
    val mParentStudentApprovalData = MutableLiveData<ArrayList<TeacherApprovalModel>>()
    /**
     * Shared by approveRejectTeacher and unblock. A null value is posted when the reply was not a
     * 200 or could not be parsed.
     */
    val mTeacherApproveRejectResponse = MutableLiveData<ApproveRejectResponse?>()
    val mBlockUsersResponse = MutableLiveData<BlockBaseModel>()

    val mBlockUsersOriginalList = ArrayList<BlockModel>()


    /**
     * Single error channel for every call. Entries built in unblock and parseApproveRejectResponse
     * set isShowError; the others leave it at its default.
     */
    val mErrorResponse = MutableLiveData<ErrorResponse>()
    /**
     * Set true before each request and false as soon as the repository returns, before the reply
     * is parsed.
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Plain lists rather than LiveData, so filling or changing them notifies no observer.
     */
    val teachersList = ArrayList<TeacherApprovalModel>()
    val originalteachersList = ArrayList<TeacherApprovalModel>()

    /**
     * Builds the unreachable-server error with fixed code 1003, leaving isShowError at its
     * default, unlike the copy written out in unblock.
     */
    private fun showNetworkError() {
        mErrorResponse.postValue(
            ErrorResponse(1003, 0,
                "It seems SnapHomework is not reachable.")
        )
    }

    /**
     * Passes the repository's error through unchanged, so a GenericError without an error object
     * posts null.
     */
    private fun showGenericError(response: ErrorResponse?) {
        mErrorResponse.postValue(response)
    }


    /**
     * A non-200 error_code inside a successful reply still posts a list, an empty one, alongside
     * the posted error.
     */
    fun getTeachers(baseRequest: BaseRequest) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.getPendingApprovalTeacher(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    // result.value is turned back into text and reparsed, so the repository must
                    // return something whose toString is JSON.
                    mTeacherApprovalData.postValue(parseTeacherListRseponse(JSONObject(result.value.toString())))
                }
            }
        }
    }

    /**
     * clickType and userId are passed only to the parser, which echoes them back so the observer
     * knows which user and action the reply answers. Errors are flagged isShowError, and a
     * GenericError with no error object posts nothing.
     */
    fun unblock(baseRequest: BaseRequest, clickType: Int, userId: Int) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.unblock(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> mErrorResponse.postValue(
                    ErrorResponse(
                        1003, 0,
                        "It seems SnapHomework is not reachable.", isShowError = true)
                )

                is ResultWrapper.GenericError -> {
                    result.error?.let {
                        it.isShowError = true
                        mErrorResponse.postValue(it)
                    }
                }

                is ResultWrapper.Success -> {
                    mTeacherApproveRejectResponse.postValue(
                        parseApproveRejectResponse(JSONObject(result.value.toString()), clickType, userId)
                    )
                }
            }
        }
    }

    /**
     * Teacher response parsing
     */
    private fun parseTeacherListRseponse(response: JSONObject): ArrayList<TeacherApprovalModel> {

        val data = ArrayList<TeacherApprovalModel>()

        // A JSONException, such as a missing key, ends parsing there and returns the entries added
        // so far, so the failing row and every row after it are dropped.
        try {
            // Only error_code 200 counts as success; any other code posts the server message as an
            // error and returns an empty list.
            if (response.getInt("error_code") == 200) {
                val result = response.getJSONArray("result")
                val rsize = result.length()
                for (i in 0 until rsize) {
                    val tModel = TeacherApprovalModel()
                    val jsonObj = result.getJSONObject(i)
                    tModel.user_id = jsonObj.getInt("user_id")
                    tModel.status = jsonObj.getInt("status")
                    tModel.name = jsonObj.getString("name")
                    tModel.last_active = jsonObj.getString("last_active")

                    // grade
                    val jsonArray1 = jsonObj.getJSONArray("grade")
                    val rsize1 = jsonArray1.length()

                    // Starting from an empty grade, entries 5, null and 6 build " , 5 , 6", and
                    // the check below cuts the first three characters to leave "5 , 6".
                    for (j in 0 until rsize1) {
                        // Empty entries and the literal text null, in any case, are skipped.
                        if (!TextUtils.isEmpty(jsonArray1.getString(j)) &&
                            jsonArray1.getString(j).equals("null", ignoreCase = true).not()
                        ) {
                            tModel.grade = tModel.grade + " , " + jsonArray1.getString(j)
                        }
                    }

                    // Requires more than two characters so substring(3) stays in range; a lone
                    // three-character separator becomes an empty string.
                    if (tModel.grade != null && !tModel.grade!!.isBlank() && tModel.grade!!.length > 2) {
                        // drop the leading " , " separator
                        tModel.grade =
                            tModel.grade!!.substring(3)
                    }

                    tModel.email_address = jsonObj.getString("email_address")
                    tModel.mobile_no = jsonObj.getString("mobile_no")
                    tModel.imagename = jsonObj.getString("imagename")
                    tModel.avatar_thumb = jsonObj.getString("avatar_thumb")
                    data.add(tModel)
                }
            } else {
                showGenericError(
                    ErrorResponse(
                        response.getInt("error_code"), 0,
                        response.getString("message")
                    )
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return data
    }


    /**
     * Parse Approve/Reject response
     */
    private fun parseApproveRejectResponse(
        response: JSONObject, clickType: Int, userId: Int
    ): ApproveRejectResponse? {
        try {
            // Success wraps the server message with the caller's clickType and userId; any other
            // code posts the message as a visible error and returns null.
            return if (response.getInt("error_code") == 200) {
                ApproveRejectResponse(clickType, userId, response.getString("message"))
            } else {
                mErrorResponse.postValue(
                    ErrorResponse(
                    response.getInt("error_code"), 0,
                    response.getString("message"),
                    isShowError = true
                ))
                null
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached after a JSONException, which also yields null but posts no error.
        return null
    }


    /**
     * Call API
     */
    fun approveRejectTeacher(baseRequest: BaseRequest, clickType: Int, userId: Int) {
        // Same flow as unblock, but errors go through the shared helpers and so are not flagged
        // isShowError.
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.approveRejectTeacher(baseRequest, Dispatchers.IO)

            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    mTeacherApproveRejectResponse.postValue(
                        parseApproveRejectResponse(JSONObject(result.value.toString()), clickType, userId)
                    )
                }
            }
        }
    }

    /**
     * loadMore chooses between appending a page to the shown list and replacing it.
     */
    fun getParentStudentList(baseRequest: BaseRequest, loadMore: Boolean) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.getParentStudentList(baseRequest, Dispatchers.IO)

            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    // This endpoint nests its payload in a response object, unlike getTeachers,
                    // which reads the top level.
                    val data = JSONObject(result.value.toString()).getJSONObject("response")

                    // Read on the IO thread, so it is the last value the main thread has applied;
                    // a post still pending is not seen.
                    val list = mParentStudentApprovalData.value

                    // Appending mutates the list already held by the LiveData and reposts the same
                    // instance. Example: 20 rows shown plus a page of 10 gives 30 in one list;
                    // with loadMore false, or an empty or unset list, the new page replaces it.
                    if (list != null && list.size > 0 && loadMore) {
                        list.addAll(parseParentStudentListResponse(data))
                        mParentStudentApprovalData.postValue(list)
                    } else {
                        mParentStudentApprovalData.postValue(
                            parseParentStudentListResponse(data)
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike parseTeacherListRseponse, this parser reads parent_student_name, created and
     * enrollment_no with optString, so a missing key gives an empty string instead of ending the
     * parse.
     */
    private fun parseParentStudentListResponse(response: JSONObject): ArrayList<TeacherApprovalModel> {
        val data = ArrayList<TeacherApprovalModel>()

        try {
            if (response.getInt("error_code") == 200) {
                val result = response.getJSONArray("result")

                for (i in 0 until result.length()) {
                    val tModel = TeacherApprovalModel()
                    val jsonObj = result.getJSONObject(i)
                    tModel.user_id = jsonObj.getInt("user_id")
                    tModel.status = jsonObj.getInt("status")
                    tModel.name = jsonObj.getString("name")
                    tModel.last_active = jsonObj.getString("last_active")

                    // grade
                    val jsonArray1 = jsonObj.getJSONArray("grade")
                    val rsize1 = jsonArray1.length()

                    for (j in 0 until rsize1) {
                        if (!TextUtils.isEmpty(jsonArray1.getString(j)) &&
                            jsonArray1.getString(j).equals("null", ignoreCase = true).not()
                        ) {
                            tModel.grade = tModel.grade + " , " + jsonArray1.getString(j)
                        }
                    }
                    // The threshold is greater than 3 here against greater than 2 in
                    // parseTeacherListRseponse, so a lone three-character separator is kept rather
                    // than emptied.
                    if (tModel.grade!!.length > 3) {
                        // drop the leading " , " separator
                        tModel.grade =
                            tModel.grade!!.substring(3)
                    }

                    tModel.email_address = jsonObj.getString("email_address")
                    // Removes every parent_ occurrence from email and mobile, so parent_9876
                    // becomes 9876.
                    tModel.email_address = tModel.email_address!!.replace("parent_", "")
                    tModel.mobile_no = jsonObj.getString("mobile_no")
                    tModel.mobile_no = tModel.mobile_no!!.replace("parent_", "")
                    tModel.parent_student_name = jsonObj.optString("parent_student_name")
                    tModel.imagename = jsonObj.getString("imagename")
                    tModel.avatar_thumb = jsonObj.getString("avatar_thumb")
                    tModel.created = jsonObj.optString("created")
                    tModel.enrollment_no = jsonObj.optString("enrollment_no")
                    data.add(tModel)
                }
            } else {
                showGenericError(
                    ErrorResponse(
                        response.getInt("error_code"), 0,
                        response.getString("message")
                    )
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return data
    }


    /**
     * Reads the current value directly. Before any successful load it returns a new empty list
     * each time, so changes made to it are not kept; once a response is present, its result must
     * be non-null or the !! throws.
     */
    fun getBlockList(): ArrayList<BlockModel> =
        if (mBlockUsersResponse.value == null) ArrayList() else mBlockUsersResponse.value!!.result!!

    /**
     * Here the repository hands back a BlockBaseModel rather than JSON text, so nothing is parsed;
     * a null value posts nothing and leaves the previous response in place.
     */
    fun getBlockedUsers(baseRequest: BaseRequest) {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = hRepository.blockUsers(baseRequest, Dispatchers.IO)
            isLoading.postValue(false)
            when (result) {
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.Success -> {
                    (result.value as BlockBaseModel?)?.let {
                        mBlockUsersResponse.postValue(it)
                    }
                }
            }
        }
    }

    private fun parsePendingPendingApprovalListRseponse(response: JSONObject): ArrayList<TeacherApprovalModel> {
        val data = ArrayList<TeacherApprovalModel>()
        try {
            if (response.getInt("error_code") == 200) {
                val jsonObject = response.getJSONObject("result")
                val result = jsonObject.getJSONArray("user_result")
                val rsize = result.length()
                for (i in 0 until rsize) {
                    val tModel = TeacherApprovalModel()
                    val jsonObj = result.getJSONObject(i)
                    tModel.user_id = jsonObj.getInt("id")
                    tModel.status = 4
                    tModel.name = jsonObj.getString("name")
                    if (tModel.name!!.length > 2) {
                        tModel.name = tModel.name!!.substring(0, 1)
                            .uppercase(Locale.ROOT) + tModel.name!!.substring(1)
                    }
                    tModel.grade = jsonObj.getString("grade_name")

                    tModel.email_address = jsonObj.getString("email_address")

                    tModel.mobile_no = jsonObj.getString("phone_no")
                    if (tModel.mobile_no.contains("parent_")) {
                        tModel.mobile_no = tModel.mobile_no.replace("parent_", "")
                    }
                    if (tModel.email_address.contains("parent_")) {
                        tModel.email_address = tModel.email_address.replace("parent_", "")
                    }

                    tModel.imagename = jsonObj.getString("imagename")
                    tModel.avatar_thumb = jsonObj.getString("imagename")
                    tModel.parent_student_name = jsonObj.getString("parent_student_name")
                    if (tModel.parent_student_name!!.length > 2) {
                        tModel.parent_student_name = tModel.parent_student_name!!.substring(0, 1)
                            .uppercase(Locale.ROOT) + tModel.parent_student_name!!.substring(1)
                    }
                    tModel.created = jsonObj.getString("created")
                    data.add(tModel)
                }
            } else {
                showGenericError(ErrorResponse(1003, 0,
                    response.getString("message")))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Cancels any request still running so that no late postValue reaches the LiveData after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
