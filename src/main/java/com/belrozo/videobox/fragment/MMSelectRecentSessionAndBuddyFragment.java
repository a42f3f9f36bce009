/*
 * Runs a contact and session picker inside a host activity. The user checks buddies, groups or
 * email contacts in MMSelectRecentSessionAndBuddyListView, and each check becomes a chip in
 * selectedEditText; the text after the last chip is used as a debounced search query. Selection
 * state lives in the selected* sets and in groupMembers: onItemCheckedChanged, onActivityResult
 * and addGroupToSelection update it, and updateOkButton and onConfirmSelection read it. Confirming
 * either returns the selection to the caller, through an activity result or onFragmentResult, or
 * acts on it directly: it makes a group or channel, adds buddies to a group, or creates or edits a
 * personal folder. Each of those actions is asynchronous and stores a request id; listeners
 * registered in onCreateView and removed in onDestroy match replies against that id, then close
 * the host activity or show an error.
 */
package com.belrozo.videobox.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;
import com.belrozo.videobox.ptapp.ZoomPersonalFolderUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomPersonalFolderMgr;
import com.belrozo.videobox.view.mm.MMBuddyItem;
import com.belrozo.videobox.view.mm.MMSelectContactsListItem;
import com.belrozo.videobox.view.mm.MMSelectGroupsListItem;
import com.belrozo.videobox.view.mm.MMSelectRecentSessionAndBuddyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.AlertDialogUtil;
import us.zoom.proguard.ChatSettingsUtil;
import us.zoom.proguard.CollectionsUtil;
import us.zoom.proguard.ContactChipSpan;
import us.zoom.proguard.DeviceUtil;
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder;
import us.zoom.proguard.ExceptionReporter;
import us.zoom.proguard.FolderMembersNavigator;
import us.zoom.proguard.FragmentManagerUtil;
import us.zoom.proguard.KeyboardStateListener;
import us.zoom.proguard.KeyboardStateMonitor;
import us.zoom.proguard.KeyboardUtil;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.MMSelectContactsDialogLauncher;
import us.zoom.proguard.NetworkUtil;
import us.zoom.proguard.PersonalFolderHelper;
import us.zoom.proguard.SelectedSpanHelper;
import us.zoom.proguard.SimpleMessageDialog;
import us.zoom.proguard.StringConcatUtil;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.WaitingAddGroupDialog;
import us.zoom.proguard.ZMBaseDialogFragment;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZMEditText;
import us.zoom.videomeetings.R;

