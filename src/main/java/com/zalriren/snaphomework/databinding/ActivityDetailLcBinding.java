/*
 * Looks up every view of the activity_detail_lc layout once and holds each in a typed final field,
 * so callers reach views without repeated lookups. Control runs from either inflate overload into
 * bind, which finds each view by its R.id below the given root, and only when every lookup
 * succeeds passes them all to the private constructor. A missing view stops the lookups at the
 * first gap and raises a NullPointerException naming that id, so no binding with absent views is
 * ever returned. The fields are fixed once built; the binding itself keeps no other state.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.ExpendCollapsableTextView;
import com.zalriren.snaphomework.customviews.SnapTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Instances exist only through bind, directly or via inflate, because the constructor is private;
 * that keeps the all-views-present check in front of every construction.
 */
public final class ActivityDetailLcBinding implements ViewBinding {
  /**
   * The layout's top view, which bind casts to CoordinatorLayout; it is exposed only through
   * getRoot so callers get the root typed for the ViewBinding contract.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView amazon;

  @NonNull
  public final SnapTextView blockTextView;

  @NonNull
  public final RelativeLayout bottomframeLayout;

  @NonNull
  public final SnapTextView buyOn;

  /**
   * Holds the ViewStub itself, not what it inflates; once ViewStub.inflate() runs the stub leaves
   * the view tree, so this field keeps pointing at a detached stub and the inflated content must
   * be taken from inflate()'s return value.
   */
  @NonNull
  public final ViewStub commentListStub;

  /**
   * Same rule as commentListStub: after this stub is inflated, the field still references the
   * removed stub rather than the comment view that replaced it.
   */
  @NonNull
  public final ViewStub commentStub;

  @NonNull
  public final RelativeLayout commercialList;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final SpringDotsIndicator dotsIndicator;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final ImageView flipKart;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivRecommend;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final SnapTextView lcByTeacher;

  @NonNull
  public final SnapTextView lcCount;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final AppBarLayout mAppBar;

  @NonNull
  public final CollapsingToolbarLayout mCollapseToolbar;

  /**
   * Typed as the MaterialProgressBar library class, so the layout's view with this id must be that
   * class or a subclass for bind's lookup to yield a usable field.
   */
  @NonNull
  public final MaterialProgressBar mProgress;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final ViewPager2 mViewPager;

  @NonNull
  public final View rightView;

  @NonNull
  public final RelativeLayout rlLoader;

  @NonNull
  public final ConstraintLayout scrollConatiner;

  @NonNull
  public final View space1;

  /**
   * Also a bare ViewStub; code that needs the tag views must keep the view returned by inflating
   * it, since this field will not update.
   */
  @NonNull
  public final ViewStub tagStub;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topShare;

  @NonNull
  public final ProgressBar topShareLoader;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  @NonNull
  public final SnapTextView tvCount;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final ExpendCollapsableTextView tvGrade;

  @NonNull
  public final SnapTextView tvReadCount;

  @NonNull
  public final SnapTextView tvUser;

  @NonNull
  public final SnapTextView tvViewMore;

