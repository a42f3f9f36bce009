/*
 * Wraps the challenge_activity layout, a RelativeLayout root with a ProgressBar and a
 * RecyclerView, so callers reach those views through fields instead of repeated lookups. Either
 * inflate builds the tree and passes it to bind, or bind is called on an existing tree; bind
 * returns a complete binding or throws.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ChallengeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final RecyclerView mRecyclerView;

  private ChallengeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loaderProgress, @NonNull RecyclerView mRecyclerView) {
    this.rootView = rootView;
    this.loaderProgress = loaderProgress;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, yet a non-null parent still
    // supplies layout params; attaching happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.challenge_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // missing; a tree lacking only mRecyclerView exits at the second check with id equal to
    // R.id.mRecyclerView.
    missingId: {
      id = R.id.loaderProgress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ChallengeActivityBinding((RelativeLayout) rootView, loaderProgress,
          mRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
