/*
 * Gives typed access to the views of the campaign post success dialog layout: a ConstraintLayout
 * root holding a SmoothCheckBox, a CardView and two SnapTextViews. Callers either inflate the
 * layout or pass an existing tree to bind. Either way, bind finds each required child by ID and
 * throws with that ID's resource name if any is absent, so a returned instance has every field
 * filled.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class DialogCampaignPostSucessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothCheckBox checkBox;

  @NonNull
  public final CardView mCardView;

  @NonNull
  public final SnapTextView tvInvite;

  @NonNull
  public final SnapTextView tvTitle;

  /**
   * Private so that the non-null guarantee on all four fields rests on bind's checks.
   */
  private DialogCampaignPostSucessBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothCheckBox checkBox, @NonNull CardView mCardView,
      @NonNull SnapTextView tvInvite, @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.mCardView = mCardView;
    this.tvInvite = tvInvite;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCampaignPostSucessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is detached and its layout_* attributes are not
    // applied against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCampaignPostSucessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params come from it; attach stays false so the call returns
    // the inflated root, which bind needs, and attaching happens separately. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_campaign_post_sucess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCampaignPostSucessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves id set to the first missing view.
      // For example, with checkBox present but mCardView absent, the message names mCardView and
      // tvInvite is never searched.
      id = R.id.checkBox;
      SmoothCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // mCardView here is a child looked up by ID, not the root, which is a ConstraintLayout.
      id = R.id.mCardView;
      CardView mCardView = ViewBindings.findChildViewById(rootView, id);
      if (mCardView == null) {
        break missingId;
      }

      id = R.id.tvInvite;
      SnapTextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new DialogCampaignPostSucessBinding((ConstraintLayout) rootView, checkBox, mCardView,
          tvInvite, tvTitle);
    }
    // Converts the missing numeric ID into its full resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
