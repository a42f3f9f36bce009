/*
 * Wraps the activity_contact_list_new layout so callers reach its root LinearLayout and five child
 * views through typed final fields instead of repeated lookups. A caller either inflates the
 * layout through one of the two inflate overloads, which both end in bind, or hands an already
 * inflated root to bind directly. bind resolves each child by id in a fixed order and builds the
 * object only when all five are found; otherwise it throws, naming the first id that was absent.
 * Once built, the fields never change, so the binding stays tied to the one view tree it was made
 * from.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;

public final class ActivityContactListNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardPersonal;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final SnapEditText editTextsearch;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityContactListNewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardPersonal, @NonNull ImageView closedbtn,
      @NonNull SnapEditText editTextsearch, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cardPersonal = cardPersonal;
    this.closedbtn = closedbtn;
    this.editTextsearch = editTextsearch;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactListNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while false
    // keeps the root detached. Attaching happens below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_contact_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactListNewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so when a break leaves the labeled block, id still
    // holds the view that was not found. For example, if every view but recycler_view is present,
    // id ends as R.id.recycler_view.
    missingId: {
      id = R.id.cardPersonal;
      CardView cardPersonal = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonal == null) {
        break missingId;
      }

      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.editTextsearch;
      SnapEditText editTextsearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextsearch == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // five children were found.
      return new ActivityContactListNewBinding((LinearLayout) rootView, cardPersonal, closedbtn,
          editTextsearch, progress, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
