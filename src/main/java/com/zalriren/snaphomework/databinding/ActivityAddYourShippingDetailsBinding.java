/*
 * Binds the child views of the activity_add_your_shipping_details layout to typed fields. The
 * inflate overloads inflate the layout and pass its root to bind. bind looks up thirteen children
 * by id, wraps the included header in its own HeaderNewBinding, and calls the private constructor
 * only when every lookup succeeds. As a result each public field is non-null, and getRoot returns
 * the LinearLayout all lookups ran against.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityAddYourShippingDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final TextInputEditText admissionNo;

  @NonNull
  public final SnapTextView admissionNoHint;

  @NonNull
  public final LinearLayout admissionNoLay;

  @NonNull
  public final TextInputEditText city;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final SnapTextView emailSignInButton;

  /**
   * A nested binding over the included view with id header rather than the view itself, so its
   * contents are reached through HeaderNewBinding.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final TextInputEditText phone;

  /**
   * Here progress is a plain ProgressBar, whereas the pin-entry layout's progress field is a
   * nested SnapLoaderBinding.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextInputEditText state;

  @NonNull
  public final TextInputEditText zipcode;

  /**
   * Private; bind is the only caller and passes values it has already checked for null.
   */
  private ActivityAddYourShippingDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText address, @NonNull TextInputEditText admissionNo,
      @NonNull SnapTextView admissionNoHint, @NonNull LinearLayout admissionNoLay,
      @NonNull TextInputEditText city, @NonNull TextInputEditText email,
      @NonNull LinearLayout emailLoginForm, @NonNull SnapTextView emailSignInButton,
      @NonNull HeaderNewBinding header, @NonNull TextInputEditText phone,
      @NonNull ProgressBar progress, @NonNull TextInputEditText state,
      @NonNull TextInputEditText zipcode) {
    this.rootView = rootView;
    this.address = address;
    this.admissionNo = admissionNo;
    this.admissionNoHint = admissionNoHint;
    this.admissionNoLay = admissionNoLay;
    this.city = city;
    this.email = email;
    this.emailLoginForm = emailLoginForm;
    this.emailSignInButton = emailSignInButton;
    this.header = header;
    this.phone = phone;
    this.progress = progress;
    this.state = state;
    this.zipcode = zipcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddYourShippingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no container-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddYourShippingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout parameters; attaching is done by hand below, so
    // bind receives the layout root, not the parent LayoutInflater would return on attach.
    View root = inflater.inflate(R.layout.activity_add_your_shipping_details, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddYourShippingDetailsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // The first view absent in this order is the one reported; if both email and phone are
    // missing, the message names email.
    missingId: {
      id = R.id.address;
      TextInputEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.admission_no;
      TextInputEditText admissionNo = ViewBindings.findChildViewById(rootView, id);
      if (admissionNo == null) {
        break missingId;
      }

      id = R.id.admission_no_hint;
      SnapTextView admissionNoHint = ViewBindings.findChildViewById(rootView, id);
      if (admissionNoHint == null) {
        break missingId;
      }

      id = R.id.admission_noLay;
      LinearLayout admissionNoLay = ViewBindings.findChildViewById(rootView, id);
      if (admissionNoLay == null) {
        break missingId;
      }

      id = R.id.city;
      TextInputEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      SnapTextView emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because only its id is checked here; HeaderNewBinding.bind then
      // binds what it contains.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the phone lookup, so the header's contents are bound before the rest of this
      // layout is checked.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.phone;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.progress;
      // A view with this id that is not a ProgressBar throws ClassCastException on assignment
      // instead of taking the break.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.state;
      TextInputEditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.zipcode;
      TextInputEditText zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException after all
      // lookups succeeded.
      return new ActivityAddYourShippingDetailsBinding((LinearLayout) rootView, address, admissionNo,
          admissionNoHint, admissionNoLay, city, email, emailLoginForm, emailSignInButton,
          binding_header, phone, progress, state, zipcode);
    }
    // Reached only by a break; the saved id becomes a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
