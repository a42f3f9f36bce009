/*
 * Holds typed references to the sign-document viewer's views: the root LinearLayout plus twelve
 * required children, among them a SnapViewPager, a SeekBar and several SnapTextView controls.
 * inflate loads the layout and passes its root to bind. bind looks each child up by id in a fixed
 * order and builds the binding through the private constructor only when all twelve are found. A
 * failed lookup stops the sequence and throws a NullPointerException whose message names the
 * missing id. A layout change that drops or renames any of these ids therefore fails at bind time
 * rather than later.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapViewPager;

public final class ActivitySignDocumentViewerBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot. It is typed as LinearLayout because bind
   * casts the supplied view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLay;

  @NonNull
  public final SeekBar adjustBar;

  @NonNull
  public final RelativeLayout adjustLay;

  @NonNull
  public final SnapTextView adjustSize;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final SnapTextView edit;

  @NonNull
  public final TextView nPages;

  @NonNull
  public final SnapViewPager pager;

  @NonNull
  public final SnapTextView remove;

  @NonNull
  public final TextView slideHint;

  @NonNull
  public final TextView txtTabonDoc;

  /**
   * Private, so instances come only from bind after every child has been checked for null. The
   * argument order must match the call at the end of bind.
   */
  private ActivitySignDocumentViewerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLay, @NonNull SeekBar adjustBar,
      @NonNull RelativeLayout adjustLay, @NonNull SnapTextView adjustSize,
      @NonNull RelativeLayout bottomView, @NonNull ImageView close, @NonNull SnapTextView edit,
      @NonNull TextView nPages, @NonNull SnapViewPager pager, @NonNull SnapTextView remove,
      @NonNull TextView slideHint, @NonNull TextView txtTabonDoc) {
    this.rootView = rootView;
    this.actionLay = actionLay;
    this.adjustBar = adjustBar;
    this.adjustLay = adjustLay;
    this.adjustSize = adjustSize;
    this.bottomView = bottomView;
    this.close = close;
    this.edit = edit;
    this.nPages = nPages;
    this.pager = pager;
    this.remove = remove;
    this.slideHint = slideHint;
    this.txtTabonDoc = txtTabonDoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignDocumentViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The caller places getRoot()
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignDocumentViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sign_document_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignDocumentViewerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // that was not found. The successful path returns from inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.actionLay;
      LinearLayout actionLay = ViewBindings.findChildViewById(rootView, id);
      if (actionLay == null) {
        break missingId;
      }

      id = R.id.adjustBar;
      SeekBar adjustBar = ViewBindings.findChildViewById(rootView, id);
      if (adjustBar == null) {
        break missingId;
      }

      id = R.id.adjustLay;
      RelativeLayout adjustLay = ViewBindings.findChildViewById(rootView, id);
      if (adjustLay == null) {
        break missingId;
      }

      // The resource id uses an underscore while the field is camel-cased, so renaming the id in
      // the layout means changing this line.
      id = R.id.adjust_size;
      SnapTextView adjustSize = ViewBindings.findChildViewById(rootView, id);
      if (adjustSize == null) {
        break missingId;
      }

      id = R.id.bottomView;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.edit;
      SnapTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.nPages;
      TextView nPages = ViewBindings.findChildViewById(rootView, id);
      if (nPages == null) {
        break missingId;
      }

      id = R.id.pager;
      SnapViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.remove;
      SnapTextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.slideHint;
      TextView slideHint = ViewBindings.findChildViewById(rootView, id);
      if (slideHint == null) {
        break missingId;
      }

      id = R.id.txtTabonDoc;
      TextView txtTabonDoc = ViewBindings.findChildViewById(rootView, id);
      if (txtTabonDoc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every child was found.
      return new ActivitySignDocumentViewerBinding((LinearLayout) rootView, actionLay, adjustBar,
          adjustLay, adjustSize, bottomView, close, edit, nPages, pager, remove, slideHint,
          txtTabonDoc);
    }
    // getResourceName returns the full package:type/entry form. A layout lacking pager, for
    // example, yields a message ending in id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
