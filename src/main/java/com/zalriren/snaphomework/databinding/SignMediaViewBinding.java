/*
 * Binds the views of the sign_media_view layout: a label, a documents container and two
 * RecyclerViews, all under a LinearLayout root. inflate builds the layout and passes its root to
 * bind. bind resolves each child in declaration order, throws NullPointerException naming the
 * first ID it cannot find, and otherwise constructs an instance whose fields are all non-null.
 * llMedias is the root itself, not a separate child.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SignMediaViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView documentToSigned;

  @NonNull
  public final LinearLayout documentsLay;

  /**
   * Identical to getRoot(); bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final LinearLayout llMedias;

  /**
   * Both RecyclerViews are required: if either is missing from the layout, bind throws and no
   * binding is returned.
   */
  @NonNull
  public final RecyclerView mediaContainer;

  @NonNull
  public final RecyclerView snapPayMediaContainer;

  private SignMediaViewBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView documentToSigned, @NonNull LinearLayout documentsLay,
      @NonNull LinearLayout llMedias, @NonNull RecyclerView mediaContainer,
      @NonNull RecyclerView snapPayMediaContainer) {
    this.rootView = rootView;
    this.documentToSigned = documentToSigned;
    this.documentsLay = documentsLay;
    this.llMedias = llMedias;
    this.mediaContainer = mediaContainer;
    this.snapPayMediaContainer = snapPayMediaContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root proper layout params while
    // keeping the inflated view, not parent, as the value passed to bind.
    View root = inflater.inflate(R.layout.sign_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignMediaViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required child and reports its ID.
    int id;
    missingId: {
      // The snake_case ID document_to_signed backs the camelCase field. The first failing lookup
      // decides the reported ID: if only mediaContainer is absent, id ends as R.id.mediaContainer.
      id = R.id.document_to_signed;
      SnapTextView documentToSigned = ViewBindings.findChildViewById(rootView, id);
      if (documentToSigned == null) {
        break missingId;
      }

      id = R.id.documentsLay;
      LinearLayout documentsLay = ViewBindings.findChildViewById(rootView, id);
      if (documentsLay == null) {
        break missingId;
      }

      // Taken from the root without a null check; a root that is not a LinearLayout throws
      // ClassCastException here, after the first two lookups have already run.
      LinearLayout llMedias = (LinearLayout) rootView;

      id = R.id.mediaContainer;
      RecyclerView mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.snapPayMediaContainer;
      RecyclerView snapPayMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (snapPayMediaContainer == null) {
        break missingId;
      }

      return new SignMediaViewBinding((LinearLayout) rootView, documentToSigned, documentsLay,
          llMedias, mediaContainer, snapPayMediaContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
