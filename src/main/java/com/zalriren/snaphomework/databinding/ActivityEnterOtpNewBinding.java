/*
 * Gives typed access to the views of the activity_enter_otp_new layout, including six EditText
 * boxes and a nested loader binding. inflate creates the layout and hands its root to bind, which
 * looks up each child by id in declaration order. It returns the binding only when all seventeen
 * lookups succeed. The progress entry differs from the rest: its view is found first and then
 * wrapped by SnapLoaderBinding.bind, so callers get that nested binding instead of a raw view. A
 * missing id stops the lookup with a NullPointerException that names it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityEnterOtpNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView error;

  @NonNull
  public final SnapTextView header;

  @NonNull
  public final SnapTextView headertext;

  /**
   * icon1 through icon6 are separate EditText fields bound from ids icon1 to icon6, and bind looks
   * up and checks each one on its own.
   */
  @NonNull
  public final EditText icon1;

  @NonNull
  public final EditText icon2;

  @NonNull
  public final EditText icon3;

  @NonNull
  public final EditText icon4;

  @NonNull
  public final EditText icon5;

  @NonNull
  public final EditText icon6;

  @NonNull
  public final LinearLayout iconLay;

  @NonNull
  public final ImageView imageProgress;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RelativeLayout layoutRelat;

  @NonNull
  public final SnapTextView otpBackMsg;

  /**
   * Holds a nested binding for the view with id progress, not the view itself;
   * SnapLoaderBinding.bind builds it during this class's bind.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final SnapTextView resentOtp;

  @NonNull
  public final SnapTextView time;

  /**
   * Private, so instances come only from bind, after every view and the nested binding have been
   * resolved.
   */
  private ActivityEnterOtpNewBinding(@NonNull FrameLayout rootView, @NonNull TextView error,
      @NonNull SnapTextView header, @NonNull SnapTextView headertext, @NonNull EditText icon1,
      @NonNull EditText icon2, @NonNull EditText icon3, @NonNull EditText icon4,
      @NonNull EditText icon5, @NonNull EditText icon6, @NonNull LinearLayout iconLay,
      @NonNull ImageView imageProgress, @NonNull AppCompatImageView ivClose,
      @NonNull RelativeLayout layoutRelat, @NonNull SnapTextView otpBackMsg,
      @NonNull SnapLoaderBinding progress, @NonNull SnapTextView resentOtp,
      @NonNull SnapTextView time) {
    this.rootView = rootView;
    this.error = error;
    this.header = header;
    this.headertext = headertext;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.iconLay = iconLay;
    this.imageProgress = imageProgress;
    this.ivClose = ivClose;
    this.layoutRelat = layoutRelat;
    this.otpBackMsg = otpBackMsg;
    this.progress = progress;
    this.resentOtp = resentOtp;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterOtpNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterOtpNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own FrameLayout and not the parent;
    // attaching, if asked for, happens on the next line.
    View root = inflater.inflate(R.layout.activity_enter_otp_new, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterOtpNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id' for the error message.
    int id;
    // The lookups run in declaration order, and the first null stops the block; for example, if
    // icon3 and time are both missing, only icon3 is reported.
    missingId: {
      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.header;
      SnapTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      id = R.id.icon1;
      EditText icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      EditText icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      EditText icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      EditText icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      EditText icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.icon6;
      EditText icon6 = ViewBindings.findChildViewById(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = R.id.iconLay;
      LinearLayout iconLay = ViewBindings.findChildViewById(rootView, id);
      if (iconLay == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The id is layout_relat, so the field is named layoutRelat.
      id = R.id.layout_relat;
      RelativeLayout layoutRelat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelat == null) {
        break missingId;
      }

      id = R.id.otpBackMsg;
      SnapTextView otpBackMsg = ViewBindings.findChildViewById(rootView, id);
      if (otpBackMsg == null) {
        break missingId;
      }

      id = R.id.progress;
      // Looked up as a plain View, because SnapLoaderBinding.bind, not this method, resolves the
      // views inside it.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Called as soon as the progress view is found, before resentOtp and time are checked.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.resentOtp;
      SnapTextView resentOtp = ViewBindings.findChildViewById(rootView, id);
      if (resentOtp == null) {
        break missingId;
      }

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityEnterOtpNewBinding((FrameLayout) rootView, error, header, headertext,
          icon1, icon2, icon3, icon4, icon5, icon6, iconLay, imageProgress, ivClose, layoutRelat,
          otpBackMsg, binding_progress, resentOtp, time);
    }
    // Converts the id left in id by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
