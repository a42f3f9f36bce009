/*
 * Holds typed references to the views of one inflated layout. inflate creates the view tree and
 * hands it to bind, which looks up every required child by id. bind stops at the first one absent
 * and throws a NullPointerException naming that id, so only a complete set reaches the
 * constructor. The included header is held as its own HeaderNewBinding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;

/**
 * Binding for activity_account_closure: the four closure reasons, the confirmation box, the close
 * button and the loader.
 */
public final class ActivityAccountClosureBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapButton emailSignInButton;

  /**
   * Binding of the included header layout rather than a view.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CheckBox tvFirstFourth;

  @NonNull
  public final CheckBox tvFirstReason;

  @NonNull
  public final CheckBox tvFirstSecond;

  @NonNull
  public final CheckBox tvFirstThird;

  @NonNull
  public final CheckBox tvTnc;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAccountClosureBinding(@NonNull LinearLayout rootView,
      @NonNull SnapButton emailSignInButton, @NonNull HeaderNewBinding header,
      @NonNull ProgressBar progress, @NonNull CheckBox tvFirstFourth,
      @NonNull CheckBox tvFirstReason, @NonNull CheckBox tvFirstSecond,
      @NonNull CheckBox tvFirstThird, @NonNull CheckBox tvTnc) {
    this.rootView = rootView;
    this.emailSignInButton = emailSignInButton;
    this.header = header;
    this.progress = progress;
    this.tvFirstFourth = tvFirstFourth;
    this.tvFirstReason = tvFirstReason;
    this.tvFirstSecond = tvFirstSecond;
    this.tvFirstThird = tvFirstThird;
    this.tvTnc = tvTnc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountClosureBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountClosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand, so the parent only supplies layout params;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_account_closure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountClosureBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    // Any break leaves this block and goes straight to the throw below.
    missingId: {
      id = R.id.email_sign_in_button;
      SnapButton emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped only after it has been found.
      HeaderNewBinding headerBinding = HeaderNewBinding.bind(header);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvFirstFourth;
      CheckBox tvFirstFourth = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstFourth == null) {
        break missingId;
      }

      id = R.id.tvFirstReason;
      CheckBox tvFirstReason = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstReason == null) {
        break missingId;
      }

      id = R.id.tvFirstSecond;
      CheckBox tvFirstSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstSecond == null) {
        break missingId;
      }

      id = R.id.tvFirstThird;
      CheckBox tvFirstThird = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstThird == null) {
        break missingId;
      }

      id = R.id.tvTnc;
      CheckBox tvTnc = ViewBindings.findChildViewById(rootView, id);
      if (tvTnc == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout.
      return new ActivityAccountClosureBinding((LinearLayout) rootView, emailSignInButton,
          headerBinding, progress, tvFirstFourth, tvFirstReason, tvFirstSecond, tvFirstThird,
          tvTnc);
    }
    // getResourceName gives the full name, package, type and entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
