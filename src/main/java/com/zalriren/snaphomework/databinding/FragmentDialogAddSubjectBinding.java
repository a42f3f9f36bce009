/*
 * Gives typed access to the add-subject dialog layout: a CardView root with three SnapTextViews
 * and one SnapEditText. Each inflate overload hands the inflated tree to bind. bind checks the
 * four ids in order and returns a binding only when all are found, so callers can read the fields
 * without null checks. A missing id ends in an exception that names it.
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
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentDialogAddSubjectBinding implements ViewBinding {
  /**
   * Private CardView root, exposed through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView error;

  @NonNull
  public final SnapTextView proceed;

  /**
   * Filled from R.id.subject_name; the camel-case field name is tied to that id only by the lookup
   * in bind.
   */
  @NonNull
  public final SnapEditText subjectName;

  @NonNull
  public final SnapTextView title;

  /**
   * Private, so a binding exists only when all four views were found.
   */
  private FragmentDialogAddSubjectBinding(@NonNull CardView rootView, @NonNull SnapTextView error,
      @NonNull SnapTextView proceed, @NonNull SnapEditText subjectName,
      @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.error = error;
    this.proceed = proceed;
    this.subjectName = subjectName;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAddSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAddSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params, and attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_dialog_add_subject, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAddSubjectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.error;
      SnapTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.subject_name;
      SnapEditText subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new FragmentDialogAddSubjectBinding((CardView) rootView, error, proceed, subjectName,
          title);
    }
    // The message uses the package:type/entry form, e.g. "Missing required view with ID:
    // com.zalriren.snaphomework:id/subject_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
