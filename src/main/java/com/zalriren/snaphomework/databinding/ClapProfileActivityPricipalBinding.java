/*
 * Binds the views of layout clap_profile_activity_pricipal, whose root is a CardView, to six typed
 * fields. inflate builds the view tree and hands it to bind, and bind can also take a tree
 * inflated elsewhere. bind looks up the six children in a fixed order and constructs the binding
 * only if all of them exist. Otherwise it throws, naming the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ClapProfileActivityPricipalBinding implements ViewBinding {
  /**
   * Typed CardView because bind casts the root to CardView. A root of any other class makes bind
   * throw ClassCastException after all child lookups succeed.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircularImageView imageView;

  @NonNull
  public final SnapTextView level;

  @NonNull
  public final SnapTextView mostClap;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView perActivityClap;

  @NonNull
  public final SnapTextView totalActivity;

  private ClapProfileActivityPricipalBinding(@NonNull CardView rootView,
      @NonNull CircularImageView imageView, @NonNull SnapTextView level,
      @NonNull SnapTextView mostClap, @NonNull SnapTextView name,
      @NonNull SnapTextView perActivityClap, @NonNull SnapTextView totalActivity) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.level = level;
    this.mostClap = mostClap;
    this.name = name;
    this.perActivityClap = perActivityClap;
    this.totalActivity = totalActivity;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClapProfileActivityPricipalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapProfileActivityPricipalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params for the root. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.clap_profile_activity_pricipal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClapProfileActivityPricipalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any null lookup breaks out to the throw, with id naming that view. For example, with
    // imageView present but level missing, the message names level and the later four lookups
    // never run.
    missingId: {
      id = R.id.imageView;
      CircularImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.level;
      SnapTextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.mostClap;
      SnapTextView mostClap = ViewBindings.findChildViewById(rootView, id);
      if (mostClap == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.perActivityClap;
      SnapTextView perActivityClap = ViewBindings.findChildViewById(rootView, id);
      if (perActivityClap == null) {
        break missingId;
      }

      id = R.id.totalActivity;
      SnapTextView totalActivity = ViewBindings.findChildViewById(rootView, id);
      if (totalActivity == null) {
        break missingId;
      }

      return new ClapProfileActivityPricipalBinding((CardView) rootView, imageView, level, mostClap,
          name, perActivityClap, totalActivity);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
