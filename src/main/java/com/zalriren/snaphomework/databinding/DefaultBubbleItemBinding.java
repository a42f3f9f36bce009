/*
 * Binds the default_bubble_item layout: a LinearLayout root with a single TextView child exposed
 * as hashtagTextItem. The inflate overloads produce the view tree and delegate to bind, which
 * builds no binding unless that child is present.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class DefaultBubbleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hashtagTextItem;

  private DefaultBubbleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hashtagTextItem) {
    this.rootView = rootView;
    this.hashtagTextItem = hashtagTextItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultBubbleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultBubbleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so this returns the item root; when attachToParent is
    // true the root is added to parent below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.default_bubble_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultBubbleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The id is hashtag_text_item; the field takes its camel-case form.
      id = R.id.hashtag_text_item;
      TextView hashtagTextItem = ViewBindings.findChildViewById(rootView, id);
      if (hashtagTextItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails here with
      // ClassCastException.
      return new DefaultBubbleItemBinding((LinearLayout) rootView, hashtagTextItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
