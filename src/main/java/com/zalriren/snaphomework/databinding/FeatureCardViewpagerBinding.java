/*
 * Binds feature_card_viewpager, a FrameLayout root holding a ViewPager2 and a DotsIndicator, to
 * typed fields. bind resolves dots_indicator, then mViewPager, and throws naming the first that is
 * absent. Otherwise the private constructor stores both views with the root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.zalriren.snaphomework.R;

public final class FeatureCardViewpagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind finds this view but does not link it to mViewPager.
   */
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ViewPager2 mViewPager;

  private FeatureCardViewpagerBinding(@NonNull FrameLayout rootView,
      @NonNull DotsIndicator dotsIndicator, @NonNull ViewPager2 mViewPager) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.mViewPager = mViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureCardViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureCardViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here. Attaching happens through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feature_card_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureCardViewpagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager2 mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FeatureCardViewpagerBinding((FrameLayout) rootView, dotsIndicator, mViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
