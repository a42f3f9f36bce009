/*
 * Binds the clap_activity_teacher layout to typed fields, with a LinearLayout root and nine
 * required children. bind looks them up in a fixed order, stops at the first id it cannot find and
 * throws naming it; otherwise it builds the object through the private constructor. One child,
 * header, is not kept as a view but wrapped in a HeaderNewBinding, so callers reach it through
 * that nested binding rather than as a plain view.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ClapActivityTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView closeTag;

  @NonNull
  public final SnapTextView displayTag;

  @NonNull
  public final RelativeLayout displayTagLay;

  @NonNull
  public final SnapTextView doneButton;

  /**
   * Typed as the nested binding that bind builds from the view with id header, not as a view.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; only bind calls it, after each lookup has returned a non-null view.
   */
  private ClapActivityTeacherBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView closeTag, @NonNull SnapTextView displayTag,
      @NonNull RelativeLayout displayTagLay, @NonNull SnapTextView doneButton,
      @NonNull HeaderNewBinding header, @NonNull CoordinatorLayout mainContent,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.closeTag = closeTag;
    this.displayTag = displayTag;
    this.displayTagLay = displayTagLay;
    this.doneButton = doneButton;
    this.header = header;
    this.mainContent = mainContent;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the caller adds getRoot() to
   * its window or container.
   */
  @NonNull
  public static ClapActivityTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapActivityTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never requested from the inflater, so root is the layout's own root that bind
    // casts to LinearLayout; adding it to parent happens only when asked for and throws if parent
    // is null.
    View root = inflater.inflate(R.layout.clap_activity_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClapActivityTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.closeTag;
      ImageView closeTag = ViewBindings.findChildViewById(rootView, id);
      if (closeTag == null) {
        break missingId;
      }

      id = R.id.displayTag;
      SnapTextView displayTag = ViewBindings.findChildViewById(rootView, id);
      if (displayTag == null) {
        break missingId;
      }

      id = R.id.displayTagLay;
      RelativeLayout displayTagLay = ViewBindings.findChildViewById(rootView, id);
      if (displayTagLay == null) {
        break missingId;
      }

      id = R.id.doneButton;
      SnapTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View, since only HeaderNewBinding.bind needs it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built at once, before the remaining lookups, so any exception from HeaderNewBinding.bind
      // surfaces ahead of a check for main_content, tabLayout or viewPager.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      // The id main_content maps to the field mainContent.
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a LinearLayout throws ClassCastException only
      // after every child was found.
      return new ClapActivityTeacherBinding((LinearLayout) rootView, appBar, closeTag, displayTag,
          displayTagLay, doneButton, binding_header, mainContent, tabLayout, viewPager);
    }
    // If appBar is missing, id still holds R.id.appBar and the message ends with its resource
    // name, of the form package:id/appBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
