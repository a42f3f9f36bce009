/*
 * Base ViewModel shared by file-storage screens; it exposes error type, storage status, current
 * folder, path, loading flag and session id. Subclasses write through the protected mutable
 * accessors, while the UI reads the public LiveData. On creation it resets the error to NO_ERROR,
 * reads the current storage type into status and registers an auth callback, which onCleared
 * removes. checkIsSharePointChannelThenUpdateNode reads the session set by setSessionId, then
 * loads the root node from cache or network. A network reply is passed through
 * processSharepointResponse, which turns its return code and OAuth link into the error type and
 * path.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.repository.EmbeddedFileIntegrationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ThirdPartyStorageChecker

/**
 * Base view model for embedded file integration storage
 */
open class MMFileStorageViewModel : ViewModel() {

    companion object {
        private const val TAG = "MMFileStorageViewModel"

        /**
         * fromErrorCode maps a raw code to its entry by linear search. For example, 4044 gives
         * RESOURCE_NOT_EXIST, while a code not listed, such as 12345, falls back to UNKNOWN_ERROR.
         */
        enum class CommonErrorType(val errorCode: Int) {
            NO_NETWORK(-50),
            DELETE_ERROR(-25),
            NO_ERROR(0),
            UNKNOWN_ERROR(-1),
            NO_PERMISSION(4011),
            APP_DISABLED_BY_ADMIN(4038),
            APP_DISABLED_BY_ZOOM(4039),
            APP_NOT_FOUND(4041),
            RESOURCE_NOT_EXIST(4044),
            RESOURCE_CONFLICTS(4091),
            SYSTEM_BUSY(10011),
            FILE_INTEGRATION_ERROR_NEED_OAUTH(40300),
            FILE_INTEGRATION_ERROR_FILE_NOT_FOUND(30003),
            FILE_INTEGRATION_ERROR_NAME_EXISTED(30004),
            FILE_INTEGRATION_ERROR_RESOURCE_NOT_READY(30005),
            FILE_INTEGRATION_ERROR_FILE_IS_OPENING(30006);

            companion object {
                fun fromErrorCode(rawValue: Int) = values().firstOrNull { it.errorCode == rawValue } ?: UNKNOWN_ERROR
            }
        }
    }

    private val repository = EmbeddedFileIntegrationRepository()
    private val thirdPartyChecker = ThirdPartyStorageChecker()
    /**
     * Starts blank, which isThirdPartyStorage treats as not third-party, so setSessionId must run
     * before root loading.
     */
    private val sessionIdFlow = MutableStateFlow("")


    private val errorTypeLiveData = MutableLiveData<CommonErrorType>()
    fun getErrorTypeLiveData(): LiveData<CommonErrorType> = errorTypeLiveData
    /**
     * Same object as errorTypeLiveData, handed to subclasses so they can post errors.
     */
    protected val mutableErrorType: MutableLiveData<CommonErrorType>
        get() { return errorTypeLiveData }

    private val statusLiveData = MutableLiveData<Int>()
    fun getStatusLiveData(): LiveData<Int> = statusLiveData

    private val folderLiveData: MutableLiveData<ZmFolder> = MutableLiveData<ZmFolder>()
    protected val mutableFolder: MutableLiveData<ZmFolder>
        get() { return folderLiveData }

    private val pathLiveData = MutableLiveData<String?>()
    protected val mutablePath: MutableLiveData<String?>
        get() { return pathLiveData }

    val folder: LiveData<ZmFolder> get() { return folderLiveData }

    val path: LiveData<String?> get() { return pathLiveData }
    
    protected val mutableSessionId: MutableStateFlow<String>
        get() { return sessionIdFlow }

