/*
 * Binds the statistics screen's layout, which pairs a WebView with an included loader layout. bind
 * looks up the loader's root view and wraps it in its own SnapLoaderBinding before it resolves the
 * WebView. The returned object therefore exposes the loader as a nested binding rather than as a
 * plain view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityStatisticLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapLoaderBinding snaploader;

  @NonNull
  public final WebView webView1;

  private ActivityStatisticLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SnapLoaderBinding snaploader, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.snaploader = snaploader;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below so bind gets the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.activity_statistic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.snaploader;
      // Found as a plain View because it is the root of an included layout, whose own children are
      // resolved by SnapLoaderBinding.bind.
      View snaploader = ViewBindings.findChildViewById(rootView, id);
      if (snaploader == null) {
        break missingId;
      }
      // Runs before the WebView lookup, so any failure inside the loader's own binding surfaces
      // before the WebView is checked.
      SnapLoaderBinding binding_snaploader = SnapLoaderBinding.bind(snaploader);

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      return new ActivityStatisticLayoutBinding((LinearLayout) rootView, binding_snaploader,
          webView1);
    }
    // id names whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
