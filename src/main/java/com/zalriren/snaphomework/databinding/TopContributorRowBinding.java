/*
 * Binds the top_contributor_row layout, whose root is a CardView, to four typed child views plus
 * the root itself. Views come from inflate, which always calls bind, or from bind called directly
 * on an existing row view. bind checks the children in declaration order and throws at the first
 * absent one, so a returned binding has every field set.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class TopContributorRowBinding implements ViewBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final androidx.cardview.widget.CardView hCV;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final CircularImageView userImage;

  @NonNull
  public final SnapTextView wlContributions;

  /**
   * Private; only bind constructs instances, after each view was found.
   */
  private TopContributorRowBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull androidx.cardview.widget.CardView hCV, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvName, @NonNull CircularImageView userImage,
      @NonNull SnapTextView wlContributions) {
    this.rootView = rootView;
    this.hCV = hCV;
    this.tvClap = tvClap;
    this.tvName = tvName;
    this.userImage = userImage;
    this.wlContributions = wlContributions;
  }

  @Override
  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TopContributorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params to the inflated root even when it is not attached; with
   * attachToParent true, parent must not be null.
   */
  @NonNull
  public static TopContributorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_contributor_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopContributorRowBinding bind(@NonNull View rootView) {
    // hCV is the root view cast to CardView, so hCV and getRoot() return the same object; a root
    // of another type fails here before any child is searched.
    androidx.cardview.widget.CardView hCV = (androidx.cardview.widget.CardView) rootView;

    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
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

      // The lookup order tvClap, tvName, user_image, wlContributions decides which id is reported
      // when more than one child is missing, since only the first is named.
      id = R.id.user_image;
      CircularImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.wlContributions;
      SnapTextView wlContributions = ViewBindings.findChildViewById(rootView, id);
      if (wlContributions == null) {
        break missingId;
      }

      return new TopContributorRowBinding((androidx.cardview.widget.CardView) rootView, hCV, tvClap,
          tvName, userImage, wlContributions);
    }
    // The message carries the full resource name, for example
    // com.zalriren.snaphomework:id/user_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
