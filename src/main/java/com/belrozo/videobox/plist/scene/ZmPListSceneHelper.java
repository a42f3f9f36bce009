/*
 * Static helpers that tie the participant-list screen's adapters to the current conference state,
 * which they read fresh from the ConfContextProvider singleton on each call. They stack the
 * header, waiting-room and normal adapters into one ConcatAdapter and pass filter text to both
 * lists. They split incoming items into displayed and waiting groups, adding admin placeholder
 * rows where needed. They also apply add, remove and modify user-change batches to the waiting
 * adapter. Apart from TAG no state is kept, so callers own the adapters and pass them in.
 */
package com.belrozo.videobox.plist.scene;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.CmmMasterUserList;
import com.belrozo.videobox.conference.jni.confinst.IConfStatus;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.plist.adapter.NormalPListAdapter;
import com.belrozo.videobox.plist.adapter.WaitingRoomRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ConfModeUtil;
import us.zoom.proguard.HeaderPListAdapter;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.PListItem;
import us.zoom.proguard.UserListChange;
import us.zoom.proguard.WaitingUserItem;
import us.zoom.videomeetings.R;

public class ZmPListSceneHelper {

    private static final String TAG = "ZmPListSceneHelper";

    /**
     * Status in Participant List Item.
     */
    public enum StatusPListItem {
        MySelf, Host, ComputerAudio, RaisedHands, Cohost, Interpreter, UnmuteAudio, Others
    }

    /**
     * The order of addAdapter calls sets the on-screen order: header rows, then waiting-room rows,
     * then normal participants. A null adapter is skipped, so passing only normalAdapter gives a
     * ConcatAdapter holding just the participant rows.
     */
    public static void addAdapters(@NonNull ConcatAdapter adapter,
            @Nullable NormalPListAdapter normalAdapter,
            @Nullable WaitingRoomRecyclerAdapter waitingAdapter,
            @Nullable HeaderPListAdapter headerAdapter) {

        //add HeaderPListAdapter
        if (headerAdapter != null) {
            adapter.addAdapter(headerAdapter);
        }

        //add WaitingRoomRecyclerAdapter
        if (waitingAdapter != null) {
            adapter.addAdapter(waitingAdapter);
        }

        //add NormalPListAdapter
        if (normalAdapter != null) {
            adapter.addAdapter(normalAdapter);
        }

    }

    /**
     * isAssistant selects the master conference's capability flags instead of the current
     * meeting's. A missing conf context returns false before any flag is read.
     */
    public static boolean isSilentModeSupported(boolean isAssistant) {
        boolean isSupportSilenMode;
        boolean isSupportPutUserInWaitingList;
        ConfContextProvider instance = ConfContextProvider.getInstance();
        CmmConfContext confContext = instance.getConfInst().getConfContext();
        if (confContext == null) {
            return false;
        }
        if (isAssistant) {
            isSupportSilenMode = confContext.isMasterConfSupportSilentMode();
            isSupportPutUserInWaitingList = confContext.isMasterConfSupportPutUserinWaitingListUponEntry();
        } else {
            isSupportSilenMode = confContext.isMeetingSupportSilentMode();
            isSupportPutUserInWaitingList = confContext.supportPutUserinWaitingListUponEntryFeature();
        }
        // Either capability is enough, but the conference mode check must also pass. For example,
        // no silent mode but put-in-waiting-list supported gives true only if
        // isConfModeSupported() is true.
        return (isSupportSilenMode || isSupportPutUserInWaitingList) && ConfModeUtil.isConfModeSupported();
    }

    /**
     * Both adapters get the same text, the waiting adapter first, and a null adapter is skipped.
     */
    public static void applyFilter(@NonNull String filter,
            @Nullable NormalPListAdapter normalAdapter,
            @Nullable WaitingRoomRecyclerAdapter waitingAdapter) {

        if (waitingAdapter != null) {
            waitingAdapter.applyFilter(filter);
        }

        if (normalAdapter != null) {
            normalAdapter.applyFilter(filter);
        }
    }

    /**
     * Returns null when there is no default conf context. Otherwise it reads the user list of the
     * conference instance at index 1, not the default instance.
     */
    @Nullable
    public static CmmUserList getCurrentUserList() {
        ConfContextProvider instance = ConfContextProvider.getInstance();
        if (instance.getConfContext() == null) {
            return null;
        }

        return instance.getConfInstAt(1).getUserList();
    }

