/*
 * Binds the views of the activity_snap_note_page_viewer layout to typed, final fields, including a
 * nested binding for an included header. inflate builds the layout and passes the root to bind;
 * bind can also be called on a root that already exists. bind checks fourteen ids in a fixed order
 * and throws on the first missing one. The header view found by id is then wrapped by
 * SnapNoteHeaderBinding.bind, and that wrapper is what the headerLay field holds.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapViewPager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivitySnapNotePageViewerBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to RelativeLayout, so the layout must have
   * one at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Holds a binding object rather than a view, giving access to the views inside the included
   * header through that binding's own fields.
   */
  @NonNull
  public final SnapNoteHeaderBinding headerLay;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout llLinkLay;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapViewPager pager;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final SnapTextView tvAddSound;

  @NonNull
  public final SnapTextView tvAddTag;

  @NonNull
  public final SnapTextView tvAddVideo;

  @NonNull
  public final SnapTextView tvPercentage;

  @NonNull
  public final MaterialProgressBar uploadingBar;

  private ActivitySnapNotePageViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull View divider, @NonNull SnapNoteHeaderBinding headerLay, @NonNull ImageView ivAudio,
      @NonNull ImageView ivTag, @NonNull ImageView ivVideo, @NonNull LinearLayout llLinkLay,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapViewPager pager,
      @NonNull RelativeLayout rlProgress, @NonNull SnapTextView tvAddSound,
      @NonNull SnapTextView tvAddTag, @NonNull SnapTextView tvAddVideo,
      @NonNull SnapTextView tvPercentage, @NonNull MaterialProgressBar uploadingBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.headerLay = headerLay;
    this.ivAudio = ivAudio;
    this.ivTag = ivTag;
    this.ivVideo = ivVideo;
    this.llLinkLay = llLinkLay;
    this.mRecyclerView = mRecyclerView;
    this.pager = pager;
    this.rlProgress = rlProgress;
    this.tvAddSound = tvAddSound;
    this.tvAddTag = tvAddTag;
    this.tvAddVideo = tvAddVideo;
    this.tvPercentage = tvPercentage;
    this.uploadingBar = uploadingBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnapNotePageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching, then adds the root by hand when asked;
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivitySnapNotePageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_snap_note_page_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySnapNotePageViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the id of the first
    // missing view.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerLay;
      // Found as a plain View because it is only passed on to SnapNoteHeaderBinding.bind below,
      // not stored.
      View headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }
      // Wraps the header before any later view is checked, so the header binding is built even if
      // a later lookup fails and bind then throws.
      SnapNoteHeaderBinding binding_headerLay = SnapNoteHeaderBinding.bind(headerLay);

      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.llLinkLay;
      LinearLayout llLinkLay = ViewBindings.findChildViewById(rootView, id);
      if (llLinkLay == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.pager;
      SnapViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.tvAddSound;
      SnapTextView tvAddSound = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSound == null) {
        break missingId;
      }

      id = R.id.tvAddTag;
      SnapTextView tvAddTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTag == null) {
        break missingId;
      }

      id = R.id.tvAddVideo;
      SnapTextView tvAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvAddVideo == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      SnapTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.uploadingBar;
      MaterialProgressBar uploadingBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadingBar == null) {
        break missingId;
      }

      // Reached only after every lookup has passed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivitySnapNotePageViewerBinding((RelativeLayout) rootView, divider,
          binding_headerLay, ivAudio, ivTag, ivVideo, llLinkLay, mRecyclerView, pager, rlProgress,
          tvAddSound, tvAddTag, tvAddVideo, tvPercentage, uploadingBar);
    }
    // Turns the stored id into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
