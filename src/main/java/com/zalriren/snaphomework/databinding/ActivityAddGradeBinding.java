/*
 * Holds typed, final references to the nine child views of the activity_add_grade layout plus its
 * LinearLayout root. The two inflate overloads build the tree from that layout and pass the root
 * to bind, which can also be used on a tree inflated elsewhere. bind looks up each child by ID in
 * field order and throws a NullPointerException naming the first ID not found. Only when all nine
 * are present does it cast the root to LinearLayout and call the private constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityAddGradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView AddCustomCard;

  @NonNull
  public final SnapTextView AddCustomGrade;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final SnapTextView gradehint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SnapEditText schooleditText;

  @NonNull
  public final LinearLayout schoollayout;

  @NonNull
  public final SnapTextView schoolname;

  @NonNull
  public final CardView searchCard;

  /**
   * Reached only from bind, so every argument has already passed a null check.
   */
  private ActivityAddGradeBinding(@NonNull LinearLayout rootView, @NonNull CardView AddCustomCard,
      @NonNull SnapTextView AddCustomGrade, @NonNull ImageView closedbtn,
      @NonNull SnapTextView gradehint, @NonNull RecyclerView recyclerView,
      @NonNull SnapEditText schooleditText, @NonNull LinearLayout schoollayout,
      @NonNull SnapTextView schoolname, @NonNull CardView searchCard) {
    this.rootView = rootView;
    this.AddCustomCard = AddCustomCard;
    this.AddCustomGrade = AddCustomGrade;
    this.closedbtn = closedbtn;
    this.gradehint = gradehint;
    this.recyclerView = recyclerView;
    this.schooleditText = schooleditText;
    this.schoollayout = schoollayout;
    this.schoolname = schoolname;
    this.searchCard = searchCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the layout's own root. The optional attach
    // happens by hand below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddGradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break skips the constructor and falls through to the error. id then
    // holds the ID whose lookup returned null.
    missingId: {
      id = R.id.AddCustomCard;
      CardView AddCustomCard = ViewBindings.findChildViewById(rootView, id);
      if (AddCustomCard == null) {
        break missingId;
      }

      id = R.id.AddCustomGrade;
      SnapTextView AddCustomGrade = ViewBindings.findChildViewById(rootView, id);
      if (AddCustomGrade == null) {
        break missingId;
      }

      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.gradehint;
      SnapTextView gradehint = ViewBindings.findChildViewById(rootView, id);
      if (gradehint == null) {
        break missingId;
      }

      // Field and ID names differ here: the layout must declare recycler_view, not recyclerView,
      // or bind fails at this step.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.schooleditText;
      SnapEditText schooleditText = ViewBindings.findChildViewById(rootView, id);
      if (schooleditText == null) {
        break missingId;
      }

      id = R.id.schoollayout;
      LinearLayout schoollayout = ViewBindings.findChildViewById(rootView, id);
      if (schoollayout == null) {
        break missingId;
      }

      id = R.id.schoolname;
      SnapTextView schoolname = ViewBindings.findChildViewById(rootView, id);
      if (schoolname == null) {
        break missingId;
      }

      id = R.id.searchCard;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivityAddGradeBinding((LinearLayout) rootView, AddCustomCard, AddCustomGrade,
          closedbtn, gradehint, recyclerView, schooleditText, schoollayout, schoolname, searchCard);
    }
    // Example: with the first eight views present and searchCard absent, id is R.id.searchCard.
    // The message then ends with that view's resource name, such as id/searchCard after the
    // package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
