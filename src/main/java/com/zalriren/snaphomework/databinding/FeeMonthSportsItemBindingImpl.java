/*
 * Concrete binding that writes a SportsFeeModel's name into the month text and its price into the
 * fee text. The price is first formatted by StringUtils.showPrice with the rs string resource.
 * Setting the model raises dirty flag 0x1 and requests a rebind. executeBindings later copies and
 * clears mDirtyFlags under the instance lock, then refreshes both texts when flag 0x1 or 0x2 is
 * set. invalidateAll sets flag 0x2, so the first pass after construction fills the views even
 * before any model is set.
 */
package com.zalriren.snaphomework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel;
import com.zalriren.snaphomework.utils.StringUtils;

public class FeeMonthSportsItemBindingImpl extends FeeMonthSportsItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the checkbox is mapped by view id, to slot 3 of the four-slot bindings array.
    // mapBindings fills the other three slots without an entry here.
    sViewsWithIds.put(R.id.checkBox, 3);
  }

  public FeeMonthSportsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the size of the bindings array: slot 0 is the layout, 1 the month, 2 the fee and 3 the
    // checkbox.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FeeMonthSportsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (SmoothCheckBox) bindings[3]
        , (SnapTextView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (SnapTextView) bindings[1]
        );
    // After mapping, the tags on the three bound views are reset to null; the checkbox keeps its
    // tag.
    this.fee.setTag(null);
    this.layout.setTag(null);
    this.month.setTag(null);
    setRootTag(root);
    // Forces an initial pass, so the texts are set from a null model before any setSportsModel
    // call.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, which drops a pending 0x1. Nothing is lost, because
        // executeBindings treats 0x2 like 0x1 through its 0x3 mask.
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
    // 5 is the only variable id this binding accepts; any other id returns false and nothing is
    // stored.
    if (5 == variableId) {
      // The cast throws ClassCastException if the variable is not a SportsFeeModel; a null value
      // passes through.
      setSportsModel((SportsFeeModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSportsModel(@Nullable SportsFeeModel SportsModel) {
    this.mSportsModel = SportsModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of property 5 are notified first, then a rebind is requested.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding tracks no observable fields (local field count 0), so a change inside the model
    // never triggers a rebind; only setSportsModel does.
    switch (localFieldId) {
      default:
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are snapshotted and cleared under one lock. A setSportsModel call that races
      // with this pass then sets fresh flags for the next rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String sportsModelPrice = null;
    String sportsModelName = null;
    SportsFeeModel sportsModel = mSportsModel;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model both strings stay null, so the month text is set to null and showPrice
        // receives a null price.
        if (sportsModel != null) {
          // read sportsModel.price
          sportsModelPrice = sportsModel.getPrice();
          // read sportsModel.name
          sportsModelName = sportsModel.getName();
        }


        // read StringUtils.showPrice(fee.getResources().getString(R.string.rs), sportsModel.price)
        sportsModelPrice = StringUtils.showPrice(fee.getResources().getString(R.string.rs), sportsModelPrice);
    }
    // The same 0x3 mask as above, so any model change or full invalidation rewrites both texts.
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.fee, sportsModelPrice);
      TextViewBindingAdapter.setText(this.month, sportsModelName);
    }
  }
  /**
   * Starts with all bits set, but the constructor's invalidateAll replaces this with 2 before the
   * first pass.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): sportsModel
      flag 1 (0x2L): null
    flag mapping end*/
}
