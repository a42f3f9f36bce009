/*
 * Binds R.layout.activity_find_ifsc_code, exposing its text inputs, the action text, the result
 * texts and an included loader as typed fields. The inflate overloads create the tree and pass it
 * to bind. bind casts the root for activityMain, resolves each child by id, and wraps the included
 * loader with SnapLoaderBinding. The first missing id is reported by resource name in a
 * NullPointerException, and only a fully resolved tree is turned into a binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityFindIfscCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind stores the root itself here, so activityMain and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout activityMain;

  @NonNull
  public final SnapEditText bankName;

  @NonNull
  public final SnapEditText branchName;

  @NonNull
  public final SnapTextView btnFindIfsc;

  @NonNull
  public final SnapEditText districtName;

  @NonNull
  public final SnapTextView ifscCode;

  @NonNull
  public final SnapTextView ifscCodetext;

  /**
   * A nested binding for the included loader layout, so its views are reached through this object
   * rather than by separate lookups.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final SnapEditText stateName;

  private ActivityFindIfscCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMain, @NonNull SnapEditText bankName,
      @NonNull SnapEditText branchName, @NonNull SnapTextView btnFindIfsc,
      @NonNull SnapEditText districtName, @NonNull SnapTextView ifscCode,
      @NonNull SnapTextView ifscCodetext, @NonNull SnapLoaderBinding progress,
      @NonNull SnapEditText stateName) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.bankName = bankName;
    this.branchName = branchName;
    this.btnFindIfsc = btnFindIfsc;
    this.districtName = districtName;
    this.ifscCode = ifscCode;
    this.ifscCodetext = ifscCodetext;
    this.progress = progress;
    this.stateName = stateName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindIfscCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params apply and the tree is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindIfscCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root, not the parent, reaches bind; attaching
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_find_ifsc_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindIfscCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before any id check.
      LinearLayout activityMain = (LinearLayout) rootView;

      // id is set before each lookup so that, after a break, it names the view that failed.
      id = R.id.bankName;
      SnapEditText bankName = ViewBindings.findChildViewById(rootView, id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.branchName;
      SnapEditText branchName = ViewBindings.findChildViewById(rootView, id);
      if (branchName == null) {
        break missingId;
      }

      id = R.id.btnFindIfsc;
      SnapTextView btnFindIfsc = ViewBindings.findChildViewById(rootView, id);
      if (btnFindIfsc == null) {
        break missingId;
      }

      id = R.id.districtName;
      SnapEditText districtName = ViewBindings.findChildViewById(rootView, id);
      if (districtName == null) {
        break missingId;
      }

      id = R.id.ifscCode;
      SnapTextView ifscCode = ViewBindings.findChildViewById(rootView, id);
      if (ifscCode == null) {
        break missingId;
      }

      id = R.id.ifscCodetext;
      SnapTextView ifscCodetext = ViewBindings.findChildViewById(rootView, id);
      if (ifscCodetext == null) {
        break missingId;
      }

      id = R.id.progress;
      // Fetched as a plain View and passed to SnapLoaderBinding.bind, which resolves the loader's
      // own children; a missing child inside it fails there, not through the break below.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.stateName;
      SnapEditText stateName = ViewBindings.findChildViewById(rootView, id);
      if (stateName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed twice, once as root and once
      // as activityMain.
      return new ActivityFindIfscCodeBinding((LinearLayout) rootView, activityMain, bankName,
          branchName, btnFindIfsc, districtName, ifscCode, ifscCodetext, binding_progress,
          stateName);
    }
    // Maps the failing numeric id to its resource name, such as a name ending in id/stateName, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
