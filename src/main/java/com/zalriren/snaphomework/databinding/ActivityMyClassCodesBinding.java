/*
 * Binds the activity_my_class_codes layout to typed fields: a FrameLayout root, two RecyclerViews,
 * two LinearLayout dividers, an ImageView, a ProgressBar, a TabLayout, two SnapTextViews and a
 * nested EmptyScreenLayoutBinding for the included empty-state layout. inflate creates the view
 * tree and passes its root to bind, which fills every field once, so the binding shares its view
 * objects with the live hierarchy. An absent id stops bind with a NullPointerException that names
 * that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityMyClassCodesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root itself rather
   * than by looking up a child.
   */
  @NonNull
  public final FrameLayout activityMyClassCodes;

  @NonNull
  public final RecyclerView classCodes;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final LinearLayout divider1;

  /**
   * Holds a nested binding instead of a View, so the included layout's own views are reached
   * through it.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLayout;

  @NonNull
  public final ImageView noTeacher;

  @NonNull
  public final SnapTextView noTeacherheader;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SnapTextView tabTeacher;

  @NonNull
  public final RecyclerView viewPager;

  private ActivityMyClassCodesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityMyClassCodes, @NonNull RecyclerView classCodes,
      @NonNull LinearLayout divider, @NonNull LinearLayout divider1,
      @NonNull EmptyScreenLayoutBinding emptyLayout, @NonNull ImageView noTeacher,
      @NonNull SnapTextView noTeacherheader, @NonNull ProgressBar progress,
      @NonNull TabLayout tabLayout, @NonNull SnapTextView tabTeacher,
      @NonNull RecyclerView viewPager) {
    this.rootView = rootView;
    this.activityMyClassCodes = activityMyClassCodes;
    this.classCodes = classCodes;
    this.divider = divider;
    this.divider1 = divider1;
    this.emptyLayout = emptyLayout;
    this.noTeacher = noTeacher;
    this.noTeacherheader = noTeacherheader;
    this.progress = progress;
    this.tabLayout = tabLayout;
    this.tabTeacher = tabTeacher;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyClassCodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyClassCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind, and the parent can still
    // supply layout parameters. When attachToParent is true the parent is attached on the next
    // lines and must not be null.
    View root = inflater.inflate(R.layout.activity_my_class_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyClassCodesBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when every child id is present.
      FrameLayout activityMyClassCodes = (FrameLayout) rootView;

      // Lookups run in this fixed order and the first null breaks out. For example, if both
      // divider and tabLayout were absent, the message would name only divider, because tabLayout
      // is never reached.
      id = R.id.classCodes;
      RecyclerView classCodes = ViewBindings.findChildViewById(rootView, id);
      if (classCodes == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      LinearLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      // Found as a plain View because the id marks an included layout; the next line builds that
      // layout's own binding from it.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyScreenLayoutBinding binding_emptyLayout = EmptyScreenLayoutBinding.bind(emptyLayout);

      id = R.id.noTeacher;
      ImageView noTeacher = ViewBindings.findChildViewById(rootView, id);
      if (noTeacher == null) {
        break missingId;
      }

      id = R.id.noTeacherheader;
      SnapTextView noTeacherheader = ViewBindings.findChildViewById(rootView, id);
      if (noTeacherheader == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabTeacher;
      SnapTextView tabTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tabTeacher == null) {
        break missingId;
      }

      id = R.id.viewPager;
      RecyclerView viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as activityMyClassCodes, since both
      // fields stand for the same view.
      return new ActivityMyClassCodesBinding((FrameLayout) rootView, activityMyClassCodes,
          classCodes, divider, divider1, binding_emptyLayout, noTeacher, noTeacherheader, progress,
          tabLayout, tabTeacher, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