    private val loadingLiveData = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    /*
        UI callback listener, removed in onCleared
    * */
    private val uiCallbackListener: EmbeddedFileIntegrationUICallback.IEmbeddedFileIntegrationUICallbackListener =
        object : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        // A successful authorization clears the pending path (the OAuth link) by posting null.
        override fun onAuthResult(response: PTAppProtos.FileStorageAuthResult?) {
            if (response != null && response.result) {
                mutablePath.postValue(null)
            }
        }
    }

    init {
        // Status is first set to 0, then overwritten right away with the repository's current
        // storage type.
        errorTypeLiveData.value = CommonErrorType.NO_ERROR
        statusLiveData.value = 0
        EmbeddedFileIntegrationUICallback.getInstance().addListener(uiCallbackListener)

        val status = repository.currentFileStorageType()
        statusLiveData.value = status
    }

    override fun onCleared() {
        EmbeddedFileIntegrationUICallback.getInstance().removeListener(uiCallbackListener)
        super.onCleared()
    }

    protected fun getRepository(): EmbeddedFileIntegrationRepository {
        return repository
    }

    fun isThirdPartyStorage(sessionId: String?): Boolean {
        if (sessionId.isNullOrBlank()) {
            return false
        }

        return thirdPartyChecker.check(sessionId)
    }

    open fun setSessionId(sessionId: String) {
        mutableSessionId.value = sessionId
    }

    /**
     * Loads the root node for a third party storage session; otherwise posts an empty root folder.
     */
    suspend fun checkIsSharePointChannelThenUpdateNode() {
        // Only third-party sessions need a root node; other sessions get the same placeholder
        // folder that network failures post.
        if (isThirdPartyStorage(sessionIdFlow.value)) {
            ZMLog.d(TAG,  "checkIsSharePointChannelThenUpdateNode return true, is 3rdFileStorage")
            getRootNodeInfoHelper()
        } else {
            ZMLog.d(TAG,  "checkIsSharePointChannelThenUpdateNode return false, not sharepoint, can skip root info and start search")
            mutableFolder.postValue(ZmFolder("", null, true))
        }
    }

    /**
     * Posts the root node from cache, or from the network when the cache has none.
     */
    private suspend fun getRootNodeInfoHelper() {
        // Paired with the false post at the end; failures of the network call are caught below, so
        // that path still resets loading.
        loadingLiveData.postValue(true)

        val cache = getRepository().getRootNodeInfoFromCache(sessionIdFlow.value)
        if (cache != null) {
            ZMLog.d(TAG,  "MMFileStorageViewModel we have successful cache data ${cache.rootNodeId}")
            folderLiveData.postValue(ZmFolder(cache.rootNodeId))
        } else {
            ZMLog.d(TAG,  "getRootNodeInfoFromCache no result, trying network")
            try {
                val resp = getRepository().getRootNodeInfoFromNetwork(sessionIdFlow.value)

                // Runs before the folder is posted, so observers see the error type and path
                // update first.
                processSharepointResponse(
                    resp.baseResult.reqId,
                    resp.baseResult.retCode.toInt(),
                    resp.baseResult.errorMessage,
                    resp.baseResult.oauthLink,
                    resp.rootNodeInfo.rootNodeId
                )
                ZMLog.d(TAG,  "getRootNodeInfoFromNetwork resp.baseResult.retCode is ${resp.baseResult.retCode}")
                // Only retCode 0 gives a real root folder; any other code posts the placeholder
                // folder.
                if (resp.baseResult.retCode == 0L) {
                    folderLiveData.postValue(ZmFolder(resp.rootNodeInfo.rootNodeId))
                } else {
                    folderLiveData.postValue(ZmFolder("", null, true))
                }
            } catch (e: Exception) {
                ZMLog.e(TAG,  "MMFileStorageViewModel $e")
                folderLiveData.postValue(ZmFolder("", null, true))
            }
        }

        loadingLiveData.postValue(false)
    }

    /**
     * Three cases in order. First, a non-zero code or a non-blank OAuth link: the path becomes the
     * resolved link (or null) and the error comes from fromErrorCode. Second, no next page and a
     * blank nodeId: UNKNOWN_ERROR. Otherwise the path is cleared and NO_ERROR is posted. For
     * example, retCode 0 with link "x" posts the resolved link and NO_ERROR; retCode 4011 with no
     * link posts null and NO_PERMISSION.
     */
    fun processSharepointResponse(reqId: String, retCode: Int, errMsg: String? = null, oAuthLink: String? = null, nodeId: String? = null, hasNextUrl: Boolean = false) {
        ZMLog.d(TAG,  "$reqId processSharepointResponse $retCode errMsg: $errMsg")
        if (retCode != 0 || (oAuthLink != null && oAuthLink.isNotBlank())) {
            if (oAuthLink != null && oAuthLink.isNotBlank()) {
                pathLiveData.postValue(resolveRelativeUrl(oAuthLink))
            } else {
                pathLiveData.postValue(null)
            }

            errorTypeLiveData.postValue(CommonErrorType.fromErrorCode(retCode))

        } else if (!hasNextUrl && (nodeId == null || nodeId.isBlank())) {
            ZMLog.d(TAG,  "$reqId nodeId null/empty")
            errorTypeLiveData.postValue(CommonErrorType.UNKNOWN_ERROR)
        } else {
            pathLiveData.postValue(null)
            errorTypeLiveData.postValue(CommonErrorType.NO_ERROR)
        }
    }

    /**
     * Resolves a relative url to a full link through the repository, or "" when none is found.
     */
    fun resolveRelativeUrl(relativeUrl: String): String {
        // Blank input returns "" without asking the repository; a null from getCorrectLink also
        // becomes "".
        if (relativeUrl.isBlank()) {
            return ""
        }

        return repository.getCorrectLink(relativeUrl) ?: ""
    }
}
