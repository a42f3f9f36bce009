/*
 * Acts as the view model between the annotation engine and the whiteboard UI. It pulls roster data
 * from the controller of the current ZmAnnotationMgr instance and caches it in a user data object,
 * a contact list and an id list. Changes are published through keyed holders that mLiveDataImpl
 * creates on demand. Request methods forward to the controller and return nothing, while the
 * onAsyncRespond and onUser callbacks refresh the caches before they publish. Each method that
 * needs the annotation instance silently does nothing when that instance is null.
 */
package com.belrozo.annotate.viewmodel;

import android.graphics.Rect;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.event.AsyncRespondDASUserListEvent;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.event.AsyncRespondUserAvatarEvent;
import com.belrozo.annotate.event.LineEvent;
import com.belrozo.annotate.event.MultiEvent;
import com.belrozo.annotate.event.NoteEvent;
import com.belrozo.annotate.event.ScribbleEvent;
import com.belrozo.annotate.event.ShapeEvent;
import com.belrozo.annotate.event.TextEvent;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;
import com.belrozo.annotate.protos.AnnotationProtos.CDCTextInfo;
import com.belrozo.annotate.protos.AnnotationProtos.CloudWBContact;
import com.belrozo.annotate.protos.AnnotationProtos.CloudWBUser;
import com.belrozo.annotate.protos.AnnotationProtos.FollowStatusUpdatedInfo;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;
import com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;
import us.zoom.proguard.f61;
import us.zoom.proguard.r02;
import us.zoom.proguard.w0_2;

/**
 * Implements ZmAnnotationInstance.IAnnoModule; its cached state lives in the three collections
 * below and is dropped by release, while mLiveDataImpl is left untouched by that call.
 */
public class ZmAnnoViewModel extends ZmBaseViewModel implements ZmAnnotationInstance.IAnnoModule {
    private static final String TAG = "ZmAnnoViewModel";

    /**
     * Holds one holder per ZmAnnoLiveDataType key, split into an old and a new whiteboard set; it
     * is protected and not final, so a subclass can replace it, and every getter below reads
     * through whichever instance is current.
     */
    @NonNull
    protected ZmAnnoLiveDataImpl mLiveDataImpl = new ZmAnnoLiveDataImpl();

    /**
     * Reused across query responses: onAsyncRespondQueryUsers clears and refills this same list
     * and publishes the instance itself, so a later response or release also changes what earlier
     * receivers hold.
     */
    @NonNull
    private final List<ZmWhiteboardContactUser> mContactList = new ArrayList<>();

    /**
     * Holds only the ids from the latest DAS user list response; each response clears it first.
     */
    @NonNull
    private final List<String> mDASUserIds = new ArrayList<>();

    /**
     * Roster count and user list, filled by fetchDCSList and then updated one user at a time by
     * the join, leave and role callbacks; getAnnoUserData exposes this same instance.
     */
    @NonNull
    private final ZmAnnoUserData mAnnoUserData = new ZmAnnoUserData();

