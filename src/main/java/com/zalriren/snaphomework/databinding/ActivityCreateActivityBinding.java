/*
 * Binds the activity_create_activity layout: a root LinearLayout plus thirty-seven child views,
 * each held in a final public field. The children are Material text inputs, image, frame, linear,
 * scroll and progress bar views, and the custom SnapTextView. Both inflate overloads end in bind,
 * which looks up every child by id in a fixed order and constructs the binding only when none is
 * missing. If any lookup returns null, it throws a NullPointerException naming that id. Because
 * the constructor is private and fields are final, a binding obtained from this class always has
 * every field set to a view found under its root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityCreateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name keeps the capital T of its id R.id.TitleLay, unlike the other fields, which
   * start lower case.
   */
  @NonNull
  public final TextInputLayout TitleLay;

  @NonNull
  public final ImageView addGrade;

  @NonNull
  public final SnapTextView addTag;

  @NonNull
  public final TextInputEditText amount;

  @NonNull
  public final FrameLayout camAnimLay;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final FrameLayout cameraLay;

  /**
   * This container is a child LinearLayout found by R.id.container. It differs from the container
   * field of ActivityContainerBinding, which is the root itself.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final SnapTextView duedate;

  @NonNull
  public final LinearLayout duedateLay;

  @NonNull
  public final ImageView enableDate;

  @NonNull
  public final LinearLayout gradeContainer;

  @NonNull
  public final SnapTextView hinttag;

  @NonNull
  public final LinearLayout imgContainer;

  @NonNull
  public final HorizontalScrollView imgSlider;

  @NonNull
  public final LinearLayout llAttachDocument;

  @NonNull
  public final SnapTextView maxAmount;

  /**
   * Field names are camel case even where ids are snake case: moreGrades comes from more_grades,
   * moreTags from more_tags and selectGrade from select_grade.
   */
  @NonNull
  public final SnapTextView moreGrades;

  @NonNull
  public final SnapTextView moreTags;

  @NonNull
  public final FrameLayout rippleLayout1;

  /**
   * A ScrollView found among the root's descendants by R.id.scrollView; it is not the root, which
   * getRoot() returns as a LinearLayout.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SnapTextView selectGrade;

  @NonNull
  public final ImageView showAllGrades;

  @NonNull
  public final LinearLayout showAllGradesLay;

  @NonNull
  public final ImageView showAllTag;

  @NonNull
  public final LinearLayout showAllTagLay;

  @NonNull
  public final FrameLayout tagAnimLayout;

  @NonNull
  public final ImageView tagCircle;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final ProgressBar tagProgressBar;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final SnapTextView textMsg;

  @NonNull
  public final SnapTextView time;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final TextInputEditText titleEdit;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The argument order must match the call in bind: many parameters share a type, so
   * swapping two of them would still compile but bind the wrong views.
   */
  private ActivityCreateActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TitleLay, @NonNull ImageView addGrade,
      @NonNull SnapTextView addTag, @NonNull TextInputEditText amount,
      @NonNull FrameLayout camAnimLay, @NonNull ImageView camera, @NonNull ImageView cameraIcon,
      @NonNull FrameLayout cameraLay, @NonNull LinearLayout container, @NonNull SnapTextView date,
      @NonNull SnapTextView duedate, @NonNull LinearLayout duedateLay,
      @NonNull ImageView enableDate, @NonNull LinearLayout gradeContainer,
      @NonNull SnapTextView hinttag, @NonNull LinearLayout imgContainer,
      @NonNull HorizontalScrollView imgSlider, @NonNull LinearLayout llAttachDocument,
      @NonNull SnapTextView maxAmount, @NonNull SnapTextView moreGrades,
      @NonNull SnapTextView moreTags, @NonNull FrameLayout rippleLayout1,
      @NonNull ScrollView scrollView, @NonNull SnapTextView selectGrade,
      @NonNull ImageView showAllGrades, @NonNull LinearLayout showAllGradesLay,
      @NonNull ImageView showAllTag, @NonNull LinearLayout showAllTagLay,
      @NonNull FrameLayout tagAnimLayout, @NonNull ImageView tagCircle,
      @NonNull LinearLayout tagLayout, @NonNull ProgressBar tagProgressBar,
      @NonNull LinearLayout tagsContainer, @NonNull SnapTextView textMsg,
      @NonNull SnapTextView time, @NonNull SnapTextView title,
      @NonNull TextInputEditText titleEdit) {
    this.rootView = rootView;
    this.TitleLay = TitleLay;
    this.addGrade = addGrade;
    this.addTag = addTag;
    this.amount = amount;
    this.camAnimLay = camAnimLay;
    this.camera = camera;
    this.cameraIcon = cameraIcon;
    this.cameraLay = cameraLay;
    this.container = container;
    this.date = date;
    this.duedate = duedate;
    this.duedateLay = duedateLay;
    this.enableDate = enableDate;
    this.gradeContainer = gradeContainer;
    this.hinttag = hinttag;
    this.imgContainer = imgContainer;
    this.imgSlider = imgSlider;
    this.llAttachDocument = llAttachDocument;
    this.maxAmount = maxAmount;
    this.moreGrades = moreGrades;
    this.moreTags = moreTags;
    this.rippleLayout1 = rippleLayout1;
    this.scrollView = scrollView;
    this.selectGrade = selectGrade;
    this.showAllGrades = showAllGrades;
    this.showAllGradesLay = showAllGradesLay;
    this.showAllTag = showAllTag;
    this.showAllTagLay = showAllTagLay;
    this.tagAnimLayout = tagAnimLayout;
    this.tagCircle = tagCircle;
    this.tagLayout = tagLayout;
    this.tagProgressBar = tagProgressBar;
    this.tagsContainer = tagsContainer;
    this.textMsg = textMsg;
    this.time = time;
    this.title = title;
    this.titleEdit = titleEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root element get no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the root's layout_ attributes as params, while false
    // keeps it detached until addView below. A true attachToParent therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_create_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // All thirty-seven lookups must succeed before construction. The first null ends the block
    // with id still naming that view, so later ids are never searched.
    missingId: {
      // Lookups run in the sorted order of the id names, with capitalised TitleLay first. For
      // example, if both camera and time are absent, the exception names camera.
      id = R.id.TitleLay;
      TextInputLayout TitleLay = ViewBindings.findChildViewById(rootView, id);
      if (TitleLay == null) {
        break missingId;
      }

      id = R.id.addGrade;
      ImageView addGrade = ViewBindings.findChildViewById(rootView, id);
      if (addGrade == null) {
        break missingId;
      }

      id = R.id.addTag;
      // findChildViewById is generic, so the declared local type fixes the cast. A view that has
      // this id but a different class makes the assignment throw ClassCastException rather than
      // return null.
      SnapTextView addTag = ViewBindings.findChildViewById(rootView, id);
      if (addTag == null) {
        break missingId;
      }

      id = R.id.amount;
      // amount and titleEdit are TextInputEditText views, each looked up by its own id rather than
      // reached through the TextInputLayout stored as TitleLay.
      TextInputEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.camAnimLay;
      FrameLayout camAnimLay = ViewBindings.findChildViewById(rootView, id);
      if (camAnimLay == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.cameraLay;
      FrameLayout cameraLay = ViewBindings.findChildViewById(rootView, id);
      if (cameraLay == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.duedate;
      SnapTextView duedate = ViewBindings.findChildViewById(rootView, id);
      if (duedate == null) {
        break missingId;
      }

      id = R.id.duedateLay;
      LinearLayout duedateLay = ViewBindings.findChildViewById(rootView, id);
      if (duedateLay == null) {
        break missingId;
      }

      id = R.id.enableDate;
      ImageView enableDate = ViewBindings.findChildViewById(rootView, id);
      if (enableDate == null) {
        break missingId;
      }

      id = R.id.gradeContainer;
      LinearLayout gradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (gradeContainer == null) {
        break missingId;
      }

      id = R.id.hinttag;
      SnapTextView hinttag = ViewBindings.findChildViewById(rootView, id);
      if (hinttag == null) {
        break missingId;
      }

      id = R.id.imgContainer;
      LinearLayout imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.imgSlider;
      HorizontalScrollView imgSlider = ViewBindings.findChildViewById(rootView, id);
      if (imgSlider == null) {
        break missingId;
      }

      id = R.id.llAttachDocument;
      LinearLayout llAttachDocument = ViewBindings.findChildViewById(rootView, id);
      if (llAttachDocument == null) {
        break missingId;
      }

      id = R.id.maxAmount;
      SnapTextView maxAmount = ViewBindings.findChildViewById(rootView, id);
      if (maxAmount == null) {
        break missingId;
      }

      id = R.id.more_grades;
      SnapTextView moreGrades = ViewBindings.findChildViewById(rootView, id);
      if (moreGrades == null) {
        break missingId;
      }

      id = R.id.more_tags;
      SnapTextView moreTags = ViewBindings.findChildViewById(rootView, id);
      if (moreTags == null) {
        break missingId;
      }

      id = R.id.rippleLayout1;
      FrameLayout rippleLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (rippleLayout1 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_grade;
      SnapTextView selectGrade = ViewBindings.findChildViewById(rootView, id);
      if (selectGrade == null) {
        break missingId;
      }

      id = R.id.showAllGrades;
      ImageView showAllGrades = ViewBindings.findChildViewById(rootView, id);
      if (showAllGrades == null) {
        break missingId;
      }

      id = R.id.showAllGradesLay;
      LinearLayout showAllGradesLay = ViewBindings.findChildViewById(rootView, id);
      if (showAllGradesLay == null) {
        break missingId;
      }

      id = R.id.showAllTag;
      ImageView showAllTag = ViewBindings.findChildViewById(rootView, id);
      if (showAllTag == null) {
        break missingId;
      }

      id = R.id.showAllTagLay;
      LinearLayout showAllTagLay = ViewBindings.findChildViewById(rootView, id);
      if (showAllTagLay == null) {
        break missingId;
      }

      id = R.id.tagAnimLayout;
      FrameLayout tagAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagAnimLayout == null) {
        break missingId;
      }

      id = R.id.tagCircle;
      ImageView tagCircle = ViewBindings.findChildViewById(rootView, id);
      if (tagCircle == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tagProgressBar;
      ProgressBar tagProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tagProgressBar == null) {
        break missingId;
      }

      id = R.id.tagsContainer;
      LinearLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.textMsg;
      SnapTextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      TextInputEditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A ViewGroup root of another type
      // therefore fails here with ClassCastException, while a root that is no ViewGroup at all
      // makes the first lookup return null and reports TitleLay as missing.
      return new ActivityCreateActivityBinding((LinearLayout) rootView, TitleLay, addGrade, addTag,
          amount, camAnimLay, camera, cameraIcon, cameraLay, container, date, duedate, duedateLay,
          enableDate, gradeContainer, hinttag, imgContainer, imgSlider, llAttachDocument, maxAmount,
          moreGrades, moreTags, rippleLayout1, scrollView, selectGrade, showAllGrades,
          showAllGradesLay, showAllTag, showAllTagLay, tagAnimLayout, tagCircle, tagLayout,
          tagProgressBar, tagsContainer, textMsg, time, title, titleEdit);
    }
    // For example, if every lookup through date succeeds but duedate is absent, the message ends
    // with the full resource name of duedate, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
