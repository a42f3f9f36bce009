/*
 * Binds the add_new_grade_row layout, whose root is a CardView. bind looks up the addNewGrade text
 * view and exposes the root twice, through getRoot() and through card. inflate creates the views
 * and passes the root to bind; a missing text view ends in a NullPointerException carrying its id
 * name.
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

public final class AddNewGradeRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView addNewGrade;

  /**
   * Same CardView as rootView, kept as a public field.
   */
  @NonNull
  public final CardView card;

  private AddNewGradeRowBinding(@NonNull CardView rootView, @NonNull SnapTextView addNewGrade,
      @NonNull CardView card) {
    this.rootView = rootView;
    this.addNewGrade = addNewGrade;
    this.card = card;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewGradeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewGradeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params; the add, if asked for, is
    // done separately.
    View root = inflater.inflate(R.layout.add_new_grade_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewGradeRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.addNewGrade;
      SnapTextView addNewGrade = ViewBindings.findChildViewById(rootView, id);
      if (addNewGrade == null) {
        break missingId;
      }

      // card is the root itself, so rootView and card both point at one CardView.
      CardView card = (CardView) rootView;

      return new AddNewGradeRowBinding((CardView) rootView, addNewGrade, card);
    }
    // Only the addNewGrade lookup can fail, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
