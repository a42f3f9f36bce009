/*
 * Wraps the activity_manage_child layout in a typed holder that exposes its root FrameLayout, the
 * childsList RecyclerView and the content FrameLayout. Callers either inflate the layout, which
 * hands the new view to bind, or call bind on a view already inflated from that layout. bind finds
 * each required child by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityManageChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView childsList;

  @NonNull
  public final FrameLayout content;

  private ActivityManageChildBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView childsList, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.childsList = childsList;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of the parent, so
    // bind gets the right view. Attaching happens separately below, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_manage_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageChildBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.childsList;
      RecyclerView childsList = ViewBindings.findChildViewById(rootView, id);
      if (childsList == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new ActivityManageChildBinding((FrameLayout) rootView, childsList, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
