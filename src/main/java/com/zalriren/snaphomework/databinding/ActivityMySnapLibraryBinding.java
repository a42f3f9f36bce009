/*
 * Binds the activity_my_snap_library layout to typed fields for its children: image views,
 * SnapTextView labels, two ProgressBars, a TabLayout, a RecyclerView inside a
 * SnapSwipeRefreshLayout, a StyledPlayerView, several containers, and nested bindings for the
 * included header and empty-state layouts. inflate creates the view tree and passes its root to
 * bind. bind looks up each id-bound child in a fixed order, wraps the two included layouts in
 * their own bindings, and throws a NullPointerException naming the first missing id. The fields
 * are final and set once in the constructor, so the binding keeps pointing at the same views for
 * its whole life.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityMySnapLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Nested binding for the included empty-state layout; its views are reached through it, not
   * through this class.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final FrameLayout flShare;

  /**
   * Nested binding for the included header layout, built in bind from the view found under the
   * header id.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivComment;

  /**
   * Typed as AppCompatImageView while the other icons are plain ImageView, so AppCompat-specific
   * methods are reachable only on this field.
   */
  @NonNull
  public final AppCompatImageView ivCross;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout llPlayer;

  /**
   * The binding only holds this ExoPlayer UI view; nothing in this class attaches a player to it.
   */
  @NonNull
  public final StyledPlayerView mPlayerView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlLike;

  @NonNull
  public final RelativeLayout rlPlayer;

  @NonNull
  public final View shadow;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  @NonNull
  public final SnapTextView tvTitle;

  /**
   * Refers to the same object as rootView: bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout wlContainer;

  /**
   * Private, so bind is the only caller; it stores each view exactly as bind passes it, in this
   * parameter order.
   */
  private ActivityMySnapLibraryBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLay,
      @NonNull FrameLayout flShare, @NonNull HeaderNewBinding header, @NonNull ImageView ivClap,
      @NonNull ImageView ivClose, @NonNull ImageView ivComment,
      @NonNull AppCompatImageView ivCross, @NonNull ImageView ivShare, @NonNull ImageView ivTag,
      @NonNull ImageView ivUser, @NonNull LinearLayout llPlayer,
      @NonNull StyledPlayerView mPlayerView, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapSwipeRefreshLayout mSwipeLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlLike, @NonNull RelativeLayout rlPlayer, @NonNull View shadow,
      @NonNull TabLayout tabLayout, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvComment, @NonNull SnapTextView tvTitle,
      @NonNull LinearLayout wlContainer) {
    this.rootView = rootView;
    this.divider = divider;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.flShare = flShare;
    this.header = header;
    this.ivClap = ivClap;
    this.ivClose = ivClose;
    this.ivComment = ivComment;
    this.ivCross = ivCross;
    this.ivShare = ivShare;
    this.ivTag = ivTag;
    this.ivUser = ivUser;
    this.llPlayer = llPlayer;
    this.mPlayerView = mPlayerView;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeLayout = mSwipeLayout;
    this.progressBar = progressBar;
    this.rlLike = rlLike;
    this.rlPlayer = rlPlayer;
    this.shadow = shadow;
    this.tabLayout = tabLayout;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvTitle = tvTitle;
    this.wlContainer = wlContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySnapLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySnapLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root for bind. Attaching happens on the
    // next lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_snap_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySnapLibraryBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups go in this fixed order and stop at the first null. If ivTag and tvTitle were both
      // absent, the exception would name only ivTag, because bind never reaches tvTitle.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.downLoader;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view of another class under this id throws ClassCastException here instead of returning
      // null.
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      // The emptyLay id marks an included layout, so it is found as a plain View and the next line
      // builds its nested binding. A null here stops bind before that nested bind runs.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View because it roots the included header layout; HeaderNewBinding.bind
      // resolves that layout's children next.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivCross;
      AppCompatImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.llPlayer;
      LinearLayout llPlayer = ViewBindings.findChildViewById(rootView, id);
      if (llPlayer == null) {
        break missingId;
      }

      id = R.id.mPlayerView;
      StyledPlayerView mPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayerView == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSwipeLayout;
      // Found like the other children, so the view under this id must be a SnapSwipeRefreshLayout
      // or this assignment throws ClassCastException.
      SnapSwipeRefreshLayout mSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlLike;
      RelativeLayout rlLike = ViewBindings.findChildViewById(rootView, id);
      if (rlLike == null) {
        break missingId;
      }

      id = R.id.rlPlayer;
      RelativeLayout rlPlayer = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayer == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvComment;
      SnapTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Unlike the fields above, this is a cast of the root rather than a lookup. It runs after
      // every lookup, so a root that is not a LinearLayout fails only once all children are found.
      LinearLayout wlContainer = (LinearLayout) rootView;

      // The root goes in twice, as rootView and as wlContainer, since both fields name the same
      // view.
      return new ActivityMySnapLibraryBinding((LinearLayout) rootView, divider, downLoader,
          binding_emptyLay, flShare, binding_header, ivClap, ivClose, ivComment, ivCross, ivShare,
          ivTag, ivUser, llPlayer, mPlayerView, mRecyclerView, mSwipeLayout, progressBar, rlLike,
          rlPlayer, shadow, tabLayout, tvClap, tvComment, tvTitle, wlContainer);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/entry
    // name, so the message shows which layout element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
