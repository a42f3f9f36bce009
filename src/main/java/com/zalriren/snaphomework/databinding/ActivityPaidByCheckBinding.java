/*
 * Gives typed access to the views of the activity_paid_by_check layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout and hand the root to bind. bind finds
 * twelve views by id in a fixed order and fails on the first one that is missing. The view found
 * under the progress id is not stored directly: it is passed to SnapLoaderBinding.bind, and the
 * field holds that nested binding. All fields are final and set once by the private constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityPaidByCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText amount;

  @NonNull
  public final TextInputLayout amountlay;

  @NonNull
  public final TextInputEditText bankname;

  @NonNull
  public final TextInputLayout banknameLay;

  @NonNull
  public final TextInputEditText chequeno;

  @NonNull
  public final TextInputLayout chequenolay;

  @NonNull
  public final SnapTextView emailSignInButton;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final HorizontalScrollView imgSlider;

  @NonNull
  public final TextInputEditText issuedate;

  @NonNull
  public final TextInputLayout issuedatelay;

  /**
   * Holds the nested binding built from the view with the progress id, not the view itself. Reach
   * that view through this binding's own members.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  /**
   * Called only from bind, after every lookup has succeeded, so every argument is non-null.
   */
  private ActivityPaidByCheckBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText amount, @NonNull TextInputLayout amountlay,
      @NonNull TextInputEditText bankname, @NonNull TextInputLayout banknameLay,
      @NonNull TextInputEditText chequeno, @NonNull TextInputLayout chequenolay,
      @NonNull SnapTextView emailSignInButton, @NonNull LinearLayout imageLayout,
      @NonNull HorizontalScrollView imgSlider, @NonNull TextInputEditText issuedate,
      @NonNull TextInputLayout issuedatelay, @NonNull SnapLoaderBinding progress) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountlay = amountlay;
    this.bankname = bankname;
    this.banknameLay = banknameLay;
    this.chequeno = chequeno;
    this.chequenolay = chequenolay;
    this.emailSignInButton = emailSignInButton;
    this.imageLayout = imageLayout;
    this.imgSlider = imgSlider;
    this.issuedate = issuedate;
    this.issuedatelay = issuedatelay;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaidByCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root has no parent-derived layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaidByCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and is done by hand below, so the value passed to bind is
    // the layout root itself.
    View root = inflater.inflate(R.layout.activity_paid_by_check, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaidByCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first missing id in this order ends the search, so only that one is reported even if
      // later views are also absent.
      id = R.id.amount;
      TextInputEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountlay;
      TextInputLayout amountlay = ViewBindings.findChildViewById(rootView, id);
      if (amountlay == null) {
        break missingId;
      }

      id = R.id.bankname;
      TextInputEditText bankname = ViewBindings.findChildViewById(rootView, id);
      if (bankname == null) {
        break missingId;
      }

      id = R.id.banknameLay;
      TextInputLayout banknameLay = ViewBindings.findChildViewById(rootView, id);
      if (banknameLay == null) {
        break missingId;
      }

      id = R.id.chequeno;
      TextInputEditText chequeno = ViewBindings.findChildViewById(rootView, id);
      if (chequeno == null) {
        break missingId;
      }

      id = R.id.chequenolay;
      TextInputLayout chequenolay = ViewBindings.findChildViewById(rootView, id);
      if (chequenolay == null) {
        break missingId;
      }

      // The resource id uses the underscore name email_sign_in_button while the field is
      // emailSignInButton. Search for the underscore form in the layout.
      id = R.id.email_sign_in_button;
      SnapTextView emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imgSlider;
      HorizontalScrollView imgSlider = ViewBindings.findChildViewById(rootView, id);
      if (imgSlider == null) {
        break missingId;
      }

      id = R.id.issuedate;
      TextInputEditText issuedate = ViewBindings.findChildViewById(rootView, id);
      if (issuedate == null) {
        break missingId;
      }

      id = R.id.issuedatelay;
      TextInputLayout issuedatelay = ViewBindings.findChildViewById(rootView, id);
      if (issuedatelay == null) {
        break missingId;
      }

      id = R.id.progress;
      // Looked up as a plain View, because only the nested binding needs its concrete type.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Runs only after the progress view is found and before the constructor. Whatever
      // SnapLoaderBinding.bind does with that view happens during this bind call.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      return new ActivityPaidByCheckBinding((LinearLayout) rootView, amount, amountlay, bankname,
          banknameLay, chequeno, chequenolay, emailSignInButton, imageLayout, imgSlider, issuedate,
          issuedatelay, binding_progress);
    }
    // Converts the failing id to its resource name, so the exception message names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
