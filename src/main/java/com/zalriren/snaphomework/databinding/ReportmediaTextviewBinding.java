/*
 * Wraps a layout whose root is itself the SnapTextView, so the binding has no child lookups. Both
 * inflate overloads feed into bind, which only checks the root for null and casts it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ReportmediaTextviewBinding implements ViewBinding {
  @NonNull
  private final SnapTextView rootView;

  @NonNull
  public final SnapTextView tvReportMedia;

  private ReportmediaTextviewBinding(@NonNull SnapTextView rootView,
      @NonNull SnapTextView tvReportMedia) {
    this.rootView = rootView;
    this.tvReportMedia = tvReportMedia;
  }

  @Override
  @NonNull
  public SnapTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportmediaTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportmediaTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reportmedia_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportmediaTextviewBinding bind(@NonNull View rootView) {
    // Without this check, a null root would fail later at the cast with no message naming the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only view in the layout is the root, so tvReportMedia and rootView end up as the same
    // object. A root of any other type throws ClassCastException here.
    SnapTextView tvReportMedia = (SnapTextView) rootView;

    return new ReportmediaTextviewBinding((SnapTextView) rootView, tvReportMedia);
  }
}
