/*
 * Binds the activity_google_drive_list layout to typed fields: a LinearLayout root holding a
 * container, a list, a search field inside a CardView and an included loader. inflate creates the
 * tree and passes it to bind, which looks each view up under the root in a fixed order and stops
 * at the first missing one. The constructor is private, so every instance carries five non-null
 * views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;

public final class ActivityGoogleDriveListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ListView listView;

  /**
   * Nested binding for the included layout with id progress, built in bind from the view found
   * under that id.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final SnapEditText search;

  @NonNull
  public final CardView searchLay;

  private ActivityGoogleDriveListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ListView listView,
      @NonNull SnapLoaderBinding progress, @NonNull SnapEditText search,
      @NonNull CardView searchLay) {
    this.rootView = rootView;
    this.container = container;
    this.listView = listView;
    this.progress = progress;
    this.search = search;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleDriveListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleDriveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the tree is added to parent
    // afterwards, which must then not be null.
    View root = inflater.inflate(R.layout.activity_google_drive_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleDriveListBinding bind(@NonNull View rootView) {
    int id;
    // Breaks on the first null result; id still holds the id that failed, and getResourceName
    // turns it into the text of the NullPointerException.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progress;
      // Kept as a View because it is the root of the included loader layout, then wrapped by
      // SnapLoaderBinding.bind.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.search;
      SnapEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchLay;
      CardView searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new ActivityGoogleDriveListBinding((LinearLayout) rootView, container, listView,
          binding_progress, search, searchLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
