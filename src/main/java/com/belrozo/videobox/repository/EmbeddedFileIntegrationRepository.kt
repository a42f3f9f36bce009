/*
 * Turns the native manager's request-id calls into suspend functions and also offers thin
 * synchronous pass-throughs for cache and link lookups. Each suspend method validates its input,
 * takes the manager from EmbeddedFileIntegrationMgrHolder and issues the request. When a non-blank
 * request id comes back, it registers a one-shot listener on the shared
 * EmbeddedFileIntegrationUICallback singleton. That listener waits for a result carrying the same
 * id, unregisters itself and resumes the coroutine, and invokeOnCancellation unregisters it if the
 * caller is cancelled first. Bad input, a missing manager or a failed request resume with an
 * Exception, so callers see these cases as thrown exceptions.
 */
package com.belrozo.videobox.repository

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr

import kotlin.Result

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder

class EmbeddedFileIntegrationRepository {
    companion object {
        private const val TAG = "EmbeddedFileIntegrationRepository"
    }

    fun getCorrectLink(relativeUrl: String): String? {
        // With no manager, null is returned; a blank relativeUrl is left for the manager to
        // reject.
        val mgr = EmbeddedFileIntegrationMgrHolder.mgr ?: return null
        return mgr.getCorrectLink(relativeUrl)
    }

    fun getRootNodeInfoFromCache(sessionId: String): PTAppProtos.FileStorageRootNodeInfo? {
        // Only empty is rejected here; a whitespace-only id such as " " passes this check and also
        // the manager's TextUtils.isEmpty check.
        if (sessionId.isEmpty()) {
            return null
        }
        val mgr = EmbeddedFileIntegrationMgrHolder.mgr ?: return null
        return mgr.getRootNodeInfoFromCache(sessionId)
    }

    fun currentFileStorageType(): Int {
        // 0 with no manager matches the manager's own value for a missing native handle.
        val mgr = EmbeddedFileIntegrationMgrHolder.mgr ?: return 0
        return mgr.currentFileStorageType()
    }

    suspend fun getFileStorageSupportedTypes(): PTAppProtos.FileStorageSupportedTypeResult =
        suspendCancellableCoroutine { continuation ->
            val mgr = EmbeddedFileIntegrationMgrHolder.mgr ?: return@suspendCancellableCoroutine continuation.resumeWith(
                Result.failure(Exception("mgr null"))
            )

            // Nothing here times out: if no result with this id ever arrives, the coroutine stays
            // suspended until it is cancelled.
            val reqId = mgr.getFileStorageSupportedTypes()
            // A null or blank id means no request was started, for example when the native handle
            // is 0, so there is nothing to wait for.
            if (reqId.isNullOrBlank()) {
                continuation.resumeWith(Result.failure(Exception("request failed")))
                return@suspendCancellableCoroutine
            }

            val listener = SupportedTypesListener(reqId, continuation)
            EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

            // Without this removal, a cancelled call would leave its listener, still holding the
            // dead continuation, in the singleton's list.
            continuation.invokeOnCancellation {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
            }
        }

    suspend fun getRootNodeInfoFromNetwork(sessionId: String): PTAppProtos.FileStorageGetRootNodeInfoResult =
        suspendCancellableCoroutine { continuation ->
            if (sessionId.isEmpty()) {
                continuation.resumeWith(Result.failure(Exception("invalid/empty sessionId")))
                return@suspendCancellableCoroutine
            }

            val mgr = EmbeddedFileIntegrationMgrHolder.mgr ?: return@suspendCancellableCoroutine continuation.resumeWith(
                Result.failure(Exception("mgr null"))
            )

            val reqId = mgr.getRootNodeInfo(sessionId)
            if (reqId.isNullOrBlank()) {
                continuation.resumeWith(Result.failure(Exception("request failed")))
                return@suspendCancellableCoroutine
            }

            val listener = RootNodeInfoListener(reqId, continuation)
            EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

            continuation.invokeOnCancellation {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
            }
        }

