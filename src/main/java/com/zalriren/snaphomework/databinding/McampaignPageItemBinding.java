/*
 * Binds the mcampaign_page_item layout (a RelativeLayout root holding a user image, a PhotoView
 * preview, a progress bar and three text views) to final fields. The inflate overloads create the
 * layout and defer to bind. bind resolves each id in turn and either returns a binding whose
 * fields are all non-null or throws on the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class McampaignPageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivUser;

  /**
   * PhotoView comes from the com.github.chrisbanes.photoview library rather than the platform
   * widgets.
   */
  @NonNull
  public final PhotoView preview;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final SnapTextView tvCount;

  @NonNull
  public final SnapTextView tvLocation;

  @NonNull
  public final SnapTextView tvName;

  private McampaignPageItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivUser,
      @NonNull PhotoView preview, @NonNull ProgressBar progressBar1, @NonNull SnapTextView tvCount,
      @NonNull SnapTextView tvLocation, @NonNull SnapTextView tvName) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.preview = preview;
    this.progressBar1 = progressBar1;
    this.tvCount = tvCount;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McampaignPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McampaignPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root; the parent, if any, only supplies
    // layout params until the optional addView below.
    View root = inflater.inflate(R.layout.mcampaign_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McampaignPageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.preview;
      // If the view with this id is not a PhotoView, the assignment's cast throws
      // ClassCastException instead of taking the missing-view path.
      PhotoView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.tvCount;
      SnapTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      SnapTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new McampaignPageItemBinding((RelativeLayout) rootView, ivUser, preview, progressBar1,
          tvCount, tvLocation, tvName);
    }
    // id still holds the value set just before the failed lookup, for example R.id.progressBar1 if
    // only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
