/*
 * Receives cloud-document and whiteboard events from native code through a process-wide singleton.
 * It forwards them to ConfNativeMsgDispatcher as NativeMsgEvent objects, each with header value 1
 * and a ZmConfNativeMsgType. The singleton keeps a native handle from nativeInit; getInstance
 * retries init while the handle is 0, and finalize releases a non-zero handle through
 * nativeUninit. Protobuf payloads are parsed before dispatch, and search results are resolved to
 * full items through the conference's CmmCloudDocumentMgr. Errors thrown while dispatching are
 * passed to the default uncaught-exception handler instead of propagating to the caller.
 */
package com.belrozo.videobox.confapp;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.CloudDocumentShareHelper;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ActiveSourceInfo;
import us.zoom.proguard.ConfNativeMsgDispatcher;
import us.zoom.proguard.NativeMsgEvent;
import us.zoom.proguard.NativeMsgHeader;
import us.zoom.proguard.StringUtils2;

public class CmmCloudDocumentEventSinkUI {
    private static final String TAG = "CmmCloudDocumentEventSinkUI";

    @Nullable
    private static CmmCloudDocumentEventSinkUI instance = null;

    /**
     * 0 means native init has not succeeded; initialized() tests exactly this value.
     */
    private long mNativeHandle = 0;

