/*
 * Binds the search_school_popup layout, a ScrollView root containing two text views, search and
 * addSchool, into an immutable holder. Inflation and direct binding both go through bind, which
 * finds both children by id and throws a NullPointerException naming any that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SearchSchoolPopupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SnapTextView addSchool;

  @NonNull
  public final SnapTextView search;

  private SearchSchoolPopupBinding(@NonNull ScrollView rootView, @NonNull SnapTextView addSchool,
      @NonNull SnapTextView search) {
    this.rootView = rootView;
    this.addSchool = addSchool;
    this.search = search;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSchoolPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSchoolPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent requires a non-null parent, because the root is added to the parent by hand
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.search_school_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSchoolPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // search is checked only after addSchool is found, so when both are missing the message names
    // addSchool.
    missingId: {
      id = R.id.addSchool;
      SnapTextView addSchool = ViewBindings.findChildViewById(rootView, id);
      if (addSchool == null) {
        break missingId;
      }

      id = R.id.search;
      SnapTextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with a different root type throws
      // ClassCastException here.
      return new SearchSchoolPopupBinding((ScrollView) rootView, addSchool, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
