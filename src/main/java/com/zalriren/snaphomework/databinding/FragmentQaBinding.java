/*
 * Wraps a view tree whose root is a CoordinatorLayout and exposes its required children as final
 * fields. Both inflate overloads end in bind. bind looks up each child by id in a fixed order and
 * binds the header include through its own binding class. It then either builds the instance or
 * throws, naming the first id it could not find. Instances hold no state beyond these references.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FragmentQaBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to this type, so a root of another class fails
   * with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nested binding for the included header, built by HomescreenHeaderNewBinding.bind from the view
   * found under R.id.header.
   */
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final SnapTextView tvNoChat;

  private FragmentQaBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull HomescreenHeaderNewBinding header, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapSwipeRefreshLayout mSwipeLayout, @NonNull SnapTextView tvNoChat) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.header = header;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeLayout = mSwipeLayout;
    this.tvNoChat = tvNoChat;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the view is added by hand below. Passing parent
    // still lets the inflater create layout params from it. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and leaves id on the failing
    // lookup. For example, if appBar is found but header is not, id is R.id.header when the throw
    // runs.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // If a required child is missing inside the header, this nested bind throws its own
      // exception before mRecyclerView is looked up.
      HomescreenHeaderNewBinding binding_header = HomescreenHeaderNewBinding.bind(header);

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSwipeLayout;
      SnapSwipeRefreshLayout mSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeLayout == null) {
        break missingId;
      }

      id = R.id.tvNoChat;
      SnapTextView tvNoChat = ViewBindings.findChildViewById(rootView, id);
      if (tvNoChat == null) {
        break missingId;
      }

      return new FragmentQaBinding((CoordinatorLayout) rootView, appBar, binding_header,
          mRecyclerView, mSwipeLayout, tvNoChat);
    }
    // Reached only via a break, so id is always a lookup that returned null. getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
