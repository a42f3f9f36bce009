/*
 * Implements the meeting-module service interface by forwarding calls to the conference activity
 * and to the share component. Most methods take a Context and act only when it is a ConfActivity,
 * returning null, 0 or false otherwise; views are found by resource id in that activity. Share and
 * scene calls go through ZMConfComponentMgr, reaching its share component's scene manager, its
 * ShareVideoScene, or its own forwarding methods. The helpers look these up again on every call,
 * so this class keeps no state of its own. Scene-related methods give up silently, or with a log
 * entry, when no component or scene exists.
 */
package com.belrozo.videobox.conference.service;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.component.ZmBaseConfComponent;
import com.belrozo.videobox.confapp.component.ZmConfShareComponentInVideobox;
import com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet;
import com.belrozo.videobox.confapp.meeting.confhelper.ZmShareCameraBtn;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyOwnerType;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyType;
import com.belrozo.videobox.share.model.ShareContentViewType;
import com.belrozo.videobox.view.ConfToolbar;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.ZmModules;
import us.zoom.module.api.meeting.IZmMeetingServiceForOld;
import us.zoom.proguard.AudioSharingInfo;
import us.zoom.proguard.ConfFeatureUtil;
import us.zoom.proguard.ConfLogUtil;
import us.zoom.proguard.ConfMessage;
import us.zoom.proguard.ConfRouter;
import us.zoom.proguard.DefaultVideoSceneMgr;
import us.zoom.proguard.DeviceUtil;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.CameraUtil;
import us.zoom.proguard.NormalVideoScene;
import us.zoom.proguard.RemoteControlUtil;
import us.zoom.proguard.ServiceLauncher;
import us.zoom.proguard.ShareVideoScene;
import us.zoom.proguard.ViewPipProxyMgr;
import us.zoom.proguard.VideoScene;
import us.zoom.proguard.VideoSceneMgr;
import us.zoom.proguard.WhiteboardTipHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

@ZmRoute(group = "videobox", name = "IZmMeetingServiceForOld", path = "/meeting/MeetingServiceForOld")
public class ZmMeetingServiceForOldImpl implements IZmMeetingServiceForOld {

    /**
     * Scene manager of the videobox share component, or null while that component does not exist.
     */
    @Nullable
    private static VideoSceneMgr getAbsVideoSceneMgr() {
        ZmBaseConfComponent zmBaseConfComponent = ZMConfComponentMgr.getInstance().getConfShareComponentInVideobox();
        if (zmBaseConfComponent == null) {
            return null;
        }
        return zmBaseConfComponent.getAbsVideoSceneMgr();
    }

    /**
     * Same lookup as above but yields the component's share scene; null when the component is
     * absent.
     */
    @Nullable
    private static ShareVideoScene getShareVideoScene() {
        ZmConfShareComponentInVideobox zmConfShareComponentInVideobox = ZMConfComponentMgr.getInstance().getConfShareComponentInVideobox();
        if (zmConfShareComponentInVideobox == null) {
            return null;
        }
        return zmConfShareComponentInVideobox.getShareVideoScene();
    }

    @NonNull
    @Override
    public String getModuleName() {
        return ZmModules.MODULE_MEETING.toString();
    }

    @Override
    public void onConfShareComponentActivityDestroy() {
        ZmConfShareComponentInVideobox zmConfShareComponentInVideobox = ZMConfComponentMgr.getInstance().getConfShareComponentInVideobox();
        if (zmConfShareComponentInVideobox != null) {
            zmConfShareComponentInVideobox.onActivityDestroy();
        }
    }

    /**
     * No module object is created for any mainboard type.
     */
    @Nullable
    @Override
    public IModule createModule(@NonNull ZmMainboardType mainboardType) {
        return null;
    }

    @Override
    public void doServiceAction() {
        // Starts ConfService with the action string "args", passing null for the other arguments.
        ServiceLauncher.startService(null, "args", null, ConfService.class);
    }

    /**
     * Messages are accepted and ignored.
     */
    @Override
    public <T> void onMessageReceived(@NonNull ConfMessage<T> message) {
    }

    /**
     * The generic return lets the caller choose the view type. The cast is unchecked, so a wrong T
     * fails with ClassCastException where the caller uses the result.
     */
    @Nullable
    @Override
    public <T extends View> T getRCMouseView(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return ((ConfActivity) context).findViewById(R.id.rc_mouse);
    }

