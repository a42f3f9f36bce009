/*
 * Singleton that decides which video effects the current conference allows: virtual background,
 * filters, studio effects and 3D avatars. It opens the effects activity with one tab per allowed
 * effect and applies those effects to a render node. Each effect's state is a tri-state cache that
 * refreshFeatureStates fills lazily from device support checks and the conference context, and
 * releaseConfResource resets it to unknown. It also holds the edit-mode flag and the current
 * fragment, so toggling edit mode refreshes the visible list. It decodes image files into packed
 * color pixel arrays as well.
 */
package us.zoom.feature.videoeffects;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;

import java.util.ArrayList;

import us.zoom.core.helper.ZMLog;
import us.zoom.feature.videoeffects.avatar3d.Zm3DAvatarMgr;
import us.zoom.feature.videoeffects.videofilter.ZmVideoFilterMgr;
import us.zoom.feature.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import us.zoom.proguard.BitmapDecoder;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ConfInstHolder;
import us.zoom.proguard.ConfListenerFactory;
import us.zoom.proguard.ConfResourceListener;
import us.zoom.proguard.ConfStateChecker;
import us.zoom.proguard.ConfUserHelper;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.StudioEffectMgr;
import us.zoom.proguard.VideoEffectsFeatureSupport;
import us.zoom.uicommon.activity.ZMActivity;

public class VideoEffectsMgr implements ConfResourceListener {

    private static final String TAG = "ZmVideoEffectsMgr";

    /**
     * 解码图片时允许的最大像素数
     */
    public static final int MAX_DECODE_PIXELS = 1024 * 1200;

    /**
     * Created eagerly when the class loads, so the constructor's listener registrations happen
     * exactly once.
     */
    private static VideoEffectsMgr INSTANCE = new VideoEffectsMgr();

    /**
     * All four state fields stay at -1 until refreshFeatureStates can read a conference context.
     * Once a field is 0 or 1 it is not re-read until releaseConfResource sets it back to -1.
     */
    private int virtualBgState = -1;//虚拟背景状态，-1：未知；0：关；1：开
    private int filterState = -1;//视频滤镜状态，-1：未知；0：关；1：开
    private int studioEffectState = -1;//特效状态，-1：未知；0：关；1：开
    private int avatarState = -1;//3D Avatar状态，-1：未知；0：关；1：开

    /**
     * Guards loadTensorFlowLibs so the two native libraries are loaded at most once by this
     * singleton.
     */
    private boolean tensorFlowLoaded = false;

    /**
     * 是否处于编辑状态
     */
    private boolean editEnabled = false;

    /**
     * Set by fragments in onResume and cleared by clearFragmentState. Its only use is refreshing
     * the list when edit mode is toggled.
     */
    @Nullable
    private BaseVideoEffectsFragment currentFragment;

    public static VideoEffectsMgr getInstance() {
        return INSTANCE;
    }

    private VideoEffectsMgr() {
        // Registering here means releaseConfResource is called when conference resources are
        // released, which resets the cached states.
        ConfContextProvider.getInstance().addConfResourceListener(this);

        ZmConfDefaultCallback.getInstance().registerOuterListener(ConfListenerFactory.create(1));
    }

    /**
     * 存储当前的 Fragment
     */
    public void setCurrentFragment(@NonNull BaseVideoEffectsFragment fragment) {
        currentFragment = fragment;
    }

    private boolean isStudioEffectEnabled() {
        return studioEffectState == 1;
    }

    /**
     * 滤镜可用的条件：
     * 1. 开关可打开
     * 2. 视频未受限
     */
    private boolean isFilterEnabled() {
        // A cached state of 1 is not enough on its own: video restriction is read live on every
        // call and can turn filters off.
        return filterState == 1 && !ConfUserHelper.getInstance().isVideoRestricted();
    }

    /**
     * 虚拟背景可用的条件：
     * 1. 开关可打开
     * 2. 视频未受限
     */
    private boolean isVirtualBgEnabled() {
        return virtualBgState == 1 && !ConfUserHelper.getInstance().isVideoRestricted();
    }

    /**
     * Unlike filters and virtual background, avatars and studio effects ignore video restriction.
     */
    private boolean isAvatarEnabled() { return avatarState == 1;}

    /**
     * 判断当前功能是否可用
     */
    public boolean isAvailable() {
        // With no camera it returns false before any feature state is read or cached.
        if (ZMCameraMgr.getNumberOfCameras() <= 0) {
            return false;
        }

        if (ConfStateChecker.shouldDisableVideoEffects()) {
            return false;
        }

        // If no conference context exists the states stay at -1. All four checks below then fail,
        // so the method returns false.
        refreshFeatureStates();

        return isVirtualBgEnabled() || isFilterEnabled() || isStudioEffectEnabled() || isAvatarEnabled();
    }

