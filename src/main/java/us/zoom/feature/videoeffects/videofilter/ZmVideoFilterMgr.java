/*
 * Acts as the single manager for video filters, hooking into the shared face-makeup base class
 * with render type 1. Enable, disable, save and previous-selection lookups go to native methods.
 * For custom filter types, enabling first decodes the item's image data through VideoEffectsMgr
 * and passes the pixel array and its size to the renderer. Built-in filters pass a zero size and
 * an empty array.
 */
package us.zoom.feature.videoeffects.videofilter;

import androidx.annotation.NonNull;

import us.zoom.core.helper.ZMLog;
import us.zoom.feature.videoeffects.ConfFaceMakeupItem;
import us.zoom.feature.videoeffects.VideoEffectsMgr;
import us.zoom.proguard.BaseFaceMakeupMgr;

public class ZmVideoFilterMgr extends BaseFaceMakeupMgr {

    private static final String TAG = "ZmVideoFilterMgr";

    private static final int RENDER_TYPE = 1;

    private static final ZmVideoFilterMgr INSTANCE = new ZmVideoFilterMgr();

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private ZmVideoFilterMgr() {
    }

    public static ZmVideoFilterMgr getInstance() {
        return INSTANCE;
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
        ZMLog.d(TAG, "enableFaceMakeupOnRender() called with: renderHandle = [" + renderHandle
                + "], item = [" + item + "]");

        // Defaults sent for built-in filters: a 0 by 0 size and an empty, non-null array, as the
        // native method declares the mask @NonNull.
        int width = 0;
        int height = 0;
        int[] mask = new int[0];
        // custom filters hand their decoded image data and size to the native renderer
        if (VideoFilterUtils.isCustomFilter(item.getType())) {
            // Out-parameter that decodeImage fills, with width read from slot 0 and height from
            // slot 1.
            int[] wh = new int[2];
            mask = VideoEffectsMgr.getInstance().decodeImage(item.getData(), wh);
            width = wh[0];
            height = wh[1];
            ZMLog.i(TAG, "enableVFOnRender, custom filter, width=" + width + ", height=" + height);
        }

        // The decoded array goes to native code as mask together with the size from wh.
        boolean ret = enableVFOnRenderImpl(renderHandle, item.getType(), item.getIndex(), width, height, mask);
        ZMLog.d(TAG, "enableFaceMakeupOnRender() ret = [" + ret + "]");
        return ret;
    }

    @Override
    protected boolean disableOnRender(long renderHandle) {
        ZMLog.d(TAG, "disableFaceMakeupOnRender() called with: renderHandle = [" + renderHandle + "]");

        boolean ret = disableVFOnRenderImpl(renderHandle);
        ZMLog.d(TAG, "disableFaceMakeupOnRender() ret = [" + ret + "]");
        return ret;
    }

    @NonNull
    @Override
    protected String getMgrName() {
        return TAG;
    }

    public boolean applyOnRender(long renderHandle) {
        ZMLog.i(TAG, "applyVFOnRender");
        // Returns the base class result directly, unlike the avatar manager, which reports the
        // effect's open state instead.
        return applySelectedItemOnRender(renderHandle);
    }

    @Override
    protected boolean saveSelectedItem(@NonNull ConfFaceMakeupItem item) {
        ZMLog.d(TAG, "saveSelectedItem() called with: item = [" + item + "]");

        boolean ret = saveSelectedVFImpl(item.getType(), item.getIndex());
        ZMLog.d(TAG, "saveSelectedItem() ret = [" + ret + "]");
        return ret;
    }


    private native boolean enableVFOnRenderImpl(long renderHandle, int type, int index, int w, int h, @NonNull int[] mask);

    private native boolean disableVFOnRenderImpl(long renderHandle);

    private native boolean saveSelectedVFImpl(int type, int index);

    private native int getPrevSelectedItemIndexImpl();

    private native int getPrevSelectedItemTypeImpl();

}
