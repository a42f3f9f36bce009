/*
 * Concrete binding for the dialog layout that maps the edit field and the post image by id. It
 * holds the FloatingEditText variable but binds it to no view. setMView only stores the reference,
 * with no dirty flag, notification or rebind. executeBindings only clears mDirtyFlags, so a
 * binding pass changes nothing on screen.
 */
package com.zalriren.snaphomework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.FloatingEditText;

public class FloatingEditTextDialogBindingImpl extends FloatingEditTextDialogBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.edit_text, 1);
    // Slots 1 and 2 hold the edit text and the image, and slot 0 holds the root FrameLayout, which
    // makes three slots.
    sViewsWithIds.put(R.id.ivPost, 2);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public FloatingEditTextDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the size of the bindings array: the root plus the two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FloatingEditTextDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (EditText) bindings[1]
        , (ImageView) bindings[2]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets flag 0x2 and requests a pass, which only clears the flags again.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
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
    // 4 is the only accepted variable id; any other id returns false without storing anything.
    if (4 == variableId) {
      setMView((FloatingEditText) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the reference. It raises no flag, sends no notification and requests no rebind,
   * and no binding pass reads the value.
   */
  public void setMView(@Nullable FloatingEditText mView) {
    this.mMView = mView;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding tracks no fields, so this never requests a rebind.
    switch (localFieldId) {
      default:
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    // Clearing the flags makes hasPendingBindings return false after any pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /**
   * Overwritten with 2 by invalidateAll in the constructor.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): mView
    flag mapping end*/
}
