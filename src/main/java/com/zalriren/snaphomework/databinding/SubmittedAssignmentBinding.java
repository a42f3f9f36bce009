/*
 * Binds the submitted_assignment layout, whose root is a LinearLayout. inflate() builds the tree
 * and bind() resolves it, exposing the root twice (through getRoot() and as llAssignment) and
 * wrapping the cvAudio view in a nested AudioViewBinding. The first absent ID stops bind() with a
 * NullPointerException naming that resource.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SubmittedAssignmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View asDiv;

  /**
   * Holds the result of AudioViewBinding.bind() on the view with ID cvAudio, not that view itself.
   */
  @NonNull
  public final AudioViewBinding cvAudio;

  /**
   * Same object as the private rootView, not a separate child; bind() assigns it without a lookup.
   */
  @NonNull
  public final LinearLayout llAssignment;

  @NonNull
  public final RecyclerView mAssignmentMedia;

  @NonNull
  public final SnapTextView tvAnswerSheet;

  @NonNull
  public final SnapTextView tvAnswerSheetHint;

  @NonNull
  public final SnapTextView tvAsgnDate;

  @NonNull
  public final SnapTextView tvRemark;

  @NonNull
  public final SnapTextView tvRemarkHint;

  /**
   * Private, so only bind() constructs instances. The five SnapTextView parameters are positional,
   * so their order here must match the call at the end of bind().
   */
  private SubmittedAssignmentBinding(@NonNull LinearLayout rootView, @NonNull View asDiv,
      @NonNull AudioViewBinding cvAudio, @NonNull LinearLayout llAssignment,
      @NonNull RecyclerView mAssignmentMedia, @NonNull SnapTextView tvAnswerSheet,
      @NonNull SnapTextView tvAnswerSheetHint, @NonNull SnapTextView tvAsgnDate,
      @NonNull SnapTextView tvRemark, @NonNull SnapTextView tvRemarkHint) {
    this.rootView = rootView;
    this.asDiv = asDiv;
    this.cvAudio = cvAudio;
    this.llAssignment = llAssignment;
    this.mAssignmentMedia = mAssignmentMedia;
    this.tvAnswerSheet = tvAnswerSheet;
    this.tvAnswerSheetHint = tvAnswerSheetHint;
    this.tvAsgnDate = tvAsgnDate;
    this.tvRemark = tvRemark;
    this.tvRemarkHint = tvRemarkHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmittedAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmittedAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind() expects.
    // Attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.submitted_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmittedAssignmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.asDiv;
      View asDiv = ViewBindings.findChildViewById(rootView, id);
      if (asDiv == null) {
        break missingId;
      }

      id = R.id.cvAudio;
      // Fetched as a plain View and handed to AudioViewBinding.bind(). Nothing from that call is
      // caught here, so anything it throws leaves this method directly.
      View cvAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvAudio == null) {
        break missingId;
      }
      AudioViewBinding binding_cvAudio = AudioViewBinding.bind(cvAudio);

      // The root itself fills llAssignment with no lookup, since findChildViewById searches only
      // below the root. This cast runs before the remaining lookups, so a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout llAssignment = (LinearLayout) rootView;

      id = R.id.mAssignmentMedia;
      RecyclerView mAssignmentMedia = ViewBindings.findChildViewById(rootView, id);
      if (mAssignmentMedia == null) {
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

      id = R.id.tvAsgnDate;
      SnapTextView tvAsgnDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAsgnDate == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      SnapTextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvRemarkHint;
      SnapTextView tvRemarkHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkHint == null) {
        break missingId;
      }

      return new SubmittedAssignmentBinding((LinearLayout) rootView, asDiv, binding_cvAudio,
          llAssignment, mAssignmentMedia, tvAnswerSheet, tvAnswerSheetHint, tvAsgnDate, tvRemark,
          tvRemarkHint);
    }
    // getResourceName gives the package:type/entry form, e.g.
    // com.zalriren.snaphomework:id/tvRemark if tvRemark is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
