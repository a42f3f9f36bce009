/*
 * Gives typed access to the views of the teacher password reset layout. Both inflate methods
 * inflate the layout and then hand the root to bind, which a caller may also use directly on an
 * existing view. bind checks ten ids in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. Otherwise the private constructor sets every public field once. The
 * header and snapLoaderId views are wrapped in HeaderNewBinding and SnapLoaderBinding, and the
 * rest are stored as found.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityResetTeacherPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoPassword;

  @NonNull
  public final SnapTextView autoPasswordtxt;

  /**
   * Built by bind from the view with id header, so the header's children are read through this
   * object rather than found again on the root.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final CircularImageView ivUser;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout pwdLay;

  /**
   * Wrapper for the view with id snapLoaderId, built by SnapLoaderBinding.bind during this class's
   * bind.
   */
  @NonNull
  public final SnapLoaderBinding snapLoaderId;

  @NonNull
  public final SnapButton tvChangePassword;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvPhone;

  /**
   * Private, so every instance comes from bind after all ten lookups have succeeded; the
   * constructor only stores its arguments.
   */
  private ActivityResetTeacherPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoPassword, @NonNull SnapTextView autoPasswordtxt,
      @NonNull HeaderNewBinding header, @NonNull CircularImageView ivUser,
      @NonNull TextInputEditText password, @NonNull TextInputLayout pwdLay,
      @NonNull SnapLoaderBinding snapLoaderId, @NonNull SnapButton tvChangePassword,
      @NonNull SnapTextView tvName, @NonNull SnapTextView tvPhone) {
    this.rootView = rootView;
    this.autoPassword = autoPassword;
    this.autoPasswordtxt = autoPasswordtxt;
    this.header = header;
    this.ivUser = ivUser;
    this.password = password;
    this.pwdLay = pwdLay;
    this.snapLoaderId = snapLoaderId;
    this.tvChangePassword = tvChangePassword;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetTeacherPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attaching, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetTeacherPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters, and attaching is done by hand
    // afterwards. parent must therefore be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_reset_teacher_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetTeacherPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The first missing view in this order decides the error. For example, if autoPassword exists
    // but autoPasswordtxt does not, id holds R.id.autoPasswordtxt when the block is left, and that
    // name appears in the exception.
    missingId: {
      id = R.id.autoPassword;
      ImageView autoPassword = ViewBindings.findChildViewById(rootView, id);
      if (autoPassword == null) {
        break missingId;
      }

      id = R.id.autoPasswordtxt;
      SnapTextView autoPasswordtxt = ViewBindings.findChildViewById(rootView, id);
      if (autoPasswordtxt == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header wrapper is built as soon as its view is found; a failure on a later id still
      // prevents the outer instance from being created.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.ivUser;
      CircularImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pwdLay;
      TextInputLayout pwdLay = ViewBindings.findChildViewById(rootView, id);
      if (pwdLay == null) {
        break missingId;
      }

      id = R.id.snapLoaderId;
      View snapLoaderId = ViewBindings.findChildViewById(rootView, id);
      if (snapLoaderId == null) {
        break missingId;
      }
      // The raw view is replaced by its SnapLoaderBinding, which is what the field exposes.
      SnapLoaderBinding binding_snapLoaderId = SnapLoaderBinding.bind(snapLoaderId);

      id = R.id.tvChangePassword;
      SnapButton tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      SnapTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityResetTeacherPasswordBinding((ConstraintLayout) rootView, autoPassword,
          autoPasswordtxt, binding_header, ivUser, password, pwdLay, binding_snapLoaderId,
          tvChangePassword, tvName, tvPhone);
    }
    // getResourceName converts the failing numeric id into its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