    @Nullable
    @Override
    public <T extends View> T getRCFloatView(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return ((ConfActivity) context).findViewById(R.id.rc_float_view);
    }

    @Nullable
    @Override
    public <T extends View> T getPresentRoomLayer(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return ((ConfActivity) context).findViewById(R.id.presentRoom);
    }

    /**
     * Boxed render info from the share scene, or null when there is no share scene.
     */
    @Nullable
    @Override
    public Long getShareUnitRenderInfo() {
        ShareVideoScene shareVideoScene = getShareVideoScene();
        if (shareVideoScene != null) {
            return shareVideoScene.getUnitRenderInfo();
        }
        return null;
    }

    @Nullable
    @Override
    public <T extends View> T getShareView(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return ((ConfActivity) context).findViewById(R.id.sharingView);
    }

    @Nullable
    @Override
    public <T extends View> T getPanelAudioSharing(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return ((ConfActivity) context).findViewById(R.id.panelAudioShare);
    }

    @Nullable
    @Override
    public <T extends View> T getAudioShareInfo(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return ((ConfActivity) context).findViewById(R.id.txtAudioShareInfo);
    }

    /**
     * True only when the toolbar is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    @Override
    public boolean isToolbarShowingForShareView(@Nullable Context context) {
        if (context instanceof ConfActivity) {
            ConfToolbar toolbar = ((ConfActivity) context).findViewById(R.id.confToolbar);
            if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getConfToolbarHeight(@Nullable Context context) {
        if (context instanceof ConfActivity) {
            return ((ConfActivity) context).getToolbarHeight();
        }
        return 0;
    }

    /**
     * Unlike the check above, any state other than GONE counts, so an INVISIBLE toolbar still
     * yields its height. Assumes the toolbar view exists in the activity.
     */
    @Override
    public int getToolbarHeightForPDFView(@Nullable Context context) {
        if (context instanceof ConfActivity) {
            ConfToolbar toolbar = ((ConfActivity) context).findViewById(R.id.confToolbar);
            if (toolbar.getVisibility() != View.GONE) {
                return toolbar.getHeight();
            }
        }
        return 0;
    }

