/*
 * Implements the details binding. A static table maps the layout's ids and its included header to
 * slots of a seven-entry array, mapBindings fills that array from the view tree, and the
 * constructor casts each slot into the parent class's fields. Change state lives in mDirtyFlags
 * under the object's lock: invalidateAll and header changes set bits, requestRebind schedules a
 * pass, and executeBindings clears the bits and rebinds the nested header, the only thing it
 * rebinds.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.BR;

public class ActivityWorkshopDetailsBindingImpl extends ActivityWorkshopDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 the included header_new, and 2 to 6 the views with ids
        // listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Index 0 names the view that holds the include; the header layout's binding lands in slot
        // 1.
        sIncludes.setIncludes(0, 
            new String[] {"header_new"},
            new int[] {1},
            new int[] {com.zalriren.snaphomework.R.layout.header_new});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalriren.snaphomework.R.id.tabLayout, 2);
        sViewsWithIds.put(com.zalriren.snaphomework.R.id.divider, 3);
        sViewsWithIds.put(com.zalriren.snaphomework.R.id.pager, 4);
        sViewsWithIds.put(com.zalriren.snaphomework.R.id.ivQA, 5);
        sViewsWithIds.put(com.zalriren.snaphomework.R.id.tvUnread, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWorkshopDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityWorkshopDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers here must match the tables above, e.g. divider is put at 3 so it is
        // read from bindings[3]; the 1 is the count of observed local fields, the header alone.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (com.zalriren.snaphomework.databinding.HeaderNewBinding) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root ConstraintLayout's tag before setRootTag marks the root with this
        // binding.
        this.mboundView0.setTag(null);
        setContainedBinding(this.header);
        setRootTag(root);
        // Sets flag 1 so that a first binding pass is requested right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a header bit set earlier is dropped; flag 1 is tied
                // to no variable and only forces a pass.
                mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has dirty bits or the nested header has pending work; the
            // header is checked outside the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the header binding, the one observed field.
                return onChangeHeader((com.zalriren.snaphomework.databinding.HeaderNewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.zalriren.snaphomework.databinding.HeaderNewBinding Header, int fieldId) {
        // Only a whole-object change of the header (BR._all) sets bit 0x1; a change to any single
        // field returns false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the header runs, so a change raised during the pass sets a
            // fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
