/*
 * Wraps a native messaging engine behind Java methods. Each native-backed method first checks the
 * base class's isInitialized() and, when that is false, returns a fixed fallback (null, "", 0,
 * false, or 9 in one case) without reaching native code. Manager getters ask native code for a
 * long handle and build a new Java wrapper only when the handle is non-zero, so every call yields
 * a distinct object and a missing object becomes null. The file-permission checks chain several of
 * these lookups with messenger, session and service queries before asking native code or another
 * service for the verdict.
 */
package com.belrozo.msgapp.jni;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.CrawlerLinkPreview;
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.FileInfoChecker;
import com.belrozo.videobox.ptapp.mm.GroupMemberSynchronizer;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.MMPrivateStickerMgr;
import com.belrozo.videobox.ptapp.mm.ScheduleChannelMeetingMgr;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.IMainService;
import us.zoom.module.api.chat.IChatService;
import us.zoom.proguard.BaseNativeApp;
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder;
import us.zoom.proguard.MeetingStateHolder;
import us.zoom.proguard.ModuleServiceHolder;
import us.zoom.proguard.StringUtils2;

public class ZMsgApp extends BaseNativeApp {

    private static final String TAG = "ZMsgApp";

    /**
     * AtomicBoolean lets any thread set or read these flags without locking; they are written only
     * by setWebSignedOn and setIsInited and read back only by isWebSignedOn and isInited,
     * separately from the isInitialized() guard.
     */
    private AtomicBoolean mWebSignedOn = new AtomicBoolean(false);
    private AtomicBoolean isInited = new AtomicBoolean(false);

    public ZMsgApp() {
        super();
    }

    /**
     * An idle handler that fires before initialization just returns here and never reaches native
     * code.
     */
    public void dispatchIdleMessage() {
        if (!isInitialized()) {
            return;
        }
        dispatchIdleMessageImpl();
    }

    /**
     * The five virtualBackground methods forward straight to native code. Before init the string
     * ones give "", the count gives 0 and the boolean ones false, so a loop from 0 to the count
     * visits no items.
     */
    public String virtualBackgroundAddCustomImage(String path) {
        if (!isInitialized()) {
            return "";
        }
        return virtualBackgroundAddCustomImageImpl(path);
    }

    public String virtualBackgroundGetItemByIndex(int i) {
        if (!isInitialized()) {
            return "";
        }
        return virtualBackgroundGetItemByIndexImpl(i);
    }

    public int virtualBackgroundGetItemCount() {
        if (!isInitialized()) {
            return 0;
        }
        return virtualBackgroundGetItemCountImpl();
    }

    public boolean virtualBackgroundRefreshData() {
        if (!isInitialized()) {
            return false;
        }
        return virtualBackgroundRefreshDataImpl();
    }

    public boolean virtualBackgroundRemoveCustomImage(String imageId) {
        if (!isInitialized()) {
            return false;
        }
        return virtualBackgroundRemoveCustomImageImpl(imageId);
    }

    public boolean isDirectCallAvailable() {
        if (!isInitialized()) {
            return false;
        }
        // This check goes to a holder class rather than a native method of this object, but it is
        // still gated on initialization.
        return EmbeddedFileIntegrationMgrHolder.isDirectCallAvailable();
    }

    @Nullable
    public ZoomMessenger getZoomMessenger(int zoomType) {
        if (!isInitialized()) {
            return null;
        }
        // A handle of 0 means native code has no messenger for this zoomType; any other value is
        // wrapped afresh, so two calls return different wrapper objects for the same native
        // messenger.
        long nativeHandle = getZoomMessengerByTypeImpl(zoomType);
        if (nativeHandle != 0) {
            return new ZoomMessenger(nativeHandle);
        }

        return null;
    }
    @Nullable
    public CrawlerLinkPreview getLinkCrawler() {
        if(!isInitialized()) {
            return null;
        }
        long linkcrawler_c_handle = getLinkCrawlerImpl();
        if(linkcrawler_c_handle == 0) {
            return null;
        }
        return new CrawlerLinkPreview(linkcrawler_c_handle);
    }

    public boolean hasZoomMessenger(int zoomType) {
        if (!isInitialized()) {
            return false;
        }
        // This answers from native code directly instead of fetching a handle, so no wrapper
        // object is created.
        return hasBusinessMessengerImpl(zoomType);
    }

