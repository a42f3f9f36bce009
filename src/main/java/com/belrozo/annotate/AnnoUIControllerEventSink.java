/*
 * Receives annotation UI-controller events and forwards them to a single listener that drives the
 * annotation screen. Events arrive either as plain values or as serialized protobuf byte arrays.
 * Most byte-array events pass through a public wrapper that logs and catches any Throwable, then
 * through a private *Impl method that parses the message, drops null, empty or rectangle-less
 * input, and unpacks the fields into typed listener arguments. A few events also update shared
 * state: color, tool, tool width and load status go to the data manager of ZmAnnotationMgr's
 * instance, and avatar paths go into ZmAnnotateGlobalInst. The object owns a native handle that
 * the constructor creates and that release() or finalization frees.
 */
package com.belrozo.annotate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.LogValueFormat;
import us.zoom.proguard.LogLongFormat;
import us.zoom.proguard.LogBuilderFormat;
import us.zoom.proguard.NullResponseLogger;

/**
 * 标注界面与标注UIController之间的通信类
 * uiController通过本类回调通知标注界面
 */
public class AnnoUIControllerEventSink implements ZmAnnotationInstance.IAnnoModule {
    @NonNull
    private static final String TAG = "AnnoUIControllerEventSink";
    /**
     * Pointer to the native peer. Zero means there is no peer, either because nativeInit failed or
     * because release() already freed it. Both release() and finalize() test it before calling
     * nativeUninit.
     */
    private long mNativeHandle = 0;
    /**
     * Final and always the AnnoUIControllerEventSinkListenerImpl built in the constructor, so
     * every forwarding method calls it without a null check.
     */
    @NonNull
    private final IAnnoUIControllerEventSinkListener mListener;

    /**
     * The listener is assigned before the native peer is created. If native creation fails, the
     * object is still usable as a plain Java forwarder.
     */
    public AnnoUIControllerEventSink() {
        mListener = new AnnoUIControllerEventSinkListenerImpl();
        init();
    }

    /**
     * Any Throwable from nativeInit, such as a missing native library, is logged and swallowed.
     * That leaves mNativeHandle at 0, so both teardown paths skip nativeUninit.
     */
    private void init() {
        try {
            ZMLog.d(TAG, "init: ");
            mNativeHandle = nativeInit();
        } catch (Throwable ex) {
            ZMLog.e(TAG, "init AnnoUIControllerEventSink failed");
        }
    }

    private native long nativeInit();

