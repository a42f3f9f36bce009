/*
 * Binds the meet-link screen's outer LinearLayout to its card, checkbox, edit field, text views,
 * two inner LinearLayouts and an included header. inflate builds the view tree from
 * google_meet_link and forwards it to bind. bind resolves each child in order, turns the header
 * include into a HeaderNewBinding, and constructs the object only once all eight children are
 * found. Any absent child ends in a NullPointerException that names it, so a live binding never
 * holds nulls.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class GoogleMeetLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardShare;

  @NonNull
  public final SmoothCheckBox checkedDrive;

  @NonNull
  public final SnapEditText editTextsearch;

  /**
   * Nested binding for the included header; the header's own views are reached through it rather
   * than through a raw view.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final SnapTextView joinclass;

  /**
   * A child LinearLayout whose id is root, distinct from rootView. getRoot returns the outer
   * layout, not this one.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout setDefault;

  @NonNull
  public final SnapTextView sharecardtext;

  private GoogleMeetLinkBinding(@NonNull LinearLayout rootView, @NonNull CardView cardShare,
      @NonNull SmoothCheckBox checkedDrive, @NonNull SnapEditText editTextsearch,
      @NonNull HeaderNewBinding header, @NonNull SnapTextView joinclass, @NonNull LinearLayout root,
      @NonNull LinearLayout setDefault, @NonNull SnapTextView sharecardtext) {
    this.rootView = rootView;
    this.cardShare = cardShare;
    this.checkedDrive = checkedDrive;
    this.editTextsearch = editTextsearch;
    this.header = header;
    this.joinclass = joinclass;
    this.root = root;
    this.setDefault = setDefault;
    this.sharecardtext = sharecardtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMeetLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMeetLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The local root here is the inflated outer layout, not the root field. Attach stays false so
    // that this outer layout, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.google_meet_link, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMeetLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardShare;
      CardView cardShare = ViewBindings.findChildViewById(rootView, id);
      if (cardShare == null) {
        break missingId;
      }

      id = R.id.checkedDrive;
      SmoothCheckBox checkedDrive = ViewBindings.findChildViewById(rootView, id);
      if (checkedDrive == null) {
        break missingId;
      }

      id = R.id.editTextsearch;
      SnapEditText editTextsearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextsearch == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped only after its null check, so HeaderNewBinding.bind is never handed
      // null from here.
      HeaderNewBinding headerBinding = HeaderNewBinding.bind(header);

      id = R.id.joinclass;
      SnapTextView joinclass = ViewBindings.findChildViewById(rootView, id);
      if (joinclass == null) {
        break missingId;
      }

      id = R.id.root;
      // Resolves the inner layout whose id is root. The outer view passed in is kept separately as
      // rootView.
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.setDefault;
      LinearLayout setDefault = ViewBindings.findChildViewById(rootView, id);
      if (setDefault == null) {
        break missingId;
      }

      id = R.id.sharecardtext;
      SnapTextView sharecardtext = ViewBindings.findChildViewById(rootView, id);
      if (sharecardtext == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new GoogleMeetLinkBinding((LinearLayout) rootView, cardShare, checkedDrive,
          editTextsearch, headerBinding, joinclass, root, setDefault, sharecardtext);
    }
    // If cardShare through editTextsearch are found but header is not, id holds R.id.header, and
    // the header is never wrapped before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
