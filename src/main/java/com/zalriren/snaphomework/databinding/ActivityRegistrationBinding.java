/*
 * Holds direct references to the views of the registration layout, so callers read fields instead
 * of searching the view tree. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated root to bind. bind looks up
 * each required child by id in a fixed order. It throws a NullPointerException naming the first id
 * it cannot find; otherwise it builds an instance whose public fields stay fixed from then on. The
 * nested progress view is exposed as a SnapLoaderBinding rather than as a plain View.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityRegistrationBinding implements ViewBinding {
  /**
   * The inflated root is kept private and is reached only through getRoot, which returns it typed
   * as FrameLayout rather than as View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView and;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLay;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final View mPhone;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLay;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView privacypolicies;

  /**
   * Built by bind from the view with id progress, so callers reach the loader layout's own
   * children through this object instead of looking them up on the root.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final TextInputLayout pwdLay;

  @NonNull
  public final FrameLayout relativeLayout1;

  @NonNull
  public final SnapButton signUp;

  @NonNull
  public final TextView tnc;

  @NonNull
  public final SnapTextView txt;

  @NonNull
  public final TextView txtAccount;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found; the constructor itself only stores them.
   */
  private ActivityRegistrationBinding(@NonNull FrameLayout rootView, @NonNull TextView and,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLay,
      @NonNull LinearLayout emailLoginForm, @NonNull ScrollView loginForm, @NonNull View mPhone,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameLay,
      @NonNull TextInputEditText password, @NonNull TextView privacypolicies,
      @NonNull SnapLoaderBinding progress, @NonNull TextInputLayout pwdLay,
      @NonNull FrameLayout relativeLayout1, @NonNull SnapButton signUp, @NonNull TextView tnc,
      @NonNull SnapTextView txt, @NonNull TextView txtAccount) {
    this.rootView = rootView;
    this.and = and;
    this.email = email;
    this.emailLay = emailLay;
    this.emailLoginForm = emailLoginForm;
    this.loginForm = loginForm;
    this.mPhone = mPhone;
    this.name = name;
    this.nameLay = nameLay;
    this.password = password;
    this.privacypolicies = privacypolicies;
    this.progress = progress;
    this.pwdLay = pwdLay;
    this.relativeLayout1 = relativeLayout1;
    this.signUp = signUp;
    this.tnc = tnc;
    this.txt = txt;
    this.txtAccount = txtAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root gets no layout parameters from a container and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout parameters can be resolved;
    // attaching is done separately below, which keeps the returned root the inflated view rather
    // than the parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in the same order as the fields, and the first absent view decides the error.
    // For example, if and and email are found but emailLay is not, id still holds R.id.emailLay
    // when control leaves the block, so the message names emailLay.
    missingId: {
      id = R.id.and;
      TextView and = ViewBindings.findChildViewById(rootView, id);
      if (and == null) {
        break missingId;
      }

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

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.mPhone;
      View mPhone = ViewBindings.findChildViewById(rootView, id);
      if (mPhone == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLay;
      TextInputLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.privacypolicies;
      TextView privacypolicies = ViewBindings.findChildViewById(rootView, id);
      if (privacypolicies == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The found view is wrapped before the remaining lookups run, so a later missing id still
      // stops construction even though this wrapper already exists.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.pwdLay;
      TextInputLayout pwdLay = ViewBindings.findChildViewById(rootView, id);
      if (pwdLay == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      FrameLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.signUp;
      SnapButton signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.tnc;
      TextView tnc = ViewBindings.findChildViewById(rootView, id);
      if (tnc == null) {
        break missingId;
      }

      id = R.id.txt;
      SnapTextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.txtAccount;
      TextView txtAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAccount == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a FrameLayout.
      return new ActivityRegistrationBinding((FrameLayout) rootView, and, email, emailLay,
          emailLoginForm, loginForm, mPhone, name, nameLay, password, privacypolicies,
          binding_progress, pwdLay, relativeLayout1, signUp, tnc, txt, txtAccount);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so in the
    // emailLay example the message ends in id/emailLay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
