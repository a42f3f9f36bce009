/*
 * Holds typed references to the views of a grade-subject row: a CardView root and the SnapTextView
 * gradename inside it. Both inflate methods pass the root to bind, which throws
 * NullPointerException naming gradename when that view is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityGradeSubjectRowNewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same object as rootView, because the card is the layout's root and is not a child
   * found by id.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final SnapTextView gradename;

  private ActivityGradeSubjectRowNewBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull SnapTextView gradename) {
    this.rootView = rootView;
    this.card = card;
    this.gradename = gradename;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeSubjectRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeSubjectRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the root get layout parameters that suit
    // parent without being added to it. When attachToParent is true, the next line attaches it, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_grade_subject_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeSubjectRowNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gradename;
      SnapTextView gradename = ViewBindings.findChildViewById(rootView, id);
      if (gradename == null) {
        break missingId;
      }

      CardView card = (CardView) rootView;

      return new ActivityGradeSubjectRowNewBinding((CardView) rootView, card, gradename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
