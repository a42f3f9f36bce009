/*
 * Binds the mix_media_stub layout. Its FrameLayout root is exposed both through getRoot and as
 * flMixStub, and it holds a plain View and a SnapViewPager. bind takes the root directly and
 * searches only for the other two children.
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

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapViewPager;

public final class MixMediaStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView; bind assigns it from the cast root instead of searching
   * for it.
   */
  @NonNull
  public final FrameLayout flMixStub;

  @NonNull
  public final View mhShadow;

  @NonNull
  public final SnapViewPager mixMediaPager;

  private MixMediaStubBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMixStub,
      @NonNull View mhShadow, @NonNull SnapViewPager mixMediaPager) {
    this.rootView = rootView;
    this.flMixStub = flMixStub;
    this.mhShadow = mhShadow;
    this.mixMediaPager = mixMediaPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MixMediaStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixMediaStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mix_media_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixMediaStubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before either child is checked. id is not yet assigned at this point,
      // and no break can happen on this line.
      FrameLayout flMixStub = (FrameLayout) rootView;

      id = R.id.mhShadow;
      View mhShadow = ViewBindings.findChildViewById(rootView, id);
      if (mhShadow == null) {
        break missingId;
      }

      id = R.id.mixMediaPager;
      // This child is checked after mhShadow, so when both are missing the message names mhShadow.
      SnapViewPager mixMediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mixMediaPager == null) {
        break missingId;
      }

      return new MixMediaStubBinding((FrameLayout) rootView, flMixStub, mhShadow, mixMediaPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
