/*
 * Binds a LinearLayout-rooted layout with a search card, field and button, a list, a frame and a
 * progress bar. It also holds two included layouts, one for an empty screen and one for a loader.
 * inflate creates the tree and passes it to bind, which resolves nine ids in a fixed order. Each
 * include's view is converted into its own binding via EmptyScreenLayoutBinding.bind or
 * SnapLoaderBinding.bind. The instance is built only when every lookup succeeds; otherwise the
 * first missing id is named in the thrown exception.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentTeacherApproveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Wraps the included empty-screen layout found under R.id.emptyLay.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * Wraps the view found under R.id.progress in a SnapLoaderBinding rather than exposing the raw
   * view.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final SnapEditText search;

  /**
   * Looked up under R.id.search_button, unlike the other fields, whose ids match their names.
   */
  @NonNull
  public final SnapTextView searchButton;

  @NonNull
  public final CardView searchLay;

  private FragmentTeacherApproveBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLay,
      @NonNull FrameLayout frame, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapLoaderBinding progress, @NonNull SnapEditText search,
      @NonNull SnapTextView searchButton, @NonNull CardView searchLay) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.frame = frame;
    this.mRecyclerView = mRecyclerView;
    this.progress = progress;
    this.search = search;
    this.searchButton = searchButton;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeacherApproveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeacherApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params. Attaching happens in the
    // next statement when requested, and a null parent there would throw.
    View root = inflater.inflate(R.layout.fragment_teacher_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeacherApproveBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The order of lookups decides which id is reported. If frame and progress were both absent,
    // only R.id.frame would be named.
    missingId: {
      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // This nested bind runs before frame is looked up, so a fault inside the included layout is
      // raised first.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Second nested binding. Any required view it lacks raises its own exception from
      // SnapLoaderBinding.bind.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.search;
      SnapEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_button;
      SnapTextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchLay;
      CardView searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout. The cast fails otherwise, even though all children
      // were found.
      return new FragmentTeacherApproveBinding((LinearLayout) rootView, downLoader, binding_emptyLay,
          frame, mRecyclerView, binding_progress, search, searchButton, searchLay);
    }
    // Resolves the id of the null lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
