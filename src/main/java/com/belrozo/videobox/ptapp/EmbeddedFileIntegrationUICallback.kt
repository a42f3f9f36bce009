/*
 * Receives file-storage results as protobuf-encoded byte arrays through its public on* methods and
 * sends each one to registered listeners. Each public method wraps a private *Impl method. The
 * Impl method parses the bytes into the matching PTAppProtos message and passes it to every
 * listener in the shared ListenerList. Null input and unparsable bytes are dropped without
 * notifying anyone. Any other Throwable goes to the current thread's default uncaught exception
 * handler instead of escaping to the caller. The object's init block calls nativeInit once on
 * first access, and auth results also go to IMainService.
 */
package com.belrozo.videobox.ptapp

import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.core.data.ListenerList
import us.zoom.core.helper.ZMLog
import us.zoom.core.interfaces.IListener
import us.zoom.module.api.IMainService
import us.zoom.proguard.ModuleServiceProvider

object EmbeddedFileIntegrationUICallback {
    private const val TAG = "EmbeddedFileIntegrationUICallback"
    /**
     * Holds the handle returned by nativeInit; it stays 0 when nativeInit threw, and initialized()
     * reads 0 as not set up.
     */
    private var mNativeHandle = 0L
    /**
     * Every *Impl dispatch reads this shared registry and casts each entry to
     * IEmbeddedFileIntegrationUICallbackListener, so only that type should be added.
     */
    private val mListenerList = ListenerList()

    /**
     * A null argument is ignored, so calling addListener(x) twice with the same instance still
     * leaves x registered once.
     */
    fun addListener(l: IEmbeddedFileIntegrationUICallbackListener?) {
        if (l == null) return

        // Drop an already registered instance so it is added only once
        for (listener in mListenerList.getAll()) {
            // The comparison is by identity, so two distinct listener objects that are equal()
            // both stay registered.
            if (listener === l) {
                removeListener(listener as IEmbeddedFileIntegrationUICallbackListener)
            }
        }

        mListenerList.add(l)
    }

    /**
     * A handle of 0 means either that init() has not run or that nativeInit failed.
     */
    private fun initialized(): Boolean {
        return mNativeHandle != 0L
    }

    /**
     * Runs once, when the object is first touched; the property initializers above run first, so
     * mNativeHandle is 0 at this point and init() is called.
     */
    init {
        if (!initialized()) {
            init()
        }
    }

    /**
     * Any Throwable is logged and swallowed, including an UnsatisfiedLinkError when the JNI method
     * is not bound, so the handle then stays 0 and the object still loads.
     */
    private fun init() {
        val handle: Long
        try {
            handle = nativeInit()
            mNativeHandle = handle
        } catch (e: Throwable) {
            ZMLog.e(TAG, e, "init EmbeddedFileIntegrationUICallback failed")
        }
    }

    @JvmStatic
    fun getInstance(): EmbeddedFileIntegrationUICallback {
        return this
    }

    /**
     * Returns 0 if native initialization failed.
     */
    fun getNativeHandle(): Long {
        return mNativeHandle
    }

