/*
 * Binds the dialog_select_swl_category layout: a ConstraintLayout holding close, icon and tick
 * images, a ProgressBar, a SnapVerticalViewPager, a plain tView and four text views. inflate
 * creates the views and passes the root to bind, and the private constructor leaves bind as the
 * only way to get an instance. bind looks up ten children in a fixed order and returns a binding
 * only if every one exists. Otherwise it throws with the resource name of the first id that came
 * back null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapVerticalViewPager;

public final class DialogSelectSwlCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final ProgressBar mBar;

  @NonNull
  public final SnapVerticalViewPager mViewPager;

  @NonNull
  public final View tView;

  @NonNull
  public final SnapTextView tvCategory;

  @NonNull
  public final SnapTextView tvNextCategory;

  @NonNull
  public final SnapTextView tvSourceYoutube;

  @NonNull
  public final SnapTextView tvTapToSelect;

  private DialogSelectSwlCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull ImageView ivTick,
      @NonNull ProgressBar mBar, @NonNull SnapVerticalViewPager mViewPager, @NonNull View tView,
      @NonNull SnapTextView tvCategory, @NonNull SnapTextView tvNextCategory,
      @NonNull SnapTextView tvSourceYoutube, @NonNull SnapTextView tvTapToSelect) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.ivTick = ivTick;
    this.mBar = mBar;
    this.mViewPager = mViewPager;
    this.tView = tView;
    this.tvCategory = tvCategory;
    this.tvNextCategory = tvNextCategory;
    this.tvSourceYoutube = tvSourceYoutube;
    this.tvTapToSelect = tvTapToSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSwlCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached view with no parent layout params; until it is attached, its width and height
    // attributes from the layout take no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectSwlCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's root, which bind
    // needs; with true the parent would be returned.
    View root = inflater.inflate(R.layout.dialog_select_swl_category, parent, false);
    if (attachToParent) {
      // Callers passing true must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectSwlCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of these ten lookups decides which id appears in the error when more than one
      // view is missing.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.mBar;
      // The lookup infers its type from this variable, so a view with this id that is not a
      // ProgressBar throws ClassCastException rather than returning null.
      ProgressBar mBar = ViewBindings.findChildViewById(rootView, id);
      if (mBar == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      SnapVerticalViewPager mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.tView;
      // Declared only as a View, so any widget with this id passes the check.
      View tView = ViewBindings.findChildViewById(rootView, id);
      if (tView == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      SnapTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvNextCategory;
      SnapTextView tvNextCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvNextCategory == null) {
        break missingId;
      }

      id = R.id.tvSourceYoutube;
      SnapTextView tvSourceYoutube = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceYoutube == null) {
        break missingId;
      }

      id = R.id.tvTapToSelect;
      SnapTextView tvTapToSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvTapToSelect == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all ten lookups succeed; a root of another
      // type throws ClassCastException here.
      return new DialogSelectSwlCategoryBinding((ConstraintLayout) rootView, ivClose, ivIcon, ivTick,
          mBar, mViewPager, tView, tvCategory, tvNextCategory, tvSourceYoutube, tvTapToSelect);
    }
    // Resolves the id saved before the failed lookup into a name such as package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
