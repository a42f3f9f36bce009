/*
 * Holds the send_email_popup layout, a CardView root with seven named children, as final fields
 * filled once by bind. inflate creates the tree without attaching it, then optionally adds it to a
 * parent and hands the root to bind. bind checks the children in constructor-argument order, and
 * the first one missing aborts construction with an exception that names its resource.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class SendEmailPopupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final EditText email;

  @NonNull
  public final ImageView iconError;

  @NonNull
  public final LinearLayout inputLay;

  @NonNull
  public final TextView send;

  @NonNull
  public final LinearLayout strip1;

  private SendEmailPopupBinding(@NonNull CardView rootView, @NonNull TextView add,
      @NonNull LinearLayout dialogContent, @NonNull EditText email, @NonNull ImageView iconError,
      @NonNull LinearLayout inputLay, @NonNull TextView send, @NonNull LinearLayout strip1) {
    this.rootView = rootView;
    this.add = add;
    this.dialogContent = dialogContent;
    this.email = email;
    this.iconError = iconError;
    this.inputLay = inputLay;
    this.send = send;
    this.strip1 = strip1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SendEmailPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, and the
    // caller places the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendEmailPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than parent. Attaching
    // happens afterwards through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.send_email_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendEmailPopupBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.add;
      // Looks only among the root's descendants and yields null if the ID is absent, which
      // triggers the break below.
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.icon_error;
      ImageView iconError = ViewBindings.findChildViewById(rootView, id);
      if (iconError == null) {
        break missingId;
      }

      id = R.id.inputLay;
      LinearLayout inputLay = ViewBindings.findChildViewById(rootView, id);
      if (inputLay == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.strip1;
      LinearLayout strip1 = ViewBindings.findChildViewById(rootView, id);
      if (strip1 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views, so every public field of the
      // new instance is set.
      return new SendEmailPopupBinding((CardView) rootView, add, dialogContent, email, iconError,
          inputLay, send, strip1);
    }
    // id holds the ID of the first missing view. If add and dialog_content are found but email is
    // not, the message ends with the email resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
