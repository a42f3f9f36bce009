/*
 * Binds the single status message view of the activity_snappay_status layout to a typed field.
 * inflate builds the layout and passes its root to bind, which finds the message view by id or
 * throws if the view is missing.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivitySnappayStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView statusMsg;

  private ActivitySnappayStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView statusMsg) {
    this.rootView = rootView;
    this.statusMsg = statusMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnappayStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySnappayStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_snappay_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts only a RelativeLayout root that holds a SnapTextView with the statusMsg id; otherwise
   * bind throws.
   */
  @NonNull
  public static ActivitySnappayStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only one lookup, a break always means statusMsg was missing.
    missingId: {
      id = R.id.statusMsg;
      SnapTextView statusMsg = ViewBindings.findChildViewById(rootView, id);
      if (statusMsg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivitySnappayStatusBinding((RelativeLayout) rootView, statusMsg);
    }
    // Builds the message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
