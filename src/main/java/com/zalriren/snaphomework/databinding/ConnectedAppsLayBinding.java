/*
 * Binds the connected_apps_lay layout: a LinearLayout root with rows, arrow and check icons,
 * labels, and an included header. inflate builds the tree and passes the root to bind. bind
 * resolves each child by id in a fixed order and wraps the header view in its own
 * HeaderNewBinding. It calls the private constructor only when every lookup succeeds, otherwise it
 * throws, naming the first missing id. The resulting holder is immutable and exposes the header's
 * views through the nested binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ConnectedAppsLayBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout must keep a LinearLayout root, or the cast in bind fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowmeet;

  @NonNull
  public final ImageView arrowteam;

  @NonNull
  public final ImageView arrowzoom;

  @NonNull
  public final ImageView checkedDrive;

  @NonNull
  public final ImageView checkedmeet;

  @NonNull
  public final ImageView checkedteam;

  @NonNull
  public final ImageView checkedzoom;

  @NonNull
  public final LinearLayout googleDrive;

  /**
   * A nested holder for the header view, produced by HeaderNewBinding.bind, not a plain view. Its
   * inner views are reached through it.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final LinearLayout llHiNonu;

  /**
   * Backed by the resource id media_storage, so the id name and the field name differ.
   */
  @NonNull
  public final SnapTextView mediaStorage;

  @NonNull
  public final LinearLayout meet;

  @NonNull
  public final LinearLayout team;

  @NonNull
  public final SnapTextView tvLC;

  @NonNull
  public final SnapTextView tvLaunchApp;

  @NonNull
  public final LinearLayout virtualClasslayout;

  @NonNull
  public final LinearLayout zoom;

  /**
   * Argument order must match the call in bind. The parameters are many and of repeated types, so
   * a swap would still compile but bind views to the wrong fields.
   */
  private ConnectedAppsLayBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowmeet,
      @NonNull ImageView arrowteam, @NonNull ImageView arrowzoom, @NonNull ImageView checkedDrive,
      @NonNull ImageView checkedmeet, @NonNull ImageView checkedteam,
      @NonNull ImageView checkedzoom, @NonNull LinearLayout googleDrive,
      @NonNull HeaderNewBinding header, @NonNull LinearLayout llHiNonu,
      @NonNull SnapTextView mediaStorage, @NonNull LinearLayout meet, @NonNull LinearLayout team,
      @NonNull SnapTextView tvLC, @NonNull SnapTextView tvLaunchApp,
      @NonNull LinearLayout virtualClasslayout, @NonNull LinearLayout zoom) {
    this.rootView = rootView;
    this.arrowmeet = arrowmeet;
    this.arrowteam = arrowteam;
    this.arrowzoom = arrowzoom;
    this.checkedDrive = checkedDrive;
    this.checkedmeet = checkedmeet;
    this.checkedteam = checkedteam;
    this.checkedzoom = checkedzoom;
    this.googleDrive = googleDrive;
    this.header = header;
    this.llHiNonu = llHiNonu;
    this.mediaStorage = mediaStorage;
    this.meet = meet;
    this.team = team;
    this.tvLC = tvLC;
    this.tvLaunchApp = tvLaunchApp;
    this.virtualClasslayout = virtualClasslayout;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectedAppsLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout parameters; the caller adds getRoot() to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectedAppsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that root is the layout root. attachToParent true then adds it
    // via addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.connected_apps_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectedAppsLayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception.
    int id;
    // Each lookup that comes back null breaks to the throw after this block, with id naming the
    // view that was missing.
    missingId: {
      id = R.id.arrowmeet;
      ImageView arrowmeet = ViewBindings.findChildViewById(rootView, id);
      if (arrowmeet == null) {
        break missingId;
      }

      id = R.id.arrowteam;
      ImageView arrowteam = ViewBindings.findChildViewById(rootView, id);
      if (arrowteam == null) {
        break missingId;
      }

      id = R.id.arrowzoom;
      ImageView arrowzoom = ViewBindings.findChildViewById(rootView, id);
      if (arrowzoom == null) {
        break missingId;
      }

      id = R.id.checkedDrive;
      ImageView checkedDrive = ViewBindings.findChildViewById(rootView, id);
      if (checkedDrive == null) {
        break missingId;
      }

      id = R.id.checkedmeet;
      ImageView checkedmeet = ViewBindings.findChildViewById(rootView, id);
      if (checkedmeet == null) {
        break missingId;
      }

      id = R.id.checkedteam;
      ImageView checkedteam = ViewBindings.findChildViewById(rootView, id);
      if (checkedteam == null) {
        break missingId;
      }

      id = R.id.checkedzoom;
      ImageView checkedzoom = ViewBindings.findChildViewById(rootView, id);
      if (checkedzoom == null) {
        break missingId;
      }

      id = R.id.googleDrive;
      LinearLayout googleDrive = ViewBindings.findChildViewById(rootView, id);
      if (googleDrive == null) {
        break missingId;
      }

      // Only the header view's presence is checked here. Resolving its own children is left to
      // HeaderNewBinding.bind on the next line, which runs before any later lookup.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.llHiNonu;
      LinearLayout llHiNonu = ViewBindings.findChildViewById(rootView, id);
      if (llHiNonu == null) {
        break missingId;
      }

      // A missing view here makes the exception report media_storage, the id's name, rather than
      // the field name mediaStorage.
      id = R.id.media_storage;
      SnapTextView mediaStorage = ViewBindings.findChildViewById(rootView, id);
      if (mediaStorage == null) {
        break missingId;
      }

      id = R.id.meet;
      LinearLayout meet = ViewBindings.findChildViewById(rootView, id);
      if (meet == null) {
        break missingId;
      }

      id = R.id.team;
      LinearLayout team = ViewBindings.findChildViewById(rootView, id);
      if (team == null) {
        break missingId;
      }

      id = R.id.tvLC;
      SnapTextView tvLC = ViewBindings.findChildViewById(rootView, id);
      if (tvLC == null) {
        break missingId;
      }

      id = R.id.tvLaunchApp;
      SnapTextView tvLaunchApp = ViewBindings.findChildViewById(rootView, id);
      if (tvLaunchApp == null) {
        break missingId;
      }

      id = R.id.virtualClasslayout;
      LinearLayout virtualClasslayout = ViewBindings.findChildViewById(rootView, id);
      if (virtualClasslayout == null) {
        break missingId;
      }

      id = R.id.zoom;
      LinearLayout zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      // binding_header fills the header slot, not the raw header view. Example: if every lookup
      // through llHiNonu succeeds but meet is absent, this line is skipped and the message names
      // meet.
      return new ConnectedAppsLayBinding((LinearLayout) rootView, arrowmeet, arrowteam, arrowzoom,
          checkedDrive, checkedmeet, checkedteam, checkedzoom, googleDrive, binding_header,
          llHiNonu, mediaStorage, meet, team, tvLC, tvLaunchApp, virtualClasslayout, zoom);
    }
    // id holds the last id assigned before the break, which is always the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
