/*
 * Binds the bottom sheet list layout: a LinearLayout root holding a cancel text view and a
 * BottomSheetListView. inflate builds the view from bottomsheet_listview_layout and calls bind.
 * bind looks up the two children by id, cancel first, and either returns the binding or throws a
 * NullPointerException naming the first one absent.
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
import com.zalriren.snaphomework.customviews.BottomSheetListView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class BottomsheetListviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView cancel;

  @NonNull
  public final BottomSheetListView mBottomList;

  private BottomsheetListviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView cancel, @NonNull BottomSheetListView mBottomList) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.mBottomList = mBottomList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetListviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetListviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bottomsheet_listview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetListviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The current id is kept in a variable so the failure path can report the lookup that broke
      // out, for example mBottomList when cancel was found and the list was not.
      id = R.id.cancel;
      SnapTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.mBottomList;
      BottomSheetListView mBottomList = ViewBindings.findChildViewById(rootView, id);
      if (mBottomList == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new BottomsheetListviewLayoutBinding((LinearLayout) rootView, cancel, mBottomList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
