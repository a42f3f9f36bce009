/*
 * Binds the clap new-level dialog layout to typed fields: a ConstraintLayout root with eleven
 * ImageViews and one KonfettiView. Both inflate overloads create the tree and pass it to bind.
 * bind checks all twelve IDs in a fixed order and builds the binding only if every one is found.
 * Since bind is the only caller of the private constructor, no instance exists with a null field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class DialogClapNewLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgBox;

  @NonNull
  public final ImageView ivC;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivL;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView rippleimageview1;

  @NonNull
  public final ImageView rippleimageview2;

  @NonNull
  public final ImageView rippleimageview3;

  @NonNull
  public final KonfettiView viewKonfetti;

  /**
   * Private: all twelve child arguments are non-null because bind rejects the tree before reaching
   * here if any lookup fails.
   */
  private DialogClapNewLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgBox, @NonNull ImageView ivC, @NonNull ImageView ivClap,
      @NonNull ImageView ivL, @NonNull ImageView ivLevel, @NonNull ImageView ivStar1,
      @NonNull ImageView ivStar2, @NonNull ImageView ivStar3,
      @NonNull ImageView rippleimageview1, @NonNull ImageView rippleimageview2,
      @NonNull ImageView rippleimageview3, @NonNull KonfettiView viewKonfetti) {
    this.rootView = rootView;
    this.bgBox = bgBox;
    this.ivC = ivC;
    this.ivClap = ivClap;
    this.ivL = ivL;
    this.ivLevel = ivLevel;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.rippleimageview1 = rippleimageview1;
    this.rippleimageview2 = rippleimageview2;
    this.rippleimageview3 = rippleimageview3;
    this.viewKonfetti = viewKonfetti;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClapNewLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached and its layout_* attributes have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClapNewLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind must receive;
    // passing parent still gives it matching layout params. The manual addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_clap_new_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClapNewLevelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go bgBox, ivC, ivClap, ivL, ivLevel, the three stars, the three ripple views, then
      // viewKonfetti; id is updated before each one. A break therefore leaves id on the first
      // miss.
      id = R.id.bgBox;
      ImageView bgBox = ViewBindings.findChildViewById(rootView, id);
      if (bgBox == null) {
        break missingId;
      }

      id = R.id.ivC;
      ImageView ivC = ViewBindings.findChildViewById(rootView, id);
      if (ivC == null) {
        break missingId;
      }

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivL;
      ImageView ivL = ViewBindings.findChildViewById(rootView, id);
      if (ivL == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      // The three star views are found one by one. If ivStar2 and ivStar3 are both missing, the
      // loop stops at ivStar2, so only that ID appears in the message.
      id = R.id.ivStar1;
      ImageView ivStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.ivStar2;
      ImageView ivStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.ivStar3;
      ImageView ivStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.rippleimageview1;
      ImageView rippleimageview1 = ViewBindings.findChildViewById(rootView, id);
      if (rippleimageview1 == null) {
        break missingId;
      }

      id = R.id.rippleimageview2;
      ImageView rippleimageview2 = ViewBindings.findChildViewById(rootView, id);
      if (rippleimageview2 == null) {
        break missingId;
      }

      id = R.id.rippleimageview3;
      ImageView rippleimageview3 = ViewBindings.findChildViewById(rootView, id);
      if (rippleimageview3 == null) {
        break missingId;
      }

      // The KonfettiView is checked last. It is only reported as missing when all eleven
      // ImageViews before it were found.
      id = R.id.viewKonfetti;
      KonfettiView viewKonfetti = ViewBindings.findChildViewById(rootView, id);
      if (viewKonfetti == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Field order here matches the
      // constructor's parameter order, not lookup order by type.
      return new DialogClapNewLevelBinding((ConstraintLayout) rootView, bgBox, ivC, ivClap, ivL,
          ivLevel, ivStar1, ivStar2, ivStar3, rippleimageview1, rippleimageview2, rippleimageview3,
          viewKonfetti);
    }
    // Only reached after a break; getResourceName turns the numeric ID into its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
