/*
 * Holds typed references to the views of the wl_search_row layout: a CardView root holding a
 * loading FrameLayout, a thumbnail ImageView and five SnapTextView labels. Both inflate overloads
 * inflate that layout and hand its root to bind, and callers with an already inflated root can
 * call bind directly. bind looks up each child by id and calls the private constructor only after
 * every one is found, so a built binding has no null field. The fields are final, so a binding
 * stays tied to the views it was built from.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class WlSearchRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final SnapTextView tvAgoTime;

  @NonNull
  public final SnapTextView tvGrade;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvUser;

  @NonNull
  public final SnapTextView tvViews;

  private WlSearchRowBinding(@NonNull CardView rootView, @NonNull FrameLayout flLoading,
      @NonNull ImageView ivThumb, @NonNull SnapTextView tvAgoTime, @NonNull SnapTextView tvGrade,
      @NonNull SnapTextView tvTitle, @NonNull SnapTextView tvUser, @NonNull SnapTextView tvViews) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.ivThumb = ivThumb;
    this.tvAgoTime = tvAgoTime;
    this.tvGrade = tvGrade;
    this.tvTitle = tvTitle;
    this.tvUser = tvUser;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WlSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and is not attached, so
    // the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row's own root, since a
    // true value would make inflate return the parent instead. The parent is still passed so the
    // root's layout parameters are built for it. A true attachToParent needs a non-null parent,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.wl_search_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlSearchRowBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tvAgoTime;
      SnapTextView tvAgoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAgoTime == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      SnapTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUser;
      SnapTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tvViews;
      SnapTextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type fails here with
      // ClassCastException.
      return new WlSearchRowBinding((CardView) rootView, flLoading, ivThumb, tvAgoTime, tvGrade,
          tvTitle, tvUser, tvViews);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so a row lacking tvUser reports that name rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
