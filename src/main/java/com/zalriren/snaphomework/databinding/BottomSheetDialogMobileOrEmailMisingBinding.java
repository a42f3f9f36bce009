/*
 * Binds the bottom sheet shown when a mobile number or email is missing: a CardView root with
 * title, message and proceed text views. inflate loads the layout and hands the root to bind. bind
 * resolves the three children in the order msg, proceed, title, then either returns a holder of
 * final references or throws, naming the first absent id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class BottomSheetDialogMobileOrEmailMisingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView msg;

  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final SnapTextView title;

  private BottomSheetDialogMobileOrEmailMisingBinding(@NonNull CardView rootView,
      @NonNull SnapTextView msg, @NonNull SnapTextView proceed, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.msg = msg;
    this.proceed = proceed;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogMobileOrEmailMisingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root is not attached anywhere and
    // the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogMobileOrEmailMisingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; the root is attached below, and only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_mobile_or_email_mising, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogMobileOrEmailMisingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // id is set before each lookup so that, after a break, it names the missing view; a failed
    // CardView cast at the end is a separate error from this NullPointerException.
    missingId: {
      id = R.id.msg;
      SnapTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BottomSheetDialogMobileOrEmailMisingBinding((CardView) rootView, msg, proceed,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
