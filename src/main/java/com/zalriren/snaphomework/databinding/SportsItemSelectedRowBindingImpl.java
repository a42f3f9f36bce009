/*
 * Writes a SportsFeeModel into the selected-item row. The name goes to both month and title, the
 * formatted price to price and the image URL to the avatar, while cross is left untouched.
 * setSportsModel sets dirty bit 0x1 and invalidateAll sets 0x2, and executeBindings reloads every
 * bound view when either bit is present. Flags change only under the instance lock and are
 * snapshotted and cleared before the model is read.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;

public class SportsItemSelectedRowBindingImpl extends SportsItemSelectedRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // cross is the one view mapped by id rather than by tag, and it takes slot 5.
        sViewsWithIds.put(R.id.cross, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SportsItemSelectedRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots are 0 root, 1 image, 2 title, 3 price, 4 month and 5 cross, matching the
        // casts passed to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SportsItemSelectedRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.zalriren.snaphomework.customviews.CircularImageView) bindings[1]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[4]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[3]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[2]
            );
        // The tags used for mapping are cleared. cross is skipped because it was found by id.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.month.setTag(null);
        this.price.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Forces a first pass so that the texts and image are set even before a model exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards any pending 0x1, but 0x2 still satisfies the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted. Any other id returns false and leaves the model
        // unchanged.
        if (5 == variableId) {
            setSportsModel((com.zalriren.snaphomework.sportsfee.model.SportsFeeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSportsModel(@Nullable com.zalriren.snaphomework.sportsfee.model.SportsFeeModel SportsModel) {
        this.mSportsModel = SportsModel;
        synchronized(this) {
            // There is no equality check, so reassigning the same model still triggers a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock means a model set during the pass raises a fresh bit and
            // schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalriren.snaphomework.sportsfee.model.SportsFeeModel sportsModel = mSportsModel;
        java.lang.String sportsModelName = null;
        java.lang.String SportsModelGetPricePriceAndroidStringRs = null;
        java.lang.String sportsModelImageUrl = null;
        java.lang.String sportsModelPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves name, image URL and price null; the price text is then
                // showPrice applied to the currency string and null.
                if (sportsModel != null) {
                    // read sportsModel.price
                    sportsModelPrice = sportsModel.getPrice();
                    // read sportsModel.imageUrl
                    sportsModelImageUrl = sportsModel.getImageUrl();
                    // read sportsModel.name
                    sportsModelName = sportsModel.getName();
                }


                // read @string/rs
                SportsModelGetPricePriceAndroidStringRs = price.getResources().getString(R.string.rs);
                // read StringUtils.showPrice(@string/rs, sportsModel.price)
                SportsModelGetPricePriceAndroidStringRs = com.zalriren.snaphomework.utils.StringUtils.showPrice(SportsModelGetPricePriceAndroidStringRs, sportsModelPrice);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.zalriren.snaphomework.utils.ImageLoad.loadImageFromUrl(this.image, sportsModelImageUrl,
                androidx.appcompat.content.res.AppCompatResources.getDrawable(this.image.getContext(), R.drawable.avatar8));
            // month and title both receive the model's name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.month, sportsModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, SportsModelGetPricePriceAndroidStringRs);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, sportsModelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
