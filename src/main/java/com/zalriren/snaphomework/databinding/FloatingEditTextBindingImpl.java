/*
 * Concrete binding that turns a click on the root FrameLayout into a call to openEditDialog on the
 * bound FloatingEditText. The constructor builds one OnClickListener with source id 1 that routes
 * back to _internalCallbackOnClick. invalidateAll sets flag 0x2, so the first executeBindings pass
 * attaches that listener. setMView stores the view and raises flag 0x1, which executeBindings
 * ignores. The listener is therefore attached once and reads mMView only when a click happens.
 */
package com.zalriren.snaphomework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.FloatingEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.generated.callback.OnClickListener;

public class FloatingEditTextBindingImpl extends FloatingEditTextBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only dummyEditText is mapped by id, into slot 1; slot 0 holds the root FrameLayout.
    sViewsWithIds.put(R.id.dummy_edit_text, 1);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;
  // listeners
  @Nullable
  private final View.OnClickListener mCallback1;

  public FloatingEditTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has two slots: the root at 0 and the text view at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FloatingEditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (SnapTextView) bindings[1]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnClickListener(this, 1);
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
    // 4 is the only accepted variable id; any other id returns false.
    if (4 == variableId) {
      setMView((FloatingEditText) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMView(@Nullable FloatingEditText mView) {
    this.mMView = mView;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of property 4 hear of the change, and a rebind is then requested, though no
    // binding pass acts on flag 0x1.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only the full-invalidation bit attaches the listener, and a later setMView does not reattach
    // it. That is enough because the callback looks up mMView on each click.
    if ((dirtyFlags & 0x2L) != 0) {

      this.mboundView0.setOnClickListener(mCallback1);
    }
  }

  /**
   * sourceId and the clicked view are not used; when no FloatingEditText is bound, the click does
   * nothing.
   */
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    // mView
    FloatingEditText mView = mMView;
    // mView != null
    boolean mViewJavaLangObjectNull = false;



    // The null test and the call both use the local copy of mMView, so a setMView running in
    // between cannot swap the object between the check and the call.
    mViewJavaLangObjectNull = (mView) != (null);
    if (mViewJavaLangObjectNull) {



      mView.openEditDialog();
    }
  }
  /**
   * Replaced by 2 in the constructor's invalidateAll before any binding pass.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): mView
      flag 1 (0x2L): mView != null
    flag mapping end*/
}
