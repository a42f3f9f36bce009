/*
 * Binds the activity_webview_about_help layout: a LinearLayout root containing a scroll view, a
 * text container, a web view and an included loader layout. inflate creates the tree and passes it
 * to bind, which resolves the four ids in order, throws naming the first missing one, and
 * otherwise builds the binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityWebviewAboutHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Held as a nested binding rather than a plain view, so the included layout's own views are
   * reached through this object.
   */
  @NonNull
  public final SnapLoaderBinding snaploader;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final WebView webView1;

  private ActivityWebviewAboutHelpBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView scrollView, @NonNull SnapLoaderBinding snaploader,
      @NonNull LinearLayout textContainer, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.snaploader = snaploader;
    this.textContainer = textContainer;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewAboutHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewAboutHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the layout root. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_webview_about_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewAboutHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.snaploader;
      // The include is found as a plain View. Only after it passes the null check is it handed to
      // SnapLoaderBinding.bind, which resolves the included layout's views.
      View snaploader = ViewBindings.findChildViewById(rootView, id);
      if (snaploader == null) {
        break missingId;
      }
      SnapLoaderBinding binding_snaploader = SnapLoaderBinding.bind(snaploader);

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type throws ClassCastException here.
      return new ActivityWebviewAboutHelpBinding((LinearLayout) rootView, scrollView,
          binding_snaploader, textContainer, webView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