    /**
     * The button is bound to remote control only with a ConfActivity and the audio share signal
     * on. The flash-light visibility is set on every call: VISIBLE when hasFlash, otherwise GONE.
     */
    @Override
    public void showFlashLight(@Nullable Context context, @NonNull ImageButton btn, boolean isSignalAudioShareOn, boolean hasFlash) {
        if (context instanceof ConfActivity && isSignalAudioShareOn) {
            RemoteControlUtil.bindButton((ConfActivity) context, btn);
        }
        ViewPipProxyMgr.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI,
                ZmViewPipProxyType.ImgBtnFlashLight, hasFlash ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchToolbar(Context context) {
        if (context instanceof ConfActivity) {
            ((ConfActivity) context).switchToolbar();
        }
    }

    @Override
    public void disableToolbarAutoHide(@Nullable Context context) {
        if (context instanceof ConfActivity) {
            ((ConfActivity) context).disableToolbarAutoHide();
        }
    }

    @Override
    public int getTopBarHeight(@Nullable Context context) {
        if (context instanceof ConfActivity) {
            return ((ConfActivity) context).getTopBarHeight();
        }
        return 0;
    }

    /**
     * Moves the remote-control pointer to the mouse button's left and top position. This happens
     * only when the current scene is a share scene whose remote control is both ready and active.
     */
    @Override
    public void moveRCMouse(@Nullable FragmentActivity fragmentActivity) {
        if (!(fragmentActivity instanceof ConfActivity)) {
            return;
        }
        ConfActivity confActivity = (ConfActivity) fragmentActivity;
        VideoSceneMgr videoSceneMgr = confActivity.getVideoSceneMgr();
        View btn = confActivity.findViewById(R.id.rc_mouse);
        if (btn == null || videoSceneMgr == null) {
            return;
        }
        VideoScene videoScene = videoSceneMgr.getCurrentScene();
        if (videoScene instanceof ShareVideoScene) {
            ShareVideoScene shareVideoScene = (ShareVideoScene) videoScene;
            if (shareVideoScene.isRemoteControlReady() && shareVideoScene.isRemoteControlActive()) {
                shareVideoScene.moveMouseTo(btn.getLeft(), btn.getTop());
            }
        }
    }

    @Override
    public void returnToConf(@NonNull Context context) {
        ConfRouter.returnTo(context);
    }

    @Override
    public void showZmOpenWhiteboardTipDialog(@Nullable FragmentActivity activity) {
        // Callers that are not a ZMActivity get no dialog.
        if (!(activity instanceof ZMActivity)) {
            return;
        }
        ZMActivity zmActivity = (ZMActivity) activity;
        WhiteboardTipHelper.show(zmActivity, 5, false);
    }

    @Override
    public void showShareSheet() {
        ZMConfComponentMgr.getInstance().showShareSheet();
    }

    @Override
    public void showZmShareActionSheet(@NonNull FragmentActivity fragmentActivity) {
        ShareActionSheet.show(fragmentActivity.getSupportFragmentManager());
    }

    @Override
    public void setToolBtnVisible(@Nullable Context context, int visibility, boolean isInExtendedOrBoardcastMode, @NonNull ImageView btnDrawing) {
        ShareContentViewType type = ConfFeatureUtil.getShareContentType();
        // Camera share always hides the drawing button, and camera-picture share hides it only
        // outside pad layouts. Both cases return before the given visibility is applied or the
        // button is bound.
        if (type == ShareContentViewType.Camera
                || (type == ShareContentViewType.CameraPic && !DeviceUtil.isPadLayout(context))
        ) {
            // 设备共享，标注入口隐藏
            ViewPipProxyMgr.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI, ZmViewPipProxyType.ToolbarDrawingBtn, View.GONE);
            return;
        }
        // Binding needs three things: visibility VISIBLE, not extended or broadcast mode, and a
        // ConfActivity. In every non-camera case the drawing button's visibility is applied
        // regardless.
        boolean isExtBcRemoveVisible = visibility == View.VISIBLE;
        ViewPipProxyMgr.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI, ZmViewPipProxyType.ToolbarDrawingBtn, visibility);
        if (!isInExtendedOrBoardcastMode && isExtBcRemoveVisible && context instanceof ConfActivity) {
            RemoteControlUtil.bindButton((ConfActivity) context, btnDrawing);
        }
    }

    @Override
    public void dismissShareActionSheet(@NonNull FragmentActivity fragmentActivity) {
        ShareActionSheet.dismiss(fragmentActivity.getSupportFragmentManager());
    }

    @Override
    public void stopShare() {
        ZMConfComponentMgr.getInstance().stopShare();
    }

    @Override
    public void shareByPathExtension(String filePath, boolean isEnabled) {
        ZMConfComponentMgr.getInstance().shareByPathExtension(filePath, isEnabled);
    }

    @Override
    public void startShareScreen(Intent data) {
        ZMConfComponentMgr.getInstance().startShareScreen(data);
    }

    @Override
    public void onShareSourceContentTypeChanged(int page, long subPage, int sourceId) {
        // Page and source updates are dropped while the share component has no scene manager.
        if (getAbsVideoSceneMgr() != null) {
            getAbsVideoSceneMgr().setSourceContentType(page, subPage, sourceId);
        }
    }

    @Override
    public void onShareActiveUser(int page, long activeSharedUser) {
        if (getAbsVideoSceneMgr() != null) {
            getAbsVideoSceneMgr().setActiveUser(page, activeSharedUser);
        }
    }

    @Override
    public void onShareEdit(boolean isEditEnabled) {
        ZMConfComponentMgr.getInstance().onShareEdit(isEditEnabled);
    }

    @Override
    public void startShareWebview(String webviewURL) {
        ZMConfComponentMgr.getInstance().startShareWebview(webviewURL);
    }

    @Override
    public boolean refreshAudioSharing(Object info, boolean isStarted) {
        // The info object is only type-checked and not passed on. The component refreshes from
        // isStarted alone, and the result is true only for an AudioSharingInfo.
        if (!(info instanceof AudioSharingInfo)) {
            return false;
        }
        ZMConfComponentMgr.getInstance().refreshAudioSharing(isStarted);
        return true;
    }

    @Override
    public void onBeforeRemoteControlEnabled(boolean isRemoteControlOn) {
        ZMConfComponentMgr.getInstance().onBeforeRemoteControlEnabled(isRemoteControlOn);
    }

    @Override
    public void remoteControlKeyInput(int keyCode) {
        // Key codes go to the share scene from ZMConfComponentMgr; with no share scene the input
        // is dropped.
        ShareVideoScene shareScene = ZMConfComponentMgr.getInstance().getShareVideoScene();
        if (shareScene == null) {
            return;
        }
        shareScene.sendKeyCode(keyCode);
    }

    @Override
    public boolean handleMotionEvent(@Nullable Context context, MotionEvent motionEvent, float mDownX) {
        if (!(context instanceof ConfActivity)) {
            return false;
        }
        // Compares the event's Y with the mDownX argument against the scroll threshold. Example
        // with threshold 20 and mDownX 100: Y 130 gives 30 > 20, so the toolbar is shown and a
        // delayed hide scheduled; Y 70 gives 30 > 20 the other way, so it is hidden; Y 110 changes
        // nothing.
        float scrollThreshold = DisplayUtil.getScrollThreshold(context);
        if (motionEvent.getY() - mDownX > scrollThreshold) {
            ((ConfActivity) context).showToolbar(true, false);
            ((ConfActivity) context).hideToolbarDefaultDelayed();
        } else if (mDownX - motionEvent.getY() > scrollThreshold) {
            ((ConfActivity) context).showToolbar(false, false);
        }
        // Any ConfActivity context returns true, even when the toolbar was left as it was.
        return true;
    }

    @Override
    public void hideToolbarDefaultDelayed(@Nullable Context context) {
        if (context instanceof ConfActivity) {
            ((ConfActivity) context).hideToolbarDefaultDelayed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Without a share scene, every key returns false.
        ShareVideoScene shareScene = getShareVideoScene();
        if (shareScene == null) {
            return false;
        }
        // Enter sends code 1 and Delete sends code 0. Any other key sends nothing but still
        // returns true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                shareScene.sendKeyCode(1);
                break;
            case KeyEvent.KEYCODE_DEL:
                shareScene.sendKeyCode(0);
                break;
        }
        return true;
    }

    @Override
    public boolean isInShareVideoScene() {
        ZmBaseConfComponent component = ZMConfComponentMgr.getInstance().getConfShareComponentInVideobox();
        if (component == null) {
            return false;
        }
        return component.isInShareVideoScene();
    }

    @Override
    public boolean isToolbarShowing(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return false;
        }
        return ((ConfActivity) context).isToolbarShowing();
    }

    @Override
    public boolean isInRemoteControlMode() {
        // Passes the current manager to RemoteControlUtil, even when it is null.
        return RemoteControlUtil.isInRemoteControl(getAbsVideoSceneMgr());
    }

    @Override
    public void setInRemoteControlMode(boolean value) {
        ShareVideoScene shareScene = getShareVideoScene();
        if (shareScene != null) {
            shareScene.setRemoteControlMode(value);
        }
    }

    @Override
    public void remoteControlCharInput(@NonNull String chars) {
        // Characters go to the share scene from ZMConfComponentMgr and are dropped when there is
        // none.
        ShareVideoScene scene = ZMConfComponentMgr.getInstance().getShareVideoScene();
        if (scene == null) {
            return;
        }
        scene.sendCharInput(chars);
    }

    @Override
    public void sinkShareUserSendingStatus(int sharingStatus, long userId) {
        ZMConfComponentMgr.getInstance().sinkShareUserSendingStatus(sharingStatus, userId);
    }

    @Override
    public void sinkInMuteVideo(boolean muted) {
        ZMConfComponentMgr.getInstance().sinkInMuteVideo(muted);
    }

    @Override
    public void showRCMouse(@Nullable FragmentActivity activity, boolean enable) {
        if (activity instanceof ConfActivity) {
            View panel = ((ConfActivity) activity).findViewById(R.id.rc_mouse);
            if (panel != null) {
                // Enabling expects the activity to have a scene manager with a current scene, and
                // the panel's layout params to be FrameLayout params.
                if (enable) {
                    int width = ((ConfActivity) activity).getVideoSceneMgr().getCurrentScene().getWidth();
                    int height = ((ConfActivity) activity).getVideoSceneMgr().getCurrentScene().getHeight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panel.getLayoutParams();
                    // Centres the panel by margins. Example: a 1280x720 scene gives topMargin 360
                    // and leftMargin 640.
                    layoutParams.topMargin = height / 2;
                    layoutParams.leftMargin = width / 2;
                    panel.setLayoutParams(layoutParams);
                    ViewPipProxyMgr.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI, ZmViewPipProxyType.RCMouseView, View.VISIBLE);
                } else {
                    ViewPipProxyMgr.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI, ZmViewPipProxyType.RCMouseView, View.GONE);
                }
            }
        }
    }

    @Override
    public int getToolbarHeight(@Nullable Context context) {
        // Same value as getConfToolbarHeight: the activity's toolbar height, or 0 without a
        // ConfActivity.
        if (context instanceof ConfActivity) {
            return ((ConfActivity) context).getToolbarHeight();
        }
        return 0;
    }

    @Nullable
    @Override
    public Boolean isInNormalVideoScene() {
        // Three-way result: null when there is no scene manager or no current scene, otherwise
        // whether the current scene is a NormalVideoScene. Assumes the share component's manager
        // is a DefaultVideoSceneMgr.
        DefaultVideoSceneMgr defaultVideoSceneMgr = (DefaultVideoSceneMgr) getAbsVideoSceneMgr();
        if (defaultVideoSceneMgr == null) {
            return null;
        }
        VideoScene scene = defaultVideoSceneMgr.getCurrentScene();
        if (scene == null) {
            return null;
        }
        return scene instanceof NormalVideoScene;
    }

    @Nullable
    @Override
    public String getCurrentCameraId(boolean isFront) {
        return CameraUtil.getCameraId(isFront);
    }

    @Override
    public void refreshBtnShareCamera(@Nullable Context context) {
        if (context instanceof ConfActivity) {
            ZmShareCameraBtn btnShareCamera = ((ConfActivity) context).findViewById(R.id.btnShareCamera);
            if (btnShareCamera != null) {
                btnShareCamera.refreshUI(ConfFeatureUtil.getShareContentType());
            }
        }
    }

    @Override
    public void switchToDefaultScene() {
        VideoSceneMgr absVideoSceneMgr = getAbsVideoSceneMgr();
        // Only a DefaultVideoSceneMgr can switch to the default scene; any other manager type, or
        // none, is left as is.
        if (absVideoSceneMgr instanceof DefaultVideoSceneMgr) {
            ((DefaultVideoSceneMgr) absVideoSceneMgr).switchToDefault();
        }
    }

    @Override
    public void switchToDefaultSceneAndBigShareView(@Nullable Context context) {
        if (!(context instanceof ConfActivity)) {
            return;
        }
        // Uses the activity's own scene manager rather than the share component's. The default
        // scene is selected before the big share view is shown.
        VideoSceneMgr videoSceneMgr = ((ConfActivity) context).getVideoSceneMgr();
        if (videoSceneMgr instanceof DefaultVideoSceneMgr) {
            DefaultVideoSceneMgr defaultVideoSceneMgr = (DefaultVideoSceneMgr) videoSceneMgr;
            defaultVideoSceneMgr.switchToDefault();
            defaultVideoSceneMgr.showBigShareView();
        }
    }

    @Override
    public boolean isInBigShareMode() {
        // False both when no manager exists, which is logged as an error, and when the current
        // scene is not a share scene.
        if (getAbsVideoSceneMgr() == null) {
            ConfLogUtil.logError("Please note : Exception happens");
            return false;
        }
        VideoScene videoScene = getAbsVideoSceneMgr().getCurrentScene();
        if (videoScene instanceof ShareVideoScene) {
            return ((ShareVideoScene) videoScene).isBigShare();
        }
        return false;
    }

    @Override
    public void stopAllScenes() {
        VideoSceneMgr videoSceneMgr = getAbsVideoSceneMgr();
        if (videoSceneMgr != null) {
            videoSceneMgr.stopAll();
        } else {
            ConfLogUtil.logError("Please note : Exception happens");
        }
    }

    @Override
    public void onStartEdit() {
        // Edit is enabled on the component on every call. The scene's startEdit runs only when a
        // share scene is current or the immersive share fragment is showing, and the manager's
        // current scene is a ShareVideoScene.
        ZMConfComponentMgr.getInstance().onShareEdit(true);
        if (isInShareVideoScene() || ZmImmersiveMgr.getInstance().isInImmersiveShareFragment()) {
            VideoSceneMgr videoSceneMgr = getAbsVideoSceneMgr();
            if (videoSceneMgr != null) {
                VideoScene videoScene = videoSceneMgr.getCurrentScene();
                if (videoScene instanceof ShareVideoScene) {
                    ((ShareVideoScene) videoScene).startEdit();
                }
            }
        }
    }

}
