/*
 * Adds a file delete action, an authorization check and a path validation step to
 * MMFileStorageViewModel, using the repository, pathLiveData and helpers inherited from it.
 * Deleting and checking run as coroutines in viewModelScope, and each delete result is passed to
 * the inherited response handler with the delete flag set. Validation reports a non-blank path to
 * observers as a one-time Event.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.Event

class MMThreadsFragmentViewModel : MMFileStorageViewModel() {

    /**
     * Holds an Event wrapping an empty string until validateInput posts the current path.
     */
    private val _fileNameLiveData = MutableLiveData(Event(""))

    val fileNameLiveData: LiveData<Event<String>>
        get() = _fileNameLiveData

    var authed = false

    /**
     * Any exception from the repository call or from handling the response is logged and
     * swallowed, so callers get no failure signal.
     */
    fun deleteFile(sessionId: String, nodeId: String) {
        viewModelScope.launch {
            try {
                val ret = repository.deleteFile(sessionId, nodeId)
                val code = ret.retCode

                processSharepointResponse(
                    ret.reqId,
                    code.toInt(),
                    ret.errorMessage,
                    ret.oauthLink,
                    isDelete = true
                )
                ZMLog.d(TAG, "deleteFile ret code $code")
            } catch (e: Exception) {
                ZMLog.e(TAG, "deleteFile EXCEPTION $e")
            }
        }
    }

    fun checkAuthed() {
        viewModelScope.launch {
            checkIsSharePointChannelThenUpdateNode()
        }
    }

    /**
     * Returns true when the path is null, empty or blank; otherwise it posts the path in a new
     * Event and returns false.
     */
    fun validateInput(): Boolean {
        if (pathLiveData.value.isNullOrBlank()) {
            return true
        } else {
            _fileNameLiveData.postValue(Event(pathLiveData.value ?: ""))
        }

        return false
    }

    companion object {
        private const val TAG = "MMThreadsFragmentViewModel"
    }
}
