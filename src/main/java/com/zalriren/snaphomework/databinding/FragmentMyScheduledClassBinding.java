/*
 * Binds the scheduled-class fragment layout, rooted in a CoordinatorLayout, to typed references
 * for its app bar, tag display and close icon, progress bar, two RelativeLayout containers, the
 * header include, swipe-refresh container, recycler list and no-chat label. The inflate overloads
 * funnel into bind, which checks each of the ten children in field order and builds the binding
 * through the private constructor only when all exist. No empty-screen include is bound here; only
 * the header is wrapped in a nested binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentMyScheduledClassBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView closeTag;

  @NonNull
  public final SnapTextView displayTag;

  @NonNull
  public final RelativeLayout displayTagLay;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Its declared type is RelativeLayout, and bind looks it up as one, so callers must use it as a
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout frameLayout;

  /**
   * Nested binding for the included header, giving typed access to that layout's children.
   */
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SnapTextView tvNoChat;

  /**
   * Private, leaving bind as the single path to an instance, with every argument already
   * null-checked.
   */
  private FragmentMyScheduledClassBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView closeTag, @NonNull SnapTextView displayTag,
      @NonNull RelativeLayout displayTagLay, @NonNull ProgressBar downLoader,
      @NonNull RelativeLayout frameLayout, @NonNull HomescreenHeaderNewBinding header,
      @NonNull SnapSwipeRefreshLayout mSwipeLayout, @NonNull RecyclerView recyclerView,
      @NonNull SnapTextView tvNoChat) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.closeTag = closeTag;
    this.displayTag = displayTag;
    this.displayTagLay = displayTagLay;
    this.downLoader = downLoader;
    this.frameLayout = frameLayout;
    this.header = header;
    this.mSwipeLayout = mSwipeLayout;
    this.recyclerView = recyclerView;
    this.tvNoChat = tvNoChat;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyScheduledClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyScheduledClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so it returns this layout's root rather than the parent, which
    // is what bind must receive. The parent only supplies LayoutParams, and attaching is done
    // afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_my_scheduled_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyScheduledClassBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is reassigned before every lookup, so a break leaves it on the view that failed. For
    // example, with closeTag present but displayTag absent, the block exits at displayTag and the
    // later lookups never run.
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

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      RelativeLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      // The header id marks the included layout's root, so it is fetched as a View and passed to
      // HomescreenHeaderNewBinding.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HomescreenHeaderNewBinding binding_header = HomescreenHeaderNewBinding.bind(header);

      id = R.id.mSwipeLayout;
      SnapSwipeRefreshLayout mSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoChat;
      SnapTextView tvNoChat = ViewBindings.findChildViewById(rootView, id);
      if (tvNoChat == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException at this point.
      return new FragmentMyScheduledClassBinding((CoordinatorLayout) rootView, appBar, closeTag,
          displayTag, displayTagLay, downLoader, frameLayout, binding_header, mSwipeLayout,
          recyclerView, tvNoChat);
    }
    // Only a break reaches this; the saved id becomes a name like package:id/displayTag for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
