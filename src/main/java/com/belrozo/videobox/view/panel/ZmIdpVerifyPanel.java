/*
 * Shows a banner about Idp verification whose content depends on a mode number kept in
 * ConfDataHelper. Conference UI commands set that mode, then hand the hosting activity an action
 * that finds the panel by R.id.panelIdpVerify and re-renders it with updatePanelState. Clicking
 * close or OK hides the panel and resets the mode to 0; OK also starts authentication when the
 * mode is 1 or 3. The command handler is registered only while the view is attached.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfModeUtil;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ConfUICmd;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.ConfStateUtil;
import us.zoom.proguard.ConfUIEventRegistry;
import us.zoom.proguard.ViewActivityUtil;
import us.zoom.proguard.ZmWeakConfUIHandler;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmIdpVerifyPanel extends FrameLayout implements View.OnClickListener {
    @Nullable
    private TextView infoText;
    @Nullable
    private Button okButton;
    @Nullable
    private View closeButton;

    /**
     * Created on first attach and re-targeted with setTarget on later attaches; it reaches the
     * panel only through mRef.
     */
    @Nullable
    private IdpVerifyUIHandler uiHandler;

    @NonNull
    private static final HashSet<ZmConfUICmdType> UI_COMMAND_TYPES = new HashSet<>();

    static {
        UI_COMMAND_TYPES.add(ZmConfUICmdType.CONF_STATUS_CHANGED);
        UI_COMMAND_TYPES.add(ZmConfUICmdType.ON_IDP_VERIFY_RESULT);
    }

    public ZmIdpVerifyPanel(Context context) {
        this(context, null);
    }

    public ZmIdpVerifyPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmIdpVerifyPanel(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The layout is inflated before the edit mode check, so it still renders in the layout editor,
     * where the views stay unbound and no state is read.
     */
    protected void initViews(Context context) {
        View view = View.inflate(context, R.layout.zm_layout_idp_verify, this);

        if (isInEditMode()) {
            return;
        }

        infoText = view.findViewById(R.id.txtInfo);
        okButton = view.findViewById(R.id.btnOK);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }

        closeButton = view.findViewById(R.id.btnClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        // Renders whatever mode is already stored in ConfDataHelper, since that mode is held
        // outside this view.
        updatePanelState();
    }

    /**
     * Registers for status changes and verify results on every attach; onDetachedFromWindow
     * removes the same handler.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (uiHandler == null) {
            uiHandler = new IdpVerifyUIHandler(this);
        } else {
            uiHandler.setTarget(this);
        }
        ConfUIEventRegistry.addUICommandHandler(this, ZmUISessionType.View, uiHandler, UI_COMMAND_TYPES);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (uiHandler != null) {
            ConfUIEventRegistry.removeUICommandHandler(this, ZmUISessionType.View, uiHandler, UI_COMMAND_TYPES, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            hidePanelAndResetMode();
        } else if (v == okButton) {
            int mode = ConfDataHelper.getInstance().getIdpVerifyPanelMode();
            // 1: authentication needed, 3: authentication failed
            if (mode == 1 || mode == 3) {
                ConfContextProvider.getInstance().getConfContext().authenticateMyIdp();
            }

            // OK also closes the panel in other modes, without starting authentication.
            hidePanelAndResetMode();
        }
    }

    /**
     * The panel is hidden when any view is missing, outside a meeting, in restricted mode or while
     * the UI is hidden. Mode 1 also needs ConfModeUtil.needIdpVerify to be true. Modes 1 and 3
     * show OK with authenticate or retry text, mode 2 hides OK, and 0 or any other value hides the
     * panel. For example, after hidePanelAndResetMode the mode is 0, so a later refresh keeps the
     * panel GONE.
     */
    private void updatePanelState() {
        if (infoText == null || okButton == null || closeButton == null) {
            setVisibility(GONE);
            return;
        }

        if (!ConfStateUtil.isInConf()) {
            setVisibility(GONE);
            return;
        }

        if (ConfModeUtil.isInRestrictedMode()) {
            setVisibility(GONE);
            return;
        }

        if (BitmapUtil.isUIHidden()) {
            setVisibility(GONE);
            return;
        }

        int mode = ConfDataHelper.getInstance().getIdpVerifyPanelMode();
        // The Idp name fills the placeholder in each of the three info strings.
        String user = BitmapUtil.getIdpName();
        Resources res = getResources();
        if (mode == 1) {
            if (!ConfModeUtil.needIdpVerify()) {
                setVisibility(GONE);
                return;
            }

            infoText.setText(res.getString(R.string.zm_idp_verify_info_auth_291884, user));
            okButton.setText(res.getString(R.string.zm_btn_authenticate_291884));
            okButton.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else if (mode == 2) {
            infoText.setText(res.getString(R.string.zm_idp_verify_info_auth_success_291884, user));
            okButton.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else if (mode == 3) {
            infoText.setText(res.getString(R.string.zm_idp_verify_info_auth_fail_291884, user));
            okButton.setText(res.getString(R.string.zm_btn_retry));
            okButton.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Resetting to 0 keeps the panel hidden on later calls to updatePanelState until a command
     * sets a new mode.
     */
    private void hidePanelAndResetMode() {
        setVisibility(GONE);
        ConfDataHelper.getInstance().setIdpVerifyPanelMode(0);
    }

    /**
     * Turns conference commands into a new panel mode plus a refresh through
     * registerPanelListener. Returns false when the panel is gone or the command was not acted on.
     */
    private static class IdpVerifyUIHandler extends ZmWeakConfUIHandler<ZmIdpVerifyPanel> {
        private static final String HANDLER_TAG = "MyWeakConfUIExternalHandler in ZmStartRecordingPanel";

        public IdpVerifyUIHandler(@NonNull ZmIdpVerifyPanel ref) {
            super(ref);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull ConfUICmd<T> uiCmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s mRef=" + mRef, uiCmd.toString());

            if (mRef == null) {
                return false;
            }

            ZmIdpVerifyPanel idpVerifyPanel = mRef.get();
            if (idpVerifyPanel == null) {
                return false;
            }

            ZmConfUICmdType cmd = uiCmd.getCmdKey().getType();
            T data = uiCmd.getData();

            // A status change with Integer data 15 sets mode 1 only while needIdpVerify is true.
            // Any other status value, or no need for verification, falls through to false without
            // touching the mode.
            if (cmd == ZmConfUICmdType.CONF_STATUS_CHANGED) {
                if (data instanceof Integer && (Integer) data == 15) {
                    if (ConfModeUtil.needIdpVerify()) {
                        ConfDataHelper.getInstance().setIdpVerifyPanelMode(1);
                        idpVerifyPanel.registerPanelListener();
                        return true;
                    }
                }
            } else if (cmd == ZmConfUICmdType.ON_IDP_VERIFY_RESULT) {
                // A verify result picks the mode from needIdpVerify after the attempt: if
                // verification is still needed the mode is 3 and the retry text shows; otherwise
                // it is 2.
                int mode = ConfModeUtil.needIdpVerify() ? 3 : 2;
                ConfDataHelper.getInstance().setIdpVerifyPanelMode(mode);
                idpVerifyPanel.registerPanelListener();
                return true;
            }

            return false;
        }
    }

    /**
     * Hands the activity's event task manager a sinkOnIdpVerifyPanelUpdated action. The action
     * finds the panel again by R.id.panelIdpVerify in the target ZMActivity instead of using this
     * view. Nothing is registered when no ZMActivity hosts the view.
     */
    private void registerPanelListener() {
        ZMActivity activity = ViewActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().b("sinkOnIdpVerifyPanelUpdated", new EventAction("sinkOnIdpVerifyPanelUpdated") {
            @Override
            public void run(@NonNull IUIElement target) {
                if (!(target instanceof ZMActivity)) {
                    return;
                }
                ZmIdpVerifyPanel panel = ((ZMActivity)target).findViewById(R.id.panelIdpVerify);
                if (panel != null) {
                    panel.updatePanelState();
                }
            }
        });
    }
}
