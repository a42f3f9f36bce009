/*
 * Holds typed references to thirty-three views of the my_clap_profile_activity layout, whose root
 * is a NestedScrollView. An instance comes from inflate, which inflates the layout and hands the
 * new root to bind, or from bind called directly on a view inflated elsewhere. bind looks up each
 * required ID in a fixed order. Only when all of them are found does it pass them to the private
 * constructor, so a constructed binding never holds a null view. Every field is final and set
 * once, so the binding reflects the view tree as it stood when bind ran.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Implements ViewBinding so code that works with any binding can reach the root through getRoot
 * without knowing this concrete type.
 */
public final class MyClapProfileActivityBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the return type to NestedScrollView so
   * callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SnapTextView bio;

  @NonNull
  public final CardView clapLevelClick;

  @NonNull
  public final SnapTextView clapsCount;

  /**
   * Declared as plain View, as are divP and divWL, so only View methods are usable on it without a
   * cast.
   */
  @NonNull
  public final View divC;

  @NonNull
  public final View divP;

  @NonNull
  public final View divWL;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final CircularImageView imageView;

  @NonNull
  public final ImageView ivClapsCount;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivWorldLibraryLoader;

  /**
   * One of two RecyclerViews in this layout; recylerView below is the other, and the two are
   * separate widgets that are configured independently.
   */
  @NonNull
  public final RecyclerView mCourseView;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView nameprincipal;

  @NonNull
  public final SnapTextView principalDummyTxt;

  @NonNull
  public final CircularImageView principalImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SnapTextView rating;

  @NonNull
  public final RecyclerView recylerView;

  @NonNull
  public final SnapTextView role;

  @NonNull
  public final CircularImageView schoolImage;

  @NonNull
  public final SnapTextView schoolName;

  @NonNull
  public final SnapTextView schoolRanking;

  @NonNull
  public final SnapTextView schoolRankingValue;

  @NonNull
  public final SnapTextView schooladdress;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final SnapTextView tvCourses;

  @NonNull
  public final SnapTextView tvLevel;

  @NonNull
  public final SnapTextView tvLoading;

  /**
   * A RelativeLayout inside the tree, not the root; the field named view is this layout, while
   * getRoot returns the scroll container.
   */
  @NonNull
  public final RelativeLayout view;

  @NonNull
  public final SnapTextView viewAll;

  @NonNull
  public final SnapTextView worldLibrary;

  /**
   * Private, so the only way to build a binding is through bind, which has already checked every
   * argument for null; the constructor itself checks nothing.
   */
  private MyClapProfileActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull SnapTextView bio, @NonNull CardView clapLevelClick,
      @NonNull SnapTextView clapsCount, @NonNull View divC, @NonNull View divP,
      @NonNull View divWL, @NonNull ProgressBar downLoader, @NonNull CircularImageView imageView,
      @NonNull ImageView ivClapsCount, @NonNull AppCompatImageView ivClose,
      @NonNull ImageView ivEdit, @NonNull ImageView ivWorldLibraryLoader,
      @NonNull RecyclerView mCourseView, @NonNull SnapTextView name,
      @NonNull SnapTextView nameprincipal, @NonNull SnapTextView principalDummyTxt,
      @NonNull CircularImageView principalImage, @NonNull ProgressBar progressBar,
      @NonNull SnapTextView rating, @NonNull RecyclerView recylerView, @NonNull SnapTextView role,
      @NonNull CircularImageView schoolImage, @NonNull SnapTextView schoolName,
      @NonNull SnapTextView schoolRanking, @NonNull SnapTextView schoolRankingValue,
      @NonNull SnapTextView schooladdress, @NonNull AppCompatImageView shareIcon,
      @NonNull SnapTextView tvCourses, @NonNull SnapTextView tvLevel,
      @NonNull SnapTextView tvLoading, @NonNull RelativeLayout view, @NonNull SnapTextView viewAll,
      @NonNull SnapTextView worldLibrary) {
    this.rootView = rootView;
    this.bio = bio;
    this.clapLevelClick = clapLevelClick;
    this.clapsCount = clapsCount;
    this.divC = divC;
    this.divP = divP;
    this.divWL = divWL;
    this.downLoader = downLoader;
    this.imageView = imageView;
    this.ivClapsCount = ivClapsCount;
    this.ivClose = ivClose;
    this.ivEdit = ivEdit;
    this.ivWorldLibraryLoader = ivWorldLibraryLoader;
    this.mCourseView = mCourseView;
    this.name = name;
    this.nameprincipal = nameprincipal;
    this.principalDummyTxt = principalDummyTxt;
    this.principalImage = principalImage;
    this.progressBar = progressBar;
    this.rating = rating;
    this.recylerView = recylerView;
    this.role = role;
    this.schoolImage = schoolImage;
    this.schoolName = schoolName;
    this.schoolRanking = schoolRanking;
    this.schoolRankingValue = schoolRankingValue;
    this.schooladdress = schooladdress;
    this.shareIcon = shareIcon;
    this.tvCourses = tvCourses;
    this.tvLevel = tvLevel;
    this.tvLoading = tvLoading;
    this.view = view;
    this.viewAll = viewAll;
    this.worldLibrary = worldLibrary;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyClapProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyClapProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params; with attach set to false
    // the inflater returns the layout root itself rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.my_clap_profile_activity, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly;
    // the one-argument overload avoids this by always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if it throws, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static MyClapProfileActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose ID is then reported.
    int id;
    // Lookups run in the order written; for example, if bio and clapLevelClick are found but
    // clapsCount is not, id still holds R.id.clapsCount when the block is left, and the later IDs
    // are never searched.
    missingId: {
      id = R.id.bio;
      // findChildViewById searches only beneath rootView. Its result is assigned to SnapTextView
      // with an implicit cast, so a view of another class under this ID fails with
      // ClassCastException rather than the missing-view error.
      SnapTextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.clapLevelClick;
      CardView clapLevelClick = ViewBindings.findChildViewById(rootView, id);
      if (clapLevelClick == null) {
        break missingId;
      }

      id = R.id.clapsCount;
      SnapTextView clapsCount = ViewBindings.findChildViewById(rootView, id);
      if (clapsCount == null) {
        break missingId;
      }

      id = R.id.divC;
      // Typed as View, so any view class under this ID is accepted; only absence is checked.
      View divC = ViewBindings.findChildViewById(rootView, id);
      if (divC == null) {
        break missingId;
      }

      id = R.id.divP;
      View divP = ViewBindings.findChildViewById(rootView, id);
      if (divP == null) {
        break missingId;
      }

      id = R.id.divWL;
      View divWL = ViewBindings.findChildViewById(rootView, id);
      if (divWL == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.imageView;
      CircularImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivClapsCount;
      ImageView ivClapsCount = ViewBindings.findChildViewById(rootView, id);
      if (ivClapsCount == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivWorldLibraryLoader;
      ImageView ivWorldLibraryLoader = ViewBindings.findChildViewById(rootView, id);
      if (ivWorldLibraryLoader == null) {
        break missingId;
      }

      id = R.id.mCourseView;
      RecyclerView mCourseView = ViewBindings.findChildViewById(rootView, id);
      if (mCourseView == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameprincipal;
      SnapTextView nameprincipal = ViewBindings.findChildViewById(rootView, id);
      if (nameprincipal == null) {
        break missingId;
      }

      id = R.id.principalDummyTxt;
      SnapTextView principalDummyTxt = ViewBindings.findChildViewById(rootView, id);
      if (principalDummyTxt == null) {
        break missingId;
      }

      id = R.id.principalImage;
      CircularImageView principalImage = ViewBindings.findChildViewById(rootView, id);
      if (principalImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rating;
      SnapTextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.recylerView;
      RecyclerView recylerView = ViewBindings.findChildViewById(rootView, id);
      if (recylerView == null) {
        break missingId;
      }

      id = R.id.role;
      SnapTextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.schoolImage;
      CircularImageView schoolImage = ViewBindings.findChildViewById(rootView, id);
      if (schoolImage == null) {
        break missingId;
      }

      id = R.id.schoolName;
      SnapTextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.schoolRanking;
      SnapTextView schoolRanking = ViewBindings.findChildViewById(rootView, id);
      if (schoolRanking == null) {
        break missingId;
      }

      id = R.id.schoolRankingValue;
      SnapTextView schoolRankingValue = ViewBindings.findChildViewById(rootView, id);
      if (schoolRankingValue == null) {
        break missingId;
      }

      id = R.id.schooladdress;
      SnapTextView schooladdress = ViewBindings.findChildViewById(rootView, id);
      if (schooladdress == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.tvCourses;
      SnapTextView tvCourses = ViewBindings.findChildViewById(rootView, id);
      if (tvCourses == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      SnapTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      SnapTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewAll;
      SnapTextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.worldLibrary;
      SnapTextView worldLibrary = ViewBindings.findChildViewById(rootView, id);
      if (worldLibrary == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeed. The root is cast here, after the
      // children, so a wrong root type surfaces as ClassCastException rather than as a
      // missing-view message.
      return new MyClapProfileActivityBinding((NestedScrollView) rootView, bio, clapLevelClick,
          clapsCount, divC, divP, divWL, downLoader, imageView, ivClapsCount, ivClose, ivEdit,
          ivWorldLibraryLoader, mCourseView, name, nameprincipal, principalDummyTxt, principalImage,
          progressBar, rating, recylerView, role, schoolImage, schoolName, schoolRanking,
          schoolRankingValue, schooladdress, shareIcon, tvCourses, tvLevel, tvLoading, view,
          viewAll, worldLibrary);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