    /**
     * The caller never sees an exception from here. A failure inside parsing or a listener goes to
     * the default uncaught handler, and it is silently lost if no handler is set.
     */
    fun onAuthResult(result: ByteArray?) {
        try {
            onAuthResultImpl(result)
        } catch (e: Throwable) {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    fun onDeleteFile(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnDeleteFile")
        try {
            onDeleteFileImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnDeleteFile error")
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    fun onGetFileStorageSupportedTypes(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetFileStorageSupportedTypes")
        try {
            onGetFileStorageSupportedTypesImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnGetFileStorageSupportedTypes error")
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    fun onGetShareInfo(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetShareInfo")
        try {
            onGetShareInfoImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnGetShareInfo error")
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    fun onGetRootNodeInfo(result: ByteArray?) {
        ZMLog.d(TAG, "OnGetRootNodeInfo")
        try {
            onGetRootNodeInfoImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnGetRootNodeInfo error")
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    fun onCreateDirectLink(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDirectLinkImpl")
        try {
            onCreateDirectLinkImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback onCreateDirectLinkImpl error")
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    fun onCreateDownloadLink(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDownloadLink")
        try {
            onCreateDownloadLinkImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback onCreateDownloadLink error")
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * addListener also calls this to drop a duplicate before re-adding it.
     */
    fun removeListener(listener: IEmbeddedFileIntegrationUICallbackListener?) {
        mListenerList.remove(listener)
    }

    /**
     * Null bytes or bytes that fail to parse end the method early, so no listener is called and
     * the end log line is skipped.
     */
    private fun onGetShareInfoImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetShareInfoImpl begin")
        if (result == null) return

        val res = try {
            PTAppProtos.FileStorageGetShareInfoResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        // A result that fails this null check is never passed to a listener.
        if (res == null) return

        val all = mListenerList.getAll()
        if (all != null) {
            // If a listener throws or fails the cast, the loop stops, so the listeners after it
            // miss this result. The exception then reaches the uncaught handler through
            // onGetShareInfo.
            for (l in all) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onGetShareInfo(res)
            }
        }
        ZMLog.d(TAG, "OnGetShareInfoImpl end")
    }

    /**
     * Follows the same parse-then-dispatch steps as onGetShareInfoImpl, using the download-link
     * result type.
     */
    private fun onCreateDownloadLinkImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDownloadLinkImpl begin")
        if (result == null) return

        val res = try {
            PTAppProtos.FileStorageCreateDownloadLinkResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        if (res == null) return

        val all = mListenerList.getAll()
        if (all != null) {
            for (l in all) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onCreateDownloadLink(res)
            }
        }
        ZMLog.d(TAG, "onCreateDownloadLinkImpl end")
    }

    /**
     * Follows the same parse-then-dispatch steps, using the direct-link result type.
     */
    private fun onCreateDirectLinkImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDirectLinkImpl begin")
        if (result == null) return

        val res = try {
            PTAppProtos.FileStorageCreateDirectLinkResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        if (res == null) return

        val all = mListenerList.getAll()
        if (all != null) {
            for (l in all) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onCreateDirectLink(res)
            }
        }
        ZMLog.d(TAG, "onCreateDirectLinkImpl end")
    }

    /**
     * Follows the same parse-then-dispatch steps, using the root-node-info result type.
     */
    private fun onGetRootNodeInfoImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onGetRootNodeInfoImpl begin")
        if (result == null) return

        val res = try {
            PTAppProtos.FileStorageGetRootNodeInfoResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        if (res == null) return

        val all = mListenerList.getAll()
        if (all != null) {
            for (l in all) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onGetRootNodeInfo(res)
            }
        }
        ZMLog.d(TAG, "onGetRootNodeInfoImpl end")
    }

    /**
     * Delete results are parsed as the generic FileStorageBaseResult and delivered through
     * onFileStorageDeleteFileResult.
     */
    private fun onDeleteFileImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnDeleteFileImpl begin")
        if (result == null) return

        val res = try {
            PTAppProtos.FileStorageBaseResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        if (res == null) return

        val all = mListenerList.getAll()
        if (all != null) {
            for (l in all) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onFileStorageDeleteFileResult(res)
            }
        }
        ZMLog.d(TAG, "OnDeleteFileImpl end")
    }

    /**
     * Listeners get the parsed auth result first, and only then does IMainService receive it. If a
     * listener throws, the main service is never notified.
     */
    private fun onAuthResultImpl(result: ByteArray?) {
        ZMLog.d(TAG, "onAuthResultImpl begin")
        if (result == null) return

        val res = try {
            PTAppProtos.FileStorageAuthResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        if (res == null) return

        val all = mListenerList.getAll()
        if (all != null) {
            for (l in all) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onAuthResult(res)
            }
        }

        // The service lookup can come back null; in that case only the registered listeners
        // receive the auth result.
        val mainService = ModuleServiceProvider.getInstance().getService(IMainService::class.java)
        mainService?.onAuthResult(res)
        ZMLog.d(TAG, "onAuthResultImpl end")
    }

    /**
     * Delivers the parsed supported-types result through onFileStorageSupportedTypeResult, after
     * the same null and parse checks as the other Impl methods.
     */
    private fun onGetFileStorageSupportedTypesImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetFileStorageSupportedTypesImpl begin")
        if (result == null) return

        val res = try {
            PTAppProtos.FileStorageSupportedTypeResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        if (res == null) return

        val all = mListenerList.getAll()
        if (all != null) {
            for (l in all) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onFileStorageSupportedTypeResult(res)
            }
        }
        ZMLog.d(TAG, "OnGetFileStorageSupportedTypesImpl end")
    }

    /**
     * Bound through JNI; the handle it returns is what mNativeHandle stores.
     */
    private external fun nativeInit(): Long
    private external fun nativeUninit(nativeHandle: Long)

    /**
     * Has one callback per result type. The parameters are nullable, but the dispatch code above
     * only ever passes successfully parsed, non-null messages.
     */
    interface IEmbeddedFileIntegrationUICallbackListener : IListener {
        fun onFileStorageDeleteFileResult(result: PTAppProtos.FileStorageBaseResult?)
        fun onFileStorageSupportedTypeResult(result: PTAppProtos.FileStorageSupportedTypeResult?)
        fun onGetShareInfo(result: PTAppProtos.FileStorageGetShareInfoResult?)
        fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?)
        fun onCreateDownloadLink(result: PTAppProtos.FileStorageCreateDownloadLinkResult?)
        fun onCreateDirectLink(result: PTAppProtos.FileStorageCreateDirectLinkResult?)
        fun onAuthResult(result: PTAppProtos.FileStorageAuthResult?)
    }

    /**
     * Gives empty bodies for every callback, so a subclass overrides only the results it cares
     * about.
     */
    abstract class SimpleEmbeddedFileIntegrationUICallbackListener : IEmbeddedFileIntegrationUICallbackListener {
        override fun onFileStorageDeleteFileResult(result: PTAppProtos.FileStorageBaseResult?) {
        }

        override fun onFileStorageSupportedTypeResult(result: PTAppProtos.FileStorageSupportedTypeResult?) {
        }

        override fun onGetShareInfo(result: PTAppProtos.FileStorageGetShareInfoResult?) {
        }

        override fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?) {
        }

        override fun onCreateDownloadLink(result: PTAppProtos.FileStorageCreateDownloadLinkResult?) {
        }

        override fun onCreateDirectLink(result: PTAppProtos.FileStorageCreateDirectLinkResult?) {
        }

        override fun onAuthResult(result: PTAppProtos.FileStorageAuthResult?) {
        }
    }
}
