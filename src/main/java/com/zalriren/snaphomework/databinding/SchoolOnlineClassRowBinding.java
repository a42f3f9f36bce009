/*
 * Binds one row of the online-class list, a CardView whose children show title, subject, teacher,
 * time, source, a go-live label and a menu area, to typed fields. A row is made either by
 * inflating the row layout, usually with a list as the parent and attachToParent false, or by
 * binding a view inflated elsewhere. bind resolves ten children in order and returns the holder,
 * or throws a NullPointerException naming the first child it could not find. The root is also
 * exposed as cardView.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SchoolOnlineClassRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same instance as rootView, because the row's root view is itself given this id in the layout.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Looked up under R.id.expanded_menu, so the id differs from this field's name; renaming either
   * side needs the lookup in bind changed to match.
   */
  @NonNull
  public final ImageView expandedMenu;

  @NonNull
  public final SnapTextView goLive;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final SnapTextView source;

  @NonNull
  public final SnapTextView subjectName;

  @NonNull
  public final SnapTextView teacherName;

  @NonNull
  public final SnapTextView time;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View view;

  private SchoolOnlineClassRowBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView expandedMenu, @NonNull SnapTextView goLive,
      @NonNull LinearLayout menuLayout, @NonNull SnapTextView source,
      @NonNull SnapTextView subjectName, @NonNull SnapTextView teacherName,
      @NonNull SnapTextView time, @NonNull SnapTextView title, @NonNull LinearLayout titleLayout,
      @NonNull View view) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.expandedMenu = expandedMenu;
    this.goLive = goLive;
    this.menuLayout = menuLayout;
    this.source = source;
    this.subjectName = subjectName;
    this.teacherName = teacherName;
    this.time = time;
    this.title = title;
    this.titleLayout = titleLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolOnlineClassRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolOnlineClassRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For list rows the parent is needed so the card's layout params resolve against the list;
    // attaching is left to the caller unless attachToParent is true.
    View root = inflater.inflate(R.layout.school_online_class_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolOnlineClassRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The cast runs before any lookup and cannot break out, so a root that is not a CardView fails
    // with ClassCastException instead of the missing-view message.
    missingId: {
      CardView cardView = (CardView) rootView;

      // From here on each lookup records its id first, so a break leaves id pointing at the child
      // that was absent.
      id = R.id.expanded_menu;
      ImageView expandedMenu = ViewBindings.findChildViewById(rootView, id);
      if (expandedMenu == null) {
        break missingId;
      }

      id = R.id.goLive;
      SnapTextView goLive = ViewBindings.findChildViewById(rootView, id);
      if (goLive == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.source;
      SnapTextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.subjectName;
      SnapTextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.teacherName;
      SnapTextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Last lookup; if it fails, the message names view even when every other child was present.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView and cardView are passed as the same object, so getRoot() and cardView always
      // refer to one view.
      return new SchoolOnlineClassRowBinding((CardView) rootView, cardView, expandedMenu, goLive,
          menuLayout, source, subjectName, teacherName, time, title, titleLayout, view);
    }
    // Builds the message from id; every break above sets id first, so it always names a real
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
