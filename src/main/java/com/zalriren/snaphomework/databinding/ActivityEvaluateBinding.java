/*
 * Wraps the view tree of R.layout.activity_evaluate so callers reach its views through typed
 * fields instead of repeated findViewById calls. Either inflate overload builds the tree and
 * passes it to bind. bind looks up each required child by id, binds the included header through
 * HeaderNewBinding, and only then calls the private constructor. bind can also be called directly
 * on a tree that is already inflated. All fields are final and set once, so a binding always
 * reflects the single tree it was built from.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.ZoomLayout;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public final class ActivityEvaluateBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object in mConstraintLay.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZoomLayout flZoom;

  /**
   * Holds a nested binding for the included header layout rather than a raw View, so the header's
   * own children are reached through this object's fields.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ImageView imgPen;

  @NonNull
  public final ImageView imgRedo;

  @NonNull
  public final ImageView imgText;

  @NonNull
  public final ImageView imgUndo;

  @NonNull
  public final ImageView ivClose;

  /**
   * Not found by id: bind fills it by casting the root, so it and getRoot always refer to one
   * view.
   */
  @NonNull
  public final ConstraintLayout mConstraintLay;

  @NonNull
  public final PhotoEditorView mEditorView;

  @NonNull
  public final ProgressBar mLoader;

  @NonNull
  public final RelativeLayout rlEditTools;

  @NonNull
  public final SnapTextView tvDone;

  private ActivityEvaluateBinding(@NonNull ConstraintLayout rootView, @NonNull ZoomLayout flZoom,
      @NonNull HeaderNewBinding header, @NonNull ImageView imgPen, @NonNull ImageView imgRedo,
      @NonNull ImageView imgText, @NonNull ImageView imgUndo, @NonNull ImageView ivClose,
      @NonNull ConstraintLayout mConstraintLay, @NonNull PhotoEditorView mEditorView,
      @NonNull ProgressBar mLoader, @NonNull RelativeLayout rlEditTools,
      @NonNull SnapTextView tvDone) {
    this.rootView = rootView;
    this.flZoom = flZoom;
    this.header = header;
    this.imgPen = imgPen;
    this.imgRedo = imgRedo;
    this.imgText = imgText;
    this.imgUndo = imgUndo;
    this.ivClose = ivClose;
    this.mConstraintLay = mConstraintLay;
    this.mEditorView = mEditorView;
    this.mLoader = mLoader;
    this.rlEditTools = rlEditTools;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the inflated tree gets no parent layout params and is left detached for
   * the caller to place.
   */
  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, because inflate would then
    // return the parent instead of the layout's own root, and bind needs that root. A non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_evaluate, parent, false);
    // Attaching needs a non-null parent; with parent null and attachToParent true, addView is
    // called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaluateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Labeled block used as one shared exit: any missing view breaks out to the error path below
    // instead of repeating the throw at each lookup.
    missingId: {
      id = R.id.flZoom;
      ZoomLayout flZoom = ViewBindings.findChildViewById(rootView, id);
      if (flZoom == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because the included layout's root is passed to
      // HeaderNewBinding.bind, which resolves the header's children; a missing child there fails
      // inside that call.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.imgPen;
      ImageView imgPen = ViewBindings.findChildViewById(rootView, id);
      if (imgPen == null) {
        break missingId;
      }

      id = R.id.imgRedo;
      ImageView imgRedo = ViewBindings.findChildViewById(rootView, id);
      if (imgRedo == null) {
        break missingId;
      }

      id = R.id.imgText;
      ImageView imgText = ViewBindings.findChildViewById(rootView, id);
      if (imgText == null) {
        break missingId;
      }

      id = R.id.imgUndo;
      ImageView imgUndo = ViewBindings.findChildViewById(rootView, id);
      if (imgUndo == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Cast rather than lookup. A root that is not a ConstraintLayout throws ClassCastException
      // here, before the later lookups run.
      ConstraintLayout mConstraintLay = (ConstraintLayout) rootView;

      id = R.id.mEditorView;
      PhotoEditorView mEditorView = ViewBindings.findChildViewById(rootView, id);
      if (mEditorView == null) {
        break missingId;
      }

      id = R.id.mLoader;
      ProgressBar mLoader = ViewBindings.findChildViewById(rootView, id);
      if (mLoader == null) {
        break missingId;
      }

      id = R.id.rlEditTools;
      RelativeLayout rlEditTools = ViewBindings.findChildViewById(rootView, id);
      if (rlEditTools == null) {
        break missingId;
      }

      id = R.id.tvDone;
      SnapTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so no field of the result is null.
      return new ActivityEvaluateBinding((ConstraintLayout) rootView, flZoom, binding_header,
          imgPen, imgRedo, imgText, imgUndo, ivClose, mConstraintLay, mEditorView, mLoader,
          rlEditTools, tvDone);
    }
    // Turns the numeric id left in id into its resource name, for example a name of the form
    // package:id/tvDone when tvDone is absent, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
