/*
 * Binds the activity_grade_list_classsroomupdate layout: a LinearLayout root with a CardView, a
 * SnapTextView, a RecyclerView and an included empty-screen layout wrapped as
 * EmptyScreenLayoutBinding. inflate produces the tree, and bind fetches the four views in order
 * and builds the object through the private constructor. A missing view stops bind with a
 * NullPointerException naming its id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityGradeListClasssroomupdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView AddCustomCard;

  @NonNull
  public final SnapTextView AddCustomGrade;

  /**
   * Binding of the included layout with id emptyLayout, giving typed access to the empty-screen
   * views through this field.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityGradeListClasssroomupdateBinding(@NonNull LinearLayout rootView,
      @NonNull CardView AddCustomCard, @NonNull SnapTextView AddCustomGrade,
      @NonNull EmptyScreenLayoutBinding emptyLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.AddCustomCard = AddCustomCard;
    this.AddCustomGrade = AddCustomGrade;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeListClasssroomupdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches the root, for example by passing
    // getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeListClasssroomupdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_grade_list_classsroomupdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeListClasssroomupdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.AddCustomCard;
      CardView AddCustomCard = ViewBindings.findChildViewById(rootView, id);
      if (AddCustomCard == null) {
        break missingId;
      }

      id = R.id.AddCustomGrade;
      SnapTextView AddCustomGrade = ViewBindings.findChildViewById(rootView, id);
      if (AddCustomGrade == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      // Looked up as a plain View because the id belongs to an included layout's root; checking
      // the views inside it is left to EmptyScreenLayoutBinding.bind.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyScreenLayoutBinding binding_emptyLayout = EmptyScreenLayoutBinding.bind(emptyLayout);

      // The id searched is recycler_view, so an error from this step names recycler_view, not the
      // field name recyclerView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityGradeListClasssroomupdateBinding((LinearLayout) rootView, AddCustomCard,
          AddCustomGrade, binding_emptyLayout, recyclerView);
    }
    // id still holds the last id assigned, which is the lookup that returned null, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
