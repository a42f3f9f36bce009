/*
 * Gives typed access to the views of the mcampaign_item_row layout, two ImageViews and four
 * SnapTextViews under a LinearLayout root. inflate creates the tree and hands its root to bind.
 * bind checks six ids in a fixed order and builds the binding only when all are found; otherwise
 * it throws with the name of the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class McampaignItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SnapTextView price;

  @NonNull
  public final SnapTextView studentName;

  @NonNull
  public final SnapTextView title;

  private McampaignItemRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull SnapTextView date, @NonNull ImageView icon, @NonNull SnapTextView price,
      @NonNull SnapTextView studentName, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.date = date;
    this.icon = icon;
    this.price = price;
    this.studentName = studentName;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McampaignItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McampaignItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params while
    // keeping the root as the return value that bind needs.
    View root = inflater.inflate(R.layout.mcampaign_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McampaignItemRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.arrow;
      // The generic lookup is cast to the declared type on assignment, so a view with this id of
      // another class throws ClassCastException rather than breaking out.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.price;
      SnapTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The layout id is student_name, so that spelling, not the field name, appears in the error
      // when the view is missing.
      id = R.id.student_name;
      SnapTextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes last here, so a root of the wrong type fails only after all six
      // lookups succeed.
      return new McampaignItemRowBinding((LinearLayout) rootView, arrow, date, icon, price,
          studentName, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
