/*
 * Binds the dialog_pn_confirmation layout, with a FrameLayout root, header, icon, text views and a
 * vCall view, so callers can reach them without further lookups. inflate creates the view tree and
 * passes it to bind. bind fetches the eight children in a fixed order and builds the binding only
 * if all of them exist. Otherwise it throws with the resource name of the first id that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DialogPnConfirmationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final SnapTextView tv1;

  @NonNull
  public final SnapTextView tv2;

  @NonNull
  public final SnapTextView tvCallNow;

  @NonNull
  public final SnapTextView tvEditNumber;

  @NonNull
  public final SnapTextView tvPhoneNumber;

  @NonNull
  public final View vCall;

  private DialogPnConfirmationBinding(@NonNull FrameLayout rootView,
      @NonNull SnapTextView headertext, @NonNull ImageView leftIcon, @NonNull SnapTextView tv1,
      @NonNull SnapTextView tv2, @NonNull SnapTextView tvCallNow,
      @NonNull SnapTextView tvEditNumber, @NonNull SnapTextView tvPhoneNumber, @NonNull View vCall) {
    this.rootView = rootView;
    this.headertext = headertext;
    this.leftIcon = leftIcon;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvCallNow = tvCallNow;
    this.tvEditNumber = tvEditNumber;
    this.tvPhoneNumber = tvPhoneNumber;
    this.vCall = vCall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPnConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent layout params; the caller must add getRoot() to
    // a container or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPnConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built; attaching is done by hand below so
    // the returned view is the layout's root.
    View root = inflater.inflate(R.layout.dialog_pn_confirmation, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPnConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // First of eight lookups; their order decides which id appears in the error when several are
      // missing.
      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.tv1;
      SnapTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      SnapTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvCallNow;
      SnapTextView tvCallNow = ViewBindings.findChildViewById(rootView, id);
      if (tvCallNow == null) {
        break missingId;
      }

      id = R.id.tvEditNumber;
      SnapTextView tvEditNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEditNumber == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      SnapTextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.vCall;
      // Fetched as a plain View, so any widget type carrying this id satisfies the check.
      View vCall = ViewBindings.findChildViewById(rootView, id);
      if (vCall == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after every lookup succeeded; a root of another type
      // throws ClassCastException here, not the missing-view error.
      return new DialogPnConfirmationBinding((FrameLayout) rootView, headertext, leftIcon, tv1, tv2,
          tvCallNow, tvEditNumber, tvPhoneNumber, vCall);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
