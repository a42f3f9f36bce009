/*
 * Binds the drive_details_lay layout, a LinearLayout root, to typed fields: an approval row and
 * date, an email label, storage views with a progress bar and percent label, a revoke-access
 * label, several LinearLayout rows and a nested header binding. inflate creates the views and
 * passes the root to bind. bind resolves each child by id in declared order, builds a
 * HeaderNewBinding from the header view, and throws a NullPointerException naming the first id it
 * cannot resolve.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DriveDetailsLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout approveLayout;

  @NonNull
  public final SnapTextView approvedDate;

  @NonNull
  public final SnapTextView email;

  /**
   * Holds a nested binding built from the view with id header, not that view itself.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final LinearLayout meet;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapTextView revokeAccess;

  @NonNull
  public final LinearLayout snapSlate;

  @NonNull
  public final LinearLayout storage;

  @NonNull
  public final SnapTextView storagePercent;

  @NonNull
  public final LinearLayout team;

  @NonNull
  public final SnapTextView used;

  @NonNull
  public final LinearLayout zoom;

  private DriveDetailsLayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout approveLayout, @NonNull SnapTextView approvedDate,
      @NonNull SnapTextView email, @NonNull HeaderNewBinding header, @NonNull LinearLayout meet,
      @NonNull ProgressBar progress, @NonNull SnapTextView revokeAccess,
      @NonNull LinearLayout snapSlate, @NonNull LinearLayout storage,
      @NonNull SnapTextView storagePercent, @NonNull LinearLayout team, @NonNull SnapTextView used,
      @NonNull LinearLayout zoom) {
    this.rootView = rootView;
    this.approveLayout = approveLayout;
    this.approvedDate = approvedDate;
    this.email = email;
    this.header = header;
    this.meet = meet;
    this.progress = progress;
    this.revokeAccess = revokeAccess;
    this.snapSlate = snapSlate;
    this.storage = storage;
    this.storagePercent = storagePercent;
    this.team = team;
    this.used = used;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveDetailsLayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is created without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveDetailsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. When parent is given, it
    // only contributes layout params.
    View root = inflater.inflate(R.layout.drive_details_lay, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so attaching requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveDetailsLayBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break the error message names the missing
    // view.
    int id;
    // A break skips construction and falls through to the throw. Checks stop at the first null, so
    // a layout missing several views reports only the earliest in this order.
    missingId: {
      id = R.id.approveLayout;
      LinearLayout approveLayout = ViewBindings.findChildViewById(rootView, id);
      if (approveLayout == null) {
        break missingId;
      }

      id = R.id.approvedDate;
      SnapTextView approvedDate = ViewBindings.findChildViewById(rootView, id);
      if (approvedDate == null) {
        break missingId;
      }

      id = R.id.email;
      SnapTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View, since the field stores a binding rather than the view.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from HeaderNewBinding.bind propagates before meet and the later views are
      // checked.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.meet;
      LinearLayout meet = ViewBindings.findChildViewById(rootView, id);
      if (meet == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.revokeAccess;
      SnapTextView revokeAccess = ViewBindings.findChildViewById(rootView, id);
      if (revokeAccess == null) {
        break missingId;
      }

      id = R.id.snapSlate;
      LinearLayout snapSlate = ViewBindings.findChildViewById(rootView, id);
      if (snapSlate == null) {
        break missingId;
      }

      id = R.id.storage;
      LinearLayout storage = ViewBindings.findChildViewById(rootView, id);
      if (storage == null) {
        break missingId;
      }

      id = R.id.storagePercent;
      SnapTextView storagePercent = ViewBindings.findChildViewById(rootView, id);
      if (storagePercent == null) {
        break missingId;
      }

      id = R.id.team;
      LinearLayout team = ViewBindings.findChildViewById(rootView, id);
      if (team == null) {
        break missingId;
      }

      id = R.id.used;
      SnapTextView used = ViewBindings.findChildViewById(rootView, id);
      if (used == null) {
        break missingId;
      }

      id = R.id.zoom;
      LinearLayout zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      // The LinearLayout cast happens last, after all thirteen lookups, so a root of another type
      // raises ClassCastException rather than the missing-view error.
      return new DriveDetailsLayBinding((LinearLayout) rootView, approveLayout, approvedDate,
          email, binding_header, meet, progress, revokeAccess, snapSlate, storage, storagePercent,
          team, used, zoom);
    }
    // Example: with header and zoom both absent, the lookups stop at header, id is R.id.header,
    // and the message ends with its package:id/header name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
