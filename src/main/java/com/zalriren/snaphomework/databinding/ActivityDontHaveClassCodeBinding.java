/*
 * Turns the activity_dont_have_class_code layout into one object holding typed references to its
 * root ScrollView and eighteen views found below it, so callers avoid repeated lookups and casts.
 * Both inflate overloads build a fresh view tree and pass its root to bind. bind is the only
 * caller of the private constructor. It resolves every id in a fixed order and either returns a
 * binding with all references present or throws, naming the first id it could not find. Because
 * every field is checked this way, a constructed binding never holds a null view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Instances only hold references: each field is set once in the constructor, and the object does
 * no further work after bind returns.
 */
public final class ActivityDontHaveClassCodeBinding implements ViewBinding {
  /**
   * Exposed through getRoot to meet the ViewBinding contract; it is the same object as the public
   * scrollView field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout fieldLay;

  @NonNull
  public final SnapTextView fillForm;

  @NonNull
  public final SnapEditText grade;

  @NonNull
  public final TextInputLayout gradeLay;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextInputLayout mobileLay;

  @NonNull
  public final SnapTextView or;

  @NonNull
  public final LinearLayout phoneDivider;

  @NonNull
  public final SnapEditText phoneNumber;

  @NonNull
  public final TextInputLayout schoolLay;

  @NonNull
  public final SnapEditText schoolName;

  /**
   * Not looked up by id: bind casts the root view itself, so this field and getRoot() return the
   * same instance.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SnapTextView sendRequest;

  @NonNull
  public final TextInputLayout studentLay;

  @NonNull
  public final SnapEditText studentName;

  @NonNull
  public final FrameLayout support;

  @NonNull
  public final ImageView supportAvatar;

  @NonNull
  public final ImageView supportStatus;

  @NonNull
  public final SnapTextView supportStatusText;

  /**
   * Private so that bind, which has already null-checked every argument, is the only way to obtain
   * an instance.
   */
  private ActivityDontHaveClassCodeBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout fieldLay, @NonNull SnapTextView fillForm, @NonNull SnapEditText grade,
      @NonNull TextInputLayout gradeLay, @NonNull ImageView leftIcon,
      @NonNull TextInputLayout mobileLay, @NonNull SnapTextView or,
      @NonNull LinearLayout phoneDivider, @NonNull SnapEditText phoneNumber,
      @NonNull TextInputLayout schoolLay, @NonNull SnapEditText schoolName,
      @NonNull ScrollView scrollView, @NonNull SnapTextView sendRequest,
      @NonNull TextInputLayout studentLay, @NonNull SnapEditText studentName,
      @NonNull FrameLayout support, @NonNull ImageView supportAvatar,
      @NonNull ImageView supportStatus, @NonNull SnapTextView supportStatusText) {
    this.rootView = rootView;
    this.fieldLay = fieldLay;
    this.fillForm = fillForm;
    this.grade = grade;
    this.gradeLay = gradeLay;
    this.leftIcon = leftIcon;
    this.mobileLay = mobileLay;
    this.or = or;
    this.phoneDivider = phoneDivider;
    this.phoneNumber = phoneNumber;
    this.schoolLay = schoolLay;
    this.schoolName = schoolName;
    this.scrollView = scrollView;
    this.sendRequest = sendRequest;
    this.studentLay = studentLay;
    this.studentName = studentName;
    this.support = support;
    this.supportAvatar = supportAvatar;
    this.supportStatus = supportStatus;
    this.supportStatusText = supportStatusText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false); with no parent, LayoutInflater has no container
   * to build LayoutParams for the root from.
   */
  @NonNull
  public static ActivityDontHaveClassCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDontHaveClassCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the returned View is the layout's root and not the parent; a
    // non-null parent is still used to create matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_dont_have_class_code, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is absent the exception is thrown while the root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a ScrollView with every listed id somewhere beneath it; otherwise it
   * throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityDontHaveClassCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block gives one shared failure exit: a successful run returns inside it, so
    // control reaches the code after it only through a break, with id still holding the id just
    // tried.
    missingId: {
      // Setting id before each lookup lets the code after the block report the right name; because
      // lookups follow this order, if fillForm and grade were both absent the message would name
      // fillForm.
      id = R.id.fieldLay;
      // ViewBindings.findChildViewById searches below rootView and never matches rootView itself;
      // the result is cast to the variable's type, so a view of another class under this id throws
      // ClassCastException.
      LinearLayout fieldLay = ViewBindings.findChildViewById(rootView, id);
      if (fieldLay == null) {
        break missingId;
      }

      id = R.id.fillForm;
      SnapTextView fillForm = ViewBindings.findChildViewById(rootView, id);
      if (fillForm == null) {
        break missingId;
      }

      id = R.id.grade;
      SnapEditText grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.gradeLay;
      TextInputLayout gradeLay = ViewBindings.findChildViewById(rootView, id);
      if (gradeLay == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mobileLay;
      TextInputLayout mobileLay = ViewBindings.findChildViewById(rootView, id);
      if (mobileLay == null) {
        break missingId;
      }

      id = R.id.or;
      SnapTextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.phoneDivider;
      LinearLayout phoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneDivider == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      SnapEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.schoolLay;
      TextInputLayout schoolLay = ViewBindings.findChildViewById(rootView, id);
      if (schoolLay == null) {
        break missingId;
      }

      id = R.id.schoolName;
      SnapEditText schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      // The root is cast, not searched for, and this cast runs only after the first eleven lookups
      // pass; a root that is not a ScrollView throws ClassCastException here.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.sendRequest;
      SnapTextView sendRequest = ViewBindings.findChildViewById(rootView, id);
      if (sendRequest == null) {
        break missingId;
      }

      id = R.id.studentLay;
      TextInputLayout studentLay = ViewBindings.findChildViewById(rootView, id);
      if (studentLay == null) {
        break missingId;
      }

      id = R.id.studentName;
      SnapEditText studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.support;
      FrameLayout support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.supportAvatar;
      ImageView supportAvatar = ViewBindings.findChildViewById(rootView, id);
      if (supportAvatar == null) {
        break missingId;
      }

      id = R.id.supportStatus;
      ImageView supportStatus = ViewBindings.findChildViewById(rootView, id);
      if (supportStatus == null) {
        break missingId;
      }

      id = R.id.supportStatusText;
      SnapTextView supportStatusText = ViewBindings.findChildViewById(rootView, id);
      if (supportStatusText == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; rootView is passed twice, once as the
      // private root and once as scrollView.
      return new ActivityDontHaveClassCodeBinding((ScrollView) rootView, fieldLay, fillForm, grade,
          gradeLay, leftIcon, mobileLay, or, phoneDivider, phoneNumber, schoolLay, schoolName,
          scrollView, sendRequest, studentLay, studentName, support, supportAvatar, supportStatus,
          supportStatusText);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, and
    // itself throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
