/*
 * Binds a file-list row: a RelativeLayout root holding a SmoothCheckBox, a file icon and TextViews
 * for file name and size. inflate inflates detached, optionally adds the root to the parent, then
 * defers to bind, which resolves the four children in a fixed order and throws on the first one
 * missing.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class ItemDocLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final ImageView fileIv;

  @NonNull
  public final TextView fileNameTv;

  @NonNull
  public final TextView fileSizeTv;

  private ItemDocLayoutBinding(@NonNull RelativeLayout rootView, @NonNull SmoothCheckBox checkbox,
      @NonNull ImageView fileIv, @NonNull TextView fileNameTv, @NonNull TextView fileSizeTv) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileIv = fileIv;
    this.fileNameTv = fileNameTv;
    this.fileSizeTv = fileSizeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row root so bind can cast it, while parent still
    // supplies layout parameters; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_doc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its null check, so after a break id names the missing view: with
    // checkbox present but file_iv absent, the exception reads "Missing required view with ID: "
    // followed by file_iv's resource name.
    missingId: {
      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.file_iv;
      ImageView fileIv = ViewBindings.findChildViewById(rootView, id);
      if (fileIv == null) {
        break missingId;
      }

      id = R.id.file_name_tv;
      TextView fileNameTv = ViewBindings.findChildViewById(rootView, id);
      if (fileNameTv == null) {
        break missingId;
      }

      id = R.id.file_size_tv;
      TextView fileSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeTv == null) {
        break missingId;
      }

      // All four children are non-null here, matching the @NonNull fields; the root must be a
      // RelativeLayout or the cast throws.
      return new ItemDocLayoutBinding((RelativeLayout) rootView, checkbox, fileIv, fileNameTv,
          fileSizeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
