/*
 * Tracks the cloud-document panel and the current share scene for a conference activity, and
 * queues whiteboard refreshes when share-whiteboard permission changes. The panel view is looked
 * up once in onActivityCreate and released in onActivityDestroy, so isCloudViewVisible reports
 * false before creation and after destruction. The permission callback can arrive at any time, so
 * it does not refresh directly: it pushes a named event onto the activity's event task manager,
 * and the refresh runs when that event is dispatched.
 */
package com.belrozo.videobox.confapp.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmCloudDocumentView;
import com.belrozo.videobox.ConfActivity;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfShareHelper;
import us.zoom.proguard.DebugLog;
import us.zoom.proguard.ShareVideoScene;
import us.zoom.proguard.VideoScene;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmConfShareComponentInVideobox extends ZmBaseConfComponent {
    private static final String TAG = "ZmConfShareComponentInVideobox";

    @Nullable
    protected ZmCloudDocumentView mCloudDocumentView;

    public ZmConfShareComponentInVideobox(ConfActivity activity) {
        super(activity);
    }

    /**
     * Returns the current scene only when the scene manager exists and its current scene is a
     * ShareVideoScene; a missing manager logs a warning and any other scene type yields null.
     */
    @Nullable
    public ShareVideoScene getShareVideoScene() {
        if (getAbsVideoSceneMgr() == null) {
            DebugLog.warn("Please note : Exception happens");
            return null;
        }
        VideoScene videoScene = getAbsVideoSceneMgr().getCurrentVideoScene();
        if (!(videoScene instanceof ShareVideoScene)) {
            return null;
        }
        return (ShareVideoScene) videoScene;
    }

    /**
     * A panel not yet looked up or already released counts as hidden; otherwise 0 is View.VISIBLE,
     * so INVISIBLE and GONE both give false.
     */
    public boolean isCloudViewVisible() {
        if (this.mCloudDocumentView == null) {
            return false;
        }
        return this.mCloudDocumentView.getVisibility() == 0;
    }

    /**
     * Without an activity context the panel stays null, and every later visibility check returns
     * false.
     */
    @Override
    public void onActivityCreate(Bundle bundle) {
        if (this.mContext != null) {
            this.mCloudDocumentView = (ZmCloudDocumentView) this.mContext.findViewById(R.id.panelCloudDocument);
        }
    }

    /**
     * Dropping the view reference after the base teardown keeps the component from holding the
     * destroyed activity's view tree.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        this.mCloudDocumentView = null;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onModeViewChanged(ZMConfEnumViewMode mode) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
    }

    /**
     * Only logs the instance type and result; neither is used to decide anything, and every call
     * queues the same refresh with false.
     */
    public void sinkShareWhiteboardPermissionChanged(final int instType, final long ret) {
        ZMLog.i(TAG, "sinkShareWhiteboardPermissionChanged：instType=%d,ret=%d", Integer.valueOf(instType), Long.valueOf(ret));
        if (this.mContext == null) {
            return;
        }
        this.mContext.getNonNullEventTaskManagerOrThrowException().pushEvent("sinkShareWhiteboardPermissionChanged", new EventAction("sinkShareWhiteboardPermissionChanged") {
            @Override // us.zoom.core.event.EventAction
            public void run(@NonNull IUIElement element) {
                // The context is checked again because the event runs later, and the activity may
                // be gone by then.
                if (ZmConfShareComponentInVideobox.this.mContext == null) {
                    return;
                }
                ConfShareHelper.refreshShareWhiteboard(ZmConfShareComponentInVideobox.this.mContext, false);
            }
        }, false);
    }
}
