/*
 * Binds the mhistory_session_row layout, whose ConstraintLayout root has seven SnapTextViews, an
 * ImageView and two plain Views among its descendants. bind looks up the ten children in a fixed
 * order and hands them to the private constructor only when all are present. A binding therefore
 * either has every field set or is never created. The inflate overloads only produce the root and
 * pass it to bind.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MhistorySessionRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnapTextView tvAmount;

  @NonNull
  public final SnapTextView tvBadgeCount;

  @NonNull
  public final SnapTextView tvDuration;

  @NonNull
  public final SnapTextView tvGrade;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvSessionDate;

  @NonNull
  public final SnapTextView tvSubject;

  @NonNull
  public final ImageView v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  /**
   * Only bind calls this constructor. Its argument order must match the call at the end of bind,
   * because seven parameters share the SnapTextView type and a swap between them would still
   * compile.
   */
  private MhistorySessionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnapTextView tvAmount, @NonNull SnapTextView tvBadgeCount,
      @NonNull SnapTextView tvDuration, @NonNull SnapTextView tvGrade, @NonNull SnapTextView tvName,
      @NonNull SnapTextView tvSessionDate, @NonNull SnapTextView tvSubject,
      @NonNull ImageView v1, @NonNull View v2, @NonNull View v3) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvBadgeCount = tvBadgeCount;
    this.tvDuration = tvDuration;
    this.tvGrade = tvGrade;
    this.tvName = tvName;
    this.tvSessionDate = tvSessionDate;
    this.tvSubject = tvSubject;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MhistorySessionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MhistorySessionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand afterwards. parent still supplies layout
    // params when it is not attached to. If attachToParent is true and parent is null, the call
    // fails at addView.
    View root = inflater.inflate(R.layout.mhistory_session_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MhistorySessionRowBinding bind(@NonNull View rootView) {
    // Lookups run from tvAmount through v3, and id is updated before each one so that a break
    // leaves the first missing id in place. For instance, if tvGrade and tvName are both absent,
    // the message names tvGrade, because the block is left at tvGrade before tvName is searched.
    int id;
    missingId: {
      id = R.id.tvAmount;
      SnapTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBadgeCount;
      SnapTextView tvBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCount == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      SnapTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      SnapTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSessionDate;
      SnapTextView tvSessionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDate == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      SnapTextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.v1;
      ImageView v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups returned non-null. The cast to
      // ConstraintLayout throws ClassCastException for any other root type.
      return new MhistorySessionRowBinding((ConstraintLayout) rootView, tvAmount, tvBadgeCount,
          tvDuration, tvGrade, tvName, tvSessionDate, tvSubject, v1, v2, v3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as NullPointerException. The message uses the resource name of
    // the id left by the lookups above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
