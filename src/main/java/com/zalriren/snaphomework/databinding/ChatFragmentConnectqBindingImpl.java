/*
 * Concrete binding for chat_fragment_connectq, created from an already inflated root.
 * sViewsWithIds maps view ids to slots in the array that mapBindings fills, and the private
 * constructor passes those slots to the parent as typed fields. The layout declares no variables
 * or observable fields, so the dirty-flag cycle only sets a flag, requests a rebind and clears it
 * again in executeBindings.
 */
package com.zalriren.snaphomework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalriren.snaphomework.R;

public class ChatFragmentConnectqBindingImpl extends ChatFragmentConnectqBinding {

    /**
     * There are no include mappings, so the included empty screen is found by id like any other
     * view.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its index in the bindings array. Indexes 0 and 1 are not
        // listed because the root and llEmpty are located without ids, and 20 slots cover indexes
        // 0 through 19.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.headertext, 4);
        sViewsWithIds.put(R.id.leftIcon, 5);
        sViewsWithIds.put(R.id.messages_recycleview, 6);
        sViewsWithIds.put(R.id.loading, 7);
        sViewsWithIds.put(R.id.progress, 8);
        sViewsWithIds.put(R.id.footer_shadow, 9);
        sViewsWithIds.put(R.id.footerLay, 10);
        sViewsWithIds.put(R.id.footer, 11);
        sViewsWithIds.put(R.id.tvPosting, 12);
        sViewsWithIds.put(R.id.flAttachedment, 13);
        sViewsWithIds.put(R.id.mAttachedmentView, 14);
        sViewsWithIds.put(R.id.layouttext, 15);
        sViewsWithIds.put(R.id.editMessage, 16);
        sViewsWithIds.put(R.id.ic_attachment, 17);
        sViewsWithIds.put(R.id.ivGallery, 18);
        sViewsWithIds.put(R.id.sendButton, 19);
    }
    /**
     * The root LinearLayout at slot 0; no public field exposes it, so it is stored here.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ChatFragmentConnectqBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns the 20-element array the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ChatFragmentConnectqBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor's parameter list, not slot order; for
        // example editMessage comes from slot 16 and tvPosting from slot 12. Slot 2 is wrapped in
        // EmptyScreenLayoutBinding when present, and otherwise null is passed.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[16]
            , (bindings[2] != null) ? EmptyScreenLayoutBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[4]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ImageView) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.zalriren.snaphomework.customviews.SnapTextView) bindings[12]
            );
        // The tags on llEmpty and the root are cleared once mapping has used them to place those
        // views in slots 1 and 0.
        this.llEmpty.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is scheduled after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards mDirtyFlags, which starts as all ones and is reset to the single
                // bit 0x1 here. It is also read in hasPendingBindings and cleared in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind was requested and executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so no id is stored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, matching the local field count of 0, so no change
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does, since no expressions bind to views; after
            // this, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
