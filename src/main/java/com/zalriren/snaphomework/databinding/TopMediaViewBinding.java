/*
 * Binds the top_media_view layout: a FrameLayout root with a plain View and an included layout
 * wrapped in its own NotesStaggerRawBinding. bind finds headerShadow and the stagger view among
 * the root's descendants, then hands the stagger view to NotesStaggerRawBinding.bind, so a failure
 * inside that nested binding propagates out of this one.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class TopMediaViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View headerShadow;

  @NonNull
  public final NotesStaggerRawBinding stagger;

  @NonNull
  public final FrameLayout topMediaLay;

  private TopMediaViewBinding(@NonNull FrameLayout rootView, @NonNull View headerShadow,
      @NonNull NotesStaggerRawBinding stagger, @NonNull FrameLayout topMediaLay) {
    this.rootView = rootView;
    this.headerShadow = headerShadow;
    this.stagger = stagger;
    this.topMediaLay = topMediaLay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopMediaViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.headerShadow;
      View headerShadow = ViewBindings.findChildViewById(rootView, id);
      if (headerShadow == null) {
        break missingId;
      }

      id = R.id.stagger;
      View stagger = ViewBindings.findChildViewById(rootView, id);
      if (stagger == null) {
        break missingId;
      }
      // The included layout's children are resolved by the nested bind, so the stagger field gives
      // typed access one level down.
      NotesStaggerRawBinding binding_stagger = NotesStaggerRawBinding.bind(stagger);

      // topMediaLay is the root cast to FrameLayout, the same object getRoot() returns; the cast
      // comes after the lookups, so a missing child is reported before a wrong root type.
      FrameLayout topMediaLay = (FrameLayout) rootView;

      return new TopMediaViewBinding((FrameLayout) rootView, headerShadow, binding_stagger,
          topMediaLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
