/*
 * Keeps direct references to the help-options bottom sheet's root and its two card views, each
 * found by id in an inflated view. inflate creates the view from bottomsheet_help_options and
 * passes it to bind. bind either returns a complete binding or throws a NullPointerException that
 * names the first id it could not find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalriren.snaphomework.R;

public final class BottomsheetHelpOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cnsLayout;

  @NonNull
  public final MaterialCardView cvChat;

  @NonNull
  public final MaterialCardView cvFaq;

  private BottomsheetHelpOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cnsLayout, @NonNull MaterialCardView cvChat,
      @NonNull MaterialCardView cvFaq) {
    this.rootView = rootView;
    this.cnsLayout = cnsLayout;
    this.cvChat = cvChat;
    this.cvFaq = cvFaq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetHelpOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetHelpOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done by hand below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottomsheet_help_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetHelpOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as cnsLayout, so it must be a ConstraintLayout or this cast throws
      // ClassCastException.
      ConstraintLayout cnsLayout = (ConstraintLayout) rootView;

      // id is set before each lookup, so after a break it still holds the id of the view that was
      // missing.
      id = R.id.cvChat;
      MaterialCardView cvChat = ViewBindings.findChildViewById(rootView, id);
      if (cvChat == null) {
        break missingId;
      }

      id = R.id.cvFaq;
      MaterialCardView cvFaq = ViewBindings.findChildViewById(rootView, id);
      if (cvFaq == null) {
        break missingId;
      }

      return new BottomsheetHelpOptionsBinding((ConstraintLayout) rootView, cnsLayout, cvChat,
          cvFaq);
    }
    // Turns the failing id into its resource name for the exception message; cvChat is reported
    // first when both cards are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
