/*
 * Binds R.layout.activity_failed_details_screen to typed fields for its toolbar, texts, icons,
 * dividers, scroll view and containers. The inflate overloads create the tree, and bind resolves
 * every required child by id before the private constructor stores them. Lookups run in a fixed
 * order, and the first id that is not found stops the work. Its resource name is then reported in
 * a NullPointerException, so a layout edit that drops or renames a view fails at bind time, not
 * later at use.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityFailedDetailsScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot and expected to be a RelativeLayout; bind casts it
   * only after all lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View because the lookup below asks only for View, so any widget type in the
   * layout is accepted for this id; the same holds for the three dividers and rightView.
   */
  @NonNull
  public final View bottomShadow;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final RelativeLayout flFailed;

  @NonNull
  public final LinearLayout footerLay;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final LinearLayout mediaContainer;

  @NonNull
  public final View rightView;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final SnapTextView trash;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvDueDate;

  @NonNull
  public final SnapTextView tvFailed;

  @NonNull
  public final SnapTextView tvGrade;

  @NonNull
  public final SnapTextView tvTags;

  @NonNull
  public final SnapTextView tvUser;

  /**
   * Private so that instances come only from bind, which checks every argument is non-null before
   * calling here.
   */
  private ActivityFailedDetailsScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomShadow, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull RelativeLayout flFailed, @NonNull LinearLayout footerLay,
      @NonNull SnapTextView headertext, @NonNull ImageView ivTag, @NonNull ImageView ivUser,
      @NonNull ImageView leftIcon, @NonNull LinearLayout llTag, @NonNull NestedScrollView mScrollView,
      @NonNull LinearLayout mediaContainer, @NonNull View rightView, @NonNull RelativeLayout toolbar,
      @NonNull SnapTextView trash, @NonNull SnapTextView tvDateTime,
      @NonNull SnapTextView tvDescription, @NonNull SnapTextView tvDueDate,
      @NonNull SnapTextView tvFailed, @NonNull SnapTextView tvGrade, @NonNull SnapTextView tvTags,
      @NonNull SnapTextView tvUser) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.flFailed = flFailed;
    this.footerLay = footerLay;
    this.headertext = headertext;
    this.ivTag = ivTag;
    this.ivUser = ivUser;
    this.leftIcon = leftIcon;
    this.llTag = llTag;
    this.mScrollView = mScrollView;
    this.mediaContainer = mediaContainer;
    this.rightView = rightView;
    this.toolbar = toolbar;
    this.trash = trash;
    this.tvDateTime = tvDateTime;
    this.tvDescription = tvDescription;
    this.tvDueDate = tvDueDate;
    this.tvFailed = tvFailed;
    this.tvGrade = tvGrade;
    this.tvTags = tvTags;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent, so no parent layout params apply and the tree stays detached.
   */
  @NonNull
  public static ActivityFailedDetailsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFailedDetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind expects;
    // attaching, if asked, is done by hand below.
    View root = inflater.inflate(R.layout.activity_failed_details_screen, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFailedDetailsScreenBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that failed.
    int id;
    // Any missing view breaks out of this block to the single throw below. With two views missing,
    // only the first in this order, for example bottomShadow before divider1, is reported.
    missingId: {
      id = R.id.bottomShadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.flFailed;
      // findChildViewById returns a type inferred from the local variable, so a view with this id
      // of another type fails with ClassCastException at this assignment rather than breaking out.
      RelativeLayout flFailed = ViewBindings.findChildViewById(rootView, id);
      if (flFailed == null) {
        break missingId;
      }

      id = R.id.footerLay;
      LinearLayout footerLay = ViewBindings.findChildViewById(rootView, id);
      if (footerLay == null) {
        break missingId;
      }

      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.llTag;
      LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      // Looked up and stored like the other views; bind does not resolve the scroll view's own
      // children, but finds them by their own ids.
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      LinearLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trash;
      SnapTextView trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      SnapTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      SnapTextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvFailed;
      SnapTextView tvFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvFailed == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      SnapTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvTags;
      SnapTextView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      id = R.id.tvUser;
      SnapTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the RelativeLayout cast of the root
      // is the last check, throwing ClassCastException for another root type.
      return new ActivityFailedDetailsScreenBinding((RelativeLayout) rootView, bottomShadow,
          divider1, divider2, divider3, flFailed, footerLay, headertext, ivTag, ivUser, leftIcon,
          llTag, mScrollView, mediaContainer, rightView, toolbar, trash, tvDateTime, tvDescription,
          tvDueDate, tvFailed, tvGrade, tvTags, tvUser);
    }
    // Converts the numeric id into its resource name so the message names the view, such as a name
    // ending in id/tvUser when tvUser is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
