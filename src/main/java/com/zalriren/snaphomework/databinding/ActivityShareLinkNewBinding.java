/*
 * Gives typed access to the views of the share-link layout under a LinearLayout root. inflate
 * builds the layout and passes the root to bind. bind finds eight required children by id in
 * order, wraps the progress view in a SnapLoaderBinding, and throws naming the first id it cannot
 * find. The root field is a child found by R.id.root, distinct from the rootView returned by
 * getRoot().
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityShareLinkNewBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout as passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardShare;

  @NonNull
  public final EditText editTextsearch;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView joinclass;

  /**
   * Nested binding over the view at R.id.progress; reach the loader's views through it.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  /**
   * A child found by R.id.root; getRoot() returns the outer rootView instead.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SnapTextView share;

  @NonNull
  public final SnapTextView sharecardtext;

  private ActivityShareLinkNewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardShare, @NonNull EditText editTextsearch, @NonNull ImageView image,
      @NonNull TextView joinclass, @NonNull SnapLoaderBinding progress,
      @NonNull LinearLayout root, @NonNull SnapTextView share,
      @NonNull SnapTextView sharecardtext) {
    this.rootView = rootView;
    this.cardShare = cardShare;
    this.editTextsearch = editTextsearch;
    this.image = image;
    this.joinclass = joinclass;
    this.progress = progress;
    this.root = root;
    this.share = share;
    this.sharecardtext = sharecardtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareLinkNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareLinkNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters because attachToRoot is false; adding happens once,
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_link_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareLinkNewBinding bind(@NonNull View rootView) {
    int id;
    // The break skips the return and leaves id at the failed lookup, so the exception after the
    // block names the first missing view in this order.
    missingId: {
      id = R.id.cardShare;
      CardView cardShare = ViewBindings.findChildViewById(rootView, id);
      if (cardShare == null) {
        break missingId;
      }

      id = R.id.editTextsearch;
      EditText editTextsearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextsearch == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.joinclass;
      TextView joinclass = ViewBindings.findChildViewById(rootView, id);
      if (joinclass == null) {
        break missingId;
      }

      id = R.id.progress;
      // Looked up as a plain View; its typed sub-views come from SnapLoaderBinding.bind in the
      // next step.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.share;
      SnapTextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.sharecardtext;
      SnapTextView sharecardtext = ViewBindings.findChildViewById(rootView, id);
      if (sharecardtext == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout throws ClassCastException
      // even when all children were found.
      return new ActivityShareLinkNewBinding((LinearLayout) rootView, cardShare, editTextsearch,
          image, joinclass, binding_progress, root, share, sharecardtext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
