/*
 * Wraps the upgrade_to_pemium_card layout, whose root is a CardView, with typed references to an
 * image and a text view. inflate builds the tree and hands the root to bind. bind looks up the two
 * children by id and fails with the missing view's resource name.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class UpgradeToPemiumCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivS;

  @NonNull
  public final CardView premiumCard;

  @NonNull
  public final SnapTextView tvMsg;

  private UpgradeToPemiumCardBinding(@NonNull CardView rootView, @NonNull ImageView ivS,
      @NonNull CardView premiumCard, @NonNull SnapTextView tvMsg) {
    this.rootView = rootView;
    this.ivS = ivS;
    this.premiumCard = premiumCard;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeToPemiumCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeToPemiumCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout parameters here. addView attaches the root when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.upgrade_to_pemium_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeToPemiumCardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the last id looked up, which is reported.
    int id;
    // Only ivS and tvMsg are looked up. If ivS is absent, the break fires before tvMsg is tried,
    // and ivS is the one reported.
    missingId: {
      id = R.id.ivS;
      ImageView ivS = ViewBindings.findChildViewById(rootView, id);
      if (ivS == null) {
        break missingId;
      }

      // premiumCard is the root view itself, so it is cast rather than searched, and getRoot and
      // premiumCard return the same object. id is not reassigned here, which is fine because no
      // break can come from this step.
      CardView premiumCard = (CardView) rootView;

      id = R.id.tvMsg;
      SnapTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new UpgradeToPemiumCardBinding((CardView) rootView, ivS, premiumCard, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
