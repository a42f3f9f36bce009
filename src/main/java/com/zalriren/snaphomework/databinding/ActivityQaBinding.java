/*
 * Wraps the inflated activity_qa layout, exposing a FrameLayout container and an included header
 * as a nested HeaderNewBinding. inflate passes the root to bind, which finds flContainer and then
 * header by id and throws a NullPointerException naming whichever one is absent first.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityQaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Built by HeaderNewBinding.bind from the view found under R.id.header, so the header's own
   * views are reached through it.
   */
  @NonNull
  public final HeaderNewBinding header;

  private ActivityQaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull HeaderNewBinding header) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flContainer;
      // Null here sends control to the throw with id still set to R.id.flContainer.
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      // The root is cast to ConstraintLayout without a check, so a layout with another root type
      // throws ClassCastException here.
      return new ActivityQaBinding((ConstraintLayout) rootView, flContainer, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
