/*
 * Binds the child_setting_bottom_sheet layout, whose LinearLayout root holds text actions, an info
 * icon, a name label and divider views. inflate creates the tree and calls bind. bind searches the
 * twelve children in a fixed order, and either returns an instance with every field set or throws
 * a NullPointerException naming the first absent id. Because the fields are final and checked
 * non-null at bind time, callers can use any of them without null checks after construction.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChildSettingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Capitalised to match the R.id.Invite resource; the field name mirrors the id exactly.
   */
  @NonNull
  public final SnapTextView Invite;

  @NonNull
  public final SnapTextView addNewPin;

  @NonNull
  public final SnapTextView cancel;

  @NonNull
  public final SnapTextView changeClassSection;

  /**
   * Typed as plain View, so callers get only View methods on it, unlike the vDivider fields, which
   * are LinearLayouts.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final ImageView info;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView remove;

  @NonNull
  public final SnapTextView reset;

  @NonNull
  public final LinearLayout vDivider1;

  @NonNull
  public final LinearLayout vDivider2;

  @NonNull
  public final LinearLayout vDivider4;

  private ChildSettingBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView Invite, @NonNull SnapTextView addNewPin, @NonNull SnapTextView cancel,
      @NonNull SnapTextView changeClassSection, @NonNull View divider0, @NonNull ImageView info,
      @NonNull SnapTextView name, @NonNull SnapTextView remove, @NonNull SnapTextView reset,
      @NonNull LinearLayout vDivider1, @NonNull LinearLayout vDivider2,
      @NonNull LinearLayout vDivider4) {
    this.rootView = rootView;
    this.Invite = Invite;
    this.addNewPin = addNewPin;
    this.cancel = cancel;
    this.changeClassSection = changeClassSection;
    this.divider0 = divider0;
    this.info = info;
    this.name = name;
    this.remove = remove;
    this.reset = reset;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDivider4 = vDivider4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that bind searches inside the sheet's own root,
    // not inside parent.
    View root = inflater.inflate(R.layout.child_setting_bottom_sheet, parent, false);
    // A true attachToParent with a null parent throws on addView, so callers must supply both or
    // neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildSettingBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Twelve lookups run in the order written. If both cancel and reset are absent, the message
    // names cancel, since it comes first and the search stops there.
    missingId: {
      id = R.id.Invite;
      SnapTextView Invite = ViewBindings.findChildViewById(rootView, id);
      if (Invite == null) {
        break missingId;
      }

      id = R.id.addNewPin;
      SnapTextView addNewPin = ViewBindings.findChildViewById(rootView, id);
      if (addNewPin == null) {
        break missingId;
      }

      id = R.id.cancel;
      SnapTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.changeClassSection;
      SnapTextView changeClassSection = ViewBindings.findChildViewById(rootView, id);
      if (changeClassSection == null) {
        break missingId;
      }

      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove;
      SnapTextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.reset;
      SnapTextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.vDivider1;
      LinearLayout vDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.vDivider2;
      LinearLayout vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.vDivider4;
      LinearLayout vDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider4 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ChildSettingBottomSheetBinding((LinearLayout) rootView, Invite, addNewPin, cancel,
          changeClassSection, divider0, info, name, remove, reset, vDivider1, vDivider2, vDivider4);
    }
    // The id is resolved to its resource name, for example package:id/vDivider4, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
