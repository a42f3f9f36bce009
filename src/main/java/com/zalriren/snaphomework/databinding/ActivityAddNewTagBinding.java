/*
 * Binds the activity_add_new_tag layout, whose root is a KeyboardHandledLinearLayout, to typed,
 * final fields. inflate builds the tree and passes its root to bind. bind finds four children by
 * ID and throws a NullPointerException naming the first missing one. The keyboardHandleLay field
 * is not looked up: it is the root itself.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.KeyboardHandledLinearLayout;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityAddNewTagBinding implements ViewBinding {
  @NonNull
  private final KeyboardHandledLinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView done;

  /**
   * Same object as rootView, so this field and getRoot return one instance.
   */
  @NonNull
  public final KeyboardHandledLinearLayout keyboardHandleLay;

  @NonNull
  public final SnapEditText tagName;

  @NonNull
  public final SnapTextView tvCount;

  private ActivityAddNewTagBinding(@NonNull KeyboardHandledLinearLayout rootView,
      @NonNull ImageView cancel, @NonNull ImageView done,
      @NonNull KeyboardHandledLinearLayout keyboardHandleLay, @NonNull SnapEditText tagName,
      @NonNull SnapTextView tvCount) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.keyboardHandleLay = keyboardHandleLay;
    this.tagName = tagName;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public KeyboardHandledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout's own root. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_add_new_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run cancel, done, tagName, tvCount. id is set before each, so the error reports
    // whichever is absent first.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      // No lookup or null check happens here: the root is cast directly, so this step never breaks
      // the block. A root of another type throws ClassCastException here, before tagName is
      // searched.
      KeyboardHandledLinearLayout keyboardHandleLay = (KeyboardHandledLinearLayout) rootView;

      id = R.id.tagName;
      SnapEditText tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      id = R.id.tvCount;
      SnapTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new ActivityAddNewTagBinding((KeyboardHandledLinearLayout) rootView, cancel, done,
          keyboardHandleLay, tagName, tvCount);
    }
    // Example: if tagName is absent, id is R.id.tagName, because the cast step above leaves id
    // untouched. Its resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
