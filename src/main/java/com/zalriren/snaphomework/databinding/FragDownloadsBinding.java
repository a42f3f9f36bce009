/*
 * Gives typed access to the downloads layout's views and creates instances of that layout. The
 * inflate overloads converge on inflateInternal with R.layout.frag_downloads, and the bind
 * overloads on the base bind with the same id. The shorter forms supply DataBindingUtil's default
 * component. The fields are final and set once by the constructor, so a binding always points at
 * the views of the tree it was made from.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Data-binding base for frag_downloads: the videos, course material and certificate lists with
 * their headings, all hidden until the screen has something to show.
 */
public abstract class FragDownloadsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView certRecyclerView;

  @NonNull
  public final SnapTextView courseMaterial;

  @NonNull
  public final RecyclerView courseMaterialRecyclerView;

  @NonNull
  public final SnapTextView resourcesTxt;

  @NonNull
  public final SnapTextView tvNoRecord;

  @NonNull
  public final SnapTextView videoText;

  /**
   * Typed only as View, so code that needs a specific widget must cast it.
   */
  @NonNull
  public final View videoView;

  @NonNull
  public final RecyclerView videosRecyclerView;

  /**
   * Parameters come in alphabetical order of field name, not in the order the views appear in the
   * layout. The subclass maps its slots onto this order.
   */
  protected FragDownloadsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView certRecyclerView, SnapTextView courseMaterial,
      RecyclerView courseMaterialRecyclerView, SnapTextView resourcesTxt, SnapTextView tvNoRecord,
      SnapTextView videoText, View videoView, RecyclerView videosRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.certRecyclerView = certRecyclerView;
    this.courseMaterial = courseMaterial;
    this.courseMaterialRecyclerView = courseMaterialRecyclerView;
    this.resourcesTxt = resourcesTxt;
    this.tvNoRecord = tvNoRecord;
    this.videoText = videoText;
    this.videoView = videoView;
    this.videosRecyclerView = videosRecyclerView;
  }

  @NonNull
  public static FragDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to resolve against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Pass false for attachToParent when the caller, such as a fragment, attaches the view itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragDownloadsBinding>inflateInternal(inflater, R.layout.frag_downloads, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragDownloadsBinding>inflateInternal(inflater, R.layout.frag_downloads, null, false, component);
  }

  public static FragDownloadsBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragDownloadsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_downloads_0".
    return (FragDownloadsBinding)bind(component, view, R.layout.frag_downloads);
  }
}
