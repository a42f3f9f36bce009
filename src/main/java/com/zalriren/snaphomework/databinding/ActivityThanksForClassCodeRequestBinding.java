/*
 * Binds the class-code-request thanks screen's layout to typed references for its checkbox, texts,
 * icon, four video images and a LinearLayout. inflate reads the layout and hands the root to bind,
 * which looks up eleven children by id in a fixed order. It stops at the first absent child and
 * throws a NullPointerException naming it. Otherwise it casts the root to a RelativeLayout and
 * builds the instance. Fields are final, so a binding keeps the view tree it was created from.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class ActivityThanksForClassCodeRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmoothCheckBox check;

  @NonNull
  public final SnapTextView checkMore;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final SnapTextView meanwhile;

  @NonNull
  public final SnapTextView ourTeam;

  @NonNull
  public final SnapTextView request;

  @NonNull
  public final ImageView video1;

  @NonNull
  public final ImageView video2;

  @NonNull
  public final ImageView video3;

  @NonNull
  public final ImageView video4;

  @NonNull
  public final LinearLayout viedoLay;

  /**
   * Private, so only bind constructs it, and only once all eleven views were found.
   */
  private ActivityThanksForClassCodeRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull SmoothCheckBox check, @NonNull SnapTextView checkMore, @NonNull ImageView leftIcon,
      @NonNull SnapTextView meanwhile, @NonNull SnapTextView ourTeam, @NonNull SnapTextView request,
      @NonNull ImageView video1, @NonNull ImageView video2, @NonNull ImageView video3,
      @NonNull ImageView video4, @NonNull LinearLayout viedoLay) {
    this.rootView = rootView;
    this.check = check;
    this.checkMore = checkMore;
    this.leftIcon = leftIcon;
    this.meanwhile = meanwhile;
    this.ourTeam = ourTeam;
    this.request = request;
    this.video1 = video1;
    this.video2 = video2;
    this.video3 = video3;
    this.video4 = video4;
    this.viedoLay = viedoLay;
  }

  /**
   * Returns the RelativeLayout the binding was made from, which is the view the caller adds to a
   * window or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent and without attaching.
   */
  @NonNull
  public static ActivityThanksForClassCodeRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThanksForClassCodeRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attach is false here, so inflate returns the
    // layout's own root, which bind needs, and not the parent.
    View root = inflater.inflate(R.layout.activity_thanks_for_class_code_request, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThanksForClassCodeRequestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id names the view
    // that was missing. Views after it are never searched.
    missingId: {
      id = R.id.check;
      SmoothCheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.checkMore;
      SnapTextView checkMore = ViewBindings.findChildViewById(rootView, id);
      if (checkMore == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.meanwhile;
      SnapTextView meanwhile = ViewBindings.findChildViewById(rootView, id);
      if (meanwhile == null) {
        break missingId;
      }

      id = R.id.ourTeam;
      SnapTextView ourTeam = ViewBindings.findChildViewById(rootView, id);
      if (ourTeam == null) {
        break missingId;
      }

      id = R.id.request;
      SnapTextView request = ViewBindings.findChildViewById(rootView, id);
      if (request == null) {
        break missingId;
      }

      // The four video images are looked up separately and each one is required; if any one of
      // them is missing, the whole bind fails.
      id = R.id.video1;
      ImageView video1 = ViewBindings.findChildViewById(rootView, id);
      if (video1 == null) {
        break missingId;
      }

      id = R.id.video2;
      ImageView video2 = ViewBindings.findChildViewById(rootView, id);
      if (video2 == null) {
        break missingId;
      }

      id = R.id.video3;
      ImageView video3 = ViewBindings.findChildViewById(rootView, id);
      if (video3 == null) {
        break missingId;
      }

      id = R.id.video4;
      ImageView video4 = ViewBindings.findChildViewById(rootView, id);
      if (video4 == null) {
        break missingId;
      }

      id = R.id.viedoLay;
      LinearLayout viedoLay = ViewBindings.findChildViewById(rootView, id);
      if (viedoLay == null) {
        break missingId;
      }

      // The cast assumes the bound root is a RelativeLayout; a root of another type throws
      // ClassCastException.
      return new ActivityThanksForClassCodeRequestBinding((RelativeLayout) rootView, check,
          checkMore, leftIcon, meanwhile, ourTeam, request, video1, video2, video3, video4,
          viedoLay);
    }
    // Turns the int id into its full resource name for the message, for example one ending in
    // "id/video3" if that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