    /**
     * Publishes true on the new whiteboard user list key; the value is the same on every call, so
     * it carries nothing beyond the fact that mAnnoUserData changed and should be reread.
     */
    private void updateShareUserList() {
        r02<Boolean> liveData = mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged);
        if (liveData != null) {
            liveData.setValue(true);
        }
    }

    /**
     * Starts a request without returning data; nothing is sent when the user may not view
     * collaborators or no annotation instance exists.
     */
    public void asyncRequestDASUserList() {
        ZMLog.d(TAG, "requestList: ");
        boolean canViewCollaborators = AnnoUtil.canViewCollaborators();
        if (!canViewCollaborators) {
            return;
        }

        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        if (zmAnnotationInstance == null) {
            return;
        }
        zmAnnotationInstance.getAnnoUIControllerMgr().asyncRequestDASUserList();
    }

    /**
     * Empties only the user data; the contact list and DAS ids are kept, unlike release.
     */
    public void clearDCSList() {
        ZMLog.d(TAG, "clearDCSList: ");
        mAnnoUserData.clear();
    }

    /**
     * Replaces the cached roster with a snapshot from the controller; requestAvatarPath is passed
     * through unchanged, and a null pair changes nothing here.
     */
    public void fetchDCSList(boolean requestAvatarPath) {
        ZMLog.d(TAG, f61.a("fetchDCSList: requestAvatarPath=", requestAvatarPath));
        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        if (zmAnnotationInstance == null) {
            return;
        }
        Pair<Integer, List<AnnoUserInfo>> temp = zmAnnotationInstance.getAnnoUIControllerMgr().getAllDCSUsers(requestAvatarPath);
        if (temp == null) {
            return;
        }
        // The count is stored before the list is checked, so a pair with a null list still updates
        // the count but keeps the old list and publishes nothing.
        mAnnoUserData.setAnnoUserNumberOfRoasters(temp.first);
        List<AnnoUserInfo> infos = temp.second;
        if (infos == null) {
            ZMLog.d(TAG, "fetchDCSList: annoUserInfoList is null");
            return;
        }

        mAnnoUserData.setAnnoUserInfoList(infos);
        updateShareUserList();
    }

    /**
     * Old whiteboard keys go through getOrCreateOldWhiteboardLiveData; the result may be null, so
     * callers must check it before observing or setting a value.
     */
    @Nullable
    public r02<Pair<Integer, Integer>> getAnnoBeginEdit() {
        return mLiveDataImpl.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoBeginEdit);
    }

    @Nullable
    public r02<Integer> getAnnoColorPicked() {
        return mLiveDataImpl.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoColorPicked);
    }

    @Nullable
    public r02<Void> getAnnoDismissAllTip() {
        return mLiveDataImpl.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoDismissAllTip);
    }

    /**
     * New whiteboard keys go through getOrCreateNewWhiteboardLiveData with the same null rule;
     * some getter names differ from their key, so trace publishers by the key rather than the
     * getter name.
     */
    @Nullable
    public r02<Pair<Integer, Integer>> getAnnoNewCreateNote() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewCreateNote);
    }

    @Nullable
    public r02<Pair<Integer, Integer>> getAnnoNewCreateTextbox() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewCreateTextbox);
    }

    @Nullable
    public r02<Void> getAnnoNewCurrentUserUpdate() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate);
    }

    @Nullable
    public r02<Pair<Boolean, Integer>> getAnnoNewDoLoading() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewDoLoading);
    }

    @Nullable
    public r02<Void> getAnnoNewEndWBMenu() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewEndWBMenu);
    }

    @Nullable
    public r02<Pair<Boolean, Boolean>> getAnnoNewFinishTextNoteEdit() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewFinishTextNoteEdit);
    }

    /**
     * Reads the context menu hide key, not a key named after all menu bars.
     */
    @Nullable
    public r02<Void> getAnnoNewHideAllMenuBar() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewHideContextMenu);
    }

    @Nullable
    public r02<Integer> getAnnoNewHideWnd() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewHideWnd);
    }

    /**
     * notifyUI publishes through this holder.
     */
    @Nullable
    public r02<Pair<Integer, Integer>> getAnnoNewNotifyUI() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNotifyUI);
    }

    @Nullable
    public r02<String> getAnnoNewOnDocTitleUpdated() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnDocTitleUpdated);
    }

    @Nullable
    public r02<FollowStatusUpdatedInfo> getAnnoNewOnFollowStatusUpdated() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnFollowStatusUpdated);
    }

    @Nullable
    public r02<Void> getAnnoNewOnFollowerJoined() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnFollowerJoined);
    }

    @Nullable
    public r02<Void> getAnnoNewOnFollowerLeft() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnFollowerLeft);
    }

    @Nullable
    public r02<Integer> getAnnoNewOnRespondDeleteWhiteboard() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncRespondDeleteWhiteboard);
    }

    @Nullable
    public r02<Pair<Integer, List<CloudWBUser>>> getAnnoNewOnResponseChangeDASUserRole() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseChangeDASUserRole);
    }

    @Nullable
    public r02<Integer> getAnnoNewOnResponseSharing() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharing);
    }

    @Nullable
    public r02<AsyncRespondShareLinkEvent> getAnnoNewOnResponseSharingLink() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharingLink);
    }

    @Nullable
    public r02<AsyncRespondUserAvatarEvent> getAnnoNewOnResponseUserAvatar() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseUserAvatar);
    }

    @Nullable
    public r02<Integer> getAnnoNewOnResponseUserRemove() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseUserRemove);
    }

    @Nullable
    public r02<List<AnnotationProtos.AnnoUserInfo>> getAnnoNewOnUserSummoned() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnUserSummoned);
    }

    @Nullable
    public r02<Pair<Integer, Integer>> getAnnoNewRefreshPageInfo() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo);
    }

    @Nullable
    public r02<Boolean> getAnnoNewSaveStateChange() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewSaveStatueChanged);
    }

    @Nullable
    public r02<Boolean> getAnnoNewSetExportDisable() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewSetExportDisable);
    }

    @Nullable
    public r02<Boolean> getAnnoNewSetProfileAvatarVisible() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible);
    }

    @Nullable
    public r02<Boolean> getAnnoNewSetShareSheetVisible() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewSetShareSheetVisible);
    }

    @Nullable
    public r02<LineEvent> getAnnoNewShowMenuLine() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowMenuLine);
    }

    @Nullable
    public r02<MultiEvent> getAnnoNewShowMenuMulti() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowMenuMulti);
    }

    @Nullable
    public r02<NoteEvent> getAnnoNewShowMenuNote() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowMenuNote);
    }

    @Nullable
    public r02<ScribbleEvent> getAnnoNewShowMenuScribble() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowMenuScribble);
    }

    @Nullable
    public r02<ShapeEvent> getAnnoNewShowMenuShape() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowMenuShape);
    }

    @Nullable
    public r02<TextEvent> getAnnoNewShowMenuText() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowMenuText);
    }

    @Nullable
    public r02<TextEvent> getAnnoNewShowMenuTextEx() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowMenuTextEx);
    }

    @Nullable
    public r02<Integer> getAnnoNewShowWnd() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowWnd);
    }

    /**
     * startWBMenu publishes through this holder.
     */
    @Nullable
    public r02<Void> getAnnoNewStartWBMenu() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewStartWBMenu);
    }

    @Nullable
    public r02<Void> getAnnoNewTextBoxEndEditing() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewTextBoxEndEditing);
    }

    @Nullable
    public r02<Integer> getAnnoNewUpdateColor() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdateColor);
    }

    @Nullable
    public r02<Long> getAnnoNewUpdateCurrentPage() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage);
    }

    @Nullable
    public r02<AnnoToolType> getAnnoNewUpdateCurrentTool() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdateCurrentTool);
    }

    @Nullable
    public r02<Integer> getAnnoNewUpdateCurrentToolWidth() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdateCurrentToolWidth);
    }

    @Nullable
    public r02<ArrayList<AnnoNewPageInfo>> getAnnoNewUpdatePageList() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdatePageList);
    }

    @Nullable
    public r02<Integer> getAnnoNewUpdatePenWidth() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdatePenWidth);
    }

    @Nullable
    public r02<Integer> getAnnoNewUpdateScaleFactor() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor);
    }

    @Nullable
    public r02<Pair<Boolean, Boolean>> getAnnoNewUpdateUndoRedoStatus() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewUpdateUndoRedoStatus);
    }

    /**
     * Repaint and text box end editing use the old whiteboard set; getAnnoNewTextBoxEndEditing is
     * the separate new set holder.
     */
    @Nullable
    public r02<Void> getAnnoRepaint() {
        return mLiveDataImpl.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoRepaint);
    }

    @Nullable
    public r02<Void> getAnnoTextBoxEndEditing() {
        return mLiveDataImpl.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoTextBoxEndEditing);
    }


    /**
     * Returns the live instance rather than a copy, so changes made through it are seen by
     * fetchDCSList and the user callbacks, and vice versa.
     */
    @NonNull
    public ZmAnnoUserData getAnnoUserData() {
        return mAnnoUserData;
    }

    /**
     * The CDC text editing holders below all come from the new whiteboard set.
     */
    @Nullable
    public r02<CDCTextInfo> getCDCTextBeginEditing() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.CDCTextEditingBegin);
    }

    @Nullable
    public r02<Void> getCDCTextEndEditing() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.CDCTextEditingEnd);
    }

    @Nullable
    public r02<Void> getCDCTextUpdateEditing() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.CDCTextEditingUpdate);
    }

    @Nullable
    public r02<Pair<Integer, Integer>> getCDCTextUpdateSetTextAttribute() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.CDCTextEditingSetTextAttribute);
    }

    @Nullable
    public r02<Rect> getCDCTextUpdateSyncBound() {
        return mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.CDCTextEditingSyncBound);
    }

    /**
     * Returns the backing list itself; it is cleared and refilled on each DAS list response and
     * cleared by release.
     */
    @NonNull
    public List<String> getDASUserIds() {
        return mDASUserIds;
    }

    @NonNull
    public ZmAnnoLiveDataImpl getLiveDataImpl() {
        return mLiveDataImpl;
    }

    @NonNull
    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Forwards to the controller and changes none of the state held here.
     */
    public void makePermanent() {
        ZMLog.d(TAG, "makePermanent: ");
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance == null) {
            return;
        }
        annotationInstance.getAnnoUIControllerMgr().makePermanent();
    }

    /**
     * Builds a new Pair of msgId and p1 on each call and publishes it on the notify holder;
     * nothing is sent when that holder is null.
     */
    public void notifyUI(int msgId, int p1, int p2) {
        r02<Pair<Integer, Integer>> data = getAnnoNewNotifyUI();
        if (data != null) {
            data.setValue(new Pair<>(msgId, p1));
        }
    }

    /**
     * Rebuilds mDASUserIds before publishing, so a receiver that reads getDASUserIds sees the new
     * ids. Example: users with ids a and b leave exactly [a, b]; a null list leaves it empty, yet
     * the event is still published carrying the null list together with ret and hostId.
     */
    public void onAsyncRespondDASUserList(int ret, @Nullable List<AnnoUserInfo> userList, String hostId) {
        mDASUserIds.clear();
        if (userList != null) {
            for (AnnoUserInfo userInfo : userList) {
                mDASUserIds.add(userInfo.getId());
            }
        }

        r02<AsyncRespondDASUserListEvent> data = mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseDASUserList);
        if (data != null) {
            data.setValue(new AsyncRespondDASUserListEvent(ret, userList, hostId));
        }
    }

    /**
     * A null list returns early, keeping the previous contacts and publishing nothing; otherwise
     * null entries are skipped and each remaining contact is copied field by field into a
     * ZmWhiteboardContactUser.
     */
    public void onAsyncRespondQueryUsers(@Nullable String sessionId, @Nullable List<CloudWBContact> userList) {
        if (userList == null) {
            return;
        }

        mContactList.clear();
        for (CloudWBContact contact : userList) {
            if (contact == null) {
                continue;
            }
            mContactList.add(new ZmWhiteboardContactUser(
                    contact.getId(), contact.getDisplayName(), contact.getEmail(),
                    contact.getMemberCount(), contact.getType()
            ));
        }
        // The published pair holds mContactList itself, paired with sessionId, which may be null.
        r02<Pair<String, List<ZmWhiteboardContactUser>>> data = mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewOnAsyncResoonseQueryUsers);
        if (data != null) {
            data.setValue(new Pair(sessionId, mContactList));
        }
    }

    /**
     * Publishes only while mAnnoUserData reports a user; the value is always true, so it serves as
     * a refresh signal for avatars.
     */
    public void onAsyncRespondUserAvatar(int ret, String userId, String path) {
        boolean found = mAnnoUserData.hasUser();
        if (!found) {
            return;
        }

        r02<Boolean> data = mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged);
        if (data != null) {
            data.setValue(true);
        }
    }

    /**
     * Looks up the joined user from the controller by id, wraps it, and lets mAnnoUserData decide
     * whether its list changed; the user list update is published only when onUserJoined returns
     * true.
     */
    public void onUserJoined(int userId, int userRole) {
        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        if (zmAnnotationInstance == null) {
            return;
        }
        AnnoUserInfo annoUserInfo = zmAnnotationInstance.getAnnoUIControllerMgr().getDCSUser(userId);
        if (annoUserInfo == null) {
            return;
        }
        ZmWhiteboardShareUserItem item = new ZmWhiteboardShareUserItem(annoUserInfo);
        boolean found = mAnnoUserData.onUserJoined(item, userRole);
        if (!found) {
            return;
        }

        updateShareUserList();
    }

    /**
     * Needs no controller lookup because removal goes by id and role, but still returns early when
     * either the annotation instance or AnnoUtil's data manager is null.
     */
    public void onUserLeft(int userId, int userRole) {
        if (ZmAnnotationMgr.getInstance() == null || AnnoUtil.getAnnoDataMgr() == null) {
            return;
        }
        boolean found = mAnnoUserData.onUserLeft(userId, userRole);
        if (!found) {
            return;
        }

        updateShareUserList();
    }

    /**
     * Same lookup as onUserJoined, but a change is published on the avatar key rather than the
     * user list key, so receivers of the list holder get no signal for role changes.
     */
    public void onUserRoleChanged(int userIndex) {
        ZMLog.d(TAG, w0_2.a("onUserRoleChanged called with: userIndex = [", userIndex, "]"));
        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        if (zmAnnotationInstance == null) {
            return;
        }
        AnnoUserInfo annoUserInfo = zmAnnotationInstance.getAnnoUIControllerMgr().getDCSUser(userIndex);
        if (annoUserInfo == null) {
            return;
        }
        ZmWhiteboardShareUserItem item = new ZmWhiteboardShareUserItem(annoUserInfo);
        boolean found = mAnnoUserData.onUserRoleChanged(item);
        if (!found) {
            return;
        }

        r02<Boolean> data = mLiveDataImpl.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged);
        if (data != null) {
            data.setValue(true);
        }
    }

    /**
     * Clears the three cached collections in place; since getAnnoUserData and getDASUserIds hand
     * out these same objects, holders of them see the cleared state.
     */
    @Override
    public void release() {
        mAnnoUserData.clear();
        mContactList.clear();
        mDASUserIds.clear();
    }

    /**
     * Passes the list straight to the controller's sharing request; no result is returned here.
     */
    public void requestShare(@NonNull List<CloudWBUser> cloudWBUsers) {
        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        if (zmAnnotationInstance == null) {
            return;
        }

        zmAnnotationInstance.getAnnoUIControllerMgr().asyncRequestSharing(cloudWBUsers);
    }

    /**
     * Logs scope and role as format arguments, then forwards both unchanged.
     */
    public void requestShareLink(int scope, int role) {
        ZMLog.d(TAG, "requestShareLink: scope=%s role=%s", scope, role);
        ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
        if (zmAnnotationInstance == null) {
            return;
        }
        zmAnnotationInstance.getAnnoUIControllerMgr().asyncRequestShareLink(scope, role);
    }

    /**
     * Publishes null because the holder's type is Void, so the call itself is the only signal.
     */
    public void startWBMenu() {
        r02<Void> data = getAnnoNewStartWBMenu();
        if (data != null) {
            data.setValue(null);
        }
    }
}
