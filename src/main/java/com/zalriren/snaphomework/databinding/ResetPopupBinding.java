/*
 * Binds the reset popup layout: a FrameLayout root holding an image, a title, a message, a "not
 * now" label and a reset button container. bind resolves each child by ID in order and throws on
 * the first one missing. The content field is not looked up but taken from the root, so the
 * binding carries the root under two names.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ResetPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same FrameLayout object that getRoot returns, because bind assigns the cast root
   * to both.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final SnapTextView message;

  @NonNull
  public final SnapTextView notnow;

  @NonNull
  public final RelativeLayout resetbutton;

  @NonNull
  public final SnapTextView title;

  private ResetPopupBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull ImageView imageView2, @NonNull SnapTextView message, @NonNull SnapTextView notnow,
      @NonNull RelativeLayout resetbutton, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.imageView2 = imageView2;
    this.message = message;
    this.notnow = notnow;
    this.resetbutton = resetbutton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The popup is inflated without being attached, letting the parent supply layout params. It is
    // added to the parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.reset_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPopupBinding bind(@NonNull View rootView) {
    int id;
    // The root cast happens first, before any lookup. So a root that is not a FrameLayout throws
    // ClassCastException before any missing-view check runs.
    missingId: {
      // The root view itself is the content frame
      android.widget.FrameLayout content = ((android.widget.FrameLayout) rootView);

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.message;
      SnapTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.notnow;
      SnapTextView notnow = ViewBindings.findChildViewById(rootView, id);
      if (notnow == null) {
        break missingId;
      }

      id = R.id.resetbutton;
      // resetbutton is a RelativeLayout, not a button widget. A view with this ID of another type
      // throws ClassCastException on assignment.
      RelativeLayout resetbutton = ViewBindings.findChildViewById(rootView, id);
      if (resetbutton == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five lookups have succeeded by this point, so every field passed in is non-null.
      return new ResetPopupBinding((android.widget.FrameLayout) rootView, content, imageView2,
          message, notnow, resetbutton, title);
    }
    // The last value written to id is the one reported. For example, if only title is missing, the
    // message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
