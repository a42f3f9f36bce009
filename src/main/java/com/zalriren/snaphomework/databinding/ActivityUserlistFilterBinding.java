/*
 * Wraps the inflated activity_userlist_filter layout and keeps a typed, non-null reference to each
 * of its required views, so callers use fields instead of looking views up by id. Both inflate
 * overloads create the view tree and pass it to bind, and bind can also be called directly on a
 * tree built elsewhere. bind looks up every view in a fixed order, stops at the first one that is
 * absent and throws with that view's resource name, and otherwise passes all of them to the
 * private constructor. The root must be a CoordinatorLayout, and it is used both as getRoot's
 * result and as the bottomSheet field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.WrapContentListView;

/**
 * Only bind can create an instance because the constructor is private. Every field is final and
 * set once, so a binding keeps pointing at the views it found even if the tree is changed later.
 */
public final class ActivityUserlistFilterBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind stores this same object in bottomSheet.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SnapTextView amIndicates;

  @NonNull
  public final LinearLayout assignLay;

  @NonNull
  public final LinearLayout bookmark;

  @NonNull
  public final ImageView bookmarkcircleimage;

  /**
   * bind does not look this up by id: it assigns the root view itself, so bottomSheet and
   * getRoot() return the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout bottomSheet;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final CardView cvSearch;

  @NonNull
  public final LinearLayout heart;

  @NonNull
  public final ImageView heartcircleimage;

  @NonNull
  public final WrapContentListView listView;

  @NonNull
  public final LinearLayout llCUReport;

  @NonNull
  public final LinearLayout llClassUpdate;

  @NonNull
  public final LinearLayout llReport;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final SnapTextView namebookmark;

  @NonNull
  public final SnapTextView nameheart;

  @NonNull
  public final SnapTextView ncIndicates;

  @NonNull
  public final SnapTextView notice;

  @NonNull
  public final LinearLayout noticeLay;

  @NonNull
  public final SnapTextView reportedActivity;

  @NonNull
  public final SnapTextView reportedIndicates;

  @NonNull
  public final ImageView snapIndicates;

  @NonNull
  public final SnapTextView snappay;

  @NonNull
  public final LinearLayout snappayLay;

  @NonNull
  public final SnapTextView snapsign;

  @NonNull
  public final LinearLayout snapsignLay;

  @NonNull
  public final SnapTextView ssIndicates;

  @NonNull
  public final SnapTextView tvAssign;

  @NonNull
  public final SnapTextView tvCu;

  @NonNull
  public final SnapTextView tvCuIndi;

  /**
   * Receives views that bind has already checked one by one. No null checks happen here, so the
   * non-null contract on the fields depends on bind.
   */
  private ActivityUserlistFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SnapTextView amIndicates, @NonNull LinearLayout assignLay,
      @NonNull LinearLayout bookmark, @NonNull ImageView bookmarkcircleimage,
      @NonNull CoordinatorLayout bottomSheet, @NonNull CalendarView calendarView,
      @NonNull CardView cvSearch, @NonNull LinearLayout heart, @NonNull ImageView heartcircleimage,
      @NonNull WrapContentListView listView, @NonNull LinearLayout llCUReport,
      @NonNull LinearLayout llClassUpdate, @NonNull LinearLayout llReport,
      @NonNull NestedScrollView mScrollView, @NonNull SnapTextView namebookmark,
      @NonNull SnapTextView nameheart, @NonNull SnapTextView ncIndicates, @NonNull SnapTextView notice,
      @NonNull LinearLayout noticeLay, @NonNull SnapTextView reportedActivity,
      @NonNull SnapTextView reportedIndicates, @NonNull ImageView snapIndicates,
      @NonNull SnapTextView snappay, @NonNull LinearLayout snappayLay,
      @NonNull SnapTextView snapsign, @NonNull LinearLayout snapsignLay,
      @NonNull SnapTextView ssIndicates, @NonNull SnapTextView tvAssign, @NonNull SnapTextView tvCu,
      @NonNull SnapTextView tvCuIndi) {
    this.rootView = rootView;
    this.amIndicates = amIndicates;
    this.assignLay = assignLay;
    this.bookmark = bookmark;
    this.bookmarkcircleimage = bookmarkcircleimage;
    this.bottomSheet = bottomSheet;
    this.calendarView = calendarView;
    this.cvSearch = cvSearch;
    this.heart = heart;
    this.heartcircleimage = heartcircleimage;
    this.listView = listView;
    this.llCUReport = llCUReport;
    this.llClassUpdate = llClassUpdate;
    this.llReport = llReport;
    this.mScrollView = mScrollView;
    this.namebookmark = namebookmark;
    this.nameheart = nameheart;
    this.ncIndicates = ncIndicates;
    this.notice = notice;
    this.noticeLay = noticeLay;
    this.reportedActivity = reportedActivity;
    this.reportedIndicates = reportedIndicates;
    this.snapIndicates = snapIndicates;
    this.snappay = snappay;
    this.snappayLay = snappayLay;
    this.snapsign = snapsign;
    this.snapsignLay = snapsignLay;
    this.ssIndicates = ssIndicates;
    this.tvAssign = tvAssign;
    this.tvCu = tvCu;
    this.tvCuIndi = tvCuIndi;
  }

  /**
   * Returns the root with its concrete type, so callers can use CoordinatorLayout methods without
   * a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_* attributes have no container to produce layout
   * parameters from.
   */
  @NonNull
  public static ActivityUserlistFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserlistFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. A non-null parent only supplies layout parameters
    // for the root here, and the return value is the layout root rather than the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.activity_userlist_filter, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every view under rootView by id and builds the binding. The first absent id, in the
   * order below, ends the search, so later views are never checked. For example, if both notice
   * and tvCu were missing, the exception would name only notice.
   */
  @NonNull
  public static ActivityUserlistFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Assigning id before each lookup lets the code after the labeled block know which lookup
      // failed.
      id = R.id.amIndicates;
      // The found view is cast to the declared type without a check. If the layout uses a
      // different class for this id, this assignment throws ClassCastException instead of
      // producing the missing-view message.
      SnapTextView amIndicates = ViewBindings.findChildViewById(rootView, id);
      if (amIndicates == null) {
        break missingId;
      }

      id = R.id.assignLay;
      LinearLayout assignLay = ViewBindings.findChildViewById(rootView, id);
      if (assignLay == null) {
        break missingId;
      }

      id = R.id.bookmark;
      LinearLayout bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bookmarkcircleimage;
      ImageView bookmarkcircleimage = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkcircleimage == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so no id check applies. If the root is not a
      // CoordinatorLayout, this line throws ClassCastException.
      CoordinatorLayout bottomSheet = (CoordinatorLayout) rootView;

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cvSearch;
      CardView cvSearch = ViewBindings.findChildViewById(rootView, id);
      if (cvSearch == null) {
        break missingId;
      }

      id = R.id.heart;
      LinearLayout heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.heartcircleimage;
      ImageView heartcircleimage = ViewBindings.findChildViewById(rootView, id);
      if (heartcircleimage == null) {
        break missingId;
      }

      id = R.id.listView;
      // Declared with the project's list view class, so the layout must use that class for this
      // id, for the reason given at the first lookup.
      WrapContentListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llCUReport;
      LinearLayout llCUReport = ViewBindings.findChildViewById(rootView, id);
      if (llCUReport == null) {
        break missingId;
      }

      id = R.id.llClassUpdate;
      LinearLayout llClassUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llClassUpdate == null) {
        break missingId;
      }

      id = R.id.llReport;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.namebookmark;
      SnapTextView namebookmark = ViewBindings.findChildViewById(rootView, id);
      if (namebookmark == null) {
        break missingId;
      }

      id = R.id.nameheart;
      SnapTextView nameheart = ViewBindings.findChildViewById(rootView, id);
      if (nameheart == null) {
        break missingId;
      }

      id = R.id.ncIndicates;
      SnapTextView ncIndicates = ViewBindings.findChildViewById(rootView, id);
      if (ncIndicates == null) {
        break missingId;
      }

      id = R.id.notice;
      SnapTextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.noticeLay;
      LinearLayout noticeLay = ViewBindings.findChildViewById(rootView, id);
      if (noticeLay == null) {
        break missingId;
      }

      // The field names are the ids in camel case, so reported_activity and reported_Indicates
      // become reportedActivity and reportedIndicates.
      id = R.id.reported_activity;
      SnapTextView reportedActivity = ViewBindings.findChildViewById(rootView, id);
      if (reportedActivity == null) {
        break missingId;
      }

      id = R.id.reported_Indicates;
      SnapTextView reportedIndicates = ViewBindings.findChildViewById(rootView, id);
      if (reportedIndicates == null) {
        break missingId;
      }

      id = R.id.snapIndicates;
      ImageView snapIndicates = ViewBindings.findChildViewById(rootView, id);
      if (snapIndicates == null) {
        break missingId;
      }

      id = R.id.snappay;
      SnapTextView snappay = ViewBindings.findChildViewById(rootView, id);
      if (snappay == null) {
        break missingId;
      }

      id = R.id.snappayLay;
      LinearLayout snappayLay = ViewBindings.findChildViewById(rootView, id);
      if (snappayLay == null) {
        break missingId;
      }

      id = R.id.snapsign;
      SnapTextView snapsign = ViewBindings.findChildViewById(rootView, id);
      if (snapsign == null) {
        break missingId;
      }

      id = R.id.snapsignLay;
      LinearLayout snapsignLay = ViewBindings.findChildViewById(rootView, id);
      if (snapsignLay == null) {
        break missingId;
      }

      id = R.id.ssIndicates;
      SnapTextView ssIndicates = ViewBindings.findChildViewById(rootView, id);
      if (ssIndicates == null) {
        break missingId;
      }

      id = R.id.tvAssign;
      SnapTextView tvAssign = ViewBindings.findChildViewById(rootView, id);
      if (tvAssign == null) {
        break missingId;
      }

      id = R.id.tvCu;
      SnapTextView tvCu = ViewBindings.findChildViewById(rootView, id);
      if (tvCu == null) {
        break missingId;
      }

      id = R.id.tvCuIndi;
      SnapTextView tvCuIndi = ViewBindings.findChildViewById(rootView, id);
      if (tvCuIndi == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the root field, which
      // gives the same object that bottomSheet already holds.
      return new ActivityUserlistFilterBinding((CoordinatorLayout) rootView, amIndicates, assignLay,
          bookmark, bookmarkcircleimage, bottomSheet, calendarView, cvSearch, heart,
          heartcircleimage, listView, llCUReport, llClassUpdate, llReport, mScrollView,
          namebookmark, nameheart, ncIndicates, notice, noticeLay, reportedActivity,
          reportedIndicates, snapIndicates, snappay, snappayLay, snapsign, snapsignLay, ssIndicates,
          tvAssign, tvCu, tvCuIndi);
    }
    // Reached only through a break. At that point id holds the failing lookup's id, and
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException rather than a binding-specific type, so callers that
    // want to catch it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
