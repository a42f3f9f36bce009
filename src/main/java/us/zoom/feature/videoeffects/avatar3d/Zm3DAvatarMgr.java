/*
 * Acts as the single shared manager for the 3D avatar effect, plugging into the common face-makeup
 * base class with render type 5. Enable, disable, save and previous-selection lookups are handed
 * to native methods, with the Java side adding logging. Enabling records the chosen item's
 * background string, which getBg exposes until disableOnRender resets it to empty. Whether the
 * effect is currently open is read from the video session manager rather than tracked here.
 */
package us.zoom.feature.videoeffects.avatar3d;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.VideoSessionMgr;

import us.zoom.core.helper.ZMLog;
import us.zoom.feature.videoeffects.ConfFaceMakeupItem;
import us.zoom.proguard.BaseFaceMakeupMgr;
import us.zoom.proguard.VideoSessionMgrHelper;

public class Zm3DAvatarMgr extends BaseFaceMakeupMgr {

    private static final String TAG = "Zm3DAvatarMgr";

    private static final int RENDER_TYPE = 5;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final Zm3DAvatarMgr INSTANCE = new Zm3DAvatarMgr();

    public static Zm3DAvatarMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Empty means no avatar background is active; it is written only by enableOnRender and
     * disableOnRender.
     */
    @NonNull
    private String selectedBg = "";

    @NonNull
    public String getBg() {
        return selectedBg;
    }

    @Override
    protected int getRenderType() {
        return RENDER_TYPE;
    }

    @Override
    protected int getPrevSelectedIndex() {
        return getPrevSelectedItemIndexImpl();
    }

    @Override
    protected int getPrevSelectedType() {
        return getPrevSelectedItemTypeImpl();
    }

    @Override
    protected boolean enableOnRender(long renderHandle, @NonNull ConfFaceMakeupItem item) {
        ZMLog.d(TAG, "enable3DAvatarOnRender() called with: renderHandle = [" + renderHandle
                + "], item = [" + item + "]");

        // Stored before the native call, so getBg reports this background even when enabling
        // returns false.
        selectedBg = item.getBg();

        boolean ret = enable3DAvatarOnRenderImpl(renderHandle, item.getType(), item.getIndex());
        ZMLog.d(TAG, "enableFaceMakeupOnRender() ret = [" + ret + "]");
        return ret;
    }

    @Override
    protected boolean disableOnRender(long renderHandle) {
        ZMLog.d(TAG, "disableFaceMakeupOnRender() called with: renderHandle = [" + renderHandle + "]");

        selectedBg = "";

        boolean ret = disable3DAvatarOnRenderImpl(renderHandle);
        ZMLog.d(TAG, "disableFaceMakeupOnRender() ret = [" + ret + "]");
        return ret;
    }

    @NonNull
    @Override
    protected String getMgrName() {
        return TAG;
    }

    public boolean isEffectOpened() {
        VideoSessionMgr videoSessionMgr = VideoSessionMgrHelper.getVideoSessionMgr();
        // Without a session manager the effect is treated as closed instead of throwing.
        if (videoSessionMgr == null) {
            return false;
        }

        return videoSessionMgr.is3DAvatarEffectOpened();
    }

    public boolean applyOnRender(long renderHandle) {
        ZMLog.i(TAG, "apply3DAvatarOnRender");
        // the result reports whether the effect is open, not whether applying succeeded
        applySelectedItemOnRender(renderHandle);
        return isEffectOpened();
    }

    @Override
    protected boolean saveSelectedItem(@NonNull ConfFaceMakeupItem item) {
        ZMLog.d(TAG, "saveSelectedItem() called with: item = [" + item + "]");

        // Only type and index are persisted; the item's background is not passed on, so it is
        // known again only after the next enableOnRender.
        boolean ret = saveSelected3DAvatarImpl(item.getType(), item.getIndex());
        ZMLog.d(TAG, "saveSelectedItem() ret = [" + ret + "]");
        return ret;
    }

    private native boolean enable3DAvatarOnRenderImpl(long renderHandle, int type, int index);

    private native boolean disable3DAvatarOnRenderImpl(long renderHandle);

    private native boolean saveSelected3DAvatarImpl(int type, int index);

    private native int getPrevSelectedItemIndexImpl();

    private native int getPrevSelectedItemTypeImpl();

}
