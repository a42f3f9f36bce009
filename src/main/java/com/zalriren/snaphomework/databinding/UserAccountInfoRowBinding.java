/*
 * Binds the user_account_info_row layout, a CardView root, to final typed fields for nine
 * children: five SnapTextViews, a CircularImageView, an ImageView, a FrameLayout and a
 * LinearLayout. Callers either inflate the layout through an inflate overload or pass an existing
 * root to bind, and both paths end in bind. bind resolves the nine children by id before the
 * private constructor stores them. A missing child aborts with a NullPointerException naming the
 * resource, and a root that is not a CardView fails the cast.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class UserAccountInfoRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView addAccount;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final SnapTextView email;

  @NonNull
  public final FrameLayout flLoader;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView role;

  @NonNull
  public final SnapTextView switchTo;

  @NonNull
  public final LinearLayout userAccountLay;

  /**
   * Private, so bind is the only way to build an instance, and every view it receives has already
   * been null-checked.
   */
  private UserAccountInfoRowBinding(@NonNull CardView rootView, @NonNull SnapTextView addAccount,
      @NonNull CircularImageView avatar, @NonNull ImageView checked, @NonNull SnapTextView email,
      @NonNull FrameLayout flLoader, @NonNull SnapTextView name, @NonNull SnapTextView role,
      @NonNull SnapTextView switchTo, @NonNull LinearLayout userAccountLay) {
    this.rootView = rootView;
    this.addAccount = addAccount;
    this.avatar = avatar;
    this.checked = checked;
    this.email = email;
    this.flLoader = flLoader;
    this.name = name;
    this.role = role;
    this.switchTo = switchTo;
    this.userAccountLay = userAccountLay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAccountInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAccountInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attachment is done by hand
    // afterwards, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.user_account_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAccountInfoRowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the last id looked up, which is reported.
    int id;
    // Each lookup first stores its id, so the throw after the block names the view that was not
    // found. The order matters: if switchTo and userAccountLay are both absent, the walk stops at
    // switchTo and only that id is reported.
    missingId: {
      id = R.id.addAccount;
      SnapTextView addAccount = ViewBindings.findChildViewById(rootView, id);
      if (addAccount == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircularImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.email;
      SnapTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.flLoader;
      FrameLayout flLoader = ViewBindings.findChildViewById(rootView, id);
      if (flLoader == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.role;
      SnapTextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.switchTo;
      SnapTextView switchTo = ViewBindings.findChildViewById(rootView, id);
      if (switchTo == null) {
        break missingId;
      }

      id = R.id.userAccountLay;
      LinearLayout userAccountLay = ViewBindings.findChildViewById(rootView, id);
      if (userAccountLay == null) {
        break missingId;
      }

      // The root is cast only after all nine children resolve. A wrong root type is therefore seen
      // only when every id was found, and it surfaces as ClassCastException rather than the
      // NullPointerException below.
      return new UserAccountInfoRowBinding((CardView) rootView, addAccount, avatar, checked, email,
          flLoader, name, role, switchTo, userAccountLay);
    }
    // Reached only through a break. id then holds the failed lookup's id, which getResourceName
    // turns into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
