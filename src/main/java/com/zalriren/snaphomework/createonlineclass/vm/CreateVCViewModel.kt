/*
 * Runs each network call on an IO coroutine in viewModelScope and hands the caller a fresh
 * LiveData that receives the repository's ResultWrapper once the call returns. All four methods
 * share one pattern and keep no state between calls.
 */
package com.zalriren.snaphomework.createonlineclass.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.zalriren.snaphomework.networkoperations.NetworkRepository
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.zoom.ZoomToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateVCViewModel(application: Application) : AndroidViewModel(application) {

    fun createVC(jsonObject: JsonObject): LiveData<ResultWrapper<JsonObject>> {
        val data: MutableLiveData<ResultWrapper<JsonObject>> = MutableLiveData()
        // postValue is required because this runs on an IO thread. The coroutine is cancelled when
        // the ViewModel is cleared, so a pending result may never be posted.
        viewModelScope.launch(Dispatchers.IO) {
            data.postValue(NetworkRepository.instance.createVC(jsonObject))
        }
        // Returned before the request finishes, so observers get nothing until the result arrives.
        // Repeated calls start separate requests.
        return data
    }

    fun revokeZoomAccessToken(): MutableLiveData<ResultWrapper<JsonObject>> {
        val data: MutableLiveData<ResultWrapper<JsonObject>> = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            data.postValue(NetworkRepository.instance.revokeZoomAccessToken())
        }
        return data
    }

    fun zak(): LiveData<ResultWrapper<JsonObject>> {
        val data: MutableLiveData<ResultWrapper<JsonObject>> = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            data.postValue(NetworkRepository.instance.zak())
        }
        return data
    }

    /**
     * Unlike the other calls, the result is typed as ZoomToken rather than raw JSON.
     */
    fun zoomAccessToken(authCode: String): MutableLiveData<ResultWrapper<ZoomToken>> {
        val data: MutableLiveData<ResultWrapper<ZoomToken>> = MutableLiveData()
        viewModelScope.launch(Dispatchers.IO) {
            data.postValue(NetworkRepository.instance.zoomAccessToken(authCode))
        }
        return data
    }


}
