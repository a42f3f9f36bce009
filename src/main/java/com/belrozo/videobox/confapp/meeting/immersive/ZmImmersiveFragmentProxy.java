/*
 * A fragment hands its lifecycle callbacks to this proxy, which owns one immersive video view and
 * the template that describes its canvas. The template is the entry at the index stored in the
 * fragment's arguments, taken from the shared custom layout, and the view is driven through init,
 * start, stop and release. initView must run before onActivityCreated, because that is where the
 * template's canvas is applied to the view. While the fragment is paused, reloadAll and
 * updateImmersiveMode only set flags, and onResume later runs the pending reload, or starts the
 * view and applies the pending update.
 */
package com.belrozo.videobox.confapp.meeting.immersive;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.immersive.model.CustomCanvas;
import com.belrozo.videobox.confapp.meeting.immersive.model.CustomDataModel;
import com.belrozo.videobox.confapp.meeting.immersive.model.CustomTemplate;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;

import us.zoom.common.render.units.RenderUnitMgr;
import us.zoom.common.render.units.ZmBaseRenderUnit;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BundleUtil;
import us.zoom.proguard.DeviceUtil;
import us.zoom.proguard.LogStringUtil;
import us.zoom.proguard.ToastUtil;
import us.zoom.videomeetings.R;

public class ZmImmersiveFragmentProxy {

    // bundle param
    private static final String ARG_TEMPLATE_INDEX = "template_index";
    /**
     * Log tag used in every lifecycle log line; the message names the current template id.
     */
    @NonNull
    private final String mTag;
    /**
     * Null until initView finds the view, or if the layout lacks that id; every view operation
     * below does nothing while it is null.
     */
    @Nullable
    private ZmImmersiveVideoView mVideoView;
    // template info
    @NonNull
    private CustomTemplate mTemplate = new CustomTemplate();

    /**
     * True from onPause until onResume or onDestroyView; while set, reload and update requests are
     * deferred instead of run.
     */
    private boolean mIsFragmentPaused;

    /**
     * A deferred layout update is pending; onResume applies it after restarting the view.
     */
    private boolean mNeedUpdateWhenResume;
    /**
     * A deferred full reload is pending; onResume runs it in place of the normal start, so it
     * takes precedence over a pending update.
     */
    private boolean mNeedReloadWhenResume;

    public ZmImmersiveFragmentProxy(@NonNull String tag) {
        mTag = tag;
    }

    /**
     * Called right after the view is released, with the group index read beforehand, to toast a
     * warning when render units of that group are still unreleased.
     */
    private void checkRenderUnitReleaseStatus(int groupIndex) {
        int unreleased = RenderUnitMgr.getInstance().countUnreleased(groupIndex);
        if (unreleased > 0) {
            String msg = "Caution! There are " + unreleased + " ZmRenderUnits in group "
                    + groupIndex + " that not released! Please check logs";
            ToastUtil.show(msg, 1);
        }
    }

    @NonNull
    public static Bundle createArgs(int templateIndex) {
        // The index stored here is read back by initCustomTemplate and updateImmersiveMode.
        return BundleUtil.newIntBundle(ARG_TEMPLATE_INDEX, templateIndex);
    }

