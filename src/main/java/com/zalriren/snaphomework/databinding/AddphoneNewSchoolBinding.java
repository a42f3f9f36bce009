/*
 * Holds the views of the addphone_new_school layout: a ScrollView root, the phoneno EditText and
 * the send SnapTextView. inflate builds the tree and passes it to bind, which finds both children
 * by ID before the private constructor stores them. Callers then get direct field access and use
 * getRoot for display.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class AddphoneNewSchoolBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText phoneno;

  @NonNull
  public final SnapTextView send;

  private AddphoneNewSchoolBinding(@NonNull ScrollView rootView, @NonNull EditText phoneno,
      @NonNull SnapTextView send) {
    this.rootView = rootView;
    this.phoneno = phoneno;
    this.send = send;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddphoneNewSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddphoneNewSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only lends layout parameters; addView attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.addphone_new_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddphoneNewSchoolBinding bind(@NonNull View rootView) {
    // Lookups run phoneno first, then send; whichever is missing first leaves its ID here, and the
    // thrown message names it.
    int id;
    missingId: {
      id = R.id.phoneno;
      EditText phoneno = ViewBindings.findChildViewById(rootView, id);
      if (phoneno == null) {
        break missingId;
      }

      id = R.id.send;
      SnapTextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      return new AddphoneNewSchoolBinding((ScrollView) rootView, phoneno, send);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
