/*
 * Wraps the school_online_class_list layout, a vertical root holding a dismissible tag row, an
 * included header, a tab strip and a ViewPager, in one immutable object of typed view fields.
 * Whether the caller inflates the layout or passes an existing view, construction goes through
 * bind. bind resolves every child in a fixed order, binds the header through its own binding
 * class, and fails with a NullPointerException naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SchoolOnlineClassListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeTag;

  @NonNull
  public final SnapTextView displayTag;

  @NonNull
  public final RelativeLayout displayTagLay;

  /**
   * Binding of the included header layout, not the header view itself, so the header's children
   * are reached as fields of this object.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ViewPager mPager;

  @NonNull
  public final TabLayout tabLayout;

  private SchoolOnlineClassListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeTag, @NonNull SnapTextView displayTag,
      @NonNull RelativeLayout displayTagLay, @NonNull HeaderNewBinding header,
      @NonNull ViewPager mPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.closeTag = closeTag;
    this.displayTag = displayTag;
    this.displayTagLay = displayTagLay;
    this.header = header;
    this.mPager = mPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolOnlineClassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolOnlineClassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, and only when asked, so a
    // null parent is allowed just when attachToParent is false.
    View root = inflater.inflate(R.layout.school_online_class_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolOnlineClassListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break skips the constructor and falls through to the exception; id
    // always holds the id of the view that was being sought at that moment.
    missingId: {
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

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The child binding is built only after the header view has been found, since bind on the
      // included layout needs a non-null root.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.mPager;
      ViewPager mPager = ViewBindings.findChildViewById(rootView, id);
      if (mPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type would throw
      // ClassCastException here rather than a NullPointerException.
      return new SchoolOnlineClassListBinding((LinearLayout) rootView, closeTag, displayTag,
          displayTagLay, binding_header, mPager, tabLayout);
    }
    // Reached only through a break, so id is always assigned by this point; the resource name
    // makes the failure point to the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
