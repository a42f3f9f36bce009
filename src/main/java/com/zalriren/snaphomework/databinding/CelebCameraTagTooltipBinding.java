/*
 * Binds the camera tag tooltip: a CardView root that is also exposed as cardView, holding a tvTags
 * text view. inflate creates the view from celeb_camera__tag_tooltip and passes it to bind. bind
 * returns the binding or throws a NullPointerException naming tvTags when it is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class CelebCameraTagTooltipBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final SnapTextView tvTags;

  private CelebCameraTagTooltipBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull SnapTextView tvTags) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvTags = tvTags;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CelebCameraTagTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CelebCameraTagTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the manual attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.celeb_camera__tag_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CelebCameraTagTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as cardView, so a root that is not a CardView throws ClassCastException
      // here, before any lookup.
      CardView cardView = (CardView) rootView;

      id = R.id.tvTags;
      // Searched among the root's descendants, never the root itself.
      SnapTextView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      return new CelebCameraTagTooltipBinding((CardView) rootView, cardView, tvTags);
    }
    // tvTags is the only id that can reach this path, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
