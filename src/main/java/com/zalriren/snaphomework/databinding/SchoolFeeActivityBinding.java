/*
 * Binds the school_fee_activity layout to typed fields: a LinearLayout root with an inner
 * LinearLayout, an InteractiveScrollView, a SmoothCheckBox and a SnapTextView. inflate creates the
 * tree and hands it to bind, while bind alone wraps a tree that already exists. Each child is
 * resolved by id in declared order, and the first absent id aborts binding with an exception
 * naming it. Because the constructor is private and called only from bind, a returned instance
 * always holds all four views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.InteractiveScrollView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class SchoolFeeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final InteractiveScrollView scrollView;

  @NonNull
  public final SmoothCheckBox smoothcheckboxAllPaid;

  @NonNull
  public final SnapTextView text;

  /**
   * Fed only by bind once all four lookups have returned non-null.
   */
  private SchoolFeeActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull InteractiveScrollView scrollView,
      @NonNull SmoothCheckBox smoothcheckboxAllPaid, @NonNull SnapTextView text) {
    this.rootView = rootView;
    this.layout = layout;
    this.scrollView = scrollView;
    this.smoothcheckboxAllPaid = smoothcheckboxAllPaid;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolFeeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolFeeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching it comes next, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.school_fee_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolFeeActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // If layout is missing, the scroll view, checkbox and text lookups are skipped and layout's id
    // is reported.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      InteractiveScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smoothcheckboxAllPaid;
      // The view must be a SmoothCheckBox or the assignment throws ClassCastException instead of
      // the missing-view error.
      SmoothCheckBox smoothcheckboxAllPaid = ViewBindings.findChildViewById(rootView, id);
      if (smoothcheckboxAllPaid == null) {
        break missingId;
      }

      id = R.id.text;
      SnapTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new SchoolFeeActivityBinding((LinearLayout) rootView, layout, scrollView,
          smoothcheckboxAllPaid, text);
    }
    // Converts the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
