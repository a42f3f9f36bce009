/*
 * Builds a typed holder for the views of the school ranking row layout, so callers can reach each
 * named child without looking it up themselves. Both inflate overloads end in bind, which looks up
 * each required child by id and constructs the holder only when all of them are present. Otherwise
 * it throws, naming the first id it failed to find. The resulting object only holds references and
 * keeps no other state.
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MySchoolRankingItemRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView info;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final CircularImageView schoolImage;

  @NonNull
  public final SnapTextView schoolName;

  @NonNull
  public final SnapTextView schoolRank;

  @NonNull
  public final SnapTextView snapScore;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is guaranteed non-null
   * for the life of the binding.
   */
  private MySchoolRankingItemRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView info, @NonNull RelativeLayout relativeLayout,
      @NonNull CircularImageView schoolImage, @NonNull SnapTextView schoolName,
      @NonNull SnapTextView schoolRank, @NonNull SnapTextView snapScore, @NonNull View view) {
    this.rootView = rootView;
    this.info = info;
    this.relativeLayout = relativeLayout;
    this.schoolImage = schoolImage;
    this.schoolName = schoolName;
    this.schoolRank = schoolRank;
    this.snapScore = snapScore;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySchoolRankingItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root gets no layout params from a container until
    // something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySchoolRankingItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the inflater build layout params for the parent
    // type, while the inflated row, not the parent, is returned; when attaching, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.my_school_ranking_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySchoolRankingItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any null lookup breaks out of this block to the failure path below, with id still holding
    // the view that was missing; lookups run in field order, so only the first missing id is
    // reported.
    missingId: {
      id = R.id.info;
      SnapTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // No lookup is needed here; the cast throws ClassCastException if the layout's top view is
      // not a RelativeLayout.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.school_image;
      CircularImageView schoolImage = ViewBindings.findChildViewById(rootView, id);
      if (schoolImage == null) {
        break missingId;
      }

      id = R.id.school_name;
      SnapTextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.school_rank;
      SnapTextView schoolRank = ViewBindings.findChildViewById(rootView, id);
      if (schoolRank == null) {
        break missingId;
      }

      id = R.id.snap_score;
      SnapTextView snapScore = ViewBindings.findChildViewById(rootView, id);
      if (snapScore == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new MySchoolRankingItemRowBinding((RelativeLayout) rootView, info, relativeLayout,
          schoolImage, schoolName, schoolRank, snapScore, view);
    }
    // The resource name turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
