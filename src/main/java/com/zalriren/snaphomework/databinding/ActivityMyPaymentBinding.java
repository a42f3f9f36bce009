/*
 * Binds the activity_my_payment layout, whose root is a LinearLayout, to a container FrameLayout
 * and to a nested HeaderNewBinding for the included header. inflate hands the new view to bind.
 * bind looks up flContainer and then header by id, wraps the header view in its own binding, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityMyPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final HeaderNewBinding header;

  private ActivityMyPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull HeaderNewBinding header) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself for bind. A true attachToParent
    // needs a non-null parent, since the view is attached to it next.
    View root = inflater.inflate(R.layout.activity_my_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPaymentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View because it is the root of an included layout; HeaderNewBinding.bind
      // then resolves that layout's own children.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      // The root must be a LinearLayout; the cast runs only after both lookups succeed.
      return new ActivityMyPaymentBinding((LinearLayout) rootView, flContainer, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
