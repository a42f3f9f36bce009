/*
 * Singleton bridge that takes meeting-member-change events as serialized protobuf bytes, parses
 * each into a ChannelMeetingEvent and passes it to every registered listener. getInstance creates
 * the instance lazily and retries native initialization while the handle is still zero. The native
 * handle comes from nativeInit and is released in finalize. The listener list is shared between
 * addListener/removeListener and the dispatch in OnMeetingMemberChangedImpl.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class ScheduleChannelMeetingUICallback {
    private static final String TAG = "ScheduleChannelMeetingUICallback";

    /**
     * Zero means nativeInit has not succeeded yet; initialized() and finalize both test for it.
     */
    private long mNativeHandle = 0;

    @NonNull
    private ListenerList mListenerList = new ListenerList();

    @Nullable
    private static ScheduleChannelMeetingUICallback instance;

    public interface IZoomScheduleChannelMeetingUIListener extends IListener {

        void OnMeetingMemberChanged(@NonNull IMProtos.ChannelMeetingEvent event);
    }

    /**
     * Adapter with an empty body, so subclasses override only the callbacks they need.
     */
    public static abstract class SimpleScheduleChannelMeetingUIListener implements IZoomScheduleChannelMeetingUIListener {

        @Override
        public void OnMeetingMemberChanged(@NonNull IMProtos.ChannelMeetingEvent event) {
        }
    }

    private ScheduleChannelMeetingUICallback() {
        init();
    }

    @NonNull
    public static synchronized ScheduleChannelMeetingUICallback getInstance() {
        if (instance == null) {
            instance = new ScheduleChannelMeetingUICallback();
        }
        // If an earlier nativeInit threw, the handle stayed 0, so each later getInstance call
        // tries init again.
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable th) {
            ZMLog.e(TAG, th, "init ScheduleChannelMeetingUI failed");
        }
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    public void addListener(@Nullable IZoomScheduleChannelMeetingUIListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = this.mListenerList.getAll();
        // The identity check removes an already-registered listener before it is added again, so
        // the same object is held at most once.
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == listener) {
                removeListener((IZoomScheduleChannelMeetingUIListener) listeners[i]);
            }
        }
        this.mListenerList.add(listener);
    }

    public void removeListener(IZoomScheduleChannelMeetingUIListener listener) {
        this.mListenerList.remove(listener);
    }

    /**
     * native init
     * @return handle of JAVA-C++ bridge object
     */
    private native long nativeInit();

    /**
     * native uninit
     */
    private native void nativeUninit(long nativeHandle);

    @Override
    protected void finalize() throws Throwable {
        // The native object is released only if init produced a nonzero handle.
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    protected void OnMeetingMemberChanged(byte[] msgCache) {
        try {
            OnMeetingMemberChangedImpl(msgCache);
        } catch (Throwable uncaughtException) {
            // Anything thrown while parsing or inside a listener is passed to the thread's default
            // uncaught-exception handler instead of leaving this method.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
        }
    }

    private void OnMeetingMemberChangedImpl(byte[] msgCache) {
        ZMLog.d(TAG, "OnMeetingMemberChangedImpl begin");
        // Null bytes or a parse failure mean no listener is called.
        if (msgCache != null) {
            try {
                IMProtos.ChannelMeetingEvent event = IMProtos.ChannelMeetingEvent.parseFrom(msgCache);
                if (event != null) {
                    IListener[] listeners = this.mListenerList.getAll();
                    if (listeners != null && listeners.length > 0) {
                        // Every listener gets the same parsed event object.
                        for (IListener listener : listeners) {
                            ((IZoomScheduleChannelMeetingUIListener) listener).OnMeetingMemberChanged(event);
                        }
                    }
                    ZMLog.d(TAG, "OnMeetingMemberChangedImpl end");
                }
            } catch (IOException e) {
                ZMLog.e(TAG, e, "OnMeetingMemberChangedImpl, parse content failed!");
            }
        }
    }

}
