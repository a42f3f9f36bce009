/*
 * Gives typed access to the views of the role selection screen, whose layout resource is
 * layout_role_selection. Callers either pass an already inflated view to bind, or call inflate,
 * which adds the layout's views straight into a given parent and then binds that parent. bind
 * looks up thirteen child views by resource ID in a fixed order and builds the binding only when
 * every one is found, so each public field is non-null once an instance exists. The first ID that
 * cannot be found ends the lookup and is reported by name in a NullPointerException.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.utils.InfiniteViewPager;

public final class LayoutRoleSelectionBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent group, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout cordinator;

  @NonNull
  public final SnapTextView iama;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final SnapTextView parenttext;

  @NonNull
  public final LinearLayout student;

  @NonNull
  public final SnapTextView studenttext;

  @NonNull
  public final LinearLayout teacher;

  @NonNull
  public final SnapTextView teachertext;

  @NonNull
  public final LinearLayout viewPagerCountDots;

  @NonNull
  public final InfiniteViewPager viewpager;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private LayoutRoleSelectionBinding(@NonNull View rootView, @NonNull ImageView back,
      @NonNull LinearLayout cordinator, @NonNull SnapTextView iama,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout parent, @NonNull SnapTextView parenttext,
      @NonNull LinearLayout student, @NonNull SnapTextView studenttext,
      @NonNull LinearLayout teacher, @NonNull SnapTextView teachertext,
      @NonNull LinearLayout viewPagerCountDots, @NonNull InfiniteViewPager viewpager) {
    this.rootView = rootView;
    this.back = back;
    this.cordinator = cordinator;
    this.iama = iama;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.parent = parent;
    this.parenttext = parenttext;
    this.student = student;
    this.studenttext = studenttext;
    this.teacher = teacher;
    this.teachertext = teachertext;
    this.viewPagerCountDots = viewPagerCountDots;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the bound view unchanged; after inflate that is the parent, which already sits in
    // its own hierarchy.
    return rootView;
  }

  @NonNull
  public static LayoutRoleSelectionBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; it is written before each lookup so that, on leaving the
    // labeled block early, it still names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the exception; a full run returns from inside it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cordinator;
      LinearLayout cordinator = ViewBindings.findChildViewById(rootView, id);
      if (cordinator == null) {
        break missingId;
      }

      id = R.id.iama;
      SnapTextView iama = ViewBindings.findChildViewById(rootView, id);
      if (iama == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.parent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.parenttext;
      SnapTextView parenttext = ViewBindings.findChildViewById(rootView, id);
      if (parenttext == null) {
        break missingId;
      }

      id = R.id.student;
      LinearLayout student = ViewBindings.findChildViewById(rootView, id);
      if (student == null) {
        break missingId;
      }

      id = R.id.studenttext;
      SnapTextView studenttext = ViewBindings.findChildViewById(rootView, id);
      if (studenttext == null) {
        break missingId;
      }

      id = R.id.teacher;
      LinearLayout teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.teachertext;
      SnapTextView teachertext = ViewBindings.findChildViewById(rootView, id);
      if (teachertext == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      LinearLayout viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      id = R.id.viewpager;
      InfiniteViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new LayoutRoleSelectionBinding(rootView, back, cordinator, iama, linearLayout1,
          linearLayout2, parent, parenttext, student, studenttext, teacher, teachertext,
          viewPagerCountDots, viewpager);
    }
    // Turns the numeric ID into its resource name, so a missing viewpager gives a message ending
    // in id/viewpager rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutRoleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time as well, since the annotation alone does not stop a caller from passing
    // null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form with a non-null parent attaches the inflated views to that parent, so
    // no separate addView is needed.
    inflater.inflate(R.layout.layout_role_selection, parent);
    // Binds the parent rather than a layout root, so the lookups search the parent's descendants
    // for the thirteen IDs.
    return bind(parent);
  }
}
