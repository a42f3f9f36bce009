/*
 * Binds the email_teacher_fragment layout, a LinearLayout root, to a loading ProgressBar and a
 * RecyclerView. Both inflate overloads end in bind, which resolves the two children by id and
 * throws a NullPointerException naming the first one missing.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class EmailTeacherFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final RecyclerView mRecyclerView;

  private EmailTeacherFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loaderProgress, @NonNull RecyclerView mRecyclerView) {
    this.rootView = rootView;
    this.loaderProgress = loaderProgress;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailTeacherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailTeacherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.email_teacher_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailTeacherFragmentBinding bind(@NonNull View rootView) {
    int id;
    // loaderProgress is checked first, so if both views are missing the error names
    // loaderProgress.
    missingId: {
      id = R.id.loaderProgress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed. Another root type throws
      // ClassCastException.
      return new EmailTeacherFragmentBinding((LinearLayout) rootView, loaderProgress,
          mRecyclerView);
    }
    // id still holds the failed lookup, and it is turned into its package:id/name resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
