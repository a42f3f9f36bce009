/*
 * Binds the activity_create_social_challenge layout, whose FrameLayout root is also its only
 * exposed view. inflate builds the views and passes the root to bind, which wraps it without any
 * child lookup.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;

public final class ActivityCreateSocialChallengeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout conatiner;

  private ActivityCreateSocialChallengeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout conatiner) {
    this.rootView = rootView;
    this.conatiner = conatiner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateSocialChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSocialChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_social_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSocialChallengeBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts, since casting null succeeds, and would
    // yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // conatiner is the root view itself, not a child, so conatiner and getRoot return the same
    // object. A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout conatiner = (FrameLayout) rootView;

    return new ActivityCreateSocialChallengeBinding((FrameLayout) rootView, conatiner);
  }
}
