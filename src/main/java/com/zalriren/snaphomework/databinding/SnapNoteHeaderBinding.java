/*
 * Wraps the views of the snap_note_header layout in typed final fields, so callers reach each one
 * without repeated lookups. Both inflate overloads produce a root view and pass it to bind. bind
 * finds six child views by id, reuses the LinearLayout root itself as headerLay, and then calls
 * the private constructor. If a child is missing, binding stops with a NullPointerException naming
 * that id, so every instance holds all of its views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class SnapNoteHeaderBinding implements ViewBinding {
  /**
   * This is the same object as headerLay, because bind casts the one root view for both fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton applyAffect;

  @NonNull
  public final SnapTextView done;

  @NonNull
  public final SnapTextView header;

  @NonNull
  public final LinearLayout headerLay;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final MaterialProgressBar pbBar;

  @NonNull
  public final ImageButton rightIcon;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind has already
   * checked every view for null.
   */
  private SnapNoteHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton applyAffect,
      @NonNull SnapTextView done, @NonNull SnapTextView header, @NonNull LinearLayout headerLay,
      @NonNull ImageView leftIcon, @NonNull MaterialProgressBar pbBar,
      @NonNull ImageButton rightIcon) {
    this.rootView = rootView;
    this.applyAffect = applyAffect;
    this.done = done;
    this.header = header;
    this.headerLay = headerLay;
    this.leftIcon = leftIcon;
    this.pbBar = pbBar;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapNoteHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout attributes on the XML root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapNoteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when attaching is requested, so the parent only
    // supplies layout params. The manual addView below means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.snap_note_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapNoteHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view that
    // was not found.
    missingId: {
      id = R.id.applyAffect;
      ImageButton applyAffect = ViewBindings.findChildViewById(rootView, id);
      if (applyAffect == null) {
        break missingId;
      }

      id = R.id.done;
      SnapTextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.header;
      SnapTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root itself becomes headerLay. This cast runs before the leftIcon lookup, so a root
      // that is not a LinearLayout throws ClassCastException even if later ids are also missing.
      LinearLayout headerLay = (LinearLayout) rootView;

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.pbBar;
      MaterialProgressBar pbBar = ViewBindings.findChildViewById(rootView, id);
      if (pbBar == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageButton rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      return new SnapNoteHeaderBinding((LinearLayout) rootView, applyAffect, done, header, headerLay,
          leftIcon, pbBar, rightIcon);
    }
    // Example: if done is absent, id still equals R.id.done, and the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