    /**
     * 每次进入美颜能力时，调用此方法清除相关状态
     */
    public void clearFragmentState() {
        // Drops any stale fragment reference and leaves edit mode. interceptVB(false) is called on
        // every open.
        currentFragment = null;
        editEnabled = false;
        ZmVirtualBackgroundMgr.getInstance().interceptVB(false);
    }

    /**
     * 是否处于编辑状态
     */
    public boolean isEditEnabled() {
        return editEnabled;
    }

    /**
     * 重新加载各效果的数据，但是不进行界面跳转
     */
    public void reloadEffects() {
        // Unlike openVideoEffectsPage, this skips the camera and shouldDisableVideoEffects checks
        // and calls reloadData instead of init.
        refreshFeatureStates();

        if (isVirtualBgEnabled()) {
            ZmVirtualBackgroundMgr.getInstance().reloadData();
        }

        if (isFilterEnabled()) {
            ZmVideoFilterMgr.getInstance().reloadData();
        }
        if (isStudioEffectEnabled()) {
            StudioEffectMgr.getInstance().reloadData();
        }

        if (isAvatarEnabled()) {
            Zm3DAvatarMgr.getInstance().reloadData();
        }

    }

    @Override
    public void releaseConfResource() {
        // Resetting to -1 makes the next refreshFeatureStates re-read the support flags from
        // whatever conference context exists then. tensorFlowLoaded and currentFragment are left
        // unchanged.
        virtualBgState = -1;
        filterState = -1;
        studioEffectState = -1;
        avatarState = -1;
        editEnabled = false;
    }

    /**
     * 刷新功能状态
     */
    private void refreshFeatureStates() {
        IDefaultConfContext confContext = ConfContextProvider.getInstance().getDefaultConfContext();
        // With no context or no conference instance, every state keeps its current value,
        // including -1.
        if (confContext == null || ConfInstHolder.getConfInst() == null) {
            return;
        }

        // For example, a device that supports virtual background in a conference that disables it
        // caches 0, and that 0 is kept until release.
        if (virtualBgState == -1) {
            virtualBgState = VideoEffectsFeatureSupport.isVirtualBackgroundSupported()
                    && confContext.isVideoVirtualBkgndEnabled() ? 1 : 0;
        }

        if (filterState == -1) {
            filterState = VideoEffectsFeatureSupport.isVideoFilterSupported()
                    && confContext.isVideoFilterEnabled() ? 1 : 0;
        }

        if (studioEffectState == -1) {
            studioEffectState = VideoEffectsFeatureSupport.isStudioEffectSupported()
                    && confContext.isVideoStudioEffectEnabled() ? 1 : 0;
        }

        if (avatarState == -1) {
            avatarState = VideoEffectsFeatureSupport.is3DAvatarSupported()
                    && confContext.isVideo3DAvatarEnabled() ? 1 : 0;
        }

    }

    private void loadTensorFlowLibs() {
        if (!tensorFlowLoaded) {
            //加载 TensorFlow Lite 的 2 个库
            System.loadLibrary("tensorflowlite_gpu_jni");
            System.loadLibrary("tensorflowlite_jni");
            tensorFlowLoaded = true;
        }
    }

