package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * A view binding class for the resource layout <b>main</b> that provides
 * direct access to the views within the layout.
 */
public final class MainBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with ID
   * <b>tabcontent</b>. It is non-null.
   */
  @NonNull
  public final FrameLayout tabcontent;

  /**
   * A reference to the view with ID
   * <b>viewTabMeeting</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView viewTabMeeting;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout tabcontent,
      @NonNull SnapTextView viewTabMeeting) {
    this.rootView = rootView;
    this.tabcontent = tabcontent;
    this.viewTabMeeting = viewTabMeeting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root LinearLayout is inflated detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first ID not found is the one named in the exception message.
      id = R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = R.id.viewTabMeeting;
      SnapTextView viewTabMeeting = ViewBindings.findChildViewById(rootView, id);
      if (viewTabMeeting == null) {
        break missingId;
      }

      // Any root other than a LinearLayout fails here with ClassCastException.
      return new MainBinding((LinearLayout) rootView, tabcontent, viewTabMeeting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