    @NonNull
    public static synchronized CmmCloudDocumentEventSinkUI getInstance() {
        if (instance == null) {
            instance = new CmmCloudDocumentEventSinkUI();
        }
        // A constructor whose init failed leaves the handle at 0, so each getInstance call retries
        // init until a non-zero handle is stored.
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    private CmmCloudDocumentEventSinkUI() {
        init();
    }

    private void init() {
        try {
            this.mNativeHandle = nativeInit();
        } catch (Throwable th) {
            ZMLog.e(TAG, th, "init EventSinkUI failed", new Object[0]);
        }
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    @Override
    protected void finalize() throws Throwable {
        long nativeHandle = this.mNativeHandle;
        // The native side is released only if init succeeded.
        if (nativeHandle != 0) {
            nativeUninit(nativeHandle);
        }
        super.finalize();
    }

    protected long getNativeHandle() {
        // Raw handle, 0 before a successful init.
        return this.mNativeHandle;
    }

    public void initialize() {
        ZMLog.i(TAG, "initialize", new Object[0]);
        nativeInit();
    }

    public void notifyActiveSourceChanged(@NonNull String docId, long nShareSender) {
        ZMLog.i(TAG, "notifyActiveSourceChanged, docId=%s,nShareSender=%d", docId, Long.valueOf(nShareSender));
        try {
            // The payload is an ActiveSourceInfo built from the document id and the share sender.
            ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.CLOUD_DOCUMENT_ON_ACTIVE_SOURCE_CHANGED), new ActiveSourceInfo(docId, nShareSender)));
        } catch (Throwable th) {
            // Passing the error to the default handler reports it without throwing back into the
            // native caller.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    public void notifyAsAnnotationMsg(int msg) {
        ZMLog.i(TAG, "notifyAsAnnotationMsg msg=%s", Integer.valueOf(msg));
        // Only the value 33 is dispatched; every other value is logged and dropped.
        if (msg == 33) {
            try {
                ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.CLOUD_DOCUMENT_NOTIFY_ANNOTATIONI_MSG), new Integer(msg)));
            } catch (Throwable th) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
            }
        }
    }

    public void notifyDocumentDeleted(@NonNull String docId) {
        ZMLog.i(TAG, "notifyDocumentDeleted msg=%s", docId);
        try {
            // An empty docId is logged but not dispatched.
            if (!StringUtils2.isEmpty(docId)) {
                ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.CLOUD_DOCUMENT_NOTIFY_DOCUMENT_DELETED), docId));
            }
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    public void notifyDocumentStatusChanged(@NonNull String docId, int status) {
        ZMLog.i(TAG, "notifyDocumentStatusChanged, docId=%s,status=%d", docId, Integer.valueOf(status));
        try {
            // The payload is a Pair of the document id and the boxed status.
            ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.DASHBOARD_UPDATE_DOC_STATUS), new Pair(docId, Integer.valueOf(status))));
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    public void notifyPresenterChanged(@NonNull String docId, long nShareSender) {
        ZMLog.i(TAG, "notifyPresenterChanged, docId=%s,nShareSender=%d", docId, Long.valueOf(nShareSender));
        try {
            // The payload is a Pair of the document id and the boxed share sender.
            ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.CLOUD_DOCUMENT_ON_PRESENTER_CHANGED), new Pair(docId, Long.valueOf(nShareSender))));
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    public void notifyShareRoleChanged(@NonNull String docId, int role) {
        // Only logs; no event is dispatched for role changes.
        ZMLog.i(TAG, "notifyShareRoleChanged, docId=%s,role=%d", docId, Integer.valueOf(role));
    }

    public void notifyStartShare() {
        ZMLog.i(TAG, "notifyStartShare", new Object[0]);
    }

    public void notifyStopShare() {
        ZMLog.i(TAG, "notifyStopShare", new Object[0]);
        // Stopping a share resets CloudDocumentShareHelper, while starting one only logs.
        CloudDocumentShareHelper.reset();
    }

    public void sinkDownloadTemplatePreview(@Nullable byte[] data) {
        ZMLog.i(TAG, "sinkDownloadTemplatePreview start", new Object[0]);
        // Null data is ignored after the start log line.
        if (data != null) {
            ConfAppProtos.CloudWhiteboardTemplateStatus status;
            try {
                status = ConfAppProtos.CloudWhiteboardTemplateStatus.parseFrom(data);
                // A payload that fails to parse ends the call with nothing dispatched.
                if (status == null) {
                    return;
                }
            } catch (InvalidProtocolBufferException e) {
                return;
            }
            ZMLog.i(TAG, "sinkDownloadTemplatePreview, getTemplateID=%s, getSuccess=%s, getDestPath=%s", status.getTemplateID(), status.getSuccess(), status.getDestPath());
            try {
                // The bytes are parsed a second time, and this second object is the one
                // dispatched.
                ConfAppProtos.CloudWhiteboardTemplateStatus templateStatus = ConfAppProtos.CloudWhiteboardTemplateStatus.parseFrom(data);
                ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.CLOUD_WB_TEMPLATE_STATUS), templateStatus));
            } catch (Throwable th) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
            }
        }
    }

    public void sinkSearchCloudWhiteboard(@Nullable String reqId, int result, @Nullable byte[] data) {
        // The request id and result code are logged even when data is null and nothing else
        // happens.
        ZMLog.i(TAG, "sinkSearchCloudWhiteboard, reqId=" + reqId + ";result=" + result, new Object[0]);
        if (data != null) {
            try {
                ConfAppProtos.CloudDocumentSearchResultItem searchResult = ConfAppProtos.CloudDocumentSearchResultItem.parseFrom(data);
                if (searchResult == null) {
                    return;
                }
                ZMLog.i(TAG, "sinkSearchCloudWhiteboard, pageSize=%d, pageNum=%d, totalRecords=%d", Integer.valueOf(searchResult.getPageSize()), Integer.valueOf(searchResult.getPageNumber()), Integer.valueOf(searchResult.getTotalRecords()));
                // With no cloud-document manager, nothing is dispatched.
                CmmCloudDocumentMgr cloudDocumentMgr = ConfContextProvider.getInstance().getConfInstance().getCloudDocumentMgr();
                if (cloudDocumentMgr != null) {
                    List<ConfAppProtos.CloudDocumentItem> list = new ArrayList<>();
                    Iterator<String> it = searchResult.getDocListList().iterator();
                    while (it.hasNext()) {
                        // Only ids the manager can resolve are kept; for example, three ids with
                        // one unknown give a two-item list.
                        ConfAppProtos.CloudDocumentItem item = cloudDocumentMgr.findCloudDocument(it.next());
                        if (item != null) {
                            list.add(item);
                        }
                    }
                    // The payload is a Pair of the native result code and the resolved list, which
                    // may be empty.
                    ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.DASHBOARD_LIST), new Pair(Integer.valueOf(result), list)));
                }
            } catch (InvalidProtocolBufferException e) {
                // a malformed payload is ignored
            } catch (Throwable th) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
            }
        }
    }

    public void sinkSearchTemplates(@Nullable String reqId, int result, @Nullable byte[] data) {
        ZMLog.i(TAG, "sinkSearchTemplate, reqId=" + reqId + ";result=" + result, new Object[0]);
        if (data != null) {
            try {
                ConfAppProtos.CloudDocumentSearchResultItem searchResult = ConfAppProtos.CloudDocumentSearchResultItem.parseFrom(data);
                if (searchResult == null) {
                    return;
                }
                ZMLog.i(TAG, "sinkSearchTemplate, pageSize=%d, pageNum=%d, totalRecords=%d", Integer.valueOf(searchResult.getPageSize()), Integer.valueOf(searchResult.getPageNumber()), Integer.valueOf(searchResult.getTotalRecords()));
                CmmCloudDocumentMgr cloudDocumentMgr = ConfContextProvider.getInstance().getConfInstance().getCloudDocumentMgr();
                if (cloudDocumentMgr != null) {
                    List<ConfAppProtos.CloudWhiteboardTemplateItem> list = new ArrayList<>();
                    Iterator<String> it = searchResult.getDocListList().iterator();
                    while (it.hasNext()) {
                        // Same flow as the whiteboard search, except that ids resolve to
                        // whiteboard templates and the list is dispatched as
                        // CLOUD_WB_TEMPLATE_LIST.
                        ConfAppProtos.CloudWhiteboardTemplateItem item = cloudDocumentMgr.findWhiteboardTemplate(it.next());
                        if (item != null) {
                            list.add(item);
                        }
                    }
                    ConfNativeMsgDispatcher.getInstance().dispatch(new NativeMsgEvent(new NativeMsgHeader(1, ZmConfNativeMsgType.CLOUD_WB_TEMPLATE_LIST), new Pair(Integer.valueOf(result), list)));
                }
            } catch (InvalidProtocolBufferException e) {
                // a malformed payload is ignored
            } catch (Throwable th) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
            }
        }
    }

    /**
     * The returned handle is stored in mNativeHandle by init; 0 counts as not initialized.
     */
    private native long nativeInit();

    /**
     * Called from finalize with the handle that nativeInit returned.
     */
    private native void nativeUninit(long nativeHandle);
}
