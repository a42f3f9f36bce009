/*
 * Binds layout clap_top_row, a RelativeLayout root, to four children: clapcount, imageIcon, name
 * and position. Both inflate methods inflate the layout and end in bind. bind checks the children
 * in that order and returns a binding only when all four are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ClapTopRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView clapcount;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView position;

  private ClapTopRowBinding(@NonNull RelativeLayout rootView, @NonNull SnapTextView clapcount,
      @NonNull ImageView imageIcon, @NonNull SnapTextView name, @NonNull SnapTextView position) {
    this.rootView = rootView;
    this.clapcount = clapcount;
    this.imageIcon = imageIcon;
    this.name = name;
    this.position = position;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClapTopRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapTopRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params, while the decision to attach is left to the flag below.
    View root = inflater.inflate(R.layout.clap_top_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClapTopRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup jumps past the constructor to the throw. If clapcount and position were both
    // absent, the message would name clapcount because it is checked first.
    missingId: {
      id = R.id.clapcount;
      SnapTextView clapcount = ViewBindings.findChildViewById(rootView, id);
      if (clapcount == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.position;
      SnapTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another class fails with
      // ClassCastException after every child lookup has passed.
      return new ClapTopRowBinding((RelativeLayout) rootView, clapcount, imageIcon, name, position);
    }
    // Resolves the int id to its resource name for the message, so the error names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
