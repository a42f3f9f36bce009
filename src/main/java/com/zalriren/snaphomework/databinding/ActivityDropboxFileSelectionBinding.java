/*
 * Binds the activity_dropbox_file_selection layout, whose root is a LinearLayout, to four typed
 * references beneath it: a RecyclerView, a ProgressBar, an EditText and another LinearLayout. The
 * inflate overloads create the view tree and hand its root to bind. bind looks up each id in turn
 * and either calls the private constructor with all four found or throws, naming the first one
 * absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityDropboxFileSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView1;

  @NonNull
  public final ProgressBar loaderprogress;

  @NonNull
  public final EditText search;

  @NonNull
  public final LinearLayout searchLay;

  /**
   * Called only from bind, after each argument has been checked for null.
   */
  private ActivityDropboxFileSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listView1, @NonNull ProgressBar loaderprogress, @NonNull EditText search,
      @NonNull LinearLayout searchLay) {
    this.rootView = rootView;
    this.listView1 = listView1;
    this.loaderprogress = loaderprogress;
    this.search = search;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDropboxFileSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDropboxFileSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root; attaching is left to the check below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dropbox_file_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDropboxFileSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // id keeps the last id tried, so after a break it names the absent view; if both the list and
    // the search field were missing, the message would name listView1 because it is looked up
    // first.
    missingId: {
      id = R.id.listView1;
      RecyclerView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.loaderprogress;
      ProgressBar loaderprogress = ViewBindings.findChildViewById(rootView, id);
      if (loaderprogress == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchLay;
      LinearLayout searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, even after all four lookups succeed.
      return new ActivityDropboxFileSelectionBinding((LinearLayout) rootView, listView1,
          loaderprogress, search, searchLay);
    }
    // Turns the failed numeric id into its resource name so the NullPointerException message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
