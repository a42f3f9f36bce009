/*
 * Bridges a native folder module to Java listeners for personal folders, which are lists of member
 * ids. A process-wide instance holds a native handle from nativeInit and a private ListenerList
 * that UI code fills through addListener and removeListener. Each protected entry point takes raw
 * arguments, often a protobuf byte array, and passes them to a private Impl method. That method
 * parses the bytes, takes the current listener array and calls the matching Notify_ or On_ method
 * on each listener in turn. Any Throwable raised along the way goes to the thread's default
 * uncaught exception handler instead of back to the caller.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class ZoomPersonalFolderUI {
    private static final String TAG = "ZoomPersonalFolderUI";

    /**
     * Lazily created by getInstance, and guarded by the class lock because getInstance is static
     * synchronized. The constructor is public, so other instances with their own handles and
     * listener lists can still exist beside this one.
     */
    @Nullable
    static private ZoomPersonalFolderUI instance = null;

    /**
     * Creates the shared instance on first use, and retries native setup whenever the handle is
     * still 0. For example, if nativeInit threw inside the first constructor, the handle stays 0
     * and initialized() returns false. The next getInstance call then runs init() again instead of
     * returning an instance that has no native side.
     */
    @NonNull
    static synchronized public ZoomPersonalFolderUI getInstance() {
        if (instance == null) {
            instance = new ZoomPersonalFolderUI();
        }
        // Only needed when the constructor's init() left the handle at 0; a non-zero handle is
        // never replaced here, so nativeInit runs at most once per successful setup.
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    /**
     * Value returned by nativeInit; 0 means "not initialized". Both initialized() and finalize()
     * rely on that meaning.
     */
    private long mNativeHandle = 0;

    /**
     * Runs native setup right away, so a new instance is usable unless init() logged a failure.
     */
    public ZoomPersonalFolderUI() {
        init();
    }

    /**
     * Any Throwable from nativeInit, errors included, is logged and swallowed, and the handle is
     * left unchanged. Both callers reach this only while the handle is 0, so a failure leaves it
     * at 0 for getInstance to retry.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init ZoomPersonalFolderUI failed");
        }
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }
    /**
     * Releases the native side only when a handle was obtained, so an instance whose init failed
     * never passes 0 to nativeUninit.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    /**
     * Returns 0 when native setup has not succeeded; callers that pass the handle on should check
     * for that.
     */
    public long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * The only store of registered listeners; it is private and only addListener adds to it, which
     * is why the dispatch loops can cast every entry to IZoomPersonalFolderUIListener.
     */
    @NonNull
    private ListenerList mListenerList = new ListenerList();


    /**
     * Callbacks come in two groups. Notify_ methods carry only the folder data or ids. On_ methods
     * also carry an owner or member id and an errorCode. For each method, the protected entry
     * point of the matching name in the outer class is the only caller in this class.
     */
    public interface IZoomPersonalFolderUIListener extends IListener {

        /**
         * 刷新 我的文件夹 信息的回调
         *
         * @param param
         */
        void Notify_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param);

        /**
         * 删除文件夹后收到的广播
         *
         * @param folderId
         */
        void Notify_DeleteFolder(String folderId);

        /**
         * 创建文件夹后收到的广播
         *
         * @param param
         */
        void Notify_CreateFolder(IMProtos.CreatePersonalFolderParam param);

        /**
         * 删除文件夹成员后收到的广播
         *
         * @param folderId
         * @param memberIds
         */
        void Notify_DeleteMemberFromFolder(String folderId, List<String> memberIds);

        /**
         * 向文件夹添加成员后收到的广播
         *
         * @param param
         */
        void Notify_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam param);

        /**
         * 文件夹更新后收到的广播
         *
         * @param folderInfos
         */
        void Notify_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderInfos);


        /**
         * 拉取文件夹信息后收到的广播
         *
         */
        void Notify_PersonalFolderDataReady();


        /**
         * 刷新文件夹成员后的回调
         *
         * @param param
         * @param memberId
         * @param errorCode
         */
        void On_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param, String memberId, int errorCode);

        /**
         * 删除文件夹后收到的回调
         *
         * @param ownerId
         * @param folderId
         * @param errorCode
         */
        void On_DeleteFolder(String ownerId, String folderId, int errorCode);

        /**
         * 创建文件夹后收到的回调
         *
         * @param param
         * @param ownerId
         * @param errorCode
         */
        void On_CreateFolder(IMProtos.CreatePersonalFolderParam param, String ownerId, int errorCode);

        /**
         * 删除文件夹成员后收到的回调
         *
         * @param ownerId
         * @param memberIds
         * @param folderId
         * @param errorCode
         */
        void On_DeleteMemberFromFolder(String ownerId, List<String> memberIds, String folderId,
                                        int errorCode);

        /**
         * 向文件夹添加成员后收到的回调
         *
         * @param param
         * @param ownerId
         * @param errorCode
         */
        void On_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam param, String ownerId, int errorCode);

        /**
         * 文件夹更新后收到的回调
         *
         * @param folderInfos
         * @param ownerId
         * @param errorCode
         */
        void On_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderInfos, String ownerId, int errorCode);
    }

    /**
     * Gives every callback an empty body, so a subclass overrides only the events it handles; it
     * is abstract although it declares no abstract methods, so it must be subclassed before use.
     */
    public static abstract class SimpleZoomPersonalFolderUIListener implements IZoomPersonalFolderUIListener {

        @Override
        public void Notify_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param) {
        }

        @Override
        public void Notify_DeleteFolder(String folderId) {
        }

        @Override
        public void Notify_CreateFolder(IMProtos.CreatePersonalFolderParam param) {
        }

        @Override
        public void Notify_DeleteMemberFromFolder(String folderId, List<String> memberIds) {
        }

        @Override
        public void Notify_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam param) {
        }

        @Override
        public void Notify_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderInfos) {
        }

        @Override
        public void Notify_PersonalFolderDataReady() {
        }

        @Override
        public void On_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param, String memberId, int errorCode) {
        }

        @Override
        public void On_DeleteFolder(String ownerId, String folderId, int errorCode) {
        }

        /**
         * This parameter is named folderId, while the interface names the same second parameter
         * ownerId; overrides bind by position, so either name gets the same value.
         */
        @Override
        public void On_CreateFolder(IMProtos.CreatePersonalFolderParam param, String folderId, int errorCode) {
        }

        @Override
        public void On_DeleteMemberFromFolder(String ownerId, List<String> memberIds, String folderId, int errorCode) {
        }

        @Override
        public void On_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam param, String ownerId, int errorCode) {
        }

        @Override
        public void On_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderInfos, String ownerId, int errorCode) {
        }
    }

    /**
     * A null listener is ignored. Registering the same object twice leaves it in the list once,
     * because any earlier copy is removed first and then it is added at the end. As a result it
     * moves to the end of the call order.
     */
    public void addListener(@Nullable IZoomPersonalFolderUIListener l) {
        if (l == null) {
            return;
        }

        // remove exist listener
        for (IListener l1 : mListenerList.getAll()) {
            // Compares by reference, so two distinct listener objects that are equal by equals()
            // are both kept.
            if (l1 == l) {
                removeListener((IZoomPersonalFolderUIListener) l1);
            }
        }

        mListenerList.add(l);
    }

    /**
     * Removing a listener that is not registered is passed straight to ListenerList with no check
     * here.
     */
    public void removeListener(IZoomPersonalFolderUIListener l) {
        mListenerList.remove(l);
    }

    /**
     * Parses the bytes as an UpdatePersonalFolderMemberParam and passes the result to every
     * listener's Notify_UpdateFolderMembers.
     */
    private void notifyUpdateFolderMembersImpl(byte[] data) {
        ZMLog.d(TAG, "notifyUpdateFolderMembersImpl begin");

        IMProtos.UpdatePersonalFolderMemberParam param = null;
        // On InvalidProtocolBufferException only a log line is written and param stays null, so
        // listeners are still called and must accept a null param. Other Throwables from parsing
        // escape to the protected wrapper.
        try {
            param = IMProtos.UpdatePersonalFolderMemberParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyUpdateFolderMembersImpl proto parse failed!");
        }

        // Listeners are called from the array returned by getAll(), not from the list itself. A
        // null array means no calls and no error.
        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                // A listener that throws ends the loop, so the listeners after it get no call for
                // this event; the wrapper then reports the Throwable.
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                l.Notify_UpdateFolderMembers(param);
            }
        }
        ZMLog.d(TAG, "notifyUpdateFolderMembersImpl end");
    }

    /**
     * Needs no parsing: the folder id string from the caller is passed unchanged to every
     * listener.
     */
    private void notifyDeleteFolderImpl(String folderId) {
        ZMLog.d(TAG, "notifyCreateFolderImpl begin");
        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                l.Notify_DeleteFolder(folderId);
            }
        }
        ZMLog.d(TAG, "notifyCreateFolderImpl end");
    }

    /**
     * Same parse-then-notify steps as notifyUpdateFolderMembersImpl, with
     * CreatePersonalFolderParam; listeners get null if the bytes do not parse.
     */
    private void notifyCreateFolderImpl(byte[] data) {
        ZMLog.d(TAG, "notifyCreateFolderImpl begin");

        IMProtos.CreatePersonalFolderParam param = null;
        try {
            param = IMProtos.CreatePersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyCreateFolderImpl proto parse failed!");
        }

        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                l.Notify_CreateFolder(param);
            }
        }
        ZMLog.d(TAG, "notifyCreateFolderImpl end");
    }

    /**
     * Forwards both arguments unchanged to each listener. The memberIds list is one shared object
     * for every listener, so changes one listener makes to it are seen by those called after it.
     */
    private void notifyDeleteMemberFromFolderImpl(String folderId, List<String> memberIds) {
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl begin");
        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                l.Notify_DeleteMemberFromFolder(folderId, memberIds);
            }
        }
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl end");
    }

    /**
     * Parses AddMemberToPersonalFolderParam and notifies each listener; a parse failure gives them
     * null.
     */
    private void notifyAddMemberToFolderImpl(byte[] data) {
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl begin");

        IMProtos.AddMemberToPersonalFolderParam param = null;
        try {
            param = IMProtos.AddMemberToPersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyAddMemberToFolderImpl proto parse failed!");
        }

        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                l.Notify_AddMemberToFolder(param);
            }
        }
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl end");
    }

    /**
     * The bytes hold a PersonalFolderInfoList wrapper, and listeners receive its inner list of
     * folder infos rather than the wrapper.
     */
    private void notifyUpdateFolderImpl(byte[] data) {
        ZMLog.d(TAG, "notifyUpdateFolderImpl begin");

        IMProtos.PersonalFolderInfoList infoList = null;
        try {
            infoList = IMProtos.PersonalFolderInfoList.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyUpdateFolderImpl proto parse failed!");
        }

        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                // When parsing failed, the listener gets null instead of an empty list, so
                // implementations need a null check.
                l.Notify_UpdateFolder(infoList == null ? null : infoList.getFolderInfosList());
            }
        }
        ZMLog.d(TAG, "notifyUpdateFolderImpl end");
    }

    /**
     * Carries no data; every listener's Notify_PersonalFolderDataReady is called once per call of
     * the protected entry point.
     */
    private void notifyPersonalFolderDataReadyImpl() {
        ZMLog.d(TAG, "notifyPersonalFolderDataReadyImpl begin");
        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                l.Notify_PersonalFolderDataReady();
            }
        }
        ZMLog.d(TAG, "notifyPersonalFolderDataReadyImpl end");
    }

    /**
     * The result callback for member updates, with an errorCode next to the parsed param, which is
     * null when parsing fails.
     */
    private void onUpdateFolderMembersImpl(String folderId, int errorCode, byte[] data) {
        ZMLog.d(TAG, "onUpdateFolderMembersImpl begin");

        IMProtos.UpdatePersonalFolderMemberParam param = null;
        try {
            param = IMProtos.UpdatePersonalFolderMemberParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onUpdateFolderMembersImpl proto parse failed!");
        }

        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                // The folderId argument fills the listener's second parameter, which the interface
                // names memberId.
                l.On_UpdateFolderMembers(param, folderId, errorCode);
            }
        }
        ZMLog.d(TAG, "onUpdateFolderMembersImpl end");
    }

    /**
     * Receives the folder id first, while On_DeleteFolder takes the owner id first.
     */
    private void onDeleteFolderImpl(String folderId, String ownerId, int errorCode) {
        ZMLog.d(TAG, "onDeleteFolderImpl begin");
        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                // The two string arguments are reordered here to match the listener's (ownerId,
                // folderId, errorCode) order; keep this in step if either signature changes.
                l.On_DeleteFolder(ownerId, folderId, errorCode);
            }
        }
        ZMLog.d(TAG, "onDeleteFolderImpl end");
    }

    /**
     * Parses CreatePersonalFolderParam and reports it along with folderId and errorCode.
     */
    private void onCreateFolderImpl(String folderId, int errorCode, byte[] data) {
        ZMLog.d(TAG, "onCreateFolderImpl begin");

        IMProtos.CreatePersonalFolderParam param = null;
        try {
            param = IMProtos.CreatePersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onCreateFolderImpl proto parse failed!");
        }

        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                // folderId fills the listener's second parameter, which the interface names
                // ownerId.
                l.On_CreateFolder(param, folderId, errorCode);
            }
        }
        ZMLog.d(TAG, "onCreateFolderImpl end");
    }

    /**
     * The entry order is (folderId, memberIds, ownerId, errorCode), while the listener expects
     * (ownerId, memberIds, folderId, errorCode).
     */
    private void onDeleteMemberFromFolderImpl(String folderId, List<String> memberIds, String ownerId, int errorCode) {
        ZMLog.d(TAG, "onDeleteMemberFromFolderImpl begin");
        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                // The owner and folder ids swap places here; memberIds and errorCode keep their
                // positions.
                l.On_DeleteMemberFromFolder(ownerId, memberIds, folderId, errorCode);
            }
        }
        ZMLog.d(TAG, "onDeleteMemberFromFolderImpl end");
    }

    /**
     * Parses AddMemberToPersonalFolderParam and calls On_AddMemberToFolder with folderId in the
     * ownerId position.
     */
    private void onAddMemberToFolderImpl(String folderId, int errorCode, byte[] data) {
        ZMLog.d(TAG, "onAddMemberToFolderImpl begin");

        IMProtos.AddMemberToPersonalFolderParam param = null;
        try {
            param = IMProtos.AddMemberToPersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onAddMemberToFolderImpl proto parse failed!");
        }

        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                l.On_AddMemberToFolder(param, folderId, errorCode);
            }
        }
        ZMLog.d(TAG, "onAddMemberToFolderImpl end");
    }

    /**
     * Same unwrapping as notifyUpdateFolderImpl, plus folderId and errorCode. A list that fails to
     * parse reaches listeners as null.
     */
    private void onUpdateFolderImpl(String folderId, int errorCode, byte[] data) {
        ZMLog.d(TAG, "onUpdateFolderImpl begin");

        IMProtos.PersonalFolderInfoList infoList = null;
        try {
            infoList = IMProtos.PersonalFolderInfoList.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onUpdateFolderImpl proto parse failed!");
        }

        IListener[] all = mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                IZoomPersonalFolderUIListener l = (IZoomPersonalFolderUIListener) listener;
                // folderId fills the listener's ownerId parameter.
                l.On_UpdateFolder(infoList == null ? null : infoList.getFolderInfosList(), folderId, errorCode);
            }
        }
        ZMLog.d(TAG, "onUpdateFolderImpl end");
    }

    /**
     * This and each protected method below wrap one Impl in a try/catch. Nothing in this class
     * calls them; they are the entry points for incoming events.
     */
    protected void notifyUpdateFolderMembers(byte[] data) {
        try {
            notifyUpdateFolderMembersImpl(data);
        } catch (Throwable throwable) {
            // The Throwable goes to the process-wide default handler with the current thread, so
            // it is not rethrown to whoever called this method.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Reports failures from the folder-deletion broadcast in the same way.
     */
    protected void notifyDeleteFolder(String folderId) {
        try {
            notifyDeleteFolderImpl(folderId);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the create broadcast; the bytes are parsed inside the Impl, not here.
     */
    protected void notifyCreateFolder(byte[] data) {
        try {
            notifyCreateFolderImpl(data);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for member removal; the ids arrive as a Java list, so no protobuf parsing is
     * involved.
     */
    protected void notifyDeleteMemberFromFolder(String folderId, List<String> memberIds) {
        try {
            notifyDeleteMemberFromFolderImpl(folderId, memberIds);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the add-member broadcast.
     */
    protected void notifyAddMemberToFolder(byte[] data) {
        try {
            notifyAddMemberToFolderImpl(data);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the folder-list update broadcast.
     */
    protected void notifyUpdateFolder(byte[] data) {
        try {
            notifyUpdateFolderImpl(data);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the data-ready signal, which carries no arguments.
     */
    protected void notifyPersonalFolderDataReady() {
        try {
            notifyPersonalFolderDataReadyImpl();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the member-update result.
     */
    protected void onUpdateFolderMembers(String folderId, int errorCode, byte[] data) {
        try {
            onUpdateFolderMembersImpl(folderId, errorCode, data);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the delete result; it keeps the (folderId, ownerId) order, and the Impl does the
     * reordering.
     */
    protected void onDeleteFolder(String folderId, String ownerId, int errorCode) {
        try {
            onDeleteFolderImpl(folderId, ownerId, errorCode);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the create result.
     */
    protected void onCreateFolder(String folderId, int errorCode, byte[] data) {
        try {
            onCreateFolderImpl(folderId, errorCode, data);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the member-removal result; its argument order matches the Impl, not the
     * listener.
     */
    protected void onDeleteMemberFromFolder(String folderId, List<String> memberIds, String ownerId, int errorCode) {
        try {
            onDeleteMemberFromFolderImpl(folderId, memberIds, ownerId, errorCode);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the add-member result.
     */
    protected void onAddMemberToFolder(String folderId, int errorCode, byte[] data) {
        try {
            onAddMemberToFolderImpl(folderId, errorCode, data);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Wrapper for the folder-update result.
     */
    protected void onUpdateFolder(String folderId, int errorCode, byte[] data) {
        try {
            onUpdateFolderImpl(folderId, errorCode, data);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Returns the handle kept in mNativeHandle; init() treats any Throwable here as failure.
     */
    private native long nativeInit();

    /**
     * Called only from finalize, and only with a non-zero handle.
     */
    private native void nativeUninit(long nativeHandle);
}
