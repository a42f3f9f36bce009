/*
 * Gives typed access to the views of the invite-user-for-campaign layout. Either inflate overload
 * builds the view tree and passes it to bind. bind looks up every required child by id in a fixed
 * order and wraps the two included layouts in their own binding objects. Only then does it call
 * the private constructor; the first child that is not found stops the lookups and raises a
 * NullPointerException naming its resource id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityInviteUserForCampaignBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar bottomBar;

  @NonNull
  public final CardView cvSearch;

  /**
   * Binding for an included layout, built by passing the found emptyLay view to
   * EmptyScreenLayoutBinding.bind rather than exposing the raw view.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ImageView icnRemove;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText search;

  @NonNull
  public final SnapTextView tvLoading;

  private ActivityInviteUserForCampaignBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar bottomBar, @NonNull CardView cvSearch,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull HeaderNewBinding header,
      @NonNull ImageView icnRemove, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapEditText search, @NonNull SnapTextView tvLoading) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cvSearch = cvSearch;
    this.emptyLay = emptyLay;
    this.header = header;
    this.icnRemove = icnRemove;
    this.mRecyclerView = mRecyclerView;
    this.search = search;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteUserForCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteUserForCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true, inflate would return the parent and
    // bind would search and cast the wrong view. The parent only supplies layout params, and
    // attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_invite_user_for_campaign, parent, false);
    if (attachToParent) {
      // Callers passing true must also pass a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteUserForCampaignBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every break out of this labeled block skips the constructor call and reaches the error
    // report below, with id still holding the lookup that returned null.
    missingId: {
      id = R.id.bottomBar;
      ProgressBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cvSearch;
      CardView cvSearch = ViewBindings.findChildViewById(rootView, id);
      if (cvSearch == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // Runs right after the null check, so the included binding always receives a real view; that
      // class resolves the children inside the included layout.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.icnRemove;
      ImageView icnRemove = ViewBindings.findChildViewById(rootView, id);
      if (icnRemove == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      SnapEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      SnapTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of another type fails here
      // with a ClassCastException after all lookups have succeeded.
      return new ActivityInviteUserForCampaignBinding((RelativeLayout) rootView, bottomBar, cvSearch,
          binding_emptyLay, binding_header, icnRemove, mRecyclerView, search, tvLoading);
    }
    // Turns the numeric id into its resource name in package:id/name form, so a missing tvLoading
    // gives a message ending in id/tvLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
