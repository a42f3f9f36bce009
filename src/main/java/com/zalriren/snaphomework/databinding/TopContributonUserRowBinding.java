/*
 * Binds the top_contributon_user_row layout, a LinearLayout root holding a CircularImageView and a
 * SnapTextView, to typed fields. Both inflate methods end in bind, which finds the two children by
 * id and throws with the missing id's resource name if either is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class TopContributonUserRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final CircularImageView schoolImage;

  @NonNull
  public final SnapTextView userName;

  private TopContributonUserRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout relativeLayout, @NonNull CircularImageView schoolImage,
      @NonNull SnapTextView userName) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.schoolImage = schoolImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopContributonUserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root; attaching is left to
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static TopContributonUserRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_contributon_user_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopContributonUserRowBinding bind(@NonNull View rootView) {
    // relativeLayout is the root itself, cast rather than looked up, so it and getRoot() are the
    // same object; a view that is not a LinearLayout fails here with ClassCastException before any
    // child lookup.
    LinearLayout relativeLayout = (LinearLayout) rootView;

    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.school_image;
      CircularImageView schoolImage = ViewBindings.findChildViewById(rootView, id);
      if (schoolImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      SnapTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new TopContributonUserRowBinding((LinearLayout) rootView, relativeLayout, schoolImage,
          userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
