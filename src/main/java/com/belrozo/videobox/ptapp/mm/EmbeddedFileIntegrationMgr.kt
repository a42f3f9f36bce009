/*
 * Wraps a native file-storage object, identified by mNativeHandle, and forwards each public call
 * to a matching private external function. Each public method checks the handle first. When the
 * handle is 0 it returns null or 0, or does nothing, without touching native code. Cache reads
 * come back as protobuf bytes and are parsed here. Request-style calls return a request id string,
 * and their results arrive later through the UI callback registered with registerUICallback.
 */
package com.belrozo.videobox.ptapp.mm

import android.text.TextUtils

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos

import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.core.helper.ZMLog

/**
 * mNativeHandle is passed as the first argument of every external call; the default 0 marks a
 * missing native object and turns every method into a null/0/no-op path.
 */
class EmbeddedFileIntegrationMgr(val mNativeHandle: Long = 0L) {
    companion object {
        private const val TAG = "EmbeddedFileIntegration"
    }

    fun getRootNodeInfoFromCache(imChannelId: String): PTAppProtos.FileStorageRootNodeInfo? {
        if (mNativeHandle == 0L || TextUtils.isEmpty(imChannelId)) {
            return null
        }

        val data = getRootNodeInfoFromCacheImpl(mNativeHandle, imChannelId)
        // Null or empty bytes count as a cache miss; parsing an empty array would yield a default
        // message instead of null.
        if (data == null || data.isEmpty()) {
            return null
        }
        return try {
            PTAppProtos.FileStorageRootNodeInfo.parseFrom(data)
        } catch (e: InvalidProtocolBufferException) {
            // A corrupt payload is logged and reported as null, which looks the same to callers as
            // a cache miss.
            ZMLog.w(TAG, e, "getRootNodeInfoFromCache failed")
            null
        }
    }

    fun getFileStorageSupportedTypesFromCache(): List<PTAppProtos.FileStorageData>? {
        if (mNativeHandle == 0L) {
            return null
        }
        // Only null is filtered here: an empty array parses to a default result, so the caller
        // gets an empty list rather than null.
        val data = getFileStorageSupportedTypesFromCacheImpl(mNativeHandle) ?: return null
        return try {
            PTAppProtos.FileStorageSupportedTypeFromCacheResult.parseFrom(data).supportedTypesList
        } catch (e: InvalidProtocolBufferException) {
            ZMLog.w(TAG, e, "GetFileStorageSupportedTypesFromCache failed")
            null
        }
    }

    // return reqid
    fun deleteFile(param: PTAppProtos.FileStorageDeleteFileParam): String? {
        if (mNativeHandle == 0L) {
            return null
        }
        // The param is serialized to protobuf bytes because the native side takes the raw
        // encoding, not the Kotlin object.
        return deleteFileImpl(mNativeHandle, param.toByteArray())
    }

    // return reqid
    fun getShareInfo(param: PTAppProtos.FileStorageGetShareInfoParam): String? {
        if (mNativeHandle == 0L) {
            return null
        }
        return getShareInfoImpl(mNativeHandle, param.toByteArray())
    }

    fun registerUICallback(callback: EmbeddedFileIntegrationUICallback?) {
        if (mNativeHandle != 0L && callback != null) {
            // Passes the callback's own native handle so native events are delivered to that
            // Kotlin object; a null callback or 0 handle is silently ignored.
            registerUICallbackImpl(mNativeHandle, callback.nativeHandle)
        }
    }

    fun currentFileStorageType(): Int {
        if (mNativeHandle == 0L) {
            // 0 is returned for a missing handle and is not distinguished from a native result of
            // 0.
            return 0
        }
        return currentFileStorageTypeImpl(mNativeHandle)
    }

    fun getFileStorageSupportedTypes(): String? {
        if (mNativeHandle == 0L) {
            return null
        }
        // The repository treats this string as a request id; the supported types themselves arrive
        // later via onFileStorageSupportedTypeResult.
        return getFileStorageSupportedTypesImpl(mNativeHandle)
    }

    // return reqid
    fun getRootNodeInfo(imChannelId: String): String? {
        if (mNativeHandle == 0L || TextUtils.isEmpty(imChannelId)) {
            return null
        }
        return getRootNodeInfoImpl(mNativeHandle, imChannelId)
    }

    // return link
    fun createDownloadLink(imChannelId: String, nodeId: String): String? {
        // Only nodeId is checked for blank; imChannelId is forwarded as given, even when empty.
        if (mNativeHandle == 0L || nodeId.isBlank()) {
            return null
        }
        return createDownloadLinkImpl(mNativeHandle, imChannelId, nodeId)
    }

    fun createDirectLink(imChannelId: String, nodeId: String): String? {
        // Unlike createDownloadLink, a blank imChannelId is also rejected here.
        if (mNativeHandle == 0L || imChannelId.isBlank() || nodeId.isBlank()) {
            return null
        }
        return createDirectLinkImpl(mNativeHandle, imChannelId, nodeId)
    }

    fun getCorrectLink(relativeUrl: String): String? {
        if (mNativeHandle == 0L || relativeUrl.isBlank()) {
            return null
        }
        return getCorrectLinkImpl(mNativeHandle, relativeUrl)
    }

    private external fun getRootNodeInfoFromCacheImpl(nativeHandle: Long, imChannelId: String): ByteArray?

    private external fun getFileStorageSupportedTypesFromCacheImpl(nativeHandle: Long): ByteArray?

    private external fun deleteFileImpl(nativeHandle: Long, param: ByteArray): String?

    private external fun getShareInfoImpl(nativeHandle: Long, param: ByteArray): String?

    private external fun registerUICallbackImpl(nativeHandle: Long, nativeListenerHandle: Long)

    private external fun currentFileStorageTypeImpl(nativeHandle: Long): Int

    private external fun getFileStorageSupportedTypesImpl(nativeHandle: Long): String?

    private external fun getRootNodeInfoImpl(nativeHandle: Long, imChannelId: String): String?

    private external fun createDownloadLinkImpl(nativeHandle: Long, imChannelId: String, nodeId: String): String?

    private external fun createDirectLinkImpl(nativeHandle: Long, imChannelId: String, nodeId: String): String?

    private external fun getCorrectLinkImpl(nativeHandle: Long, relativeUrl: String): String?
}
