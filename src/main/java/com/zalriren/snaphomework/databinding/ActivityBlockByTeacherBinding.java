/*
 * Gives typed, final access to the views of the activity_block_by_teacher layout, whose
 * LinearLayout root also fills the activityMyClassCodes field. Both inflate overloads inflate the
 * layout, optionally add it to a parent, and hand the root to bind. bind then resolves the four
 * child ids in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityBlockByTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, so it and getRoot always return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout activityMyClassCodes;

  @NonNull
  public final RecyclerView classCodes;

  @NonNull
  public final ImageView noTeacher;

  @NonNull
  public final SnapTextView noTeacherheader;

  @NonNull
  public final ProgressBar progress;

  /**
   * The root and activityMyClassCodes are both passed the same view. Their order still matters,
   * because either slot would accept any LinearLayout.
   */
  private ActivityBlockByTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMyClassCodes, @NonNull RecyclerView classCodes,
      @NonNull ImageView noTeacher, @NonNull SnapTextView noTeacherheader,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.activityMyClassCodes = activityMyClassCodes;
    this.classCodes = classCodes;
    this.noTeacher = noTeacher;
    this.noTeacherheader = noTeacherheader;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockByTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockByTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent without attaching. When attachToParent is true, parent
    // must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_block_by_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockByTeacherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup and before id is assigned. A root that is not a
      // LinearLayout therefore fails with a ClassCastException before any child is searched for.
      LinearLayout activityMyClassCodes = (LinearLayout) rootView;

      // From here on, each lookup sets id first, so a break leaves the failing id behind for the
      // error message.
      id = R.id.classCodes;
      RecyclerView classCodes = ViewBindings.findChildViewById(rootView, id);
      if (classCodes == null) {
        break missingId;
      }

      id = R.id.noTeacher;
      ImageView noTeacher = ViewBindings.findChildViewById(rootView, id);
      if (noTeacher == null) {
        break missingId;
      }

      id = R.id.noTeacherheader;
      SnapTextView noTeacherheader = ViewBindings.findChildViewById(rootView, id);
      if (noTeacherheader == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ActivityBlockByTeacherBinding((LinearLayout) rootView, activityMyClassCodes,
          classCodes, noTeacher, noTeacherheader, progress);
    }
    // With the four lookups in this order, a layout missing both noTeacher and progress is
    // reported as id/noTeacher.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