    /**
     * Null and zero-length data are treated like a missing response: the case is logged through
     * NullResponseLogger and nothing reaches the listener. A malformed buffer makes parseFrom
     * throw InvalidProtocolBufferException, which is swallowed, so the listener also hears nothing
     * then. The other *Impl parsers below follow this same guard pattern.
     */
    private void onAsyncRespondDASUserListImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.DASUserListResponse response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.DASUserListResponse.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("onAsyncRespondDASUserListImpl");
                return;
            }

            List<AnnotationProtos.AnnoUserInfo> list = response.getAnnoUserInfoListList();
            if (list == null) {
                NullResponseLogger.log("onAsyncRespondDASUserListImpl list null");
                return;
            }
            // Response code, user list and account name all come from the one parsed message.
            mListener.onAsyncRespondDASUserList(response.getRspCode(), list, response.getAccountName());
        } catch (InvalidProtocolBufferException ignored) {
        }
    }

    /**
     * Only the four share fields are passed on. The message's share scope lands in the listener
     * parameter named shareSource.
     */
    private void onAsyncRespondShareLinkImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.ShareLinkResponse response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ShareLinkResponse.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("onAsyncRespondShareLinkImpl");
                return;
            }

            mListener.onAsyncRespondShareLink(response.getRspCode(), response.getShareUrl(), response.getShareScope(),
                    response.getShareRole());
        } catch (InvalidProtocolBufferException ignored) {
        }
    }

    /**
     * Unlike the other parsers, this one updates global avatar state before notifying the
     * listener, and it may stop at any of three checks.
     */
    private void onAsyncRespondUserAvatarImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.AvatarResponse response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.AvatarResponse.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("onAsyncRespondUserAvatarImpl");
                return;
            }

            String userId = response.getUserId();
            String avatarPath = response.getAvatarPath();
            ZMLog.i(TAG, "onAsyncRespondUserAvatarImpl userId =%s avatarPath=%s", StringUtils2.safeString(userId),
                    StringUtils2.safeString(avatarPath));
            // Without a user id there is no request to finish and no key to store under, so the
            // response is dropped after logging.
            if (StringUtils2.isEmptyOrNull(userId)) {
                return;
            }
            // The pending avatar request is finished before the path is checked. A response with
            // an empty path therefore still clears the request; only the cache write and the
            // listener call are skipped.
            ZmAnnotateGlobalInst.getInstance().finishRequestAvatar(userId);
            if (StringUtils2.isEmptyOrNull(avatarPath)) {
                return;
            }

            // The path is stored in the global avatar cache first. The listener is notified only
            // when putAvatarPath returns true.
            boolean success = ZmAnnotateGlobalInst.getInstance().putAvatarPath(userId, avatarPath);
            ZMLog.i(TAG, "onAsyncRespondUserAvatarImpl success =%b", success);
            if (!success){
                return;
            }
            // These getters return the same values as userId and avatarPath above. The listener
            // takes the path before the user id.
            mListener.onAsyncRespondUserAvatar(response.getRspCode(), response.getAvatarPath(), response.getUserId());
        } catch (InvalidProtocolBufferException ignored) {}
    }

    /**
     * Parses an AnnoUserInfoList and hands its user list to the listener unchanged.
     */
    private void onUserSummonedImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.AnnoUserInfoList response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.AnnoUserInfoList.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("onUserSummonedImpl");
                return;
            }

            List<AnnotationProtos.AnnoUserInfo> list = response.getUserList();
            if (list == null) {
                NullResponseLogger.log("onUserSummonedImpl list null");
                return;
            }
            mListener.onUserSummoned(list);
        } catch (InvalidProtocolBufferException ignored) {
        }
    }

    /**
     * Rectangle and colour come from the nested ContentMenuBase, while the line-specific fields
     * come from the outer message. lineThickness is delivered as the listener's lineWidth.
     */
    private void showContextualMenuLineImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.ContextualMenuLine response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ContextualMenuLine.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("showContextualMenuLineImpl");
                return;
            }

            // The rectangle is required: if the nested rect is null, no menu is shown at all.
            AnnotationProtos.ContentMenuBase base = response.getRect();
            if (base == null) {
                NullResponseLogger.log("showContextualMenuLineImpl rect null");
                return;
            }
            mListener.showContextualMenuLine(base.getLeft(), base.getTop(), base.getRight(), base.getBottom(),
                    base.getColor(), response.getLineThickness(), response.getStartLineHeadType(),
                    response.getEndLineHeadType(), response.getDashStyle(), response.getLineType());
        } catch (InvalidProtocolBufferException e) {
        }
    }

    /**
     * Besides the shared rectangle and colour, the group, multi-colour, alignment, distribution
     * and group-enable fields of the outer message are passed in that order.
     */
    private void showContextualMenuMultiImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.ContextualMenuMulti response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ContextualMenuMulti.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("showContextualMenuMultiImpl");
                return;
            }

            AnnotationProtos.ContentMenuBase base = response.getRect();
            if (base == null) {
                NullResponseLogger.log("showContextualMenuMultiImpl rect null");
                return;
            }
            mListener.showContextualMenuMulti(base.getLeft(), base.getTop(), base.getRight(), base.getBottom(),
                    base.getColor(), response.getIsGroup(), response.getIsMultiColor(),
                    response.getMultiAlignment(), response.getMultiDistribute(), response.getIsGroupEnable());
        } catch (InvalidProtocolBufferException ignored) {
        }
    }

    /**
     * Parses the same ContextualMenuText message as the text menus, but it also forwards the
     * rectangle's colour.
     */
    private void showContextualMenuNoteImpl(@Nullable byte[] data) {

        try {
            AnnotationProtos.ContextualMenuText response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ContextualMenuText.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("showContextualMenuNoteImpl");
                return;
            }

            AnnotationProtos.ContentMenuBase base = response.getRect();
            if (base == null) {
                NullResponseLogger.log("showContextualMenuNoteImpl rect null");
                return;
            }
            mListener.showContextualMenuNote(base.getLeft(), base.getTop(), base.getRight(), base.getBottom(), base.getColor());
        } catch (InvalidProtocolBufferException e) {
        }
    }

    /**
     * Forwards the shared rectangle and colour plus the scribble's line width.
     */
    private void showContextualMenuScribbleImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.ContentMenuScribble response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ContentMenuScribble.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("showContextualMenuScribble");
                return;
            }


            AnnotationProtos.ContentMenuBase base = response.getRect();
            if (base == null) {
                NullResponseLogger.log("showContextualMenuScribble rect null");
                return;
            }
            mListener.showContextualMenuScribble(base.getLeft(), base.getTop(), base.getRight(), base.getBottom(),
                    base.getColor(), response.getLineWidth());
        } catch (InvalidProtocolBufferException ignored) {
        }
    }

    /**
     * shapeColor and shapeOutlineColor go to the listener's fore-colour and outline-colour index
     * parameters, followed by the fill alpha and the text-editable flag.
     */
    private void showContextualMenuShapeImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.ContextualMenuShape response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ContextualMenuShape.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("showContextualMenuShapeImpl");
                return;
            }
            AnnotationProtos.ContentMenuBase base = response.getRect();
            if (base == null) {
                NullResponseLogger.log("showContextualMenuShapeImpl rect null");
                return;
            }
            mListener.showContextualMenuShape(base.getLeft(), base.getTop(), base.getRight(), base.getBottom(),
                    base.getColor(), response.getShapeType(), response.getShapeColor(),
                    response.getShapeOutlineColor(), response.getFillAlpha(), response.getIsTextEditable());
        } catch (InvalidProtocolBufferException ignored) {
        }
    }

    /**
     * Same message type as showContextualMenuTextImpl; only the four rectangle edges are
     * forwarded, and the colour is dropped.
     */
    private void showContextualMenuTextExImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.ContextualMenuText response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ContextualMenuText.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("showContextualMenuTextExImpl");
                return;
            }
            AnnotationProtos.ContentMenuBase base = response.getRect();

            if (base == null) {
                NullResponseLogger.log("showContextualMenuTextImpl rect null");
                return;

            }
            ZMLog.d(TAG, "showContextualMenuTextExImpl: ");
            mListener.showContextualMenuTextEx(base.getLeft(), base.getTop(), base.getRight(), base.getBottom());
        } catch (InvalidProtocolBufferException e) {
        }
    }

    /**
     * Only the four rectangle edges reach the listener; the colour in the rect is not passed.
     */
    private void showContextualMenuTextImpl(@Nullable byte[] data) {
        try {
            AnnotationProtos.ContextualMenuText response = null;
            if (data != null && data.length != 0) {
                response = AnnotationProtos.ContextualMenuText.parseFrom(data);
            }
            if (response == null) {
                NullResponseLogger.log("showContextualMenuTextImpl");
                return;
            }
            AnnotationProtos.ContentMenuBase base = response.getRect();
            if (base == null) {
                NullResponseLogger.log("showContextualMenuTextImpl rect null");
                return;

            }
            mListener.showContextualMenuText(base.getLeft(), base.getTop(), base.getRight(), base.getBottom());
        } catch (InvalidProtocolBufferException e) {
        }
    }

    /**
     * The load status is stored only when ZmAnnotationMgr has an instance, and it is stored before
     * the listener runs, so anything the listener reads from the data manager already sees the new
     * code. With no instance, the listener is not called either.
     */
    public void doLoading(boolean loading, int code) {
        ZMLog.i(TAG, "doLoading=%s code=%s", loading, code);

        ZmAnnotationInstance annotationInst = ZmAnnotationMgr.getInstance();
        if (annotationInst == null) {
            return;
        }

        annotationInst.getAnnoDataMgr().setLoadStatus(code);
        mListener.doLoading(loading, code);
    }

    /**
     * Pure forwarders such as this one only log and call the listener, with no state change.
     */
    public void endWBMenu() {
        ZMLog.i(TAG, "endWBMenu");
        mListener.endWBMenu();
    }

    /**
     * Fallback teardown for a sink that was never released. Because release() zeroes the handle, a
     * released sink is not freed a second time here.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    /**
     * Takes the handle explicitly, so callers pass the value they have just checked is non-zero.
     */
    private native void nativeUninit(long nativeHandle);

    /**
     * Returns 0 before a successful init or after release(), meaning there is no native peer.
     */
    public long getNativeHandle() {
        return mNativeHandle;
    }

    public void hideContextualMenu() {
        ZMLog.i(TAG, "hideContextualMenu");
        mListener.hideContextualMenu();
    }

    public void hideWhiteBoradWnd(int wnId) {
        ZMLog.i(TAG, "hideWhiteBoradWnd wnId =%s", wnId);
        mListener.hideWhiteboardWnd(wnId);
    }

    public void notifyUI(int anUINotification, int param1, int param2) {
        ZMLog.i(TAG, "notifyUI notification=%d ,param1=%d, param2=%d", anUINotification, param1, param2);
        mListener.notifyUI(anUINotification, param1, param2);
    }

    /**
     * Unlike the *Impl parsers, only null is filtered here. A zero-length array parses to the
     * protobuf default message, so the listener gets response code 0 and an empty user list. Only
     * parse errors are caught; listener exceptions propagate.
     */
    public void onAsyncRespondChangingDASUserRole(@Nullable byte[] data) {
        ZMLog.i(TAG, "onAsyncRespondChangingDASUserRole");
        if (data != null) {
            AnnotationProtos.ChangeDASUserRoleResponse response = null;
            try {
                response = AnnotationProtos.ChangeDASUserRoleResponse.parseFrom(data);
                if (response != null) {
                    mListener.onAsyncRespondChangingDASUserRole(response.getRspCode(), response.getUserList());
                }
            } catch (InvalidProtocolBufferException ignored) {
            }
        }
    }

    /**
     * Any Throwable from parsing or from the listener goes to the default uncaught exception
     * handler for the current thread instead of propagating to the caller. The other byte-array
     * wrappers below have the same shape.
     */
    public void onAsyncRespondDASUserList(byte[] data) {
        ZMLog.d(TAG, "onAsyncRespondDASUserList: ");
        try {
            onAsyncRespondDASUserListImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void onAsyncRespondDASUserRemove(int rspCode) {
        ZMLog.i(TAG, "onAsyncRespondDASUserRemove rspCode=%s  ", rspCode);
        mListener.onAsyncRespondDASUserRemove(rspCode);
    }

    /**
     * Wraps a plain listener call in the same Throwable handling. The int flag is passed on
     * unchanged.
     */
    public void onAsyncRespondDeleteWhiteboard(int bDeleteSuccess) {
        try {
            ZMLog.d(TAG, "onAsyncRespondDeleteWhiteboardImpl: isDeleted:" + bDeleteSuccess);
            mListener.onAsyncRespondDeleteWhiteboard(bDeleteSuccess);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    /**
     * data is dereferenced for its length in the log line before parsing, so a null array throws
     * NullPointerException outside the try block. Only parse errors are swallowed. filter may be
     * null and is passed through as is.
     */
    public void onAsyncRespondQueryUsers(int rspCode, @Nullable String filter, byte[] data) {
        ZMLog.d(TAG, LogBuilderFormat.format(new StringBuilder().append("onAsyncRespondQueryUsers() called with: rspCode = [")
                .append(rspCode).append("], filter = [").append(filter).append("], data.length = ["), data.length, "]"));
        try {
            AnnotationProtos.CloudWBContactList list = AnnotationProtos.CloudWBContactList.parseFrom(data);
            if (list == null) {
                return;
            }
            // An empty array parses to an empty contact list, which is still forwarded.
            mListener.onAsyncRespondQueryUsers(rspCode, filter, list.getContactList());
        } catch (InvalidProtocolBufferException e) {
        }
    }

    public void onAsyncRespondShareLink(byte[] data) {
        ZMLog.d(TAG, "onAsyncRespondShareLink: ");
        try {
            onAsyncRespondShareLinkImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    /**
     * The share status is forwarded as the listener's rspCode.
     */
    public void onAsyncRespondSharing(int shareStatus) {
        ZMLog.i(TAG, "onAsyncRespondSharing rspCode=%s", shareStatus);
        mListener.onAsyncRespondSharing(shareStatus);
    }

    public void onAsyncRespondUserAvatar(byte[] data) {
        ZMLog.d(TAG, "onAsyncRespondUserAvatar: ");
        try {
            onAsyncRespondUserAvatarImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void onCurrentUserUpdate() {
        ZMLog.i(TAG, "onCurrentUserUpdate");
        mListener.onCurrentUserUpdate();
    }

    public void onDocTitleUpdated(String title) {
        ZMLog.i(TAG, "onDocTitleUpdated title=%s", title);
        mListener.onDocTitleUpdated(title);
    }

    /**
     * Like the role-change handler, only null is filtered, so an empty array yields a default info
     * whose status logs as 0. The whole parsed message is handed to the listener.
     */
    public void onFollowStatusUpdated(@Nullable byte[] data) {
        ZMLog.i(TAG, "onFollowStatusUpdated");
        if (data != null) {
            AnnotationProtos.FollowStatusUpdatedInfo info = null;
            try {
                info = AnnotationProtos.FollowStatusUpdatedInfo.parseFrom(data);
                if (info != null) {
                    ZMLog.i(TAG, "onFollowStatusUpdated status=%d", info.getFollowStatus());
                    mListener.onFollowStatusUpdated(info);
                }
            } catch (InvalidProtocolBufferException ignored) {
            }
        }
    }

    public void onFollowerJoined() {
        ZMLog.i(TAG, "onFollowerJoined");
        mListener.onFollowerJoined();
    }

    public void onFollowerLeft() {
        ZMLog.i(TAG, "OnFollowerLeft");
        mListener.onFollowerLeft();
    }

    /**
     * Both counts are forwarded, though only the old one is logged.
     */
    public void onUserJoined(int oldUserNumber, int currentUserCount) {
        ZMLog.i(TAG, "onUserJoined userIndex=%s", oldUserNumber);
        mListener.onUserJoined(oldUserNumber, currentUserCount);
    }

    public void onUserLeft(int oldUserCount, int currentUserCount) {
        ZMLog.i(TAG, "onUserLeft userIndex=%s", oldUserCount);
        mListener.onUserLeft(oldUserCount, currentUserCount);
    }

    public void onUserRoleChanged(int index) {
        ZMLog.i(TAG, "onUserRoleChanged userIndex=%s", index);
        mListener.onUserRoleChanged(index);
    }

    public void onUserSummoned(@Nullable byte[] data) {
        ZMLog.i(TAG, "OnUserSummoned");
        try {
            onUserSummonedImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    /**
     * Idempotent: the handle is cleared after nativeUninit, so a second release() or a later
     * finalize() does nothing. The listener is not detached, so forwarding methods still run after
     * release.
     */
    @Override
    public void release() {
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    public void setExportDisable(boolean bDisable) {
        ZMLog.i(TAG, "setExportDisable disable=%s", bDisable);
        mListener.setExportDisable(bDisable);
    }

    public void setProfileAvatarVisible(boolean bVisible) {
        ZMLog.i(TAG, "setProfileAvatarVisible visible=%s", bVisible);
        mListener.setProfileAvatarVisible(bVisible);
    }

    public void setShareSheetVisible(boolean visible) {
        ZMLog.i(TAG, "setShareSheetVisible visible=%s", visible);
        mListener.setShareSheetVisible(visible);
    }

    /**
     * The annotation disk cache is cleared before the listener is told the controller is ready, so
     * whatever onReady loads starts from an empty cache. The handle is not stored here; it is only
     * passed on.
     */
    public void setUIControllerHandle(long uiControllerHandle) {
        ZMLog.i(TAG, "setUIControllerHandle uiControllerHandle:%s mListener=%s", uiControllerHandle, mListener);
        ZmAnnotateDiskCacheHelper.clearCache();
        mListener.onReady(uiControllerHandle);
    }

    public void showContextualMenuLine(byte[] data) {
        ZMLog.d(TAG, "showContextualMenuLine: ");
        try {
            showContextualMenuLineImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void showContextualMenuMulti(byte[] data) {
        ZMLog.d(TAG, "showContextualMenuMulti: ");
        try {
            showContextualMenuMultiImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void showContextualMenuNote(byte[] data) {
        ZMLog.d(TAG, "showContextualMenuNote: ");
        try {
            showContextualMenuNoteImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    /**
     * Uses the same wrapper shape as the other menu events and delegates to the scribble parser.
     */
    public void showContextualMenuScribble(byte[] data) {
        ZMLog.d(TAG, "asyncRespondShareLink: ");
        try {
            showContextualMenuScribbleImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void showContextualMenuShape(byte[] data) {
        ZMLog.d(TAG, "showContextualMenuShape: ");
        try {
            showContextualMenuShapeImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void showContextualMenuText(byte[] data) {
        ZMLog.d(TAG, "showContextualMenuText: ");
        try {
            showContextualMenuTextImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void showContextualMenuTextEx(byte[] data) {
        ZMLog.d(TAG, "showContextualMenuTextEx: ");
        try {
            showContextualMenuTextExImpl(data);
        } catch (Throwable ex) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
    }

    public void showWhiteBoardWnd(int wnId) {
        ZMLog.i(TAG, "showWhiteBoardWnd wnId =%s", wnId);
        mListener.showWhiteboardWnd(wnId);
    }

    /**
     * Capture start and stop go to the AnnoViewMgr returned by AnnoUtil, not to the listener. If
     * there is no view manager, the event is dropped.
     */
    public void startCapture() {

        ZMLog.i(TAG, "startCapture");
        AnnoViewMgr viewMgr = AnnoUtil.getAnnoViewMgr();
        if (viewMgr != null) {
            viewMgr.onStartCapture();
        }
    }

    public void startWBMenu() {
        ZMLog.i(TAG, "startWBMenu");
        mListener.startWBMenu();
    }

    public void stopCapture() {
        ZMLog.i(TAG, "stopCapture");
        AnnoViewMgr viewMgr = AnnoUtil.getAnnoViewMgr();
        if (viewMgr != null) {
            viewMgr.onStopCapture();
        }
    }

    /**
     * Unlike doLoading, the listener is notified first and unconditionally. The colour is then
     * saved as the current tool colour only if an annotation instance exists.
     */
    public void updateColor(int anColor) {
        ZMLog.i(TAG, LogValueFormat.format("updateColor annoColor=", anColor));
        mListener.updateColor(anColor);
        ZmAnnotationInstance annotationInst = ZmAnnotationMgr.getInstance();

        if (annotationInst == null) {
            return;
        }
        annotationInst.getAnnoDataMgr().setCurtoolColor(anColor);
    }

    public void updateCurrentPage(long pageId) {
        ZMLog.i(TAG, LogLongFormat.format("updateCurrentPage pageId=", pageId));
        mListener.updateCurrentPage(pageId);
    }

    public void updateCurrentTool(int toolType) {
        ZMLog.i(TAG, LogValueFormat.format("updateCurrentTool toolType=", toolType));
        // toolType is used as an ordinal of AnnoToolType, so it must lie between 0 and
        // values().length - 1. For an enum of N constants, N or any negative value throws
        // ArrayIndexOutOfBoundsException, which is not caught here, and neither the listener nor
        // the data manager is updated.
        AnnoToolType eAnnoToolType = AnnoToolType.values()[toolType];
        mListener.updateCurrentTool(eAnnoToolType);


        ZmAnnotationInstance annotationInst = ZmAnnotationMgr.getInstance();
        if (annotationInst == null) {
            return;
        }
        // The converted enum, not the raw int, is stored, and only when an instance exists.
        annotationInst.getAnnoDataMgr().setCurToolType(eAnnoToolType);
    }

    /**
     * Same order as updateColor: the listener always hears the width, and the data manager stores
     * it only when an instance exists.
     */
    public void updateCurrentToolWidth(int lineWidth) {
        ZMLog.i(TAG, LogValueFormat.format("updateCurrentToolWidth toolWidth=", lineWidth));
        mListener.updateCurrentToolWidth(lineWidth);
        ZmAnnotationInstance annotationInst = ZmAnnotationMgr.getInstance();

        if (annotationInst == null) {
            return;
        }
        annotationInst.getAnnoDataMgr().setCurToolWidth(lineWidth);
    }

    public void updatePageList(@Nullable long[] pageIdArr) {
        if (pageIdArr == null) {
            return;
        }
        ZMLog.i(TAG, LogStringBuilder.newBuilder("updatePageList pageIdArr.length=").append(pageIdArr.length).toString());
        mListener.updatePageList(pageIdArr);
    }

    /**
     * Only the listener is told; unlike updateCurrentToolWidth, nothing is saved to the data
     * manager.
     */
    public void updatePenWidth(int lineWidth) {
        ZMLog.i(TAG, LogValueFormat.format("updatePenWidth lineThickness=", lineWidth));
        mListener.updatePenWidth(lineWidth);
    }

    public void updateScaleFactor(int zoomFactor) {
        ZMLog.i(TAG, LogValueFormat.format("updateScaleFactor scaleInPercentage=", zoomFactor));
        mListener.updateScaleFactor(zoomFactor);
    }

    public void updateUndoRedoStatus(boolean canUndo, boolean canRedo) {
        ZMLog.i(TAG, "updateUndoRedoStatus canUndo=" + canUndo + " canRedo=" + canRedo);
        mListener.updateUndoRedoStatus(canUndo, canRedo);
    }

    public void updateWbPageStatus(long pageId, int pageFlag) {
        ZMLog.i(TAG, "updateWbPageStatus pageId=" + pageId + " pageStatus=" + pageFlag);
        mListener.updateWbPageStatus(pageId, pageFlag);
    }

    /**
     * 事件监听
     */
    public interface IAnnoUIControllerEventSinkListener extends IListener {

        /**
         * Receives the sink's events, with byte-array events already unpacked into typed
         * arguments. setUIControllerHandle arrives as onReady, while capture start and stop never
         * reach the listener.
         */
        void doLoading(boolean loading, int code);

        void endWBMenu();

        void hideContextualMenu();

        void hideWhiteboardWnd(int wnId);

        void notifyUI(int anUINotification, int param1, int param2);

        /**
         * userList comes straight from the parsed response and is empty when the sink received a
         * zero-length array.
         */
        void onAsyncRespondChangingDASUserRole(int rspCode, List<AnnotationProtos.CloudWBUser> userList);

        void onAsyncRespondDASUserList(int rspCode, List<AnnotationProtos.AnnoUserInfo> list, String accountName);

        void onAsyncRespondDASUserRemove(int rspCode);

        void onAsyncRespondDeleteWhiteboard(int isDeleted);

        /**
         * Declared nullable, though the sink always passes the list from a parsed message.
         */
        void onAsyncRespondQueryUsers(int rspCode, @Nullable String filter, @Nullable List<AnnotationProtos.CloudWBContact> list);

        void onAsyncRespondShareLink(int rspCode, String shareUrl, int shareSource, int shareRole);

        void onAsyncRespondSharing(int rspCode);

        /**
         * Called only after the path was stored in the global avatar cache, with the path before
         * the user id.
         */
        void onAsyncRespondUserAvatar(int rspCode, String avatarPath, String userId);

        void onCurrentUserUpdate();

        void onDocTitleUpdated(String docTitle);

        /**
         * Never null: the sink calls this only after parsing succeeded.
         */
        void onFollowStatusUpdated(@NonNull AnnotationProtos.FollowStatusUpdatedInfo info);

        void onFollowerJoined();

        void onFollowerLeft();

        void onReady(long uiControllerHandle);

        void onUserJoined(int oldUserNumber, int currentUserCount);

        void onUserLeft(int oldUserCount, int currentUserCount);

        /**
         * Receives the value the sink's onUserRoleChanged names index.
         */
        void onUserRoleChanged(int roleType);

        void onUserSummoned(@NonNull List<AnnotationProtos.AnnoUserInfo> list);

        void setExportDisable(boolean bDisable);

        void setProfileAvatarVisible(boolean bVisible);

        void setShareSheetVisible(boolean visible);

        /**
         * colorIndex comes from the shared rectangle message and lineWidth from the line's
         * thickness field.
         */
        void showContextualMenuLine(float left, float top, float right, float bottom, int colorIndex, int lineWidth,
                                    int startLineHeadType, int endLineHeadType, int dashStyle, int lineType);

        void showContextualMenuMulti(float left, float top, float right, float bottom, int colorIndex, boolean isGroup,
                                     boolean isMultiColor, int multiAlignment, int multiDistribute, boolean isGroupEnable);

        void showContextualMenuNote(float left, float top, float right, float bottom, int colorIndex);

        void showContextualMenuScribble(float left, float top, float right, float bottom, int colorIndex, int lineWidth);

        /**
         * shapeForeColorIndex receives the message's shape colour, and shapeOutLineColorIndex its
         * outline colour.
         */
        void showContextualMenuShape(float left, float top, float right, float bottom, int colorIndex, int shapeType,
                                     int shapeForeColorIndex, int shapeOutLineColorIndex, int fillAlpha, boolean isTextEditable);

        void showContextualMenuText(float left, float top, float right, float bottom);

        void showContextualMenuTextEx(float left, float top, float right, float bottom);

        void showWhiteboardWnd(int wnId);

        void startWBMenu();

        void updateColor(int anColor);

        void updateCurrentPage(long pageId);

        /**
         * Already converted from the int ordinal by the sink.
         */
        void updateCurrentTool(AnnoToolType type);

        void updateCurrentToolWidth(int lineWidth);

        /**
         * Never null, because the sink drops null arrays before calling this.
         */
        void updatePageList(@NonNull long[] pageIdArr);

        void updatePenWidth(int lineWidth);

        void updateScaleFactor(int zoomFactor);

        void updateUndoRedoStatus(boolean canUndo, boolean canRedo);

        void updateWbPageStatus(long pageId, int pageFlag);
    }
}
