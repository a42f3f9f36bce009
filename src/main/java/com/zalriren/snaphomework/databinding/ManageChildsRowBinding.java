package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * A view binding class for the resource layout <b>manage_childs_row</b> that provides
 * direct access to the views within the layout.
 */
public final class ManageChildsRowBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A reference to the view with ID
   * <b>childImage</b>. It is non-null.
   */
  @NonNull
  public final CircularImageView childImage;

  /**
   * A reference to the view with ID
   * <b>grade_name</b>. It is non-null.
   */
  @NonNull
  public final RecyclerView gradeName;

  /**
   * A reference to the view with ID
   * <b>name</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView name;

  /**
   * A reference to the view with ID
   * <b>progressBar</b>. It is non-null.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A reference to the view with ID
   * <b>progressBarSettings</b>. It is non-null.
   */
  @NonNull
  public final ProgressBar progressBarSettings;

  /**
   * A reference to the view with ID
   * <b>redDot</b>. It is non-null.
   */
  @NonNull
  public final ImageView redDot;

  /**
   * A reference to the view with ID
   * <b>school</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView school;

  /**
   * A reference to the view with ID
   * <b>settingIcon</b>. It is non-null.
   */
  @NonNull
  public final ImageView settingIcon;

  /**
   * Parameter order matters. progressBar and progressBarSettings are both ProgressBar, name and
   * school are both SnapTextView, and redDot and settingIcon are both ImageView, so a swapped
   * argument would compile silently.
   */
  private ManageChildsRowBinding(@NonNull CardView rootView, @NonNull CircularImageView childImage,
      @NonNull RecyclerView gradeName, @NonNull SnapTextView name, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarSettings, @NonNull ImageView redDot,
      @NonNull SnapTextView school, @NonNull ImageView settingIcon) {
    this.rootView = rootView;
    this.childImage = childImage;
    this.gradeName = gradeName;
    this.name = name;
    this.progressBar = progressBar;
    this.progressBarSettings = progressBarSettings;
    this.redDot = redDot;
    this.school = school;
    this.settingIcon = settingIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageChildsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card detached and without parent layout params. Callers that need those should
    // use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageChildsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens only through addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.manage_childs_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageChildsRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment comes before its lookup so the error reports the first missing view.
      id = R.id.childImage;
      CircularImageView childImage = ViewBindings.findChildViewById(rootView, id);
      if (childImage == null) {
        break missingId;
      }

      // The resource ID grade_name maps to the field gradeName, and a failure message shows the
      // resource name, not the field name.
      id = R.id.grade_name;
      RecyclerView gradeName = ViewBindings.findChildViewById(rootView, id);
      if (gradeName == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarSettings;
      ProgressBar progressBarSettings = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSettings == null) {
        break missingId;
      }

      id = R.id.redDot;
      ImageView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.school;
      SnapTextView school = ViewBindings.findChildViewById(rootView, id);
      if (school == null) {
        break missingId;
      }

      id = R.id.settingIcon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ManageChildsRowBinding((CardView) rootView, childImage, gradeName, name,
          progressBar, progressBarSettings, redDot, school, settingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
