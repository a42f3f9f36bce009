/*
 * Binds the login layout, rooted in a FrameLayout. It exposes the email and password inputs with
 * their TextInputLayout wrappers, the sign-in button, the avatar views, a ScrollView and two text
 * views, plus a nested binding for the included loader layout. Both inflate overloads delegate to
 * bind, which checks ids one at a time in field order and throws on the first one absent. The
 * loader is handed to SnapLoaderBinding.bind when its turn comes, before pwdLay is checked.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapTextView;

@SuppressWarnings("all")
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLay;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final SnapButton emailSignInButton;

  @NonNull
  public final SnapTextView forgetpassword;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final TextInputEditText password;

  /**
   * This is a binding, not a raw view: the loader's own views are reached through its fields, and
   * its root through progress.getRoot().
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final TextInputLayout pwdLay;

  /**
   * Only bind calls this. email and password share the type TextInputEditText, and emailLay and
   * pwdLay share TextInputLayout, so a swapped argument would compile but mix up the input fields.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLay, @NonNull LinearLayout emailLoginForm,
      @NonNull SnapButton emailSignInButton, @NonNull SnapTextView forgetpassword,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llAvatar, @NonNull ScrollView loginForm,
      @NonNull SnapTextView name, @NonNull TextInputEditText password,
      @NonNull SnapLoaderBinding progress, @NonNull TextInputLayout pwdLay) {
    this.rootView = rootView;
    this.email = email;
    this.emailLay = emailLay;
    this.emailLoginForm = emailLoginForm;
    this.emailSignInButton = emailSignInButton;
    this.forgetpassword = forgetpassword;
    this.ivAvatar = ivAvatar;
    this.llAvatar = llAvatar;
    this.loginForm = loginForm;
    this.name = name;
    this.password = password;
    this.progress = progress;
    this.pwdLay = pwdLay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for parent without
    // adding it; the manual add follows.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a null breaks out with id naming that view. For example, if
    // email is found but emailLay is not, id stays R.id.emailLay and the views after it go
    // unchecked.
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

      // Some resource ids use snake_case (email_login_form, email_sign_in_button, login_form)
      // while their fields are camelCase; the error message shows the id form.
      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      SnapButton emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.forgetpassword;
      SnapTextView forgetpassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetpassword == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llAvatar;
      LinearLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progress;
      // Looked up as a plain View because this id marks the root of the included layout, whose
      // concrete class is left to the nested binding.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // This runs before pwdLay is looked up, so anything SnapLoaderBinding.bind throws leaves
      // this method before pwdLay is checked.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.pwdLay;
      TextInputLayout pwdLay = ViewBindings.findChildViewById(rootView, id);
      if (pwdLay == null) {
        break missingId;
      }

      // Passes the nested binding_progress, not the raw progress view; the root cast happens only
      // after every lookup.
      return new ActivityLoginBinding((FrameLayout) rootView, email, emailLay, emailLoginForm,
          emailSignInButton, forgetpassword, ivAvatar, llAvatar, loginForm, name, password,
          binding_progress, pwdLay);
    }
    // Turns the failing id into its package:type/entry resource name so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
