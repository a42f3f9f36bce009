/*
 * Binds the challenger_list_row_new layout, a RelativeLayout root with seven required views. Next
 * to ChallengerListRowBinding it has no animText, progress or relativeLayout, and resultImage is a
 * RoundedImageView instead of a plain ImageView. inflate creates the row and hands it to bind,
 * which fills every field or throws naming the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChallengerListRowNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView Image;

  @NonNull
  public final SnapTextView approve;

  @NonNull
  public final SnapTextView days;

  @NonNull
  public final CircularImageView imageIcon;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView reject;

  @NonNull
  public final RoundedImageView resultImage;

  private ChallengerListRowNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView Image,
      @NonNull SnapTextView approve, @NonNull SnapTextView days,
      @NonNull CircularImageView imageIcon, @NonNull SnapTextView name,
      @NonNull SnapTextView reject, @NonNull RoundedImageView resultImage) {
    this.rootView = rootView;
    this.Image = Image;
    this.approve = approve;
    this.days = days;
    this.imageIcon = imageIcon;
    this.name = name;
    this.reject = reject;
    this.resultImage = resultImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengerListRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengerListRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so with attachToParent true a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.challenger_list_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengerListRowNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the fixed order Image, approve, days, imageIcon, name, reject, resultImage.
    // Only the first missing id is reported even if several are absent; for example, if days and
    // name are both missing, the message names days.
    missingId: {
      id = R.id.Image;
      ImageView Image = ViewBindings.findChildViewById(rootView, id);
      if (Image == null) {
        break missingId;
      }

      id = R.id.approve;
      SnapTextView approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.days;
      SnapTextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      CircularImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reject;
      SnapTextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.resultImage;
      RoundedImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      // Reached only when all seven views were found, so every final field is non-null; the root
      // cast requires a RelativeLayout.
      return new ChallengerListRowNewBinding((RelativeLayout) rootView, Image, approve, days,
          imageIcon, name, reject, resultImage);
    }
    // id still holds the value from the failed step, because the break skips every later
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