    @Nullable
    public ScheduleChannelMeetingMgr getScheduleChannelMeetingMgr() {
        if(!isInitialized()) {
            return null;
        }
        long nativeHandler = getScheduleChannelMeetingMgrImpl();
        if(nativeHandler == 0) {
            return null;
        }
        return new ScheduleChannelMeetingMgr(nativeHandler);
    }

    public int getFileTransferRestriction() {
        if (!isInitialized()) {
            return 0;
        }
        return getFileTransferRestrictionImpl();
    }

    public boolean isFileTransferDisabled() {
        if (!isInitialized()) {
            return false;
        }
        return isFileTransferDisabledImpl();
    }

    @Nullable
    public MMFileContentMgr getZoomFileContentMgr(int zoomType) {
        if (!isInitialized()) {
            return null;
        }

        // Unlike most getters here, a zero handle after init is logged as an error before null is
        // returned; the same holds for the embedded file integration manager below.
        long nativeHandle = getZoomFileContentMgrImpl(zoomType);
        if (nativeHandle != 0) {
            return new MMFileContentMgr(nativeHandle);
        }
        ZMLog.e(TAG, "getZoomFileContentMgr == null");
        return null;
    }

    @Nullable
    public EmbeddedFileIntegrationMgr getEmbeddedFileIntegrationMgr() {
        if (!isInitialized()) {
            return null;
        }
        long nativeHandle = getEmbeddedFileIntegrationMgrImpl();
        if (nativeHandle != 0) {
            return new EmbeddedFileIntegrationMgr(nativeHandle);
        }
        ZMLog.e(TAG, "getEmbeddedFileIntegrationMgr====null");
        return null;
    }


    @Nullable
    public FileInfoChecker getZoomFileInfoChecker() {
        if(!isInitialized()) {
            return null;
        }

        long nativeHandler = getZoomFileInfoCheckerImpl();
        if(nativeHandler == 0) {
            return null;
        }

        return new FileInfoChecker(nativeHandler);
    }

    @Nullable
    public SearchMgr getSearchMgr() {
        if(!isInitialized()) {
            return null;
        }

        long sm_c_handle = getSearchMgrImpl();
        if(sm_c_handle != 0) {
            return new SearchMgr(sm_c_handle);
        }
        return null;
    }

    @Nullable
    public MMPrivateStickerMgr getZoomPrivateStickerMgr() {
        if(!isInitialized()) {
            return null;
        }

        long nativeHandler = getZoomPrivateStickerMgrImpl();
        if(nativeHandler != 0) {
            return new MMPrivateStickerMgr(nativeHandler);
        }

        return null;
    }

    @Nullable
    public ZoomMessageTemplate getZoomMessageTemplate() {
        if(!isInitialized()) {
            return null;
        }

        long nativeHandler = getZoomMessageTemplateHandle();
        if(nativeHandler != 0) {
            return new ZoomMessageTemplate(nativeHandler);
        }

        return null;
    }

    @Nullable
    public UnSupportMessageMgr getUnsupportMessageMgr() {
        if(!isInitialized()) {
            return null;
        }
        long u_c_handle = getUnsupportMessageMgrImpl();
        if(u_c_handle == 0) {
            return null;
        }
        return new UnSupportMessageMgr(u_c_handle);
    }

    public void setIsInited(boolean isInited) {
        this.isInited.set(isInited);
    }

    @NonNull
    public String getEmojiVersion() {
        if(!isInitialized()) {
            return "";
        }
        // Before init "" is returned instead of null, which keeps the @NonNull contract on that
        // path.
        String emojiVersion = getEmojiVersionImpl();
        ZMLog.d(TAG, "getEmojiVersion: " + emojiVersion);
        return emojiVersion;
    }

    public void setWebSignedOn(boolean webSignedOn) {
        mWebSignedOn.set(webSignedOn);
    }

    public boolean isWebSignedOn() {
        // Each read logs at info level, so frequent polling of either flag produces a log line per
        // call.
        ZMLog.i(TAG, "mWebSignedOn = " + mWebSignedOn);
        return mWebSignedOn.get();
    }

    public boolean isInited() {
        ZMLog.i(TAG, "isInited = " + isInited);
        return isInited.get();
    }

