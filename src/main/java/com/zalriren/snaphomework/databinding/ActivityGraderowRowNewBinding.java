/*
 * Holds typed references to the views of a grade row card: the CardView root, a LinearLayout, a
 * FrameLayout, an ImageView and two SnapTextViews. inflate builds the layout and hands its root to
 * bind. bind looks up the five children in a fixed order and stops at the first one it cannot
 * find, reporting that id in a NullPointerException. The card is not looked up; it is taken from
 * the root itself.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityGraderowRowNewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout cardlayout;

  @NonNull
  public final FrameLayout delete;

  @NonNull
  public final ImageView expandedMenu;

  @NonNull
  public final SnapTextView gradename;

  @NonNull
  public final SnapTextView pin;

  private ActivityGraderowRowNewBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull LinearLayout cardlayout, @NonNull FrameLayout delete,
      @NonNull ImageView expandedMenu, @NonNull SnapTextView gradename, @NonNull SnapTextView pin) {
    this.rootView = rootView;
    this.card = card;
    this.cardlayout = cardlayout;
    this.delete = delete;
    this.expandedMenu = expandedMenu;
    this.gradename = gradename;
    this.pin = pin;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraderowRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraderowRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the row's own root. Attaching
    // directly would return parent instead, so the view is added separately and bind always
    // receives the CardView.
    View root = inflater.inflate(R.layout.activity_graderow_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraderowRowNewBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so leaving the block early leaves it pointing at the
    // missing view. For example, if pin is absent but the other four exist, the message names pin.
    int id;
    missingId: {
      id = R.id.cardlayout;
      LinearLayout cardlayout = ViewBindings.findChildViewById(rootView, id);
      if (cardlayout == null) {
        break missingId;
      }

      id = R.id.delete;
      FrameLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.expanded_menu;
      ImageView expandedMenu = ViewBindings.findChildViewById(rootView, id);
      if (expandedMenu == null) {
        break missingId;
      }

      id = R.id.gradename;
      SnapTextView gradename = ViewBindings.findChildViewById(rootView, id);
      if (gradename == null) {
        break missingId;
      }

      id = R.id.pin;
      SnapTextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so the card is obtained by
      // casting the root itself. A root of any other type throws ClassCastException here.
      CardView card = (CardView) rootView;

      return new ActivityGraderowRowNewBinding((CardView) rootView, card, cardlayout, delete,
          expandedMenu, gradename, pin);
    }
    // The local variable can share the label's name because Java keeps labels and variables in
    // separate namespaces. getResourceName turns the numeric id into its readable
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
