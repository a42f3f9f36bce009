/*
 * Wraps the dialog_my_snap_note_book layout and keeps direct references to its background, close
 * button, profile picture and text views, so callers do not repeat view lookups. Both inflate
 * overloads end in bind. Because the constructor is private, bind is the only place an instance is
 * built. bind resolves each child by id in a fixed order and throws on the first one it cannot
 * find, so every public field is non-null once an instance exists.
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

public final class DialogMySnapNoteBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLay;

  @NonNull
  public final RoundedImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final SnapTextView tvGetStarted;

  @NonNull
  public final SnapTextView tvText1;

  @NonNull
  public final SnapTextView tvText2;

  @NonNull
  public final SnapTextView tvText3;

  private DialogMySnapNoteBookBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLay, @NonNull RoundedImageView ivBg,
      @NonNull ImageView ivClose, @NonNull CircularImageView profileImage,
      @NonNull SnapTextView tvGetStarted, @NonNull SnapTextView tvText1,
      @NonNull SnapTextView tvText2, @NonNull SnapTextView tvText3) {
    this.rootView = rootView;
    this.contentLay = contentLay;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.profileImage = profileImage;
    this.tvGetStarted = tvGetStarted;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvText3 = tvText3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMySnapNoteBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, so its size
    // attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMySnapNoteBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false because inflating with true would return the parent rather
    // than the layout's root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.dialog_my_snap_note_book, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMySnapNoteBookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as contentLay, so a root that is not a RelativeLayout fails this cast
      // with ClassCastException.
      RelativeLayout contentLay = (RelativeLayout) rootView;

      // id is set before each lookup so that on any break it still holds the failing id; if ivBg
      // and ivClose are both absent, only ivBg is reported.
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

      id = R.id.profileImage;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.tvGetStarted;
      SnapTextView tvGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (tvGetStarted == null) {
        break missingId;
      }

      id = R.id.tvText1;
      SnapTextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tvText2;
      SnapTextView tvText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.tvText3;
      SnapTextView tvText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvText3 == null) {
        break missingId;
      }

      // Reached only when all seven child lookups returned a view.
      return new DialogMySnapNoteBookBinding((RelativeLayout) rootView, contentLay, ivBg, ivClose,
          profileImage, tvGetStarted, tvText1, tvText2, tvText3);
    }
    // Turns the numeric id into its resource name, so the exception names the missing view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
