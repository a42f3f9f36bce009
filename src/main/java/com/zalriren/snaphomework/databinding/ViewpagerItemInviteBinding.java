/*
 * Wraps an inflated R.layout.viewpager_item_invite view tree and exposes its child views as typed
 * final fields, so callers do not need repeated findViewById calls. Callers either inflate the
 * layout through one of the two inflate methods, which both end in bind, or pass an already
 * inflated root straight to bind. bind looks up each required child by id in a fixed order. It
 * builds the binding only when every child is found; otherwise it throws a NullPointerException
 * naming the first id that was absent. The root is held as a LinearLayout and is also published as
 * carousal, so both refer to the same view object.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * fixed at binding time.
 */
public final class ViewpagerItemInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout carousal;

  @NonNull
  public final SnapTextView classCode;

  @NonNull
  public final SnapTextView classCodetext;

  @NonNull
  public final LinearLayout classroom;

  @NonNull
  public final SnapTextView classroomtext;

  @NonNull
  public final LinearLayout email;

  @NonNull
  public final CardView first;

  @NonNull
  public final SnapTextView grade;

  @NonNull
  public final SnapTextView parent;

  @NonNull
  public final LinearLayout phonebook;

  @NonNull
  public final SnapTextView phonetext;

  @NonNull
  public final SnapTextView pintext;

  @NonNull
  public final LinearLayout shareLink;

  @NonNull
  public final SnapTextView sharetext;

  @NonNull
  public final SnapTextView smstext;

  @NonNull
  public final SnapTextView textView;

  @NonNull
  public final LinearLayout textsms;

  @NonNull
  public final LinearLayout viewPagerCountDots;

  @NonNull
  public final LinearLayout whatsapp;

  @NonNull
  public final SnapTextView whatstext;

  /**
   * Stores the views bind resolved and does no checks of its own, so it relies on bind having
   * rejected every null lookup first.
   */
  private ViewpagerItemInviteBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull LinearLayout carousal, @NonNull SnapTextView classCode,
      @NonNull SnapTextView classCodetext, @NonNull LinearLayout classroom,
      @NonNull SnapTextView classroomtext, @NonNull LinearLayout email, @NonNull CardView first,
      @NonNull SnapTextView grade, @NonNull SnapTextView parent, @NonNull LinearLayout phonebook,
      @NonNull SnapTextView phonetext, @NonNull SnapTextView pintext,
      @NonNull LinearLayout shareLink, @NonNull SnapTextView sharetext,
      @NonNull SnapTextView smstext, @NonNull SnapTextView textView,
      @NonNull LinearLayout textsms, @NonNull LinearLayout viewPagerCountDots,
      @NonNull LinearLayout whatsapp, @NonNull SnapTextView whatstext) {
    this.rootView = rootView;
    this.card = card;
    this.carousal = carousal;
    this.classCode = classCode;
    this.classCodetext = classCodetext;
    this.classroom = classroom;
    this.classroomtext = classroomtext;
    this.email = email;
    this.first = first;
    this.grade = grade;
    this.parent = parent;
    this.phonebook = phonebook;
    this.phonetext = phonetext;
    this.pintext = pintext;
    this.shareLink = shareLink;
    this.sharetext = sharetext;
    this.smstext = smstext;
    this.textView = textView;
    this.textsms = textsms;
    this.viewPagerCountDots = viewPagerCountDots;
    this.whatsapp = whatsapp;
    this.whatstext = whatstext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerItemInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and gets
    // no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so parent only supplies
    // layout params; attaching is done separately below, so the returned view is the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.viewpager_item_invite, parent, false);
    // attachToParent true with a null parent makes addView run on null and throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerItemInviteBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails it still holds the id that was not
    // found, and the code after the block reports that id.
    int id;
    // Any break skips the return and falls through to the error path. A label and a local variable
    // may share the name missingId because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // Casts the root itself; a root that is not a LinearLayout throws ClassCastException here,
      // before the remaining lookups run.
      LinearLayout carousal = (LinearLayout) rootView;

      id = R.id.class_code;
      SnapTextView classCode = ViewBindings.findChildViewById(rootView, id);
      if (classCode == null) {
        break missingId;
      }

      id = R.id.class_codetext;
      SnapTextView classCodetext = ViewBindings.findChildViewById(rootView, id);
      if (classCodetext == null) {
        break missingId;
      }

      id = R.id.classroom;
      LinearLayout classroom = ViewBindings.findChildViewById(rootView, id);
      if (classroom == null) {
        break missingId;
      }

      id = R.id.classroomtext;
      SnapTextView classroomtext = ViewBindings.findChildViewById(rootView, id);
      if (classroomtext == null) {
        break missingId;
      }

      id = R.id.email;
      LinearLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.first;
      CardView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.grade;
      SnapTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.parent;
      SnapTextView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.phonebook;
      LinearLayout phonebook = ViewBindings.findChildViewById(rootView, id);
      if (phonebook == null) {
        break missingId;
      }

      id = R.id.phonetext;
      SnapTextView phonetext = ViewBindings.findChildViewById(rootView, id);
      if (phonetext == null) {
        break missingId;
      }

      id = R.id.pintext;
      SnapTextView pintext = ViewBindings.findChildViewById(rootView, id);
      if (pintext == null) {
        break missingId;
      }

      id = R.id.shareLink;
      LinearLayout shareLink = ViewBindings.findChildViewById(rootView, id);
      if (shareLink == null) {
        break missingId;
      }

      id = R.id.sharetext;
      SnapTextView sharetext = ViewBindings.findChildViewById(rootView, id);
      if (sharetext == null) {
        break missingId;
      }

      id = R.id.smstext;
      SnapTextView smstext = ViewBindings.findChildViewById(rootView, id);
      if (smstext == null) {
        break missingId;
      }

      id = R.id.textView;
      SnapTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textsms;
      LinearLayout textsms = ViewBindings.findChildViewById(rootView, id);
      if (textsms == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      LinearLayout viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      LinearLayout whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      id = R.id.whatstext;
      SnapTextView whatstext = ViewBindings.findChildViewById(rootView, id);
      if (whatstext == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast again for the root
      // field, so root and carousal are one object.
      return new ViewpagerItemInviteBinding((LinearLayout) rootView, card, carousal, classCode,
          classCodetext, classroom, classroomtext, email, first, grade, parent, phonebook,
          phonetext, pintext, shareLink, sharetext, smstext, textView, textsms, viewPagerCountDots,
          whatsapp, whatstext);
    }
    // Example: if the layout lacks the grade view, id still equals R.id.grade, so the message ends
    // with that id's resource name in package:id/grade form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
