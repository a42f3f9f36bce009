/*
 * Binds the class_codes_row layout whose root is a LinearLayout. inflate creates the tree and then
 * calls bind, and bind gathers five children by id into final fields through the private
 * constructor. A binding either holds all five views or is never created, because any absent id
 * ends in an exception.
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

public final class ClassCodesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView classCode;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView info;

  @NonNull
  public final SnapTextView name;

  private ClassCodesRowBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView classCode,
      @NonNull LinearLayout divider, @NonNull ImageView image, @NonNull ImageView info,
      @NonNull SnapTextView name) {
    this.rootView = rootView;
    this.classCode = classCode;
    this.divider = divider;
    this.image = image;
    this.info = info;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassCodesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassCodesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's kind of layout
    // parameters. Adding it stays a separate choice.
    View root = inflater.inflate(R.layout.class_codes_row, parent, false);
    // A true flag with a null parent fails on addView, so callers that attach must supply the
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassCodesRowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The lookups run in the order class_code, divider, image, info, name. If both image and name
    // are absent, for example, the exception reports image because the search stops at the first
    // null.
    missingId: {
      id = R.id.class_code;
      SnapTextView classCode = ViewBindings.findChildViewById(rootView, id);
      if (classCode == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // divider is looked up and stored as a LinearLayout, not a plain View, so that child must be
      // a LinearLayout for the typed assignment to hold.
      return new ClassCodesRowBinding((LinearLayout) rootView, classCode, divider, image, info,
          name);
    }
    // The message carries the full resource name of the id that was being searched when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
