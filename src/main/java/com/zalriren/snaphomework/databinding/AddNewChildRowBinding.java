/*
 * Binds the add_new_child_row layout, a RelativeLayout root with one text view. inflate creates
 * the views and hands the root to bind, which looks up the addNewChild view and wraps both in a
 * holder, or throws a NullPointerException naming the id when the view is absent.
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

public final class AddNewChildRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView addNewChild;

  private AddNewChildRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView addNewChild) {
    this.rootView = rootView;
    this.addNewChild = addNewChild;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewChildRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewChildRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params; the optional add comes next,
    // so bind receives the row's own root.
    View root = inflater.inflate(R.layout.add_new_child_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewChildRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The only lookup that can break out is addNewChild, so the error message always names that
    // id.
    missingId: {
      id = R.id.addNewChild;
      SnapTextView addNewChild = ViewBindings.findChildViewById(rootView, id);
      if (addNewChild == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and throws ClassCastException if it is not a
      // RelativeLayout.
      return new AddNewChildRowBinding((RelativeLayout) rootView, addNewChild);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
