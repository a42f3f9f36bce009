/*
 * Binds the editname_dialog_layout layout, a LinearLayout root, to two text input layouts with
 * their edit fields, a hint label and a plain text view. Callers either inflate, optionally
 * attaching to a parent, or pass an existing root to bind. Either way, bind resolves the six
 * children by id in declared order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class EditnameDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dialogEditText;

  @NonNull
  public final TextInputEditText enrollment;

  @NonNull
  public final TextInputLayout enrollmentLay;

  @NonNull
  public final SnapTextView enrollmenthint;

  @NonNull
  public final TextInputLayout nameLay;

  @NonNull
  public final TextView textView;

  private EditnameDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dialogEditText, @NonNull TextInputEditText enrollment,
      @NonNull TextInputLayout enrollmentLay, @NonNull SnapTextView enrollmenthint,
      @NonNull TextInputLayout nameLay, @NonNull TextView textView) {
    this.rootView = rootView;
    this.dialogEditText = dialogEditText;
    this.enrollment = enrollment;
    this.enrollmentLay = enrollmentLay;
    this.enrollmenthint = enrollmenthint;
    this.nameLay = nameLay;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditnameDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root with no parent, so it has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditnameDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root. Attaching, when requested, is done
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.editname_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditnameDialogLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup. After a break, it identifies the missing view for the error
    // message.
    int id;
    // Each null result breaks to the throw. When several views are missing, only the first in this
    // order, starting with dialogEditText, is reported.
    missingId: {
      id = R.id.dialogEditText;
      // The generic lookup is cast to TextInputEditText on assignment, so a view of another type
      // under this id throws ClassCastException rather than yielding null.
      TextInputEditText dialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditText == null) {
        break missingId;
      }

      id = R.id.enrollment;
      TextInputEditText enrollment = ViewBindings.findChildViewById(rootView, id);
      if (enrollment == null) {
        break missingId;
      }

      id = R.id.enrollmentLay;
      TextInputLayout enrollmentLay = ViewBindings.findChildViewById(rootView, id);
      if (enrollmentLay == null) {
        break missingId;
      }

      id = R.id.enrollmenthint;
      SnapTextView enrollmenthint = ViewBindings.findChildViewById(rootView, id);
      if (enrollmenthint == null) {
        break missingId;
      }

      id = R.id.nameLay;
      TextInputLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups pass.
      return new EditnameDialogLayoutBinding((LinearLayout) rootView, dialogEditText, enrollment,
          enrollmentLay, enrollmenthint, nameLay, textView);
    }
    // If enrollmenthint alone is absent, id is R.id.enrollmenthint and the message ends with its
    // package:id/enrollmenthint name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
