/*
 * Gives typed access to the views of the link-account layout, whose root is a FrameLayout. The
 * static inflate overloads build the view tree and hand it to bind. bind resolves sixteen children
 * by id in a fixed order and turns the included header into a HeaderNewBinding. It constructs the
 * binding only when every lookup returns a view; the first missing child ends the lookups and
 * raises a NullPointerException naming that resource id. Every field is final, so the references
 * are fixed when bind runs.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class ActivityLinkZoomAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmoothCheckBox checkedDrive;

  @NonNull
  public final LinearLayout disconnect;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLay;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final SnapButton emailSignInButton;

  /**
   * Binding for the included header layout rather than the raw view, created by
   * HeaderNewBinding.bind from the view found under R.id.header.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final CardView meetingContent;

  @NonNull
  public final SnapTextView meetingNo;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final SnapTextView placeHolder;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextInputLayout pwdLay;

  @NonNull
  public final LinearLayout setDefault;

  @NonNull
  public final WebView webview;

  @NonNull
  public final LinearLayout zoomSetup;

  private ActivityLinkZoomAccountBinding(@NonNull FrameLayout rootView,
      @NonNull SmoothCheckBox checkedDrive, @NonNull LinearLayout disconnect,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLay,
      @NonNull LinearLayout emailLoginForm, @NonNull SnapButton emailSignInButton,
      @NonNull HeaderNewBinding header, @NonNull CardView meetingContent,
      @NonNull SnapTextView meetingNo, @NonNull TextInputEditText password,
      @NonNull SnapTextView placeHolder, @NonNull ProgressBar progress,
      @NonNull TextInputLayout pwdLay, @NonNull LinearLayout setDefault, @NonNull WebView webview,
      @NonNull LinearLayout zoomSetup) {
    this.rootView = rootView;
    this.checkedDrive = checkedDrive;
    this.disconnect = disconnect;
    this.email = email;
    this.emailLay = emailLay;
    this.emailLoginForm = emailLoginForm;
    this.emailSignInButton = emailSignInButton;
    this.header = header;
    this.meetingContent = meetingContent;
    this.meetingNo = meetingNo;
    this.password = password;
    this.placeHolder = placeHolder;
    this.progress = progress;
    this.pwdLay = pwdLay;
    this.setDefault = setDefault;
    this.webview = webview;
    this.zoomSetup = zoomSetup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkZoomAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkZoomAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller wants attachment, because inflate would
    // otherwise return the parent and bind would search and cast the wrong view. Attaching happens
    // in the addView below instead.
    View root = inflater.inflate(R.layout.activity_link_zoom_account, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkZoomAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every break leaves this labeled block with id holding the lookup that returned null,
    // skipping the constructor and reaching the error report below. For instance, if the progress
    // view were absent, checkedDrive through placeHolder would be found first. id would then equal
    // R.id.progress, and the message would name progress.
    missingId: {
      id = R.id.checkedDrive;
      SmoothCheckBox checkedDrive = ViewBindings.findChildViewById(rootView, id);
      if (checkedDrive == null) {
        break missingId;
      }

      id = R.id.disconnect;
      LinearLayout disconnect = ViewBindings.findChildViewById(rootView, id);
      if (disconnect == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLay;
      TextInputLayout emailLay = ViewBindings.findChildViewById(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      // The layout id is email_login_form while the field holding the view is emailLoginForm;
      // email_sign_in_button below follows the same pattern.
      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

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
      // Built as soon as the header view is found, before the remaining lookups; the header's own
      // children are resolved inside HeaderNewBinding.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.meetingContent;
      CardView meetingContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingContent == null) {
        break missingId;
      }

      id = R.id.meetingNo;
      SnapTextView meetingNo = ViewBindings.findChildViewById(rootView, id);
      if (meetingNo == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      SnapTextView placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.pwdLay;
      TextInputLayout pwdLay = ViewBindings.findChildViewById(rootView, id);
      if (pwdLay == null) {
        break missingId;
      }

      id = R.id.setDefault;
      LinearLayout setDefault = ViewBindings.findChildViewById(rootView, id);
      if (setDefault == null) {
        break missingId;
      }

      id = R.id.webview;
      // As with every lookup, the type comes from the assignment, so a view of another class under
      // R.id.webview fails with a ClassCastException instead of going through the missing-id path.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.zoomSetup;
      LinearLayout zoomSetup = ViewBindings.findChildViewById(rootView, id);
      if (zoomSetup == null) {
        break missingId;
      }

      // The root is cast only here, after all sixteen lookups succeed; a root that is not a
      // FrameLayout throws a ClassCastException instead of the missing-view error.
      return new ActivityLinkZoomAccountBinding((FrameLayout) rootView, checkedDrive, disconnect,
          email, emailLay, emailLoginForm, emailSignInButton, binding_header, meetingContent,
          meetingNo, password, placeHolder, progress, pwdLay, setDefault, webview, zoomSetup);
    }
    // getResourceName yields the package:type/entry form, so the message ends with the failing
    // entry, such as id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