public class MMSelectRecentSessionAndBuddyFragment extends ZMBaseDialogFragment
    implements View.OnClickListener, KeyboardStateListener, SimpleActivity.HostCallback,
    MMSelectRecentSessionAndBuddyListView.SelectionListener {

    public static final String TAG = "MMSelectRecentSessionAndBuddyFragment";

    /**
     * Extras written by returnSelectedItem: the chosen id and whether it names a group.
     */
    public static final String KEY_SELECTED_ITEM = "selectedItem";
    public static final String KEY_IS_GROUP = "isgroup";

    /**
     * Argument keys that SelectRecentSessionBuilder.show2 writes and onCreateView reads back; both
     * sides must keep the same strings.
     */
    public static final String KEY_CONTAIN_E2E = "containE2E";
    public static final String KEY_RESULT_DATA = "resultData";
    public static final String KEY_CONTAIN_BLOCK = "containBlock";
    public static final String KEY_CONTAIN_MY_NOTES = "containMyNotes";
    public static final String KEY_ONLY_SAME_ORG = "onlysameorg";
    public static final String KEY_EXTERNAL_USERS_CAN_ADD_EXTERNAL_USERS =
        "mIsExternalUsersCanAddExternalUsers";
    public static final String KEY_RECENT_SESSION_PARAMETER = "recent_session_parameter";
    public static final String KEY_PRE_SELECTED = "preSelected";
    public static final String KEY_EDIT_HINT = "editHint";
    public static final String KEY_EXTERNAL_USER_CAN_BE_ADDED = "externalUserCanBeAdded";
    public static final String KEY_PRE_SELECTED_DISABLE = "preSelectedDisable";
    public static final String KEY_MAX = "max";
    public static final String KEY_MIN = "min";
    public static final String KEY_HINT = "hint";
    public static final String KEY_TITLE_NAME = "titleName";
    public static final int DEFAULT_SELECT_LIMIT = 5;

    /**
     * Extras that finishWithSelection puts on the result Intent, and into the result Bundle on
     * tablets, each holding an ArrayList of ids or emails.
     */
    public static final String KEY_SELECTED_CONTACTS = "selectedContacts";
    public static final String KEY_SELECTED_GROUPS = "selectedGroups";
    public static final String KEY_SELECTED_EMAILS = "selectedEmails";

    /**
     * Boolean success flags put into the result Intent on phones, or into a copy of the arguments
     * passed to onFragmentResult on tablets, once an async group or folder action succeeds.
     */
    public static final String KEY_MAKE_GROUP_SUCCESS = "makeGroupSuccess";
    public static final String KEY_MAKE_FOLDER_SUCCESS = "makeFolderSuccess";
    public static final String KEY_ADD_FOLDER_MEMBER_SUCCESS = "addFolderMemberSuccess";
    public static final String KEY_REMOVE_FOLDER_MEMBER_SUCCESS = "removeFolderMemberSuccess";
    public static final String KEY_UPDATE_FOLDER_NAME_SUCCESS = "updateFolderNameSuccess";

    /**
     * Extra keys that handleCreateFolderResult fills only on the tablet path, with the new
     * folder's id and name.
     */
    public static final String KEY_FOLDER_ID = "folderId";
    public static final String KEY_FOLDER_NAME = "folderName";

    /**
     * View references bound in onCreateView; most methods use them without null checks, so they
     * must run only after the view exists.
     */
    private TextView titleView;
    private MMSelectRecentSessionAndBuddyListView listView;
    private View emptyView;
    private TextView tipsCenterText;
    private TextView emptyViewText;
    private Button okButton;
    private TextView hintText;
    private View searchDivider;
    private ZMEditText selectedEditText;
    private FrameLayout listContainer;
    private View titleBar;
    private View closeButton;
    @Nullable
    private String titleName;

    @Nullable
    private Dialog alertDialog;

    /**
     * Read from the "actionSendIntent" argument and handed to MMChatActivity.showAsGroupChat when
     * a new group chat opens on a phone.
     */
    @Nullable
    private Intent actionSendIntent;
    @Nullable
    private String pendingRequestId;
    @Nullable
    private LinearLayout processLayout;
    /**
     * Request id of the pending makeGroup call; handleMakeGroupResult ignores group actions whose
     * request id differs and resets this to "" after a match, so a repeated callback is dropped.
     */
    @Nullable
    private String makeGroupRequestId;
    /**
     * Request id of the pending addBuddyToGroup call; handleAddBuddiesResult matches against it
     * and then clears it.
     */
    @Nullable
    private String addBuddiesRequestId;
    /**
     * Request id from PersonalFolderHelper.createFolder; handleCreateFolderCallback reacts only to
     * a reply carrying this id.
     */
    @Nullable
    private String createFolderRequestId;
    /**
     * Request ids for the folder member add, member delete and rename calls made by
     * updateFolderMembers; each folder callback matches only its own id.
     */
    @Nullable
    private String addFolderMemberRequestId;
    @Nullable
    private String deleteFolderMemberRequestId;

    @Nullable
    private String updateFolderRequestId;
    /**
     * Id of the latest server-side buddy search started by searchMoreRunnable;
     * onSearchBuddyByKeyV2 drops any reply with another id, so a stale search cannot overwrite a
     * newer one.
     */
    @Nullable
    private String webSearchRequestId = "";
    /**
     * Mode switches for the picker, read from the arguments in onCreateView; when null the picker
     * only returns the selection and never runs a group or folder action.
     */
    @Nullable
    private SelectRecentSessionParameter sessionParameter;

    // track if keyboard opened or closed
    private boolean keyboardOpened = false;
    /**
     * Overlay put on listContainer while a search is typed but has no results; it is created in
     * onCreateView from a color resource.
     */
    @Nullable
    private Drawable dimmedForeground = null;
    /**
     * Handler used to debounce search, to defer span edits until the current text change has
     * finished, and cleared in dismiss.
     */
    @NonNull
    private Handler handler = new Handler();

    /**
     * Ids of every checked session (buddies and groups) in folder mode, in the order they were
     * added; finishWithMembers receives this list as the new folder membership.
     */
    private Set<String> selectedSessionIds = new LinkedHashSet<>();
    /**
     * Checked buddy jids, checked group ids and manually entered email contacts;
     * finishWithSelection receives each of them as a separate list.
     */
    private Set<String> selectedBuddyJids = new HashSet<>();
    private Set<String> selectedGroupIds = new HashSet<>();
    private Set<String> selectedEmails = new HashSet<>();
    /**
     * Copied from the arguments in onCreateView; the list view receives the same flag separately.
     */
    private boolean onlySameOrg;
    /**
     * Maps either a group id (whole group chosen) or "fake_id_" plus a group id (a summary chip
     * for a partial pick of five or more members) to the member jids it stands for;
     * onConfirmSelection folds these into selectedBuddyJids.
     */
    private Map<String, List<String>> groupMembers = new HashMap<>();

    /**
     * Pre-selected lists longer than this are passed through SHARED_PRE_SELECTED_LIST instead of
     * the arguments Bundle, which keeps the Bundle small; show2 and onCreateView both compare
     * against it.
     */
    private static final int MAX_PRE_SELECTED_IN_BUNDLE = 5000;
    @NonNull
    private static final ArrayList<String> SHARED_PRE_SELECTED_LIST = new ArrayList<>();
    /**
     * Selection bounds read from KEY_MAX and KEY_MIN; Bundle.getInt returns 0 for a missing key,
     * so an unset bound is 0.
     */
    private int maxCount;
    private int minCount;

    /**
     * Request id of the channel member search started by searchChannelMembers; a reply with
     * another id is ignored.
     */
    @Nullable
    private String channelSearchRequestId;
    /**
     * Cache of channel member search results keyed by the search text current when the reply
     * arrived, so searchChannelMembers can reuse a result for the same text without a new request.
     */
    @NonNull
    private Map<String, List<String>> channelMemberSearchResults = new HashMap<>();
    /**
     * Jids already in the channel, filled from the queryChannelMembers reply; markPreSelectedItems
     * shows these as checked and disabled.
     */
    @NonNull
    private List<String> channelSelectedMembers = new ArrayList<>();
    //Pre select params
    @NonNull
    private ArrayList<String> preSelectedList = new ArrayList<>();

    /**
     * Debounced search step: filters the list by the text after the chips, then dims the list only
     * when there is a query with no results and the title bar is hidden.
     */
    @NonNull
    private Runnable updateSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Read the text at run time, not when the runnable was posted, so it uses the latest
            // input after the 300 ms delay.
            String str = getSearchText();
            listView.filter(str);

            // Remove the dimmer when the search has results or the title bar is visible
            if ((str.length() > 0 && listView.getCount() > 0) || titleBar.getVisibility() == View.VISIBLE) {
                listContainer.setForeground(null);
            } else {
                listContainer.setForeground(dimmedForeground);
            }
        }
    };

    /**
     * Starts a server-side buddy search for the current query; scheduleSearchMore posts it after a
     * delay.
     */
    @NonNull
    private Runnable searchMoreRunnable = new Runnable() {
        @Override
        public void run() {
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            if (zoomMessenger == null) {
                ZMLog.e(TAG, "doSearchMore, cannot get messenger");
                return;
            }

            // The returned id is remembered so onSearchBuddyByKeyV2 can match the reply; web
            // search mode is switched on only when a request was actually issued.
            webSearchRequestId = zoomMessenger.searchBuddyByKeyV2(getSearchText(), false);
            if (!StringUtils2.isEmptyOrNull(webSearchRequestId)) {
                listView.setIsWebSearchMode(true);
            }
        }
    };

    /**
     * Forwards personal folder replies to the handle*Callback methods, which check the mode and
     * request id before acting.
     */
    private ZoomPersonalFolderUI.IZoomPersonalFolderUIListener folderUiListener =
        new ZoomPersonalFolderUI.SimpleZoomPersonalFolderUIListener() {
            @Override
            public void On_CreateFolder(IMProtos.CreatePersonalFolderParam result, String requestId, int errorCode) {
                handleCreateFolderCallback(result, requestId, errorCode);
            }

            @Override
            public void On_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam result, String requestId, int errorCode) {
                handleAddMemberCallback(result, requestId, errorCode);
            }

            @Override
            public void On_DeleteMemberFromFolder(String folderId, List<String> removedMembers, String requestId, int errorCode) {
                handleDeleteMemberCallback(folderId, removedMembers, requestId, errorCode);
            }

            @Override
            public void On_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderInfo, String requestId, int errorCode) {
                handleUpdateFolderCallback(folderInfo, requestId, errorCode);
            }

        };

    /**
     * Messenger events this screen reacts to: buddy presence or info changes refresh one row, list
     * and group updates reload the list, connection events update the title, and group actions
     * complete make-group or add-buddies requests.
     */
    @NonNull
    private IZoomMessengerUIListener messengerUiListener = new SimpleZoomMessengerUIListener() {

        // Deliberately empty: a chat session list change needs no update here.
        @Override
        public void onNotify_ChatSessionListUpdate() {
        }

        @Override
        public void Indicate_BuddyPresenceChanged(String jid) {
            refreshBuddyPresence(jid);
        }

        @Override
        public void onIndicateInfoUpdatedWithJID(String jid) {
            refreshBuddyPresence(jid);
        }

        @Override
        public void onIndicateBuddyListUpdated() {
            MMSelectRecentSessionAndBuddyFragment.this.onIndicateBuddyListUpdated();
        }

        @Override
        public void onNotify_MUCGroupInfoUpdatedImpl(String groupId) {
            MMSelectRecentSessionAndBuddyFragment.this.onNotify_MUCGroupInfoUpdatedImpl(groupId);
        }

        @Override
        public void onSearchBuddyByKeyV2(String searchKey, String localResultJSON, String requestId,
                                         int error) {
            MMSelectRecentSessionAndBuddyFragment.this.onSearchBuddyByKeyV2(searchKey, localResultJSON, requestId,
                error);
        }

        @Override
        public void onBeginConnect() {
            MMSelectRecentSessionAndBuddyFragment.this.onBeginConnect();
        }

        @Override
        public void onConnectReturn(int ret) {
            MMSelectRecentSessionAndBuddyFragment.this.onConnectReturn(ret);
        }

        @Override
        public void onGroupAction(int groupAction, GroupAction gAction, String groupID) {
            MMSelectRecentSessionAndBuddyFragment.this.onGroupAction(groupAction, gAction, groupID);
        }

        @Override
        public void On_NotifyAddedInfo(int rspRet, String requestId, List<String> addList) {
            MMSelectRecentSessionAndBuddyFragment.this.On_NotifyAddedInfo(rspRet, requestId, addList);
        }
    };

    /**
     * Receives local contact search results and channel member search replies and forwards each to
     * the method of the same name.
     */
    @NonNull
    private IMCallbackUI.IIMCallbackUIListener imCallbackListener =
            new IMCallbackUI.SimpleIMCallbackUIListener() {
                @Override
                public void Indicate_LocalSearchContactResponse(String requestId, List<String> results) {
                    MMSelectRecentSessionAndBuddyFragment.this.Indicate_LocalSearchContactResponse(requestId, results);
                }

                @Override
                public void Indicate_SearchChannelMemberResponse(String requestId, int error,
                                                                 IMProtos.ChannelMemberSearchResponse respInfo) {
                    MMSelectRecentSessionAndBuddyFragment.this.Indicate_SearchChannelMemberResponse(requestId, error, respInfo);
                }
            };
    /**
     * Request id of queryIfUsersInChannelRequest; On_NotifyAddedInfo uses the reply only when its
     * id equals this one.
     */
    @Nullable
    private String channelQueryRequestId;
    /**
     * Finds the waiting dialog by the same "WaitingAddGroupDialog" tag used in showWaitingDialog
     * and dismisses it allowing state loss; returns false when there is no fragment manager or no
     * such dialog.
     */
    private boolean dismissWaitingDialog() {
        FragmentManager fragmentManager = FragmentManagerUtil.getFragmentManager(this);
        if (fragmentManager == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("WaitingAddGroupDialog");

        if (fragment instanceof ZMBaseDialogFragment) {
            ((ZMBaseDialogFragment)fragment).dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    private void hideProcessLayout() {
        if (processLayout != null) {
            processLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reply to queryChannelMembers. The waiting dialog is dismissed for every reply while
     * attached, but the member list is replaced only on code 0, a matching request id and a
     * non-empty list; markPreSelectedItems then greys out those members.
     */
    private void On_NotifyAddedInfo(int rspRet, String requestId, List<String> addList) {
        if (!isAdded()) {
            return;
        }
        dismissWaitingDialog();
        if (rspRet == 0) {
            if (StringUtils2.isEqual(requestId, channelQueryRequestId) && !CollectionsUtil.isEmpty(addList)) {
                channelSelectedMembers.clear();
                channelSelectedMembers.addAll(addList);
                markPreSelectedItems();
            }
        }
    }

    /**
     * Passes local search results to the list and clears the dimmer once anything is shown; the
     * dimmer is never added here.
     */
    private void Indicate_LocalSearchContactResponse(String requestId, List<String> results) {
        if (listView != null) {
            listView.onLocalSearchResponse(requestId, results);

            if (listView.getCount() > 0) {
                listContainer.setForeground(null);
            }
        }
    }

    /**
     * Keeps all chips together at the front of the field and moves any plain text lying before or
     * between chips to the end, so getSearchText (which reads only past the last chip) sees
     * everything typed. Example: chips A at 0..3 and B at 5..8 with "ab" at 3..5; at i=1, "ab" is
     * cut, B moves to 3..6 and "ab" is inserted at 6, giving A B ab. The chips are walked in the
     * order the span query returns them.
     */
    @SuppressLint("UnsafeSetSelection")
    private void reorderSpans() {
        Editable editable = selectedEditText.getEditableText();
        ContactChipSpan[] spans = StringUtils2.getSpans(editable, ContactChipSpan.class);

        if (spans != null && spans.length > 0) {
            boolean modified = false;
            SpannableStringBuilder newEditable = new SpannableStringBuilder(editable);
            for (int i = 0; i < spans.length; i++) {
                int spanStart = newEditable.getSpanStart(spans[i]);
                int spanStartOfRight;
                if (i == 0) {
                    spanStartOfRight = 0;
                } else {
                    spanStartOfRight = newEditable.getSpanEnd(spans[i - 1]);
                }

                // A gap means the next chip does not start where the previous one (or the text)
                // begins, so the text in between is plain input that has to move.
                if (spanStart != spanStartOfRight) {
                    CharSequence text = newEditable.subSequence(spanStartOfRight, spanStart);
                    newEditable.replace(spanStartOfRight, spanStart, "");
                    // Read the last chip's end again after the cut, because removing the gap
                    // shifted every later span left.
                    int lastSpanEnd = newEditable.getSpanEnd(spans[spans.length - 1]);
                    newEditable.replace(lastSpanEnd, lastSpanEnd, text);
                    modified = true;
                }
            }

            // The field is reset, and the cursor placed at the end, only when something moved; an
            // unconditional setText would retrigger the TextWatcher on every change.
            if (modified) {
                selectedEditText.setText(newEditable);
                selectedEditText.setSelection(newEditable.length());
            }
        }
    }

    /**
     * Returns the query part of the field: everything after the end of the last chip, "" when
     * nothing follows it, or the whole text when there are no chips. Example: chip text of length
     * 6 followed by "jo" gives "jo".
     */
    @NonNull
    private String getSearchText() {
        Editable editable = selectedEditText.getText();
        ContactChipSpan[] spans = editable.getSpans(0, editable.length(), ContactChipSpan.class);
        if (spans.length > 0) {
            // Get the transition between the spans (index of last span + 1) and
            // the end of the rich text string.
            int query = editable.getSpanEnd(spans[spans.length - 1]);
            int total = editable.length();
            if (query < total) {
                return editable.subSequence(query, total).toString();
            } else {
                return "";
            }
        } else {
            return editable.toString();
        }
    }

    /**
     * Hides the keyboard before dismiss, because dismiss finishes the host activity.
     */
    private void closeAndHideKeyboard() {
        KeyboardUtil.hideKeyboard(getActivity(), selectedEditText);
        dismiss();
    }

    /**
     * Validates the selection, then finishes. The max check counts a union of buddy jids with
     * either selected group ids (folder mode) or every groupMembers list, so jids shared between
     * lists count once; in folder mode the alert quotes a fixed 50. The 500 check counts each
     * selected group id once plus the members of every groupMembers entry whose key is not a
     * selected group. Example: buddies {a,b} and groupMembers {g:[b,c,d]} give 4 for the max
     * check.
     */
    private void onConfirmSelection() {
        Set<String> allSelectedBuddyJids = new HashSet<>(selectedBuddyJids);
        boolean isFolderModeOrCreate = sessionParameter != null &&
            (sessionParameter.isCreateFolder||sessionParameter.isUpdateFolder);
        if (isFolderModeOrCreate) {
            allSelectedBuddyJids.addAll(selectedGroupIds);
        } else {
            // Outside folder mode a chosen group is counted by its members, not by its id.
            for (Map.Entry<String, List<String>> entry : groupMembers.entrySet()) {
                allSelectedBuddyJids.addAll(entry.getValue());
            }
        }
        if (allSelectedBuddyJids.size() > maxCount) {
            String hint = getString(R.string.zm_alert_select_count_reach_max_59554);
            if (isFolderModeOrCreate) {
                hint = getString(R.string.zm_mm_folder_members_max_select_381413, 50);
            }
            alertDialog = AlertDialogUtil.showAlert(getActivity(), null, hint);
            return;
        }
        KeyboardUtil.hideKeyboard(getActivity(), getView());

        // Each whole group counts as one, while partial-pick summary entries (keys not in
        // selectedGroupIds) add their full member count.
        int totalAdd = selectedGroupIds.size();
        // show an alert when 500 or more members would be added
        for (Map.Entry<String, List<String>> entry : groupMembers.entrySet()) {
            if (!selectedGroupIds.contains(entry.getKey())) {
                totalAdd += entry.getValue().size();
            }
        }
        if (totalAdd >= 500) {
            boolean isForAdd = sessionParameter != null && !StringUtils2.isEmptyOrNull(sessionParameter.groupId);
            String hit = isForAdd
                    ? getString(R.string.zm_msg_announcements_add_exceed_500_178459)
                    : getString(R.string.zm_msg_announcements_create_exceed_500_178459);
            alertDialog = AlertDialogUtil.showAlert(getActivity(), null, hit);
            return;
        }
        // Only partial-pick entries are expanded into individual jids; whole groups travel
        // separately as group ids. This mutates selectedBuddyJids, so the later finish call sees
        // the expanded set.
        for (Map.Entry<String, List<String>> entry : groupMembers.entrySet()) {
            if (!selectedGroupIds.contains(entry.getKey())) {
                selectedBuddyJids.addAll(entry.getValue());
            }
        }
        // Folder actions use the ordered session ids, which hold both buddies and groups, instead
        // of the three separate lists.
        if (isFolderModeOrCreate) {
            finishWithMembers(new ArrayList<>(selectedSessionIds));
            return;
        }

        finishWithSelection(new ArrayList<>(selectedBuddyJids),
            new ArrayList<>(selectedGroupIds),
            new ArrayList<>(selectedEmails));
    }

    /**
     * Shows a message dialog, not a toast; without an activity there is no context for the string,
     * so nothing is shown.
     */
    private void showDisconnectedToast() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        showTipDialog(context.getString(R.string.zm_msg_disconnected_try_again_302262));
    }

    /**
     * Returns "" when the messenger or the group cannot be found, so callers always get a non-null
     * display name for a chip.
     */
    private String getGroupName(String id) {
        String groupName = "";
        ZoomMessenger messenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (messenger == null) {
            return "";
        }
        ZoomGroup group = messenger.getGroupById(id);
        if (group == null) {
            return "";
        }
        groupName = group.getGroupName();

        return groupName;
    }

    private void showProcessLayout() {
        if (processLayout != null) {
            processLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshBuddyPresence(String jid) {
        if (listView != null) {
            listView.onBuddyInfoUpdated(jid);
        }
    }

    /**
     * Enables OK from the current selection. Create-folder mode needs at least minCount sessions.
     * Update-folder mode also accepts a pending rename with at least minCount sessions; with no
     * original members it needs at least minCount and at least one; otherwise the selection must
     * differ from the original members in size or content. Every other mode is handled by the
     * count below.
     */
    private void updateOkButton() {
        boolean isFolderMode = sessionParameter != null && (sessionParameter.isUpdateFolder || sessionParameter.isCreateFolder);
        if (isFolderMode) {
            if (sessionParameter.isCreateFolder && selectedSessionIds.size() >= minCount) {
                okButton.setEnabled(true);
                return;
            }
            if (sessionParameter.isUpdateFolder) {
                if (!StringUtils2.isEmptyOrNull(sessionParameter.createFolderName)
                        && selectedSessionIds.size() >= minCount) {
                    okButton.setEnabled(true);
                    return;
                }
                // When the sizes match and the selection contains every original member, the
                // membership is unchanged, so the button stays disabled.
                List<String> originalMembers = sessionParameter.orgFolderMembers;
                if (CollectionsUtil.isEmpty((Collection) originalMembers)) {
                    if (selectedSessionIds.size() >= minCount && selectedSessionIds.size() > 0) {
                        okButton.setEnabled(true);
                        return;
                    }
                } else if (selectedSessionIds.size() != originalMembers.size() ||
                    !selectedSessionIds.containsAll(originalMembers)) {
                    okButton.setEnabled(true);
                    return;
                }
            }
            okButton.setEnabled(false);
            return;
        }
        // Fast path: buddies and emails alone may already reach the minimum.
        int totalCount = selectedBuddyJids.size() + selectedEmails.size();
        if (totalCount >= minCount) {
            okButton.setEnabled(true);
            return;
        }

        // Otherwise group members are added one list at a time, deduplicated through a set.
        // Example: minCount 3, buddies {a}, emails {e} give 2; adding g:[a,b] makes the union
        // {a,b}, 2+1=3, so OK is enabled.
        Set<String> allSelectedBuddyJids = new HashSet<>(selectedBuddyJids);
        for (Map.Entry<String, List<String>> entry : groupMembers.entrySet()) {
            allSelectedBuddyJids.addAll(entry.getValue());
            totalCount = allSelectedBuddyJids.size() + selectedEmails.size();
            if (totalCount >= minCount) {
                okButton.setEnabled(true);
                return;
            }
        }

        okButton.setEnabled(false);
    }

    /**
     * Does nothing for an empty message or when no fragment manager is available.
     */
    private void showTipDialog(@Nullable String value) {
        if (StringUtils2.isEmptyOrNull(value)) {
            return;
        }
        FragmentManager fm = FragmentManagerUtil.getFragmentManager(this);
        if (fm == null) {
            return;
        }
        SimpleMessageDialog.newInstance(value).show(fm, SimpleMessageDialog.class.getName());
    }

    /**
     * States -1, 0 and 1 show the configured title and state 2 shows the connecting text; any
     * other state leaves the title as it is. The parent is then laid out again because the title
     * width may have changed.
     */
    private void updateTitleByConnection() {
        int state = ZoomMessengerUIListenerMgr.getInstance().getConnectionStatus();
        if (state == -1 || state == 0 || state == 1) {
            if (titleView != null) {
                titleView.setText(titleName);
            }
        } else if (state == 2) {
            if (titleView != null) {
                titleView.setText(R.string.zm_mm_title_chats_connecting);
            }
        }
        if (titleView != null) {
            titleView.getParent().requestLayout();
        }
    }

    /**
     * Updates the title only when the network is up and the fragment is resumed; onResume
     * refreshes the title anyway.
     */
    private void onBeginConnect() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        updateTitleByConnection();
    }

    /**
     * After a connect attempt returns, the title and the list are refreshed, but only while
     * resumed.
     */
    private void onConnectReturn(int ret) {
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }

        updateTitleByConnection();
        if (listView != null) {
            listView.refreshList();
        }
    }

    /**
     * Handles group actions for the make-group and add-buddies flows. When inviting into a given
     * group, actions on other groups are ignored. Actions of type 0 or 3 whose owner is not the
     * current user return early, which also skips the list update at the end. Matching actions are
     * posted as events, so the result handler runs through the event task manager on a receiver of
     * this class rather than inside this callback.
     */
    private void onGroupAction(final int result, @Nullable final GroupAction gAction, final String reqId) {
        if (gAction == null) {
            return;
        }
        // In invite mode only actions on the target group matter.
        if (sessionParameter != null && sessionParameter.isGroup) {
            // 邀请成员到指定的group
            if (!StringUtils2.isSameString(gAction.getGroupId(), sessionParameter.groupId)) {
                return;
            }
        }

        // The current user's jid is needed to tell this user's own group actions from ones made
        // elsewhere.
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomBuddy buddy = zoomMessenger.getMyself();
        if (buddy == null) {
            return;
        }

        // 0: make group, 3: add buddies
        if (gAction.getActionType() == 0) {
            if (!StringUtils2.isSameString(buddy.getJid(), gAction.getActionOwnerId())) {
                // ignore the make group action from other UI
                return;
            }
            // handle make group action
            getNonNullEventTaskManagerOrThrowException().postEvent(new EventAction("GroupAction.ACTION_MAKE_GROUP") {
                @Override
                public void run(@NonNull IUIElement receiver) {
                    if (receiver instanceof MMSelectRecentSessionAndBuddyFragment) {
                        ((MMSelectRecentSessionAndBuddyFragment)receiver).handleMakeGroupResult(result, gAction);
                    }
                }
            });
        } else if (gAction.getActionType() == 3) {
            if (!StringUtils2.isSameString(buddy.getJid(), gAction.getActionOwnerId())) {
                // ignore the add buddies action from other UI
                return;
            }
            getNonNullEventTaskManagerOrThrowException().postEvent(new EventAction("GroupAction.ACTION_ADD_BUDDIES") {
                @Override
                public void run(@NonNull IUIElement receiver) {
                    if (receiver instanceof MMSelectRecentSessionAndBuddyFragment) {
                        ((MMSelectRecentSessionAndBuddyFragment)receiver).handleAddBuddiesResult(result, gAction);
                    }
                }
            });
        }

        // Reached for every action on a relevant group except own-type actions by another owner,
        // so the list can reflect membership changes.
        listView.onGroupAction(result, gAction, reqId);
    }

    /**
     * Skipped while paused; onResume calls listView.onParentResume, which gives the list a chance
     * to catch up.
     */
    private void onIndicateBuddyListUpdated() {
        if (listView == null) {
            return;
        }

        if (!isResumed()) {
            return;
        }

        // 全局通讯录更新了，更新当前的的UI
        listView.reloadBuddies();
        listView.refreshList();
    }

    /**
     * Host callback with the same effect as onIndicateBuddyListUpdated, but it runs even when the
     * fragment is not resumed.
     */
    @Override
    public void refreshBuddyList() {
        if (listView == null) {
            return;
        }

        // 全局通讯录更新了，更新当前的的UI
        listView.reloadBuddies();
        listView.refreshList();
    }

    /**
     * Only that group's row in the list is updated.
     */
    private void onNotify_MUCGroupInfoUpdatedImpl(String groupId) {
        if (listView == null) {
            return;
        }

        listView.onGroupInfoUpdated(groupId);
    }

    /**
     * Only the reply to the latest web search is used; the local result JSON is ignored here.
     */
    private void onSearchBuddyByKeyV2(String searchKey, String localResultJSON, String requestId,
                                      int error) {
        if (!StringUtils2.isSameString(requestId, webSearchRequestId)) {
            return;
        }

        if (listView != null) {
            listView.onWebSearchResponse(searchKey, error);
        }
    }

    /**
     * Caches channel member search results for the current query and marks them. The progress
     * layout is hidden for any reply with the matching id, even a failed one, so it never stays up
     * after the request has ended.
     */
    public void Indicate_SearchChannelMemberResponse(String requestId, int errorCode,
                                                     IMProtos.ChannelMemberSearchResponse memberSearchResponse) {
        if (!isAdded()) {
            return;
        }
        if (StringUtils2.isSameString(requestId, channelSearchRequestId)) {
            hideProcessLayout();
        }
        if (!StringUtils2.isEmptyOrNull(requestId) && errorCode == 0
                && StringUtils2.isSameString(requestId, channelSearchRequestId) && memberSearchResponse != null) {
            List<IMProtos.ChannelMemberSearchResult> members = memberSearchResponse.getMembersList();
            if (!CollectionsUtil.isEmpty((Collection) members)) {
                ArrayList<String> memberJids = new ArrayList<>();
                for (IMProtos.ChannelMemberSearchResult member : members) {
                    memberJids.add(member.getJid());
                }
                // The cache key is the search text at reply time; if the user typed more in the
                // meantime, the results are stored under the newer text.
                channelMemberSearchResults.put(getSearchText(), memberJids);
                markPreSelectedItems();
            }
        }
    }

    /**
     * Returns the live set, so any change the caller makes alters this fragment's selection.
     */
    public Set<String> getSelectedBuddyJids() {
        return selectedBuddyJids;
    }

    public Set<String> getSelectedGroupIds() {
        return selectedGroupIds;
    }

    /**
     * Selects a whole group: collects the jids of its non-null members, adds a group chip, records
     * the members under the group id, then removes any summary chip and entry for a partial pick
     * of the same group, so members are not counted twice.
     */
    public void addGroupToSelection(String groupId) {
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        } else {
            ZoomGroup selectgroup = zoomMessenger.getGroupById(groupId);
            if (selectgroup == null) {
                return;
            }
            ArrayList<String> members = new ArrayList<>();
            int count = selectgroup.getBuddyCount();
            for (int i = 0; i < count; ++i) {
                ZoomBuddy buddy = selectgroup.getBuddyAt(i);
                if (buddy != null) {
                    String jid = buddy.getJid();
                    members.add(jid);
                }
            }
            // Same key format that onActivityResult uses for a partial pick of this group.
            String fakeId = StringConcatUtil.concat("fake_id_", groupId);
            selectedGroupIds.add(groupId);
            SelectedSpanHelper.updateSpan(getActivity(), selectedEditText, true, createFakeItem(groupId, groupId, getGroupName(groupId)));
            groupMembers.put(groupId, members);

            // Passing false removes the chip matching a placeholder with the summary id; a
            // placeholder is used because only its ids matter for removal.
            SelectedSpanHelper.updateSpan(getActivity(), selectedEditText, false, createFakeItem(fakeId, fakeId, ""));
            groupMembers.remove(fakeId);
            listView.refreshList();
        }
    }

    /**
     * Shows the waiting dialog under the tag that dismissWaitingDialog looks up.
     */
    public void showWaitingDialog() {
        FragmentManager fragmentManager = FragmentManagerUtil.getFragmentManager(this);
        if (fragmentManager == null) {
            return;
        }
        WaitingAddGroupDialog.show(R.string.zm_msg_waiting, true, fragmentManager, "WaitingAddGroupDialog");
    }

    /**
     * Finds which members of a channel match the current search. A cached non-empty result for the
     * same text is reused directly; otherwise one search request is sent for page 1 with up to 500
     * members and the progress layout is shown until the reply arrives.
     */
    public void searchChannelMembers(String groupId) {
        if (!isAdded()) {
            return;
        }
        if (!ChatSettingsUtil.isChannel(groupId)) {
            return;
        }

        // An empty cached list counts as a miss, so a search with no results is always sent again.
        if (!CollectionsUtil.isEmpty((Collection) channelMemberSearchResults.get(getSearchText()))) {
            markPreSelectedItems();
        } else {
            SearchMgr searchMgr = EmbeddedFileIntegrationMgrHolder.getSearchMgr();
            if (searchMgr != null) {
                IMProtos.ChannelMemberSearchFilter.Builder sb = IMProtos.ChannelMemberSearchFilter.newBuilder();
                sb.setKeyWord(getSearchText());
                sb.setChannelId(groupId);
                sb.setPageNum(1);
                sb.setPageSize(500);
                channelSearchRequestId = searchMgr.searchChannelMember(sb.build());
                showProcessLayout();
            }
        }
    }

    /**
     * Shows channel members as checked and disabled. Only applies when the session parameter
     * targets a channel. A contact row is marked if it is in channelSelectedMembers or, when a
     * query is typed, in the cached search result for that query. Returns whether any row changed,
     * and refreshes the list only in that case.
     */
    public boolean markPreSelectedItems() {
        if (listView == null) {
            return false;
        } else {
            if (sessionParameter == null) {
                return false;
            } else if (!ChatSettingsUtil.isChannel(sessionParameter.groupId)) {
                return false;
            }
            Adapter adapter = listView.getAdapter();
            if (adapter == null) {
                return false;
            } else {
                boolean isMakeModify = false;
                for (int i = 0; i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof MMSelectContactsListItem) {
                        MMSelectContactsListItem contactsListItem = (MMSelectContactsListItem) item;
                        if (contactsListItem.getItemId() == null) {
                            continue;
                        }
                        // A row that is already both checked and disabled is left alone, so
                        // isMakeModify stays false and no refresh is triggered.
                        if (channelSelectedMembers.contains(contactsListItem.getItemId())) {
                            if (!contactsListItem.isDisabled() || !contactsListItem.isChecked()) {
                                contactsListItem.setIsDisabled(true);
                                contactsListItem.setIsChecked(true);
                                isMakeModify = true;
                            }
                        }
                        // The search-result check applies only while a query is typed; with an
                        // empty query only channelSelectedMembers counts.
                        if (!StringUtils2.isEmptyOrNull(getSearchText())) {
                            List<String> searchItem = channelMemberSearchResults.get(getSearchText());
                            if (CollectionsUtil.isEmpty(searchItem)) {
                                continue;
                            }
                            if (searchItem.contains(contactsListItem.getItemId())) {
                                if (!contactsListItem.isDisabled() || !contactsListItem.isChecked()) {
                                    contactsListItem.setIsDisabled(true);
                                    contactsListItem.setIsChecked(true);
                                    isMakeModify = true;
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                }
                if (isMakeModify) {
                    listView.refreshList();
                }
                return isMakeModify;
            }
        }
    }

    /**
     * schedule a search more task
     */
    public void scheduleSearchMore() {
        // Debounces the web search: each call cancels the pending run and restarts the 300 ms
        // wait, so only the last call in a burst sends a request.
        handler.removeCallbacks(searchMoreRunnable);
        handler.postDelayed(searchMoreRunnable, 300);
    }

    @Override
    public void onActivityEventReceived() {
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Finishes the host activity instead of dismissing the dialog, since this fragment is shown
     * inside SimpleActivity; all pending handler work is then dropped so no debounced search or
     * span update runs after closing.
     */
    @Override
    public void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * In folder mode, turns the pre-selected session ids into chips before the list starts. Group
     * sessions become group chips and go into selectedGroupIds; other sessions become buddy chips
     * and go into selectedBuddyJids. Both kinds go into selectedSessionIds, so updateOkButton can
     * compare against the original folder members. Ids with no matching session are skipped.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (sessionParameter != null && (sessionParameter.isUpdateFolder || sessionParameter.isCreateFolder)) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }

            // A copy is iterated, so changes to preSelectedList during the loop cannot affect it.
            ArrayList<String> preSelecteds = new ArrayList<>(preSelectedList);
            if (!CollectionsUtil.isEmpty((Collection) preSelecteds)) {
                ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
                if (zoomMessenger != null) {
                    for (String id : preSelecteds) {
                        ZoomChatSession session = zoomMessenger.getSessionById(id);
                        if (session == null) {
                            continue;
                        }
                        if (session.isGroup()) {
                            SelectedSpanHelper.updateSpan(getActivity(),selectedEditText, true, createFakeItem(id, id, getGroupName(id)));
                            selectedGroupIds.add(id);
                            selectedSessionIds.add(id);
                            continue;
                        }
                        ZmBuddyMetaInfo buddyBuIos = ZmBuddyMetaInfo.fromZoomBuddy(session.getSessionBuddy());
                        SelectedSpanHelper.updateSpan(getActivity(),selectedEditText, true,
                                new MMSelectContactsListItem(buddyBuIos));
                        selectedBuddyJids.add(id);
                        selectedSessionIds.add(id);

                    }
                }
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Takes the result of the member picker that the summary chip opens with request code 100. The
     * selected jids arrive through the static MMSelectContactsActivity.selectedJidsResult, which
     * is read once and reset to null. Then: if all members are checked the whole group is
     * selected; with fewer than five picked, each member becomes its own chip; with five or more,
     * one summary chip stands for them. The list is refreshed for every result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ArrayList<ZmBuddyMetaInfo> selectedMembers = new ArrayList<>();
            ArrayList<String> members = new ArrayList<>();
            // Resetting the static field stops a later result from picking up the same jids again.
            if (MMSelectContactsActivity.selectedJidsResult != null) {
                members.addAll(MMSelectContactsActivity.selectedJidsResult);
                MMSelectContactsActivity.selectedJidsResult = null;
            }
            String groupID = data.getStringExtra("groupId");
            boolean isallchecked = data.getBooleanExtra("isallchecked", false);

            // Buddy info is looked up for each jid to build chips and summary names.
            for (String jid : members) {
                selectedMembers.add(ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid));
            }
            // Key of the summary entry for this group, shared with addGroupToSelection and the
            // click span below.
            String fakeId = StringConcatUtil.concat("fake_id_", groupID);
            // Whole group chosen: the group chip replaces any earlier summary chip, and the
            // members are recorded under the real group id.
            if (isallchecked) {
                selectedGroupIds.add(groupID);
                SelectedSpanHelper.updateSpan(getActivity(),selectedEditText, true, createFakeItem(groupID, groupID, getGroupName(groupID)));

                groupMembers.put(groupID, members);
                SelectedSpanHelper.updateSpan(getActivity(),selectedEditText, false, createFakeItem(fakeId, fakeId, ""));
                groupMembers.remove(fakeId);
            } else {
                // Example: three members picked gives three buddy chips and their jids go straight
                // into selectedBuddyJids; seven members picked gives a single summary chip and one
                // groupMembers entry under the summary key.
                if (selectedMembers.size() < 5) {
                    SelectedSpanHelper.updateSpan(getActivity(),selectedEditText, false, createFakeItem(fakeId, fakeId, ""));
                    groupMembers.remove(fakeId);
                    selectedBuddyJids.addAll(members);
                    for (ZmBuddyMetaInfo item : selectedMembers) {
                        SelectedSpanHelper.updateSpan(getActivity(),selectedEditText, true, new MMSelectContactsListItem(item));
                    }
                } else {
                    // Recording the members under the summary key lets onConfirmSelection expand
                    // them later and lets the chip's click handler preselect them.
                    groupMembers.put(fakeId, members);
                    final String groupId = groupID;
                    // The chip label is the first two screen names plus " & others"; this branch
                    // runs only with five or more members, so both names exist.
                    SelectedSpanHelper.updateSpanWithClick(getActivity(),selectedEditText, true, createFakeItem(fakeId, fakeId, buildScreenNamesText(selectedMembers)), new ClickableSpan() {
                        String targetGroupId = groupId;
                        String targetGroupName = getGroupName(groupId);

                        @Override
                        public void onClick(@NonNull View widget) {
                            boolean onlySameOrg = false;
                            boolean externalUserCanBeAdded = false;
                            ArrayList<String> preSelectedList = new ArrayList<>();

                            Bundle bd = getArguments();
                            if (bd != null) {
                                // Missing arguments fall back to false for both flags and an empty
                                // pre-selected list, while the Bundle defaults here are true.
                                onlySameOrg = bd.getBoolean(KEY_ONLY_SAME_ORG, true);
                                externalUserCanBeAdded = bd.getBoolean(KEY_EXTERNAL_USER_CAN_BE_ADDED, true);
                                preSelectedList.addAll(MMSelectRecentSessionAndBuddyFragment.this.preSelectedList);
                            }
                            MMSelectContactsActivity.SelectContactsParamter paramter = new MMSelectContactsActivity.SelectContactsParamter();
                            paramter.title = targetGroupName;
                            paramter.btnOkText = getString(R.string.zm_btn_done_43757);

                            paramter.mFilterZoomRooms = true;
                            paramter.includeRobot = false;
                            paramter.mableToDeselectPreSelected = true;
                            paramter.isExternalUsersCanAddExternalUsers = externalUserCanBeAdded;

                            paramter.isContainsAllInGroup = false;
                            paramter.preSelectedItems = preSelectedList;
                            // Looked up at click time, so the picker preselects the members of the
                            // latest partial pick.
                            paramter.preSelectedSpanItems = MMSelectRecentSessionAndBuddyFragment.this.groupMembers.get(fakeId);

                            paramter.groupId = targetGroupId;
                            paramter.inviteChannel = true;
                            paramter.isOnlySameOrganization = onlySameOrg;
                            // Tablets open the picker as a dialog and phones as an activity; both
                            // use request code 100, so the result comes back to this method.
                            if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
                                FragmentManager fragmentManager = getFragmentManagerByType(1);
                                MMSelectContactsDialogLauncher.show(fragmentManager, paramter, null,
                                        "MMSelectRecentSessionAndBuddyFragment", 100);
                            } else {
                                MMSelectContactsActivity.show(MMSelectRecentSessionAndBuddyFragment.this, paramter, 100, null);
                            }

                        }
                    });
                }
            }
            updateOkButton();
        }
        listView.refreshList();
    }

    /**
     * The text close button exists only in the tablet layout set up in onCreateView; both close
     * controls go through closeAndHideKeyboard.
     */
    @Override
    public void onClick(View view) {

        if (view == closeButton || view.getId() == R.id.txtBtnClose) {
            closeAndHideKeyboard();
        } else if (view == okButton) {

            onConfirmSelection();
        }
    }

    /**
     * Binds the views, registers the messenger, folder and IM listeners (removed in onDestroy),
     * and applies the launch arguments from SelectRecentSessionBuilder.show2. Tablets get a light
     * title bar and a text close button instead of the icon.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_mm_recent_session_buddy_list, container, false);

        titleView = (TextView) root.findViewById(R.id.txtTitle);
        listView = (MMSelectRecentSessionAndBuddyListView) root.findViewById(R.id.sessionsListView);
        searchDivider = root.findViewById(R.id.searchBarDivideLine);
        titleBar = root.findViewById(R.id.panelTitleBar);
        listContainer = (FrameLayout) root.findViewById(R.id.listContainer);
        closeButton = root.findViewById(R.id.btnClose);
        okButton = (Button) root.findViewById(R.id.btnOK);
        emptyView = root.findViewById(R.id.emptyLinear);
        selectedEditText = (ZMEditText) root.findViewById(R.id.edtSelected);
        tipsCenterText = (TextView) root.findViewById(R.id.txtIBTipsCenter);
        emptyViewText = (TextView) root.findViewById(R.id.txtEmptyView);
        hintText = (TextView) root.findViewById(R.id.select_contact_hint_tv);
        processLayout = (LinearLayout) root.findViewById(R.id.processLinear);

        if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            root.findViewById(R.id.panelTitleBar).setBackgroundColor(getResources().getColor(R.color.zm_white));
            ((TextView) root.findViewById(R.id.txtTitle)).setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
            okButton.setTextColor(getResources().getColorStateList(R.color.zm_v2_btn_black_text_color));
            root.findViewById(R.id.txtBtnClose).setVisibility(View.VISIBLE);
            root.findViewById(R.id.txtBtnClose).setOnClickListener(this);
            closeButton.setVisibility(View.GONE);
        }
        // The list reports checks back through onItemCheckedChanged and onSelectionDataChanged.
        listView.setParentFragment(this);
        listView.setListener(this);
        listView.setEmptyView(emptyView);

        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        listView.setOnInformationBarriesListener(new MMSelectRecentSessionAndBuddyListView.OnInformationBarriesListener() {
            @Override
            public void onInformationBarriesChanged(boolean isShowIBTipsCenter) {
                if (isShowIBTipsCenter) {
                    emptyViewText.setVisibility(View.GONE);
                    tipsCenterText.setVisibility(View.VISIBLE);
                } else {
                    emptyViewText.setVisibility(View.VISIBLE);
                    tipsCenterText.setVisibility(View.GONE);
                }
            }
        });
        selectedEditText.setOnClickListener(this);
        selectedEditText.setSelected(true);
        // Links typing in the chip field to selection: deleting over a chip unchecks its item, and
        // typing reorders chips and debounces the search.
        selectedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Posted so the span reordering runs after the current edit has been applied, not
                // during the text change callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isResumed()) {
                            return;
                        }

                        //在输入框输入数据 需要移动位置
                        reorderSpans();
                        getSearchText();
                        // debounce the search
                        handler.removeCallbacks(updateSearchRunnable);
                        handler.postDelayed(updateSearchRunnable, 300);
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence ss, int start, int count, int after) {
                // after < count means characters are being removed. Chips in the removed range
                // newEnd..curEnd lose their selection. Example: deleting one char at 7 inside a
                // chip at 4..9 gives start=7, count=1, after=0, range 7..8, so that chip's item is
                // unchecked.
                if (after < count) {
                    int curEnd = start + count;
                    final int newEnd = start + after;
                    Editable editable = selectedEditText.getText();
                    final ContactChipSpan[] toRemoved = editable.getSpans(newEnd, curEnd, ContactChipSpan.class);
                    if (toRemoved.length > 0) {
                        // Chips are collected now, before the text is gone, but unchecked later on
                        // the handler, after the edit completes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isResumed()) {
                                    return;
                                }

                                for (ContactChipSpan span : toRemoved) {
                                    MMSelectContactsListItem removedItem = span.getItem();
                                    if (removedItem != null) {
                                        listView.unselectItem(removedItem);
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Sets the undimmed state at startup before any keyboard event arrives.
        onKeyboardClosed();
        //注册callback
        ZoomMessengerUIListenerMgr.getInstance().addListener(messengerUiListener);
        ZoomPersonalFolderUI.getInstance().addListener(folderUiListener);
        IMCallbackUI.getInstance().addListener(imCallbackListener);

        Resources resources = getResources();
        dimmedForeground = new ColorDrawable(resources.getColor(R.color.zm_dimmed_forground));

        // Without search support the chip field and its divider are hidden, so chips and typed
        // queries are not shown.
        if (!EmbeddedFileIntegrationMgrHolder.isSearchAvailable()) {
            selectedEditText.setVisibility(View.GONE);
            searchDivider.setVisibility(View.GONE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument keys read here must match what show2 writes.
            actionSendIntent = (Intent)bundle.getParcelable("actionSendIntent");
            //选择Group/Buddy
            sessionParameter = (SelectRecentSessionParameter)bundle.getSerializable(KEY_RECENT_SESSION_PARAMETER);
            listView.setContainsE2E(bundle.getBoolean(KEY_CONTAIN_E2E));
            listView.setContainsBlock(bundle.getBoolean(KEY_CONTAIN_BLOCK));
            // Cleared first so a recreated view does not append to an earlier list.
            preSelectedList.clear();
            // Mirrors show2: lists above the limit were put only in the static list, otherwise the
            // Bundle copy is used.
            if (SHARED_PRE_SELECTED_LIST.size() > MAX_PRE_SELECTED_IN_BUNDLE) {
                preSelectedList.addAll(SHARED_PRE_SELECTED_LIST);
            } else {
                if (bundle.getStringArrayList(KEY_PRE_SELECTED) != null) {
                    preSelectedList.addAll(bundle.getStringArrayList(KEY_PRE_SELECTED));
                }
            }
            listView.setmPreselected(preSelectedList);
            listView.setmPreselectedDisable(bundle.getBoolean(KEY_PRE_SELECTED_DISABLE, true));
            listView.setOnlySameOrg(bundle.getBoolean(KEY_ONLY_SAME_ORG, true));
            listView.setmIsExternalUsersCanAddExternalUsers(bundle.getBoolean(KEY_EXTERNAL_USERS_CAN_ADD_EXTERNAL_USERS, true));
            listView.setGroupId(sessionParameter != null ? sessionParameter.groupId : "");
            listView.setmIsFolderMode(sessionParameter != null && (sessionParameter.isCreateFolder || sessionParameter.isUpdateFolder));
            if (sessionParameter != null && (sessionParameter.isCreateFolder || sessionParameter.isUpdateFolder)) {
                listView.setmFolderId(sessionParameter.folderId);
            }

            listView.setmContainMyNotes(bundle.getBoolean(KEY_CONTAIN_MY_NOTES));

            // Both default to 0 when the key is absent.
            maxCount = bundle.getInt(KEY_MAX);
            minCount = bundle.getInt(KEY_MIN);

            String hint = bundle.getString(KEY_HINT, "");
            if (!StringUtils2.isEmptyOrNull(hint)) {
                hintText.setText(hint);
            } else {
                hintText.setVisibility(View.GONE);
            }
            // Falls back to the invite member title when no title is passed.
            titleName = bundle.getString(KEY_TITLE_NAME, getString(R.string.zm_mm_title_invite_member_146753));

            String editHint = bundle.getString(KEY_EDIT_HINT, "");
            selectedEditText.setHint(editHint);

            // The OK label becomes "update" in update-folder mode and "add" when there is a
            // pre-selection; otherwise the layout's default text stays.
            if (sessionParameter != null && sessionParameter.isUpdateFolder) {
                okButton.setText(R.string.zm_btn_update_62061);
            } else if (!CollectionsUtil.isEmpty(preSelectedList)) {
                okButton.setText(R.string.zm_btn_add_33300);
            }
            onlySameOrg = bundle.getBoolean(KEY_ONLY_SAME_ORG, true);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Pairs with the registrations in onCreateView so the singletons keep no reference to this
        // fragment after it is gone.
        ZoomMessengerUIListenerMgr.getInstance().removeListener(messengerUiListener);
        ZoomPersonalFolderUI.getInstance().removeListener(folderUiListener);
        IMCallbackUI.getInstance().removeListener(imCallbackListener);

    }

    /**
     * Removes the dimmer and asks the list for a new layout on the next loop turn, after the
     * keyboard has gone.
     */
    @Override
    public void onKeyboardClosed() {
        listContainer.setForeground(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.requestLayout();
            }
        });
    }

    /**
     * Only records that the keyboard has been opened at least once.
     */
    @Override
    public void onKeyboardOpen() {
        if (getView() == null) {
            return;
        }
        if (!keyboardOpened) {
            keyboardOpened = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keyboard events are only watched while resumed; onResume registers again.
        KeyboardStateMonitor.getInstance().removeListener(this);
    }

    /**
     * Brings the title, OK button state and list up to date after a pause, then replays any
     * keyboard change that occurred while this fragment was not listening.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            listView.onParentResume();
        }
        updateTitleByConnection();
        updateOkButton();
        KeyboardStateMonitor.getInstance().addListener(this);
        if (KeyboardStateMonitor.getInstance().hasPendingChange()) {
            KeyboardStateMonitor.getInstance().notifyPendingChange();
        }
    }

    @Override
    public boolean onSearchRequested() {
        selectedEditText.requestFocus();
        KeyboardUtil.showKeyboard(getActivity(), selectedEditText);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listView != null) {
            listView.onParentStart();
        }
    }

    /**
     * Applies folder edits in update mode. A pending rename is sent as updateFolder, and the
     * membership change is sent as a delete of removed members and an add of new ones, each
     * storing its request id for its callback. With no original members every selection is added.
     * Example: original [a,b,c], selected [b,d] gives add [d] and delete [a,c].
     */
    private void updateFolderMembers(@Nullable ArrayList<String> selectedContacts) {
        if (sessionParameter == null  || !sessionParameter.isUpdateFolder) {
            return;
        }

        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomPersonalFolderMgr personalFolderMgr = zoomMessenger.getZoomPersonalFolderMgr();
        if (personalFolderMgr == null) {
            return;
        }

        // With a poor connection an error dialog is shown and no request is sent.
        if (!zoomMessenger.isConnectionGood()) {
            SimpleMessageDialog.newInstanceByResId(R.string.zm_mm_folder_network_failed_357393)
                    .show(getChildFragmentManager(), "updateFolderNetwork");
            return;
        }
        // The rename keeps the folder's current index from PersonalFolderHelper so its position
        // does not change.
        if (sessionParameter.createFolderName != null) {
            IMProtos.PersonalFolderInfo.Builder builder = IMProtos.PersonalFolderInfo.newBuilder();
            builder.setFolderId(sessionParameter.folderId);
            builder.setName(sessionParameter.createFolderName);
            builder.setIndex(PersonalFolderHelper.getFolderIndex(sessionParameter.folderId));
            ArrayList<IMProtos.PersonalFolderInfo> list = new ArrayList<>();
            list.add(builder.build());
            updateFolderRequestId =  personalFolderMgr.updateFolder(list);
        }

        List<String> orgMembers = sessionParameter.orgFolderMembers;
        List<String> folderMemberAdd = new ArrayList<>();
        List<String> folderMemberDelete = new ArrayList<>();

        // With no original members the whole selection is added, built without a folder id for the
        // sources.
        if (CollectionsUtil.isEmpty((Collection) orgMembers)) {
            List<IMProtos.AddMemberToPersonalFolderSource> addFolderMemberSourceList = PersonalFolderHelper.buildMemberSources(zoomMessenger,
                    null, selectedContacts);
            List<IMProtos.AddMemberToPersonalFolderJID> addFolderMemberJIdList = PersonalFolderHelper.buildMemberJids(personalFolderMgr, selectedContacts);
            addFolderMemberRequestId = personalFolderMgr.addMemberToFolder(sessionParameter.folderId, addFolderMemberSourceList, folderMemberAdd, addFolderMemberJIdList);
            return;
        } else {
            // An empty selection deletes every original member.
            if (CollectionsUtil.isEmpty((Collection) selectedContacts)) {
                //delete all members
                folderMemberDelete.addAll(orgMembers);
            } else {
                for (String m : selectedContacts) {
                    if (!orgMembers.contains(m)) {
                        folderMemberAdd.add(m);
                    }
                }
                for (String m : orgMembers) {
                    if (!selectedContacts.contains(m)) {
                        folderMemberDelete.add(m);
                    }
                }
            }

            // Delete and add are separate requests; each is sent only when its list is non-empty,
            // so unchanged membership sends neither.
            if (!CollectionsUtil.isEmpty((Collection) folderMemberDelete)) {
                deleteFolderMemberRequestId = personalFolderMgr.deleteMemberFromFolder(sessionParameter.folderId, folderMemberDelete);
            }

            if (!CollectionsUtil.isEmpty((Collection) folderMemberAdd)) {
                List<IMProtos.AddMemberToPersonalFolderSource> addFolderMemberSourceList = PersonalFolderHelper.buildMemberSources(zoomMessenger,
                        sessionParameter.folderId, folderMemberAdd);
                List<IMProtos.AddMemberToPersonalFolderJID> addFolderMemberJIdList = PersonalFolderHelper.buildMemberJids(personalFolderMgr, folderMemberAdd);
                addFolderMemberRequestId = personalFolderMgr.addMemberToFolder(sessionParameter.folderId, addFolderMemberSourceList, new ArrayList<>(), addFolderMemberJIdList);
            }
        }
    }

    /**
     * Drops null and empty entries; a null list gives an empty list, never null.
     */
    @NonNull
    private ArrayList<String> filterNonEmpty(@Nullable List<String> groupIds) {
        ArrayList<String> groupIdsFiltered  = new ArrayList<>();
        if (groupIds != null) {
            for (String item : groupIds) {
                if (!StringUtils2.isEmptyOrNull(item)) {
                    groupIdsFiltered.add(item);
                }
            }
        }
        return groupIdsFiltered;
    }

    /**
     * Shared shape of the folder result handlers: the waiting dialog closes first; a failure shows
     * a toast and leaves the picker open so the user can try again; success reports back and
     * closes.
     */
    private void onAddFolderMemberResult(int result) {
        dismissWaitingDialog();

        if (getActivity() == null) {
            return;
        }

        if (result != 0) {
            ToastUtil.show(getString(R.string.zm_mm_folder_unknow_failed_409627), Toast.LENGTH_LONG);
            return;
        }
        Activity activity = getActivity();
        // Tablets report through onFragmentResult with a copy of the launch arguments plus the
        // flag; phones set the activity result.
        if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            Bundle bundle = new Bundle(getArguments());
            bundle.putBoolean(KEY_ADD_FOLDER_MEMBER_SUCCESS, true);
            onFragmentResult(bundle);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_ADD_FOLDER_MEMBER_SUCCESS, true);
            activity.setResult(Activity.RESULT_OK, intent);
        }

        dismiss();
    }


    /**
     * Same flow as onAddFolderMemberResult, reporting KEY_REMOVE_FOLDER_MEMBER_SUCCESS.
     */
    private void onRemoveFolderMemberResult(int result) {
        dismissWaitingDialog();

        if (getActivity() == null) {
            return;
        }

        if (result != 0) {
            ToastUtil.show(getString(R.string.zm_mm_folder_unknow_failed_409627), Toast.LENGTH_LONG);
            return;
        }
        Activity activity = getActivity();
        if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            Bundle bundle = new Bundle(getArguments());
            bundle.putBoolean(KEY_REMOVE_FOLDER_MEMBER_SUCCESS, true);
            onFragmentResult(bundle);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_REMOVE_FOLDER_MEMBER_SUCCESS, true);
            activity.setResult(Activity.RESULT_OK, intent);
        }

        dismiss();
    }

    /**
     * Same flow as onAddFolderMemberResult, reporting KEY_UPDATE_FOLDER_NAME_SUCCESS.
     */
    private void onUpdateFolderNameResult(int result) {
        dismissWaitingDialog();

        if (getActivity() == null) {
            return;
        }

        if (result != 0) {
            ToastUtil.show(getString(R.string.zm_mm_folder_unknow_failed_409627), Toast.LENGTH_LONG);
            return;
        }
        Activity activity = getActivity();
        if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            Bundle bundle = new Bundle(getArguments());
            bundle.putBoolean(KEY_UPDATE_FOLDER_NAME_SUCCESS, true);
            onFragmentResult(bundle);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_UPDATE_FOLDER_NAME_SUCCESS, true);
            activity.setResult(Activity.RESULT_OK, intent);
        }

        dismiss();
    }

    /**
     * Asks which of the given jids are already in the channel. Once a reply has filled
     * channelSelectedMembers, later calls just mark the rows without asking again; otherwise a
     * waiting dialog is shown until On_NotifyAddedInfo handles the reply.
     */
    public void queryChannelMembers(String channelId, List<String> selectedBuddyJid) {
        if (!isAdded()) {
            return;
        }
        if (!ChatSettingsUtil.isChannel(channelId)) {
            return;
        }
        if (selectedBuddyJid.size() <= 0) {
            return;
        }
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (!CollectionsUtil.isEmpty((Collection<?>) channelSelectedMembers)) {
            markPreSelectedItems();
        } else {
            showWaitingDialog();
            channelQueryRequestId = zoomMessenger.queryIfUsersInChannelRequest(channelId, selectedBuddyJid);
        }
    }

    /**
     * Runs the folder action for the given ids; it does nothing unless the session parameter asks
     * for direct action, so in other modes no result is returned.
     */
    public void finishWithMembers(@Nullable ArrayList<String> selectedContacts) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (sessionParameter != null && sessionParameter.isNotReturnSelectedData) {
            if (sessionParameter.isUpdateFolder) {
                updateFolderMembers(selectedContacts);
            } else if (sessionParameter.isCreateFolder) {
                createFolder(selectedContacts);
            }
        }
    }

    /**
     * Returns one chosen item. Any extras the caller put under KEY_RESULT_DATA are copied into the
     * result as well, then the host activity is closed.
     */
    public void returnSelectedItem(String selectedItem, boolean isgroup) {
        Intent result = new Intent();
        result.putExtra(KEY_SELECTED_ITEM, selectedItem);
        result.putExtra(KEY_IS_GROUP, isgroup);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle resultBundle = bundle.getBundle(KEY_RESULT_DATA);
            if (resultBundle != null) {
                result.putExtras(resultBundle);
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, result);
        }
        dismiss();
    }

    /**
     * Sends the create-folder request with the typed name and the selected ids; the waiting dialog
     * appears only when a request id came back, and a poor connection shows an error dialog
     * instead.
     */
    private void createFolder(@Nullable ArrayList<String> selectedContacts) {
        if (sessionParameter == null  || !sessionParameter.isCreateFolder) {
            return;
        }

        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        if (!zoomMessenger.isConnectionGood()) {
            SimpleMessageDialog.newInstanceByResId(R.string.zm_mm_folder_network_failed_357393)
                    .show(getChildFragmentManager(), "createFolderNetwork");

            return;
        }


        createFolderRequestId =  PersonalFolderHelper.createFolder(sessionParameter.createFolderName, selectedContacts);
        if (createFolderRequestId != null) {
            showWaitingDialog();
        }
    }

    /**
     * Either acts on the selection (invite into a group, create a channel, or create a new group)
     * or returns it. For the return path, phones get the three lists as result extras; tablets get
     * the same extras plus onFragmentResult with a copy of the arguments holding the lists, and
     * then the activity closes.
     */
    public void finishWithSelection(@Nullable ArrayList<String> selectedBuddyJid, @Nullable ArrayList<String> selectedGroupIds, @Nullable ArrayList<String> selectedEmails) {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // 根据参数要求，不仅仅是要获取当前的值，而且要有直接动作。
        // 1. perform the action directly
        if (sessionParameter != null && sessionParameter.isNotReturnSelectedData) {
            // Action modes are checked in this order, so isGroup wins over isCreateChannelGroup
            // when both are set.
            if (sessionParameter.isGroup) {
                addBuddiesToGroup(selectedBuddyJid, selectedGroupIds, selectedEmails);
            } else if (sessionParameter.isCreateChannelGroup) {
                makeChannelGroup(selectedBuddyJid, selectedGroupIds, selectedEmails);
            } else {
                // 创建一个新的group
                makeGroupWithNewBuddies(selectedBuddyJid, selectedGroupIds, selectedEmails);
            }

            return;
        }

        // 2. return the selected data
        Intent data = new Intent();
        // Null lists are put as null extras; readers must handle a missing list.
        data.putExtra(KEY_SELECTED_CONTACTS, selectedBuddyJid);
        data.putExtra(KEY_SELECTED_GROUPS, selectedGroupIds);
        data.putExtra(KEY_SELECTED_EMAILS, selectedEmails);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            Bundle bundle = new Bundle(getArguments());
            bundle.putSerializable(KEY_SELECTED_CONTACTS, selectedBuddyJid);
            bundle.putSerializable(KEY_SELECTED_GROUPS, selectedGroupIds);
            bundle.putSerializable(KEY_SELECTED_EMAILS, selectedEmails);
            onFragmentResult(bundle);
        }
        dismiss();
    }

    /**
     * Creates a channel from the selection. Empty ids are dropped, a name is required, and the
     * connection must be good. The options bitmask starts from one of two bases chosen by
     * isPrivateGroup, and each enabled setting ORs in its own bit. The member count is checked
     * against the messenger's group limit before makeGroup is called.
     */
    private void makeChannelGroup(@Nullable ArrayList<String> selectedBuddyJid, @Nullable ArrayList<String> selectedGroupIds, @Nullable ArrayList<String> selectedEmails) {
        if (sessionParameter == null) {
            return;
        }
        // 手动添加的邮件联系人
        ArrayList<String> emailList = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(selectedEmails)) {
            emailList.addAll(selectedEmails);
        }
        // selected group ids
        ArrayList<String> groupIdsFiltered = filterNonEmpty(selectedGroupIds);
        //创建群组时使用的用户联系人列表。 （包括：从已选择的群组中添加的联系人。）
        ArrayList<String> buddyJIDsFiltered  = filterNonEmpty(selectedBuddyJid);
        boolean isPrivacy = sessionParameter.isPrivateGroup;

        String groupName = sessionParameter.createChannelName;
        if (StringUtils2.isEmptyOrNull(groupName)) {
            return;
        }
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        if (!zoomMessenger.isConnectionGood()) {
            showDisconnectedToast();
            return;
        }
        int options = isPrivacy ? 8 : 10;
        if (sessionParameter.isAccessHistory) {
            options = options | 0x20;
        }
        if (sessionParameter.isOnlyAdminCanAddMembers) {
            options = options | 0x200000;
        }
        if (sessionParameter.isRestrictSameOrg) {
            options = options | 4;
        }
        if (sessionParameter.isOnlyAdminCanAddExternalUsers) {
            options = options | 0x400000;
        }
        if (!sessionParameter.isExternalUsersCanAddExternalUsers) {
            options = options | 0x400;
        }
        if (sessionParameter.isPostByAdmin) {
            options = options | 0x100;
        }

        ArrayList<String> buddyJids = new ArrayList<>(buddyJIDsFiltered);
        ZMLog.e(TAG, LogStringBuilder.of("buddies size:").append(buddyJids.size()).toString());
        ZMLog.e(TAG, "groupids:" + groupIdsFiltered.size());
        // The limit is looked up with the inverse of the privacy flag.
        int maxDoorGroupCount = zoomMessenger.getGroupLimitCount(!isPrivacy);
        if (buddyJids.size() > maxDoorGroupCount) {
            showMakeGroupError(40, 0);
            return;
        }
        // A successful call only starts the work; the reply comes through onGroupAction, which
        // matches makeGroupRequestId.
        PTAppProtos.MakeGroupResult makeGroupResult = zoomMessenger.makeGroup(buddyJids, sessionParameter.createChannelName, options, null, groupIdsFiltered, emailList, sessionParameter.classificationId);
        if (makeGroupResult != null && makeGroupResult.getResult()) {
            makeGroupRequestId = makeGroupResult.getReqID();
            showWaitingDialog();
            return;
        }
        ZMLog.e(TAG, "makeGroup, selected item has no jid. groupName=%s", sessionParameter.createChannelName);
        // Failure codes are mapped through ChatSettingsUtil; a null result is reported as code 1.
        showMakeGroupError(makeGroupResult != null ? ChatSettingsUtil.toMakeGroupError(makeGroupResult.getError())
                : 1, zoomMessenger.getGroupInviteLimit());
    }

    /**
     * Invites the selection into sessionParameter.groupId. Empty jids are dropped; group ids are
     * passed as given. Room left = group limit minus current member count. Example: limit 500 and
     * 480 members leaves 20, so 21 jids show the code-40 error without sending anything.
     */
    private void addBuddiesToGroup(@Nullable ArrayList<String> selectedBuddyJid, @Nullable ArrayList<String> selectedGroupIds, @Nullable ArrayList<String> selectedEmails) {
        if (sessionParameter == null || StringUtils2.isEmptyOrNull(sessionParameter.groupId)) {
            return;
        }
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomGroup groupObj = zoomMessenger.getGroupById(sessionParameter.groupId);
        if (groupObj == null) {
            return;
        }

        ArrayList<String> invitationEmailList = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(selectedEmails)) {
            invitationEmailList.addAll(selectedEmails);
        }

        ArrayList<String> buddyJIDsFiltered = new ArrayList<>();
        if (selectedBuddyJid != null) {
            for (String item : selectedBuddyJid) {
                if (!StringUtils2.isEmptyOrNull(item)) {
                    buddyJIDsFiltered.add(item);
                }
            }
        }

        if (!zoomMessenger.isConnectionGood()) {
            showDisconnectedToast();
            return;
        }

        int limitNumber = zoomMessenger.getGroupLimitCount(groupObj.isPublicRoom());
        int canAdded = limitNumber - groupObj.getBuddyCount();
        if (buddyJIDsFiltered.size() > canAdded) {
            showAddBuddiesError(40, 0);
            return;
        }

        // On success only the request id is stored; handleAddBuddiesResult closes the picker when
        // the matching group action arrives.
        IMProtos.AddBuudyToGroupResult ret = zoomMessenger.addBuddyToGroup(sessionParameter.groupId,
                buddyJIDsFiltered, selectedGroupIds, invitationEmailList);
        if (ret != null && ret.getResult()) {
            addBuddiesRequestId = ret.getReqID();
            showWaitingDialog();
            return;
        }
        showAddBuddiesError(ret != null ? ChatSettingsUtil.toAddBuddyError(ret.getErrorCode()) : 1,
                zoomMessenger.getGroupInviteLimit());
    }

    /**
     * Joins the first two screen names; the caller must pass at least two entries.
     */
    private String buildScreenNamesText(ArrayList<ZmBuddyMetaInfo> selectedBuddyJid) {
        return selectedBuddyJid.get(0).getScreenName() + ","
                + selectedBuddyJid.get(1).getScreenName() + " & others";
    }


    /**
     * Creates a new group with the selection plus sessionParameter.buddyId and the current user,
     * who is added only if missing. Example: picking one buddy with no buddyId gives [buddy, me].
     * After the limit check makeGroup has three failure outcomes and two success outcomes: a
     * pending request to wait for, or an existing group to reuse that opens at once.
     */
    private void makeGroupWithNewBuddies(@Nullable ArrayList<String> selectedBuddyJid, @Nullable ArrayList<String> selectedGroupIds, @Nullable ArrayList<String> selectedEmails) {
        if (sessionParameter == null) {
            return;
        }
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ArrayList<String> invitationEmailList = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(selectedEmails)) {
            invitationEmailList.addAll(selectedEmails);
        }

        ArrayList<String> buddyJidsForMaking = new ArrayList<>();
        if (selectedBuddyJid != null) {
            for (String item : selectedBuddyJid) {
                if (!StringUtils2.isEmptyOrNull(item)) {
                    buddyJidsForMaking.add(item);
                }
            }
        }

        if (!StringUtils2.isEmptyOrNull(sessionParameter.buddyId)) {
            buddyJidsForMaking.add(sessionParameter.buddyId);
        }

        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }

        String myJid = myself.getJid();
        if (StringUtils2.isEmptyOrNull(myJid)) {
            return;
        }
        // The current user must be a member of the new group, so the jid is added when the
        // selection lacks it.
        if (!buddyJidsForMaking.contains(myJid)) {
            buddyJidsForMaking.add(myJid);
        }

        if (!zoomMessenger.isConnectionGood()) {
            showDisconnectedToast();
            return;
        }

        int maxDoorGroupCount = zoomMessenger.getGroupLimitCount(false);
        if (buddyJidsForMaking.size() > maxDoorGroupCount) {
            showMakeGroupError(40, 0);
            return;
        }

        long options = 80L;
        String passwordForInvite = null;
        PTAppProtos.MakeGroupResult result = zoomMessenger.makeGroup(buddyJidsForMaking, "", options,
                passwordForInvite, selectedGroupIds, invitationEmailList);
        // A null result is reported as code 1, as in makeChannelGroup.
        if (result == null) {
            showMakeGroupError(1, zoomMessenger.getGroupInviteLimit());
            return;
        }
        if (!result.getResult()) {
            showMakeGroupError(ChatSettingsUtil.toMakeGroupError(result.getError()),
                    zoomMessenger.getGroupInviteLimit());
            return;
        }
        // Not valid yet means the group will be created asynchronously, so the request id is kept
        // for handleMakeGroupResult.
        if (!result.getValid()) {
            makeGroupRequestId = result.getReqID();
            showWaitingDialog();
            return;
        }

        // Otherwise the result points to a group that can be used now, and its chat opens without
        // waiting.
        String groupId = result.getReusableGroupId();
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof ZMActivity)) {
            ExceptionReporter.report(
                    new ClassCastException(LogStringBuilder.of("MMSelectRecentSessionAndBuddyFragment-> makeGroupWithNewBuddies: ")
                            .append(getActivity()).toString()));
            return;
        }
        ZMActivity zmActivity = (ZMActivity) getActivity();
        if (zmActivity != null&&!StringUtils2.isEmptyOrNull(groupId)) {
            openChatAndFinish(zmActivity, groupId);
        }
    }

    /**
     * Turns an add-buddies error code into a message. Code 10 shows the disconnected dialog and
     * code 40 (also used by this class's own limit check) the too-many message. Code 50 refreshes
     * the group's admin vcard and picks a channel or group message by room type. Any other code
     * shows the generic failure, and 46 with a positive limit includes that number.
     */
    private void showAddBuddiesError(int errorCode, int inviteLimit) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (errorCode == 10) {
            showDisconnectedToast();
            return;
        }
        String errorText = null;
        if (errorCode == 40) {
            errorText = context.getString(R.string.zm_mm_msg_make_group_failed_too_many_buddies_302262);
        } else if (errorCode == 50) {
            if (sessionParameter == null || StringUtils2.isEmptyOrNull(sessionParameter.groupId)) {
                return;
            }
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomGroup group = zoomMessenger.getGroupById(sessionParameter.groupId);
            if (group == null) {
                return;
            }
            // Called before choosing the message; returns early if the group or its parameter is
            // missing, so no message is shown.
            group.refreshAdminVcard();
            errorText = group.isRoom()
                    ? context.getString(R.string.zm_mm_lbl_cannot_add_member_to_channel_358252)
                    : context.getString(R.string.zm_mm_lbl_cannot_add_member_to_muc_358252);
        } else {
            errorText = context.getString(R.string.zm_mm_msg_add_buddies_to_group_failed_302262);
            if (errorCode == 46 && inviteLimit > 0) {
                errorText = context.getString(R.string.zm_mm_msg_add_max_allowed_buddies_302262, inviteLimit);
            }
        }
        showTipDialog(errorText);
    }

    /**
     * Make-group counterpart of showAddBuddiesError: 10 is disconnected, 40 too many, 46 with a
     * positive limit quotes it, 55 to 57 share the cannot-create-channel text, and anything else
     * keeps the generic failure.
     */
    private void showMakeGroupError(int errorCode, int inviteLimit) {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        if (errorCode == 10) {
            showDisconnectedToast();
            return;
        }

        String error = context.getString(R.string.zm_mm_msg_make_group_failed_302262);
        if (errorCode == 40) {
            error = context.getString(R.string.zm_mm_msg_make_group_failed_too_many_buddies_302262);
        } else if (errorCode == 46 && inviteLimit > 0) {
            error = context.getString(R.string.zm_mm_msg_max_allowed_buddies_302262, inviteLimit);
        } else if (errorCode == 55
                || errorCode == 56
                || errorCode == 57) {
            error = context.getString(R.string.zm_mm_msg_unable_create_channel_383011);
        }
        showTipDialog(error);
    }

    /**
     * Completes an add-buddies request once its group action arrives. The waiting dialog is closed
     * first, even for replies that turn out not to match.
     */
    private void handleAddBuddiesResult(int result, @NonNull GroupAction groupAction) {
        dismissWaitingDialog();
        if (sessionParameter == null || StringUtils2.isEmptyOrNull(sessionParameter.groupId)) {
            return;
        }
        if (!StringUtils2.isEqual(addBuddiesRequestId, groupAction.getReqId())) {
            return;
        }
        // Cleared after a match, so a repeated callback with the same id is ignored.
        addBuddiesRequestId = "";
        if (result != 0) {
            ZMLog.e(TAG, "handleGroupActionAddBuddies, add buddies to group failed. groupId=%s",
                    sessionParameter.groupId);

            showAddBuddiesError(result, groupAction.getMaxAllowed());
            return;
        }

        dismiss();
    }

    /**
     * Builds a placeholder list item used only as a chip, flagged fake so onItemCheckedChanged
     * handles it as a group or summary rather than a contact. Callers pass the same value as jid
     * and id.
     */
    private MMSelectContactsListItem createFakeItem(String jid, String id, String groupName) {
        MMSelectContactsListItem fakeItem = new MMSelectContactsListItem();
        fakeItem.setBuddyJid(jid);
        fakeItem.setItemId(id);
        fakeItem.setScreenName(groupName);
        fakeItem.setFakeContactsListItem(true);
        return fakeItem;
    }

    private void openChatAndFinish(ZMActivity zmActivity, String groupId) {
        // Closes the host activity first, then opens the chat; tablets open it through
        // IntegrationActivity with the application context, phones through MMChatActivity with the
        // pending share intent.
        dismiss();
        if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
            IntegrationActivity.openGroupChat(VideoBoxApplication.getNonNullInstance(),
                    groupId);
        } else {
            MMChatActivity.showAsGroupChat(zmActivity, groupId, actionSendIntent);
        }
    }

    /**
     * Completes a make-group request. Success reports KEY_MAKE_GROUP_SUCCESS and opens the new
     * chat, code 54 shows the classification message, and other codes go through
     * showMakeGroupError with the server's limit.
     */
    private void handleMakeGroupResult(int result, @Nullable GroupAction groupAction) {
        dismissWaitingDialog();

        if (groupAction == null) {
            return;
        }

        // An action for another request leaves the pending id untouched.
        if (!StringUtils2.isEqual(makeGroupRequestId, groupAction.getReqId())) {
            return;
        }
        makeGroupRequestId = "";
        String groupId = groupAction.getGroupId();
        if (result == 0) {
            if (getActivity() == null) {
                return;
            }
            if (!(getActivity() instanceof ZMActivity)) {
                ExceptionReporter.report(new ClassCastException(LogStringBuilder.of("MMSelectRecentSessionAndBuddyFragment-> handleGroupActionMakeGroup: ")
                        .append(getActivity()).toString()));
                return;
            }
            ZMActivity zmActivity = (ZMActivity) getActivity();

            if (zmActivity != null && !StringUtils2.isEmptyOrNull(groupId)) {
                if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
                    Bundle data = new Bundle(getArguments());
                    data.putBoolean(KEY_MAKE_GROUP_SUCCESS, true);
                    onFragmentResult(data);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_MAKE_GROUP_SUCCESS, true);
                    zmActivity.setResult(Activity.RESULT_OK, intent);
                }

                openChatAndFinish(zmActivity, groupId);
            }
        } else if (result == 54) {
            FragmentManager fm = FragmentManagerUtil.getFragmentManager(this);
            if (fm == null) {
                return;
            }
            SimpleMessageDialog.newInstance(getString(R.string.zm_lbl_create_group_fail_due_to_classification_deleted_285659)).show(fm, SimpleMessageDialog.class.getName());
        } else {
            ZMLog.e(TAG, "handleGroupActionMakeGroup, make group failed. groupId=%s", groupId);
            showMakeGroupError(result, groupAction.getMaxAllowed());
        }
    }

    //folder
    private void handleCreateFolderResult(IMProtos.CreatePersonalFolderParam result, int errorCode) {
        // Completes folder creation. The waiting dialog closes first; errors toast. Success needs
        // a folder id in the reply and a non-empty folder name; it reports the new folder, closes,
        // and on phones with jump2FolderMember opens the folder's member screen.
        dismissWaitingDialog();
        if (getActivity() == null) {
            return;
        }
        if (errorCode != 0) {
            ToastUtil.show(getString(R.string.zm_mm_folder_unknow_failed_409627), Toast.LENGTH_LONG);
            return;
        } else if (result != null && result.getInfo() != null && !StringUtils2.isEmptyOrNull(result.getInfo().getFolderId())) {
            if (!(getActivity() instanceof ZMActivity)) {
                ExceptionReporter.report(new ClassCastException(LogStringBuilder.of("MMSelectRecentSessionAndBuddyFragment-> handleCreateFolder: ")
                        .append(getActivity()).toString()));
                return;
            }
            ZMActivity zmActivity = (ZMActivity) getActivity();

            // Only tablets receive the new folder's id and name; the phone result carries just the
            // success flag.
            if (sessionParameter != null && !StringUtils2.isEmptyOrNull(sessionParameter.createFolderName)) {
                if (DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance())) {
                    Bundle data = new Bundle(getArguments());
                    data.putBoolean(KEY_MAKE_FOLDER_SUCCESS, true);
                    data.putString(KEY_FOLDER_ID, result.getInfo().getFolderId());
                    data.putString(KEY_FOLDER_NAME, sessionParameter.createFolderName);
                    onFragmentResult(data);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_MAKE_FOLDER_SUCCESS, true);
                    zmActivity.setResult(Activity.RESULT_OK, intent);
                }

                dismiss();
                // Uses zmActivity after dismiss has asked it to finish; the member screen is
                // launched from it on phones only.
                if (!DeviceUtil.isTablet(VideoBoxApplication.getNonNullInstance()) && sessionParameter.jump2FolderMember) {
                    FolderMembersNavigator.open(zmActivity, result.getInfo().getFolderId(), sessionParameter.createFolderName, 0);
                }
            }
        }
    }

    /**
     * The four folder callbacks work the same way: a reply is used only in the matching mode and
     * with the stored request id, then posted as an event so the result method runs on a receiver
     * of this class instead of inside the listener.
     */
    private void handleAddMemberCallback(IMProtos.AddMemberToPersonalFolderParam result, String requestId, int errorCode) {
        if (sessionParameter != null && sessionParameter.isUpdateFolder) {
            if (TextUtils.equals(requestId, addFolderMemberRequestId)) {
                getNonNullEventTaskManagerOrThrowException().postEvent(
                        new EventAction("onAddMemberToFolder") {
                            @Override
                            public void run(@NonNull IUIElement iuiElement) {
                                if (iuiElement instanceof MMSelectRecentSessionAndBuddyFragment) {
                                    ((MMSelectRecentSessionAndBuddyFragment) iuiElement).onAddFolderMemberResult(errorCode);
                                }
                            }
                        });
            }
        }
    }

    private void handleUpdateFolderCallback(List<IMProtos.PersonalFolderInfo> result, String requestId, int errorCode) {
        if (sessionParameter != null && sessionParameter.isUpdateFolder) {
            if (TextUtils.equals(requestId, updateFolderRequestId)) {
                getNonNullEventTaskManagerOrThrowException().postEvent(
                        new EventAction("onUpdateFolder") {
                            @Override
                            public void run(@NonNull IUIElement iuiElement) {
                                if (iuiElement instanceof MMSelectRecentSessionAndBuddyFragment) {
                                    ((MMSelectRecentSessionAndBuddyFragment) iuiElement).onUpdateFolderNameResult(errorCode);
                                }
                            }
                        });
            }
        }
    }


    private void handleDeleteMemberCallback(String folderId,
                                            List<String> removedMembers,
                                            String requestId, int errorCode) {
        if (sessionParameter != null && sessionParameter.isUpdateFolder) {
            if (TextUtils.equals(requestId, deleteFolderMemberRequestId)) {
                getNonNullEventTaskManagerOrThrowException().postEvent(
                        new EventAction("onDeleteMemberFromFolder") {
                            @Override
                            public void run(@NonNull IUIElement iuiElement) {
                                if (iuiElement instanceof MMSelectRecentSessionAndBuddyFragment) {
                                    ((MMSelectRecentSessionAndBuddyFragment) iuiElement).onRemoveFolderMemberResult(errorCode);
                                }
                            }
                        });
            }
        }
    }

    private void handleCreateFolderCallback(IMProtos.CreatePersonalFolderParam result, String requestId, int errorCode) {
        if (sessionParameter != null && sessionParameter.isCreateFolder) {
            if (TextUtils.equals(requestId, createFolderRequestId)) {
                getNonNullEventTaskManagerOrThrowException().postEvent(
                        new EventAction("onCreateFolder") {
                            @Override
                            public void run(@NonNull IUIElement iuiElement) {
                                if (iuiElement instanceof MMSelectRecentSessionAndBuddyFragment) {
                                    ((MMSelectRecentSessionAndBuddyFragment) iuiElement).handleCreateFolderResult(result, errorCode);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public boolean isSelfManagedLayout() {
        return false;
    }

    /**
     * Called by the list when its selection data changes, so OK reflects the new counts.
     */
    @Override
    public void onSelectionDataChanged() {
        updateOkButton();
    }

    /**
     * Keeps chips and selection sets in sync with list checks. Real contact items update their
     * chip, and also selectedEmails when they are email contacts or selectedBuddyJids otherwise
     * (plus session ids in folder mode). Checked group rows count only in folder mode. Unchecking
     * any other item removes its chip, group id, session id and groupMembers entry. OK is
     * recomputed at the end.
     */
    @Override
    public void onItemCheckedChanged(boolean checked, MMBuddyItem item) {
        MMSelectContactsListItem contactsListItem =
                item instanceof MMSelectContactsListItem ? (MMSelectContactsListItem) item : null;
        if (contactsListItem != null && !contactsListItem.isFakeContactsListItem()) {
            SelectedSpanHelper.updateSpan(getActivity(), selectedEditText, checked, contactsListItem);
            ZmBuddyMetaInfo metaInfo = contactsListItem.getAddrBookItem();
            // Email contacts are tracked by account email, not jid, and are never added to session
            // ids.
            if (metaInfo != null && metaInfo.ismIsExtendEmailContact()) {
                if (checked) {
                    selectedEmails.add(metaInfo.getAccountEmail());
                } else {
                    selectedEmails.remove(metaInfo.getAccountEmail());
                }
            } else {
                if (checked) {
                    selectedBuddyJids.add(item.getItemId());
                    if (sessionParameter != null && (sessionParameter.isUpdateFolder || sessionParameter.isCreateFolder)) {
                        selectedSessionIds.add(item.getItemId());
                    }
                } else {
                    selectedBuddyJids.remove(item.getItemId());
                    if (sessionParameter != null && (sessionParameter.isUpdateFolder || sessionParameter.isCreateFolder)) {
                        selectedSessionIds.remove(item.getItemId());
                    }
                }
            }
        } else if (checked) {
            // Outside folder mode a checked group row adds nothing here; group selection goes
            // through addGroupToSelection or onActivityResult.
            if (item instanceof MMSelectGroupsListItem) {
                if (sessionParameter != null && (sessionParameter.isUpdateFolder || sessionParameter.isCreateFolder)) {
                    SelectedSpanHelper.updateSpan(getActivity(), selectedEditText, checked,
                            createFakeItem(item.getItemId(), item.getItemId(), getGroupName(item.getItemId())));
                    selectedGroupIds.add(item.getItemId());
                    selectedSessionIds.add(item.getItemId());
                }
            }
        } else {
            // The chip is matched by the item's buddy jid, which createFakeItem sets equal to the
            // id used for the sets and groupMembers.
            SelectedSpanHelper.updateSpan(getActivity(), selectedEditText, checked,
                    createFakeItem(item.getBuddyJid(), item.getBuddyJid(), item.getScreenName()));
            selectedGroupIds.remove(item.getItemId());
            if (sessionParameter != null && (sessionParameter.isUpdateFolder || sessionParameter.isCreateFolder)) {
                selectedSessionIds.remove(item.getItemId());
            }
            groupMembers.remove(item.getItemId());
        }

        updateOkButton();

    }

    /**
     * Collects launch options for the picker; show2 writes them into the argument Bundle that
     * onCreateView reads and starts the fragment inside SimpleActivity with the given request
     * code.
     */
    public static class SelectRecentSessionBuilder {
        //是否支持选E2E Buddy，默认选择
        private boolean containerType = true;
        //是否支持选 My notes ,默认不选择
        private boolean containMyNotes;
        private boolean containBlock;
        private boolean onlySameOrg;
        @Nullable
        private Intent actionSendIntent;
        private String titleName;
        private String hint;
        private String editHint;

        private int maxCount;
        private int minCount;

        //预选
        private ArrayList<String> preSelectedList;
        //是否能添加外部
        private boolean externalUserCanBeAdded;
        //预选的成员是否能被取消选择和选择
        private boolean preSelectedDisable;

        @Nullable
        private SelectRecentSessionParameter sessionParameter;

        private Fragment fragment;

        private boolean externalUsersCanAddExternalUsers;
        private int requestCode;
        /**
         * Passed unchanged to SimpleActivity.show as the container type; 3 unless setContainerType
         * changes it.
         */
        private int containerType2 = 3;
        private boolean notReturnSelectedData;
        @Nullable
        private String classificationId;

        /**
         * The fragment that launches the picker and receives its result for requestCode.
         */
        public SelectRecentSessionBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public SelectRecentSessionBuilder setContainE2E(boolean containE2E) {
            this.containerType = containE2E;
            return this;
        }

        public SelectRecentSessionBuilder setEditHint(String editHint) {
            this.editHint = editHint;
            return this;
        }

        public SelectRecentSessionBuilder setContainBlock(boolean containBlock) {
            this.containBlock = containBlock;
            return this;
        }

        public SelectRecentSessionBuilder setExternalUserCanBeAdded(boolean externalUserCanBeAdded) {
            this.externalUserCanBeAdded = externalUserCanBeAdded;
            return this;
        }

        @Nullable
        public String getHint() {
            return hint;
        }

        public int getMax() {
            return maxCount;
        }

        public int getMin() {
            return minCount;
        }

        @Nullable
        public SelectRecentSessionParameter getSessionParameter() {
            return sessionParameter;
        }

        public SelectRecentSessionBuilder setPreSelectedDisable(boolean disable) {
            this.preSelectedDisable = disable;
            return this;
        }

        public int getRequestCode() {
            return requestCode;
        }

        @Nullable
        public Intent getActionSendIntent() {
            return actionSendIntent;
        }

        public String getTitleName() {
            return titleName;
        }

        public boolean isContainE2E() {
            return containerType;
        }

        public boolean isContainMyNotes() {
            return containMyNotes;
        }

        public boolean isContainBlock() {
            return containBlock;
        }

        public boolean isNotReturnSelectedData() {
            return notReturnSelectedData;
        }

        public boolean isExternalUsersCanAddExternalUsers() {
            return externalUsersCanAddExternalUsers;
        }

        public boolean isExternalUserCanBeAdded() {
            return externalUserCanBeAdded;
        }

        public boolean isOnlySameOrg() {
            return onlySameOrg;
        }

        public boolean isPreSelectedDisable() {
            return preSelectedDisable;
        }

        /**
         * Writes every option under the keys onCreateView reads, then launches. The session
         * parameter goes in as a Serializable, and the share intent only when set.
         */
        public void show2() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_CONTAIN_E2E, containerType);
            bundle.putBoolean(KEY_CONTAIN_BLOCK, containBlock);
            bundle.putBoolean(KEY_CONTAIN_MY_NOTES, containMyNotes);
            bundle.putBoolean(KEY_ONLY_SAME_ORG, onlySameOrg);
            bundle.putBoolean(KEY_EXTERNAL_USERS_CAN_ADD_EXTERNAL_USERS, externalUsersCanAddExternalUsers);
            bundle.putSerializable(KEY_RECENT_SESSION_PARAMETER, sessionParameter);
            if (actionSendIntent != null) {
                bundle.putParcelable("actionSendIntent", actionSendIntent);
            }

            bundle.putString(KEY_HINT, hint);
            bundle.putString(KEY_TITLE_NAME, titleName);
            bundle.putBoolean(KEY_EXTERNAL_USER_CAN_BE_ADDED, externalUserCanBeAdded);
            bundle.putString(KEY_EDIT_HINT, editHint);
            bundle.putInt(KEY_MAX, maxCount);
            // The static list is cleared on every launch, so a short or missing list leaves it
            // empty and the fragment falls back to the Bundle.
            SHARED_PRE_SELECTED_LIST.clear();
            if (preSelectedList != null) {
                // Lists above MAX_PRE_SELECTED_IN_BUNDLE go only into the static list, others only
                // into the Bundle; onCreateView uses the same threshold to choose the source.
                if (preSelectedList.size() > MAX_PRE_SELECTED_IN_BUNDLE) {
                    SHARED_PRE_SELECTED_LIST.addAll(preSelectedList);
                } else {
                    bundle.putStringArrayList(KEY_PRE_SELECTED, preSelectedList);
                }
                // The disable flag is written only with a pre-selection; otherwise the fragment's
                // default of true applies.
                bundle.putBoolean(KEY_PRE_SELECTED_DISABLE, preSelectedDisable);
            }
            bundle.putInt(KEY_MIN, minCount);
            // requestCode is the code the launching fragment's onActivityResult will see for this
            // picker.
            SimpleActivity.show(fragment, MMSelectRecentSessionAndBuddyFragment.class.getName(), bundle,
                    requestCode, containerType2, false, 1);
        }

        public SelectRecentSessionBuilder setSessionParameter(@Nullable SelectRecentSessionParameter sessionParameter) {
            this.sessionParameter = sessionParameter;
            return this;
        }

        public SelectRecentSessionBuilder setContainMyNotes(boolean containMyNotes) {
            this.containMyNotes = containMyNotes;
            return this;
        }

        public SelectRecentSessionBuilder setMin(int min) {
            this.minCount = min;
            return this;
        }

        public SelectRecentSessionBuilder setNotReturnSelectedData(boolean notReturnSelectedData) {
            this.notReturnSelectedData = notReturnSelectedData;
            return this;
        }

        public SelectRecentSessionBuilder setExternalUsersCanAddExternalUsers(boolean externalUsersCanAddExternalUsers) {
            this.externalUsersCanAddExternalUsers = externalUsersCanAddExternalUsers;
            return this;
        }

        public SelectRecentSessionBuilder setOnlySameOrg(boolean onlySameOrg) {
            this.onlySameOrg = onlySameOrg;
            return this;
        }

        public ArrayList<String> getPreSelectedList() {
            return preSelectedList;
        }

        public SelectRecentSessionBuilder setActionSendIntent(@Nullable Intent actionSendIntent) {
            this.actionSendIntent = actionSendIntent;
            return this;
        }

        public SelectRecentSessionBuilder setMax(int max) {
            this.maxCount = max;
            return this;
        }

        /**
         * hint text shown under the title
         */
        public SelectRecentSessionBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public SelectRecentSessionBuilder setTitleName(String titleName) {
            this.titleName = titleName;
            return this;
        }

        public SelectRecentSessionBuilder setPreSelectedList(ArrayList<String> preSelectedList) {
            this.preSelectedList = preSelectedList;
            return this;
        }

        @Nullable
        public String getClassificationId() {
            return classificationId;
        }

        @Nullable
        public String getEditHint() {
            return editHint;
        }

        public SelectRecentSessionBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public int getContainerType() {
            return containerType2;
        }

        public SelectRecentSessionBuilder setContainerType(int containerType) {
            this.containerType2 = containerType;
            return this;
        }

        public SelectRecentSessionBuilder setClassificationId(@Nullable String classificationId) {
            this.classificationId = classificationId;
            return this;
        }
    }

    /**
     * Mode and settings for the picker, carried in the arguments as a Serializable so every field
     * must stay serializable. The flags choose between returning data and performing a group,
     * channel or folder action; the remaining fields feed those actions.
     */
    public static class SelectRecentSessionParameter implements Serializable {
        /**
         * 邀请成员到指定的group
         */
        public boolean isGroup;

        /**
         * 如果是指定的group，则保存group id
         */
        @Nullable
        public String groupId;

        @Nullable
        public String classificationId;

        /**
         * 创建一个group,并聊天
         */
        @Nullable
        public String buddyId;

        /**
         * Folder members before editing; updateOkButton compares against them and
         * updateFolderMembers diffs them with the new selection.
         */
        @Nullable
        public List<String> orgFolderMembers;

        /**
         * When true, confirming performs the action chosen by the other flags instead of returning
         * the selection.
         */
        public boolean isNotReturnSelectedData;

        public boolean isCreateChannelGroup;
        public boolean isPrivateGroup;
        @Nullable
        public String createChannelName;

        public boolean isEnableClassification;
        public boolean isCreateFolder;
        public boolean isUpdateFolder;
        /**
         * Target folder for update mode and for the list view's folder filter.
         */
        public String folderId;
        public int maxFolderIndex;

        /**
         * Folder name for creation; in update mode a non-null value also triggers a rename
         * request.
         */
        @Nullable
        public String createFolderName;

        /**
         * After creating a folder on a phone, opens that folder's member screen.
         */
        public boolean jump2FolderMember;
        public boolean isAccessHistory;
        /**
         * Channel settings turned into option bits by makeChannelGroup; note the defaults, where
         * isRestrictSameOrg and isExternalUsersCanAddExternalUsers start as true.
         */
        public boolean isOnlyAdminCanAddMembers = false;
        public boolean isRestrictSameOrg = true;
        public boolean isExternalUsersCanAddExternalUsers = true;
        public boolean isOnlyAdminCanAddExternalUsers = false;
        public boolean isPostByAdmin = false;
    }
}
