/*
 * Collects the views of the complete-profile dialog layout, two CircularImageViews, three
 * SnapTextViews and a close image, into one object rooted in a FrameLayout. Inflation hands the
 * new tree to bind. bind resolves each id in turn and builds the instance only when all six are
 * found; otherwise it throws and names the missing id. Some ids in the layout use underscores
 * while the fields use camel case, so the link between them exists only in bind's explicit
 * lookups.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentCompleteProfileDialogBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as the FrameLayout that bind cast it to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularImageView circularImageView;

  /**
   * Filled from R.id.create_profile; renaming that id in the layout means changing the lookup in
   * bind, not just this field.
   */
  @NonNull
  public final SnapTextView createProfile;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Filled from R.id.this_is_how_you_look_to_others.
   */
  @NonNull
  public final SnapTextView thisIsHowYouLookToOthers;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final CircularImageView userImageView;

  /**
   * Private; bind calls it only once every lookup has returned a non-null view.
   */
  private FragmentCompleteProfileDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CircularImageView circularImageView, @NonNull SnapTextView createProfile,
      @NonNull AppCompatImageView ivClose, @NonNull SnapTextView thisIsHowYouLookToOthers,
      @NonNull SnapTextView title, @NonNull CircularImageView userImageView) {
    this.rootView = rootView;
    this.circularImageView = circularImageView;
    this.createProfile = createProfile;
    this.ivClose = ivClose;
    this.thisIsHowYouLookToOthers = thisIsHowYouLookToOthers;
    this.title = title;
    this.userImageView = userImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompleteProfileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteProfileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params built from parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.fragment_complete_profile_dialog, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteProfileDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.circularImageView;
      // Each view is taken from the tree below rootView and assigned to its declared type without
      // a cast.
      CircularImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.create_profile;
      SnapTextView createProfile = ViewBindings.findChildViewById(rootView, id);
      if (createProfile == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.this_is_how_you_look_to_others;
      SnapTextView thisIsHowYouLookToOthers = ViewBindings.findChildViewById(rootView, id);
      if (thisIsHowYouLookToOthers == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userImageView;
      CircularImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentCompleteProfileDialogBinding((FrameLayout) rootView, circularImageView,
          createProfile, ivClose, thisIsHowYouLookToOthers, title, userImageView);
    }
    // The message gives the full resource name, e.g. "Missing required view with ID:
    // com.zalriren.snaphomework:id/this_is_how_you_look_to_others" when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
