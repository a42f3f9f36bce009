/*
 * Wraps the view tree of layout activity_notes_preview in one object with a typed final field for
 * each required view, with a ConstraintLayout as its root. The inflate methods build the tree
 * detached, optionally add it to a parent, and delegate to bind. bind resolves each view by id in
 * a fixed order and turns the toolbar include into a nested HeaderNewBinding. mRoot is not looked
 * up at all but taken from the root itself. Every result then goes to the private constructor. The
 * first id not found ends the search with a NullPointerException naming that id.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapViewPager;

/**
 * Each public field is set once by the private constructor, which only bind calls, and only after
 * all lookups succeed, so a returned instance has no null fields.
 */
public final class ActivityNotesPreviewBinding implements ViewBinding {
  /**
   * This is the object bind received, cast to ConstraintLayout; it is the same instance as the
   * mRoot field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottm;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final View footerShadow;

  @NonNull
  public final View headerShadow;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llLinkLay;

  /**
   * Unlike the other fields, this holds no child view: bind assigns rootView here, so mRoot and
   * getRoot() refer to one object.
   */
  @NonNull
  public final ConstraintLayout mRoot;

  @NonNull
  public final AppCompatSeekBar mSeekBar;

  @NonNull
  public final SnapViewPager pager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * The toolbar include is held as a HeaderNewBinding, so its inner views are reached through that
   * binding's fields rather than through this class.
   */
  @NonNull
  public final HeaderNewBinding toolbar;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  @NonNull
  public final SnapTextView tvFirstPage;

  @NonNull
  public final SnapTextView tvTotalPages;

  /**
   * The constructor is private so instances come only from bind; the parameters follow the order
   * in which bind resolves the views.
   */
  private ActivityNotesPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View dividerBottm, @NonNull FrameLayout flShare, @NonNull View footerShadow,
      @NonNull View headerShadow, @NonNull ImageView ivAudio, @NonNull ImageView ivClap,
      @NonNull ImageView ivComment, @NonNull ImageView ivShare, @NonNull ImageView ivTag,
      @NonNull ImageView ivUser, @NonNull ImageView ivVideo, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llLinkLay, @NonNull ConstraintLayout mRoot,
      @NonNull AppCompatSeekBar mSeekBar, @NonNull SnapViewPager pager,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlHeader,
      @NonNull HeaderNewBinding toolbar, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvComment, @NonNull SnapTextView tvFirstPage,
      @NonNull SnapTextView tvTotalPages) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerBottm = dividerBottm;
    this.flShare = flShare;
    this.footerShadow = footerShadow;
    this.headerShadow = headerShadow;
    this.ivAudio = ivAudio;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivShare = ivShare;
    this.ivTag = ivTag;
    this.ivUser = ivUser;
    this.ivVideo = ivVideo;
    this.llBottom = llBottom;
    this.llLinkLay = llLinkLay;
    this.mRoot = mRoot;
    this.mSeekBar = mSeekBar;
    this.pager = pager;
    this.progressBar = progressBar;
    this.rlHeader = rlHeader;
    this.toolbar = toolbar;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvFirstPage = tvFirstPage;
    this.tvTotalPages = tvTotalPages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the one root held since construction; no later call inflates a new tree.
    return rootView;
  }

  @NonNull
  public static ActivityNotesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself, while parent, when
    // present, still sets that root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_notes_preview, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this labeled block leaves id set to the view that was not found, because each
    // step assigns id before its lookup.
    missingId: {
      id = R.id.divider;
      // Lookups search rootView's descendants in order; the first one that returns null ends the
      // block, so later ids go unchecked.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerBottm;
      View dividerBottm = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottm == null) {
        break missingId;
      }

      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.footerShadow;
      View footerShadow = ViewBindings.findChildViewById(rootView, id);
      if (footerShadow == null) {
        break missingId;
      }

      id = R.id.headerShadow;
      View headerShadow = ViewBindings.findChildViewById(rootView, id);
      if (headerShadow == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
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

      id = R.id.ivVideo;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llLinkLay;
      LinearLayout llLinkLay = ViewBindings.findChildViewById(rootView, id);
      if (llLinkLay == null) {
        break missingId;
      }

      // This step needs no id lookup and cannot break; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, before any of the lookups below run.
      ConstraintLayout mRoot = (ConstraintLayout) rootView;

      id = R.id.mSeekBar;
      AppCompatSeekBar mSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mSeekBar == null) {
        break missingId;
      }

      id = R.id.pager;
      SnapViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This finds the root View of the included toolbar layout, and HeaderNewBinding.bind then
      // resolves the views inside that include.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      HeaderNewBinding binding_toolbar = HeaderNewBinding.bind(toolbar);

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

      id = R.id.tvFirstPage;
      SnapTextView tvFirstPage = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstPage == null) {
        break missingId;
      }

      id = R.id.tvTotalPages;
      SnapTextView tvTotalPages = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPages == null) {
        break missingId;
      }

      // This repeats the cast already done for mRoot, so the first constructor argument and mRoot
      // are the same object.
      return new ActivityNotesPreviewBinding((ConstraintLayout) rootView, divider, dividerBottm,
          flShare, footerShadow, headerShadow, ivAudio, ivClap, ivComment, ivShare, ivTag, ivUser,
          ivVideo, llBottom, llLinkLay, mRoot, mSeekBar, pager, progressBar, rlHeader, binding_toolbar,
          tvClap, tvComment, tvFirstPage, tvTotalPages);
    }
    // Reached only by a break. For a missing pager the message ends with
    // "com.zalriren.snaphomework:id/pager".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to getResourceName's package:type/entry string for
    // the id left by the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
