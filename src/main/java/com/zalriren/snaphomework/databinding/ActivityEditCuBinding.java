/*
 * Binds the activity_edit_cu layout, whose root is a LinearLayout, to twenty-four typed views
 * found beneath it, including two text inputs, a RecyclerView, a ProgressBar and a nested
 * ScrollView. Callers get an instance through inflate, which builds the tree and delegates to
 * bind, or through bind on a view tree they already have. bind checks every id in a fixed order
 * before the private constructor runs. The result either holds all twenty-four non-null references
 * or is never created, and a NullPointerException names the first id not found.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Holds references only: each field is set once in the constructor and never reassigned.
 */
public final class ActivityEditCuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addGrade;

  @NonNull
  public final SnapTextView addTag;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final TextInputLayout descLay;

  @NonNull
  public final SnapTextView duedate;

  @NonNull
  public final LinearLayout duedateLay;

  @NonNull
  public final TextInputEditText edtDesc;

  @NonNull
  public final TextInputEditText edtTitle;

  @NonNull
  public final ImageView enableDate;

  @NonNull
  public final LinearLayout gradeContainer;

  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * Field names are camel case while some ids use underscores: this field comes from
   * R.id.more_grades, as moreTags and selectGrade come from more_tags and select_grade.
   */
  @NonNull
  public final SnapTextView moreGrades;

  @NonNull
  public final SnapTextView moreTags;

  /**
   * Unlike the root, this ScrollView is found by id beneath it, so it is a different object from
   * getRoot().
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
  public final ProgressBar tagProgressBar;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final SnapTextView time;

  @NonNull
  public final TextInputLayout titleLay;

  /**
   * Private so that every instance comes from bind, which has already null-checked all twenty-four
   * views.
   */
  private ActivityEditCuBinding(@NonNull LinearLayout rootView, @NonNull ImageView addGrade,
      @NonNull SnapTextView addTag, @NonNull LinearLayout container, @NonNull SnapTextView date,
      @NonNull TextInputLayout descLay, @NonNull SnapTextView duedate,
      @NonNull LinearLayout duedateLay, @NonNull TextInputEditText edtDesc,
      @NonNull TextInputEditText edtTitle, @NonNull ImageView enableDate,
      @NonNull LinearLayout gradeContainer, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapTextView moreGrades, @NonNull SnapTextView moreTags,
      @NonNull ScrollView scrollView, @NonNull SnapTextView selectGrade,
      @NonNull ImageView showAllGrades, @NonNull LinearLayout showAllGradesLay,
      @NonNull ImageView showAllTag, @NonNull LinearLayout showAllTagLay,
      @NonNull ProgressBar tagProgressBar, @NonNull LinearLayout tagsContainer,
      @NonNull SnapTextView time, @NonNull TextInputLayout titleLay) {
    this.rootView = rootView;
    this.addGrade = addGrade;
    this.addTag = addTag;
    this.container = container;
    this.date = date;
    this.descLay = descLay;
    this.duedate = duedate;
    this.duedateLay = duedateLay;
    this.edtDesc = edtDesc;
    this.edtTitle = edtTitle;
    this.enableDate = enableDate;
    this.gradeContainer = gradeContainer;
    this.mRecyclerView = mRecyclerView;
    this.moreGrades = moreGrades;
    this.moreTags = moreTags;
    this.scrollView = scrollView;
    this.selectGrade = selectGrade;
    this.showAllGrades = showAllGrades;
    this.showAllGradesLay = showAllGradesLay;
    this.showAllTag = showAllTag;
    this.showAllTagLay = showAllTagLay;
    this.tagProgressBar = tagProgressBar;
    this.tagsContainer = tagsContainer;
    this.time = time;
    this.titleLay = titleLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the returned View is this layout's root; parent, when given, only
    // shapes its LayoutParams.
    View root = inflater.inflate(R.layout.activity_edit_cu, parent, false);
    // Manual attach; a null parent with attachToParent true throws NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout holding every listed id beneath it; any absent id ends
   * in an exception, never a partial binding.
   */
  @NonNull
  public static ActivityEditCuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A successful pass returns inside this block, so the code after it runs only after a break,
    // when id holds the lookup that failed.
    missingId: {
      // id is reassigned before each lookup so the failure message can name it; with addGrade and
      // time both absent, addGrade is reported because it is checked first.
      id = R.id.addGrade;
      ImageView addGrade = ViewBindings.findChildViewById(rootView, id);
      if (addGrade == null) {
        break missingId;
      }

      id = R.id.addTag;
      SnapTextView addTag = ViewBindings.findChildViewById(rootView, id);
      if (addTag == null) {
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

      id = R.id.descLay;
      TextInputLayout descLay = ViewBindings.findChildViewById(rootView, id);
      if (descLay == null) {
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

      id = R.id.edtDesc;
      TextInputEditText edtDesc = ViewBindings.findChildViewById(rootView, id);
      if (edtDesc == null) {
        break missingId;
      }

      id = R.id.edtTitle;
      TextInputEditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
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

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The id constant is more_grades while the local and field are moreGrades; a rename must
      // keep the two in step.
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

      // ViewBindings.findChildViewById does not match rootView itself, so this ScrollView must sit
      // beneath the root, not be it.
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

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Last of the twenty-four checks; only when it passes is the constructor reached.
      id = R.id.titleLay;
      TextInputLayout titleLay = ViewBindings.findChildViewById(rootView, id);
      if (titleLay == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; another root type throws ClassCastException here
      // even though every lookup succeeded.
      return new ActivityEditCuBinding((LinearLayout) rootView, addGrade, addTag, container, date,
          descLay, duedate, duedateLay, edtDesc, edtTitle, enableDate, gradeContainer, mRecyclerView,
          moreGrades, moreTags, scrollView, selectGrade, showAllGrades, showAllGradesLay,
          showAllTag, showAllTagLay, tagProgressBar, tagsContainer, time, titleLay);
    }
    // getResourceName gives the package:type/entry name of the failed id, or throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception keeps bind's @NonNull result honest: it either returns a complete binding or
    // does not return at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
