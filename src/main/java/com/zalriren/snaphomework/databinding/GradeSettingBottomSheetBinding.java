/*
 * Binds a bottom-sheet layout of grade actions, whose LinearLayout root holds the cancel,
 * classList, grade name, invite and remove text views plus the divRemove view. inflate builds it
 * from grade_setting_bottom_sheet and hands the tree to bind, which checks all six children in a
 * fixed order. On success it returns a binding with every field non-null. Otherwise the first
 * absent child ends the search and a NullPointerException naming its resource is thrown.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class GradeSettingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView cancel;

  @NonNull
  public final SnapTextView classList;

  /**
   * A plain View, so any view type carrying this id is accepted without a typed cast.
   */
  @NonNull
  public final View divRemove;

  @NonNull
  public final SnapTextView gradeName;

  @NonNull
  public final SnapTextView invite;

  @NonNull
  public final SnapTextView remove;

  /**
   * Private and called only from bind, so an instance exists only after every lookup has
   * succeeded.
   */
  private GradeSettingBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView cancel, @NonNull SnapTextView classList, @NonNull View divRemove,
      @NonNull SnapTextView gradeName, @NonNull SnapTextView invite, @NonNull SnapTextView remove) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.classList = classList;
    this.divRemove = divRemove;
    this.gradeName = gradeName;
    this.invite = invite;
    this.remove = remove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a sheet that is not placed in any parent; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradeSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the sheet root, not the parent that inflate returns
    // when attaching.
    View root = inflater.inflate(R.layout.grade_setting_bottom_sheet, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeSettingBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel;
      SnapTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.classList;
      SnapTextView classList = ViewBindings.findChildViewById(rootView, id);
      if (classList == null) {
        break missingId;
      }

      id = R.id.divRemove;
      View divRemove = ViewBindings.findChildViewById(rootView, id);
      if (divRemove == null) {
        break missingId;
      }

      // The grade row layout also uses the id grade_name; the lookup is made from rootView, so it
      // resolves within this sheet.
      id = R.id.grade_name;
      SnapTextView gradeName = ViewBindings.findChildViewById(rootView, id);
      if (gradeName == null) {
        break missingId;
      }

      id = R.id.invite;
      SnapTextView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.remove;
      SnapTextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new GradeSettingBottomSheetBinding((LinearLayout) rootView, cancel, classList,
          divRemove, gradeName, invite, remove);
    }
    // With cancel, classList, divRemove and grade_name found but invite absent, id holds
    // R.id.invite and remove is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
