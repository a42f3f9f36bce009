/*
 * Holds one virtual background entry as the native layer builds it: image path, thumbnail path,
 * type, status, index and flags recording where the background came from. A separate blur-button
 * flag, set after construction, turns the entry into the blur choice with its own label and icon.
 * That entry is disabled while the 3D avatar effect is open. Identity rests on the path alone, and
 * removal rights are decided by ZmVirtualBackgroundMgr.
 */
package us.zoom.feature.videoeffects.virtualbackground;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import us.zoom.feature.videoeffects.avatar3d.Zm3DAvatarMgr;
import us.zoom.proguard.BaseVideoEffectItem;
import us.zoom.proguard.StringUtils2;
import us.zoom.videomeetings.R;

public class ConfVideoBackgroundItem extends BaseVideoEffectItem {

    @NonNull
    private String mPath = "";

    @NonNull
    private String mThumbPath = "";

    private int mType;
    private int mStatus;
    private int mIndex;
    private boolean mIsSelfAddedVB;
    private boolean mIsAdminAddedVB;
    private boolean mIsSystemDefaultVB;
    private boolean mIsForceSelectedVB;
    private boolean mIsOnZoomSummitVB;
    private boolean mIsBrandingVB;

    /**
     * Not set by either constructor; stays false until setBlurBtn is called.
     */
    private boolean mIsBlurBtn;

    /**
     * Paths and name go through StringUtils2.safeString before being stored; the name is kept by
     * the base class through setName.
     */
    public ConfVideoBackgroundItem(String name, String path, String thumbPath,
                                   int type, int status, int index, boolean isSelfAddedVB,
                                   boolean isAdminAddedVB, boolean isSystemDefaultVB, boolean isForceSelectedVB,
                                   boolean isOnZoomSummitVB, boolean isBrandingVB) {
        this.mPath = StringUtils2.safeString(path);
        this.mThumbPath = StringUtils2.safeString(thumbPath);
        this.mType = type;
        this.mStatus = status;
        this.mIndex = index;
        this.mIsSelfAddedVB = isSelfAddedVB;
        this.mIsAdminAddedVB = isAdminAddedVB;
        this.mIsSystemDefaultVB = isSystemDefaultVB;
        this.mIsForceSelectedVB = isForceSelectedVB;
        this.mIsOnZoomSummitVB = isOnZoomSummitVB;
        this.mIsBrandingVB = isBrandingVB;
        setName(StringUtils2.safeString(name));
    }

    /**
     * Leaves both paths empty, every int at 0 and every flag false.
     */
    public ConfVideoBackgroundItem() {
    }

    @NonNull
    public String getPath() {
        return mPath;
    }

    @NonNull
    public String getThumbPath() {
        return mThumbPath;
    }

    public int getType() {
        return mType;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isSelfAddedVB() {
        return mIsSelfAddedVB;
    }

    public boolean isAdminAddedVB() {
        return mIsAdminAddedVB;
    }

    public boolean isSystemDefaultVB() {
        return mIsSystemDefaultVB;
    }

    public boolean isForceSelectedVB() {
        return mIsForceSelectedVB;
    }

    public boolean isOnZoomSummitVB() {
        return mIsOnZoomSummitVB;
    }

    public boolean isBrandingVB() {
        return mIsBrandingVB;
    }

    public boolean isBlurBtn() {
        return mIsBlurBtn;
    }

    public void setBlurBtn(boolean mIsBlurBtn) {
        this.mIsBlurBtn = mIsBlurBtn;
    }

    @NonNull
    @Override
    public String getDisplayImagePath() {
        return mPath;
    }

    @Override
    public boolean isDownloading() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        // Only the blur button is ever disabled, and only while the avatar effect is open: a blur
        // button with the avatar open gives false, while every other combination gives true.
        return !mIsBlurBtn || !Zm3DAvatarMgr.getInstance().isEffectOpened();
    }

    @Override
    public void configureAccText(int selected) {
        // The selected argument is ignored, so the accessibility text is always the item name.
        setAccText(getName());
    }

    @NonNull
    @Override
    public BaseVideoEffectItem.BtnInfo getBtnInfo() {
        // Starts from the base class info and replaces only label and icon for the blur button;
        // other items keep the defaults.
        BaseVideoEffectItem.BtnInfo info = super.getBtnInfo();
        if (isBlurBtn()) {
            info.labelRes = R.string.zm_lbl_virtual_background_blur_item_262452;
            info.iconRes = R.drawable.icon_ve_blur;
        }
        return info;
    }

    @Override
    public boolean canRemove() {
        return ZmVirtualBackgroundMgr.getInstance().canRemoveItem(this);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ConfVideoBackgroundItem)) {
            return false;
        }

        // Only paths are compared, so two items with the same path but different flags, type or
        // index are equal.
        return StringUtils2.isSameString(((ConfVideoBackgroundItem) obj).getPath(), getPath());
    }

    @Override
    public int hashCode() {
        // Hashes the path alone, matching equals so equal items land in the same hash bucket.
        return Objects.hash(StringUtils2.safeString(getPath()));
    }

    @NonNull
    @Override
    public String toString() {
        return "ConfVideoBackgroundItem{" +
                "mPath='" + mPath + '\'' +
                ", mThumbPath='" + mThumbPath + '\'' +
                ", mType=" + mType +
                ", mStatus=" + mStatus +
                ", mIndex=" + mIndex +
                ", mIsSelfAddedVB=" + mIsSelfAddedVB +
                ", mIsAdminAddedVB=" + mIsAdminAddedVB +
                ", mIsSystemDefaultVB=" + mIsSystemDefaultVB +
                ", mIsForceSelectedVB=" + mIsForceSelectedVB +
                ", mIsOnZoomSummitVB=" + mIsOnZoomSummitVB +
                ", mIsBrandingVB=" + mIsBrandingVB +
                ", mIsBlurBtn=" + mIsBlurBtn +
                '}';
    }

}
