/*
 * Keeps the waiting or on-hold participant rows in the inherited userItems list, binds each row,
 * and handles the row's admit button and long-press menu. The list changes in three ways: bulk
 * add, removal or update by GUID, and per-user updates through onUserUpdated. Each change
 * recomputes the footer menu state from the row count. Bulk changes go through refreshAdapter,
 * which updates the footer and then notifies the RecyclerView. onUserUpdated updates only the
 * footer and leaves notifying to its caller.
 */
package com.belrozo.videobox.plist.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmAttentionTrackMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.jni.CmmMasterUserList;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.plist.scene.ZmPListSceneHelper;
import com.belrozo.videobox.view.AvatarView;

import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfModeUtil;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.RenameDialogHelper;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.ZmUserItem;
import us.zoom.proguard.WaitingUserItem;
import us.zoom.proguard.AlertDialogFactory;
import us.zoom.proguard.PListMenuState;
import us.zoom.proguard.ConfFeatureUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.adapter.ZMMenuAdapter;
import us.zoom.videomeetings.R;

public class WaitingRoomRecyclerAdapter extends ZmBasePListRecyclerAdapter {

  /**
   * Used only as the log tag for the debug lines in removeWaitingUsers and updateWaitingUsers.
   */
  private final String tag = "ZmRecyclerWaitingRListAdapter";

