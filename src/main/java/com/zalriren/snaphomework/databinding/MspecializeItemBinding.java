/*
 * Binds the mspecialize_item layout, a ConstraintLayout root holding one ImageView and three
 * SnapTextView children, to public final fields. Both inflate methods funnel into bind, which
 * looks each id up under the root in the order ivOption, tvAddSubject, tvGrade, tvSubject and
 * builds the binding only when every lookup succeeds. Because the lookups stop at the first null,
 * the exception names only that id: if tvGrade and tvSubject are both absent, tvGrade is reported.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MspecializeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final SnapTextView tvAddSubject;

  @NonNull
  public final SnapTextView tvGrade;

  @NonNull
  public final SnapTextView tvSubject;

  private MspecializeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivOption,
      @NonNull SnapTextView tvAddSubject, @NonNull SnapTextView tvGrade,
      @NonNull SnapTextView tvSubject) {
    this.rootView = rootView;
    this.ivOption = ivOption;
    this.tvAddSubject = tvAddSubject;
    this.tvGrade = tvGrade;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MspecializeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so the root stays detached and the
    // caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MspecializeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params in this call; when attachToParent is true it must be
    // non-null, since addView is then called on it directly.
    View root = inflater.inflate(R.layout.mspecialize_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MspecializeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.tvAddSubject;
      SnapTextView tvAddSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSubject == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      SnapTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      SnapTextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new MspecializeItemBinding((ConstraintLayout) rootView, ivOption, tvAddSubject,
          tvGrade, tvSubject);
    }
    // A missing tvSubject is reported as "Missing required view with ID:
    // com.zalriren.snaphomework:id/tvSubject".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
