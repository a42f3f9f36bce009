/*
 * Binds the share-pin screen's layout to typed fields. inflate loads the layout and hands the new
 * root to bind, which finds the three required text views and builds an immutable holder around
 * them. bind can also be called on a view tree inflated elsewhere. Either path fails fast with a
 * NullPointerException naming the first missing child.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivitySharepinNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so a binding always refers to the
   * views found when bind ran.
   */
  @NonNull
  public final TextView grade;

  @NonNull
  public final TextView pin;

  @NonNull
  public final TextView sharethis;

  private ActivitySharepinNewBinding(@NonNull LinearLayout rootView, @NonNull TextView grade,
      @NonNull TextView pin, @NonNull TextView sharethis) {
    this.rootView = rootView;
    this.grade = grade;
    this.pin = pin;
    this.sharethis = sharethis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharepinNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharepinNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout params from the parent without
    // attaching the view. Attachment then happens through addView only when asked, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sharepin_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharepinNewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.grade;
      TextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.pin;
      TextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.sharethis;
      TextView sharethis = ViewBindings.findChildViewById(rootView, id);
      if (sharethis == null) {
        break missingId;
      }

      return new ActivitySharepinNewBinding((LinearLayout) rootView, grade, pin, sharethis);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If pin is absent, for example, id still holds R.id.pin here and the message ends in its full
    // package:type/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