  public WaitingRoomRecyclerAdapter() {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onStop() {

  }

  @NonNull
  @Override
  public ZmBasePListRecyclerAdapter.BaseViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    // The third inflate argument is false because the RecyclerView attaches the row itself.
    View root = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.zm_waitinglist_item, parent, false);
    return new WaitingUserViewHolder(root);
  }

  /**
   * Linear scan that compares each row's GUID with isSameString and returns the first matching
   * index, or -1 if none matches. For example, rows with GUIDs a, b, c and the input c give 2.
   */
  private int findUserPosition(String userId) {
    int count = 0;
    for (ZmUserItem userItem : userItems) {
      if (StringUtils2.isSameString(userItem.getUserGuid(), userId)) {
        return count;
      }
      count++;
    }
    return -1;
  }

  @Override
  public void onBindItemViewHolder(@NonNull ZmBasePListRecyclerAdapter.BaseViewHolder holder,
      int position) {
    // Holders of any other type are left untouched.
    if (holder instanceof WaitingUserViewHolder) {
      ((WaitingUserViewHolder) holder).bindItem(position);
    }
  }

  /**
   * Sends command 32 with the numeric user id to the current conference instance; only the Remove
   * menu entry calls it.
   */
  private void sendUserIdCommand(final long userId) {
    ConfContextProvider.getInstance().getCurrentConfInst()
        .handleUserCmd(32, userId);
  }

  /**
   * The command code depends on the conference mode: 49 when the master conference is in use,
   * otherwise 48. The admit button of a row triggers it.
   */
  private void sendUserCommand(@NonNull WaitingUserItem item) {
    if (ConfModeUtil.isUsingMasterConf()) {
      ConfContextProvider.getInstance().getCurrentConfInst()
          .handleUserCmd(49, item.getUserId());
    } else {
      ConfContextProvider.getInstance().getCurrentConfInst()
          .handleUserCmd(48, item.getUserId());
    }
  }

  public boolean removeWaitingUsers(@NonNull List<String> removeUsers) {
    boolean tempChange = false;
    for (String removeUser : removeUsers) {
      // The index is looked up again for each GUID after earlier removals, so it is never stale.
      // GUIDs with no row are ignored.
      int index = findUserPosition(removeUser);
      ZMLog.d(tag, "addWaitingUser removeUsers==" + removeUsers + " removeUser==" + removeUser +
          " position==" + index);
      if (index >= 0) {
        userItems.remove(index);
        tempChange = true;
      }
    }

    // The adapter refreshes once, only if at least one row was removed; an empty input returns
    // false with no refresh.
    if (tempChange) {
      refreshAdapter();
    }
    return tempChange;
  }

  public boolean updateWaitingUsers(@NonNull List<String> modifiedUsers) {
    CmmMasterUserList userList =
        ConfContextProvider.getInstance().getDefaultConfInst().getMasterUserList();
    // Without the master user list no user can be checked, so nothing changes.
    if (userList == null) {
      return false;
    }
    boolean tempChange = false;
    for (String modifiedUser : modifiedUsers) {
      int index = findUserPosition(modifiedUser);
      ZMLog.d(tag, "addWaitingUser modifiedUser==" + modifiedUser + " modifiedUser==" +
          modifiedUser + " position==" + index);
      CmmUser user = userList.getUserByGuid(modifiedUser);
      // GUIDs unknown to the master list are skipped even if a row for them exists.
      if (user == null) {
        continue;
      }
      // Only users in silent mode are written: an existing row is replaced by a fresh item and a
      // missing one is appended at the end. A listed user who is no longer in silent mode keeps
      // the old row here.
      if (index >= 0) {
        if (!user.inSilentMode()) {
          continue;
        }
        WaitingUserItem waitingUserItem = new WaitingUserItem(user);
        userItems.set(index, waitingUserItem);
        tempChange = true;
      } else {
        if (!user.inSilentMode()) {
          continue;
        }
        WaitingUserItem waitingUserItem = new WaitingUserItem(user);
        userItems.add(waitingUserItem);
        tempChange = true;
      }
    }
    if (tempChange) {
      refreshAdapter();
    }
    return tempChange;
  }

  @Override
  public boolean onUserUpdated(@NonNull CmmUser user, int action) {
    boolean ret = false;
    // The item is built first so that its user id can be searched and the same object stored.
    ZmUserItem zmUserItem = new WaitingUserItem(user);
    boolean userOnHold = ConfContextProvider.getInstance().getDefaultConfInst().isUserOnHold(user);
    int index = findItemPosition(zmUserItem.getUserId());
    // Outcomes: on hold and listed with action other than 1 replaces the row; on hold and listed
    // with action 1 removes it; on hold and not listed with action other than 1 appends; on hold
    // and not listed with action 1 does nothing; not on hold removes the row if it is listed.
    if (userOnHold) {
      if (index >= 0 && action != 1) {
        userItems.set(index, zmUserItem);
        ret = true;
      } else if (index >= 0) {
        userItems.remove(index);
        ret = true;
      } else if (action != 1) {
        userItems.add(zmUserItem);
        ret = true;
      }
    } else {
      if (index >= 0) {
        userItems.remove(index);
        ret = true;
      }
    }
    // Only the footer is recomputed here; the return value tells the caller whether rows changed.
    if (ret) {
      updateFooter();
    }
    return ret;
  }

  private void refreshAdapter() {
    // The footer is updated before notifying, so rebinding sees the new count and title.
    updateFooter();
    notifyDataSetChanged();
  }

  public void addWaitingUsers(@NonNull List<WaitingUserItem> users) {
    // Appends without a duplicate check, so a GUID already listed gets a second row.
    userItems.addAll(users);
    refreshAdapter();
  }

  @Override
  public void updateFooter() {

    // menuState is built once. The title resource, button text, expanded flag and waiting-room
    // flag are fixed on the first call; later calls refresh only visibility, title and button
    // enablement.
    if (menuState == null) {
      menuState = new PListMenuState();
      boolean unlockState = false;
      boolean isWaitingRoomMenu = false;
      CmmConfContext confContext =
          ConfContextProvider.getInstance().getCurrentConfInst().getConfContext();

      if (confContext != null) {
        // In the master conference the master support flag is used and the menu is always marked
        // as a waiting-room menu.
        if (ConfModeUtil.isUsingMasterConf()) {
          unlockState = confContext.isMasterConfSupportPutUserinWaitingListUponEntry();
          isWaitingRoomMenu = true;
        } else {
          unlockState = confContext.supportPutUserinWaitingListUponEntryFeature();
        }
      }
      // The text is set only if either the title or the button text is empty.
      if (StringUtils2.isEmptyOrNull(menuState.getTitle())
          || StringUtils2.isEmptyOrNull(menuState.getButtonText())) {
        String endAllMeetingStr;
        // True selects the people-in-waiting title with admit-all; false selects the on-hold title
        // with take-off-all.
        if (unlockState) {
          menuState.setTitleResId(R.string.zm_lbl_people_in_waiting);
          endAllMeetingStr =
              VideoBoxApplication.getNonNullInstance().getString(R.string.zm_btn_admit_all_39690);
        } else {
          menuState.setTitleResId(R.string.zm_lbl_people_on_hold);
          endAllMeetingStr = VideoBoxApplication.getNonNullInstance()
              .getString(R.string.zm_btn_take_off_all_39690);
        }
        menuState.setButtonText(endAllMeetingStr);
      }
      menuState.setExpanded(false);
      menuState.setWaitingRoomMenu(isWaitingRoomMenu);
    }

    // Example: with 0 rows the footer is hidden; with 1 row it is shown, the title is formatted
    // with 1 and the button is disabled; with 3 rows the button is enabled.
    menuState.setVisible(userItems.size() > 0);
    menuState.setTitle(
        VideoBoxApplication.getNonNullInstance().getString(menuState.getTitleResId(), userItems.size()));
    menuState.setButtonEnabled(userItems.size() >= 2);
  }

  public class WaitingUserViewHolder extends ZmBasePListRecyclerAdapter.BaseViewHolder {

    /**
     * Row views are looked up once in the constructor and reused on every bind.
     */
    private AvatarView avatarView;
    private TextView screenNameView;
    private Button adminButton;
    private TextView joiningView;
    private ImageView attentionImageView;
    private TextView leftCountView;

    public WaitingUserViewHolder(@NonNull View itemView) {
      super(itemView);
      avatarView = itemView.findViewById(R.id.avatarView);
      screenNameView = itemView.findViewById(R.id.txtScreenName);
      adminButton = itemView.findViewById(R.id.btnAdmin);
      joiningView = itemView.findViewById(R.id.txtJoining);
      attentionImageView = itemView.findViewById(R.id.imgAttention);
      leftCountView = itemView.findViewById(R.id.txtLeftCount);
    }

    public void bindItem(int position) {
      // A position past the end is ignored, which covers binds that arrive after the list shrank.
      if (userItems.size() <= position || userItems.size() == 0) {
        return;
      }
      ZmUserItem zmUserItem = userItems.get(position);
      if (!(zmUserItem instanceof WaitingUserItem)) {
        return;
      }
      final WaitingUserItem item = (WaitingUserItem) zmUserItem;

      final int e2eCount = ZmPListSceneHelper.getE2EIdCount(item.getE2EId());
      // The count is shown only at 4 or more and never in the master conference. e2eCount serves
      // as both the plural quantity and the format argument.
      if (e2eCount >= 4 && !ConfModeUtil.isUsingMasterConf()) {
        leftCountView.setText(VideoBoxApplication.getNonNullInstance()
            .getResources()
            .getQuantityString(R.plurals.zm_e2e_plist_left_times_171869, e2eCount, e2eCount));
        leftCountView.setVisibility(View.VISIBLE);
      } else {
        leftCountView.setVisibility(View.GONE);
      }

      screenNameView.setText(item.getScreenName());
      // In the layout editor the conference lookups are skipped, but the name is still set and the
      // listeners are still attached.
      if (!itemView.isInEditMode()) {
        boolean isMeetingSupportSilentMode;
        boolean isMeetingSupportWatingRoom;
        final IConfInst confStatus = ConfContextProvider.getInstance().getCurrentConfInst();
        final CmmConfContext confContext = confStatus.getConfContext();
        if (confContext == null) {
          // With no conference context the bind stops here, so this bind updates neither the
          // avatar, the button nor the listeners.
          return;
        }

        CmmUser user;
        // The user and the two support flags come from the master conference or the current one,
        // matching the mode.
        if (ConfModeUtil.isUsingMasterConf()) {
          // use the master conference's user
          user = ConfContextProvider.getInstance().getDefaultConfInst().getMasterUserById(item.getUserId());
          isMeetingSupportSilentMode = confContext.isMasterConfSupportSilentMode();
          isMeetingSupportWatingRoom =
              confContext.isMasterConfSupportPutUserinWaitingListUponEntry();
        } else {
          // normal case
          user = confStatus.getUserById(item.getUserId());
          isMeetingSupportSilentMode = confContext.isMeetingSupportSilentMode();
          isMeetingSupportWatingRoom = confContext.supportPutUserinWaitingListUponEntryFeature();
        }

        // In an E2E-encrypted meeting, if the id lookup fails, the user is looked up again by
        // unique user id in the current instance's list.
        if (confContext.isE2EEncMeeting() && user == null) {
          CmmUserList userList = confStatus.getUserList();
          if (userList != null) {
            user = userList.getUserByUniqueUserId(item.getUniqueUserId());
          }
        }

        AvatarView.Params params = new AvatarView.Params();
        params.setName(item.getScreenName(), item.getScreenName());
        // With no user found, the avatar is not updated and the block below hides the button.
        if (user != null) {
          final CmmConfStatus confStatusObj = confStatus.getConfStatusObj();
          // A disallowed avatar takes precedence over the phone and H323 icons.
          if (confStatusObj != null && !confStatusObj.isAvatarAllowed()) {
            params.setPath("");
          } else if (user.isPureCallInUser()) {
            params.setResource(R.drawable.avatar_phone_green, null);
          } else if (user.isH323User()) {
            params.setResource(R.drawable.zm_h323_avatar, null);
          } else {
            // user's own avatar picture
            params.setPath(item.getAvatarPath());
          }
          avatarView.show(params);

          // A user who is leaving silent mode gets the joining text instead of the button.
          if (user.isLeavingSilentMode()) {
            adminButton.setVisibility(View.GONE);
            joiningView.setVisibility(View.VISIBLE);
          } else {
            adminButton.setVisibility(View.VISIBLE);
            joiningView.setVisibility(View.GONE);
          }
        }

        // This overrides the button visibility set above: the button shows only if silent mode is
        // supported and the user is found and not leaving it. The label is Admit when the waiting
        // list is supported, otherwise leave silent mode.
        if (isMeetingSupportSilentMode && user != null && !user.isLeavingSilentMode()) {
          adminButton.setVisibility(View.VISIBLE);
          if (isMeetingSupportWatingRoom) {
            adminButton.setText(
                VideoBoxApplication.getNonNullInstance().getString(R.string.zm_btn_admit));
          } else {
            adminButton
                .setText(
                    VideoBoxApplication.getNonNullInstance()
                        .getString(R.string.zm_mi_leave_silent_mode));
          }
        } else {
          adminButton.setVisibility(View.GONE);
        }

        CmmUser self = confStatus.getMyself();

        final CmmAttentionTrackMgr attentionTrackAPI =
            ConfContextProvider.getInstance().getDefaultConfInst().getAttentionTrackAPI();
        if (attentionTrackAPI != null &&
            attentionTrackAPI.isConfAttentionTrackEnabled() &&
            ConfFeatureUtil.isAttentionTrackAllowed()) {
          // For host, co-host or BO moderator the icon is INVISIBLE and keeps its space; for
          // anyone else, or when tracking is off, it is GONE.
          if (self != null && (self.isHost() || self.isCoHost() || self.isBOModerator())) {
            attentionImageView.setVisibility(View.INVISIBLE);
          } else {
            attentionImageView.setVisibility(View.GONE);
          }
        } else {
          attentionImageView.setVisibility(View.GONE);
        }
      }

      // Each bind replaces both listeners with ones that capture the current item, so recycled
      // rows act on the right user. Returning false leaves the long press unconsumed.
      itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          if (v == null) {
            return false;
          }
          showUserMenu(item, itemView);
          return false;
        }
      });

      adminButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          sendUserCommand(item);
        }
      });
    }
  }

  /**
   * The menu opens only if the view has a context, a conference context exists, the non-master
   * flags show silent mode or waiting-list support, and canManageWaitingUsers allows it.
   */
  private void showUserMenu(@NonNull final WaitingUserItem item, @NonNull View view) {
    final Context context = view.getContext();
    if (context == null) {
      return;
    }
    final CmmConfContext confContext = ConfContextProvider.getInstance().getCurrentConfInst()
        .getConfContext();
    if (confContext == null) {
      return;
    }
    if (!confContext.isMeetingSupportSilentMode()
        && !confContext.supportPutUserinWaitingListUponEntryFeature()) {
      return;
    }
    if (!ConfModeUtil.canManageWaitingUsers()) {
      return;
    }

    ZMMenuAdapter<WaitingUserItem.MenuItem> adapter =
        new ZMMenuAdapter<>(context, false);
    // Remove is always first, and Rename can only follow it. The dialog's which position therefore
    // matches ids 0 and 1 in the switch.
    adapter.addItem(new WaitingUserItem.MenuItem(
        context.getString(R.string.zm_btn_remove), 0));

    // Rename is offered only outside E2E-encrypted meetings and when canRenameUsers allows it.
    if (!confContext.isE2EEncMeeting() && BitmapUtil.canRenameUsers()) {
      adapter.addItem(new WaitingUserItem.MenuItem(
          context.getString(R.string.zm_btn_rename), 1));
    }
    final AlertDialogFactory.Builder builder = new AlertDialogFactory.Builder(context);
    final Dialog dialog = builder.setAdapter(adapter,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case 0:
                // remove
                sendUserIdCommand(item.getUserId());
                break;
              case 1:
                // rename
                showRenameDialog(item, context);
                break;
            }
          }
        }).create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  private void showRenameDialog(@NonNull WaitingUserItem item, @NonNull Context context) {
    // The rename dialog needs a ZMActivity's fragment manager; any other context does nothing.
    if (!(context instanceof ZMActivity)) {
      return;
    }
    RenameDialogHelper.show(
        ((ZMActivity) context).getSupportFragmentManager(),
        item.getUserId(),
        item.getScreenName(), true);
  }
}
