/*
 * Binds the reset-class loading layout's views, which include a welcome area, a loader area and
 * several text labels, to typed fields under a LinearLayout root. Inflation and direct binding
 * both go through bind, which finds each child by ID in a fixed order. One child is an included
 * layout, and it is wrapped in its own SnapLoaderBinding rather than stored as a raw view. If any
 * lookup finds nothing, bind throws an exception that names that view's resource. Otherwise the
 * private constructor stores all ten children.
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

public final class ResetClassLodingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout loaderLay;

  @NonNull
  public final SnapTextView loaderText;

  @NonNull
  public final SnapTextView message;

  /**
   * Holds a nested binding for the included loader layout, not the view itself. Callers reach the
   * loader's own children through this object.
   */
  @NonNull
  public final SnapLoaderBinding snaploader;

  @NonNull
  public final SnapTextView start;

  @NonNull
  public final SnapTextView startWith;

  @NonNull
  public final SnapTextView startWithfooter;

  @NonNull
  public final SnapTextView welcome;

  @NonNull
  public final LinearLayout welcomeLay;

  /**
   * This constructor is private and is reached only from bind after every child, including the
   * nested loader binding, has been resolved.
   */
  private ResetClassLodingBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout loaderLay, @NonNull SnapTextView loaderText,
      @NonNull SnapTextView message, @NonNull SnapLoaderBinding snaploader,
      @NonNull SnapTextView start, @NonNull SnapTextView startWith,
      @NonNull SnapTextView startWithfooter, @NonNull SnapTextView welcome,
      @NonNull LinearLayout welcomeLay) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.loaderLay = loaderLay;
    this.loaderText = loaderText;
    this.message = message;
    this.snaploader = snaploader;
    this.start = start;
    this.startWith = startWith;
    this.startWithfooter = startWithfooter;
    this.welcome = welcome;
    this.welcomeLay = welcomeLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetClassLodingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetClassLodingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent so it takes the parent's layout params, but it is
    // not attached yet. Attaching happens in the next step only when the caller asks for it.
    View root = inflater.inflate(R.layout.reset_class_loding, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetClassLodingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id set to the ID being searched, so the message after
    // the block can report exactly that view.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loaderLay;
      LinearLayout loaderLay = ViewBindings.findChildViewById(rootView, id);
      if (loaderLay == null) {
        break missingId;
      }

      id = R.id.loaderText;
      SnapTextView loaderText = ViewBindings.findChildViewById(rootView, id);
      if (loaderText == null) {
        break missingId;
      }

      id = R.id.message;
      SnapTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.snaploader;
      // The included layout is looked up as a plain View because its concrete type belongs to the
      // included file.
      View snaploader = ViewBindings.findChildViewById(rootView, id);
      if (snaploader == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A failure inside it surfaces from
      // there, not through this method's missing-view message.
      SnapLoaderBinding binding_snaploader = SnapLoaderBinding.bind(snaploader);

      id = R.id.start;
      SnapTextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.startWith;
      SnapTextView startWith = ViewBindings.findChildViewById(rootView, id);
      if (startWith == null) {
        break missingId;
      }

      id = R.id.startWithfooter;
      SnapTextView startWithfooter = ViewBindings.findChildViewById(rootView, id);
      if (startWithfooter == null) {
        break missingId;
      }

      id = R.id.welcome;
      SnapTextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      id = R.id.welcomeLay;
      LinearLayout welcomeLay = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLay == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point; any other root type throws
      // ClassCastException.
      return new ResetClassLodingBinding((LinearLayout) rootView, imageView, loaderLay, loaderText,
          message, binding_snaploader, start, startWith, startWithfooter, welcome, welcomeLay);
    }
    // getResourceName resolves the failed ID through the root's resources, so the message shows
    // the ID's resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
