/*
 * A conference "more actions" bottom sheet that keeps its items current as meeting events arrive.
 * While its view exists, two handlers are registered with UIEventRegistry for fixed sets of
 * UI-command and inner-message types. They map each incoming event to a sink method, and the sink
 * method posts a named EventAction to the sheet's event task manager so the refresh runs against
 * the resolved IUIElement target. onViewCreated registers the handlers and onDestroyView
 * unregisters them, so event delivery follows the view lifecycle. The other overrides route
 * base-class hooks to the dialogs and helpers this variant uses.
 */
package com.belrozo.videobox.confapp.meeting.newactionsheet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.meeting.reaction.ZmFullEmojiSheet;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;
import java.util.List;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ActionSheetHost;
import us.zoom.proguard.BaseActionSheet;
import us.zoom.proguard.ChatMessage;
import us.zoom.proguard.CloudDocHelper;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ConfStatusMessage;
import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.ConfInnerMessage;
import us.zoom.proguard.ConnectAudioHelper;
import us.zoom.proguard.EndAllBOSheet;
import us.zoom.proguard.GRMoveDialog;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.SheetLogger;
import us.zoom.proguard.SheetVisibilityHelper;
import us.zoom.proguard.UIEventRegistry;
import us.zoom.proguard.WeakInnerMsgHandler;
import us.zoom.proguard.WeakUICmdHandler;
import us.zoom.uicommon.activity.ZMActivity;

public class MoreActionNormalNewSheet extends BaseActionSheet {
    /**
     * Also used as the fragment tag, so show and dismiss look up the same instance in the
     * FragmentManager.
     */
    private static final String TAG = "MoreActionSheet";
    /**
     * UI-command types the external handler is registered for. The same set is passed to
     * unregister, so both calls cover the same types.
     */
    private static final HashSet<ZmConfUICmdType> mMonitorConfUICmdTypes;
    /**
     * Inner-message types the inner handler is registered for. Only annotation status changes are
     * listed.
     */
    private static final HashSet<ZmConfInnerMsgType> mMonitorConfInnerMsgTypes;

    /**
     * Created on the first onViewCreated and reused after that. It stays null until then, which is
     * why onDestroyView checks it before unregistering.
     */
    @Nullable
    private MyWeakConfInnerHandler mWeakConfInnerHandler;

    @Nullable
    private MyWeakConfUIExternalHandler mWeakConfUIExternalHandler;

    /**
     * Handles inner messages. Only ANNOTATE_STATUS_CHANGED triggers a full sheet refresh; any
     * other type, or a missing sheet, returns false.
     */
    private static class MyWeakConfInnerHandler
            extends WeakInnerMsgHandler<MoreActionNormalNewSheet> {
        public MyWeakConfInnerHandler(@NonNull MoreActionNormalNewSheet sheet) {
            super(sheet);
        }

        private static final String TAG = "MyWeakConfInnerHandler in MoreActionSheet";

        @Override
        public <T> boolean handleInnerMsg(@NonNull ConfInnerMessage<T> msg) {
            ZMLog.d(TAG, LogStringBuilder.of("handleInnerMsg msg=%s mRef=")
                                    .append(this.mRef)
                                    .toString(),
                    msg.toString());
            // mRef may be null, or may yield null once the sheet is gone. Then the message is
            // reported as not handled and nothing is refreshed.
            final ActionSheetHost sheet = this.mRef == null ? null : mRef.get();
            if (sheet == null) {
                return false;
            }
            if (msg.getType() == ZmConfInnerMsgType.ANNOTATE_STATUS_CHANGED) {
                sheet.sinkUpdateActionSheet();
                return true;
            }
            return false;
        }
    }

