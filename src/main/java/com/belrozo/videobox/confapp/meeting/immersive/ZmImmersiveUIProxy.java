/*
 * Activity-level control of the immersive scene: it keeps the activity and the video view pager
 * found at attach time, and uses the started flag in ImmersiveSceneMgr so the immersive view is
 * applied once per start. Applying locks the gallery during screen sharing or GR, applies the
 * pager, hides the panel-switch entry, optionally shows a start tip chosen by performance, and
 * then marks the scene started. Destroying and detaching clear that flag, and detaching also
 * dismisses the download bar and drops both references, so later calls do nothing until the next
 * attach.
 */
package com.belrozo.videobox.confapp.meeting.immersive;

import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyOwnerType;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyType;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.IImmersiveUIProxy;
import us.zoom.proguard.ImmersiveSceneMgr;
import us.zoom.proguard.MeetingUtil;
import us.zoom.proguard.PerformanceUtil;
import us.zoom.proguard.PipProxyMgr;
import us.zoom.proguard.TipDialogUtil;
import us.zoom.proguard.TipMessage;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmImmersiveUIProxy implements IImmersiveUIProxy {

    private static final String TAG = "ZmImmersiveUIProxy";

    /**
     * Assigned only while null, so the first attached activity is kept until notifyUIDetached
     * clears it.
     */
    @Nullable
    private ZMActivity mActivity;

    @Nullable
    private ZmImmersiveViewPager mImmersiveViewPager;

    @Nullable
    private ZmImmersiveDownloadBar mDownloadBar;

    @Override
    public void applyImmersiveView(boolean showTip) {
        ZMLog.d(TAG, "applyImmersiveView: start");

        // Returns when the scene is disabled, already started, or no UI is attached, so a second
        // apply does nothing until the started flag is cleared.
        if (!ImmersiveSceneMgr.getInstance().isEnabled() || ImmersiveSceneMgr.getInstance().isStarted()
                || mImmersiveViewPager == null || mActivity == null) {
            return;
        }

        // The gallery is locked before applyView so the view is applied in its locked state.
        boolean needLockImmersiveGalleryView = MeetingUtil.isScreenSharing()
                || GRMgr.getInstance().isInGR();
        if (needLockImmersiveGalleryView) {
            mImmersiveViewPager.lockImmersiveGalleryView(true);
        }
        mImmersiveViewPager.applyView(mActivity);

        // hide the panel switch scene entry
        PipProxyMgr.getInstance().updateProxy(ZmViewPipProxyOwnerType.CONF_MAIN_UI, ZmViewPipProxyType.panelSwitchScene,
                View.GONE);

        if (showTip) {
            if (PerformanceUtil.isHighPerformance()) {
                checkShowImmersiveTip(R.string.zm_msg_immersive_scene_started_by_host_258863);
            } else {
                checkShowImmersiveTip(R.string.zm_msg_immersive_scene_weak_processing_power_258863);
            }
        }
        // Started is set only after every step has run; an early return leaves it false.
        ImmersiveSceneMgr.getInstance().setStarted(true);

        ZMLog.d(TAG, "applyImmersiveView: end");
    }

    @Override
    public void checkShowDownloadBar() {
        // At most one bar exists at a time; a new one can be created only after destroyDownloadBar
        // clears the field.
        if (mDownloadBar != null || mActivity == null || !BitmapUtil.canShowTip()) {
            return;
        }
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        // Stays 0 unless the activity is a ConfActivity that reports its top bar height.
        int topBarHeight = 0;
        if (mActivity instanceof ConfActivity) {
            ConfActivity confActivity = (ConfActivity) mActivity;
            topBarHeight = confActivity.getTopBarHeight();
        }
        mDownloadBar = new ZmImmersiveDownloadBar(mActivity, topBarHeight);
        mDownloadBar.show(window.getDecorView());
    }

    @Override
    public void checkShowImmersiveTip(@StringRes int messageId) {
        if (mActivity == null || !BitmapUtil.canShowTip()) {
            return;
        }

        // The start, stop and weak-processing messages all use this one tip type name, with only
        // the text differing.
        TipMessage tipMessage = new TipMessage.Builder(TipMessageType.TIP_HOST_START_IMMERSEIVE_SCENE.name())
                .setMessage(mActivity.getString(messageId))
                .build();
        TipDialogUtil.show(mActivity.getSupportFragmentManager(), tipMessage);
    }

    @Override
    public void destroyDownloadBar() {
        if (mDownloadBar == null) {
            return;
        }
        mDownloadBar.dismiss();
        // Clearing the field lets checkShowDownloadBar create a new bar later.
        mDownloadBar = null;
    }

    @Override
    public void destroyImmersiveView(boolean showStopTip) {
        ZMLog.d(TAG, "destroyImmersiveView: start");

        if (mImmersiveViewPager != null) {
            mImmersiveViewPager.destroyView();
        }
        if (showStopTip) {
            checkShowImmersiveTip(R.string.zm_msg_immersive_scene_stopped_by_host_258863);
        }
        // The flag is cleared even when no pager is attached.
        ImmersiveSceneMgr.getInstance().setStarted(false);

        ZMLog.d(TAG, "destroyImmersiveView: end");
    }

    @Override
    public void lockImmersiveGalleryView(boolean isLock) {
        if (mImmersiveViewPager != null) {
            mImmersiveViewPager.lockImmersiveGalleryView(isLock);
        }
    }

    public void notifyUIAttached(@NonNull ZMActivity activity) {
        // Both references are filled only when null, so after notifyUIDetached a new activity can
        // attach.
        if (mActivity == null) {
            mActivity = activity;
        }
        if (mImmersiveViewPager == null) {
            mImmersiveViewPager = activity.findViewById(
                    R.id.videoViewPager);
        }

        // Attaching while the scene is enabled but not yet started applies it at once, with the
        // start tip.
        if (ImmersiveSceneMgr.getInstance().isEnabled() && !ImmersiveSceneMgr.getInstance().isStarted()) {
            applyImmersiveView(true);
        }
    }

    public void notifyUIDetached() {
        // Clearing started means the next attach applies the immersive view again.
        ImmersiveSceneMgr.getInstance().setStarted(false);
        destroyDownloadBar();
        mActivity = null;
        mImmersiveViewPager = null;
    }
}
