/*
 * Wraps the post_note_select_grade_items layout. inflate builds the view tree from the layout
 * resource and passes its root to bind, which looks up the one tvGrade child and keeps it together
 * with the RelativeLayout root, so callers read tvGrade and getRoot instead of calling
 * findViewById themselves.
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

public final class PostNoteSelectGradeItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView tvGrade;

  private PostNoteSelectGradeItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView tvGrade) {
    this.rootView = rootView;
    this.tvGrade = tvGrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostNoteSelectGradeItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root is
    // returned unattached and its XML layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostNoteSelectGradeItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // left to addView below so the root is added at most once; a true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.post_note_select_grade_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostNoteSelectGradeItemsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.tvGrade;
      SnapTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new PostNoteSelectGradeItemsBinding((RelativeLayout) rootView, tvGrade);
    }
    // getResourceName turns the numeric id into its package:type/name string, so the message names
    // the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
