/*
 * Holds typed references to the views of the top_clapper_fragment layout: a RelativeLayout root
 * with a card, an image, a progress bar, a RecyclerView and a SnapEditText. Callers either use one
 * of the two inflate methods, which both end in bind, or pass an already inflated view straight to
 * bind. bind looks up each required child by id and then either returns an instance with every
 * field set or throws, so a returned binding never holds a null view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;

public final class TopClapperFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final androidx.cardview.widget.CardView cardPersonal;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText schooleditText;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private TopClapperFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull androidx.cardview.widget.CardView cardPersonal, @NonNull ImageView closedbtn,
      @NonNull ProgressBar loaderProgress, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapEditText schooleditText) {
    this.rootView = rootView;
    this.cardPersonal = cardPersonal;
    this.closedbtn = closedbtn;
    this.loaderProgress = loaderProgress;
    this.mRecyclerView = mRecyclerView;
    this.schooleditText = schooleditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to become layout
   * params, and the root stays detached.
   */
  @NonNull
  public static TopClapperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still given to the inflater so that layout params are generated for the root,
   * while attaching is done separately; parent must be non-null when attachToParent is true, or
   * addView throws.
   */
  @NonNull
  public static TopClapperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_clapper_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopClapperFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.cardPersonal;
      // findChildViewById searches the root's descendants, not the root itself.
      androidx.cardview.widget.CardView cardPersonal = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonal == null) {
        break missingId;
      }

      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.loaderProgress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.schooleditText;
      SnapEditText schooleditText = ViewBindings.findChildViewById(rootView, id);
      if (schooleditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a RelativeLayout, but only
      // after all five children were found.
      return new TopClapperFragmentBinding((RelativeLayout) rootView, cardPersonal, closedbtn,
          loaderProgress, mRecyclerView, schooleditText);
    }
    // Turns the id back into a full name, for example com.zalriren.snaphomework:id/closedbtn,
    // so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
