/*
 * Binds the views of the dialog_social_dialog layout, whose root is a CardView, to typed non-null
 * fields: a check box, an email field and its input layout, a thanks container and a proceed
 * label. Both inflate overloads end in bind, which looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class DialogSocialDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SmoothCheckBox checkBox;

  @NonNull
  public final SnapEditText email;

  @NonNull
  public final TextInputLayout emailLay;

  @NonNull
  public final LinearLayout llThanks;

  @NonNull
  public final SnapTextView proceed;

  private DialogSocialDialogBinding(@NonNull CardView rootView, @NonNull SmoothCheckBox checkBox,
      @NonNull SnapEditText email, @NonNull TextInputLayout emailLay,
      @NonNull LinearLayout llThanks, @NonNull SnapTextView proceed) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.email = email;
    this.emailLay = emailLay;
    this.llThanks = llThanks;
    this.proceed = proceed;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSocialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSocialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout root rather than
    // parent. Parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.dialog_social_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSocialDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this labeled block skips the constructor and reaches the throw below.
    // Lookups run in field order, so only the first absent view is reported.
    missingId: {
      id = R.id.checkBox;
      SmoothCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.email;
      SnapEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLay;
      TextInputLayout emailLay = ViewBindings.findChildViewById(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.llThanks;
      LinearLayout llThanks = ViewBindings.findChildViewById(rootView, id);
      if (llThanks == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // The CardView cast runs only after every lookup succeeds, so a root of another type fails
      // with ClassCastException instead.
      return new DialogSocialDialogBinding((CardView) rootView, checkBox, email, emailLay, llThanks,
          proceed);
    }
    // id still holds the failed lookup. If only email is missing, the message ends with the
    // resource name of R.id.email in package:id/email form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
