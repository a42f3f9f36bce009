/*
 * Binds the menter_tag_bottomsheet layout by finding one SnapEditText and two SnapTextViews under
 * a RelativeLayout root and keeping them in final fields. Both inflate overloads end in bind,
 * which can also be called on a root inflated elsewhere. The private constructor runs only after
 * every child has been found.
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
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MenterTagBottomsheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapEditText edtTags;

  @NonNull
  public final SnapTextView tvDone;

  @NonNull
  public final SnapTextView tvTitle;

  private MenterTagBottomsheetBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapEditText edtTags, @NonNull SnapTextView tvDone, @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.edtTags = edtTags;
    this.tvDone = tvDone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenterTagBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenterTagBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; passing parent only lets it build layout params
    // from that container. When attachToParent is true the parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.menter_tag_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenterTagBottomsheetBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the first child not found. The
    // lookups run edtTags, tvDone, tvTitle.
    int id;
    missingId: {
      id = R.id.edtTags;
      SnapEditText edtTags = ViewBindings.findChildViewById(rootView, id);
      if (edtTags == null) {
        break missingId;
      }

      id = R.id.tvDone;
      SnapTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MenterTagBottomsheetBinding((RelativeLayout) rootView, edtTags, tvDone, tvTitle);
    }
    // For example "com.zalriren.snaphomework:id/tvDone" when tvDone is the first child not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child ends in NullPointerException, so no field is ever null once bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
