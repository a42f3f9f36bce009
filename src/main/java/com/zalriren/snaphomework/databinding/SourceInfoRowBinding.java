/*
 * Holds typed references to the avatar, check mark, name text and account layout of a row inflated
 * from R.layout.source_info_row with a CardView root. Both inflate overloads end in bind, which
 * looks up the four children in a fixed order. It then either builds the holder or throws, naming
 * the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class SourceInfoRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final LinearLayout userAccountLay;

  private SourceInfoRowBinding(@NonNull CardView rootView, @NonNull CircularImageView avatar,
      @NonNull ImageView checked, @NonNull SnapTextView name,
      @NonNull LinearLayout userAccountLay) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checked = checked;
    this.name = name;
    this.userAccountLay = userAccountLay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SourceInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourceInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that the addView below controls attaching. A true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.source_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourceInfoRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.avatar;
      // Lookups run avatar, checked, name, userAccountLay in that order. Only the first absent
      // view is reported, even when later ones are also missing.
      CircularImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.userAccountLay;
      LinearLayout userAccountLay = ViewBindings.findChildViewById(rootView, id);
      if (userAccountLay == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a CardView.
      return new SourceInfoRowBinding((CardView) rootView, avatar, checked, name, userAccountLay);
    }
    // id still holds the value assigned just before the break, which is the missing view, and
    // getResourceName gives its full name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