    /**
     * Handles external UI commands, chat arrivals and user status changes, and turns each into one
     * of the sheet's sink methods.
     */
    private static class MyWeakConfUIExternalHandler
            extends WeakUICmdHandler<MoreActionNormalNewSheet> {

        public MyWeakConfUIExternalHandler(@NonNull MoreActionNormalNewSheet sheet) {
            super(sheet);
        }

        private static final String TAG = "MyWeakConfUIExternalHandler in MoreActionSheet";

        @Override
        public <T> boolean handleUICommand(@NonNull ConfUICommand<T> cmd) {
            ZMLog.d(TAG, "handleUICommand cmd=%s", cmd.toString());
            final MoreActionNormalNewSheet sheet = this.mRef == null ? null : mRef.get();
            if (sheet == null) {
                return false;
            }
            ZmConfUICmdType type = cmd.getHeader().getCmdType();
            T val = cmd.getValue();
            // A status-change command returns true whenever its type matches. That holds even if
            // the payload is not a ConfStatusMessage or its status code matches no branch.
            if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
                if (val instanceof ConfStatusMessage) {
                    ConfStatusMessage msg = (ConfStatusMessage) val;
                    if (msg.getStatus() == 116) {
                        sheet.sinkUpdateFeedBack();
                    } else if (msg.getStatus() == 170) {
                        // For status 170 the sheet is refreshed only when the value is exactly 1.
                        // Any other value is consumed without a refresh.
                        if (msg.getValue() == 1L) {

                            sheet.sinkUpdateActionSheet();
                        }
                    } else if (msg.getStatus() == 91) {
                        sheet.sinkUpdateRecord();
                    } else if (msg.getStatus() == 58) {
                        // The open flag is value == 1. For example, a value of 1 passes true,
                        // while 0 or 2 pass false.
                        sheet.sinkUpdateZommEventsLobby(msg.getValue() == 1L);
                    } else if (msg.getStatus() == 34) {
                        sheet.sinkUpdateRaiseHandBtn();
                    } else if (msg.getStatus() == 243) {
                        sheet.sinkUpdateActionSheet();
                    }
                }
                return true;
            } else if (type == ZmConfUICmdType.CHAT_MESSAGE_DELETED) {
                sheet.sinkUpdateActionSheet();
                return true;
            }
            return false;
        }

