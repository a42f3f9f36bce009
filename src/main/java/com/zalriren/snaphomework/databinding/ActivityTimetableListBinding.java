/*
 * Binds the timetable-list screen's layout to typed references for its hint texts and image, the
 * tab layout, the view pager, a RecyclerView and two container layouts. inflate reads the layout
 * and passes its root to bind. bind searches the eight required children by id in order and throws
 * a NullPointerException naming the first one not found. Otherwise it casts the root to a
 * FrameLayout and stores every view in final fields. After binding, callers use the fields and
 * getRoot in place of id lookups.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapViewPager;

public final class ActivityTimetableListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnapTextView descriptionHint;

  @NonNull
  public final SnapTextView headerHint;

  @NonNull
  public final ImageView hint;

  @NonNull
  public final RelativeLayout hintRelativeLayout;

  /**
   * A FrameLayout found by id under the root; getRoot returns the root itself, not this view.
   */
  @NonNull
  public final FrameLayout mainLay;

  @NonNull
  public final RecyclerView studentList;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SnapViewPager viewPager;

  /**
   * Private, so construction always passes through bind's null checks.
   */
  private ActivityTimetableListBinding(@NonNull FrameLayout rootView,
      @NonNull SnapTextView descriptionHint, @NonNull SnapTextView headerHint,
      @NonNull ImageView hint, @NonNull RelativeLayout hintRelativeLayout,
      @NonNull FrameLayout mainLay, @NonNull RecyclerView studentList, @NonNull TabLayout tabLayout,
      @NonNull SnapViewPager viewPager) {
    this.rootView = rootView;
    this.descriptionHint = descriptionHint;
    this.headerHint = headerHint;
    this.hint = hint;
    this.hintRelativeLayout = hintRelativeLayout;
    this.mainLay = mainLay;
    this.studentList = studentList;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimetableListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimetableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even with a parent, so the returned view is the layout root that bind
    // expects. If a parent is given, the root is added to it by hand next.
    View root = inflater.inflate(R.layout.activity_timetable_list, parent, false);
    if (attachToParent) {
      // Passing true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimetableListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any break skips construction and leaves id set to the view that was not found, so the error
    // names exactly that one.
    missingId: {
      id = R.id.descriptionHint;
      SnapTextView descriptionHint = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHint == null) {
        break missingId;
      }

      id = R.id.headerHint;
      SnapTextView headerHint = ViewBindings.findChildViewById(rootView, id);
      if (headerHint == null) {
        break missingId;
      }

      id = R.id.hint;
      ImageView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.hintRelativeLayout;
      RelativeLayout hintRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintRelativeLayout == null) {
        break missingId;
      }

      id = R.id.mainLay;
      FrameLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.studentList;
      RecyclerView studentList = ViewBindings.findChildViewById(rootView, id);
      if (studentList == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SnapViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's root type; any other root throws
      // ClassCastException.
      return new ActivityTimetableListBinding((FrameLayout) rootView, descriptionHint, headerHint,
          hint, hintRelativeLayout, mainLay, studentList, tabLayout, viewPager);
    }
    // getResourceName gives the full name for id, for example one ending in "id/tabLayout" when
    // the tab layout is missing, and the message appends it to a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
