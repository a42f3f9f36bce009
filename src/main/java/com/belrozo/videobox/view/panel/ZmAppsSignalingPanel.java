/*
 * Shows an apps icon in the meeting toolbar and opens the conference app list when the icon is
 * tapped. Two handlers reach the view through a weak reference and are registered while it is
 * attached. The UI command handler does not update the view itself: it hands the hosting
 * ZMActivity an EventAction that looks the panel up again by R.id.imgViewApps, then calls
 * refreshAppsPanel or showAppListLoadResult. The inner message handler calls setPanelVisible
 * directly. A tap asks CmmConfAppMgr for the list and shows a waiting dialog while the request is
 * pending; the later result closes the dialog and opens either the apps dialog or a failure alert.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfModeUtil;
import us.zoom.proguard.ConfUICmd;
import us.zoom.proguard.ConfAppMgrHelper;
import us.zoom.proguard.TipDismissUtil;
import us.zoom.proguard.ConfAppListParser;
import us.zoom.proguard.TipMessage;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.ConfTipUtil;
import us.zoom.proguard.WaitingDialogFragment;
import us.zoom.proguard.WaitingDialogHelper;
import us.zoom.proguard.ConfStateUtil;
import us.zoom.proguard.ConfUIEventRegistry;
import us.zoom.proguard.AlertDialogFactory;
import us.zoom.proguard.ConfAppsDialog;
import us.zoom.proguard.ViewActivityUtil;
import us.zoom.proguard.ZmWeakConfInnerHandler;
import us.zoom.proguard.ZmWeakConfUIHandler;
import us.zoom.proguard.ConfInnerMsg;
import us.zoom.proguard.TipShowUtil;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmAppsSignalingPanel extends AppCompatImageView implements View.OnClickListener {
    private static final String TAG = "ZmAppsSignalingPanel";

    /**
     * Fragment tag shared by showWaitingDialog and dismissWaitingDialog, so the dismiss can find
     * the dialog that the show created.
     */
    public static final String WAITING_DIALOG_TAG = "ZmAppsSignalingPanel_WaitingDialog";

    /**
     * Last value of CmmConfAppMgr.isConfAppListUpdated seen by refreshAppsPanel. setPanelVisible
     * keeps the icon GONE until this is true, even when the toolbar is shown.
     */
    private boolean confAppListUpdated = false;

    /**
     * Command types the UI handler is registered for on attach and unregistered for on detach;
     * handleUICommand returns false for any other type.
     */
    @NonNull
    private static final HashSet<ZmConfUICmdType> UI_COMMAND_TYPES = new HashSet<>();
    /**
     * Inner message types for innerMsgHandler; toolbar visibility changes are the only type it
     * takes.
     */
    private static final HashSet<ZmConfInnerMsgType> INNER_MSG_TYPES;

    static {
        UI_COMMAND_TYPES.add(ZmConfUICmdType.ON_REQUEST_CONF_APP_LIST);
        UI_COMMAND_TYPES.add(ZmConfUICmdType.ON_CONF_APP_LIST_UPDATED);
        UI_COMMAND_TYPES.add(ZmConfUICmdType.CONF_STATUS_CHANGED);

        INNER_MSG_TYPES = new HashSet<>();
        INNER_MSG_TYPES.add(ZmConfInnerMsgType.TOOLBAR_VISIBILITY_CHANGED);
    }

    /**
     * Created on first attach and reused on later attaches by pointing it back at this view with
     * setTarget; it reaches the panel only through mRef.
     */
    @Nullable
    private WeakConfUICommandHandler uiCommandHandler;

    public ZmAppsSignalingPanel(Context context) {
        this(context, null);
    }

    /**
     * Same lifecycle as uiCommandHandler, but for inner messages.
     */
    @Nullable
    private WeakConfInnerHandler innerMsgHandler;

    public ZmAppsSignalingPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmAppsSignalingPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Skipped in the layout editor, where no ZMActivity hosts the view. Otherwise the panel
     * handles its own clicks and hands the activity an action that refreshes it, so the icon
     * follows the current app list state.
     */
    protected void initView() {
        if (isInEditMode()) {
            return;
        }

        setOnClickListener(this);
        registerAppListListener();
    }

    /**
     * Registers both handlers with ConfUIEventRegistry for the View session on every attach; they
     * are created on the first attach and re-targeted on later ones.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (uiCommandHandler == null) {
            uiCommandHandler = new WeakConfUICommandHandler(this);
        } else {
            uiCommandHandler.setTarget(this);
        }
        if (uiCommandHandler != null) {
            ConfUIEventRegistry.addUICommandHandler(this, ZmUISessionType.View, uiCommandHandler, UI_COMMAND_TYPES);
        }

        if (innerMsgHandler == null) {
            innerMsgHandler = new WeakConfInnerHandler(this);
        } else {
            innerMsgHandler.setTarget(this);
        }
        ConfUIEventRegistry.addInnerMsgHandler(this, ZmUISessionType.View, innerMsgHandler, INNER_MSG_TYPES);
    }

    /**
     * Removes the UI command handler from the registry, so a detached panel no longer gets list
     * and status commands.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (uiCommandHandler != null) {
            ConfUIEventRegistry.removeUICommandHandler(this, ZmUISessionType.View, uiCommandHandler, UI_COMMAND_TYPES, true);
        }
    }

    private void registerToolbarListener(@Nullable final Boolean show) {
        ZMActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().b("ZmAppsSignalingPanel-sinkToolbarVisibilityChanged", new EventAction("ZmAppsSignalingPanel-sinkToolbarVisibilityChanged") {
            @Override
            public void run(@NonNull IUIElement target) {
                if (!(target instanceof ZMActivity)) {
                    return;
                }
                ZmAppsSignalingPanel panel = ((ZMActivity)target).findViewById(R.id.imgViewApps);
                if (panel != null && show != null) {
                    panel.setPanelVisible(show);
                }
            }
        });
    }

    /**
     * Hands the activity's event task manager an action named sinkOnConfAppListUpdated. When that
     * action runs with a ZMActivity target, it finds the panel by R.id.imgViewApps and refreshes
     * it, so it acts on whatever panel that activity holds at run time. Returns without effect
     * when the view has no ZMActivity.
     */
    private void registerAppListListener() {
        ZMActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().b("sinkOnConfAppListUpdated", new EventAction("sinkOnConfAppListUpdated") {
            @Override
            public void run(@NonNull IUIElement target) {
                if (!(target instanceof ZMActivity)) {
                    return;
                }
                ZmAppsSignalingPanel panel = ((ZMActivity)target).findViewById(R.id.imgViewApps);
                if (panel != null) {
                    panel.refreshAppsPanel();
                }
            }
        });
    }

    /**
     * Same pattern for a request result: the success flag is captured in the action and passed to
     * showAppListLoadResult on the panel found in the target activity.
     */
    private void registerRequestListener(final boolean bSuccess) {
        ZMActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().c("sinkOnRequestConfAppList", new EventAction("sinkOnRequestConfAppList") {
            @Override
            public void run(@NonNull IUIElement target) {
                ZMLog.i(TAG, "data get");
                if (!(target instanceof ZMActivity)) {
                    return;
                }

                ZmAppsSignalingPanel panel = ((ZMActivity)target).findViewById(R.id.imgViewApps);
                if (panel != null) {
                    panel.showAppListLoadResult(bSuccess);
                }
            }
        }, false);

    }

    /**
     * A reported success counts only if a CmmConfAppMgr exists and ConfAppListParser.parse(false)
     * also succeeds. For example, a true request result whose parse returns false still ends in
     * the failure alert. The waiting dialog is closed before either the dialog or the alert opens.
     */
    private void showAppListLoadResult(boolean success) {
        FragmentActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        if (success) {
            final CmmConfAppMgr appMgr = ConfAppMgrHelper.getConfAppMgr();
            success = (appMgr != null && ConfAppListParser.parse(false));
            ZMLog.i(TAG, "Performance, data parse");
        }
        dismissWaitingDialog();
        if (success) {
            ConfAppsDialog.show(activity.getSupportFragmentManager());
        } else {
            dismissWaitingDialog();
            new AlertDialogFactory.Builder(activity)
                    .setMessage(R.string.zm_third_app_notice_load_failed_133459)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .show();
        }
    }

    /**
     * Does nothing outside a meeting or while GRMgr reports isInGR. Without an app manager it
     * dismisses the apps tip and hides the icon. Otherwise it stores the updated flag for
     * setPanelVisible and, only when the icon is not yet visible, reveals the toolbar, shows the
     * icon and may show the tip.
     */
    private void refreshAppsPanel() {
        ZMActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        if (!ConfStateUtil.isInConf() || GRMgr.getInstance().isInGR()) {
            return;
        }

        CmmConfAppMgr confAppMgr = ConfAppMgrHelper.getConfAppMgr();
        if (confAppMgr == null) {
            showAppsTip(activity);
            setVisibility(GONE);
            return;
        }

        boolean appUpdate = confAppMgr.isConfAppListUpdated();
        confAppListUpdated = appUpdate;

        // The visibility check keeps repeated update events from showing the toolbar and tip again
        // while the icon is already on screen. A false update flag leaves the current visibility
        // as it is.
        if (appUpdate && getVisibility() != VISIBLE ) {
            // Only a ConfActivity host gets the toolbar shown and its delayed hide scheduled; any
            // other ZMActivity host just gets the icon.
            if (activity instanceof ConfActivity) {
                ConfActivity confActivity = (ConfActivity)activity;
                confActivity.showToolbar(true, false);
                confActivity.hideToolbarDefaultDelayed();
            }
            setVisibility(VISIBLE);
            // The tip appears only when the manager allows it, the meeting is not restricted, the
            // UI is not hidden and tips are not disabled. A previous tip with the same key is
            // dismissed first, and setTipShowed records the showing.
            if (confAppMgr.canShow() && !ConfModeUtil.isInRestrictedMode() && !BitmapUtil.isUIHidden() && !ConfTipUtil.isTipDisabled()) {
                showAppsTip(activity);
                // Keyed by TIP_ACCESS_APPS_DES, so showAppsTip can later dismiss it by the same
                // name; it is anchored to this icon's id.
                TipMessage tip = new TipMessage.Builder(TipMessageType.TIP_ACCESS_APPS_DES.name(), 0L)
                        .setAnchorId(R.id.imgViewApps)
                        .setMessage(activity.getString(R.string.zm_third_app_notice_tip_285462))
                        .setStyle(1)
                        .build();
                TipShowUtil.showTip(activity.getSupportFragmentManager(), tip);
                confAppMgr.setTipShowed(true);
            }
        }
    }

    /**
     * Show waiting dialog;
     */
    private void showWaitingDialog() {
        FragmentActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Shown under WAITING_DIALOG_TAG so that dismissWaitingDialog, called from
        // showAppListLoadResult, can find and close it.
        WaitingDialogHelper.show(R.string.zm_msg_waiting, true, fragmentManager, WAITING_DIALOG_TAG);
    }

    /**
     * Dismiss Waiting Dialog;
     */
    private void dismissWaitingDialog() {
        FragmentActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Nothing happens when no fragment has the tag or the fragment is another type.
        // dismissAllowingStateLoss lets the close go through even after the activity state has
        // been saved.
        Fragment fragment = fragmentManager.findFragmentByTag(WAITING_DIALOG_TAG);
        if (fragment instanceof WaitingDialogFragment) {
            ((WaitingDialogFragment)fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Dismisses the tip keyed by TIP_ACCESS_APPS_DES. Callers use it to clear the tip before
     * hiding the icon or before showing a fresh one.
     */
    private void showAppsTip(@NonNull ZMActivity activity) {
        TipDismissUtil.dismissTip(activity.getSupportFragmentManager(), TipMessageType.TIP_ACCESS_APPS_DES.name());
    }

    /**
     * Ignores clicks from other views, and does nothing when there is no app manager.
     */
    @Override
    public void onClick(View v) {
        if (v != this) return;

        CmmConfAppMgr confAppMgr = ConfAppMgrHelper.getConfAppMgr();
        if(confAppMgr != null) {
            // When requestConfAppList returns false, the current list is parsed and shown at once.
            // When it returns true, a waiting dialog is shown and the later
            // ON_REQUEST_CONF_APP_LIST command delivers the result through
            // registerRequestListener.
            if(!confAppMgr.requestConfAppList()) {
                showAppListLoadResult(true);
            } else {
                showWaitingDialog();
            }
        }
    }

    /**
     * Takes the toolbar visibility. The icon is visible only when the toolbar is shown and the
     * last refresh saw an updated list: visible true with confAppListUpdated false gives GONE.
     * Hiding also dismisses the apps tip, and the icon is always hidden when there is no app
     * manager.
     */
    private void setPanelVisible(boolean visible) {
        CmmConfAppMgr confAppMgr = ConfAppMgrHelper.getConfAppMgr();
        if (confAppMgr == null) {
            setVisibility(GONE);
            return;
        }

        if (!visible) {
            ZMActivity activity = ViewActivityUtil.getZMActivity(this);
            if (activity != null) {
                showAppsTip(activity);
            }
        }
        setVisibility((visible && confAppListUpdated) ? VISIBLE : GONE);
    }

    private static class WeakConfUICommandHandler extends ZmWeakConfUIHandler<ZmAppsSignalingPanel> {

        public WeakConfUICommandHandler(@NonNull ZmAppsSignalingPanel ref) {
            super(ref);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull ConfUICmd<T> uiCmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", uiCmd.toString());

            // Returns false once the panel is gone, whether the reference is missing or has been
            // cleared.
            if (mRef == null) {
                return false;
            }

            ZmAppsSignalingPanel panel = mRef.get();
            if (panel == null) {
                return false;
            }

            ZmConfUICmdType cmd = uiCmd.getCmdKey().getType();
            T data = uiCmd.getData();

            // A request result acts only when its data is a Boolean, yet it still counts as
            // handled. A list update, or a status change whose Integer data equals 15, schedules a
            // refresh. A status change with any other value returns false.
            if (cmd == ZmConfUICmdType.ON_REQUEST_CONF_APP_LIST) {
                if (data instanceof Boolean) {
                    panel.registerRequestListener(((Boolean)data).booleanValue());
                }
            } else if (cmd == ZmConfUICmdType.ON_CONF_APP_LIST_UPDATED) {
                panel.registerAppListListener();
            } else if (cmd == ZmConfUICmdType.CONF_STATUS_CHANGED
                    && data instanceof Integer && (Integer) data == 15) {
                panel.registerAppListListener();
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Routes toolbar visibility messages to setPanelVisible on the referenced panel directly, not
     * through an EventAction.
     */
    private static class WeakConfInnerHandler extends ZmWeakConfInnerHandler<ZmAppsSignalingPanel> {
        private static final String HANDLER_TAG = "MyWeakConfInnerHandler in ZmAppsSignalingPanel";

        public WeakConfInnerHandler(@NonNull ZmAppsSignalingPanel ref) {
            super(ref);
        }

        @Override
        public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> innerMsg) {
            ZMLog.d(HANDLER_TAG, "handleInnerMsg msg=%s mRef=" + mRef, innerMsg.toString());

            if (mRef == null) {
                return false;
            }

            ZmAppsSignalingPanel panel = mRef.get();
            if (panel == null) {
                return false;
            }

            ZmConfInnerMsgType cmd = innerMsg.getMsgType();
            T data = innerMsg.getData();

            // TOOLBAR_VISIBILITY_CHANGED is reported as handled even when its data is not a
            // Boolean; every other type returns false.
            switch (cmd) {
                case TOOLBAR_VISIBILITY_CHANGED:
                    if (data instanceof Boolean) {
                        panel.setPanelVisible(((Boolean)data).booleanValue());
                    }
                    return true;
            }
            return false;
        }
    }

}
