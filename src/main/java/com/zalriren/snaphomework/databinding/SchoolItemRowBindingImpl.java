/*
 * Concrete binding for school_item_row with no variables and no expressions. The constructor has
 * mapBindings fill a four-slot array and passes it to SchoolItemRowBinding. Slot 0 holds the root
 * CardView, and slots 1 to 3 hold the views listed in sViewsWithIds. mDirtyFlags tracks pending
 * work: invalidateAll sets it and requests a rebind, executeBindings only clears it, and
 * hasPendingBindings reads it, each under a lock on this.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalriren.snaphomework.R;

public class SchoolItemRowBindingImpl extends SchoolItemRowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child's view id to its slot in the bindings array; the numbers must match the
        // indexes read in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.address, 3);
    }

    /**
     * Starts non-zero, so hasPendingBindings is true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    public SchoolItemRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SchoolItemRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[2]
            );
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // Nothing is stored, since no variables are bound here; the result is true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
