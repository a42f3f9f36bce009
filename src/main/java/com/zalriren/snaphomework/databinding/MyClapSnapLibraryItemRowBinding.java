/*
 * Binds the my_clap_snap_library_item_row layout, whose root is a CardView, to typed fields for
 * two images, a text view and the card itself. inflate creates the view and delegates to bind.
 * bind finds the three child IDs in order and throws an exception naming the first one that is
 * missing.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MyClapSnapLibraryItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivNotesThumb;

  /**
   * Same object as the root: bind assigns the cast rootView here, so roundLay and getRoot() return
   * one CardView.
   */
  @NonNull
  public final CardView roundLay;

  @NonNull
  public final SnapTextView tvClap;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private MyClapSnapLibraryItemRowBinding(@NonNull CardView rootView, @NonNull ImageView indicate,
      @NonNull ImageView ivNotesThumb, @NonNull CardView roundLay, @NonNull SnapTextView tvClap) {
    this.rootView = rootView;
    this.indicate = indicate;
    this.ivNotesThumb = ivNotesThumb;
    this.roundLay = roundLay;
    this.tvClap = tvClap;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyClapSnapLibraryItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyClapSnapLibraryItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that inflate returns the card itself, which bind requires as its
    // root; attaching, if asked for, happens on the next line.
    View root = inflater.inflate(R.layout.my_clap_snap_library_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyClapSnapLibraryItemRowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose ID is then reported.
    int id;
    missingId: {
      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivNotesThumb;
      ImageView ivNotesThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivNotesThumb == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, because findChildViewById searches only
      // below rootView. The cast throws ClassCastException if the root is not a CardView.
      CardView roundLay = (CardView) rootView;

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      return new MyClapSnapLibraryItemRowBinding((CardView) rootView, indicate, ivNotesThumb,
          roundLay, tvClap);
    }
    // The id here is the last one tried, for example R.id.ivNotesThumb when indicate was found but
    // ivNotesThumb was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
