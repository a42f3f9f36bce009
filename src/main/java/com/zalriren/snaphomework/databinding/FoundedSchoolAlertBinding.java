/*
 * View binding for the founded_school_alert layout, whose FrameLayout root holds an image, a
 * no-school text view, a schools list and a title. inflate builds the view detached, optionally
 * adds it to the parent, then calls bind. bind looks up each required child by id inside a labeled
 * block and breaks out at the first missing one. Leaving the block turns the last id tried into
 * its resource name for the thrown NullPointerException.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FoundedSchoolAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView noSchool;

  /**
   * The same FrameLayout as rootView, exposed as a public field; getRoot returns the private
   * reference to that object.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ListView schoolsList;

  @NonNull
  public final SnapTextView title;

  private FoundedSchoolAlertBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView2,
      @NonNull TextView noSchool, @NonNull FrameLayout root, @NonNull ListView schoolsList,
      @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.noSchool = noSchool;
    this.root = root;
    this.schoolsList = schoolsList;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoundedSchoolAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there are no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoundedSchoolAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so bind sees the layout's own root. A true attachToParent needs
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.founded_school_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoundedSchoolAlertBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so the message after the block names the view that was
    // missing.
    int id;
    // Each break skips the return and reaches the throw below; getting to the return means every
    // child was found.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.noSchool;
      TextView noSchool = ViewBindings.findChildViewById(rootView, id);
      if (noSchool == null) {
        break missingId;
      }

      // The root needs no lookup. This cast and the one at the return throw ClassCastException if
      // the root is not a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.schoolsList;
      ListView schoolsList = ViewBindings.findChildViewById(rootView, id);
      if (schoolsList == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FoundedSchoolAlertBinding((FrameLayout) rootView, imageView2, noSchool, root,
          schoolsList, title);
    }
    // Example: if imageView2 and noSchool are found but schoolsList is not, id still holds
    // R.id.schoolsList, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
