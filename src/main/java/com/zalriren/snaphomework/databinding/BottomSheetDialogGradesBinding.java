/*
 * Binds the grades bottom sheet layout, a LinearLayout holding a list view and a cancel text view,
 * to typed fields. Both inflate methods load the layout and pass its root to bind, which is also
 * the entry point for a view inflated elsewhere. bind finds each child once and builds a holder of
 * final references.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class BottomSheetDialogGradesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView cancel;

  @NonNull
  public final ListView listView;

  private BottomSheetDialogGradesBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView cancel, @NonNull ListView listView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, and a true attachToParent with a null parent throws
    // on addView.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogGradesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run cancel then listView; if both are missing, only cancel is reported, because the
    // first break ends the search.
    missingId: {
      id = R.id.cancel;
      SnapTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException instead of the missing-view error.
      return new BottomSheetDialogGradesBinding((LinearLayout) rootView, cancel, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