    /**
     * BitmapUtil.partitionItems splits allItems into display and waiting lists, and admin
     * placeholder rows may then be appended to the display list. Nothing is added when allItems is
     * empty and no remote admin exists, or when normalAdapter is null.
     */
    public static void updateWaitingList(@NonNull HashMap<String, List<PListItem>> allItems,
            @Nullable HashMap<Long, ArrayList<PListItem>> childPListItemMap,
            @Nullable NormalPListAdapter normalAdapter,
            @NonNull String filer) {

        ConfContextProvider instance = ConfContextProvider.getInstance();
        IDefaultConfStatus confStatus = instance.getConfStatus();
        IConfStatus mConfStatus = instance.getConfStatusAt(1);

        boolean isAddedRemoteAdmin = false;
        // The remote-admin flag also requires the index-1 status to exist, though only its
        // nullness is checked.
        if (confStatus != null && mConfStatus != null && confStatus.isRemoteAdminExisting()) {
            isAddedRemoteAdmin = true;
        }

        boolean isSupportSubVirtualUser = false;
        IDefaultConfContext confContext = ConfContextProvider.getInstance().getConfContext();
        if (confContext != null) {
            isSupportSubVirtualUser = confContext.isMMRSupportSubscribeVirtualUser();
        }

        // An empty map still proceeds when a remote admin exists, so its placeholder row can be
        // shown on its own.
        if (allItems.isEmpty() && !isAddedRemoteAdmin) {
            return;
        }

        if (normalAdapter != null) {
            ArrayList<PListItem> displayPListItems = new ArrayList<>();
            ArrayList<PListItem> waitingRoomPListItems = new ArrayList<>();
            BitmapUtil.partitionItems(allItems, displayPListItems, waitingRoomPListItems);

            //Add the RemoteAdmin to the ListView
            if (isAddedRemoteAdmin && waitingRoomPListItems.isEmpty()
                    && !ConfModeUtil.isDefaultMode()) {
                // Placeholder rows have no user and are told apart by item type: 1 for the remote
                // admin, 2 for the assistant admin below. Both need an empty waiting partition and
                // a non-default mode.
                PListItem remoteAdminIPlistItem = new PListItem(null);
                remoteAdminIPlistItem.setItemType(1);
                remoteAdminIPlistItem.setTitle(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_remote_admin_label_218048));
                // Only the remote-admin row is matched against the filter. The assistant-admin row
                // below is added whatever the filter text is.
                if (remoteAdminIPlistItem.matchesFilter(filer)) {
                    displayPListItems.add(remoteAdminIPlistItem);
                }
            }

            // The assistant-admin row is left out when the MMR supports subscribing virtual users.
            if (!isSupportSubVirtualUser && mConfStatus != null
                    && confStatus != null && confStatus.isAssistantAdminExisting()
                    && waitingRoomPListItems.isEmpty()
                    && !ConfModeUtil.isDefaultMode()) {
                PListItem assistantAdminIPlistItem = new PListItem(null);
                assistantAdminIPlistItem.setItemType(2);
                assistantAdminIPlistItem.setTitle(VideoBoxApplication.getNonNullInstance().getResources().getString(R.string.zm_assistant_admin_name_255811));
                displayPListItems.add(assistantAdminIPlistItem);
            }

            // The lists are handed over unsorted, and sorting and notification are left to
            // refreshAdapter.
            normalAdapter.addDisplayItems(displayPListItems);
            normalAdapter.addWaitingItems(waitingRoomPListItems);
            if (childPListItemMap != null) {
                normalAdapter.addChildItems(childPListItemMap);
            }
        }

    }

    /**
     * onUserUpdated runs only in assistant mode with a waiting adapter, and its result counts as
     * permission. For a view-only-can-talk user, or with no normal adapter, that is the whole
     * answer. Otherwise isTalkAllowed is ORed in. For example, with isAssistant false and a
     * non-view-only user, the result equals normalAdapter.isTalkAllowed.
     */
    public static boolean isUserAllowedToTalk(@NonNull CmmUser user, int index,
            @Nullable NormalPListAdapter normalAdapter,
            @Nullable WaitingRoomRecyclerAdapter waitingAdapter,
            boolean isAssistant) {

        boolean isUserAllowTalkInWaitingRoom = false;
        if (isAssistant && waitingAdapter != null) {
            isUserAllowTalkInWaitingRoom = waitingAdapter.onUserUpdated(user, index);
        }

        if (user.isViewOnlyUserCanTalk() || normalAdapter == null) {
            return isUserAllowTalkInWaitingRoom;
        }

        return normalAdapter.isTalkAllowed(user, index) || isUserAllowTalkInWaitingRoom;
    }

    /**
     * Sorting happens before notifying so the rebind sees the sorted order.
     */
    public static void refreshAdapter(@Nullable NormalPListAdapter normalAdapter) {
        if (normalAdapter != null) {
            normalAdapter.sortDisplayItems();
            normalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 when there is no conf context or the meeting is not end-to-end encrypted.
     * Otherwise it returns the count stored for this GUID in ConfDataHelper's E2E id map.
     */
    public static int getE2EIdCount(@NonNull String userGuid) {
        IDefaultConfContext confContext = ConfContextProvider.getInstance().getConfContext();
        boolean isE2EEncMeeting = confContext != null && confContext.isE2EEncMeeting();
        if (isE2EEncMeeting) {
            return ConfDataHelper.getInstance().getCountFromE2EIdMap(userGuid);
        }

        return 0;
    }

    /**
     * GUIDs not found in the master list, or whose users are not in silent mode, are skipped.
     * Returns true only when at least one user reached addWaitingUsers. A missing master list
     * returns false and leaves the adapter untouched.
     */
    public static boolean addSilentUsers(
            @NonNull List<String> addedItems,
            @NonNull WaitingRoomRecyclerAdapter waitingAdapter) {
        IDefaultConfInst mConfInst = ConfContextProvider.getInstance().getConfInst();
        ArrayList<WaitingUserItem> users = new ArrayList<>();
        CmmMasterUserList mCmmMasterUserList = mConfInst.getMasterUserList();
        if (mCmmMasterUserList == null) {
            return false;
        }

        for (String item : addedItems) {
            CmmUser mCmmUser = mCmmMasterUserList.getUserByGuid(item);
            if (mCmmUser != null && mCmmUser.inSilentMode()) {
                users.add(new WaitingUserItem(mCmmUser));
            }
        }

        if (!users.isEmpty()) {
            waitingAdapter.addWaitingUsers(users);
            return true;
        }

        return false;
    }

    /**
     * Appends to the caller's list without clearing it, so reusing one list across calls
     * duplicates entries. Every non-null user is logged, but only silent-mode users are added.
     */
    public static void loadWaitingUsers(@NonNull List<WaitingUserItem> waitingUserItems) {
        IDefaultConfInst mConfInst = ConfContextProvider.getInstance().getConfInst();
        CmmMasterUserList userList = mConfInst.getMasterUserList();
        if (userList != null) {
            int userCount = userList.getUserCount();
            for (int i = 0; i < userCount; i++) {
                CmmUser user = userList.getUserAt(i);
                if (user != null) {
                    ZMLog.d(TAG,
                            LogStringBuilder.create("addWaitingUser loadBoWaitingList user==").append(user.getScreenName()).append(" ").append(user.getUserGUID()).toString());
                    if (user.inSilentMode()) {
                        waitingUserItems.add(new WaitingUserItem(user));
                    }
                }
            }
        }
    }

    /**
     * Steps run in order: additions, removals, then modifications, and the result is true if any
     * step reports a change. For example, additions with no silent users (false), removals
     * returning true and no modifications give true.
     */
    public static boolean updateWaitingUsers(@NonNull UserListChange userListChange,
            WaitingRoomRecyclerAdapter mWaitingAdapter) {
        ZMLog.d(TAG,
                LogStringBuilder.create("addWaitingUser addedUser==").append(userListChange.getAddedUsers()).append(" ").append("removedUsers==").append(userListChange.getRemovedUsers()).append(" modifiedUsers==").append(userListChange.getModifiedUsers()).toString());
        if (mWaitingAdapter == null) {
            return false;
        }
        boolean refreshEmptyView = false;

        List<String> addedUsers = userListChange.getAddedUsers();
        if (addedUsers != null && !addedUsers.isEmpty()) {
            refreshEmptyView = addSilentUsers(addedUsers, mWaitingAdapter);
        }

        List<String> removedUsers = userListChange.getRemovedUsers();
        if (removedUsers != null && !removedUsers.isEmpty()) {
            // removeWaitingUsers is evaluated first, so removal still happens when
            // refreshEmptyView is already true.
            if (mWaitingAdapter.removeWaitingUsers(removedUsers) || refreshEmptyView) {
                refreshEmptyView = true;
            }
        }

        List<String> modifiedUsers = userListChange.getModifiedUsers();
        if (modifiedUsers != null && !modifiedUsers.isEmpty()) {
            // updateWaitingUsers likewise runs before the OR, so modifications are always applied.
            return mWaitingAdapter.updateWaitingUsers(modifiedUsers) || refreshEmptyView;
        }

        return refreshEmptyView;
    }
}
