/*
 * Gives typed, final access to the views of the activity_assignment_remark layout, so callers do
 * not have to look each one up themselves. Both inflate methods inflate the layout and end in
 * bind, and a caller that already holds an inflated root can call bind directly. bind resolves
 * every required id under the root in a fixed order and wraps the two included sub-layouts in
 * their own binding objects. Only then does it call the private constructor, so the first id it
 * cannot find stops the whole call with a NullPointerException naming that id. After construction
 * the instance holds nothing but these view references and the root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;

/**
 * Every field is final and is assigned once by the private constructor. That constructor is
 * reached only through bind, after each lookup under the root has returned a view.
 */
public final class ActivityAssignmentRemarkBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the binding built from the included view with id cvAudio, not a raw view, so that
   * layout's inner views are reached through this object.
   */
  @NonNull
  public final AudioViewBinding cvAudio;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final SnapTextView documents;

  @NonNull
  public final SnapTextView feedback;

  /**
   * Like cvAudio, this is a nested binding for an included layout, so header's children are
   * accessed through it.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final TransitionImageView ivAvatar;

  @NonNull
  public final ImageView ivDelAudio;

  @NonNull
  public final ImageView ivRecordAudio;

  @NonNull
  public final RecyclerView mAssignmentMedia;

  @NonNull
  public final ConstraintLayout mConstraintLay;

  @NonNull
  public final ProgressBar mSubmitLoader;

  @NonNull
  public final SnapTextInputEditText marks;

  @NonNull
  public final TextInputLayout marksLay;

  @NonNull
  public final SnapTextView reEvaluate;

  @NonNull
  public final View reView;

  @NonNull
  public final SnapTextInputEditText remark;

  @NonNull
  public final TextInputLayout remarkLay;

  @NonNull
  public final SnapTextView tapOn;

  @NonNull
  public final SnapTextView tvAnswerSheet;

  @NonNull
  public final SnapTextView tvAnswerSheetHint;

  @NonNull
  public final SnapTextView tvDate;

  @NonNull
  public final SnapTextView tvParent;

  @NonNull
  public final SnapTextView tvReject;

  @NonNull
  public final SnapTextView tvStudent;

  @NonNull
  public final SnapTextView tvSubmit;

  /**
   * Many parameters share a type: three plain Views and eleven SnapTextViews. Swapping two of them
   * in the call from bind would still compile and would silently wire the wrong view to a field,
   * so the argument order there must match this list.
   */
  private ActivityAssignmentRemarkBinding(@NonNull LinearLayout rootView,
      @NonNull AudioViewBinding cvAudio, @NonNull View divider, @NonNull View divider1,
      @NonNull SnapTextView documents, @NonNull SnapTextView feedback,
      @NonNull HeaderNewBinding header, @NonNull TransitionImageView ivAvatar,
      @NonNull ImageView ivDelAudio, @NonNull ImageView ivRecordAudio,
      @NonNull RecyclerView mAssignmentMedia, @NonNull ConstraintLayout mConstraintLay,
      @NonNull ProgressBar mSubmitLoader, @NonNull SnapTextInputEditText marks,
      @NonNull TextInputLayout marksLay, @NonNull SnapTextView reEvaluate, @NonNull View reView,
      @NonNull SnapTextInputEditText remark, @NonNull TextInputLayout remarkLay,
      @NonNull SnapTextView tapOn, @NonNull SnapTextView tvAnswerSheet,
      @NonNull SnapTextView tvAnswerSheetHint, @NonNull SnapTextView tvDate,
      @NonNull SnapTextView tvParent, @NonNull SnapTextView tvReject,
      @NonNull SnapTextView tvStudent, @NonNull SnapTextView tvSubmit) {
    this.rootView = rootView;
    this.cvAudio = cvAudio;
    this.divider = divider;
    this.divider1 = divider1;
    this.documents = documents;
    this.feedback = feedback;
    this.header = header;
    this.ivAvatar = ivAvatar;
    this.ivDelAudio = ivDelAudio;
    this.ivRecordAudio = ivRecordAudio;
    this.mAssignmentMedia = mAssignmentMedia;
    this.mConstraintLay = mConstraintLay;
    this.mSubmitLoader = mSubmitLoader;
    this.marks = marks;
    this.marksLay = marksLay;
    this.reEvaluate = reEvaluate;
    this.reView = reView;
    this.remark = remark;
    this.remarkLay = remarkLay;
    this.tapOn = tapOn;
    this.tvAnswerSheet = tvAnswerSheet;
    this.tvAnswerSheetHint = tvAnswerSheetHint;
    this.tvDate = tvDate;
    this.tvParent = tvParent;
    this.tvReject = tvReject;
    this.tvStudent = tvStudent;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the same LinearLayout that bind cast and stored. It is the view to hand to
   * setContentView or to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attaching, so the root gets
   * no layout params from a parent.
   */
  @NonNull
  public static ActivityAssignmentRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssignmentRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, which lets the inflater build layout params
    // from the parent without adding the view to it. Attaching happens on the next lines instead,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_assignment_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of activity_assignment_remark, and it must be a LinearLayout,
   * because the return casts it.
   */
  @NonNull
  public static ActivityAssignmentRemarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return. Reaching the code
    // after the block therefore means id still holds the id that was not found.
    missingId: {
      id = R.id.cvAudio;
      View cvAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvAudio == null) {
        break missingId;
      }
      // The included layout's own views are resolved by AudioViewBinding.bind, called on the view
      // just found.
      AudioViewBinding binding_cvAudio = AudioViewBinding.bind(cvAudio);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.documents;
      SnapTextView documents = ViewBindings.findChildViewById(rootView, id);
      if (documents == null) {
        break missingId;
      }

      id = R.id.feedback;
      SnapTextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Same pattern as cvAudio: the header view found above is handed to HeaderNewBinding.bind
      // rather than stored directly.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.ivAvatar;
      TransitionImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivDelAudio;
      ImageView ivDelAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivDelAudio == null) {
        break missingId;
      }

      id = R.id.ivRecordAudio;
      ImageView ivRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAudio == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are missing only the earliest is
      // reported. For example, if both tvDate and tvSubmit are absent, the block is left with id
      // set to R.id.tvDate.
      id = R.id.mAssignmentMedia;
      RecyclerView mAssignmentMedia = ViewBindings.findChildViewById(rootView, id);
      if (mAssignmentMedia == null) {
        break missingId;
      }

      id = R.id.mConstraintLay;
      ConstraintLayout mConstraintLay = ViewBindings.findChildViewById(rootView, id);
      if (mConstraintLay == null) {
        break missingId;
      }

      id = R.id.mSubmitLoader;
      ProgressBar mSubmitLoader = ViewBindings.findChildViewById(rootView, id);
      if (mSubmitLoader == null) {
        break missingId;
      }

      id = R.id.marks;
      SnapTextInputEditText marks = ViewBindings.findChildViewById(rootView, id);
      if (marks == null) {
        break missingId;
      }

      id = R.id.marksLay;
      TextInputLayout marksLay = ViewBindings.findChildViewById(rootView, id);
      if (marksLay == null) {
        break missingId;
      }

      id = R.id.reEvaluate;
      SnapTextView reEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (reEvaluate == null) {
        break missingId;
      }

      id = R.id.reView;
      View reView = ViewBindings.findChildViewById(rootView, id);
      if (reView == null) {
        break missingId;
      }

      id = R.id.remark;
      SnapTextInputEditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.remarkLay;
      TextInputLayout remarkLay = ViewBindings.findChildViewById(rootView, id);
      if (remarkLay == null) {
        break missingId;
      }

      id = R.id.tapOn;
      SnapTextView tapOn = ViewBindings.findChildViewById(rootView, id);
      if (tapOn == null) {
        break missingId;
      }

      id = R.id.tvAnswerSheet;
      SnapTextView tvAnswerSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerSheet == null) {
        break missingId;
      }

      id = R.id.tvAnswerSheetHint;
      SnapTextView tvAnswerSheetHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerSheetHint == null) {
        break missingId;
      }

      id = R.id.tvDate;
      SnapTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvParent;
      SnapTextView tvParent = ViewBindings.findChildViewById(rootView, id);
      if (tvParent == null) {
        break missingId;
      }

      id = R.id.tvReject;
      SnapTextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      id = R.id.tvStudent;
      SnapTextView tvStudent = ViewBindings.findChildViewById(rootView, id);
      if (tvStudent == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      SnapTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all lookups have succeeded. A root of any other
      // type fails here with a ClassCastException, not with the missing-view message. The two
      // nested bindings are passed in place of the raw cvAudio and header views.
      return new ActivityAssignmentRemarkBinding((LinearLayout) rootView, binding_cvAudio, divider,
          divider1, documents, feedback, binding_header, ivAvatar, ivDelAudio, ivRecordAudio,
          mAssignmentMedia, mConstraintLay, mSubmitLoader, marks, marksLay, reEvaluate, reView,
          remark, remarkLay, tapOn, tvAnswerSheet, tvAnswerSheetHint, tvDate, tvParent, tvReject,
          tvStudent, tvSubmit);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing divider
    // produces a message ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with some views unresolved.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