    /**
     * Init the template
     *
     * @param fragment fragment
     */
    private void initCustomTemplate(@NonNull Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            return;
        }
        // getInt yields 0 when the key is absent, so arguments without an index select the first
        // template.
        int tplIndex = arguments.getInt(ARG_TEMPLATE_INDEX);
        ArrayList<CustomTemplate> templates =
                ZmImmersiveMgr.getInstance().getDataMgr().getCustomLayout().getTemplates();
        // An out-of-range index or a null entry keeps the current mTemplate: the default empty
        // template at first, or the previous one during a reload. For example, with 3 templates,
        // index 3 changes nothing.
        if (tplIndex >= 0 && tplIndex < templates.size()) {
            CustomTemplate template = templates.get(tplIndex);
            mTemplate = template != null ? template : mTemplate;
        }
    }

    /**
     * Init video view
     */
    private void initVideoView() {
        if (mVideoView == null) {
            return;
        }
        CustomCanvas canva = mTemplate.getCanvas();

        // The canvas is set before init so the view is initialised against this template's layout.
        mVideoView.setCustomCanvas(canva);
        mVideoView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.Immerse, true);

        // Compact mode always uses the plain description; otherwise the view starts described as
        // having the toolbar hidden until onToolbarVisibilityChanged reports otherwise.
        int id = DeviceUtil.isCompactMode()
                ? R.string.zm_description_scene_immersive_250024
                : R.string.zm_description_scene_immersive_toolbar_hided_250024;
        String contentDesc = VideoBoxApplication.getNonNullInstance().getString(id);
        mVideoView.setContentDescription(contentDesc);
    }

    /**
     * Release video view
     */
    private void releaseVideoView() {
        if (mVideoView != null) {
            // The group index is read before release because the check that follows runs after the
            // view has released its units.
            int groupIndex = mVideoView.getGroupIndex();
            mVideoView.release();

            checkRenderUnitReleaseStatus(groupIndex);
        }
    }

    /**
     * Let mVideoView start
     */
    private void startVideoView() {
        if (mVideoView != null) {
            mVideoView.startRunning();
        }
    }

    /**
     * Let mVideoView stop
     *
     * @param isHardStop is hard stop
     */
    private void stopVideoView(boolean isHardStop) {
        if (mVideoView != null) {
            mVideoView.stopRunning(isHardStop);
        }
    }

    /**
     * Init view
     *
     * @param view context view
     */
    public void initView(@NonNull View view) {
        // Must run before onActivityCreated, since initVideoView and every other view operation
        // rely on this reference.
        mVideoView = view.findViewById(R.id.videoView);
    }

    /**
     * Do something in onActivityCreated
     *
     * @param fragment fragment
     */
    public void onActivityCreated(@NonNull Fragment fragment) {
        // The template must be loaded before initVideoView, which reads the canvas from mTemplate.
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onActivityCreated"));
        // load parameters and init data
        initCustomTemplate(fragment);
        // init logic
        initVideoView();
    }

    /**
     * Handle fragment onAttached
     *
     * @param context context
     */
    public void onAttach(@NonNull Context context) {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onAttach"));
    }

    /**
     * Handle fragment onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onCreate"));
    }

    /**
     * Handle fragment onCreateView
     */
    public void onCreateView() {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onCreateView"));
    }

    /**
     * Handle fragment onDestroy
     */
    public void onDestroy() {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onDestroy"));
    }

    /**
     * Handle fragment onDestroyView
     */
    public void onDestroyView() {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onDestroyView"));
        // Clearing all three flags after release keeps a recreated view from replaying deferred
        // work meant for the old one.
        releaseVideoView();

        this.mIsFragmentPaused = false;
        this.mNeedUpdateWhenResume = false;
        this.mNeedReloadWhenResume = false;
    }

    /**
     * Handle fragment onDetach
     */
    public void onDetach() {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onDetach"));
    }

    /**
     * Get fragment's name for log printing
     *
     * @return fragment name
     */
    @NonNull
    protected String onGetName() {
        // Before onActivityCreated this is the id of the default empty template.
        return mTemplate.getId();
    }

    /**
     * Handle fragment onPause
     */
    public void onPause() {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onPause"));
        // The manager no longer tracks this fragment as the resumed one until onResume registers
        // it again.
        ZmImmersiveMgr.getInstance().setCurrentResumedFragment(null);
        // Marks the pause before stopping, so reload or update requests from here on are deferred;
        // the stop here is a soft stop, unlike the hard stop in reloadAll.
        this.mIsFragmentPaused = true;
        // require to stop immersive video view
        stopVideoView(false);
    }

    /**
     * Passes the picture-in-picture state to the render unit of each entry in the view's canvas so
     * it can start or stop its extensions, skipping null entries and entries without a unit.
     */
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureModeNow) {
        if (mVideoView == null) {
            return;
        }

        CustomDataModel canvas = mVideoView.getCustomCanvas();
        if (canvas == null) {
            return;
        }

        CustomDataModel.Iterator iterator = canvas.iterator();
        while (iterator.hasNext()) {
            CustomDataModel dataModel = iterator.next();
            if (dataModel == null) {
                continue;
            }

            ZmBaseRenderUnit renderUnit = dataModel.getRenderUnit();
            if (renderUnit == null) {
                continue;
            }

            renderUnit.startOrStopExtensions(isInPictureInPictureModeNow);
        }
    }

    /**
     * Handle fragment onResume
     */
    public void onResume(@NonNull Fragment fragment) {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onResume"));
        // The pause flag is cleared first so that reloadAll and updateImmersiveMode run now
        // instead of deferring again.
        ZmImmersiveMgr.getInstance().setCurrentResumedFragment(fragment);
        this.mIsFragmentPaused = false;

        // checkout to resume what require
        if (mNeedReloadWhenResume) {
            // A reload already restarts the view, and a deferred reload clears the pending update,
            // so returning here skips both.
            reloadAll(fragment);
            return;
        }

        // The view is restarted before any deferred layout update is applied to it.
        startVideoView();
        if (mNeedUpdateWhenResume) {
            updateImmersiveMode(fragment);
        }
    }

    /**
     * Handle fragment onStart
     */
    public void onStart() {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onStart"));
    }

    /**
     * Handle fragment onStop
     */
    public void onStop() {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onStop"));
    }

    /**
     * Handle fragment onToolbarVisibilityChanged
     *
     * @param toolbarShowNow toolbarShowNow
     */
    public void onToolbarVisibilityChanged(boolean toolbarShowNow) {
        if (mVideoView != null) {
            int id;
            // In compact mode the toolbar state is ignored and a single description is used.
            if (DeviceUtil.isCompactMode()) {
                id = R.string.zm_description_scene_immersive_250024;
            } else {
                id = toolbarShowNow
                        ? R.string.zm_description_scene_immersive_toolbar_showed_250024
                        : R.string.zm_description_scene_immersive_toolbar_hided_250024;
            }
            String contentDesc = VideoBoxApplication.getNonNullInstance().getString(id);
            mVideoView.setContentDescription(contentDesc);
        }
    }

    /**
     * Handle fragment onViewCreated
     *
     * @param view view
     * @param savedInstanceState savedInstanceState
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ZMLog.i(mTag, LogStringUtil.append(new StringBuilder(), onGetName(), ": onViewCreated"));
    }

    /**
     * Reload all logic.
     *
     * @param fragment fragment
     */
    protected void reloadAll(@NonNull Fragment fragment) {
        // While paused, only the reload flag is set, and a pending update is dropped because the
        // full reload rebuilds the canvas anyway.
        if (mIsFragmentPaused) {
            this.mNeedReloadWhenResume = true;
            this.mNeedUpdateWhenResume = false;
            // will reload in onResume
            return;
        }

        // 1. hard stop video view
        stopVideoView(true);
        // 2. release video view
        releaseVideoView();
        // 3. init template
        initCustomTemplate(fragment);
        // 4. init video view
        initVideoView();
        // 5. start video view
        startVideoView();

        // Cleared only after a reload has actually run here, including when onResume triggered it.
        this.mNeedReloadWhenResume = false;
    }

    /**
     * Update immersive mode(update layout parameters only)
     *
     * @param fragment fragment
     */
    protected void updateImmersiveMode(@NonNull Fragment fragment) {
        // Runs at once when the fragment is not paused, or when it is paused with a reload already
        // pending; otherwise it only marks an update for onResume.
        if (!mIsFragmentPaused || mNeedReloadWhenResume) {
            if (mVideoView != null) {
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    int tplIndex = arguments.getInt(ARG_TEMPLATE_INDEX);
                    ArrayList<CustomTemplate> templates =
                            ZmImmersiveMgr.getInstance().getDataMgr().getCustomLayout().getTemplates();
                    // An out-of-range index or a null template skips the canvas update, yet the
                    // flag below is still cleared; when the view or arguments are null, the flag
                    // is left unchanged.
                    if (tplIndex >= 0 && tplIndex < templates.size()) {
                        CustomTemplate template = templates.get(tplIndex);
                        if (template != null) {
                            mVideoView.updateCanvas(template.getCanvas());
                        }
                    }
                    this.mNeedUpdateWhenResume = false;
                }
            }
        } else {
            this.mNeedUpdateWhenResume = true;
            // will update in onResume
        }
    }

}
