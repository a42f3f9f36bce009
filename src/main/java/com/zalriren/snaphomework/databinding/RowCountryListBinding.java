/*
 * Inflates row_country_list, or wraps a view inflated from it, and holds its RelativeLayout root
 * with an ImageView and a SnapTextView child. The inflate overloads funnel into bind, which builds
 * the binding only when both children are found by id, and otherwise throws naming the missing
 * one.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class RowCountryListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkBox1;

  @NonNull
  public final SnapTextView textView1;

  private RowCountryListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkBox1,
      @NonNull SnapTextView textView1) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCountryListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root-level layout attributes from the XML are dropped; pass the
    // container when it is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps root as the row view rather than the parent, which is
    // what bind needs. Setting attachToParent to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_country_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCountryListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with id holding that child's id.
    int id;
    // checkBox1 is checked before textView1, so when both are missing the message reports
    // checkBox1.
    missingId: {
      id = R.id.checkBox1;
      ImageView checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.textView1;
      SnapTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout at the layout root, or ClassCastException is thrown.
      return new RowCountryListBinding((RelativeLayout) rootView, checkBox1, textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
