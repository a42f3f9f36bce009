/*
 * Holds home-screen state for the outstanding-balance check. checkOutStandingAmount stores the
 * request, runs the repository call on the IO dispatcher inside viewModelScope, and routes the
 * outcome. A non-null success body goes to data, while error messages go to errorRequest, which
 * the screen reads through showError. Because the constructor is private, instances come from
 * MyViewModelFactory.
 */
package com.zalriren.snaphomework.payment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageDao
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.payment.repository.CheckOutStandingBalanceRepository
import com.zalriren.snaphomework.timetable.database.DatabaseClient
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.BaseResponse
import com.zalriren.snaphomework.utils.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HomeScreenViewModel private constructor(application: Application) : AndroidViewModel(application) {
    private val chatMessageDao: ChatMessageDao =
        DatabaseClient.getInstance(application).appDatabase.chatMessageDao()
    /**
     * Receives one message per failure, which is null when the error response or its message is
     * null.
     */
    private val errorRequest : MutableLiveData<String> = MutableLiveData()
    private val checkOutStandingBalanceRepository : CheckOutStandingBalanceRepository
    /**
     * Keeps the last request given to checkOutStandingAmount, and the coroutine reads it back from
     * here.
     */
    private val lmsRequestModelLiveData : MutableLiveData<BaseRequest>
    var data : MutableLiveData<BaseResponse>

    init {
        checkOutStandingBalanceRepository = CheckOutStandingBalanceRepository.instance
        lmsRequestModelLiveData = MutableLiveData()
        data = MutableLiveData()
    }
    private fun showGenericError(errorResponse: ErrorResponse?) {
        // postValue is used because this runs on the IO coroutine, not the main thread.
        errorRequest.postValue(errorResponse?.message)
    }
    private fun showNetworkError() {
        // Network failures report the app's R.string.internet text, read through the application.
        errorRequest.postValue((getApplication() as SnapApplication).getString(R.string.internet))
    }
    fun checkOutStandingAmount(lmsRequestModel: BaseRequest){
        // setValue has to run on the main thread, so callers must invoke this method from it.
        lmsRequestModelLiveData.setValue(lmsRequestModel)
        // The same dispatcher goes to launch and to the repository, so safeApiCall also runs on
        // IO.
        val dispatchers = Dispatchers.IO
        viewModelScope.launch(dispatchers) {
            when(val result = checkOutStandingBalanceRepository.checkForPaymentMethod(
                lmsRequestModelLiveData.getValue()!!, dispatchers)){
                is ResultWrapper.Success ->{
                    // A success with a null body posts nothing, so observers of data see no
                    // change.
                    result.value?.let {
                        data.postValue(it)
                    }
                }
                is ResultWrapper.GenericError -> { showGenericError(result.error) }
                is ResultWrapper.NetworkError -> { showNetworkError() }
            }
        }
    }

    /**
     * Returns the mutable LiveData itself, so observers attach to the same object the error
     * handlers post to.
     */
    fun showError(): MutableLiveData<String> {
        return errorRequest
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any balance request still running when the ViewModel is cleared.
        viewModelScope.cancel()
    }

    /**
     * A factory is required because the constructor is private and needs an Application. It
     * returns a HomeScreenViewModel whatever modelClass is requested.
     */
    class MyViewModelFactory(private val mApplication: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeScreenViewModel(mApplication) as T
        }
    }
}
