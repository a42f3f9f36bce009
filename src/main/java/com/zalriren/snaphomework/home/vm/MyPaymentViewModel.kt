/*
 * Fetches three kinds of payment data through the shared HomeRepository on the IO dispatcher and
 * publishes the results to observers through LiveData fields. Each request sets isLoading to true
 * on the calling thread and posts false once the repository answers. A successful answer is then
 * checked for an error_code of 200 and either parsed into a list or count, or turned into an
 * ErrorResponse. The online-receipt and pay-later replies carry that status inside a "response"
 * object, while the pending SnapPay reply carries it at the top level. Generic and network
 * failures both end up in mErrorResponse.
 */
package com.zalriren.snaphomework.home.vm

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorResponse
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class MyPaymentViewModel private constructor(application: Application) : AndroidViewModel(application) {

    /**
     * Ignores modelClass and always builds a MyPaymentViewModel from the stored Application, since
     * the outer constructor is private.
     */
    class PaymentViewModelFactory(private val mApplication: Application) :
            ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyPaymentViewModel(mApplication) as T
        }
    }

    /**
     * The !! makes construction throw if the repository singleton is null.
     */
    private val hRepository: HomeRepository = HomeRepository.getInstance()!!

    val mData = MutableLiveData<java.util.ArrayList<ActivityLog>>()
    val mOnlineReceipt = MutableLiveData<java.util.ArrayList<HistoryModel>>()
    val mOnlineReceiptPayLaterCount = MutableLiveData<Int>()
    val isLoading = MutableLiveData<Boolean>()
    val mErrorResponse = MutableLiveData<ErrorResponse>()
    private var mJob: Job? = null
    val snappayList = ArrayList<ActivityLog>()
    val transactions = ArrayList<HistoryModel>()


    /**
     * activityType is only copied into the ErrorResponse, so an observer can tell which screen's
     * request failed.
     */
    fun onlineReceipts(activityType: Int, baseRequest: BaseRequest) {
        // setValue applies synchronously and must run on the main thread, so the coroutine below
        // uses postValue instead.
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            SnapLog.print("olc request===")
            when (val result = hRepository.onlineReceipt(baseRequest, Dispatchers.IO)) {
                is ResultWrapper.Success -> {
                    isLoading.postValue(false)
                    val resultJson = result.value.toString()
                    val jsonObj = JSONObject(resultJson)
                    SnapLog.print(jsonObj.toString())
                    // getJSONObject, getInt and getString throw if a key is missing, so
                    // "response", "error_code", "message" and "title" must all be present.
                    val errorJson = jsonObj.getJSONObject("response")
                    if (errorJson.getInt("error_code") == 200) {
                        // The list is parsed from the Gson object, not from jsonObj, because
                        // getOnlineReceiptData expects a JsonObject.
                        val dataList = getOnlineReceiptData(result.value)
                        mOnlineReceipt.postValue(dataList)
                    } else {
                        val error = ErrorResponse(
                                errorJson.getInt("error_code"),
                                activityType,
                                errorJson.getString("message"),
                                errorJson.getString("title")
                        )
                        mErrorResponse.postValue(error)
                    }
                }
                is ResultWrapper.GenericError -> {
                    isLoading.postValue(false)
                    showGenericError(result.error)
                }
                ResultWrapper.NetworkError -> {
                    isLoading.postValue(false)
                    showNetworkError()
                }
            }
        }
    }

    fun payLaterReceipts(baseRequest: BaseRequest) {
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            SnapLog.print("payLaterReceipts request===")
            when (val result = hRepository.payLater(baseRequest, Dispatchers.IO)) {
                is ResultWrapper.Success -> {
                    isLoading.postValue(false)
                    val resultJson = result.value.toString()
                    val jsonObj = JSONObject(resultJson)
                    SnapLog.print(jsonObj.toString())
                    val errorJson = jsonObj.getJSONObject("response")
                    if (errorJson.getInt("error_code") == 200) {
                        mOnlineReceiptPayLaterCount.postValue(getPayLaterCount(result.value))
                    } else {
                        // Pay-later errors always carry the fixed activity type 144 instead of a
                        // caller-supplied one.
                        val error = ErrorResponse(
                                errorJson.getInt("error_code"),
                                144,
                                errorJson.getString("message"),
                                errorJson.getString("title")
                        )
                        mErrorResponse.postValue(error)
                    }
                }
                is ResultWrapper.GenericError -> {
                    isLoading.postValue(false)
                    showGenericError(result.error)
                }
                ResultWrapper.NetworkError -> {
                    isLoading.postValue(false)
                    showNetworkError()
                }
            }
        }
    }


    fun pendingSnapPay(activityType: Int, baseRequest: BaseRequest) {
        // Cancelling the running job keeps an older pending-SnapPay reply from overwriting mData
        // after a newer request has started.
        if (mJob?.isActive == true) {
            mJob?.cancel()
        }
        isLoading.value = true
        mJob = viewModelScope.launch(Dispatchers.IO) {
            when (val result = hRepository.pendingSnapPay(baseRequest, Dispatchers.IO)) {
                is ResultWrapper.Success -> {
                    isLoading.postValue(false)

                    val resultJson = result.value.toString()
                    val jsonObj = JSONObject(resultJson)
                    SnapLog.print(jsonObj.toString())
                    // Unlike the other two requests, this reply's status fields are read from the
                    // root object.
                    if (jsonObj.getInt("error_code") == 200) {
                        val dataList = getParsedData(jsonObj)
                        mData.postValue(dataList)
                    } else {
                        val error = ErrorResponse(
                                jsonObj.getInt("error_code"),
                                activityType,
                                jsonObj.getString("message"),
                                jsonObj.getString("title")
                        )
                        mErrorResponse.postValue(error)
                    }
                }
                is ResultWrapper.GenericError -> {
                    isLoading.postValue(false)
                    showGenericError(result.error)
                }
                ResultWrapper.NetworkError -> {
                    isLoading.postValue(false)
                    showNetworkError()
                }
            }
        }
    }


    /**
     * Flattens the grouped payments into one list for display. A header row with viewType 2 goes
     * before every month group except the first, and an entry row follows for each month_array
     * item. For example, two groups with 3 and 2 entries give 3 + 1 + 2 = 6 items. The model built
     * for group 0 is never added.
     */
    private fun getOnlineReceiptData(response: JsonObject): java.util.ArrayList<HistoryModel> {
        val responseObject = response.getAsJsonObject("response")
        val result = responseObject.getAsJsonObject("result")
        // The Gson object is re-parsed as org.json text so that the opt* getters below can supply
        // defaults for missing fields.
        val mainObj = JSONObject(result.toString())
        val list =
                java.util.ArrayList<HistoryModel>()



        // A result without "payments" gives an empty list, not an error.
        if (mainObj.has("payments")) {
            val dataArray = mainObj.getJSONArray("payments")
            for (i in 0 until dataArray.length()) {


                val model = HistoryModel()

                val mainObject = dataArray.getJSONObject(i)
                val month_name = mainObject.optString("paid_month")
                model.month_name = month_name
                // every month group after the first gets its own header row
                if (i != 0) {
                    model.viewType = 2
                    list.add(model)
                }
                // Unlike the optional fields, each payment group must have a "month_array" or
                // getJSONArray throws.
                val monthArray = mainObject.getJSONArray("month_array")
                for (j in 0 until monthArray.length()) {


                    val monthModel = HistoryModel()
                    val monthObj = monthArray.getJSONObject(j)
                    monthModel.month = monthObj.optString("month")
                    monthModel.created_date = monthObj.optString("created_date")


                    monthModel.amount = monthObj.optDouble("amount")
                    monthModel.status = monthObj.optInt("status")

                    // optDouble returns NaN when "amount" is missing or not numeric, so such
                    // entries show 0.0.
                    if (java.lang.Double.isNaN(monthModel.amount)) {
                        monthModel.amount = 0.0
                    }
                    monthModel.grade_name = monthObj.optString("grade_name")
                    monthModel.payment_type = monthObj.optInt("payment_type")
                    monthModel.log_id = monthObj.optString("log_id")
                    // order_id is read from the key spelled "workshop_transacation_id".
                    monthModel.order_id = monthObj.optString("workshop_transacation_id")
                    monthModel.payment_id = monthObj.optString("payment_id")
                    monthModel.payment_date = monthObj.optString("payment_date")
                    monthModel.payment_time = monthObj.optString("payment_time")
                    monthModel.payment_mode = monthObj.optString("payment_mode")
                    monthModel.parent_student_name = monthObj.optString("parent_student_name")
                    monthModel.paid_by = monthObj.optString("paid_by")
                    // The row description comes from the server's "title" field.
                    monthModel.description = monthObj.optString("title")
                    monthModel.log_type = monthObj.optInt("log_type")
                    list.add(monthModel)
                }
            }
        }

        return list
    }

    /**
     * Any exception while parsing is caught and printed. The method then returns the entries
     * parsed before the failure, which is an empty list if "result" itself is missing.
     */
    private fun getParsedData(root: JSONObject): java.util.ArrayList<ActivityLog> {
        val mResult = java.util.ArrayList<ActivityLog>()
        val random = java.util.Random()

        try {
            val resultObject = root.getJSONObject("result")
            if (resultObject.has("ActivityLog")) {
                val array = resultObject.getJSONArray("ActivityLog")
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val activityLog = ActivityLogParsing.parseJSON(obj)
                    // Each entry gets random colours, so a refetch repaints every row. Notes
                    // channels range over red 20..249, green 20..239 and blue 20..219.
                    activityLog.notes_bg_color = Color.rgb(random.nextInt(230) + 20, random.nextInt(220) + 20, random.nextInt(200) + 20)
                    // fee_paid_status holds a colour, not a status. Its red channel ranges over
                    // 50..199, and its green and blue channels match the notes colour ranges.
                    activityLog.fee_paid_status = Color.rgb(random.nextInt(150) + 50, random.nextInt(220) + 20, random.nextInt(200) + 20)
                    mResult.add(activityLog)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return mResult
    }


    /**
     * The pay-later count is just the number of elements in response.result. A missing or
     * non-array value makes this method throw.
     */
    private fun getPayLaterCount(response: JsonObject): Int {
        val responseObject = response.getAsJsonObject("response")
        val result = responseObject.getAsJsonArray("result")
        return JSONArray(result.toString()).length()
    }

    fun clearData() {
        // The list is cleared in place without setting or posting mData, so observers are not
        // notified. This does nothing if no list has been posted yet.
        mData.value?.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops any request still running, so no LiveData is posted after the
        // ViewModel is cleared.
        viewModelScope.cancel()
    }

    private fun showGenericError(response: ErrorResponse?) {
        // The repository's error is forwarded as is, including null.
        mErrorResponse.postValue(response)
    }

    private fun showNetworkError() {
        // Network failures use code 1003 and activity type 0, with the message taken from the
        // app's "internet" string resource.
        val error = ErrorResponse(
                1003,
                0,
                getApplication<SnapApplication>().getString(R.string.internet)
        )
        mErrorResponse.postValue(error)
    }
}
