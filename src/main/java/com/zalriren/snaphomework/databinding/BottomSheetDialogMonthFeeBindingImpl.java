/*
 * Implements the monthly fee sheet binding by tracking pending work in a bit mask and applying it
 * in executeBindings. setAdapter stores the adapter, sets bit 0 and requests a rebind, and
 * invalidateAll sets bit 1. executeBindings swaps the mask to zero and, if either bit was set,
 * hands the stored adapter to recyclerView. The mask is touched only inside synchronized(this), so
 * a setAdapter that races a rebind is either picked up by that pass or leaves its bit for the
 * next.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;

public class BottomSheetDialogMonthFeeBindingImpl extends BottomSheetDialogMonthFeeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-bearing view to its slot in the bindings array; slot 0 is the root, and
        // slot 1 holds recyclerView, which this table does not list.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.view, 3);
        sViewsWithIds.put(R.id.proceed, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public BottomSheetDialogMonthFeeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: one slot for each mapped view, numbered 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BottomSheetDialogMonthFeeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[4]
            , (com.zalriren.snaphomework.customviews.BottomSheetRecyclerView) bindings[1]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the initial all-ones value with only bit 1,
                // so the next pass applies the adapter even if setAdapter was never called,
                // passing null in that case.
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
        // 1 is the id of the "adapter" variable
        if (1 == variableId) {
            setAdapter((com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter adapter = mAdapter;
        // 0x3 covers both bits: after setAdapter the mask is 0x1 and after invalidateAll it is
        // 0x2, and either one ANDed with 0x3 is nonzero, so the adapter is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): null
    flag mapping end*/
}
