/*
 * Inflates the row_contact_list layout, or wraps a view already inflated from it, and keeps direct
 * references to its RelativeLayout root, one ImageView and three SnapTextView children. Both
 * inflate overloads end in bind. bind looks up each child by id and builds the object only when
 * all four are found; otherwise it throws, naming the first missing id. The constructor is private
 * and every reference is final, so an instance only comes from bind and keeps pointing at the same
 * views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class RowContactListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkBox1;

  @NonNull
  public final SnapTextView homeworkcircle;

  @NonNull
  public final SnapTextView textView1;

  @NonNull
  public final SnapTextView textView2;

  private RowContactListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkBox1,
      @NonNull SnapTextView homeworkcircle, @NonNull SnapTextView textView1,
      @NonNull SnapTextView textView2) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.homeworkcircle = homeworkcircle;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so layout attributes
    // on the row's root are not applied; pass the real container through the three-argument form
    // when one is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand keeps root as the row itself.
    // Inflating with attach set to true would return the parent, and bind would then search the
    // wrong view. If attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with id holding that child's id.
    int id;
    // The lookups run in this order, so if both checkBox1 and textView2 are absent, only checkBox1
    // is named in the exception.
    missingId: {
      id = R.id.checkBox1;
      ImageView checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.homeworkcircle;
      SnapTextView homeworkcircle = ViewBindings.findChildViewById(rootView, id);
      if (homeworkcircle == null) {
        break missingId;
      }

      id = R.id.textView1;
      SnapTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      SnapTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The row's root must be a RelativeLayout; any other root type throws ClassCastException
      // here instead of the missing-view exception.
      return new RowContactListBinding((RelativeLayout) rootView, checkBox1, homeworkcircle,
          textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
