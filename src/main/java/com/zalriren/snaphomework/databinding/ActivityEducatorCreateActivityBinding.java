/*
 * Ties the views of the activity_educator_create_activity layout, whose top element is a
 * LinearLayout, to typed final fields. Instances come only from inflate or bind. Inflate builds
 * the tree and passes it to bind, which looks up twenty-four required children in a fixed order
 * and hands them, with the root, to the private constructor. If any lookup comes back null, bind
 * throws a NullPointerException that names that id, so a returned binding never holds a null
 * field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityEducatorCreateActivityBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; no public field refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout TitleLay;

  @NonNull
  public final FrameLayout camAnimLay;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final FrameLayout cameraLay;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final TextInputLayout descLay;

  @NonNull
  public final SnapTextView duedate;

  @NonNull
  public final LinearLayout duedateLay;

  @NonNull
  public final ImageView enableDate;

  @NonNull
  public final SnapTextView hinttag;

  @NonNull
  public final LinearLayout imgContainer;

  @NonNull
  public final HorizontalScrollView imgSlider;

  @NonNull
  public final LinearLayout llAttachDocument;

  @NonNull
  public final FrameLayout rippleLayout1;

  /**
   * A descendant found by id under the root, and a separate view from the LinearLayout that
   * getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout tagAnimLayout;

  @NonNull
  public final ImageView tagCircle;

  @NonNull
  public final LinearLayout tagLayout;

  /**
   * Typed as TextInputEditText, like titleEdit, so callers can use its specific methods without
   * casting.
   */
  @NonNull
  public final TextInputEditText textMsg;

  @NonNull
  public final SnapTextView time;

  @NonNull
  public final TextInputEditText titleEdit;

  @NonNull
  public final SnapTextView tvSelectWorkshop;

  /**
   * Private, so only bind creates instances, and it has already rejected any null lookup; the
   * arguments are stored without further checks.
   */
  private ActivityEducatorCreateActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TitleLay, @NonNull FrameLayout camAnimLay,
      @NonNull ImageView camera, @NonNull ImageView cameraIcon, @NonNull FrameLayout cameraLay,
      @NonNull LinearLayout container, @NonNull SnapTextView date,
      @NonNull TextInputLayout descLay, @NonNull SnapTextView duedate,
      @NonNull LinearLayout duedateLay, @NonNull ImageView enableDate, @NonNull SnapTextView hinttag,
      @NonNull LinearLayout imgContainer, @NonNull HorizontalScrollView imgSlider,
      @NonNull LinearLayout llAttachDocument, @NonNull FrameLayout rippleLayout1,
      @NonNull ScrollView scrollView, @NonNull FrameLayout tagAnimLayout,
      @NonNull ImageView tagCircle, @NonNull LinearLayout tagLayout,
      @NonNull TextInputEditText textMsg, @NonNull SnapTextView time,
      @NonNull TextInputEditText titleEdit, @NonNull SnapTextView tvSelectWorkshop) {
    this.rootView = rootView;
    this.TitleLay = TitleLay;
    this.camAnimLay = camAnimLay;
    this.camera = camera;
    this.cameraIcon = cameraIcon;
    this.cameraLay = cameraLay;
    this.container = container;
    this.date = date;
    this.descLay = descLay;
    this.duedate = duedate;
    this.duedateLay = duedateLay;
    this.enableDate = enableDate;
    this.hinttag = hinttag;
    this.imgContainer = imgContainer;
    this.imgSlider = imgSlider;
    this.llAttachDocument = llAttachDocument;
    this.rippleLayout1 = rippleLayout1;
    this.scrollView = scrollView;
    this.tagAnimLayout = tagAnimLayout;
    this.tagCircle = tagCircle;
    this.tagLayout = tagLayout;
    this.textMsg = textMsg;
    this.time = time;
    this.titleEdit = titleEdit;
    this.tvSelectWorkshop = tvSelectWorkshop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed from View to LinearLayout, so callers get the concrete root type
    // without casting.
    return rootView;
  }

  @NonNull
  public static ActivityEducatorCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the view is built with no parent to resolve layout
    // parameters against; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEducatorCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true, addView below does it, and
    // the parent must then be non-null or a NullPointerException follows.
    View root = inflater.inflate(R.layout.activity_educator_create_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads funnel into bind, so a layout missing an id fails identically whichever entry
    // point is used.
    return bind(root);
  }

  @NonNull
  public static ActivityEducatorCreateActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Labeled block: the first null lookup breaks out with id still set to the view being sought.
    // For example, if the first twenty lookups succeed but textMsg is absent, id holds
    // R.id.textMsg at the break, and later ids are never checked, so only that one is reported.
    missingId: {
      // Each assignment casts the found view to the declared type, so a view with this id but of
      // another class fails with ClassCastException rather than returning null.
      id = R.id.TitleLay;
      TextInputLayout TitleLay = ViewBindings.findChildViewById(rootView, id);
      if (TitleLay == null) {
        break missingId;
      }

      id = R.id.camAnimLay;
      FrameLayout camAnimLay = ViewBindings.findChildViewById(rootView, id);
      if (camAnimLay == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.cameraLay;
      FrameLayout cameraLay = ViewBindings.findChildViewById(rootView, id);
      if (cameraLay == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.descLay;
      TextInputLayout descLay = ViewBindings.findChildViewById(rootView, id);
      if (descLay == null) {
        break missingId;
      }

      id = R.id.duedate;
      SnapTextView duedate = ViewBindings.findChildViewById(rootView, id);
      if (duedate == null) {
        break missingId;
      }

      id = R.id.duedateLay;
      LinearLayout duedateLay = ViewBindings.findChildViewById(rootView, id);
      if (duedateLay == null) {
        break missingId;
      }

      id = R.id.enableDate;
      ImageView enableDate = ViewBindings.findChildViewById(rootView, id);
      if (enableDate == null) {
        break missingId;
      }

      id = R.id.hinttag;
      SnapTextView hinttag = ViewBindings.findChildViewById(rootView, id);
      if (hinttag == null) {
        break missingId;
      }

      id = R.id.imgContainer;
      LinearLayout imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.imgSlider;
      HorizontalScrollView imgSlider = ViewBindings.findChildViewById(rootView, id);
      if (imgSlider == null) {
        break missingId;
      }

      id = R.id.llAttachDocument;
      LinearLayout llAttachDocument = ViewBindings.findChildViewById(rootView, id);
      if (llAttachDocument == null) {
        break missingId;
      }

      id = R.id.rippleLayout1;
      FrameLayout rippleLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (rippleLayout1 == null) {
        break missingId;
      }

      // Found by id like the others; any ScrollView inside the layout that carries this id fills
      // the field, whatever its depth.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tagAnimLayout;
      FrameLayout tagAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagAnimLayout == null) {
        break missingId;
      }

      id = R.id.tagCircle;
      ImageView tagCircle = ViewBindings.findChildViewById(rootView, id);
      if (tagCircle == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.textMsg;
      TextInputEditText textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      TextInputEditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.tvSelectWorkshop;
      SnapTextView tvSelectWorkshop = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectWorkshop == null) {
        break missingId;
      }

      // All lookups passed; the cast of rootView to LinearLayout throws ClassCastException if the
      // layout's top element is some other type.
      return new ActivityEducatorCreateActivityBinding((LinearLayout) rootView, TitleLay, camAnimLay,
          camera, cameraIcon, cameraLay, container, date, descLay, duedate, duedateLay, enableDate,
          hinttag, imgContainer, imgSlider, llAttachDocument, rippleLayout1, scrollView,
          tagAnimLayout, tagCircle, tagLayout, textMsg, time, titleEdit, tvSelectWorkshop);
    }
    // getResourceName converts the numeric id to its package:type/entry name, so the exception
    // message names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
