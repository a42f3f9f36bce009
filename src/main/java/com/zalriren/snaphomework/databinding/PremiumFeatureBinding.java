/*
 * Binds the premium_feature layout, whose root is a CardView holding an ImageView ivS and a
 * SnapTextView tvMsg. inflate creates the views and hands the root to bind, which finds both
 * children in a fixed order and either returns a binding holding all three references or throws
 * naming the first id it could not find.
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

public final class PremiumFeatureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivS;

  @NonNull
  public final SnapTextView tvMsg;

  private PremiumFeatureBinding(@NonNull CardView rootView, @NonNull ImageView ivS,
      @NonNull SnapTextView tvMsg) {
    this.rootView = rootView;
    this.ivS = ivS;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by addView below rather than by the inflater, so parent only
    // supplies layout params here; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.premium_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumFeatureBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.ivS;
      ImageView ivS = ViewBindings.findChildViewById(rootView, id);
      if (ivS == null) {
        break missingId;
      }

      // id is overwritten only after ivS was found, so if both children are missing the message
      // names ivS, not tvMsg.
      id = R.id.tvMsg;
      SnapTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a CardView.
      return new PremiumFeatureBinding((CardView) rootView, ivS, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
