/*
 * Binds the stub_like_share layout: inflate() builds the view tree and hands its root to bind(),
 * which finds eight required descendants by ID and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. A bound instance only holds view references. The
 * first ID that is not found stops bind() with a NullPointerException naming that ID's resource.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class StubLikeShareBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(). It is the same object bind() received, so every public field
   * below is one of its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final ImageView topShare;

  @NonNull
  public final ProgressBar topShareLoader;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  /**
   * Private, so bind() is the only way to build an instance and every field is non-null. The
   * arguments are positional, and several share a type (ivClap, ivComment, topShare; tvClap,
   * tvComment), so a swap in the call from bind() would still compile.
   */
  private StubLikeShareBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flShare,
      @NonNull ImageView ivClap, @NonNull ImageView ivComment, @NonNull LinearLayout llOptions,
      @NonNull ImageView topShare, @NonNull ProgressBar topShareLoader,
      @NonNull SnapTextView tvClap, @NonNull SnapTextView tvComment) {
    this.rootView = rootView;
    this.flShare = flShare;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.llOptions = llOptions;
    this.topShare = topShare;
    this.topShareLoader = topShareLoader;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubLikeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no LayoutParams from a container, so the caller
    // must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubLikeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate() returns the layout root rather than parent.
    // Attaching is left to addView below, which throws NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.stub_like_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubLikeShareBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // names that view. IDs after the first miss are not checked.
    missingId: {
      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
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

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.topShare;
      ImageView topShare = ViewBindings.findChildViewById(rootView, id);
      if (topShare == null) {
        break missingId;
      }

      id = R.id.topShareLoader;
      ProgressBar topShareLoader = ViewBindings.findChildViewById(rootView, id);
      if (topShareLoader == null) {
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

      // The cast runs only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException instead of the missing-ID error.
      return new StubLikeShareBinding((ConstraintLayout) rootView, flShare, ivClap, ivComment,
          llOptions, topShare, topShareLoader, tvClap, tvComment);
    }
    // getResourceName gives the package:type/entry form, e.g. com.zalriren.snaphomework:id/ivClap
    // when ivClap is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
