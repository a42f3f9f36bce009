/*
 * Checks the payment method for a sports fee once, when the view model is created, and publishes
 * the BaseResponse, a loading flag and any error message through LiveData. The factory passes the
 * request, which init stores and hands to SportsFeeRepository on the IO dispatcher. The repository
 * is called with a safe call, so a null instance yields a null result that is silently ignored
 * apart from clearing the loading flag.
 */
package com.zalriren.snaphomework.sportsfee.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.sportsfee.repository.SportsFeeRepository
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.BaseResponse
import com.zalriren.snaphomework.utils.ErrorResponse
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SportsViewModel private constructor(
    application: Application,
    request: BaseRequest
) : AndroidViewModel(application) {

    /**
     * Nullable singleton; a null value reaches the null branch of the when.
     */
    private val sportsFeeRepository: SportsFeeRepository? =SportsFeeRepository.instance
    /**
     * Stores the request, which the coroutine reads back with `!!`.
     */
    private val lmsRequestModelLiveData: MutableLiveData<BaseRequest> = MutableLiveData<BaseRequest>()
    private val _isLoading = MutableLiveData<Boolean>()


    private val errorRequest = MutableLiveData<String>()
    val data = MutableLiveData<BaseResponse>()

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    fun showError(): MutableLiveData<String> = errorRequest

    init {

        lmsRequestModelLiveData.value = request
        // Set synchronously so observers see loading before the coroutine starts.
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO){
            SnapLog.print("message request===")
            val result= sportsFeeRepository?.checkForPaymentMethod(
                lmsRequestModelLiveData.value!!,
                Dispatchers.IO
            )
            // Cleared on every path, including a null result.
            _isLoading.postValue(false)
             when (result) {
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.NetworkError -> showNetworkError()
                // With a null repository nothing is posted to data or errorRequest.
                null -> {}
                is ResultWrapper.Success ->
                 {
                     // A Success whose value is null posts nothing.
                     result.let {
                         it.value?.let {
                             data.postValue(it)
                         }
                     }
                 }
            }
        }

    }

    private fun showGenericError(response: ErrorResponse?) {
        errorRequest.postValue(response?.message)
    }

    private fun showNetworkError() {
        // Uses the Application as a Context to resolve the network error string; the cast requires
        // the app to run as SnapApplication.
        errorRequest.postValue((getApplication() as SnapApplication).getString(R.string.internet))
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the payment check if it is still running.
        viewModelScope.cancel()
    }

    @Suppress("UNCHECKED_CAST")
    class MyViewModelFactory(
        private val mApplication: Application, private val mParam: BaseRequest
    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds a SportsViewModel whatever modelClass asks for, cast unchecked to T.
            return SportsViewModel(
                mApplication, mParam
            ) as T
        }
    }
}
