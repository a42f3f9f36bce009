/*
 * Concrete binding for header_new with no variables and no observed fields. The constructor has
 * ViewDataBinding.mapBindings fill a ten-slot array from the root view, using sViewsWithIds for
 * slots three to nine, and hands the slots to HeaderNewBinding's fields. A dirty-flag word tracks
 * whether a rebind is pending: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it, with all three guarded by this object's lock.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;

public class HeaderNewBindingImpl extends HeaderNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in mapBindings' result. Slots 0 to 2 are not listed here: slot 0 is
     * cast to Toolbar, slot 1 to FrameLayout, and slot 2 is bound as a SnapLoaderBinding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headertext, 3);
        sViewsWithIds.put(R.id.leftIcon, 4);
        sViewsWithIds.put(R.id.done, 5);
        sViewsWithIds.put(R.id.rightIcon, 6);
        sViewsWithIds.put(R.id.shareBar, 7);
        sViewsWithIds.put(R.id.clapIcon, 8);
        sViewsWithIds.put(R.id.pbBar, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout loaderLayout;
    @Nullable
    private final com.zalriren.snaphomework.databinding.SnapLoaderBinding loaderBinding;

    /**
     * Starts with all bits set so a fresh object reports pending bindings. The constructor's
     * invalidateAll then narrows the value to a single bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HeaderNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HeaderNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[5]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            );
        this.loaderLayout = (android.widget.FrameLayout) bindings[1];
        this.loaderLayout.setTag(null);
        // The included loader view is optional. When slot 2 is null, loaderBinding stays null.
        this.loaderBinding = bindings[2] != null ? com.zalriren.snaphomework.databinding.SnapLoaderBinding.bind((android.view.View) bindings[2]) : null;
        this.toolbar.setTag(null);
        // Stores this binding on the root view so the binding can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables or fields to flag
                // individually.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later rather than binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial all-ones value, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is reported as set and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views, so clearing the flags ends the pending
            // state.
            mDirtyFlags = 0;
        }
    }
}
