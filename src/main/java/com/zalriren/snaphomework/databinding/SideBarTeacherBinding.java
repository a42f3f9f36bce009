/*
 * Holds typed references to the views of the side_bar_teacher layout, so callers reach them as
 * fields instead of repeated ID lookups. Callers get an instance from inflate, which builds the
 * layout and passes its root to bind, or call bind directly on a view that is already inflated.
 * bind looks up each child by ID in a fixed order and throws on the first one that is absent. Only
 * after every lookup succeeds does it run the private constructor, so every public field of a
 * returned instance is non-null. The root must be a LinearLayout, and it is stored both as the
 * root and as rootleftmenu.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Instances are immutable: every field is final and is set once by the constructor, and bind is
 * the only caller of that constructor.
 */
public final class SideBarTeacherBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as rootleftmenu, because bind passes the cast root in
   * both positions.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView addparentstudent;

  @NonNull
  public final SnapTextView busTracking;

  @NonNull
  public final SnapTextView classlist;

  @NonNull
  public final SnapTextView email;

  @NonNull
  public final RelativeLayout headerLay;

  @NonNull
  public final SnapTextView help;

  @NonNull
  public final LinearLayout helpLayout;

  @NonNull
  public final LinearLayout llClasslist;

  @NonNull
  public final SnapTextView myBookmark;

  @NonNull
  public final SnapTextView myClasses;

  @NonNull
  public final SnapTextView myPayments;

  @NonNull
  public final SnapTextView myPins;

  @NonNull
  public final SnapTextView myWorkShop;

  @NonNull
  public final SnapTextView mygrades;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView onlinestatus;

  @NonNull
  public final SnapTextView parentstudentapproval;

  @NonNull
  public final CircularImageView profileImage;

  /**
   * Not filled from a child lookup: bind assigns the root view itself here, so this is identical
   * to getRoot().
   */
  @NonNull
  public final LinearLayout rootleftmenu;

  @NonNull
  public final SnapTextView setting;

  @NonNull
  public final SnapTextView timeSheet;

  @NonNull
  public final SnapTextView tvAttendance;

  @NonNull
  public final SnapTextView tvBadgeCount;

  /**
   * Private, so bind is the only way in; it stores its arguments without checking them and relies
   * on bind having already rejected nulls.
   */
  private SideBarTeacherBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView addparentstudent,
      @NonNull SnapTextView busTracking, @NonNull SnapTextView classlist, @NonNull SnapTextView email,
      @NonNull RelativeLayout headerLay, @NonNull SnapTextView help, @NonNull LinearLayout helpLayout,
      @NonNull LinearLayout llClasslist, @NonNull SnapTextView myBookmark,
      @NonNull SnapTextView myClasses, @NonNull SnapTextView myPayments, @NonNull SnapTextView myPins,
      @NonNull SnapTextView myWorkShop, @NonNull SnapTextView mygrades, @NonNull SnapTextView name,
      @NonNull SnapTextView onlinestatus, @NonNull SnapTextView parentstudentapproval,
      @NonNull CircularImageView profileImage, @NonNull LinearLayout rootleftmenu,
      @NonNull SnapTextView setting, @NonNull SnapTextView timeSheet,
      @NonNull SnapTextView tvAttendance, @NonNull SnapTextView tvBadgeCount) {
    this.rootView = rootView;
    this.addparentstudent = addparentstudent;
    this.busTracking = busTracking;
    this.classlist = classlist;
    this.email = email;
    this.headerLay = headerLay;
    this.help = help;
    this.helpLayout = helpLayout;
    this.llClasslist = llClasslist;
    this.myBookmark = myBookmark;
    this.myClasses = myClasses;
    this.myPayments = myPayments;
    this.myPins = myPins;
    this.myWorkShop = myWorkShop;
    this.mygrades = mygrades;
    this.name = name;
    this.onlinestatus = onlinestatus;
    this.parentstudentapproval = parentstudentapproval;
    this.profileImage = profileImage;
    this.rootleftmenu = rootleftmenu;
    this.setting = setting;
    this.timeSheet = timeSheet;
    this.tvAttendance = tvAttendance;
    this.tvBadgeCount = tvBadgeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top-level LinearLayout; this is the view to add to a container to show the side
    // bar.
    return rootView;
  }

  @NonNull
  public static SideBarTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while leaving the attach to the addView below, so bind receives the inflated root rather
    // than parent.
    View root = inflater.inflate(R.layout.side_bar_teacher, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required child and reports its ID.
    int id;
    // id is assigned before each lookup so that after a break it still holds the failing ID; if
    // headerLay is absent, the first four lookups succeed, id ends as R.id.headerLay, and the
    // thrown message names it.
    missingId: {
      id = R.id.addparentstudent;
      SnapTextView addparentstudent = ViewBindings.findChildViewById(rootView, id);
      if (addparentstudent == null) {
        break missingId;
      }

      id = R.id.busTracking;
      SnapTextView busTracking = ViewBindings.findChildViewById(rootView, id);
      if (busTracking == null) {
        break missingId;
      }

      id = R.id.classlist;
      SnapTextView classlist = ViewBindings.findChildViewById(rootView, id);
      if (classlist == null) {
        break missingId;
      }

      id = R.id.email;
      SnapTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.headerLay;
      RelativeLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.help;
      SnapTextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.helpLayout;
      LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.llClasslist;
      LinearLayout llClasslist = ViewBindings.findChildViewById(rootView, id);
      if (llClasslist == null) {
        break missingId;
      }

      id = R.id.myBookmark;
      SnapTextView myBookmark = ViewBindings.findChildViewById(rootView, id);
      if (myBookmark == null) {
        break missingId;
      }

      id = R.id.myClasses;
      SnapTextView myClasses = ViewBindings.findChildViewById(rootView, id);
      if (myClasses == null) {
        break missingId;
      }

      // The field name and ID differ here: the field myPayments is looked up under the snake_case
      // R.id.my_payments.
      id = R.id.my_payments;
      SnapTextView myPayments = ViewBindings.findChildViewById(rootView, id);
      if (myPayments == null) {
        break missingId;
      }

      id = R.id.myPins;
      SnapTextView myPins = ViewBindings.findChildViewById(rootView, id);
      if (myPins == null) {
        break missingId;
      }

      id = R.id.myWorkShop;
      SnapTextView myWorkShop = ViewBindings.findChildViewById(rootView, id);
      if (myWorkShop == null) {
        break missingId;
      }

      id = R.id.mygrades;
      SnapTextView mygrades = ViewBindings.findChildViewById(rootView, id);
      if (mygrades == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.onlinestatus;
      SnapTextView onlinestatus = ViewBindings.findChildViewById(rootView, id);
      if (onlinestatus == null) {
        break missingId;
      }

      id = R.id.parentstudentapproval;
      SnapTextView parentstudentapproval = ViewBindings.findChildViewById(rootView, id);
      if (parentstudentapproval == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The root itself serves as rootleftmenu, so no lookup or null check is needed; a root that
      // is not a LinearLayout fails here with ClassCastException rather than through the
      // missing-ID path.
      LinearLayout rootleftmenu = (LinearLayout) rootView;

      id = R.id.setting;
      SnapTextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.timeSheet;
      SnapTextView timeSheet = ViewBindings.findChildViewById(rootView, id);
      if (timeSheet == null) {
        break missingId;
      }

      id = R.id.tvAttendance;
      SnapTextView tvAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendance == null) {
        break missingId;
      }

      id = R.id.tvBadgeCount;
      SnapTextView tvBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCount == null) {
        break missingId;
      }

      // Reached only after all 22 child lookups succeed; the argument order must match the
      // constructor's parameter order exactly, because most of them share the SnapTextView type
      // and a swap would still compile.
      return new SideBarTeacherBinding((LinearLayout) rootView, addparentstudent, busTracking,
          classlist, email, headerLay, help, helpLayout, llClasslist, myBookmark, myClasses,
          myPayments, myPins, myWorkShop, mygrades, name, onlinestatus, parentstudentapproval,
          profileImage, rootleftmenu, setting, timeSheet, tvAttendance, tvBadgeCount);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // ID; the exception type is NullPointerException, which is the type a caller has to catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
