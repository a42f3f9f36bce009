/*
 * Inflates row_new_my_feed_comment_failed_celeb, or wraps a view inflated from it, and exposes
 * twelve references. Ten are typed child views found by id. progress is a nested SnapLoaderBinding
 * built from the view under that id. relativeLayout is the root itself. Both inflate overloads
 * hand the new view to bind. bind checks the ids in a fixed order, returns a binding only if every
 * lookup succeeds, and otherwise throws naming the first missing id. The fields are final and set
 * once in the private constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.ExpandableTextView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class RowNewMyFeedCommentFailedCelebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView circularImageView;

  @NonNull
  public final TextView expandCollapse;

  @NonNull
  public final ExpandableTextView expandTextView;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final SnapTextView faliedPost;

  @NonNull
  public final RecyclerView mAttachedmentView;

  @NonNull
  public final ImageView markAsFlag;

  @NonNull
  public final SnapTextView posting;

  @NonNull
  public final RelativeLayout postinglayout;

  /**
   * progress is a nested binding object rather than a View; reach the views under that id through
   * it.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  /**
   * relativeLayout is the same object as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SnapTextView username;

  private RowNewMyFeedCommentFailedCelebBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularImageView circularImageView, @NonNull TextView expandCollapse,
      @NonNull ExpandableTextView expandTextView, @NonNull TextView expandableText,
      @NonNull SnapTextView faliedPost, @NonNull RecyclerView mAttachedmentView,
      @NonNull ImageView markAsFlag, @NonNull SnapTextView posting,
      @NonNull RelativeLayout postinglayout, @NonNull SnapLoaderBinding progress,
      @NonNull RelativeLayout relativeLayout, @NonNull SnapTextView username) {
    this.rootView = rootView;
    this.circularImageView = circularImageView;
    this.expandCollapse = expandCollapse;
    this.expandTextView = expandTextView;
    this.expandableText = expandableText;
    this.faliedPost = faliedPost;
    this.mAttachedmentView = mAttachedmentView;
    this.markAsFlag = markAsFlag;
    this.posting = posting;
    this.postinglayout = postinglayout;
    this.progress = progress;
    this.relativeLayout = relativeLayout;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNewMyFeedCommentFailedCelebBinding inflate(@NonNull LayoutInflater inflater) {
    // Called with no parent, so layout attributes on the row's root have nothing to be resolved
    // against and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNewMyFeedCommentFailedCelebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the row view; when attachToParent is true, the row is
    // added explicitly, and parent must then be non-null.
    View root = inflater.inflate(R.layout.row_new_my_feed_comment_failed_celeb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNewMyFeedCommentFailedCelebBinding bind(@NonNull View rootView) {
    // A missing child breaks out with id holding that child's id.
    int id;
    // Lookups run from circularImageView through username. Several ids differ from their fields,
    // such as expand_collapse for expandCollapse, and the message uses the id form. If
    // expandable_text and username are both missing, the exception names expandable_text.
    missingId: {
      id = R.id.circularImageView;
      CircularImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      TextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expand_text_view;
      ExpandableTextView expandTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandTextView == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      TextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.faliedPost;
      SnapTextView faliedPost = ViewBindings.findChildViewById(rootView, id);
      if (faliedPost == null) {
        break missingId;
      }

      id = R.id.mAttachedmentView;
      RecyclerView mAttachedmentView = ViewBindings.findChildViewById(rootView, id);
      if (mAttachedmentView == null) {
        break missingId;
      }

      id = R.id.markAsFlag;
      ImageView markAsFlag = ViewBindings.findChildViewById(rootView, id);
      if (markAsFlag == null) {
        break missingId;
      }

      id = R.id.posting;
      SnapTextView posting = ViewBindings.findChildViewById(rootView, id);
      if (posting == null) {
        break missingId;
      }

      id = R.id.postinglayout;
      RelativeLayout postinglayout = ViewBindings.findChildViewById(rootView, id);
      if (postinglayout == null) {
        break missingId;
      }

      id = R.id.progress;
      // The progress id is looked up as a plain View because its contents are resolved by
      // SnapLoaderBinding.bind. A null here still goes through missingId, but any exception from
      // that nested bind propagates straight out of this method.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      // The root is cast instead of looked up, since ViewBindings.findChildViewById only searches
      // rootView's descendants and never returns rootView itself. This cast also means a
      // non-RelativeLayout root fails here with ClassCastException, before username is checked.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.username;
      SnapTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The first argument casts the same root again. It fills the private rootView field, while
      // relativeLayout fills the public one, so both hold one object.
      return new RowNewMyFeedCommentFailedCelebBinding((RelativeLayout) rootView, circularImageView,
          expandCollapse, expandTextView, expandableText, faliedPost, mAttachedmentView, markAsFlag,
          posting, postinglayout, binding_progress, relativeLayout, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
