/*
 * Gives typed access to the child views of the activity_add_pin layout, so callers need no id
 * lookups of their own. Either inflate overload inflates the layout and passes its root to bind,
 * or bind is called directly on a root inflated elsewhere. bind resolves all twelve children by id
 * and only then calls the private constructor. A binding therefore exists only when every child
 * was found, each public field is non-null, and getRoot returns the LinearLayout the lookups ran
 * against.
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

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.tokenizier.HashTagEditText;

public final class ActivityAddPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView addButton;

  @NonNull
  public final SnapTextInputEditText admissionNo;

  @NonNull
  public final TextInputLayout admnLay;

  @NonNull
  public final LinearLayout dontHavePin;

  @NonNull
  public final SnapTextInputEditText name;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final HashTagEditText pin;

  @NonNull
  public final TextInputLayout pinInputLayout;

  /**
   * Holds the binding built by SnapLoaderBinding.bind over the included view with id progress, not
   * that view itself.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final SnapTextView subTitle;

  @NonNull
  public final SnapTextView tvAdmsnHint;

  @NonNull
  public final SnapTextView tvTakeMe;

  /**
   * Private, so instances come only from bind, after each argument has been found non-null.
   */
  private ActivityAddPinBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView addButton,
      @NonNull SnapTextInputEditText admissionNo, @NonNull TextInputLayout admnLay,
      @NonNull LinearLayout dontHavePin, @NonNull SnapTextInputEditText name,
      @NonNull TextInputLayout nameInputLayout, @NonNull HashTagEditText pin,
      @NonNull TextInputLayout pinInputLayout, @NonNull SnapLoaderBinding progress,
      @NonNull SnapTextView subTitle, @NonNull SnapTextView tvAdmsnHint,
      @NonNull SnapTextView tvTakeMe) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.admissionNo = admissionNo;
    this.admnLay = admnLay;
    this.dontHavePin = dontHavePin;
    this.name = name;
    this.nameInputLayout = nameInputLayout;
    this.pin = pin;
    this.pinInputLayout = pinInputLayout;
    this.progress = progress;
    this.subTitle = subTitle;
    this.tvAdmsnHint = tvAdmsnHint;
    this.tvTakeMe = tvTakeMe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout parameters from the XML are not resolved against any
   * container, and nothing is attached.
   */
  @NonNull
  public static ActivityAddPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching is asked for, because LayoutInflater returns the
    // parent when it attaches and bind needs the layout's own root; parent still shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_add_pin, parent, false);
    // Requires a non-null parent when true; the one-argument overload passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPinBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in this order, so the message names the first absent view: with name and pin
    // both missing, it reports name.
    missingId: {
      id = R.id.addButton;
      // The local's declared type sets the cast, so a view with this id but another class throws
      // ClassCastException instead of breaking out.
      SnapTextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.admission_no;
      SnapTextInputEditText admissionNo = ViewBindings.findChildViewById(rootView, id);
      if (admissionNo == null) {
        break missingId;
      }

      id = R.id.admnLay;
      TextInputLayout admnLay = ViewBindings.findChildViewById(rootView, id);
      if (admnLay == null) {
        break missingId;
      }

      id = R.id.dont_have_pin;
      LinearLayout dontHavePin = ViewBindings.findChildViewById(rootView, id);
      if (dontHavePin == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.pin;
      HashTagEditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.pinInputLayout;
      TextInputLayout pinInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinInputLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Binds the included layout's contents before the remaining lookups run.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.subTitle;
      SnapTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tvAdmsnHint;
      SnapTextView tvAdmsnHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmsnHint == null) {
        break missingId;
      }

      id = R.id.tvTakeMe;
      SnapTextView tvTakeMe = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeMe == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException even
      // after every child was found.
      return new ActivityAddPinBinding((LinearLayout) rootView, addButton, admissionNo, admnLay,
          dontHavePin, name, nameInputLayout, pin, pinInputLayout, binding_progress, subTitle,
          tvAdmsnHint, tvTakeMe);
    }
    // Reached only by a break; getResourceName turns the saved id into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
