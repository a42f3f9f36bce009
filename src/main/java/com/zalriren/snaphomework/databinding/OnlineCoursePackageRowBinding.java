/*
 * Binds the online_course_package_row layout: a RelativeLayout root with a SmoothCheckBox, an
 * image, two SnapTextViews and a plain View. The inflate overloads create the row and delegate to
 * bind. bind can also wrap a row that already exists. bind checks the five children in field
 * order, and the binding is built only if none is missing; otherwise it throws with the name of
 * the first id not found.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class OnlineCoursePackageRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SnapTextView packageName;

  @NonNull
  public final SnapTextView price;

  /**
   * Typed only as View, so any widget carrying this id satisfies the lookup; code that needs more
   * must cast it itself.
   */
  @NonNull
  public final View view;

  private OnlineCoursePackageRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SmoothCheckBox checkbox, @NonNull ImageView image,
      @NonNull SnapTextView packageName, @NonNull SnapTextView price, @NonNull View view) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.image = image;
    this.packageName = packageName;
    this.price = price;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineCoursePackageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineCoursePackageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the row for bind; attachment then happens
    // through addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.online_course_package_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineCoursePackageRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Storing the id before each lookup means a break leaves id naming the failed view, for
    // example R.id.price if the checkbox, image and packageName were found but price was not.
    missingId: {
      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.packageName;
      SnapTextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.price;
      SnapTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The RelativeLayout cast is reached only once all five children exist; a root of another
      // type fails here with ClassCastException.
      return new OnlineCoursePackageRowBinding((RelativeLayout) rootView, checkbox, image,
          packageName, price, view);
    }
    // Builds the error from the resource name of the id left by the break, so the message ends in
    // the missing entry, for instance id/price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
