/*
 * Binds the update-email dialog layout, a CardView root, to six typed child fields. inflate loads
 * the layout and passes the root to bind. bind resolves the children one by one and calls the
 * private constructor only once all are found. The first lookup that returns null stops the
 * search, and its ID is reported through a NullPointerException.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentDialogUpdateEmailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView error;

  @NonNull
  public final TextInputLayout inputLay;

  @NonNull
  public final TextInputEditText parentName;

  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final SnapTextView subTitle;

  @NonNull
  public final SnapTextView title;

  /**
   * bind is the only caller, so every argument has already passed a null check.
   */
  private FragmentDialogUpdateEmailBinding(@NonNull CardView rootView, @NonNull SnapTextView error,
      @NonNull TextInputLayout inputLay, @NonNull TextInputEditText parentName,
      @NonNull SnapTextView proceed, @NonNull SnapTextView subTitle, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.error = error;
    this.inputLay = inputLay;
    this.parentName = parentName;
    this.proceed = proceed;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogUpdateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogUpdateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_dialog_update_email, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogUpdateEmailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.error;
      SnapTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // Each lookup searches the whole tree below rootView, so the text field below is found even
      // though it sits inside this TextInputLayout.
      id = R.id.inputLay;
      TextInputLayout inputLay = ViewBindings.findChildViewById(rootView, id);
      if (inputLay == null) {
        break missingId;
      }

      // The layout ID here is parent_name, while the matching field and constructor argument are
      // spelled parentName.
      id = R.id.parent_name;
      TextInputEditText parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.subTitle;
      SnapTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout whose root has another type fails here with
      // ClassCastException.
      return new FragmentDialogUpdateEmailBinding((CardView) rootView, error, inputLay, parentName,
          proceed, subTitle, title);
    }
    // id holds the last ID assigned before the break. For example, if subTitle is absent, the
    // first four lookups succeeded and the message names R.id.subTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
