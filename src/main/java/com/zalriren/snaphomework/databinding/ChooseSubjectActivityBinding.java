/*
 * Binds the views of the choose_subject_activity layout to typed fields so callers reach them
 * without their own findViewById calls. Both inflate overloads end in bind, which looks up the
 * eleven required child views in a fixed order. It then either builds the object through the
 * private constructor or throws naming the first id it could not find. Once built, the object
 * holds only final references, so it reflects the view tree as it was at bind time and never looks
 * views up again.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChooseSubjectActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose type is RelativeLayout, the same type bind
   * casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView addSubject;

  @NonNull
  public final CardView cardPersonal;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final SnapTextView dummy;

  @NonNull
  public final LinearLayout gradeContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SnapEditText schooleditText;

  @NonNull
  public final ProgressBar snapLoader;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final SnapTextView tvNext;

  private ChooseSubjectActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView addSubject, @NonNull CardView cardPersonal,
      @NonNull ImageView closedbtn, @NonNull SnapTextView dummy,
      @NonNull LinearLayout gradeContainer, @NonNull ImageView ivClose,
      @NonNull LinearLayout layout, @NonNull SnapEditText schooleditText,
      @NonNull ProgressBar snapLoader, @NonNull SnapTextView title, @NonNull SnapTextView tvNext) {
    this.rootView = rootView;
    this.addSubject = addSubject;
    this.cardPersonal = cardPersonal;
    this.closedbtn = closedbtn;
    this.dummy = dummy;
    this.gradeContainer = gradeContainer;
    this.ivClose = ivClose;
    this.layout = layout;
    this.schooleditText = schooleditText;
    this.snapLoader = snapLoader;
    this.title = title;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller must add getRoot() to a window or
   * container itself.
   */
  @NonNull
  public static ChooseSubjectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseSubjectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than parent, which is what
    // bind needs. Parent is still passed so the inflater can give the root layout params. When
    // attachToParent is true the root is added by hand below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.choose_subject_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ChooseSubjectActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is stored before each lookup so that, on a break, it still names the view that was
      // not found; for example, if cardPersonal is absent the exception reports the cardPersonal
      // id, not addSubject.
      id = R.id.addSubject;
      SnapTextView addSubject = ViewBindings.findChildViewById(rootView, id);
      if (addSubject == null) {
        break missingId;
      }

      id = R.id.cardPersonal;
      CardView cardPersonal = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonal == null) {
        break missingId;
      }

      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.dummy;
      SnapTextView dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.gradeContainer;
      LinearLayout gradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (gradeContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.schooleditText;
      SnapEditText schooleditText = ViewBindings.findChildViewById(rootView, id);
      if (schooleditText == null) {
        break missingId;
      }

      // The layout id is snap_loader while the field is snapLoader, so search by the id when
      // tracing this view in the layout.
      id = R.id.snap_loader;
      ProgressBar snapLoader = ViewBindings.findChildViewById(rootView, id);
      if (snapLoader == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvNext;
      SnapTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed; a root that is not a RelativeLayout
      // fails here with ClassCastException rather than the missing-view message.
      return new ChooseSubjectActivityBinding((RelativeLayout) rootView, addSubject, cardPersonal,
          closedbtn, dummy, gradeContainer, ivClose, layout, schooleditText, snapLoader, title,
          tvNext);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message shows, say, id/tvNext instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, in line with the @NonNull contract of the field that could
    // not be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
