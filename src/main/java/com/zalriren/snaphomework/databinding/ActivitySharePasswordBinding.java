/*
 * Gives typed access to the views of the share-password layout under a RelativeLayout root.
 * inflate builds the layout and passes its root to bind. bind finds ten required children by id in
 * a fixed order, wraps the header view in a HeaderNewBinding, and throws naming the first id it
 * cannot find. The fields are final, so callers read and update these views through the same
 * references for the binding's whole lifetime.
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
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class ActivitySharePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView dummy;

  /**
   * Nested binding over the view at R.id.header, so the header's own views are reached through
   * this object.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final SnapTextView message;

  @NonNull
  public final SnapTextView mobile;

  @NonNull
  public final SnapTextView mobileValue;

  @NonNull
  public final SnapTextView password;

  @NonNull
  public final SnapTextView passwordValue;

  @NonNull
  public final SnapTextView sharethis;

  @NonNull
  public final SmoothCheckBox smoothcheckbox;

  /**
   * Typed only as View, so callers must cast it themselves to use any subclass-specific API.
   */
  @NonNull
  public final View view;

  private ActivitySharePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView dummy, @NonNull HeaderNewBinding header,
      @NonNull SnapTextView message, @NonNull SnapTextView mobile,
      @NonNull SnapTextView mobileValue, @NonNull SnapTextView password,
      @NonNull SnapTextView passwordValue, @NonNull SnapTextView sharethis,
      @NonNull SmoothCheckBox smoothcheckbox, @NonNull View view) {
    this.rootView = rootView;
    this.dummy = dummy;
    this.header = header;
    this.message = message;
    this.mobile = mobile;
    this.mobileValue = mobileValue;
    this.password = password;
    this.passwordValue = passwordValue;
    this.sharethis = sharethis;
    this.smoothcheckbox = smoothcheckbox;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is left unattached and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false and addView below does the attaching, so attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_share_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharePasswordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that after a break the exception can name it; only the
    // first missing view is reported.
    int id;
    missingId: {
      id = R.id.dummy;
      SnapTextView dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View and handed to HeaderNewBinding.bind, which builds the typed header
      // binding stored in the header field.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.message;
      SnapTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.mobile;
      SnapTextView mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.mobileValue;
      SnapTextView mobileValue = ViewBindings.findChildViewById(rootView, id);
      if (mobileValue == null) {
        break missingId;
      }

      id = R.id.password;
      SnapTextView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordValue;
      SnapTextView passwordValue = ViewBindings.findChildViewById(rootView, id);
      if (passwordValue == null) {
        break missingId;
      }

      id = R.id.sharethis;
      SnapTextView sharethis = ViewBindings.findChildViewById(rootView, id);
      if (sharethis == null) {
        break missingId;
      }

      id = R.id.smoothcheckbox;
      SmoothCheckBox smoothcheckbox = ViewBindings.findChildViewById(rootView, id);
      if (smoothcheckbox == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after every lookup succeeds, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new ActivitySharePasswordBinding((RelativeLayout) rootView, dummy, binding_header,
          message, mobile, mobileValue, password, passwordValue, sharethis, smoothcheckbox, view);
    }
    // getResourceName gives the readable package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
