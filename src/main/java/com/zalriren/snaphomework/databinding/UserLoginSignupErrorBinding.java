/*
 * Binds the user_login_signup_error layout, a LinearLayout root, to eight final typed fields: text
 * views for a title, a subtitle and two buttons, and the linear layouts around them. inflate
 * builds the tree and passes the root to bind. bind resolves six children by id and takes one
 * field directly from the root. The first child not found ends binding with an exception naming
 * its id, and the constructor runs only when every lookup succeeds.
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

import com.zalriren.snaphomework.R;

public final class UserLoginSignupErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView awesomeBtn;

  @NonNull
  public final LinearLayout awesomeLay;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout errLay;

  @NonNull
  public final TextView naahBtn;

  @NonNull
  public final LinearLayout naahLay;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewLay;

  private UserLoginSignupErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView awesomeBtn,
      @NonNull LinearLayout awesomeLay, @NonNull LinearLayout errLay, @NonNull TextView naahBtn,
      @NonNull LinearLayout naahLay, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull LinearLayout viewLay) {
    this.rootView = rootView;
    this.awesomeBtn = awesomeBtn;
    this.awesomeLay = awesomeLay;
    this.errLay = errLay;
    this.naahBtn = naahBtn;
    this.naahLay = naahLay;
    this.subTitle = subTitle;
    this.title = title;
    this.viewLay = viewLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLoginSignupErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLoginSignupErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout parameters. The manual
    // addView then attaches the root only when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.user_login_signup_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLoginSignupErrorBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the last id looked up, which is reported.
    int id;
    // A failed lookup breaks to the throw after this block. Lookups follow field order, so with
    // both naahBtn and title absent, naahBtn is reported.
    missingId: {
      id = R.id.awesomeBtn;
      TextView awesomeBtn = ViewBindings.findChildViewById(rootView, id);
      if (awesomeBtn == null) {
        break missingId;
      }

      id = R.id.awesomeLay;
      LinearLayout awesomeLay = ViewBindings.findChildViewById(rootView, id);
      if (awesomeLay == null) {
        break missingId;
      }

      // The root itself serves as errLay, so no lookup or null check is needed. id still holds
      // R.id.awesomeLay here, which is harmless since no break follows this step.
      LinearLayout errLay = (LinearLayout) rootView;

      id = R.id.naahBtn;
      TextView naahBtn = ViewBindings.findChildViewById(rootView, id);
      if (naahBtn == null) {
        break missingId;
      }

      id = R.id.naahLay;
      LinearLayout naahLay = ViewBindings.findChildViewById(rootView, id);
      if (naahLay == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewLay;
      LinearLayout viewLay = ViewBindings.findChildViewById(rootView, id);
      if (viewLay == null) {
        break missingId;
      }

      return new UserLoginSignupErrorBinding((LinearLayout) rootView, awesomeBtn, awesomeLay,
          errLay, naahBtn, naahLay, subTitle, title, viewLay);
    }
    // getResourceName maps the failing id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
