/*
 * Implements the sports-fee binding: it resolves the layout's views from a mapped array, wires in
 * the included header binding and pushes the adapter into the list on each binding pass. The
 * setters store variables, and only setAdapter also sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the dirty bits under a lock and applies the adapter when
 * its bit or the full-refresh bit is set. The header binding is invalidated, bound and given the
 * lifecycle owner alongside this one, so the two refresh together.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalriren.snaphomework.R;

public class ActivitySportsFeeBindingImpl extends ActivitySportsFeeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots; the view at index 0 holds an include of header_new whose binding lands
        // at index 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"header_new"},
            new int[] {2},
            new int[] {R.layout.header_new});
        // Maps view ids to slots 3 through 13; slots 0, 1 and 2 are not filled through this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.bottomSheet, 4);
        sViewsWithIds.put(R.id.ivUp, 5);
        sViewsWithIds.put(R.id.mSelectedItems, 6);
        sViewsWithIds.put(R.id.bottomBar, 7);
        sViewsWithIds.put(R.id.amountLay, 8);
        sViewsWithIds.put(R.id.tvRS, 9);
        sViewsWithIds.put(R.id.tvAmount, 10);
        sViewsWithIds.put(R.id.ivCart, 11);
        sViewsWithIds.put(R.id.tvCount, 12);
        sViewsWithIds.put(R.id.scanpay, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final com.zalriren.snaphomework.databinding.HeaderNewBinding mboundView1;

    public ActivitySportsFeeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the 14-element array of views and included bindings
        // that the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivitySportsFeeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable local fields; slot 1 becomes recyclerView and the other view
        // slots follow sViewsWithIds, for example slot 8 becomes amountLay.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[10]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[12]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[9]
            );
        this.mboundView1 = (com.zalriren.snaphomework.databinding.HeaderNewBinding) bindings[2];
        // Registers the header as a child binding so its state is tracked with this one.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        // Stores this binding on root so it can be retrieved from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit that executeBindings accepts alongside the adapter
                // bit 0x8.
                mDirtyFlags = 0x10L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, so the check covers both bindings.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes by variable id; a value of the wrong type for its id throws ClassCastException,
        // and an unknown id returns false with nothing stored.
        if (3 == variableId) {
            setDoneVisibilty((java.lang.Integer) variable);
        }
        else if (6 == variableId) {
            setTitleModel((com.zalriren.snaphomework.models.TitleModel) variable);
        }
        else if (2 == variableId) {
            setClickListener((com.zalriren.snaphomework.utils.HeaderClick) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.zalriren.snaphomework.sportsfee.adapter.SportsItemAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDoneVisibilty(@Nullable java.lang.Integer DoneVisibilty) {
        // Only stores the value: no dirty bit is set and no rebind is requested.
        this.mDoneVisibilty = DoneVisibilty;
    }
    @Override
    public void setTitleModel(@Nullable com.zalriren.snaphomework.models.TitleModel TitleModel) {
        this.mTitleModel = TitleModel;
    }
    @Override
    public void setClickListener(@Nullable com.zalriren.snaphomework.utils.HeaderClick ClickListener) {
        this.mClickListener = ClickListener;
    }
    @Override
    public void setAdapter(@Nullable com.zalriren.snaphomework.sportsfee.adapter.SportsItemAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // 0x8 marks the adapter dirty; OR-ing keeps any other pending bits.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks anything dirty.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same owner so both bindings follow one lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the lock; a setAdapter that lands during binding
            // sets 0x8 again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalriren.snaphomework.sportsfee.adapter.SportsItemAdapter adapter = mAdapter;
        // 0x18 covers the adapter bit 0x8 and the full-refresh bit 0x10: after setAdapter alone
        // dirtyFlags is 0x8, and 0x8 & 0x18 is non-zero, so the adapter is applied.
        if ((dirtyFlags & 0x18L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
        // Runs the header's pending bindings in the same pass.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
