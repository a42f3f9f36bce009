/*
 * Binds the choose_package_online_classes layout: a LinearLayout root with a continue button, an
 * included header and a RecyclerView. inflate builds the tree and passes the root to bind. bind
 * checks each child in order and wraps the header view in its own HeaderNewBinding. An instance is
 * returned only after all three lookups succeed; otherwise the first absent id is reported by
 * name.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChoosePackageOnlineClassesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView continueButton;

  /**
   * Held as a nested binding rather than a View, so the header's own views are reached through
   * this object.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  private ChoosePackageOnlineClassesBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView continueButton, @NonNull HeaderNewBinding header,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePackageOnlineClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePackageOnlineClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_package_online_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePackageOnlineClassesBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.continueButton;
      SnapTextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // handled by the nested bind below.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The found view is passed to HeaderNewBinding.bind. id is not changed by that call, so
      // whatever that binding does with its own views is outside this block's missing-id handling.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ChoosePackageOnlineClassesBinding((LinearLayout) rootView, continueButton,
          binding_header, recyclerView);
    }
    // id is continueButton, header or recyclerView here, whichever was looked up last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
