/*
 * Holds typed references to the views of the invite screen: a LinearLayout root with
 * SnapTextViews, a ViewPager, a LinearLayout named viewPagerCountDots, and an included layout
 * exposed as a nested EmptyScreenLayoutBinding. bind looks up each child by id in order. The
 * included layout is found as a plain View and then passed to EmptyScreenLayoutBinding.bind, so
 * this binding holds the inner one as its emptyLayout field. Any missing id stops binding with a
 * NullPointerException that names it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityInviteNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView classCode;

  @NonNull
  public final SnapTextView classCodetext;

  /**
   * This is a binding for the included layout, not a view; the included root view itself is not
   * stored in this class.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLayout;

  @NonNull
  public final SnapTextView grade;

  /**
   * A SnapTextView bound from the id parent. It is unrelated to the ViewGroup parameter named
   * parent in inflate, which is static and cannot see this field.
   */
  @NonNull
  public final SnapTextView parent;

  @NonNull
  public final SnapTextView textView;

  @NonNull
  public final LinearLayout viewPagerCountDots;

  @NonNull
  public final ViewPager viewpager;

  private ActivityInviteNewBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView classCode, @NonNull SnapTextView classCodetext,
      @NonNull EmptyScreenLayoutBinding emptyLayout, @NonNull SnapTextView grade,
      @NonNull SnapTextView parent, @NonNull SnapTextView textView,
      @NonNull LinearLayout viewPagerCountDots, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.classCode = classCode;
    this.classCodetext = classCodetext;
    this.emptyLayout = emptyLayout;
    this.grade = grade;
    this.parent = parent;
    this.textView = textView;
    this.viewPagerCountDots = viewPagerCountDots;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's root, not parent, is returned and bound.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invite_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.class_code;
      SnapTextView classCode = ViewBindings.findChildViewById(rootView, id);
      if (classCode == null) {
        break missingId;
      }

      id = R.id.class_codetext;
      SnapTextView classCodetext = ViewBindings.findChildViewById(rootView, id);
      if (classCodetext == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      // The view is checked for null first, so EmptyScreenLayoutBinding.bind is never handed null
      // from here.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // This runs before grade and the later ids are looked up, so any exception it throws
      // surfaces ahead of a missing later id.
      EmptyScreenLayoutBinding binding_emptyLayout = EmptyScreenLayoutBinding.bind(emptyLayout);

      id = R.id.grade;
      SnapTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.parent;
      SnapTextView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.textView;
      SnapTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      LinearLayout viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast happens last, so a root of another type throws ClassCastException only after
      // every child, including the included layout, has been bound.
      return new ActivityInviteNewBinding((LinearLayout) rootView, classCode, classCodetext,
          binding_emptyLayout, grade, parent, textView, viewPagerCountDots, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
