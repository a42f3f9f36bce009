/*
 * Holds typed references to the views of the mark-as-spam dialog layout, whose root is a CardView.
 * Either inflate overload loads the layout and hands its root to bind. bind resolves six required
 * children by ID in a fixed order and builds the binding only when all of them exist. Otherwise it
 * throws a NullPointerException naming the first absent ID. The public fields are final, so after
 * construction callers only read them and getRoot.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentDialogMarkAsSpamBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView error;

  @NonNull
  public final ListView list;

  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final EditText reasonEditText;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to get an instance, and it passes in views it has already
   * checked for null.
   */
  private FragmentDialogMarkAsSpamBinding(@NonNull CardView rootView, @NonNull SnapTextView error,
      @NonNull ListView list, @NonNull SnapTextView proceed, @NonNull EditText reasonEditText,
      @NonNull SnapTextView title, @NonNull View view) {
    this.rootView = rootView;
    this.error = error;
    this.list = list;
    this.proceed = proceed;
    this.reasonEditText = reasonEditText;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogMarkAsSpamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogMarkAsSpamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be created from it; the inflater
    // never attaches, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_dialog_mark_as_spam, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogMarkAsSpamBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.error;
      SnapTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // This child is looked up by the platform ID android.R.id.list, not by an ID from the app's
      // own R class.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.reasonEditText;
      EditText reasonEditText = ViewBindings.findChildViewById(rootView, id);
      if (reasonEditText == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; any other root type throws
      // ClassCastException here.
      return new FragmentDialogMarkAsSpamBinding((CardView) rootView, error, list, proceed,
          reasonEditText, title, view);
    }
    // After a break, id still holds the ID assigned just before the failed lookup. If proceed is
    // absent, error and list were found, id is R.id.proceed, and the message ends with that ID's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
