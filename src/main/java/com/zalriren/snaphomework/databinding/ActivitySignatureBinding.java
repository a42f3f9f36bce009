/*
 * Gives typed access to the signature screen's views: a root LinearLayout, a SignaturePad, an
 * EditText, three ImageViews and several TextViews. inflate loads the layout and delegates to
 * bind, which finds each required child by id in order and throws a NullPointerException naming
 * the first one absent. Unlike the other fields, padLay is not looked up. It is the root view
 * itself cast to LinearLayout, so padLay and getRoot() return the same object.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.snapsign.SignaturePad;

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields follow the alphabetical order of their ids. bind checks them in that same order and
   * the constructor receives them in it.
   */
  @NonNull
  public final ImageView black;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView clear;

  @NonNull
  public final LinearLayout colorsLay;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView gainsboro;

  @NonNull
  public final RelativeLayout headerLay;

  @NonNull
  public final EditText insertText;

  @NonNull
  public final ImageView lightblue;

  @NonNull
  public final LinearLayout padLay;

  @NonNull
  public final SignaturePad signaturePadView1;

  @NonNull
  public final TextView textHint;

  /**
   * Reached only from bind after all lookups succeed. rootView and padLay arrive as the same
   * instance.
   */
  private ActivitySignatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView black,
      @NonNull TextView cancel, @NonNull TextView clear, @NonNull LinearLayout colorsLay,
      @NonNull TextView done, @NonNull ImageView gainsboro, @NonNull RelativeLayout headerLay,
      @NonNull EditText insertText, @NonNull ImageView lightblue, @NonNull LinearLayout padLay,
      @NonNull SignaturePad signaturePadView1, @NonNull TextView textHint) {
    this.rootView = rootView;
    this.black = black;
    this.cancel = cancel;
    this.clear = clear;
    this.colorsLay = colorsLay;
    this.done = done;
    this.gainsboro = gainsboro;
    this.headerLay = headerLay;
    this.insertText = insertText;
    this.lightblue = lightblue;
    this.padLay = padLay;
    this.signaturePadView1 = signaturePadView1;
    this.textHint = textHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true and a null parent fails at addView, so callers that want
    // attachment must pass a parent.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the error
    // path, with id naming the failed lookup.
    missingId: {
      id = R.id.black;
      ImageView black = ViewBindings.findChildViewById(rootView, id);
      if (black == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.colorsLay;
      LinearLayout colorsLay = ViewBindings.findChildViewById(rootView, id);
      if (colorsLay == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.gainsboro;
      ImageView gainsboro = ViewBindings.findChildViewById(rootView, id);
      if (gainsboro == null) {
        break missingId;
      }

      id = R.id.headerLay;
      RelativeLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.insert_text;
      EditText insertText = ViewBindings.findChildViewById(rootView, id);
      if (insertText == null) {
        break missingId;
      }

      id = R.id.lightblue;
      ImageView lightblue = ViewBindings.findChildViewById(rootView, id);
      if (lightblue == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById only searches inside the root's children, so it would not
      // find an id carried by the root itself. The root is therefore used directly and needs no
      // null check.
      LinearLayout padLay = (LinearLayout) rootView;

      id = R.id.signaturePadView1;
      SignaturePad signaturePadView1 = ViewBindings.findChildViewById(rootView, id);
      if (signaturePadView1 == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      // The padLay cast above already throws ClassCastException when the root is not a
      // LinearLayout, before the remaining lookups run. By this point the same cast therefore
      // always succeeds.
      return new ActivitySignatureBinding((LinearLayout) rootView, black, cancel, clear, colorsLay,
          done, gainsboro, headerLay, insertText, lightblue, padLay, signaturePadView1, textHint);
    }
    // For a layout without textHint, this produces a message ending in :id/textHint, since
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
