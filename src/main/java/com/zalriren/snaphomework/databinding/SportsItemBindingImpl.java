/*
 * Writes a SportsFeeModel into a sports fee row and tracks pending work in a dirty-flag word.
 * setSportsModel sets bit 0x1 and invalidateAll sets bit 0x2; either bit within mask 0x3 makes
 * executeBindings reload name, fee, selection label and image together. Flags change only under
 * the instance lock, and executeBindings snapshots and clears them before reading the model.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;

public class SportsItemBindingImpl extends SportsItemBinding {

    /**
     * sIncludes and sViewsWithIds are both null, so mapBindings fills its slots only from the
     * views tagged in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SportsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five views. Slot 0 is the root RelativeLayout, and slots 1 to 4 are
        // image, select, name and fee, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SportsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[4]
            , (com.zalriren.snaphomework.customviews.CircularImageView) bindings[1]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[3]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[2]
            );
        // The tags mapBindings relied on are cleared once the views sit in fields.
        this.fee.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.select.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending 0x1, but 0x2 alone still passes
                // the 0x3 mask.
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
        // Only variable id 5, the same id passed to notifyPropertyChanged below, is accepted; any
        // other id returns false. A value that is not a SportsFeeModel throws ClassCastException
        // at the cast.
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
            // There is no equality check, so setting the same model again still rebinds.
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
        // Copying and zeroing inside the lock means a model set after this point raises a fresh
        // bit and another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalriren.snaphomework.sportsfee.model.SportsFeeModel sportsModel = mSportsModel;
        java.lang.String sportsModelGetPrice = null;
        java.lang.String sportsModelPrice = null;
        boolean sportsModelIsSelected = false;
        java.lang.String sportsModelImageUrl = null;
        java.lang.String selectViewRsSelectAddSelectViewRs = null;
        java.lang.String sportsModelName = null;
        java.lang.String StringUtilsShowPriceFeeAndroidStringRsSportsModelGetPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves name, image URL and price null and selected false.
                if (sportsModel != null) {
                    // read sportsModel.price
                    sportsModelPrice = sportsModel.getPrice();
                    // read sportsModel.imageUrl
                    sportsModelImageUrl = sportsModel.getImageUrl();
                    // read sportsModel.selected
                    sportsModelIsSelected = sportsModel.isSelected();
                    // read sportsModel.name
                    sportsModelName = sportsModel.getName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(sportsModelIsSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read @string/rs
                sportsModelGetPrice = fee.getResources().getString(R.string.rs);
                // read StringUtils.showPrice(@string/rs, sportsModel.price)
                StringUtilsShowPriceFeeAndroidStringRsSportsModelGetPrice = com.zalriren.snaphomework.utils.StringUtils.showPrice(sportsModelGetPrice, sportsModelPrice);
                // read sportsModel.selected ? @string/add : @string/rs
                selectViewRsSelectAddSelectViewRs = ((sportsModelIsSelected) ? (select.getResources().getString(R.string.add)) : (select.getResources().getString(R.string.rs)));
        }
        // After setSportsModel alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so all four
        // views are written.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fee, StringUtilsShowPriceFeeAndroidStringRsSportsModelGetPrice);
            // The avatar8 drawable, resolved through AppCompatResources, is passed with the URL,
            // which is null when no model is set.
            com.zalriren.snaphomework.utils.ImageLoad.loadImageFromUrl(this.image, sportsModelImageUrl,
                androidx.appcompat.content.res.AppCompatResources.getDrawable(this.image.getContext(), R.drawable.avatar8));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, sportsModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.select, selectViewRsSelectAddSelectViewRs);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
