/*
 * Loads the bus list in two network steps. fetchApi first asks the server for the tracking
 * endpoints and stores the list and detail URLs, then getBusList fetches buses from the stored
 * list URL. Both run on IO coroutines and publish into one LiveData, so observers receive either
 * the list result or NetworkError. getDetailUrl returns an empty string until fetchApi succeeds.
 */
package com.zalriren.snaphomework.bustracking.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.bustracking.model.BusDataResult
import com.zalriren.snaphomework.models.CommonParameters
import com.zalriren.snaphomework.networkoperations.NetworkRepository
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.StudentParentMapping
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BusListViewModel : ViewModel() {

    private val _busResultData: MutableLiveData<ResultWrapper<BusDataResult>> = MutableLiveData()
    /**
     * Empty until fetchApi succeeds, and getBusList reads it as it stands.
     */
    private var _listUrl: String = ""
    private var _detailUrl: String = ""

    fun fetchApi() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val userInfo = UserInfo.getInstance(SnapApplication.getContext())
                val commonParams = CommonParameters(userInfo, SnapApplication.getContext())
                val params = HashMap<String, String>()
                // The school id comes from the student selected at the user's saved position; the
                // "" + prefix turns each value into a String.
                params["data[school_id]"] = "" + StudentParentMapping.getInstance(userInfo)
                    .getSelectedStudent(userInfo.position).school_id
                params["data[user_id]"] = "" + userInfo.userID
                params["data[role_id]"] = "" + userInfo.roleID
                val response = NetworkRepository.instance.callPostMethod(
                    ServerConfig.BASE_URL + "v4/activity/transport_tracking_urls",
                    params,
                    commonParams.getCommonHeaders(),
                )
                // A missing key throws and is caught below, and a non-200 error_code fails this
                // check; both fall through to the NetworkError post.
                if (response is ResultWrapper.Success && response.value.getAsJsonObject(
                        "response"
                    ).get(
                        "error_code"
                    ).asInt == 200
                ) {
                    val result =
                        response.value.getAsJsonObject("response")
                            .getAsJsonObject("result")
                    _listUrl = result.get("track_pull_list_url").asString
                    _detailUrl = result.get("single_tracking_url").asString
                    getBusList()
                    // Returns so the success path skips the NetworkError post below.
                    return@launch
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            _busResultData.postValue(ResultWrapper.NetworkError)
        }
    }

    fun getBusList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs off the main thread, so the result is delivered with postValue.
            _busResultData.postValue(
                NetworkRepository.instance.getBusList(
                    _listUrl
                )
            )
        }
    }

    fun getBusResultData(): LiveData<ResultWrapper<BusDataResult>> = _busResultData

    fun getDetailUrl(): String = _detailUrl

}