        @Override
        public boolean onChatMessagesReceived(int sessionId, boolean isOnlyNotifyMeRead,
                                              @NonNull List<ChatMessage> list) {
            // Any received batch refreshes the whole sheet, whatever the session id or the list
            // contents, even when the list is empty.
            ZMLog.d(TAG, "onChatMessagesReceived isLargeGroup=%B", isOnlyNotifyMeRead);
            MoreActionNormalNewSheet moreBottomFragment =
                    this.mRef == null ? null : mRef.get();
            if (moreBottomFragment == null) {
                return false;
            }
            moreBottomFragment.sinkUpdateActionSheet();
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int confInstType,
                                           int statusType,
                                           long userId,
                                           int userAction) {
            MoreActionNormalNewSheet moreNormalBottomSheet = this.mRef == null ? null : mRef.get();
            if (moreNormalBottomSheet == null) {
                return false;
            }
            // Status types 41, 42 and 45 go to the feedback sink, and types 27 and 1 go to a full
            // refresh. Every other type returns false without touching the sheet.
            if (statusType == 41 ||
                    statusType == 42 ||
                    statusType == 45
            ) {
                moreNormalBottomSheet.sinkUpdateFeedBack();
                return true;
            }
            if (statusType == 27 ||
                    statusType == 1) {
                moreNormalBottomSheet.sinkUpdateActionSheet();
                return true;
            }
            return false;
        }
    }

    static {
        // Built once when the class loads and shared by every instance. Nothing shown modifies the
        // sets after this.
        HashSet<ZmConfUICmdType> set = new HashSet<>();
        set.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        set.add(ZmConfUICmdType.USER_STATUS_CHANGED);
        set.add(ZmConfUICmdType.CHAT_MESSAGE_DELETED);
        set.add(ZmConfUICmdType.CHAT_MESSAGES_RECEIVED);
        mMonitorConfUICmdTypes = set;
        HashSet<ZmConfInnerMsgType> set2 = new HashSet<>();
        set2.add(ZmConfInnerMsgType.ANNOTATE_STATUS_CHANGED);
        mMonitorConfInnerMsgTypes = set2;
    }

    /**
     * showNow attaches the sheet at once instead of scheduling a transaction. It is called only
     * when the visibility helper allows it for this tag.
     */
    public static void show(@NonNull FragmentManager fragmentManager) {
        if (SheetVisibilityHelper.shouldShow(fragmentManager, TAG, null)) {
            new MoreActionNormalNewSheet().showNow(fragmentManager, TAG);
        }
    }

    /**
     * Returns the helper's result for this tag. A null manager is passed through to the helper
     * unchanged.
     */
    public static boolean dismiss(@Nullable FragmentManager fragmentManager) {
        return SheetVisibilityHelper.dismiss(fragmentManager, TAG);
    }

    private void sinkUpdateFeedBack() {
        // The update is posted as a named EventAction rather than run inline. run receives
        // whatever target the manager resolves, so each action checks the type before acting.
        getNonNullEventTaskManagerOrThrowException()
                .post("sinkUpdateFeedback",
                        new EventAction("sinkUpdateFeedback") {
                            @Override
                            public void run(@NonNull IUIElement target) {
                                // Nothing to refresh on this sheet; only other targets are reported.
                                if (!(target instanceof MoreActionNormalNewSheet)) {
                                    SheetLogger.warn(TAG + ": sinkUpdateFeedBack");
                                }
                            }
                        });
    }

    private void sinkUpdateRaiseHandBtn() {
        getNonNullEventTaskManagerOrThrowException()
                .post("sinkUpdateRaiseHandBtn",
                        new EventAction("sinkUpdateRaiseHandBtn") {
                            @Override
                            public void run(@NonNull IUIElement target) {
                                // Nothing to refresh on this sheet; only other targets are reported.
                                if (!(target instanceof MoreActionNormalNewSheet)) {
                                    SheetLogger.warn(TAG + ": sinkUpdateRaiseHandBtn");
                                }
                            }
                        });
    }

    /**
     * Posts an action that calls updateRecord on a sheet target and logs a warning for any other
     * target.
     */
    private void sinkUpdateRecord() {
        getNonNullEventTaskManagerOrThrowException()
                .post("sinkUpdateMoreRecord",
                        new EventAction("sinkUpdateMoreRecord") {
                            @Override
                            public void run(@NonNull IUIElement target) {
                                if (target instanceof MoreActionNormalNewSheet) {
                                    MoreActionNormalNewSheet fragment =
                                            (MoreActionNormalNewSheet) target;
                                    fragment.updateRecord();
                                } else {
                                    SheetLogger.warn(TAG + ": sinkUpdateRecord");
                                }
                            }
                        });
    }

    /**
     * isOpen is captured in the action, so the flag computed when the event arrived is the one
     * applied when the action runs.
     */
    private void sinkUpdateZommEventsLobby(boolean isOpen) {
        getNonNullEventTaskManagerOrThrowException()
                .post("sinkLobbyChanged",
                        new EventAction("sinkLobbyChanged") {
                            @Override
                            public void run(@NonNull IUIElement target) {
                                if (target instanceof MoreActionNormalNewSheet) {
                                    MoreActionNormalNewSheet fragment =
                                            (MoreActionNormalNewSheet) target;
                                    fragment.updateZommEventsLobby(isOpen);
                                } else {
                                    SheetLogger.warn(TAG + ": sinkLobbyChanged");
                                }
                            }
                        });
    }

    @Override
    protected void endAllBO() {
        // Uses the parent fragment manager, so the end-all sheet is hosted next to this sheet
        // rather than inside it.
        EndAllBOSheet.show(getParentFragmentManager());
    }

    @Override
    protected void showGRMoveDialog(ZMActivity activity) {
        // The dialog goes into the activity's fragment manager, not this sheet's.
        GRMoveDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void onDestroyView() {
        // Unregistering uses the same session type and type sets as register; the null checks
        // cover a view destroyed before the handlers were created.
        if (this.mWeakConfInnerHandler != null) {
            UIEventRegistry.unregister(this,
                    ZmUISessionType.Dialog,
                    mWeakConfInnerHandler,
                    mMonitorConfInnerMsgTypes);
        }
        if (this.mWeakConfUIExternalHandler != null) {
            UIEventRegistry.unregister(this,
                    ZmUISessionType.Dialog,
                    mWeakConfUIExternalHandler,
                    mMonitorConfUICmdTypes);
        }
        // Both handlers are unregistered before the base teardown runs.
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The permission result is posted rather than handled inline. The request code and both
        // arrays are captured so handleRequestPermissionResult receives them unchanged on a sheet
        // target.
        getNonNullEventTaskManagerOrThrowException()
                .post("sinkMoreBottomSheetPermissionResult",
                        new EventAction("sinkMoreBottomSheetPermissionResult") {
                            @Override
                            public void run(@NonNull IUIElement target) {
                                if (target instanceof MoreActionNormalNewSheet) {
                                    MoreActionNormalNewSheet fragment =
                                            (MoreActionNormalNewSheet) target;
                                    fragment.handleRequestPermissionResult(
                                            requestCode,
                                            permissions,
                                            grantResults);
                                } else {
                                    SheetLogger.warn(TAG + ": onRequestPermissionsResult");
                                }
                            }
                        }
                );
    }

    @Override
    protected void showCloudDocumentDashboard(Activity activity) {
        // Opens the cloud document dashboard through the helper with its flag set to false.
        CloudDocHelper.showDashboard(activity, false);
    }

    @Override
    protected void showConnectAudioDialog(ZMActivity activity, long recentCallStatus) {
        ConnectAudioHelper.showDialog(activity, recentCallStatus);
    }

    @Override
    protected boolean isDisconnectAudioDisabled() {
        // Reports not-disabled when the sheet is detached or when the host is not a ConfActivity.
        // The second case is also logged as a ClassCastException without being thrown.
        if (getActivity() == null) {
            return false;
        }

        if (!(getActivity() instanceof ConfActivity)) {
            ClassCastException exception = new ClassCastException(
                    LogStringBuilder.of("MoreActionSheet-> isDisconnectAudioDisabled: ")
                            .append(getActivity())
                            .toString());
            SheetLogger.error(exception);
            return false;
        }

        ConfActivity activity = (ConfActivity) getActivity();
        if (activity == null) {
            return false;
        }
        // Otherwise the answer comes from the activity's conference parameters.
        return activity.getConfParams().isDisconnectAudioDisabled();
    }

    @Override
    protected void onClaimHostRoleClicked(@NonNull ZMActivity activity) {
        // When a status is available and reports a host in the meeting, setData runs. A null
        // status takes the else branch, which prompts for the host key only on a ConfActivity and
        // does nothing on any other activity.
        IDefaultConfStatus defaultConfStatus = ConfContextProvider.getInstance().getConfStatus();
        if (defaultConfStatus != null && defaultConfStatus.hasHostinMeeting()) {
            setData(activity);
        } else {
            if (activity instanceof ConfActivity) {
                ((ConfActivity) activity).enterHostKeyToClaimHost();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the view is recreated, the existing handler is kept and setTarget points it at this
        // instance instead of creating a new one.
        if (mWeakConfInnerHandler == null) {
            mWeakConfInnerHandler = new MyWeakConfInnerHandler(this);
        } else {
            this.mWeakConfInnerHandler.setTarget(this);
        }
        if (mWeakConfUIExternalHandler == null) {
            mWeakConfUIExternalHandler = new MyWeakConfUIExternalHandler(this);
        } else {
            this.mWeakConfUIExternalHandler.setTarget(this);
        }
        // Both handlers are registered under the Dialog session type with the same sets that
        // onDestroyView passes to unregister.
        UIEventRegistry.register(this,
                ZmUISessionType.Dialog,
                mWeakConfInnerHandler,
                mMonitorConfInnerMsgTypes);
        UIEventRegistry.register(this,
                ZmUISessionType.Dialog,
                mWeakConfUIExternalHandler,
                mMonitorConfUICmdTypes);
    }

    @Override
    public void onMoreEmojiClick() {
        // Shows the full emoji sheet in this fragment's manager.
        ZmFullEmojiSheet.show(getFragmentManager());
    }
}
