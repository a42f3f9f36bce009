/*
 * Singleton that holds a native object handle and passes its deep-link results on to registered
 * listeners. Decode results go to one listener list, and link-making and join-request events go to
 * another. Each callback entry point wraps an Impl method and hands any Throwable to the thread's
 * default uncaught exception handler, so it does not propagate to the caller. Use getInstance,
 * which retries native initialization while the handle is still 0.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class DeepLinkV2ManagerUI {

    private static final String TAG = "DeepLinkV2ManagerUI";
    /**
     * Zero means native initialization has not succeeded, and both initialized() and getInstance
     * test it.
     */
    private long mNativeHandle = 0;

    @Nullable
    private static DeepLinkV2ManagerUI instance = null;

    /**
     * Listeners for make-link and join-request events.
     */
    @NonNull
    private ListenerList mListenerList = new ListenerList();

    /**
     * Listeners for decode results only, kept apart from mListenerList.
     */
    @NonNull
    private ListenerList mDecodeListenerList = new ListenerList();

    /**
     * Callbacks for link creation and join-request events, each carrying an error code.
     */
    public interface IDeepLinkV2ManagerUIListener extends IListener{
        void onMakeLinkCallback(@Nullable String key, @Nullable String url, @Nullable String vanityUrl,int errorCode);
        void Notify_JoinRequest(IMProtos.GroupCallBackInfo info, int errorCode);
        void onJoinRequestCallback(String sessionId, int errorCode);
        void Update_JoinRequest(String requestId, String meetingId, String topic, long startTime, long endTime, boolean isHasMeeting, boolean isApproved, int errorCode, String join_token,
                                String appPrivilegeToken, int onbehalfToken
        );
    }

    /**
     * Delivers a decoded link's fields together with a millisecond time value and a return code.
     */
    public interface IDeepLinkV2ManagerUIDecodeListener extends IListener {
        void onDecodeCallback(@Nullable String userId,@Nullable String meetingId,@Nullable String token,@Nullable String originalUrl,long curTimeMillis,int retCode);
    }

    /**
     * 可以处理部分回调
     */
    public static abstract class DeepLinkV2ManagerUIListener implements IDeepLinkV2ManagerUIListener {
        @Override
        public void onMakeLinkCallback(@Nullable String key, @Nullable String url, @Nullable String vanityUrl,int errorCode) {
        }

        @Override
        public void Notify_JoinRequest(IMProtos.GroupCallBackInfo info, int errorCode) {
        }

        @Override
        public void onJoinRequestCallback(String sessionId, int errorCode) {

        }

        @Override
        public void Update_JoinRequest(String requestId, String meetingId, String topic, long startTime, long endTime, boolean isHasMeeting, boolean isApproved, int errorCode, String join_token, String appPrivilegeToken, int onbehalfToken) {

        }
    }

    /**
     * The constructor is private so the only instance comes from getInstance, and it tries native
     * init right away.
     */
    private DeepLinkV2ManagerUI() {
        init();
    }

    private native long nativeInit();

    private native void nativeUninit(long handle);

    /**
     * Any Throwable from nativeInit, such as a link error on the native method, is logged and
     * leaves mNativeHandle at 0. A later getInstance call then tries again.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable t) {
            ZMLog.e(TAG, t, "init ZoomPublicRoomSearchUI failed");
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance. The instance is returned even if
     * init failed and the handle is still 0.
     */
    @NonNull
    public static synchronized DeepLinkV2ManagerUI getInstance() {
        if (instance == null) {
            instance = new DeepLinkV2ManagerUI();
        }
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    public long getNativeHandle() {
        return this.mNativeHandle;
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    /**
     * 添加一个回调
     */
    public void addDecodeListener(@Nullable IDeepLinkV2ManagerUIDecodeListener l){
        // Any existing registration of the same object, compared by identity, is removed before
        // adding, so registering twice keeps a single entry.
        if(l == null) return;
        IListener[] listeners = this.mDecodeListenerList.getAll();
        for (IListener listener : listeners) {
            if (listener == l) {
                removeDecodeListener((IDeepLinkV2ManagerUIDecodeListener) listener);
            }
        }
        this.mDecodeListenerList.add(l);
    }

    /**
     * 删除一个回调
     */
    public void removeDecodeListener(@Nullable IDeepLinkV2ManagerUIDecodeListener l){
        if (l == null){
            return;
        }
        this.mDecodeListenerList.remove(l);
    }

    /**
     * 回调
     */
    protected void onDecodeCallback(@Nullable String userId,
                                          @Nullable String meetingId,
                                          @Nullable String token,
                                          @Nullable String originalUrl,
                                          long curTimeMillis,
                                          int retCode) {
        try {
            onDecodeCallbackImpl(userId,meetingId,token,originalUrl,curTimeMillis,retCode);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    private void onDecodeCallbackImpl(@Nullable String userId,
                                      @Nullable String meetingId,
                                      @Nullable String token,
                                      @Nullable String originalUrl,
                                      long curTimeMillis,
                                      int retCode) {
        // Each decode listener gets the same arguments in getAll order, and a null array means no
        // dispatch.
        IListener[] listeners = mDecodeListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((IDeepLinkV2ManagerUIDecodeListener) l).onDecodeCallback(userId, meetingId, token, originalUrl, curTimeMillis, retCode);
            }
        }
    }

    /**
     * Same identity-based duplicate removal as addDecodeListener, applied to the main list.
     */
    public void addListener(@Nullable IDeepLinkV2ManagerUIListener l) {
        if (l == null) {
            return;
        }
        IListener[] listeners = this.mListenerList.getAll();
        for (IListener listener : listeners) {
            if (listener == l) {
                removeListener((IDeepLinkV2ManagerUIListener) listener);
            }
        }
        this.mListenerList.add(l);
    }

    public void removeListener(IDeepLinkV2ManagerUIListener l) {
        this.mListenerList.remove(l);
    }

    /**
     * The begin and end log lines bracket delivery to all listeners.
     */
    private void OnMakeLinkCallbackImpl(String key, String url, String vanityUrl,int errorCode) {
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl begin");
        IListener[] listeners = this.mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((IDeepLinkV2ManagerUIListener) l).onMakeLinkCallback(key, url, vanityUrl,errorCode);
            }
        }
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl end ");
    }

    /**
     * Parses the bytes as a protobuf GroupCallBackInfo. Null input, an IOException (which is
     * logged) or a null result each stop before any listener is notified.
     */
    private void Notify_JoinRequestImpl(byte[] serializedMessage,int errorCode) {
        if (serializedMessage == null) {
            return;
        }
        IMProtos.GroupCallBackInfo info = null;
        try {
            info = IMProtos.GroupCallBackInfo.parseFrom(serializedMessage);
        } catch (IOException e) {
            ZMLog.e(TAG, e, "Notify_JoinRequestImpl, parse content failed!");
        }
        if(info == null){
           return;
        }
        IListener[] listeners = this.mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((IDeepLinkV2ManagerUIListener) l).Notify_JoinRequest(info,errorCode);
            }
        }
    }

    private void onJoinRequestCallbackImpl(String sessionID, int errorCode) {
        IListener[] listeners = this.mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((IDeepLinkV2ManagerUIListener) l).onJoinRequestCallback(sessionID, errorCode);
            }
        }
    }

    /**
     * Arguments are forwarded by position. meetingNumber arrives as the listener's requestId,
     * requestSessionId as meetingId, typeReq as errorCode and id as join_token.
     */
    private void Update_JoinRequestImpl(String meetingNumber, String requestSessionId, String topic, long scheduled_startTime, long fromTime, boolean isHasMeeting, boolean isSuc, int typeReq, String id,
                                String appPrivilegeToken, int onbehalfToken
    ) {
        IListener[] listeners = this.mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((IDeepLinkV2ManagerUIListener) l).Update_JoinRequest(meetingNumber, requestSessionId, topic, scheduled_startTime, fromTime, isHasMeeting, isSuc, typeReq, id,
                        appPrivilegeToken, onbehalfToken
                );
            }
        }
    }

    /**
     * Like onDecodeCallback this wrapper is protected, so subclasses can override it. Listener
     * exceptions still go to the default handler.
     */
    protected void onMakeLinkCallback(String key, String url, String vanityUrl,int errorCode) {
        try {
            OnMakeLinkCallbackImpl(key,url,vanityUrl,errorCode);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * The payload is passed on unparsed, and parse failures are handled inside
     * Notify_JoinRequestImpl rather than here.
     */
    private void Notify_JoinRequest(byte[] content,int errorCode){
        try {
            Notify_JoinRequestImpl(content,errorCode);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * A throw from any listener stops delivery to the listeners after it and is reported to the
     * default handler.
     */
    private void onJoinRequestCallback(String sessionID, int errorCode) {
        try {
            onJoinRequestCallbackImpl(sessionID,errorCode);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Passes the eleven arguments through unchanged, in the same order, and reports any throw to
     * the default handler.
     */
    private void Update_JoinRequest(String meetingNumber, String requestSessionId, String topic, long scheduled_startTime, long fromTime, boolean isHasMeeting, boolean isSuc, int typeReq, String id,
                                    String appPrivilegeToken, int onbehalfToken
    ) {
        try {
            Update_JoinRequestImpl(meetingNumber,requestSessionId,topic,scheduled_startTime,fromTime,isHasMeeting,isSuc,typeReq,id,appPrivilegeToken,onbehalfToken
            );
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }


}
