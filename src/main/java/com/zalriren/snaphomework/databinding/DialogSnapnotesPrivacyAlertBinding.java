/*
 * Binds the dialog_snapnotes_privacy_alert layout: a RelativeLayout root, reused as contentLay,
 * with a close icon and four text views. inflate builds the view tree and passes it to bind, the
 * only place an instance is created. bind fetches the five children in order and builds the
 * binding only if all exist; otherwise it throws, naming the first id it could not find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DialogSnapnotesPrivacyAlertBinding implements ViewBinding {
  /**
   * The same object as contentLay; it is returned by getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLay;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SnapTextView tvDontWant;

  @NonNull
  public final SnapTextView tvMsg;

  @NonNull
  public final SnapTextView tvProceed;

  @NonNull
  public final SnapTextView tvTitle;

  private DialogSnapnotesPrivacyAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLay, @NonNull ImageView ivClose,
      @NonNull SnapTextView tvDontWant, @NonNull SnapTextView tvMsg,
      @NonNull SnapTextView tvProceed, @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.contentLay = contentLay;
    this.ivClose = ivClose;
    this.tvDontWant = tvDontWant;
    this.tvMsg = tvMsg;
    this.tvProceed = tvProceed;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSnapnotesPrivacyAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSnapnotesPrivacyAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's root for bind; any attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.dialog_snapnotes_privacy_alert, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSnapnotesPrivacyAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting here means a root that is not a RelativeLayout fails with ClassCastException
      // before any child is searched.
      RelativeLayout contentLay = (RelativeLayout) rootView;

      // Setting id before each lookup keeps the failing id available after a break out of the
      // block.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvDontWant;
      SnapTextView tvDontWant = ViewBindings.findChildViewById(rootView, id);
      if (tvDontWant == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      SnapTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvProceed;
      SnapTextView tvProceed = ViewBindings.findChildViewById(rootView, id);
      if (tvProceed == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found their views.
      return new DialogSnapnotesPrivacyAlertBinding((RelativeLayout) rootView, contentLay, ivClose,
          tvDontWant, tvMsg, tvProceed, tvTitle);
    }
    // Turns the saved numeric id into its resource name, so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
