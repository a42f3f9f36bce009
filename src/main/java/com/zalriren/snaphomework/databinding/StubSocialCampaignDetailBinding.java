/*
 * Turns the stub_social_campaign_detail layout into typed view references. inflate() creates the
 * tree and passes its root to bind(), which looks up each ID among the root's descendants in field
 * order, then casts the root to CoordinatorLayout and calls the private constructor. The binding
 * holds references only and sets no listeners or content, so callers fill the views after binding.
 * A lookup that returns null ends bind() with a NullPointerException naming the first absent ID.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.BottomSheetRecyclerView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Typed handles to the 36 views of R.layout.stub_social_campaign_detail. All are required: bind()
 * has no optional lookups, so a layout variant that leaves out any one of these IDs cannot be
 * bound.
 */
public final class StubSocialCampaignDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the object given to bind(), and the lookups there search from its
   * children down, so every public field below is a descendant of it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SnapTextView blockTextView;

  /**
   * Typed as plain EditText, so the layout may use any EditText subclass under this ID, but only
   * EditText methods are reachable without a cast.
   */
  @NonNull
  public final EditText commentedittext;

  /**
   * divider7, topWhiteBg, uStrip and whiteBg are typed as plain View, so their lookups accept any
   * view class and only View methods are available on them without a cast.
   */
  @NonNull
  public final View divider7;

  @NonNull
  public final FrameLayout flAttachedment;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final CardView footerLay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivNoComment;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout llComment;

  /**
   * The binding sets no adapter or layout manager on mAttachedmentView or mRecyclerView; the
   * caller must supply both before either list shows items.
   */
  @NonNull
  public final RecyclerView mAttachedmentView;

  /**
   * Typed as the app's BottomSheetRecyclerView. bind() casts whatever carries this ID to that
   * class, so the layout must use that class or a subclass.
   */
  @NonNull
  public final BottomSheetRecyclerView mCommentListView;

  @NonNull
  public final ProgressBar mCommentLoader;

  @NonNull
  public final ProgressBar mLoadMoreLLoader;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final SwipeRefreshLayout mSwipeLayout;

  /**
   * Holds the ViewStub itself. ViewStub.inflate() replaces the stub in its parent and returns the
   * inflated view, so this field never points at the inflated content.
   */
  @NonNull
  public final ViewStub nsLikeStub;

  @NonNull
  public final LinearLayout rlBottom;

  @NonNull
  public final View topWhiteBg;

  @NonNull
  public final SnapTextView tvBottomComment;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvEntries;

  @NonNull
  public final SnapTextView tvNoComment;

  @NonNull
  public final SnapTextView tvPosting;

  @NonNull
  public final SnapTextView tvTakeThisChallenge;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvUser;

  @NonNull
  public final SnapTextView tvViews;

  @NonNull
  public final View uStrip;

  @NonNull
  public final View whiteBg;

  /**
   * Private, so only bind() builds instances and every field is set to a non-null view. The
   * arguments are positional and many share a type; there are ten SnapTextView parameters, for
   * example. Swapping tvTitle and tvUser in the call from bind() would compile yet bind each field
   * to the other's view, so this list and that call must stay in the same order.
   */
  private StubSocialCampaignDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SnapTextView blockTextView, @NonNull EditText commentedittext,
      @NonNull View divider7, @NonNull FrameLayout flAttachedment, @NonNull RelativeLayout footer,
      @NonNull CardView footerLay, @NonNull ImageView ivBack, @NonNull ImageView ivGallery,
      @NonNull ImageView ivImage, @NonNull ImageView ivNoComment, @NonNull ImageView ivPost,
      @NonNull ImageView ivRotate,
      @NonNull ImageView ivUser, @NonNull LinearLayout llComment,
      @NonNull RecyclerView mAttachedmentView,
      @NonNull BottomSheetRecyclerView mCommentListView, @NonNull ProgressBar mCommentLoader,
      @NonNull ProgressBar mLoadMoreLLoader, @NonNull RecyclerView mRecyclerView,
      @NonNull NestedScrollView mScrollView, @NonNull SwipeRefreshLayout mSwipeLayout,
      @NonNull ViewStub nsLikeStub, @NonNull LinearLayout rlBottom, @NonNull View topWhiteBg,
      @NonNull SnapTextView tvBottomComment, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvEntries, @NonNull SnapTextView tvNoComment,
      @NonNull SnapTextView tvPosting, @NonNull SnapTextView tvTakeThisChallenge,
      @NonNull SnapTextView tvTitle, @NonNull SnapTextView tvUser, @NonNull SnapTextView tvViews,
      @NonNull View uStrip, @NonNull View whiteBg) {
    this.rootView = rootView;
    this.blockTextView = blockTextView;
    this.commentedittext = commentedittext;
    this.divider7 = divider7;
    this.flAttachedment = flAttachedment;
    this.footer = footer;
    this.footerLay = footerLay;
    this.ivBack = ivBack;
    this.ivGallery = ivGallery;
    this.ivImage = ivImage;
    this.ivNoComment = ivNoComment;
    this.ivPost = ivPost;
    this.ivRotate = ivRotate;
    this.ivUser = ivUser;
    this.llComment = llComment;
    this.mAttachedmentView = mAttachedmentView;
    this.mCommentListView = mCommentListView;
    this.mCommentLoader = mCommentLoader;
    this.mLoadMoreLLoader = mLoadMoreLLoader;
    this.mRecyclerView = mRecyclerView;
    this.mScrollView = mScrollView;
    this.mSwipeLayout = mSwipeLayout;
    this.nsLikeStub = nsLikeStub;
    this.rlBottom = rlBottom;
    this.topWhiteBg = topWhiteBg;
    this.tvBottomComment = tvBottomComment;
    this.tvDescription = tvDescription;
    this.tvEntries = tvEntries;
    this.tvNoComment = tvNoComment;
    this.tvPosting = tvPosting;
    this.tvTakeThisChallenge = tvTakeThisChallenge;
    this.tvTitle = tvTitle;
    this.tvUser = tvUser;
    this.tvViews = tvViews;
    this.uStrip = uStrip;
    this.whiteBg = whiteBg;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout instance that bind() cast, on every call.
    return rootView;
  }

  @NonNull
  public static StubSocialCampaignDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams from a container, and
    // the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubSocialCampaignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent, and
    // bind() would then search the wrong root. The parent is still passed so LayoutParams are
    // generated from it. addView below attaches the root, and a null parent with attachToParent
    // true throws NullPointerException there.
    View root = inflater.inflate(R.layout.stub_social_campaign_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubSocialCampaignDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit. Each step assigns id before searching, so a break
    // leaves id holding the ID that was not found. Steps run in field order and stop at the first
    // miss, so if both tvTitle and tvViews are absent, only tvTitle is reported.
    missingId: {
      id = R.id.blockTextView;
      // findChildViewById is generic and casts its result to the declared type. A view with this
      // ID but of another class fails with ClassCastException instead of taking the break path.
      SnapTextView blockTextView = ViewBindings.findChildViewById(rootView, id);
      if (blockTextView == null) {
        break missingId;
      }

      id = R.id.commentedittext;
      EditText commentedittext = ViewBindings.findChildViewById(rootView, id);
      if (commentedittext == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.flAttachedment;
      FrameLayout flAttachedment = ViewBindings.findChildViewById(rootView, id);
      if (flAttachedment == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerLay;
      CardView footerLay = ViewBindings.findChildViewById(rootView, id);
      if (footerLay == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivNoComment;
      ImageView ivNoComment = ViewBindings.findChildViewById(rootView, id);
      if (ivNoComment == null) {
        break missingId;
      }

      id = R.id.ivPost;
      ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.mAttachedmentView;
      RecyclerView mAttachedmentView = ViewBindings.findChildViewById(rootView, id);
      if (mAttachedmentView == null) {
        break missingId;
      }

      id = R.id.mCommentListView;
      BottomSheetRecyclerView mCommentListView = ViewBindings.findChildViewById(rootView, id);
      if (mCommentListView == null) {
        break missingId;
      }

      id = R.id.mCommentLoader;
      ProgressBar mCommentLoader = ViewBindings.findChildViewById(rootView, id);
      if (mCommentLoader == null) {
        break missingId;
      }

      id = R.id.mLoadMoreLLoader;
      ProgressBar mLoadMoreLLoader = ViewBindings.findChildViewById(rootView, id);
      if (mLoadMoreLLoader == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.mSwipeLayout;
      SwipeRefreshLayout mSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeLayout == null) {
        break missingId;
      }

      id = R.id.nsLikeStub;
      // Bind before the stub is inflated: ViewStub.inflate() removes the stub from its parent, so
      // a later bind() cannot find it here as a ViewStub.
      ViewStub nsLikeStub = ViewBindings.findChildViewById(rootView, id);
      if (nsLikeStub == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      LinearLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.topWhiteBg;
      View topWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (topWhiteBg == null) {
        break missingId;
      }

      id = R.id.tvBottomComment;
      SnapTextView tvBottomComment = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomComment == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEntries;
      SnapTextView tvEntries = ViewBindings.findChildViewById(rootView, id);
      if (tvEntries == null) {
        break missingId;
      }

      id = R.id.tvNoComment;
      SnapTextView tvNoComment = ViewBindings.findChildViewById(rootView, id);
      if (tvNoComment == null) {
        break missingId;
      }

      id = R.id.tvPosting;
      SnapTextView tvPosting = ViewBindings.findChildViewById(rootView, id);
      if (tvPosting == null) {
        break missingId;
      }

      id = R.id.tvTakeThisChallenge;
      SnapTextView tvTakeThisChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeThisChallenge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUser;
      SnapTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tvViews;
      SnapTextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.uStrip;
      View uStrip = ViewBindings.findChildViewById(rootView, id);
      if (uStrip == null) {
        break missingId;
      }

      id = R.id.whiteBg;
      View whiteBg = ViewBindings.findChildViewById(rootView, id);
      if (whiteBg == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException even when all IDs are present.
      return new StubSocialCampaignDetailBinding((CoordinatorLayout) rootView, blockTextView,
          commentedittext, divider7, flAttachedment, footer, footerLay, ivBack, ivGallery, ivImage,
          ivNoComment, ivPost, ivRotate, ivUser, llComment, mAttachedmentView, mCommentListView, mCommentLoader,
          mLoadMoreLLoader, mRecyclerView, mScrollView, mSwipeLayout, nsLikeStub, rlBottom,
          topWhiteBg, tvBottomComment, tvDescription, tvEntries, tvNoComment, tvPosting,
          tvTakeThisChallenge, tvTitle, tvUser, tvViews, uStrip, whiteBg);
    }
    // getResourceName returns the package:type/entry form, e.g.
    // com.zalriren.snaphomework:id/footerLay when footerLay is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
