/*
 * Binds the activity_grade_filter_row layout, a RelativeLayout root holding one SnapTextView.
 * inflate creates the row and hands it to bind, which performs the single required lookup and
 * casts the root.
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

public final class ActivityGradeFilterRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child view kept; the row's root itself is reached through getRoot.
   */
  @NonNull
  public final SnapTextView gradename;

  private ActivityGradeFilterRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView gradename) {
    this.rootView = rootView;
    this.gradename = gradename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent gets the row through addView rather than through the
    // inflater; a null parent then throws.
    View root = inflater.inflate(R.layout.activity_grade_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeFilterRowBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only id this method can report as missing is gradename.
    missingId: {
      id = R.id.gradename;
      SnapTextView gradename = ViewBindings.findChildViewById(rootView, id);
      if (gradename == null) {
        break missingId;
      }

      // The cast requires the row's root to be a RelativeLayout, otherwise ClassCastException.
      return new ActivityGradeFilterRowBinding((RelativeLayout) rootView, gradename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
