/*
 * Wraps the alert_select_sign_option layout, a LinearLayout offering three SnapTextView choices:
 * insert_date, insert_text and signature. bind finds each choice by ID, reuses the root for the
 * root field, and passes everything to the private constructor. If a choice is missing, bind
 * throws with that view's resource name.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class AlertSelectSignOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView insertDate;

  @NonNull
  public final SnapTextView insertText;

  /**
   * Refers to the same LinearLayout that getRoot returns; it is not a separate child view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SnapTextView signature;

  private AlertSelectSignOptionBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView insertDate, @NonNull SnapTextView insertText,
      @NonNull LinearLayout root, @NonNull SnapTextView signature) {
    this.rootView = rootView;
    this.insertDate = insertDate;
    this.insertText = insertText;
    this.root = root;
    this.signature = signature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSelectSignOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSelectSignOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true it is added to parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.alert_select_sign_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSelectSignOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.insert_date;
      SnapTextView insertDate = ViewBindings.findChildViewById(rootView, id);
      if (insertDate == null) {
        break missingId;
      }

      id = R.id.insert_text;
      SnapTextView insertText = ViewBindings.findChildViewById(rootView, id);
      if (insertText == null) {
        break missingId;
      }

      // Taken from the root by cast, so there is no lookup or null check; the layout root must be
      // a LinearLayout or this throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.signature;
      SnapTextView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      return new AlertSelectSignOptionBinding((LinearLayout) rootView, insertDate, insertText, root,
          signature);
    }
    // For example, if insert_text is absent, id still holds R.id.insert_text and the message ends
    // with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
