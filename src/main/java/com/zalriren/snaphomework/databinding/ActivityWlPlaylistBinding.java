/*
 * Gives code typed references to the views of the activity_wl_playlist layout, so callers avoid
 * repeated findViewById calls. The usual path is inflate, which builds the view tree and passes
 * its root to bind. bind looks up each required child by id in a fixed order, builds a nested
 * binding for one included section, and passes the results to the private constructor. Every
 * reference is assigned once and never changes, so a binding stays tied to the view tree it was
 * made from. If any required child is missing, bind throws instead of returning a partly filled
 * binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.ExpendCollapsableTextView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * The constructor is private, so instances come only from bind. Every public field has therefore
 * already passed a null check and can be used without another one.
 */
public final class ActivityWlPlaylistBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind casts the same root for this field and for
   * wlContainer, so both refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView blockTextView;

  @NonNull
  public final EditText commentedittext;

  /**
   * Typed as plain View, so only View methods are available without a cast. The same holds for
   * divider2, divider3, rightView and vController.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final FrameLayout flAttachedment;

  @NonNull
  public final FrameLayout flCommentContainer;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final CardView footerLay;

  /**
   * This is a binding object, not a view. It is built over the included section found under
   * imagesLay1, so its children are reached through this field's own fields rather than directly
   * from this class.
   */
  @NonNull
  public final NotesStaggerRawBinding imagesLay1;

  @NonNull
  public final ImageView ivChild;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivCreatedUser;

  @NonNull
  public final ImageView ivDropdown;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivNext;

  /**
   * Typed as ImageButton and ivSave as AppCompatImageView, matching the classes bind assigns them
   * to. Changing an element's class in the layout means changing the field, parameter and local
   * variable types together, or bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageButton ivPlay;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout llController;

  @NonNull
  public final LinearLayout llOptions;

  /**
   * Like mPlaylistView, this class only holds the reference: it sets no adapter or layout manager,
   * so the caller must set both before items appear.
   */
  @NonNull
  public final RecyclerView mAttachedmentView;

  /**
   * The ExoPlayer styled player view. The binding attaches no player to it; that is left to the
   * caller.
   */
  @NonNull
  public final StyledPlayerView mPlayerView;

  @NonNull
  public final RecyclerView mPlaylistView;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final ProgressBar playListLoader;

  @NonNull
  public final ConstraintLayout playlistLay;

  @NonNull
  public final View rightView;

  @NonNull
  public final LinearLayout rlBottom;

  @NonNull
  public final RelativeLayout rlPlaylistTitle;

  @NonNull
  public final ProgressBar shareLoader;

  @NonNull
  public final ImageView topShare;

  @NonNull
  public final SnapTextView tvChild;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  @NonNull
  public final SnapTextView tvCreatedUser;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvDescription;

  /**
   * The only field of this custom text type; any expand and collapse behaviour belongs to that
   * class, not to this one.
   */
  @NonNull
  public final ExpendCollapsableTextView tvGrade;

  @NonNull
  public final SnapTextView tvPlaylistTitle;

  @NonNull
  public final SnapTextView tvPosting;

  @NonNull
  public final SnapTextView tvReadCount;

  @NonNull
  public final SnapTextView tvSubscriber;

  @NonNull
  public final SnapTextView tvTotalNotes;

  @NonNull
  public final SnapTextView tvTotalSubscriber;

  @NonNull
  public final SnapTextView tvUser;

  @NonNull
  public final View vController;

  /**
   * Refers to the root itself rather than to a descendant, so changes made through it, such as
   * visibility or padding, apply to the whole layout.
   */
  @NonNull
  public final RelativeLayout wlContainer;

  /**
   * Only stores its arguments and does no checking of its own; it relies on bind having rejected
   * missing views, which is why it is private.
   */
  private ActivityWlPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView blockTextView, @NonNull EditText commentedittext,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull FrameLayout flAttachedment, @NonNull FrameLayout flCommentContainer,
      @NonNull FrameLayout flShare, @NonNull RelativeLayout footer, @NonNull CardView footerLay,
      @NonNull NotesStaggerRawBinding imagesLay1, @NonNull ImageView ivChild,
      @NonNull ImageView ivClap, @NonNull ImageView ivComment, @NonNull ImageView ivCreatedUser,
      @NonNull ImageView ivDropdown, @NonNull ImageView ivGallery, @NonNull ImageView ivNext,
      @NonNull ImageButton ivPlay, @NonNull ImageView ivPost, @NonNull ImageView ivPrev,
      @NonNull AppCompatImageView ivSave, @NonNull ImageView ivUser, @NonNull ImageView leftIcon,
      @NonNull LinearLayout llController, @NonNull LinearLayout llOptions,
      @NonNull RecyclerView mAttachedmentView, @NonNull StyledPlayerView mPlayerView,
      @NonNull RecyclerView mPlaylistView, @NonNull NestedScrollView mScrollView,
      @NonNull ProgressBar playListLoader, @NonNull ConstraintLayout playlistLay,
      @NonNull View rightView, @NonNull LinearLayout rlBottom,
      @NonNull RelativeLayout rlPlaylistTitle, @NonNull ProgressBar shareLoader,
      @NonNull ImageView topShare, @NonNull SnapTextView tvChild, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvComment, @NonNull SnapTextView tvCreatedUser,
      @NonNull SnapTextView tvDateTime, @NonNull SnapTextView tvDescription,
      @NonNull ExpendCollapsableTextView tvGrade, @NonNull SnapTextView tvPlaylistTitle,
      @NonNull SnapTextView tvPosting, @NonNull SnapTextView tvReadCount,
      @NonNull SnapTextView tvSubscriber, @NonNull SnapTextView tvTotalNotes,
      @NonNull SnapTextView tvTotalSubscriber, @NonNull SnapTextView tvUser,
      @NonNull View vController, @NonNull RelativeLayout wlContainer) {
    // Each field takes the argument of the same name. Many parameters share a type, so swapping
    // two in the call from bind would still compile but bind the wrong view to a field.
    this.rootView = rootView;
    this.blockTextView = blockTextView;
    this.commentedittext = commentedittext;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.flAttachedment = flAttachedment;
    this.flCommentContainer = flCommentContainer;
    this.flShare = flShare;
    this.footer = footer;
    this.footerLay = footerLay;
    this.imagesLay1 = imagesLay1;
    this.ivChild = ivChild;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivCreatedUser = ivCreatedUser;
    this.ivDropdown = ivDropdown;
    this.ivGallery = ivGallery;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.ivPost = ivPost;
    this.ivPrev = ivPrev;
    this.ivSave = ivSave;
    this.ivUser = ivUser;
    this.leftIcon = leftIcon;
    this.llController = llController;
    this.llOptions = llOptions;
    this.mAttachedmentView = mAttachedmentView;
    this.mPlayerView = mPlayerView;
    this.mPlaylistView = mPlaylistView;
    this.mScrollView = mScrollView;
    this.playListLoader = playListLoader;
    this.playlistLay = playlistLay;
    this.rightView = rightView;
    this.rlBottom = rlBottom;
    this.rlPlaylistTitle = rlPlaylistTitle;
    this.shareLoader = shareLoader;
    this.topShare = topShare;
    this.tvChild = tvChild;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvCreatedUser = tvCreatedUser;
    this.tvDateTime = tvDateTime;
    this.tvDescription = tvDescription;
    this.tvGrade = tvGrade;
    this.tvPlaylistTitle = tvPlaylistTitle;
    this.tvPosting = tvPosting;
    this.tvReadCount = tvReadCount;
    this.tvSubscriber = tvSubscriber;
    this.tvTotalNotes = tvTotalNotes;
    this.tvTotalSubscriber = tvTotalSubscriber;
    this.tvUser = tvUser;
    this.vController = vController;
    this.wlContainer = wlContainer;
  }

  /**
   * Returns the root given to bind. For an activity, this is the view to pass to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the root element gets no layout parameters
   * generated from a parent. This suits an activity that uses the root as its whole content.
   */
  @NonNull
  public static ActivityWlPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, its type decides how the root's layout attributes are read, even if
   * the root is not attached. A true attachToParent needs a non-null parent, because addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityWlPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so this call returns the layout root rather than the
    // parent, and bind always receives the view it expects.
    View root = inflater.inflate(R.layout.activity_wl_playlist, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the inflated view. With
      // attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    // Even a freshly inflated tree goes through the same checks as one passed to bind directly.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches this layout, not only one from inflate. The root must be a
   * RelativeLayout, or the cast at the end throws a ClassCastException after every lookup has
   * succeeded.
   */
  @NonNull
  public static ActivityWlPlaylistBinding bind(@NonNull View rootView) {
    // Any required view that is missing breaks out to the exception below with its id.
    int id;
    // The labeled block lets any failed lookup jump straight past the return. id is set before
    // each lookup, so at the jump it still holds the id that failed.
    missingId: {
      // Lookups run in the order written and stop at the first miss. If both ivChild and tvUser
      // were absent, only ivChild would be reported.
      id = R.id.blockTextView;
      // findChildViewById searches the descendants of rootView, not rootView itself. The result
      // type is inferred from the variable, so a view with the right id but an unrelated class
      // fails with a ClassCastException on assignment rather than yielding null.
      SnapTextView blockTextView = ViewBindings.findChildViewById(rootView, id);
      // A null means no descendant carries this id; the break skips every later lookup and the
      // constructor call.
      if (blockTextView == null) {
        break missingId;
      }

      id = R.id.commentedittext;
      EditText commentedittext = ViewBindings.findChildViewById(rootView, id);
      if (commentedittext == null) {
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

      id = R.id.flAttachedment;
      FrameLayout flAttachedment = ViewBindings.findChildViewById(rootView, id);
      if (flAttachedment == null) {
        break missingId;
      }

      id = R.id.flCommentContainer;
      FrameLayout flCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCommentContainer == null) {
        break missingId;
      }

      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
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

      id = R.id.imagesLay1;
      // Kept as a plain View because only the nested binding needs to know what is inside it.
      View imagesLay1 = ViewBindings.findChildViewById(rootView, id);
      if (imagesLay1 == null) {
        break missingId;
      }
      // Runs only after the null check above, so NotesStaggerRawBinding.bind never receives null
      // from this path.
      NotesStaggerRawBinding binding_imagesLay1 = NotesStaggerRawBinding.bind(imagesLay1);

      id = R.id.ivChild;
      ImageView ivChild = ViewBindings.findChildViewById(rootView, id);
      if (ivChild == null) {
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

      id = R.id.ivCreatedUser;
      ImageView ivCreatedUser = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatedUser == null) {
        break missingId;
      }

      id = R.id.ivDropdown;
      ImageView ivDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdown == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageButton ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivPost;
      ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.ivPrev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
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

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.llController;
      LinearLayout llController = ViewBindings.findChildViewById(rootView, id);
      if (llController == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.mAttachedmentView;
      RecyclerView mAttachedmentView = ViewBindings.findChildViewById(rootView, id);
      if (mAttachedmentView == null) {
        break missingId;
      }

      id = R.id.mPlayerView;
      StyledPlayerView mPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayerView == null) {
        break missingId;
      }

      id = R.id.mPlaylistView;
      RecyclerView mPlaylistView = ViewBindings.findChildViewById(rootView, id);
      if (mPlaylistView == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.playListLoader;
      ProgressBar playListLoader = ViewBindings.findChildViewById(rootView, id);
      if (playListLoader == null) {
        break missingId;
      }

      id = R.id.playlistLay;
      ConstraintLayout playlistLay = ViewBindings.findChildViewById(rootView, id);
      if (playlistLay == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      LinearLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlPlaylistTitle;
      RelativeLayout rlPlaylistTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlPlaylistTitle == null) {
        break missingId;
      }

      id = R.id.shareLoader;
      ProgressBar shareLoader = ViewBindings.findChildViewById(rootView, id);
      if (shareLoader == null) {
        break missingId;
      }

      id = R.id.topShare;
      ImageView topShare = ViewBindings.findChildViewById(rootView, id);
      if (topShare == null) {
        break missingId;
      }

      id = R.id.tvChild;
      SnapTextView tvChild = ViewBindings.findChildViewById(rootView, id);
      if (tvChild == null) {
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

      id = R.id.tvCreatedUser;
      SnapTextView tvCreatedUser = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedUser == null) {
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

      id = R.id.tvPlaylistTitle;
      SnapTextView tvPlaylistTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistTitle == null) {
        break missingId;
      }

      id = R.id.tvPosting;
      SnapTextView tvPosting = ViewBindings.findChildViewById(rootView, id);
      if (tvPosting == null) {
        break missingId;
      }

      id = R.id.tvReadCount;
      SnapTextView tvReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReadCount == null) {
        break missingId;
      }

      id = R.id.tvSubscriber;
      SnapTextView tvSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriber == null) {
        break missingId;
      }

      id = R.id.tvTotalNotes;
      SnapTextView tvTotalNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNotes == null) {
        break missingId;
      }

      id = R.id.tvTotalSubscriber;
      SnapTextView tvTotalSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSubscriber == null) {
        break missingId;
      }

      id = R.id.tvUser;
      SnapTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.vController;
      View vController = ViewBindings.findChildViewById(rootView, id);
      if (vController == null) {
        break missingId;
      }

      // wlContainer is not searched for, because findChildViewById only covers descendants. It is
      // taken from the root itself, which is also why it needs no null check.
      RelativeLayout wlContainer = (RelativeLayout) rootView;

      // The root is passed twice, once cast for rootView and once as wlContainer, so both fields
      // end up as the same object. The argument order must match the constructor's parameter list
      // position by position.
      return new ActivityWlPlaylistBinding((RelativeLayout) rootView, blockTextView, commentedittext,
          divider1, divider2, divider3, flAttachedment, flCommentContainer, flShare, footer,
          footerLay, binding_imagesLay1, ivChild, ivClap, ivComment, ivCreatedUser, ivDropdown,
          ivGallery, ivNext, ivPlay, ivPost, ivPrev, ivSave, ivUser, leftIcon, llController,
          llOptions, mAttachedmentView, mPlayerView, mPlaylistView, mScrollView, playListLoader,
          playlistLay, rightView, rlBottom, rlPlaylistTitle, shareLoader, topShare, tvChild, tvClap,
          tvComment, tvCreatedUser, tvDateTime, tvDescription, tvGrade, tvPlaylistTitle, tvPosting,
          tvReadCount, tvSubscriber, tvTotalNotes, tvTotalSubscriber, tvUser, vController,
          wlContainer);
    }
    // Reached only through a break, with id still holding the first missing view. getResourceName
    // turns that id into the readable name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view, for example "Missing required view with ID:
    // com.zalriren.snaphomework:id/tvUser". It is thrown as a NullPointerException even
    // though no null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
