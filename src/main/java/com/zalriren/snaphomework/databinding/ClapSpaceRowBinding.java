/*
 * Binds layout clap_space_row, a RelativeLayout root with three SnapTextView children and one
 * plain View, to final fields. inflate hands its new tree to bind, which finds view1 to view4 in
 * that order and builds the binding only when all four exist. Otherwise it throws with the name of
 * the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ClapSpaceRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView view1;

  @NonNull
  public final SnapTextView view2;

  @NonNull
  public final SnapTextView view3;

  /**
   * Declared as plain View, so bind accepts any widget class under id view4 without a
   * ClassCastException.
   */
  @NonNull
  public final View view4;

  private ClapSpaceRowBinding(@NonNull RelativeLayout rootView, @NonNull SnapTextView view1,
      @NonNull SnapTextView view2, @NonNull SnapTextView view3, @NonNull View view4) {
    this.rootView = rootView;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClapSpaceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapSpaceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. The root is attached below
    // only if attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.clap_space_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClapSpaceRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null result breaks to the throw with id still naming that view. If view2 is missing, for
    // example, view3 and view4 are never looked up and the message names view2.
    missingId: {
      id = R.id.view1;
      SnapTextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      SnapTextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      SnapTextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout fails with
      // ClassCastException only after all four children are found.
      return new ClapSpaceRowBinding((RelativeLayout) rootView, view1, view2, view3, view4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
