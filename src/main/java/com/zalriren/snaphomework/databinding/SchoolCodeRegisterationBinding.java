/*
 * Binds the school_code_registeration layout: a LinearLayout root with an add button, a container
 * for users without a school code, a progress bar, a school-code text field inside its
 * TextInputLayout, a subtitle and an included header. inflate creates the tree and passes it to
 * bind; bind can also wrap a tree inflated elsewhere. bind looks up each child by id in declared
 * order and throws on the first missing one. The included header is not stored as a view; it is
 * wrapped in its own HeaderNewBinding, so header fields are reached through that nested binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SchoolCodeRegisterationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView addButton;

  @NonNull
  public final LinearLayout dontHaveSchoolCode;

  /**
   * A nested binding for the included header rather than a single view.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapTextInputEditText schoolCode;

  @NonNull
  public final TextInputLayout schoolCodeInputLayout;

  @NonNull
  public final SnapTextView subTitle;

  /**
   * Private; only bind builds instances, after every lookup succeeds.
   */
  private SchoolCodeRegisterationBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView addButton, @NonNull LinearLayout dontHaveSchoolCode,
      @NonNull HeaderNewBinding header, @NonNull ProgressBar progress,
      @NonNull SnapTextInputEditText schoolCode, @NonNull TextInputLayout schoolCodeInputLayout,
      @NonNull SnapTextView subTitle) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.dontHaveSchoolCode = dontHaveSchoolCode;
    this.header = header;
    this.progress = progress;
    this.schoolCode = schoolCode;
    this.schoolCodeInputLayout = schoolCodeInputLayout;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolCodeRegisterationBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolCodeRegisterationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled below; the parent here only supplies layout params, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.school_code_registeration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolCodeRegisterationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.addButton;
      SnapTextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.dont_have_school_code;
      LinearLayout dontHaveSchoolCode = ViewBindings.findChildViewById(rootView, id);
      if (dontHaveSchoolCode == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View because it is the root of an included layout, which
      // HeaderNewBinding.bind then wraps.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is built before progress and the later views are checked, so any
      // exception that HeaderNewBinding.bind raises surfaces before theirs.
      HeaderNewBinding headerBinding = HeaderNewBinding.bind(header);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.schoolCode;
      SnapTextInputEditText schoolCode = ViewBindings.findChildViewById(rootView, id);
      if (schoolCode == null) {
        break missingId;
      }

      id = R.id.schoolCodeInputLayout;
      // The TextInputLayout and its edit text are looked up separately, each by its own id.
      TextInputLayout schoolCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (schoolCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.subTitle;
      SnapTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; the nested header binding is passed in place of the
      // raw header view.
      return new SchoolCodeRegisterationBinding((LinearLayout) rootView, addButton,
          dontHaveSchoolCode, headerBinding, progress, schoolCode, schoolCodeInputLayout, subTitle);
    }
    // Names the first id whose lookup failed, in the order addButton, dont_have_school_code,
    // header, progress, schoolCode, schoolCodeInputLayout, subTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
