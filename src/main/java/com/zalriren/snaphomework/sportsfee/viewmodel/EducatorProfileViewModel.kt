/*
 * Fetches an educator's profile as soon as the view model is built, and fetches a list of online
 * classes when asked, publishing results, loading flags and errors through LiveData. The factory
 * supplies an Application and a BaseRequest. The init block stores the request and starts the
 * profile fetch on the IO dispatcher. loadOnlineClassList reuses that stored request together with
 * UserInfo. Both fetches clear their own loading flag before branching on the ResultWrapper, and
 * both send failures into one shared error channel read through showError.
 */
package com.zalriren.snaphomework.sportsfee.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.profile.model.EducatorProfileModel
import com.zalriren.snaphomework.sportsfee.repository.EducatorProfileRepository
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorResponse
import com.zalriren.snaphomework.utils.SnapLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class EducatorProfileViewModel private constructor(
    application: Application,
    request: BaseRequest
) : AndroidViewModel(application) {

    /**
     * Application context, used for string lookups and for UserInfo.getInstance.
     */
    private val context: Context
    private val educationRepository: EducatorProfileRepository?

    private val profileLiveData: MutableLiveData<BaseRequest> = MutableLiveData()
    private val _isLoading = MutableLiveData<Boolean>()
    /**
     * A separate flag from _isLoading, so the class-list fetch and the profile fetch report
     * loading independently.
     */
    private val _isLoadingClasses = MutableLiveData<Boolean>()


    /**
     * One channel shared by both fetches; if both fail, observers see whichever error was posted
     * last.
     */
    private val errorRequest = MutableLiveData<String>()
    val dataProfile = MutableLiveData<EducatorProfileModel>()
    val onlineClassList = MutableLiveData<JsonObject>()

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    val isLoadingClasses: LiveData<Boolean>
        get() = _isLoadingClasses

    init {
        context = application.applicationContext
        educationRepository = EducatorProfileRepository.instance
        profileLiveData.value = request
        _isLoadingClasses.value = false
        // Set directly rather than posted, so the flag is already true when the first observer
        // attaches.
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {

            val result = educationRepository!!.getProfile(
                profileLiveData.value!!,
                Dispatchers.IO
            )
            // postValue is used because this runs on an IO thread; clearing the flag before the
            // when means it turns false on every outcome.
            _isLoading.postValue(false)

            SnapLog.print(result.toString())

            when (result) {
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.Success -> {
                    // A Success carrying a null value posts nothing, so dataProfile keeps its
                    // previous value.
                    result.value?.let {
                        dataProfile.postValue(it)
                    }
                }
            }
        }
    }

    private fun showGenericError(response: ErrorResponse?) {
        // A null ErrorResponse, or one with a null message, posts null to observers.
        errorRequest.postValue(response?.message)
    }

    private fun showNetworkError() {
        errorRequest.postValue(context.getString(R.string.internet))
    }

    /**
     * Returns the same instance that both fetches post errors into.
     */
    fun showError(): MutableLiveData<String> = errorRequest

    fun loadOnlineClassList() {
        // setValue requires the caller to be on the main thread.
        _isLoadingClasses.value = true
        viewModelScope.launch(Dispatchers.IO) {

            val result = educationRepository!!.getOnlineClassList(
                UserInfo.getInstance(
                    context
                ), profileLiveData.value!!,
                Dispatchers.IO
            )
            _isLoadingClasses.postValue(false)
            SnapLog.print(result.toString())

            when (result) {
                is ResultWrapper.GenericError -> showGenericError(result.error)
                is ResultWrapper.NetworkError -> showNetworkError()
                is ResultWrapper.Success -> {
                    result.value?.let {
                        onlineClassList.postValue(it)
                    }

                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a fetch that is still running, so it posts no later values.
        viewModelScope.cancel()
    }

    @Suppress("UNCHECKED_CAST")
    class MyViewModelFactory(private val mApplication: Application, private val mParam: BaseRequest) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored; the result is cast to T unchecked, which the suppression
            // covers.
            return EducatorProfileViewModel(mApplication,mParam) as T
        }
    }
}
