/*
 * Binds layout clap_school_ranking_activity, a RelativeLayout root holding a progress bar, a list
 * and an included header, to typed fields. The header is not exposed as a raw view: bind wraps it
 * in its own HeaderNewBinding, so callers reach the header's contents through that nested object.
 * Lookups run in order, and the first absent id stops bind with an exception naming it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ClapSchoolRankingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Nested binding built from the view with id header, not a View itself.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final RecyclerView recylerView;

  private ClapSchoolRankingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull HeaderNewBinding header,
      @NonNull RecyclerView recylerView) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.header = header;
    this.recylerView = recylerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClapSchoolRankingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapSchoolRankingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent. Adding to parent happens only through the flag below, which then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.clap_school_ranking_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClapSchoolRankingActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.header;
      // Typed plain View because it is only checked for null here and then handed whole to
      // HeaderNewBinding.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before recylerView is looked up. Any failure inside HeaderNewBinding.bind surfaces
      // from that call, and the id still set to R.id.header is not used for its message.
      HeaderNewBinding headerBinding = HeaderNewBinding.bind(header);

      id = R.id.recylerView;
      RecyclerView recylerView = ViewBindings.findChildViewById(rootView, id);
      if (recylerView == null) {
        break missingId;
      }

      // The root cast to RelativeLayout comes last, so a root of another class throws
      // ClassCastException only after all three lookups succeed.
      return new ClapSchoolRankingActivityBinding((RelativeLayout) rootView, downLoader,
          headerBinding, recylerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
