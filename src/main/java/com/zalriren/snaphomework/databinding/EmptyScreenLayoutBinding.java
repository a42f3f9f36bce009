/*
 * Binds the empty_screen_layout layout, a LinearLayout root with three SnapTextViews and an
 * ImageView, to typed fields. inflate hands the new view tree to bind. bind resolves addNew,
 * emptydetail, emptyheader and imageView in that order and throws on the first that is absent,
 * naming its resource. The root itself is exposed twice: through getRoot and as the emptyScreen
 * field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class EmptyScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView addNew;

  /**
   * The same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout emptyScreen;

  @NonNull
  public final SnapTextView emptydetail;

  @NonNull
  public final SnapTextView emptyheader;

  @NonNull
  public final ImageView imageView;

  private EmptyScreenLayoutBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView addNew,
      @NonNull LinearLayout emptyScreen, @NonNull SnapTextView emptydetail,
      @NonNull SnapTextView emptyheader, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.addNew = addNew;
    this.emptyScreen = emptyScreen;
    this.emptydetail = emptydetail;
    this.emptyheader = emptyheader;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup to build the root's layout params from, so
    // the layout_ attributes on the XML root are not applied until the caller adds the view
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyScreenLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addNew;
      SnapTextView addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      // The root plays the emptyScreen role, so it is cast rather than searched for among its
      // children. The cast fails if the layout's root is not a LinearLayout.
      LinearLayout emptyScreen = (LinearLayout) rootView;

      id = R.id.emptydetail;
      SnapTextView emptydetail = ViewBindings.findChildViewById(rootView, id);
      if (emptydetail == null) {
        break missingId;
      }

      id = R.id.emptyheader;
      SnapTextView emptyheader = ViewBindings.findChildViewById(rootView, id);
      if (emptyheader == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new EmptyScreenLayoutBinding((LinearLayout) rootView, addNew, emptyScreen, emptydetail,
          emptyheader, imageView);
    }
    // getResourceName returns a "package:id/name" string, so a missing addNew gives a message
    // ending in ":id/addNew".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
