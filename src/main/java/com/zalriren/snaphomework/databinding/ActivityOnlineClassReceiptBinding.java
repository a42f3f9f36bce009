/*
 * Wraps the online-class receipt layout in a holder of typed references, with the LinearLayout
 * root returned by getRoot. inflate inflates the layout and delegates to bind. bind finds each
 * required child by id in declaration order; for the header child it stores a nested
 * HeaderNewBinding built from the found view instead of the view itself. A missing child stops
 * binding with a NullPointerException naming its id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityOnlineClassReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow3;

  @NonNull
  public final CardView cvOnlineClasses;

  /**
   * Holds a nested binding, not a view: bind finds the view under the header id and passes it to
   * HeaderNewBinding.bind, so the header's own children are reached through this object.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final SnapTextView tvExpertOnline;

  @NonNull
  public final SnapTextView tvOnlineExpert;

  private ActivityOnlineClassReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow3, @NonNull CardView cvOnlineClasses, @NonNull HeaderNewBinding header,
      @NonNull ImageView ivOnline, @NonNull FrameLayout rootContainer,
      @NonNull SnapTextView tvExpertOnline, @NonNull SnapTextView tvOnlineExpert) {
    this.rootView = rootView;
    this.arrow3 = arrow3;
    this.cvOnlineClasses = cvOnlineClasses;
    this.header = header;
    this.ivOnline = ivOnline;
    this.rootContainer = rootContainer;
    this.tvExpertOnline = tvExpertOnline;
    this.tvOnlineExpert = tvOnlineExpert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnlineClassReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnlineClassReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_online_class_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnlineClassReceiptBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any null lookup breaks to the throw after this block; falling through to the return means
    // all seven children were found.
    missingId: {
      id = R.id.arrow3;
      ImageView arrow3 = ViewBindings.findChildViewById(rootView, id);
      if (arrow3 == null) {
        break missingId;
      }

      id = R.id.cvOnlineClasses;
      CardView cvOnlineClasses = ViewBindings.findChildViewById(rootView, id);
      if (cvOnlineClasses == null) {
        break missingId;
      }

      id = R.id.header;
      // Kept as a plain View because only its presence is checked here; typed access comes from
      // the nested binding built next.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the null check, so HeaderNewBinding.bind never receives null from this
      // method, and nothing here wraps or catches what it throws.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.ivOnline;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.tvExpertOnline;
      SnapTextView tvExpertOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvExpertOnline == null) {
        break missingId;
      }

      id = R.id.tvOnlineExpert;
      SnapTextView tvOnlineExpert = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineExpert == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout throws ClassCastException
      // only after every child lookup has passed.
      return new ActivityOnlineClassReceiptBinding((LinearLayout) rootView, arrow3,
          cvOnlineClasses, binding_header, ivOnline, rootContainer, tvExpertOnline, tvOnlineExpert);
    }
    // For example, if arrow3 and cvOnlineClasses are found but header is not, id still holds
    // header's id, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
