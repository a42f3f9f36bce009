/*
 * Binds the seven child views of the activity_error_report layout to typed fields, with the
 * progress entry wrapped in its own SnapLoaderBinding. inflate creates the layout and passes its
 * root to bind. bind checks each id in order and throws a NullPointerException naming the first
 * one it cannot find. The root must be a LinearLayout, because bind casts it.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityErrorReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLay;

  /**
   * Bound from R.id.email_sign_in_button; the snake-case id becomes this camel-case field.
   */
  @NonNull
  public final SnapTextView emailSignInButton;

  @NonNull
  public final SnapTextView orderno;

  @NonNull
  public final TextInputEditText password;

  /**
   * Holds a nested binding built from the view with id progress, not the view itself.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final TextInputLayout pwdLay;

  /**
   * Private, so bind is the only caller and every field is non-null once it returns.
   */
  private ActivityErrorReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLay,
      @NonNull SnapTextView emailSignInButton, @NonNull SnapTextView orderno,
      @NonNull TextInputEditText password, @NonNull SnapLoaderBinding progress,
      @NonNull TextInputLayout pwdLay) {
    this.rootView = rootView;
    this.email = email;
    this.emailLay = emailLay;
    this.emailSignInButton = emailSignInButton;
    this.orderno = orderno;
    this.password = password;
    this.progress = progress;
    this.pwdLay = pwdLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout's LinearLayout rather than the parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_error_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id' for the error message.
    int id;
    missingId: {
      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLay;
      TextInputLayout emailLay = ViewBindings.findChildViewById(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      SnapTextView emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.orderno;
      SnapTextView orderno = ViewBindings.findChildViewById(rootView, id);
      if (orderno == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progress;
      // Fetched as a plain View and passed to SnapLoaderBinding.bind, which resolves the views
      // inside it.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.pwdLay;
      TextInputLayout pwdLay = ViewBindings.findChildViewById(rootView, id);
      if (pwdLay == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root of any type other than LinearLayout
      // fails this cast.
      return new ActivityErrorReportBinding((LinearLayout) rootView, email, emailLay,
          emailSignInButton, orderno, password, binding_progress, pwdLay);
    }
    // Names the first missing view by its resource name, taken from the id left in id by the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
