/*
 * Drives the main-screen thumbnail render view in response to three conference UI commands: run,
 * stop and update. handleCommand routes each command to runThumbnail, stopRendering or
 * refreshThumbnail. The command set is registered with the session manager when the activity
 * starts and unregistered when it stops. onActivityCreated has to come first, because it looks up
 * the render view that every other path needs and attaches the tap handling. thumbnailView,
 * videoScene, currentType and initialized are shared state: runThumbnail stores the scene and
 * (re)initialises the renderer, while stop and refresh act on whatever the last run left behind.
 */
package com.belrozo.videobox.conference.context.uisession;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.view.video.ThumbnailRenderView;
import com.belrozo.videobox.view.video.VideoRenderer;
import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

import java.util.HashSet;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ConfLayoutUtil;
import us.zoom.proguard.ConfLogUtil;
import us.zoom.proguard.ConfModeUtil;
import us.zoom.proguard.ConfSessionMgr;
import us.zoom.proguard.NormalVideoScene;
import us.zoom.proguard.ShareVideoScene;
import us.zoom.proguard.ThumbnailData;
import us.zoom.proguard.ThumbnailUtil;
import us.zoom.proguard.UICommand;
import us.zoom.proguard.UISessionManager;
import us.zoom.proguard.UISessionParams;
import us.zoom.proguard.VideoScene;
import us.zoom.proguard.ZmBaseUISession;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmMainThumbnailSession extends ZmBaseUISession {
    private static final String TAG = "ZmMainThumbnailSession";
    /**
     * Commands this session accepts, passed as one set to registerCommands and unregisterCommands;
     * the switch in handleCommand has to stay in step with it.
     */
    private static final HashSet<ZmConfUICmdType> mainThumbnailCmds = new HashSet<>();

    static {
        mainThumbnailCmds.add(ZmConfUICmdType.MAIN_THUMBNAIL_RUN);
        mainThumbnailCmds.add(ZmConfUICmdType.MAIN_THUMBNAIL_STOP);
        mainThumbnailCmds.add(ZmConfUICmdType.MAIN_THUMBNAIL_UPDATE);
    }

    @Nullable
    private ThumbnailRenderView thumbnailView;

    /**
     * Renderer kind the view was last initialised for. releaseRenderer resets it to None, so the
     * next run with any type initialises the renderer again.
     */
    @NonNull
    private Type currentType = Type.None;

    /**
     * Scene from the last run command. The tap handler reads it, and refreshThumbnail takes the
     * active conference instance and user from it.
     */
    @Nullable
    private VideoScene videoScene;

    /**
     * True once initRenderer has set up the view; releaseRenderer clears it.
     */
    private boolean initialized;

    /**
     * Renderer kind carried in ThumbnailData; Share makes initRenderer switch the view into share
     * display.
     */
    public enum Type {
        None,
        Video,
        Share
    }

    public ZmMainThumbnailSession(@Nullable UISessionManager uiSessionManager, @Nullable UISessionParams params) {
        super(uiSessionManager, params);
    }

    @Override
    public void onActivityCreated(@NonNull ZMActivity zmActivity) {
        super.onActivityCreated(zmActivity);
        // The view is looked up and wired only once per session, so a re-created activity keeps
        // the first view reference.
        if (this.thumbnailView == null) {
            this.thumbnailView = zmActivity.findViewById(R.id.thumbnailRenderView);
            this.thumbnailView.setEventListener(new ZmBaseThumbnailRenderView.EventListener() {
                @Override
                public void onClick() {
                    // A tap on a normal scene goes to that scene. On a share scene it switches
                    // share mode only when no share is active. Taps on other scenes do nothing.
                    if (ZmMainThumbnailSession.this.videoScene instanceof NormalVideoScene) {
                        ((NormalVideoScene)ZmMainThumbnailSession.this.videoScene).onThumbnailClick();
                        return;
                    }
                    if (ZmMainThumbnailSession.this.videoScene instanceof ShareVideoScene
                            && !ConfContextProvider.getInstance().isShareActive()) {
                        ((ShareVideoScene) ZmMainThumbnailSession.this.videoScene).switchShareMode();
                    }
                }

                @Override
                public void onDoubleTap() {

                }

                @Override
                public void onLongPress() {

                }
            });
        }
    }

    /**
     * Starts rendering the user named in data on the thumbnail view, first re-initialising the
     * renderer when the requested type changes; null data does nothing.
     */
    private void runThumbnail(@Nullable ThumbnailData data) {
        ZMLog.d(TAG, "run() called with: data = [" + data + "]");
        if (data == null) {
            return;
        }
        VideoScene videoScene = data.getVideoScene();
        Type type = data.getType();
        int confInstType = data.getInstType();
        long userId = data.getUserId();
        // With thumbnails enabled, only share scenes get past this point; every other scene
        // returns without touching the view.
        if (ThumbnailUtil.isThumbnailEnabled() && !(videoScene instanceof ShareVideoScene)) {
            return;
        }
        // Immersive mode only produces a log entry; the run still goes ahead.
        if (ConfSessionMgr.getInstance().isImmersiveEnabled()) {
            ZMLog.d(TAG, "Run thumbnail when immersive mode is enabled");
            ConfLogUtil.logError("ZmMainThumbnailSession.run()");
        }
        // Stored before initRenderer, which returns early while videoScene is null.
        this.videoScene = videoScene;

        // The first init sets currentType to type, so the check that follows is skipped. Example:
        // a later run with Share after Video releases the renderer (type None, initialized false)
        // and initialises it again for Share.
        if (!initialized) {
            initRenderer(type);
        }
        if (currentType != type) {
            releaseRenderer();
            initRenderer(type);
        }
        if (thumbnailView == null) {
            return;
        }
        // In portrait layout a share scene is not shown, and the view keeps whatever visibility it
        // had before.
        if (ConfLayoutUtil.isPortraitLayout()
                && this.videoScene != null
                && this.videoScene instanceof ShareVideoScene) {
            return;
        }
        thumbnailView.setVisibility(View.VISIBLE);
        // startRunning is called in both cases. The view is stopped first only when the conference
        // instance or user differs from the one it currently shows.
        boolean sameRenderTarget = ConfModeUtil.isSameRenderTarget(confInstType, userId, thumbnailView.getConfInstType(), thumbnailView.getUserId());
        if (sameRenderTarget) {
            // Nothing to do.
        } else {
            thumbnailView.stopRunning();
        }
        thumbnailView.startRunning(confInstType, userId);
    }

    private void releaseRenderer() {
        ZMLog.d(TAG, "release() called");

        if (thumbnailView == null) {
            return;
        }
        thumbnailView.release();
        currentType = Type.None;
        initialized = false;
    }

    /**
     * Stops and hides the view but leaves its renderer initialised, so a later run only restarts
     * it.
     */
    private void stopRendering() {
        ZMLog.d(TAG, "stop() called");
        if (thumbnailView == null) {
            return;
        }
        thumbnailView.stopRunning();
        thumbnailView.setVisibility(View.INVISIBLE);
    }

    public void refreshThumbnail() {
        ZMLog.d(TAG, "update() called");
        // While isInGR reports true, non-share thumbnails are stopped instead of updated.
        if (!(this.videoScene instanceof ShareVideoScene) && GRMgr.getInstance().isInGR()) {
            stopRendering();
            return;
        }
        if (thumbnailView == null || videoScene == null) {
            return;
        }
        // Points the running view at the scene's current active user, which may differ from the
        // user given in the last run.
        thumbnailView.updateRunning(false, videoScene.getActiveConfInstType(), videoScene.getActiveUserId());
    }

    private void initRenderer(@NonNull Type type) {
        ZMLog.d(TAG, "init() called with: type = [" + type + "]");

        if (videoScene == null) {
            return;
        }
        // Needs both the view from onActivityCreated and the activity. Without them, currentType
        // and initialized stay unchanged.
        if (thumbnailView == null || activity == null) {
            return;
        }
        currentType = type;
        thumbnailView.setShowShare(type == Type.Share);
        thumbnailView.init(activity, VideoRenderer.Type.BaseThumbnail, true, true);
        initialized = true;
    }

    @NonNull
    @Override
    protected String getSessionName() {
        return TAG;
    }

    @NonNull
    @Override
    protected ZmUISessionType getSessionType() {
        return ZmUISessionType.Main_Thumbnail;
    }

    @Override
    public void onActivityStarted(@NonNull ZMActivity zmActivity) {
        super.onActivityStarted(zmActivity);

        // Commands are registered only between onActivityStarted and onActivityStopped.
        UISessionManager uiSessionManager = this.sessionManager;
        if (uiSessionManager != null) {
            uiSessionManager.registerCommands(this, mainThumbnailCmds);
        }
    }

    @Override
    public void onActivityStopped(@NonNull ZMActivity zmActivity, @NonNull ZmContextGroupSessionType groupSessionType) {
        super.onActivityStopped(zmActivity, groupSessionType);

        UISessionManager uiSessionManager = this.sessionManager;
        if (uiSessionManager != null) {
            uiSessionManager.unregisterCommands(this, mainThumbnailCmds);
        }
    }

    @Override
    protected <T> boolean handleCommand(@NonNull UICommand<T> command) {
        // MAIN_THUMBNAIL_RUN expects its data to be a ThumbnailData, and runThumbnail ignores
        // null. The three thumbnail commands return true; any other type falls through and returns
        // false.
        ZmConfUICmdType cmdType = command.getCmd().getType();
        switch (cmdType) {
            case MAIN_THUMBNAIL_RUN:
                runThumbnail((ThumbnailData) command.getData());
                return true;
            case MAIN_THUMBNAIL_STOP:
                stopRendering();
                return true;
            case MAIN_THUMBNAIL_UPDATE:
                refreshThumbnail();
                return true;
            default:
                break;
        }
        return false;
    }
}
