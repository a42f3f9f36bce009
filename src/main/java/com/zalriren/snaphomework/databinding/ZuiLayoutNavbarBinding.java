/*
 * Binds the zui_layout_navbar layout to typed fields: an AppBarLayout root holding one
 * FrameLayout, zui_navbar. Both inflate overloads inflate that layout and pass its root to bind,
 * which checks for the single child before calling the private constructor.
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

import com.google.android.material.appbar.AppBarLayout;
import com.zalriren.snaphomework.R;

public final class ZuiLayoutNavbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final FrameLayout zuiNavbar;

  private ZuiLayoutNavbarBinding(@NonNull AppBarLayout rootView, @NonNull FrameLayout zuiNavbar) {
    this.rootView = rootView;
    this.zuiNavbar = zuiNavbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZuiLayoutNavbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZuiLayoutNavbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters; it is attached only by addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zui_layout_navbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZuiLayoutNavbarBinding bind(@NonNull View rootView) {
    // With only one required child there is no labeled block; a missing zui_navbar throws at once,
    // with getResourceName giving its package:type/name form in the message.
    FrameLayout zuiNavbar = ViewBindings.findChildViewById(rootView, R.id.zui_navbar);
    if (zuiNavbar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.zui_navbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be an AppBarLayout, or it throws ClassCastException.
    return new ZuiLayoutNavbarBinding((AppBarLayout) rootView, zuiNavbar);
  }
}
