/*
 * Bridges native sign-language-interpretation callbacks to Java listeners through a lazily created
 * singleton. getInstance builds the object and retries nativeInit whenever the stored handle is
 * still 0, and finalize passes a nonzero handle to nativeUninit. Each On callback logs the event,
 * may update shared conference state, then passes it to every registered
 * ISignInterpretationSinkUIListener. Any Throwable raised while notifying listeners goes to the
 * default uncaught-exception handler. The allowed-to-talk callback gets a protobuf byte buffer and
 * parses it into an item list before passing it on.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.StringFormatter;
import us.zoom.proguard.TraceLogger;

public class SignInterpretationSinkUI {

    private static final String TAG = "SignInterpretationSinkUI";
    /**
     * Created on the first getInstance call and kept for the life of the process; guarded by
     * getInstance being static synchronized.
     */
    private static SignInterpretationSinkUI instance;
    private ListenerList mListenerList = new ListenerList();
    /**
     * A value of 0 means nativeInit has not yet succeeded; initialized() and finalize both rely on
     * this.
     */
    private long mNativeHandle = 0;

    public synchronized static SignInterpretationSinkUI getInstance() {
        if (instance == null) {
            instance = new SignInterpretationSinkUI();
        }
        // The constructor already tried nativeInit, so this branch only runs when that attempt
        // failed and left the handle at 0, giving each later call another try.
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable t) {
            ZMLog.e(TAG, t, "init SignInterpretationSinkUI failed");
        }
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    private SignInterpretationSinkUI() {
        init();
    }

    private native long nativeInit();

    private native void nativeUninit(long handle);

    /**
     * 把listener加入list，同一个不重复添加
     */
    public void addListener(ISignInterpretationSinkUIListener listener) {
        if (listener == null) {
            return;
        }

        // A listener that is already registered is removed first and then added again, so it stays
        // registered once and ends up at the tail of the list.
        Object[] listeners = mListenerList.getAll();
        for (int i = 0; i < listeners.length; ++i) {
            Object listener2 = listeners[i];
            if (listener2 == listener) {
                removeListener((ISignInterpretationSinkUIListener) listener2);
            }
        }
        mListenerList.add(listener);
    }

    /**
     * 从register列表中移除指定的listener
     */
    public void removeListener(ISignInterpretationSinkUIListener listener) {
        mListenerList.remove(listener);
    }

    protected long getNativeHandle() {
        return mNativeHandle;
    }

    public void initialize() {
        ZMLog.i(TAG, "initialize");
        // Does nothing when a handle already exists, so calling it more than once does not create
        // a second native object.
        if (!initialized()) {
            try {
                mNativeHandle = nativeInit();
                ZMLog.d(TAG, "init: ");
                TraceLogger.trace("init");
            } catch (Throwable t) {
                ZMLog.e(TAG, t, "init SignInterpretationSinkUI failed");
            }
        }
    }

    public void OnSignLanguageInterpretationStatusChange(int oldStatus, int newStatus) {
        ZMLog.i(TAG, StringFormatter.format("OnSignLanguageInterpretationStatusChange: old_status=", oldStatus, "  new_status=", newStatus));
        // For status 2 the stored sign-language id is reset to an empty string before the
        // listeners hear of the change.
        if (newStatus == 2) {
           ConfDataHelper.getInstance().setSignlanguageId("");
        }
        try {
            OnSignLanguageInterpretationStatusChangeImpl(oldStatus, newStatus);
        } catch (Throwable e) {
            // A listener that throws stops delivery to the listeners after it, and the error goes
            // to the default handler rather than back to the native caller.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    private void OnSignLanguageInterpretationStatusChangeImpl(final int oldStatus, final int newStatus) {
        Object[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (Object listener : listeners) {
                ISignInterpretationSinkUIListener listener1 = (ISignInterpretationSinkUIListener) listener;
                listener1.OnSignLanguageInterpretationStatusChange(oldStatus, newStatus);
            }
        }
    }

    public void OnBatchSignLanguageInterpreterUserStatusChanged(long earlier_user_id, long flags) {
        ZMLog.i(TAG, "OnBatchSignLanguageInterpretationUserStatusChanged: user_id=%d, options=%d", Long.valueOf(earlier_user_id), Long.valueOf(flags));
        // The conference UI's SignInterpretationMgr, when one exists, is updated before the
        // listeners, so they can read its new state.
        SignInterpretationMgr signInterpretationMgr = ConfContextProvider.getInstance().getConfUI().getSignInterpretationObj();
        if (signInterpretationMgr != null) {
            signInterpretationMgr.onBatchSignLanguageInterpreterUserStatusChanged(earlier_user_id, flags);
        }
        try {
            OnBatchSignLanguageInterpretationUserStatusChangedImpl(earlier_user_id, flags);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    public void OnBatchSignLanguageInterpreterAllowedToTalkStatusChanged(byte[] buffer) {
        ZMLog.i(TAG, "OnBatchSignLanguageInterpreterAllowedToTalkStatusChanged is called");
        // The log message labels instance type 4 as the green room; in that case the event is
        // dropped without parsing or notifying anyone.
        if (ConfContextProvider.getInstance().getConfContext().getConfinstType() == 4) {
            ZMLog.i(TAG, "OnBatchSignLanguageInterpreterAllowedToTalkStatusChanged: " +
                    "current is green room");
            return;
        }
        try {
            if (buffer == null || buffer.length == 0) {
                return;
            }

            // parseFrom throws InvalidProtocolBufferException on malformed bytes; that case is
            // caught below and only printed, so listeners are not called.
            ConfAppProtos.SignInterpretationUserAllowedToTalkStatusChangedItemList list =
                    ConfAppProtos.SignInterpretationUserAllowedToTalkStatusChangedItemList.parseFrom(buffer);
            if (list == null) {
                ZMLog.i(TAG, "OnBatchSignLanguageInterpreterAllowedToTalkStatusChanged: list" +
                        " is null");
                return;
            }

            OnSignLanguageInterpreterAllowedToTalkImpl(list);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    private void OnBatchSignLanguageInterpretationUserStatusChangedImpl(final long earlier_user_id, final long flags) {
        Object[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (Object listener : listeners) {
                ISignInterpretationSinkUIListener listener1 = (ISignInterpretationSinkUIListener) listener;
                listener1.OnBatchSignLanguageInterpreterUserStatusChanged(earlier_user_id, flags);
            }
        }
    }

    private void OnSignLanguageInterpreterAllowedToTalkImpl(final ConfAppProtos.SignInterpretationUserAllowedToTalkStatusChangedItemList list) {
        Object[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (Object listener : listeners) {
                ISignInterpretationSinkUIListener listener1 = (ISignInterpretationSinkUIListener) listener;
                listener1.OnBatchSignLanguageInterpreterAllowedToTalkStatusChanged(list);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native object only if initialization succeeded, because a handle of 0 was
        // never allocated.
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    /**
     * Declares no methods of its own, so a concrete subclass must still implement all three
     * callbacks.
     */
    public static abstract class SimpleSignInterpretationSinkUIListener implements ISignInterpretationSinkUIListener {
    }

    /**
     * Extending IListener lets instances be stored in the shared ListenerList.
     */
    public interface ISignInterpretationSinkUIListener extends IListener {
        void OnSignLanguageInterpretationStatusChange(int old_status, int new_status);

        void OnBatchSignLanguageInterpreterUserStatusChanged(long earlier_user_id, long flags);

        void OnBatchSignLanguageInterpreterAllowedToTalkStatusChanged(ConfAppProtos.SignInterpretationUserAllowedToTalkStatusChangedItemList items);
    }

}
