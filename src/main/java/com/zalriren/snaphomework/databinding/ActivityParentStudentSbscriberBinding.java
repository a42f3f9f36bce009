/*
 * Exposes the views of the activity_parent_student_sbscriber layout as typed fields on a
 * LinearLayout root. inflate produces the view tree and forwards its root to bind, which resolves
 * seven ids in order and throws on the first absent one. The views found under emptyLayout and
 * progress are wrapped by the nested bind methods of EmptyScreenLayoutBinding and
 * SnapLoaderBinding, and the fields hold those nested bindings. The other views are stored as
 * found.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityParentStudentSbscriberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the view with the emptyLayout id, not the view itself.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerView gradeList;

  @NonNull
  public final LinearLayout mainLay;

  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final TextView read;

  @NonNull
  public final RecyclerView subscriberListview;

  @NonNull
  public final TextView unread;

  /**
   * Only bind calls this, and it does so after every lookup succeeded, so no argument is null.
   */
  private ActivityParentStudentSbscriberBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyScreenLayoutBinding emptyLayout, @NonNull RecyclerView gradeList,
      @NonNull LinearLayout mainLay, @NonNull SnapLoaderBinding progress, @NonNull TextView read,
      @NonNull RecyclerView subscriberListview, @NonNull TextView unread) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.gradeList = gradeList;
    this.mainLay = mainLay;
    this.progress = progress;
    this.read = read;
    this.subscriberListview = subscriberListview;
    this.unread = unread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentStudentSbscriberBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment leave the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentStudentSbscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives the layout root. Manual attachment follows when
    // it is requested.
    View root = inflater.inflate(R.layout.activity_parent_student_sbscriber, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentStudentSbscriberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // EmptyScreenLayoutBinding.bind runs as soon as emptyLayout is found. It has already run
      // even when a later lookup such as gradeList then fails.
      EmptyScreenLayoutBinding binding_emptyLayout = EmptyScreenLayoutBinding.bind(emptyLayout);

      id = R.id.gradeList;
      RecyclerView gradeList = ViewBindings.findChildViewById(rootView, id);
      if (gradeList == null) {
        break missingId;
      }

      id = R.id.mainLay;
      LinearLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // This runs only once emptyLayout, gradeList and mainLay have all been found, because any
      // earlier miss leaves the block first.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.read;
      TextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.subscriberListview;
      RecyclerView subscriberListview = ViewBindings.findChildViewById(rootView, id);
      if (subscriberListview == null) {
        break missingId;
      }

      id = R.id.unread;
      TextView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      return new ActivityParentStudentSbscriberBinding((LinearLayout) rootView,
          binding_emptyLayout, gradeList, mainLay, binding_progress, read, subscriberListview,
          unread);
    }
    // Names the first missing id in resource-name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
