/*
 * Gives typed access to the user_search_row layout: a CardView root holding a circular avatar, a
 * LinearLayout and four SnapTextViews. inflate builds the tree and hands the root to bind. bind
 * resolves the six children in a fixed order before constructing the binding. A missing child ends
 * binding with a NullPointerException carrying that view's resource name.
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

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class UserSearchRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircularImageView ivAvatar;

  @NonNull
  public final LinearLayout ivThumbLay;

  @NonNull
  public final SnapTextView role;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvWlContributions;

  /**
   * Private, so instances come only from bind after all six lookups have returned non-null views.
   */
  private UserSearchRowBinding(@NonNull CardView rootView, @NonNull CircularImageView ivAvatar,
      @NonNull LinearLayout ivThumbLay, @NonNull SnapTextView role, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvName, @NonNull SnapTextView tvWlContributions) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivThumbLay = ivThumbLay;
    this.role = role;
    this.tvClap = tvClap;
    this.tvName = tvName;
    this.tvWlContributions = tvWlContributions;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attaching happens by hand
    // afterwards, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.user_search_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSearchRowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the last id looked up, which is reported.
    int id;
    // Labeled block: each null result breaks out to the throw below with id set to the view just
    // searched for. With ivThumbLay and tvName both absent, only ivThumbLay is reported, since the
    // walk stops at the first miss.
    missingId: {
      id = R.id.ivAvatar;
      CircularImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivThumbLay;
      LinearLayout ivThumbLay = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbLay == null) {
        break missingId;
      }

      id = R.id.role;
      SnapTextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvWlContributions;
      SnapTextView tvWlContributions = ViewBindings.findChildViewById(rootView, id);
      if (tvWlContributions == null) {
        break missingId;
      }

      // The root cast runs only after every child resolves, so a non-CardView root throws
      // ClassCastException instead of the missing-view exception.
      return new UserSearchRowBinding((CardView) rootView, ivAvatar, ivThumbLay, role, tvClap,
          tvName, tvWlContributions);
    }
    // getResourceName converts the failing numeric id into a package:type/entry name, for example
    // one ending in id/tvClap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
