/*
 * Binds the challenger_list_row layout, whose RelativeLayout root holds ten required child views:
 * two ImageViews, five SnapTextViews, a CircularImageView, a ProgressBar and a LinearLayout. They
 * are exposed as final public fields. The inflate overloads build the row and delegate to bind,
 * which resolves every child by id and builds the binding only when all ten are found. If any one
 * is absent, bind throws a NullPointerException carrying the resource name of the first id that
 * failed, so the field checks run in alphabetical order of the id names.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChallengerListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView Image;

  @NonNull
  public final SnapTextView animText;

  @NonNull
  public final SnapTextView approve;

  @NonNull
  public final SnapTextView days;

  @NonNull
  public final CircularImageView imageIcon;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapTextView reject;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final ImageView resultImage;

  /**
   * Private, so an instance can only come from bind, which guarantees none of these arguments is
   * null.
   */
  private ChallengerListRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView Image,
      @NonNull SnapTextView animText, @NonNull SnapTextView approve, @NonNull SnapTextView days,
      @NonNull CircularImageView imageIcon, @NonNull SnapTextView name,
      @NonNull ProgressBar progress, @NonNull SnapTextView reject,
      @NonNull LinearLayout relativeLayout, @NonNull ImageView resultImage) {
    this.rootView = rootView;
    this.Image = Image;
    this.animText = animText;
    this.approve = approve;
    this.days = days;
    this.imageIcon = imageIcon;
    this.name = name;
    this.progress = progress;
    this.reject = reject;
    this.relativeLayout = relativeLayout;
    this.resultImage = resultImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengerListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengerListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params here; with attachToParent true it must be
    // non-null, since addView below is called on it directly.
    View root = inflater.inflate(R.layout.challenger_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengerListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block acts as a shared failure exit: any failed lookup breaks out with id still
    // set to that view's id, and the code after the block turns it into a message. Example: if
    // approve is missing, Image and animText succeed, id becomes R.id.approve, and the exception
    // names that resource.
    missingId: {
      id = R.id.Image;
      ImageView Image = ViewBindings.findChildViewById(rootView, id);
      if (Image == null) {
        break missingId;
      }

      id = R.id.animText;
      SnapTextView animText = ViewBindings.findChildViewById(rootView, id);
      if (animText == null) {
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

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reject;
      SnapTextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.resultImage;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      // This point is reached only after all ten lookups succeed; the root must be a
      // RelativeLayout or the cast throws.
      return new ChallengerListRowBinding((RelativeLayout) rootView, Image, animText, approve, days,
          imageIcon, name, progress, reject, relativeLayout, resultImage);
    }
    // getResourceName resolves the numeric id to its full package:type/entry name, which makes the
    // error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
