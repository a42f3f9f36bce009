/*
 * Holds typed, final references to the views of one layout whose root is a LinearLayout, so
 * callers reach them without repeated id lookups. Both inflate methods build the tree from the
 * layout resource and hand it to bind. bind finds each required child by id in a fixed order and
 * throws, naming the first id it cannot find; otherwise it passes everything to the private
 * constructor.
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

public final class ActivityParentStudentSbscriberListNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object built from the included view rather than the view itself, so that
   * view's children are reached through the nested object's fields.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final RecyclerView subscriberListview;

  @NonNull
  public final SnapTextView txtnorecordfount;

  private ActivityParentStudentSbscriberListNewBinding(@NonNull LinearLayout rootView,
      @NonNull SnapLoaderBinding progress, @NonNull RecyclerView subscriberListview,
      @NonNull SnapTextView txtnorecordfount) {
    this.rootView = rootView;
    this.progress = progress;
    this.subscriberListview = subscriberListview;
    this.txtnorecordfount = txtnorecordfount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentStudentSbscriberListNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentStudentSbscriberListNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, which bind needs,
    // while parent still supplies layout parameters; the attaching is done by hand below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_parent_student_sbscriber_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentStudentSbscriberListNewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so the code after the block can report exactly that view.
    missingId: {
      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.subscriberListview;
      RecyclerView subscriberListview = ViewBindings.findChildViewById(rootView, id);
      if (subscriberListview == null) {
        break missingId;
      }

      id = R.id.txtnorecordfount;
      SnapTextView txtnorecordfount = ViewBindings.findChildViewById(rootView, id);
      if (txtnorecordfount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a LinearLayout.
      return new ActivityParentStudentSbscriberListNewBinding((LinearLayout) rootView,
          binding_progress, subscriberListview, txtnorecordfount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
