/*
 * Binds the activity_contact_list_new_popup layout, giving typed access to its root LinearLayout
 * and six views, one of which is the root itself exposed again under the name layout. Both inflate
 * overloads funnel into bind, which looks up the five child ids in order. It builds the object
 * only if every lookup succeeds, and otherwise throws with the first missing id's resource name.
 * The field set differs from the non-popup contact list binding only by that extra layout field.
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

public final class ActivityContactListNewPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardPersonal;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final SnapEditText editTextsearch;

  /**
   * Refers to the same LinearLayout object as rootView and getRoot(), not to a separate child
   * view.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityContactListNewPopupBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardPersonal, @NonNull ImageView closedbtn,
      @NonNull SnapEditText editTextsearch, @NonNull LinearLayout layout,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cardPersonal = cardPersonal;
    this.closedbtn = closedbtn;
    this.editTextsearch = editTextsearch;
    this.layout = layout;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactListNewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactListNewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflated root stays detached; when it is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_contact_list_new_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactListNewPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The order of these lookups decides which id is reported: if both closedbtn and progress are
    // missing, the exception names closedbtn, and progress is never searched.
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

      // The layout field needs no lookup or null check because it is the root view cast to
      // LinearLayout; the cast throws ClassCastException for any other root type.
      LinearLayout layout = (LinearLayout) rootView;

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

      return new ActivityContactListNewPopupBinding((LinearLayout) rootView, cardPersonal,
          closedbtn, editTextsearch, layout, progress, recyclerView);
    }
    // getResourceName turns the int id left by the failed lookup into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
