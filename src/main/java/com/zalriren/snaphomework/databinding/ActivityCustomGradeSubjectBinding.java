/*
 * Wraps a layout whose root is a LinearLayout and holds five of its descendant views as final
 * fields, so callers avoid repeated lookups. Either inflate overload loads the layout and passes
 * the root to bind. A caller that already has a root calls bind directly. bind finds each view and
 * builds the instance.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityCustomGradeSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addMultiplegrades;

  @NonNull
  public final TextView addgradetext;

  @NonNull
  public final EditText edittextgrade;

  @NonNull
  public final LinearLayout sectionlayout;

  @NonNull
  public final TextView taptoselect;

  /**
   * Private, so every instance comes from bind, after all five lookups have returned non-null.
   */
  private ActivityCustomGradeSubjectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addMultiplegrades, @NonNull TextView addgradetext,
      @NonNull EditText edittextgrade, @NonNull LinearLayout sectionlayout,
      @NonNull TextView taptoselect) {
    this.rootView = rootView;
    this.addMultiplegrades = addMultiplegrades;
    this.addgradetext = addgradetext;
    this.edittextgrade = edittextgrade;
    this.sectionlayout = sectionlayout;
    this.taptoselect = taptoselect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomGradeSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomGradeSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root rather than the parent; a given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_custom_grade_subject, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomGradeSubjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so when several views are absent only the first one's id is
      // reported.
      id = R.id.addMultiplegrades;
      TextView addMultiplegrades = ViewBindings.findChildViewById(rootView, id);
      if (addMultiplegrades == null) {
        break missingId;
      }

      id = R.id.addgradetext;
      TextView addgradetext = ViewBindings.findChildViewById(rootView, id);
      if (addgradetext == null) {
        break missingId;
      }

      id = R.id.edittextgrade;
      EditText edittextgrade = ViewBindings.findChildViewById(rootView, id);
      if (edittextgrade == null) {
        break missingId;
      }

      id = R.id.sectionlayout;
      LinearLayout sectionlayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionlayout == null) {
        break missingId;
      }

      id = R.id.taptoselect;
      TextView taptoselect = ViewBindings.findChildViewById(rootView, id);
      if (taptoselect == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityCustomGradeSubjectBinding((LinearLayout) rootView, addMultiplegrades,
          addgradetext, edittextgrade, sectionlayout, taptoselect);
    }
    // Example: if the first two views are found but edittextgrade is not, id still holds
    // R.id.edittextgrade, and the message ends with a package:id/edittextgrade style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
