/*
 * Binds the month bottom sheet: it finds its five views by slot index, keeps pending changes in a
 * bit mask, and on rebind gives the current adapter to the recycler view. setAdapter or
 * invalidateAll sets a bit and asks for a rebind. executeBindings later reads and clears the mask
 * under the object lock, and it sets the recycler view's adapter when either bit is set. The lock
 * guards only mDirtyFlags; mAdapter is written and read outside it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalriren.snaphomework.R;

public class BottomsheetChooseMonthBindingImpl extends BottomsheetChooseMonthBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: title to 2, view to 3, proceed to 4; slot
        // 0 (root card) and slot 1 (recycler view) are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.view, 3);
        sViewsWithIds.put(R.id.proceed, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootCardView;

    public BottomsheetChooseMonthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, enough for the highest index, 4, read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BottomsheetChooseMonthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[4]
            , (com.zalriren.snaphomework.customviews.BottomSheetRecyclerView) bindings[1]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tags on the two views not found by id, the root card and the recycler view.
        this.rootCardView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Runs after every view is assigned, so the first rebind has a recycler view; it also
        // replaces the all-ones initial mask with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped, but 0x2 alone still passes
                // the 0x3 test in executeBindings.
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
        // 1 is the "adapter" variable id
        if (1 == variableId) {
            // A variable that is not a MonthFeeAdapter makes this cast throw ClassCastException.
            setAdapter((com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 matches the id setVariable accepts, so listeners hear of the change before
        // the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the mask in one locked step means a concurrent setAdapter either
            // lands in this pass or leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter adapter = mAdapter;
        // 0x3 covers 0x1 from setAdapter and 0x2 from invalidateAll; after only setAdapter the
        // mask is 0x1, 0x1 & 0x3 is 1, and the adapter, even if null, is set.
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