    /**
     * 打开美颜能力
     */
    public void openVideoEffectsPage(@Nullable Context activity) {
        // Only a ZMActivity can open the page. A plain Context or null returns silently.
        if (!(activity instanceof ZMActivity)) {
            return;
        }

        if (!isAvailable()) {
            return;
        }

        // Cleared before the per-effect init, so a previous session's fragment reference and edit
        // mode do not carry over.
        clearFragmentState();

        // Tabs are added in a fixed order (Backgrounds, Filters, Effects, Avatars), and only for
        // effects that are enabled at this moment.
        ArrayList<VideoEffectsActivity.Tab> items = new ArrayList<>();
        if (isVirtualBgEnabled()) {
            ZmVirtualBackgroundMgr.getInstance().init();
            items.add(VideoEffectsActivity.Tab.Backgrounds);
        }

        if (isFilterEnabled()) {
            ZmVideoFilterMgr.getInstance().init();
            items.add(VideoEffectsActivity.Tab.Filters);
        }

        if (isStudioEffectEnabled()) {
            StudioEffectMgr.getInstance().init();
            items.add(VideoEffectsActivity.Tab.Effects);
        }

        if (isAvatarEnabled()) {
            Zm3DAvatarMgr.getInstance().init();
            items.add(VideoEffectsActivity.Tab.Avatars);
        }

        // The native libraries are loaded after the per-effect init and before the activity is
        // shown.
        loadTensorFlowLibs();

        VideoEffectsActivity.show(activity, items);
    }

    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        // Only a resumed fragment is refreshed here. A paused one refreshes itself in onResume.
        if (currentFragment != null && currentFragment.isResumed()) {
            currentFragment.refreshList();
        }
    }

    /**
     * 检查并应用 Avatar、虚拟背景、滤镜、特效
     * @param renderInfo - render节点id
     */
    public void applyEffectsOnRender(long renderInfo) {
        ZMLog.d(TAG, "checkApplyVEOnRender() called with: renderInfo = [" + renderInfo + "]");

        // The avatar is applied first because whether it succeeded decides how virtual background,
        // filter and studio effect are handled below.
        refreshFeatureStates();

        boolean isAppliedAvatar = false;

        if (isAvatarEnabled()) {
            ZMLog.d(TAG, "checkApplyVEOnRender(), before apply avatar.");
            isAppliedAvatar = Zm3DAvatarMgr.getInstance().applyAvatarOnRender(renderInfo);
        }

        if (isVirtualBgEnabled()) {
            ZMLog.d(TAG, "checkApplyVEOnRender(), before apply VB.");
            // When an avatar was applied, the avatar manager's default background id is passed to
            // applyVBOnRenderWithDefault instead of applying the user's background normally.
            if (isAppliedAvatar) {
                ZMLog.d(TAG, "checkApplyVEOnRender(), apply VB with default one because of avatar");
                String defVBID = Zm3DAvatarMgr.getInstance().getDefaultVBId();
                ZmVirtualBackgroundMgr.getInstance().applyVBOnRenderWithDefault(renderInfo, defVBID);
            } else {
                ZMLog.d(TAG, "checkApplyVEOnRender(), apply VB normally");
                ZmVirtualBackgroundMgr.getInstance().applyVBOnRender(renderInfo);
            }
        } else if (isAvatarEnabled()) {
            if (isAppliedAvatar) {
                ZMLog.d(TAG, "checkApplyVEOnRender(), custom VB is disabled, add the default VB from Avatars");
                String defVBID = Zm3DAvatarMgr.getInstance().getDefaultVBId();
                ZmVirtualBackgroundMgr.getInstance().applySpecificVBOnRender(renderInfo, defVBID);
            } else {
                ZMLog.d(TAG, "checkApplyVEOnRender() custom VB is disabled and doesn't selet a avatar, so set VB to none");
                ZmVirtualBackgroundMgr.getInstance().disableVBOnRender(renderInfo);
            }
        }
        // Filter and studio effect are both skipped whenever an avatar was applied. The studio
        // effect call takes no renderInfo.
        if (isFilterEnabled() && !isAppliedAvatar) {//avatar需要屏蔽color filter
            ZMLog.d(TAG, "checkApplyVEOnRender(), before apply filter");
            ZmVideoFilterMgr.getInstance().applyFilterOnRender(renderInfo);
        }
        if (isStudioEffectEnabled() && !isAppliedAvatar) {//Avatar需要屏蔽studio effect
            ZMLog.d(TAG, "checkApplyVEOnRender(), before apply studio effect");
            StudioEffectMgr.getInstance().applyStudioEffect();
        }
    }

    /**
     * 在 java 中解码图片，返回像素数组，并将宽高写入 imageSize
     * @return 成功时返回像素数组，失败时返回 int[0]
     */
    @NonNull
    public int[] decodeImage(@NonNull String filePath,@NonNull int[] imageSize) {
        // Every failure returns an empty array. On these early returns imageSize is left
        // untouched.
        if (StringUtils2.isEmptyOrNull(filePath)) {
            return new int[0];
        }

        // imageSize is an output array that must have exactly two slots: width goes in index 0 and
        // height in index 1.
        if (imageSize.length != 2) {
            return new int[0];
        }

        ZMLog.i(TAG, "decodeImage, before decode image");
        Bitmap bitmap = BitmapDecoder.decode(filePath, MAX_DECODE_PIXELS, false, false);
        ZMLog.i(TAG, "decodeImage, after decode image");

        if (bitmap == null) {
            return new int[0];
        }

        // The sizes are written before the allocation, so if allocation fails imageSize holds the
        // dimensions even though the result is empty.
        imageSize[0] = bitmap.getWidth();
        imageSize[1] = bitmap.getHeight();

        int[] pixels;
        try {
            // For example, a 1024x1200 bitmap needs 1,228,800 ints, about 4.9 MB.
            pixels = new int[imageSize[0] * imageSize[1]];
        } catch (OutOfMemoryError e) {
            bitmap.recycle();
            return new int[0];
        }
        // The stride equals the width, so pixels are stored row by row with no padding; for
        // example, pixel (x, y) is at index y * width + x.
        bitmap.getPixels(pixels, 0, imageSize[0], 0, 0, imageSize[0], imageSize[1]);
        bitmap.recycle();
        return pixels;
    }
}
