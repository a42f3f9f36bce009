/*
 * Wraps the inflated activity_profile_pic_activitiy layout, exposing its name text view,
 * transition image view and an included loader as typed fields. inflate produces the root and
 * passes it to bind, which takes the root itself for activityProfilePicActivitiy. bind then looks
 * up name, progress and userPic in that order and throws a NullPointerException naming the first
 * absent id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;

public final class ActivityProfilePicActivitiyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityProfilePicActivitiy;

  @NonNull
  public final SnapTextView name;

  /**
   * A nested binding, not a view: bind wraps the included layout found under R.id.progress with
   * SnapLoaderBinding, so that layout's own views are reached through this field.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final TransitionImageView userPic;

  private ActivityProfilePicActivitiyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityProfilePicActivitiy, @NonNull SnapTextView name,
      @NonNull SnapLoaderBinding progress, @NonNull TransitionImageView userPic) {
    this.rootView = rootView;
    this.activityProfilePicActivitiy = activityProfilePicActivitiy;
    this.name = name;
    this.progress = progress;
    this.userPic = userPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfilePicActivitiyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfilePicActivitiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile_pic_activitiy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfilePicActivitiyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, so this step comes before any id is assigned and
      // cannot take the missing-id path.
      RelativeLayout activityProfilePicActivitiy = (RelativeLayout) rootView;

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      // Kept as plain View because the included layout is handed whole to SnapLoaderBinding.bind
      // below.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives an existing view.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.userPic;
      TransitionImageView userPic = ViewBindings.findChildViewById(rootView, id);
      if (userPic == null) {
        break missingId;
      }

      return new ActivityProfilePicActivitiyBinding((RelativeLayout) rootView,
          activityProfilePicActivitiy, name, binding_progress, userPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
