/*
 * Binds the LC filters dialog layout, a ConstraintLayout root with four LinearLayouts, to typed
 * fields. Either inflate overload creates the tree, and bind resolves each LinearLayout by ID.
 * bind throws with the resource name of the first absent view, so an instance never has a null
 * field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class DialogLcFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBookmark;

  @NonNull
  public final LinearLayout llRC;

  @NonNull
  public final LinearLayout llWl;

  @NonNull
  public final LinearLayout llWorkshop;

  /**
   * Private: instances come only from bind once all four lookups have returned views.
   */
  private DialogLcFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBookmark, @NonNull LinearLayout llRC, @NonNull LinearLayout llWl,
      @NonNull LinearLayout llWorkshop) {
    this.rootView = rootView;
    this.llBookmark = llBookmark;
    this.llRC = llRC;
    this.llWl = llWl;
    this.llWorkshop = llWorkshop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLcFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against a container, and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLcFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only for layout params; with attach set to false the returned
    // view is the inflated root, not parent, which bind expects. Attaching is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lc_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLcFiltersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is set before its lookup, in the order llBookmark, llRC, llWl, llWorkshop. If llRC
      // and llWorkshop are both missing, only llRC is reported.
      id = R.id.llBookmark;
      LinearLayout llBookmark = ViewBindings.findChildViewById(rootView, id);
      if (llBookmark == null) {
        break missingId;
      }

      id = R.id.llRC;
      LinearLayout llRC = ViewBindings.findChildViewById(rootView, id);
      if (llRC == null) {
        break missingId;
      }

      id = R.id.llWl;
      LinearLayout llWl = ViewBindings.findChildViewById(rootView, id);
      if (llWl == null) {
        break missingId;
      }

      id = R.id.llWorkshop;
      LinearLayout llWorkshop = ViewBindings.findChildViewById(rootView, id);
      if (llWorkshop == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException here.
      return new DialogLcFiltersBinding((ConstraintLayout) rootView, llBookmark, llRC, llWl,
          llWorkshop);
    }
    // Reached only through a break; getResourceName converts the stored numeric ID into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
