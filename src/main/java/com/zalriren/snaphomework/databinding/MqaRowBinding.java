/*
 * Caches four text views of the mqa_row layout under its ConstraintLayout root so callers can set
 * them without repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds lastMasage, tvDescription, tvTitle and tvUnread in that order and returns a
 * holder only if all four exist.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MqaRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the layout id last_masage, of which the field name is the camel-case form.
   */
  @NonNull
  public final SnapTextView lastMasage;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvUnread;

  private MqaRowBinding(@NonNull ConstraintLayout rootView, @NonNull SnapTextView lastMasage,
      @NonNull SnapTextView tvDescription, @NonNull SnapTextView tvTitle,
      @NonNull SnapTextView tvUnread) {
    this.rootView = rootView;
    this.lastMasage = lastMasage;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MqaRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MqaRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match parent.
    // addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mqa_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MqaRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup stores its id and breaks out of this block past the return; for example, a
    // missing tvTitle stops the lookups before tvUnread is checked.
    missingId: {
      SnapTextView lastMasage = ViewBindings.findChildViewById(rootView, R.id.last_masage);
      if (lastMasage == null) {
        id = R.id.last_masage;
        break missingId;
      }

      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, R.id.tvDescription);
      if (tvDescription == null) {
        id = R.id.tvDescription;
        break missingId;
      }

      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      SnapTextView tvUnread = ViewBindings.findChildViewById(rootView, R.id.tvUnread);
      if (tvUnread == null) {
        id = R.id.tvUnread;
        break missingId;
      }

      return new MqaRowBinding((ConstraintLayout) rootView, lastMasage, tvDescription, tvTitle,
          tvUnread);
    }
    // The saved int id is resolved to its resource name so the thrown message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
