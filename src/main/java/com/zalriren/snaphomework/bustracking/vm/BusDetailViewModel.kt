/*
 * Fetches one bus's detail on a background coroutine and exposes the wrapped result as LiveData.
 * Callers call getBusDetail and observe getBusResultData, which starts empty and holds only the
 * latest result.
 */
package com.zalriren.snaphomework.bustracking.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.bustracking.model.BusDetailResult
import com.zalriren.snaphomework.networkoperations.NetworkRepository
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BusDetailViewModel : ViewModel() {

    private val _busResultData: MutableLiveData<ResultWrapper<BusDetailResult>> = MutableLiveData()

    /**
     * Joins url and name with no separator, so url must already end where the name belongs.
     */
    fun getBusDetail(url: String, name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _busResultData.postValue(
                NetworkRepository.instance.getBusDetail(
                    url + name
                )
            )
        }
    }

    fun getBusResultData(): LiveData<ResultWrapper<BusDetailResult>> = _busResultData

}