    suspend fun deleteFile(imChannelId: String, nodeId: String): PTAppProtos.FileStorageBaseResult =
        suspendCancellableCoroutine { continuation ->
            if (imChannelId.isEmpty() || nodeId.isBlank()) {
                continuation.resumeWith(Result.failure(Exception("invalid deleteFile input")))
                return@suspendCancellableCoroutine
            }
            val mgr = EmbeddedFileIntegrationMgrHolder.mgr ?: return@suspendCancellableCoroutine continuation.resumeWith(
                Result.failure(Exception("mgr null"))
            )

            // The manager serializes this protobuf before handing it to native code.
            val param = PTAppProtos.FileStorageDeleteFileParam.newBuilder()
                .setImChannelId(imChannelId)
                .setNodeId(nodeId)
                .build()
            val reqId = mgr.deleteFile(param)
            if (reqId.isNullOrBlank()) {
                continuation.resumeWith(Result.failure(Exception("deleteFile request failed")))
                return@suspendCancellableCoroutine
            }
            val listener = DeleteFileListener(reqId, continuation)
            EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

            continuation.invokeOnCancellation {
                // Cancellation of a delete is logged at error level before the listener is
                // removed.
                ZMLog.e(TAG, "deleteFile EXCEPTION invokeOnCancellation")
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
            }
        }

    suspend fun getShareInfo(sourceImChannelId: String, nodeId: String, targetImChannelId: String): PTAppProtos.FileStorageGetShareInfoResult =
        suspendCancellableCoroutine { continuation ->
            if (sourceImChannelId.isEmpty() || nodeId.isBlank() || targetImChannelId.isBlank()) {
                continuation.resumeWith(Result.failure(Exception("invalid getShareInfo input")))
                return@suspendCancellableCoroutine
            }
            val mgr = EmbeddedFileIntegrationMgrHolder.mgr ?: return@suspendCancellableCoroutine continuation.resumeWith(
                Result.failure(Exception("mgr null"))
            )

            val param = PTAppProtos.FileStorageGetShareInfoParam.newBuilder()
                .setSourceImChannelId(sourceImChannelId)
                .setNodeId(nodeId)
                .setTargetImChannelId(targetImChannelId)
                .build()
            val reqId = mgr.getShareInfo(param)
            if (reqId.isNullOrBlank()) {
                continuation.resumeWith(Result.failure(Exception("request failed")))
                return@suspendCancellableCoroutine
            }
            val listener = ShareInfoListener(reqId, continuation)
            EmbeddedFileIntegrationUICallback.getInstance().addListener(listener)

            continuation.invokeOnCancellation {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(listener)
            }
        }

    /**
     * Each listener instance serves one request: it ignores results whose reqId differs, so
     * concurrent calls can share the singleton without crossing results.
     */
    private class SupportedTypesListener(
        private val requestId: String?,
        private val continuation: CancellableContinuation<PTAppProtos.FileStorageSupportedTypeResult>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onFileStorageSupportedTypeResult(result: PTAppProtos.FileStorageSupportedTypeResult?) {
            if (result != null && result.baseResult.reqId == requestId) {
                // Removing before resuming prevents a repeated delivery with the same id from
                // resuming again, because a second resume of a CancellableContinuation throws
                // IllegalStateException.
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resumeWith(Result.success(result))
            }
        }
    }

    private class RootNodeInfoListener(
        private val requestId: String?,
        private val continuation: CancellableContinuation<PTAppProtos.FileStorageGetRootNodeInfoResult>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?) {
            // Every delivery is logged, including ones for other requests, with both ids, retCode
            // and errorMessage.
            ZMLog.d(
                "onGetRootNodeInfo",
                "onGetRootNodeInfo $requestId ${result?.baseResult?.reqId} ${result?.baseResult?.retCode} ${result?.baseResult?.errorMessage}"
            )

            // A match resumes with success whatever retCode holds, so callers must inspect
            // baseResult for errors.
            if (result != null && result.baseResult.reqId == requestId) {
                ZMLog.d("onGetRootNodeInfo", "onGetRootNodeInfo success")
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resumeWith(Result.success(result))
            }
        }
    }

    private class DeleteFileListener(
        private val requestId: String?,
        private val continuation: CancellableContinuation<PTAppProtos.FileStorageBaseResult>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onFileStorageDeleteFileResult(result: PTAppProtos.FileStorageBaseResult?) {
            // The delete result is itself the base result, so reqId is read directly instead of
            // through baseResult.
            if (result != null && result.reqId == requestId) {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resumeWith(Result.success(result))
            }
        }
    }

    private class ShareInfoListener(
        private val requestId: String?,
        private val continuation: CancellableContinuation<PTAppProtos.FileStorageGetShareInfoResult>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onGetShareInfo(result: PTAppProtos.FileStorageGetShareInfoResult?) {
            // A null result or one with a foreign reqId leaves the listener registered and still
            // waiting.
            if (result != null && result.baseResult.reqId == requestId) {
                EmbeddedFileIntegrationUICallback.getInstance().removeListener(this)
                continuation.resumeWith(Result.success(result))
            }
        }
    }
}
