/*
 * Binds the add_price_row_item layout, a LinearLayout row with date, start time and end time texts
 * and an add icon. inflate creates the row and passes its root to bind, which looks up the four
 * children in the order date, endTime, ivAdd, startTime and returns a holder only if all are
 * found. The first missing child stops the lookups and is named in the NullPointerException.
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

public final class AddPriceRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final SnapTextView endTime;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final SnapTextView startTime;

  private AddPriceRowItemBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView date,
      @NonNull SnapTextView endTime, @NonNull ImageView ivAdd, @NonNull SnapTextView startTime) {
    this.rootView = rootView;
    this.date = date;
    this.endTime = endTime;
    this.ivAdd = ivAdd;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPriceRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPriceRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params; the add is done in the next
    // step, and bind always sees the row's root.
    View root = inflater.inflate(R.layout.add_price_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPriceRowItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reset before each lookup, so it names the first missing child; e.g. if endTime and
    // ivAdd are both absent, only endTime is reported.
    missingId: {
      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.endTime;
      SnapTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.startTime;
      SnapTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row's root is not a LinearLayout.
      return new AddPriceRowItemBinding((LinearLayout) rootView, date, endTime, ivAdd, startTime);
    }
    // Converts the failing numeric id to its package:type/name resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