    @Nullable
    public String getAdvancedChatUrl() {
        // Null is possible both before init and from the native call itself, as its annotation
        // allows.
        if (!isInitialized()) {
            return null;
        }

        return getAdvancedChatUrlImpl();
    }

    @Nullable
    public GroupMemberSynchronizer getGroupMemberSynchronizer() {
        if(!isInitialized()) {
            return null;
        }
        long gms_c_handle = getGroupMemberSynchronizerHandle();
        if(gms_c_handle == 0) {
            return null;
        }
        return new GroupMemberSynchronizer(gms_c_handle);
    }

    public int isFileAllowDownloadInChat(@Nullable String webId, int zoomType) {
        // With no session or message id, only the webId lookup can find the file; if it fails, the
        // empty ids make the full check return 0.
        return isFileAllowDownloadInChat(null, null, 0, webId, zoomType);
    }

    public int isFileAllowDownloadInChat(@Nullable String sessionID, @Nullable String messageID, long messageIndex, @Nullable String webId, int zoomType) {
        if (!isInitialized()) {
            return 0;
        }

        // An empty webId returns 0 even when the session id, message id and index alone could
        // identify the file.
        if (StringUtils2.isEmptyOrNull(webId)) {
            return 0;
        }
        MMFileContentMgr zoomFileContentMgr = getZoomFileContentMgr(zoomType);
        if (zoomFileContentMgr == null) {
            return 0;
        }
        // The messenger may be null; the owner check and the file-type-7 shortcut below are then
        // skipped, and the file goes straight to the native check.
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        // Lookup order is webId first, then session id, message id and index in the content
        // manager, then the same triple in the messenger; 0 results only when all three miss.
        ZoomFile zoomFile = zoomFileContentMgr.getFileWithWebFileID(webId);
        if (zoomFile == null) {
            if (StringUtils2.isEmptyOrNull(sessionID) || StringUtils2.isEmptyOrNull(messageID)) {
                return 0;
            }

            zoomFile = zoomFileContentMgr.getFileWithMsgIDAndFileIndex(sessionID, messageID, messageIndex);
            if (zoomFile == null) {
                if (zoomMessenger != null) {
                    zoomFile = zoomMessenger.getFileWithMsgIDAndFileIndex(sessionID, messageID, messageIndex);
                }
                if (zoomFile == null) {
                    return 0;
                }
            }
        }
        // Every return after a file is found calls destroyFileObject first, so the file object is
        // released on each path, including the final native check.
        if (zoomMessenger != null) {
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                zoomFileContentMgr.destroyFileObject(zoomFile);
                return 0;
            }
            //this is my file
            if (TextUtils.equals(myself.getJid(), zoomFile.getOwner())) {
                zoomFileContentMgr.destroyFileObject(zoomFile);
                return 7;
            }
        }
        // For type 7, receiver option 2 combined with disabled transfer gives 0; every other
        // type-7 case gives 7. With no messenger, type 7 falls through to the native check.
        if (zoomFile.getFileType() == 7) {
            if (zoomMessenger != null) {
                if (2 == zoomMessenger.getFileTransferInReceiverOption()) {
                    if (isFileTransferDisabled()) {
                        zoomFileContentMgr.destroyFileObject(zoomFile);
                        return 0;
                    }
                }
                zoomFileContentMgr.destroyFileObject(zoomFile);
                return 7;
            }
        }
        // The native call reads the file's raw handle, so destroyFileObject must come only after
        // it returns.
        int result = isFileAllowDownloadInChatImpl(zoomFile.getNativeHandle());
        zoomFileContentMgr.destroyFileObject(zoomFile);
        return result;
    }

    /**
     * Unlike the in-chat check, a missing content manager, messenger, session, message or chat
     * service gives 7 here; only the init check and an empty webId give 0.
     */
    public int isFileAllowDownloadInMeetingChat(@Nullable String sessionID, @Nullable String messageID, long messageIndex, @Nullable String webId, int zoomType) {
        if (!isInitialized()) {
            return 0;
        }

        if (StringUtils2.isEmptyOrNull(webId)) {
            return 0;
        }

        MMFileContentMgr zoomFileContentMgr = getZoomFileContentMgr(zoomType);
        if (zoomFileContentMgr == null) {
            return 7;
        }
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return 7;
        }
        ZoomChatSession session = zoomMessenger.getSessionById(sessionID);
        if(session == null) {
            return 7;
        }
        ZoomMessage message = session.getMessageById(messageID);
        if(message == null) {
            return 7;
        }
        IChatService chatService = ModuleServiceHolder.getInstance().getService(IChatService.class);
        if (chatService == null) {
            return 7;
        }
        // The verdict comes from the chat service, keyed on the message's meeting-chat message id
        // rather than on the file.
        return chatService.isFileAllowDownloadInMeetingChat(message.getMeetChatMeetMsgId());
    }

    /**
     * @param sessionId cleared to "" for group sessions before the native check
     */
    public int isFileTypeAllowSendInChat(String filePath, String sessionId) {
        // While in a meeting, the answer comes from the main service before the init check runs,
        // so it does not depend on isInitialized(); a missing service gives 7.
        boolean isMeeting = MeetingStateHolder.getInstance().isInMeeting();
        if (isMeeting) {
            IMainService outService = ModuleServiceHolder.getInstance().getService(IMainService.class);
            if (outService == null) {
                return 7;
            }
            return outService.isFileTypeAllowSendInMeetingChat(filePath, sessionId);
        }
        String path = filePath;
        // Null or empty paths are passed to native code as "" so the native side never receives
        // null.
        if (StringUtils2.isEmptyOrNull(filePath)) {
            path = "";
        }
        // If the messenger or session cannot be found, the id passes through unchanged, even for
        // what might be a group.
        if (!StringUtils2.isEmptyOrNull(sessionId)) {
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            if (zoomMessenger != null) {
                ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
                if (session != null) {
                    boolean isGroupSession = session.isGroup();
                    if (isGroupSession) {
                        sessionId = "";
                    }
                }
            }
        }
        // The fallback here is 9, unlike the 7 returned when the meeting service is missing.
        if (!isInitialized()) {
            return 9;
        }
        return isFileTypeAllowSendInChatImpl(path, sessionId);
    }

    public boolean isFileTypeAllowSendInChat(String filePath) {
        // Delegates with onlyWizard set to false.
        return isFileTypeAllowSendInChat(filePath, false);
    }

    public boolean isFileTypeAllowSendInChat(String filePath, boolean onlyWizard) {
        String path = filePath;
        if (StringUtils2.isEmptyOrNull(filePath)) {
            path = "";
        }
        // The path is normalized before the init check, but before init the answer is always
        // false.
        if (!isInitialized()) {
            return false;
        }
        return isFileTypeAllowSendInChatImpl2(path, onlyWizard);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    private native String virtualBackgroundAddCustomImageImpl(String path);

    private native String virtualBackgroundGetItemByIndexImpl(int i);

    private native int virtualBackgroundGetItemCountImpl();

    private native boolean virtualBackgroundRefreshDataImpl();

    private native boolean virtualBackgroundRemoveCustomImageImpl(String imageId);

    /**
     * Handle-returning natives yield 0 for an absent object; the public getters map that 0 to
     * null.
     */
    private native long getZoomMessengerByTypeImpl(int zoomType);

    private native long getLinkCrawlerImpl();

    private native boolean hasBusinessMessengerImpl(int zoomType);

    private native long getScheduleChannelMeetingMgrImpl();

    private native int getFileTransferRestrictionImpl();

    private native boolean isFileTransferDisabledImpl();

    private native long getZoomFileContentMgrImpl(int zoomType);

    private native long getZoomFileInfoCheckerImpl();

    private native long getSearchMgrImpl();

    private native long getZoomPrivateStickerMgrImpl();

    private native long getZoomMessageTemplateHandle();

    private native long getUnsupportMessageMgrImpl();

    private native String getEmojiVersionImpl();

    @Nullable
    private native String getAdvancedChatUrlImpl();

    private native long getEmbeddedFileIntegrationMgrImpl();

    private native long getGroupMemberSynchronizerHandle();

    /**
     * Takes the raw pointer of a live file object; isFileAllowDownloadInChat keeps that object
     * alive until this returns.
     */
    private native int isFileAllowDownloadInChatImpl(long fileObjectPointer);

    private native int isFileTypeAllowSendInChatImpl(String filePath, String sessionId);

    private native boolean isFileTypeAllowSendInChatImpl2(String filePath, boolean onlyWizard);

    private native void dispatchIdleMessageImpl();

}
