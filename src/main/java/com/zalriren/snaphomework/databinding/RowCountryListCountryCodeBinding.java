/*
 * Inflates row_country_list_country_code, or wraps a view inflated from it, exposing its
 * RelativeLayout root and two SnapTextView children. Every creation path ends in bind. bind
 * resolves both children by id and returns a binding only when neither lookup comes back null;
 * otherwise it throws with the resource name of the first id not found.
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

public final class RowCountryListCountryCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView textView1;

  @NonNull
  public final SnapTextView textView2;

  private RowCountryListCountryCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView textView1, @NonNull SnapTextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCountryListCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the row's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCountryListCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and then added by hand, so the returned root is the row
    // rather than the parent. This call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_country_list_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCountryListCountryCodeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with id holding that child's id.
    int id;
    // Order matters for the message: with both children absent, textView1 is reported and
    // textView2 is never checked.
    missingId: {
      id = R.id.textView1;
      SnapTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      SnapTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // If the layout's root is not a RelativeLayout, this cast throws ClassCastException.
      return new RowCountryListCountryCodeBinding((RelativeLayout) rootView, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