  /**
   * Takes the root plus one argument per field in the same order bind passes them; adding a view
   * means adding it here, to the field list and to bind's lookups and final call in matching
   * positions.
   */
  private ActivityDetailLcBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView amazon, @NonNull SnapTextView blockTextView,
      @NonNull RelativeLayout bottomframeLayout, @NonNull SnapTextView buyOn,
      @NonNull ViewStub commentListStub, @NonNull ViewStub commentStub,
      @NonNull RelativeLayout commercialList, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull SpringDotsIndicator dotsIndicator,
      @NonNull FrameLayout flShare, @NonNull ImageView flipKart, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivClap, @NonNull ImageView ivComment, @NonNull ImageView ivRecommend,
      @NonNull AppCompatImageView ivSave, @NonNull ImageView ivUser,
      @NonNull SnapTextView lcByTeacher, @NonNull SnapTextView lcCount, @NonNull ImageView leftIcon,
      @NonNull LinearLayout llOptions, @NonNull AppBarLayout mAppBar,
      @NonNull CollapsingToolbarLayout mCollapseToolbar, @NonNull MaterialProgressBar mProgress,
      @NonNull NestedScrollView mScrollView, @NonNull ViewPager2 mViewPager,
      @NonNull View rightView, @NonNull RelativeLayout rlLoader,
      @NonNull ConstraintLayout scrollConatiner, @NonNull View space1, @NonNull ViewStub tagStub,
      @NonNull Toolbar toolbar, @NonNull ImageView topShare, @NonNull ProgressBar topShareLoader,
      @NonNull SnapTextView tvClap, @NonNull SnapTextView tvComment, @NonNull SnapTextView tvCount,
      @NonNull SnapTextView tvDateTime, @NonNull SnapTextView tvDescription,
      @NonNull ExpendCollapsableTextView tvGrade, @NonNull SnapTextView tvReadCount,
      @NonNull SnapTextView tvUser, @NonNull SnapTextView tvViewMore) {
    this.rootView = rootView;
    this.amazon = amazon;
    this.blockTextView = blockTextView;
    this.bottomframeLayout = bottomframeLayout;
    this.buyOn = buyOn;
    this.commentListStub = commentListStub;
    this.commentStub = commentStub;
    this.commercialList = commercialList;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dotsIndicator = dotsIndicator;
    this.flShare = flShare;
    this.flipKart = flipKart;
    this.ivAvatar = ivAvatar;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivRecommend = ivRecommend;
    this.ivSave = ivSave;
    this.ivUser = ivUser;
    this.lcByTeacher = lcByTeacher;
    this.lcCount = lcCount;
    this.leftIcon = leftIcon;
    this.llOptions = llOptions;
    this.mAppBar = mAppBar;
    this.mCollapseToolbar = mCollapseToolbar;
    this.mProgress = mProgress;
    this.mScrollView = mScrollView;
    this.mViewPager = mViewPager;
    this.rightView = rightView;
    this.rlLoader = rlLoader;
    this.scrollConatiner = scrollConatiner;
    this.space1 = space1;
    this.tagStub = tagStub;
    this.toolbar = toolbar;
    this.topShare = topShare;
    this.topShareLoader = topShareLoader;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvCount = tvCount;
    this.tvDateTime = tvDateTime;
    this.tvDescription = tvDescription;
    this.tvGrade = tvGrade;
    this.tvReadCount = tvReadCount;
    this.tvUser = tvUser;
    this.tvViewMore = tvViewMore;
  }

  /**
   * Returns the same root that bind received, cast to CoordinatorLayout, so the caller typically
   * hands this to setContentView or adds it to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflation: with no parent, the root gets no layout params from a
   * container, which suits an Activity that passes getRoot() to setContentView.
   */
  @NonNull
  public static ActivityDetailLcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout params for the root from that parent; when
   * attachToParent is true, parent must be non-null because it is then used directly to add the
   * view.
   */
  @NonNull
  public static ActivityDetailLcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, because LayoutInflater
    // returns the parent rather than the new view when it attaches; bind needs the layout's own
    // root to cast and search below.
    View root = inflater.inflate(R.layout.activity_detail_lc, parent, false);
    // Attaching happens here by hand after inflation, which gives the same tree as an attached
    // inflate while keeping root pointing at the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree inflated elsewhere, such as one from a Fragment or a manual inflate;
   * rootView must be the CoordinatorLayout at the top of activity_detail_lc, otherwise the final
   * cast fails with a ClassCastException after all lookups pass.
   */
  @NonNull
  public static ActivityDetailLcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the exception code
    // below, with id still holding the resource that was being searched when the lookup failed.
    missingId: {
      // id is reassigned before each lookup so that whichever lookup fails, id names exactly that
      // view when the block is left.
      id = R.id.amazon;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing with this id is found; a view with the id but an unexpected
      // class would instead fail at this assignment.
      ImageView amazon = ViewBindings.findChildViewById(rootView, id);
      if (amazon == null) {
        // Exits at the first missing view, so later views are never looked up; for example, if
        // ivClap is missing but everything before it exists, id is R.id.ivClap and only that name
        // is reported.
        break missingId;
      }

      id = R.id.blockTextView;
      SnapTextView blockTextView = ViewBindings.findChildViewById(rootView, id);
      if (blockTextView == null) {
        break missingId;
      }

      id = R.id.bottomframeLayout;
      RelativeLayout bottomframeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomframeLayout == null) {
        break missingId;
      }

      id = R.id.buyOn;
      SnapTextView buyOn = ViewBindings.findChildViewById(rootView, id);
      if (buyOn == null) {
        break missingId;
      }

      // Stubs are found like any other view here, so bind succeeds only before this stub has been
      // inflated or if some view in the tree still carries this id afterwards.
      id = R.id.commentListStub;
      ViewStub commentListStub = ViewBindings.findChildViewById(rootView, id);
      if (commentListStub == null) {
        break missingId;
      }

      id = R.id.commentStub;
      ViewStub commentStub = ViewBindings.findChildViewById(rootView, id);
      if (commentStub == null) {
        break missingId;
      }

      id = R.id.commercialList;
      RelativeLayout commercialList = ViewBindings.findChildViewById(rootView, id);
      if (commercialList == null) {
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

      id = R.id.dotsIndicator;
      SpringDotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.flipKart;
      ImageView flipKart = ViewBindings.findChildViewById(rootView, id);
      if (flipKart == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivRecommend;
      ImageView ivRecommend = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommend == null) {
        break missingId;
      }

      id = R.id.ivSave;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.lcByTeacher;
      SnapTextView lcByTeacher = ViewBindings.findChildViewById(rootView, id);
      if (lcByTeacher == null) {
        break missingId;
      }

      id = R.id.lcCount;
      SnapTextView lcCount = ViewBindings.findChildViewById(rootView, id);
      if (lcCount == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.mAppBar;
      AppBarLayout mAppBar = ViewBindings.findChildViewById(rootView, id);
      if (mAppBar == null) {
        break missingId;
      }

      id = R.id.mCollapseToolbar;
      CollapsingToolbarLayout mCollapseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mCollapseToolbar == null) {
        break missingId;
      }

      id = R.id.mProgress;
      MaterialProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
      if (mProgress == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager2 mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.rlLoader;
      RelativeLayout rlLoader = ViewBindings.findChildViewById(rootView, id);
      if (rlLoader == null) {
        break missingId;
      }

      id = R.id.scrollConatiner;
      // The id keeps its spelling as scrollConatiner in both the layout and this field; renaming
      // either side alone makes this lookup return null and bind throw.
      ConstraintLayout scrollConatiner = ViewBindings.findChildViewById(rootView, id);
      if (scrollConatiner == null) {
        break missingId;
      }

      id = R.id.space1;
      View space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.tagStub;
      ViewStub tagStub = ViewBindings.findChildViewById(rootView, id);
      if (tagStub == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topShare;
      ImageView topShare = ViewBindings.findChildViewById(rootView, id);
      if (topShare == null) {
        break missingId;
      }

      id = R.id.topShareLoader;
      ProgressBar topShareLoader = ViewBindings.findChildViewById(rootView, id);
      if (topShareLoader == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvComment;
      SnapTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvCount;
      SnapTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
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

      id = R.id.tvGrade;
      ExpendCollapsableTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvReadCount;
      SnapTextView tvReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReadCount == null) {
        break missingId;
      }

      id = R.id.tvUser;
      SnapTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tvViewMore;
      SnapTextView tvViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMore == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the cast of rootView is the one
      // check not guarded by the labeled block, and argument order must mirror the constructor's
      // parameters.
      return new ActivityDetailLcBinding((CoordinatorLayout) rootView, amazon, blockTextView,
          bottomframeLayout, buyOn, commentListStub, commentStub, commercialList, divider1,
          divider2, divider3, dotsIndicator, flShare, flipKart, ivAvatar, ivClap, ivComment,
          ivRecommend, ivSave, ivUser, lcByTeacher, lcCount, leftIcon, llOptions, mAppBar,
          mCollapseToolbar, mProgress, mScrollView, mViewPager, rightView, rlLoader,
          scrollConatiner, space1, tagStub, toolbar, topShare, topShareLoader, tvClap, tvComment,
          tvCount, tvDateTime, tvDescription, tvGrade, tvReadCount, tvUser, tvViewMore);
    }
    // This turns the numeric id back into its full resource name for the message. For example, a
    // missing amazon view gives "Missing required view with ID:
    // com.zalriren.snaphomework:id/amazon". The id always comes from R, so the name lookup
    // has a resource to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException so a layout that lacks a required id fails immediately at bind
    // time instead of later when some field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
