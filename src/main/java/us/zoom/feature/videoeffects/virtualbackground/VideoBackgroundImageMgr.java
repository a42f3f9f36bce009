/*
 * Wraps a native background-image manager whose handle is supplied at construction. Every method
 * passes that handle to a native counterpart and adds no state of its own. Lookups that produce
 * items check the returned object's type and yield null when it is not a ConfVideoBackgroundItem.
 * Custom images are added by file path with an empty thumbnail path.
 */
package us.zoom.feature.videoeffects.virtualbackground;

import androidx.annotation.Nullable;

public class VideoBackgroundImageMgr {

    /**
     * Only the constructor sets it, and every native call uses it unchanged.
     */
    private long mNativeHandle;

    public VideoBackgroundImageMgr(long mgrHandle) {
        this.mNativeHandle = mgrHandle;
    }

    public int getItemCount() {
        return getItemCountImpl(mNativeHandle);
    }

    @Nullable
    public ConfVideoBackgroundItem getItemByIndex(int index) {
        Object itemByIndex = getItemByIndexImpl(mNativeHandle, index);
        // instanceof is false for null, so a null native result also becomes null here.
        if (!(itemByIndex instanceof ConfVideoBackgroundItem)) {
            return null;
        }

        return (ConfVideoBackgroundItem) itemByIndex;
    }

    public int getNeedDownloadVBItemStatus(int index) {
        return getNeedDownloadVBItemStatusImpl(mNativeHandle, index);
    }

    public int getNeedDownloadVBItemCount() {
        return getNeedDownloadVBItemCountImpl(mNativeHandle);
    }

    public boolean refreshData() {
        return refreshDataImpl(mNativeHandle);
    }

    @Nullable
    public ConfVideoBackgroundItem addCustomImage(String filePath) {
        // Passes an empty thumbnail path and true for isAddImage; a null or unexpected result
        // becomes null.
        Object image = addCustomImageImpl(mNativeHandle, filePath, "", true);
        if (!(image instanceof ConfVideoBackgroundItem)) {
            return null;
        }
        return (ConfVideoBackgroundItem) image;
    }

    public boolean removeItem(String filePath) {
        return removeItemImpl(mNativeHandle, filePath);
    }

    private native Object getItemByIndexImpl(long nativeHandle, int index);

    private native int getItemCountImpl(long nativeHandle);

    private native int getNeedDownloadVBItemStatusImpl(long nativeHandle, int index);

    private native int getNeedDownloadVBItemCountImpl(long nativeHandle);

    private native boolean refreshDataImpl(long nativeHandle);

    private native Object addCustomImageImpl(long nativeHandle, String filePath, String thumbPath, boolean isAddImage);

    private native boolean removeItemImpl(long nativeHandle, String filePath);

}
