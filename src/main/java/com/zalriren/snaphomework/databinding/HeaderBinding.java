/*
 * Holds typed references to the views of the header layout, whose root is a Toolbar. inflate
 * builds the tree and passes it to bind, which looks up nine children by id in declaration order
 * and throws on the first absent one, naming it by its resource name. The toolbar field and
 * getRoot both give the root view itself.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class HeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same Toolbar instance as the public toolbar field.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SnapTextView activitytext;

  @NonNull
  public final SnapTextView celebertytext;

  @NonNull
  public final ImageView clapIcon;

  @NonNull
  public final FrameLayout coor;

  @NonNull
  public final SnapTextView done;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final LinearLayout headertextLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  /**
   * Assigned from the root cast in bind rather than from a child lookup, so it is the same view
   * that getRoot returns.
   */
  @NonNull
  public final Toolbar toolbar;

  private HeaderBinding(@NonNull Toolbar rootView, @NonNull SnapTextView activitytext,
      @NonNull SnapTextView celebertytext, @NonNull ImageView clapIcon, @NonNull FrameLayout coor,
      @NonNull SnapTextView done, @NonNull SnapTextView headertext,
      @NonNull LinearLayout headertextLayout, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activitytext = activitytext;
    this.celebertytext = celebertytext;
    this.clapIcon = clapIcon;
    this.coor = coor;
    this.done = done;
    this.headertext = headertext;
    this.headertextLayout = headertextLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached. When attachToParent is true the view is added to
   * parent afterwards, so parent must then be non-null. With a null parent, no layout params from
   * a container are applied.
   */
  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id naming the view that was not found, and falling through to the return
    // means all nine were present. For example, a layout that lacks coor passes the first three
    // lookups, exits here with id equal to R.id.coor, and the exception below reports that name.
    missingId: {
      id = R.id.activitytext;
      SnapTextView activitytext = ViewBindings.findChildViewById(rootView, id);
      if (activitytext == null) {
        break missingId;
      }

      id = R.id.celebertytext;
      SnapTextView celebertytext = ViewBindings.findChildViewById(rootView, id);
      if (celebertytext == null) {
        break missingId;
      }

      id = R.id.clapIcon;
      ImageView clapIcon = ViewBindings.findChildViewById(rootView, id);
      if (clapIcon == null) {
        break missingId;
      }

      id = R.id.coor;
      FrameLayout coor = ViewBindings.findChildViewById(rootView, id);
      if (coor == null) {
        break missingId;
      }

      id = R.id.done;
      SnapTextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      id = R.id.headertextLayout;
      LinearLayout headertextLayout = ViewBindings.findChildViewById(rootView, id);
      if (headertextLayout == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the header layout's root is not a Toolbar. It runs
      // only after every child lookup has succeeded, so a missing child is reported first.
      Toolbar toolbar = (Toolbar) rootView;

      return new HeaderBinding((Toolbar) rootView, activitytext, celebertytext, clapIcon, coor,
          done, headertext, headertextLayout, leftIcon, rightIcon, toolbar);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if id has
    // no resource name, and that exception then replaces this one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
