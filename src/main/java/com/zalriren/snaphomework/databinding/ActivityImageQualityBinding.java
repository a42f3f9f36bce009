/*
 * Holds typed references to 18 child views of the image-quality screen, whose root is a
 * LinearLayout containing LinearLayouts, SnapTextViews and four ImageViews. inflate creates the
 * layout and passes its root to bind. bind looks up every child by id in a fixed order. It either
 * returns a fully populated instance or throws NullPointerException naming the first id it could
 * not find. No partly filled instance is produced, so every public field is non-null once a caller
 * holds the binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityImageQualityBinding implements ViewBinding {
  /**
   * The root is kept private and is exposed only through getRoot; it is not one of the looked-up
   * children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout highLay;

  @NonNull
  public final SnapTextView highResolution;

  @NonNull
  public final SnapTextView homeMany;

  @NonNull
  public final LinearLayout lowLay;

  @NonNull
  public final SnapTextView lowResolution;

  /**
   * mainLay is found by id below the root, so it is a descendant of the root LinearLayout and
   * never the root itself.
   */
  @NonNull
  public final LinearLayout mainLay;

  @NonNull
  public final LinearLayout mediumLay;

  @NonNull
  public final SnapTextView mediumResolution;

  /**
   * These fields use camel-case names but are bound from the ids on_off_icon1 to on_off_icon4.
   */
  @NonNull
  public final ImageView onOffIcon1;

  @NonNull
  public final ImageView onOffIcon2;

  @NonNull
  public final ImageView onOffIcon3;

  @NonNull
  public final ImageView onOffIcon4;

  @NonNull
  public final LinearLayout printableLay;

  @NonNull
  public final SnapTextView printbleResolution;

  @NonNull
  public final SnapTextView text1;

  @NonNull
  public final SnapTextView text2;

  @NonNull
  public final SnapTextView text3;

  @NonNull
  public final SnapTextView text4;

  /**
   * The constructor is private, so instances come only from bind, after all 18 lookups have
   * succeeded.
   */
  private ActivityImageQualityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout highLay, @NonNull SnapTextView highResolution,
      @NonNull SnapTextView homeMany, @NonNull LinearLayout lowLay,
      @NonNull SnapTextView lowResolution, @NonNull LinearLayout mainLay,
      @NonNull LinearLayout mediumLay, @NonNull SnapTextView mediumResolution,
      @NonNull ImageView onOffIcon1, @NonNull ImageView onOffIcon2, @NonNull ImageView onOffIcon3,
      @NonNull ImageView onOffIcon4, @NonNull LinearLayout printableLay,
      @NonNull SnapTextView printbleResolution, @NonNull SnapTextView text1,
      @NonNull SnapTextView text2, @NonNull SnapTextView text3, @NonNull SnapTextView text4) {
    this.rootView = rootView;
    this.highLay = highLay;
    this.highResolution = highResolution;
    this.homeMany = homeMany;
    this.lowLay = lowLay;
    this.lowResolution = lowResolution;
    this.mainLay = mainLay;
    this.mediumLay = mediumLay;
    this.mediumResolution = mediumResolution;
    this.onOffIcon1 = onOffIcon1;
    this.onOffIcon2 = onOffIcon2;
    this.onOffIcon3 = onOffIcon3;
    this.onOffIcon4 = onOffIcon4;
    this.printableLay = printableLay;
    this.printbleResolution = printbleResolution;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false gives the root layout parameters suited to parent
    // without adding it. When attachToParent is true, the view is added on the next line, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_image_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageQualityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup and read only after the labeled block is left, so it
    // identifies the lookup that failed.
    int id;
    // Each failed lookup breaks out of this block and skips every later lookup. For example, if
    // only text3 is missing, the first 16 lookups succeed, id becomes R.id.text3, the break jumps
    // past the return, and the exception message names text3.
    missingId: {
      id = R.id.highLay;
      LinearLayout highLay = ViewBindings.findChildViewById(rootView, id);
      if (highLay == null) {
        break missingId;
      }

      id = R.id.highResolution;
      SnapTextView highResolution = ViewBindings.findChildViewById(rootView, id);
      if (highResolution == null) {
        break missingId;
      }

      id = R.id.homeMany;
      SnapTextView homeMany = ViewBindings.findChildViewById(rootView, id);
      if (homeMany == null) {
        break missingId;
      }

      id = R.id.lowLay;
      LinearLayout lowLay = ViewBindings.findChildViewById(rootView, id);
      if (lowLay == null) {
        break missingId;
      }

      id = R.id.lowResolution;
      SnapTextView lowResolution = ViewBindings.findChildViewById(rootView, id);
      if (lowResolution == null) {
        break missingId;
      }

      id = R.id.mainLay;
      LinearLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.mediumLay;
      LinearLayout mediumLay = ViewBindings.findChildViewById(rootView, id);
      if (mediumLay == null) {
        break missingId;
      }

      id = R.id.mediumResolution;
      SnapTextView mediumResolution = ViewBindings.findChildViewById(rootView, id);
      if (mediumResolution == null) {
        break missingId;
      }

      id = R.id.on_off_icon1;
      ImageView onOffIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (onOffIcon1 == null) {
        break missingId;
      }

      id = R.id.on_off_icon2;
      ImageView onOffIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (onOffIcon2 == null) {
        break missingId;
      }

      id = R.id.on_off_icon3;
      ImageView onOffIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (onOffIcon3 == null) {
        break missingId;
      }

      id = R.id.on_off_icon4;
      ImageView onOffIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (onOffIcon4 == null) {
        break missingId;
      }

      id = R.id.printableLay;
      LinearLayout printableLay = ViewBindings.findChildViewById(rootView, id);
      if (printableLay == null) {
        break missingId;
      }

      id = R.id.printbleResolution;
      SnapTextView printbleResolution = ViewBindings.findChildViewById(rootView, id);
      if (printbleResolution == null) {
        break missingId;
      }

      id = R.id.text1;
      SnapTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      SnapTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      SnapTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      SnapTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A root of the wrong type therefore
      // shows up as ClassCastException, and only when no child is missing.
      return new ActivityImageQualityBinding((LinearLayout) rootView, highLay, highResolution,
          homeMany, lowLay, lowResolution, mainLay, mediumLay, mediumResolution, onOffIcon1,
          onOffIcon2, onOffIcon3, onOffIcon4, printableLay, printbleResolution, text1, text2, text3,
          text4);
    }
    // The local variable shares the label's name without clashing, since labels and variables live
    // in separate namespaces. getResourceName turns the numeric id into its readable
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
