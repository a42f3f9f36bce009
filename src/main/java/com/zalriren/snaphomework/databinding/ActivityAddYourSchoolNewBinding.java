/*
 * Collects typed references to the seven child views of the activity_add_your_school_new layout.
 * The inflate overloads build the layout and delegate to bind, which looks up each child by id and
 * constructs the binding only once all of them are found, so each public field is non-null.
 * getRoot returns the root LinearLayout the children were resolved under.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalriren.snaphomework.R;

public final class ActivityAddYourSchoolNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText city;

  @NonNull
  public final TextInputEditText country;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final TextInputEditText schooladdress;

  @NonNull
  public final TextInputEditText schoolname;

  @NonNull
  public final TextInputEditText state;

  @NonNull
  public final TextInputEditText zipcode;

  /**
   * Reached only from bind, which has already rejected any absent child.
   */
  private ActivityAddYourSchoolNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText city, @NonNull TextInputEditText country,
      @NonNull LinearLayout emailLoginForm, @NonNull TextInputEditText schooladdress,
      @NonNull TextInputEditText schoolname, @NonNull TextInputEditText state,
      @NonNull TextInputEditText zipcode) {
    this.rootView = rootView;
    this.city = city;
    this.country = country;
    this.emailLoginForm = emailLoginForm;
    this.schooladdress = schooladdress;
    this.schoolname = schoolname;
    this.state = state;
    this.zipcode = zipcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddYourSchoolNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddYourSchoolNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so bind gets the layout root rather than
    // the parent that LayoutInflater returns when it attaches; a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_add_your_school_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddYourSchoolNewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // Checks follow this order, so when several views are absent the error reports the earliest,
    // for example city before zipcode.
    missingId: {
      id = R.id.city;
      TextInputEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country;
      TextInputEditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      // Unlike the other six lookups, this one expects a LinearLayout; a view of another class
      // under this id throws ClassCastException on assignment.
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.schooladdress;
      TextInputEditText schooladdress = ViewBindings.findChildViewById(rootView, id);
      if (schooladdress == null) {
        break missingId;
      }

      id = R.id.schoolname;
      TextInputEditText schoolname = ViewBindings.findChildViewById(rootView, id);
      if (schoolname == null) {
        break missingId;
      }

      id = R.id.state;
      TextInputEditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.zipcode;
      TextInputEditText zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) {
        break missingId;
      }

      // Casting the root needs the layout's top view to be a LinearLayout.
      return new ActivityAddYourSchoolNewBinding((LinearLayout) rootView, city, country,
          emailLoginForm, schooladdress, schoolname, state, zipcode);
    }
    // Only a break reaches here, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
