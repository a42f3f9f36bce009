/*
 * Holds typed references to the views of the fragment_home layout, so callers reach them as fields
 * instead of repeating id lookups. Both inflate overloads build the view tree from
 * R.layout.fragment_home and pass its root to bind. bind looks up each required child by id, stops
 * with a NullPointerException naming the first one that is absent, and otherwise hands them all to
 * the private constructor. Because bind is the only caller of that constructor, every public field
 * is non-null once an instance exists. The root must be a CoordinatorLayout, and it is stored both
 * as the root view and as flContainer.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.utils.InfiniteViewPager;

/**
 * Implements ViewBinding so generic code can reach the inflated tree through getRoot. Every field
 * is final and set once in the constructor, so an instance never changes which views it points to.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. In this layout it is the same object as
   * flContainer, because bind assigns the root to both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton assignment;

  @NonNull
  public final FloatingActionButton classupdates;

  @NonNull
  public final FloatingActionButton createClass;

  @NonNull
  public final FloatingActionMenu createNotice;

  @NonNull
  public final CardView cv;

  @NonNull
  public final CardView cvJoinSchool;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Not found by id. bind assigns the root view itself here, so this field and rootView refer to
   * one view, and changes made through either show on both.
   */
  @NonNull
  public final CoordinatorLayout flContainer;

  @NonNull
  public final RelativeLayout flOverlay;

  @NonNull
  public final FrameLayout floatingButtons;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView indicateArrow;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final ImageView ivSchool;

  @NonNull
  public final ImageView ivSchoolOverlay;

  @NonNull
  public final ConstraintLayout joinSchool;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final FloatingActionMenu menu;

  @NonNull
  public final LinearLayout norecordfound;

  @NonNull
  public final LinearLayout norecordfoundLinearLayout;

  @NonNull
  public final ConstraintLayout pendingLay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView schlArraow;

  @NonNull
  public final FloatingActionButton snapnotes;

  @NonNull
  public final FloatingActionButton snapsign;

  @NonNull
  public final SnapTextView start;

  @NonNull
  public final SnapSwipeRefreshLayout swiperefersh;

  @NonNull
  public final SnapTextView tvPending;

  @NonNull
  public final SnapTextView tvPendingTitle;

  @NonNull
  public final View view1;

  @NonNull
  public final LinearLayout viewPagerCountDots;

  @NonNull
  public final InfiniteViewPager viewpager;

  @NonNull
  public final SnapTextView welcome;

  @NonNull
  public final SnapTextView welcomeinfo;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * Parameters follow the order in which the fields are declared.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton assignment, @NonNull FloatingActionButton classupdates,
      @NonNull FloatingActionButton createClass, @NonNull FloatingActionMenu createNotice,
      @NonNull CardView cv, @NonNull CardView cvJoinSchool, @NonNull ProgressBar downLoader,
      @NonNull CoordinatorLayout flContainer, @NonNull RelativeLayout flOverlay,
      @NonNull FrameLayout floatingButtons, @NonNull FrameLayout frameLayout,
      @NonNull ImageView indicateArrow, @NonNull ImageView ivRedDot, @NonNull ImageView ivSchool,
      @NonNull ImageView ivSchoolOverlay, @NonNull ConstraintLayout joinSchool,
      @NonNull ViewPager mViewPager, @NonNull FloatingActionMenu menu,
      @NonNull LinearLayout norecordfound, @NonNull LinearLayout norecordfoundLinearLayout,
      @NonNull ConstraintLayout pendingLay, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView schlArraow, @NonNull FloatingActionButton snapnotes,
      @NonNull FloatingActionButton snapsign, @NonNull SnapTextView start,
      @NonNull SnapSwipeRefreshLayout swiperefersh, @NonNull SnapTextView tvPending,
      @NonNull SnapTextView tvPendingTitle, @NonNull View view1,
      @NonNull LinearLayout viewPagerCountDots, @NonNull InfiniteViewPager viewpager,
      @NonNull SnapTextView welcome, @NonNull SnapTextView welcomeinfo) {
    this.rootView = rootView;
    this.assignment = assignment;
    this.classupdates = classupdates;
    this.createClass = createClass;
    this.createNotice = createNotice;
    this.cv = cv;
    this.cvJoinSchool = cvJoinSchool;
    this.downLoader = downLoader;
    this.flContainer = flContainer;
    this.flOverlay = flOverlay;
    this.floatingButtons = floatingButtons;
    this.frameLayout = frameLayout;
    this.indicateArrow = indicateArrow;
    this.ivRedDot = ivRedDot;
    this.ivSchool = ivSchool;
    this.ivSchoolOverlay = ivSchoolOverlay;
    this.joinSchool = joinSchool;
    this.mViewPager = mViewPager;
    this.menu = menu;
    this.norecordfound = norecordfound;
    this.norecordfoundLinearLayout = norecordfoundLinearLayout;
    this.pendingLay = pendingLay;
    this.recyclerView = recyclerView;
    this.schlArraow = schlArraow;
    this.snapnotes = snapnotes;
    this.snapsign = snapsign;
    this.start = start;
    this.swiperefersh = swiperefersh;
    this.tvPending = tvPending;
    this.tvPendingTitle = tvPendingTitle;
    this.view1 = view1;
    this.viewPagerCountDots = viewPagerCountDots;
    this.viewpager = viewpager;
    this.welcome = welcome;
    this.welcomeinfo = welcomeinfo;
  }

  /**
   * Returns the CoordinatorLayout given to the constructor. The narrower return type means callers
   * need no cast from View.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached. The caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Entry point when a container is known. parent supplies layout parameters, and attachToParent
   * decides whether the root is added to it at once.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root rather than parent,
    // which is the view bind needs. Layout parameters are still generated from parent when parent
    // is non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it directly
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree in a fixed lookup order. It throws a NullPointerException
   * naming the first required view that is absent. Example: if both cv and menu were missing, the
   * message names cv, because cv is looked up earlier and the block exits there before menu is
   * searched.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block. A failed lookup breaks out with id still holding the id just searched, and
    // only a full pass reaches the return at the end of the block. Code after the block therefore
    // runs only on failure.
    missingId: {
      id = R.id.assignment;
      // The result type is inferred from the assignment target. A view with this id but an
      // incompatible class fails here with a ClassCastException instead of returning null, and
      // that failure does not go through the missing-id message.
      FloatingActionButton assignment = ViewBindings.findChildViewById(rootView, id);
      if (assignment == null) {
        break missingId;
      }

      id = R.id.classupdates;
      FloatingActionButton classupdates = ViewBindings.findChildViewById(rootView, id);
      if (classupdates == null) {
        break missingId;
      }

      id = R.id.createClass;
      FloatingActionButton createClass = ViewBindings.findChildViewById(rootView, id);
      if (createClass == null) {
        break missingId;
      }

      id = R.id.createNotice;
      FloatingActionMenu createNotice = ViewBindings.findChildViewById(rootView, id);
      if (createNotice == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.cvJoinSchool;
      CardView cvJoinSchool = ViewBindings.findChildViewById(rootView, id);
      if (cvJoinSchool == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      // No lookup here, because the root itself is the container. The cast is checked at this
      // point, so a root of any other class throws a ClassCastException before the remaining
      // lookups run.
      CoordinatorLayout flContainer = (CoordinatorLayout) rootView;

      id = R.id.flOverlay;
      RelativeLayout flOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flOverlay == null) {
        break missingId;
      }

      id = R.id.floatingButtons;
      FrameLayout floatingButtons = ViewBindings.findChildViewById(rootView, id);
      if (floatingButtons == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.indicateArrow;
      ImageView indicateArrow = ViewBindings.findChildViewById(rootView, id);
      if (indicateArrow == null) {
        break missingId;
      }

      id = R.id.ivRedDot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.ivSchool;
      ImageView ivSchool = ViewBindings.findChildViewById(rootView, id);
      if (ivSchool == null) {
        break missingId;
      }

      id = R.id.ivSchoolOverlay;
      ImageView ivSchoolOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolOverlay == null) {
        break missingId;
      }

      id = R.id.joinSchool;
      ConstraintLayout joinSchool = ViewBindings.findChildViewById(rootView, id);
      if (joinSchool == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.menu;
      FloatingActionMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.norecordfound;
      LinearLayout norecordfound = ViewBindings.findChildViewById(rootView, id);
      if (norecordfound == null) {
        break missingId;
      }

      id = R.id.norecordfoundLinearLayout;
      LinearLayout norecordfoundLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (norecordfoundLinearLayout == null) {
        break missingId;
      }

      id = R.id.pendingLay;
      ConstraintLayout pendingLay = ViewBindings.findChildViewById(rootView, id);
      if (pendingLay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.schlArraow;
      AppCompatImageView schlArraow = ViewBindings.findChildViewById(rootView, id);
      if (schlArraow == null) {
        break missingId;
      }

      id = R.id.snapnotes;
      FloatingActionButton snapnotes = ViewBindings.findChildViewById(rootView, id);
      if (snapnotes == null) {
        break missingId;
      }

      id = R.id.snapsign;
      FloatingActionButton snapsign = ViewBindings.findChildViewById(rootView, id);
      if (snapsign == null) {
        break missingId;
      }

      id = R.id.start;
      SnapTextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.swiperefersh;
      SnapSwipeRefreshLayout swiperefersh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefersh == null) {
        break missingId;
      }

      id = R.id.tvPending;
      SnapTextView tvPending = ViewBindings.findChildViewById(rootView, id);
      if (tvPending == null) {
        break missingId;
      }

      id = R.id.tvPendingTitle;
      SnapTextView tvPendingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      // Declared as a plain View, so a view of any class with this id is accepted. Only its
      // absence fails.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      LinearLayout viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Typed as InfiniteViewPager, unlike mViewPager above, which is a plain ViewPager. Each id
      // is checked against its own declared class.
      InfiniteViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.welcome;
      SnapTextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      id = R.id.welcomeinfo;
      SnapTextView welcomeinfo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeinfo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments must match the constructor's parameter
      // order exactly: several share a type, such as the FloatingActionButton ones, so swapping
      // two of them would still compile but bind the wrong views.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, assignment, classupdates,
          createClass, createNotice, cv, cvJoinSchool, downLoader, flContainer, flOverlay,
          floatingButtons, frameLayout, indicateArrow, ivRedDot, ivSchool, ivSchoolOverlay,
          joinSchool, mViewPager, menu, norecordfound, norecordfoundLinearLayout, pendingLay,
          recyclerView, schlArraow, snapnotes, snapsign, start, swiperefersh, tvPending,
          tvPendingTitle, view1, viewPagerCountDots, viewpager, welcome, welcomeinfo);
    }
    // Turns the failing numeric id back into its resource name for the message. The name is
    // resolved only on this error path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
