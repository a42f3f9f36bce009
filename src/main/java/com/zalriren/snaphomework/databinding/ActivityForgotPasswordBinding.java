/*
 * Holds typed references to the views of the activity_forgot_password layout, so callers reach
 * each view as a field instead of looking it up by id. Instances come only through bind, which
 * both inflate overloads end in. inflate builds the view tree, and bind finds every required view
 * under the root, failing fast with the name of the first id it cannot find. The progress field is
 * itself a SnapLoaderBinding, built from an included sub-layout.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnapTextInputEditText email;

  @NonNull
  public final TextInputLayout emailInputLay;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final SnapTextView login;

  @NonNull
  public final ScrollView loginForm;

  /**
   * Wraps the view with id progress in its own binding, so its inner views are reached through
   * this object rather than from the root.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final SnapButton resetPwd;

  /**
   * Private, so every instance has passed bind's null checks and all eight arguments are non-null.
   */
  private ActivityForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull SnapTextInputEditText email, @NonNull TextInputLayout emailInputLay,
      @NonNull LinearLayout emailLoginForm, @NonNull SnapTextView login,
      @NonNull ScrollView loginForm, @NonNull SnapLoaderBinding progress,
      @NonNull SnapButton resetPwd) {
    this.rootView = rootView;
    this.email = email;
    this.emailInputLay = emailInputLay;
    this.emailLoginForm = emailLoginForm;
    this.login = login;
    this.loginForm = loginForm;
    this.progress = progress;
    this.resetPwd = resetPwd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true, so the inflater only uses parent for
    // layout params and attaching is a separate step below; parent must then be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id naming the first view not found;
    // for example, if email exists but emailInputLay does not, the second break fires with id
    // equal to R.id.emailInputLay.
    missingId: {
      id = R.id.email;
      SnapTextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInputLay;
      TextInputLayout emailInputLay = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLay == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.login;
      SnapTextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.progress;
      // Fetched as a plain View because this id marks the root of an included layout;
      // SnapLoaderBinding.bind is then handed that view.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.resetPwd;
      SnapButton resetPwd = ViewBindings.findChildViewById(rootView, id);
      if (resetPwd == null) {
        break missingId;
      }

      return new ActivityForgotPasswordBinding((FrameLayout) rootView, email, emailInputLay,
          emailLoginForm, login, loginForm, binding_progress, resetPwd);
    }
    // getResourceName turns the int id into a package:type/entry string, so the exception message
    // states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
