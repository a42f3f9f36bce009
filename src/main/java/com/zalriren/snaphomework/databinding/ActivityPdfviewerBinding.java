/*
 * Holds typed references to a nested header binding, a ProgressBar and a PDFView found in one
 * layout whose root is a ConstraintLayout. inflate creates the tree from the layout resource and
 * passes it to bind. bind resolves the three children in that order and builds the instance only
 * if all of them exist.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalriren.snaphomework.R;

public final class ActivityPdfviewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object made from the view with id header, not that view itself; its fields give
   * access to the included layout's children.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final PDFView pdfView;

  private ActivityPdfviewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderNewBinding header, @NonNull ProgressBar mProgressBar,
      @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.header = header;
    this.mProgressBar = mProgressBar;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfviewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdfviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfviewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from HeaderNewBinding.bind propagates from here, before mProgressBar or
      // pdfView is looked up.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // The cast requires the tree's root to be a ConstraintLayout; any other root gives
      // ClassCastException rather than the missing-view exception.
      return new ActivityPdfviewerBinding((ConstraintLayout) rootView, binding_header,
          mProgressBar, pdfView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
