/*
 * Binds the alert_dialog layout: two Buttons, the LinearLayout that holds them, a confirmation
 * TextView and a message TextView. The root LinearLayout is exposed both through getRoot and as
 * dialogContent. inflate feeds the new tree to bind, which checks each looked-up child and either
 * builds the instance or throws naming the missing ID.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class AlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView confirmMsg;

  /**
   * Same object as rootView; it is set from the root rather than found by ID.
   */
  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final TextView dialogMessage;

  private AlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull LinearLayout buttons, @NonNull TextView confirmMsg,
      @NonNull LinearLayout dialogContent, @NonNull TextView dialogMessage) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.buttons = buttons;
    this.confirmMsg = confirmMsg;
    this.dialogContent = dialogContent;
    this.dialogMessage = dialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; addView below attaches it when requested and throws
    // if parent is null.
    View root = inflater.inflate(R.layout.alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.confirmMsg;
      TextView confirmMsg = ViewBindings.findChildViewById(rootView, id);
      if (confirmMsg == null) {
        break missingId;
      }

      // dialogContent is the root view itself, so it is cast instead of searched for and needs no
      // null check. id keeps the confirmMsg value meanwhile, which is harmless because nothing can
      // fail at this step.
      LinearLayout dialogContent = (LinearLayout) rootView;

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      return new AlertDialogBinding((LinearLayout) rootView, button1, button2, buttons, confirmMsg,
          dialogContent, dialogMessage);
    }
    // Reached only by a break. id holds whichever of button1, button2, buttons, confirmMsg or
    // dialog_message was looked up last and came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
