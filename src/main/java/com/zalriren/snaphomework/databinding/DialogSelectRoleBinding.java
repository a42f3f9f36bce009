/*
 * Binds the dialog_select_role layout: a RelativeLayout root, a background and logo, a close
 * button, two LinearLayouts and four role CardViews named student, teacher, parent and others.
 * inflate builds the view tree and passes it to bind. bind takes the root as dialogContent, then
 * looks up twelve children one by one. If all are found it builds the binding; if not, it throws
 * naming the first missing id. Callers use the public final fields directly, and the private
 * constructor leaves bind as the only way to obtain one.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DialogSelectRoleBinding implements ViewBinding {
  /**
   * The same instance as dialogContent; bind casts the incoming root once for each of the two
   * fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogContent;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llSP;

  @NonNull
  public final LinearLayout llTP;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final CardView others;

  @NonNull
  public final CardView parent;

  @NonNull
  public final CardView student;

  @NonNull
  public final CardView teacher;

  @NonNull
  public final View transparentLayer;

  @NonNull
  public final SnapTextView tvIam;

  private DialogSelectRoleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogContent, @NonNull RoundedImageView ivBg,
      @NonNull ImageView ivClose, @NonNull ImageView ivLogo, @NonNull LinearLayout llSP,
      @NonNull LinearLayout llTP, @NonNull CardView logoCard, @NonNull CardView others,
      @NonNull CardView parent, @NonNull CardView student, @NonNull CardView teacher,
      @NonNull View transparentLayer, @NonNull SnapTextView tvIam) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.llSP = llSP;
    this.llTP = llTP;
    this.logoCard = logoCard;
    this.others = others;
    this.parent = parent;
    this.student = student;
    this.teacher = teacher;
    this.transparentLayer = transparentLayer;
    this.tvIam = tvIam;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params; the caller is expected to place
    // getRoot() in a dialog or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout's root instead of the parent;
    // the parent still contributes layout params when it is non-null.
    View root = inflater.inflate(R.layout.dialog_select_role, parent, false);
    if (attachToParent) {
      // Here parent is the ViewGroup argument, not the CardView field of the same name, which a
      // static method cannot reach. It must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectRoleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is the content layout, so a root other than a RelativeLayout throws
      // ClassCastException before any lookup runs.
      RelativeLayout dialogContent = (RelativeLayout) rootView;

      // id is reassigned before every lookup so the catch-all error after the block can report
      // exactly which view was absent.
      id = R.id.ivBg;
      RoundedImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llSP;
      LinearLayout llSP = ViewBindings.findChildViewById(rootView, id);
      if (llSP == null) {
        break missingId;
      }

      id = R.id.llTP;
      LinearLayout llTP = ViewBindings.findChildViewById(rootView, id);
      if (llTP == null) {
        break missingId;
      }

      id = R.id.logoCard;
      CardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.others;
      CardView others = ViewBindings.findChildViewById(rootView, id);
      if (others == null) {
        break missingId;
      }

      // This local holds the role card with id parent; it is unrelated to the ViewGroup argument
      // of inflate.
      id = R.id.parent;
      CardView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.student;
      CardView student = ViewBindings.findChildViewById(rootView, id);
      if (student == null) {
        break missingId;
      }

      id = R.id.teacher;
      CardView teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      // Fetched as a plain View, so any widget type with this id is accepted.
      id = R.id.transparentLayer;
      View transparentLayer = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayer == null) {
        break missingId;
      }

      id = R.id.tvIam;
      SnapTextView tvIam = ViewBindings.findChildViewById(rootView, id);
      if (tvIam == null) {
        break missingId;
      }

      // Only reached once all twelve child lookups returned views; the root is cast a second time
      // for the private field.
      return new DialogSelectRoleBinding((RelativeLayout) rootView, dialogContent, ivBg, ivClose,
          ivLogo, llSP, llTP, logoCard, others, parent, student, teacher, transparentLayer, tvIam);
    }
    // id still holds the value set just before the failed lookup, so the message names that single
    // view even when later ones are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
