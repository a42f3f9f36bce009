/*
 * Binds a ConstraintLayout-rooted layout that holds a header include, an image, and a location
 * text field inside its TextInputLayout. It also holds a progress bar, a label and two plain View
 * elements. inflate builds the tree and hands it to bind, which checks eight ids in order and
 * wraps the header view with HeaderNewBinding. bind returns a binding only if all eight are
 * present; otherwise it throws, naming the first missing id. Callers reach the views through the
 * public final fields and the root through getRoot.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentSocialLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bgStrip;

  @NonNull
  public final View divider;

  /**
   * Nested binding built from the view under R.id.header; that layout's own children are checked
   * when it is bound.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final ProgressBar locBar;

  /**
   * locEdt and locLay are separate lookups from the same root, so each must carry its own id in
   * the layout.
   */
  @NonNull
  public final SnapTextInputEditText locEdt;

  @NonNull
  public final TextInputLayout locLay;

  @NonNull
  public final SnapTextView tvLocation;

  private FragmentSocialLocationBinding(@NonNull ConstraintLayout rootView, @NonNull View bgStrip,
      @NonNull View divider, @NonNull HeaderNewBinding header, @NonNull RoundedImageView ivImage,
      @NonNull ProgressBar locBar, @NonNull SnapTextInputEditText locEdt,
      @NonNull TextInputLayout locLay, @NonNull SnapTextView tvLocation) {
    this.rootView = rootView;
    this.bgStrip = bgStrip;
    this.divider = divider;
    this.header = header;
    this.ivImage = ivImage;
    this.locBar = locBar;
    this.locEdt = locEdt;
    this.locLay = locLay;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. It returns a detached root whose layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the layout root rather than the parent.
    // The manual addView below attaches the root when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_social_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each step assigns id before searching, so a break leaves id on the failing step. For
    // example, a missing locEdt with all earlier views present reports R.id.locEdt.
    missingId: {
      id = R.id.bgStrip;
      View bgStrip = ViewBindings.findChildViewById(rootView, id);
      if (bgStrip == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Bound immediately after its view is found, so a failure inside the header layout stops
      // bind before ivImage is searched.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.ivImage;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.locBar;
      ProgressBar locBar = ViewBindings.findChildViewById(rootView, id);
      if (locBar == null) {
        break missingId;
      }

      id = R.id.locEdt;
      SnapTextInputEditText locEdt = ViewBindings.findChildViewById(rootView, id);
      if (locEdt == null) {
        break missingId;
      }

      id = R.id.locLay;
      TextInputLayout locLay = ViewBindings.findChildViewById(rootView, id);
      if (locLay == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      SnapTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      // All nine references are set once here. The cast requires the root to be a
      // ConstraintLayout.
      return new FragmentSocialLocationBinding((ConstraintLayout) rootView, bgStrip, divider,
          binding_header, ivImage, locBar, locEdt, locLay, tvLocation);
    }
    // Reached only through a break. It turns the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
