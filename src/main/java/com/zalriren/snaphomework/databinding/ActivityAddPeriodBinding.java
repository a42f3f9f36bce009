/*
 * Collects typed, final references to the twenty-two child views of the activity_add_period
 * layout, whose root is a ScrollView. Both inflate overloads build the tree from that layout and
 * pass its root to bind; bind can also be applied to a tree inflated elsewhere. bind searches the
 * children by ID in a fixed order and throws a NullPointerException naming the first missing one.
 * A layout edit that drops or renames any of these IDs therefore makes bind fail for this layout.
 * Only with all twenty-two found does it cast the root to ScrollView and call the private
 * constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityAddPeriodBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SnapTextView alertMe;

  @NonNull
  public final RelativeLayout alertSettings;

  @NonNull
  public final CardView cardPersonal;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final AppCompatSpinner daySpinner;

  @NonNull
  public final SnapTextView delete;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout gradeContainer;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SnapTextView note;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapEditText schooleditText;

  @NonNull
  public final SnapTextView selectDay;

  @NonNull
  public final SnapTextView selectTime;

  @NonNull
  public final SnapTextView startTime;

  @NonNull
  public final ImageView switchButton;

  /**
   * Declared as plain View, so any widget with this ID satisfies the lookup, and callers get no
   * type-specific methods.
   */
  @NonNull
  public final View view;

  @NonNull
  public final SnapTextView view1;

  @NonNull
  public final SnapTextView view2;

  @NonNull
  public final SnapTextView view3;

  @NonNull
  public final SnapTextView view7;

  @NonNull
  public final SnapTextView view8;

  /**
   * Private: bind is the only caller and passes only references it has checked for null, so no
   * field of this class is ever null.
   */
  private ActivityAddPeriodBinding(@NonNull ScrollView rootView, @NonNull SnapTextView alertMe,
      @NonNull RelativeLayout alertSettings, @NonNull CardView cardPersonal,
      @NonNull ImageView closedbtn, @NonNull AppCompatSpinner daySpinner,
      @NonNull SnapTextView delete, @NonNull EditText editText,
      @NonNull LinearLayout gradeContainer, @NonNull LinearLayout layout, @NonNull SnapTextView note,
      @NonNull ProgressBar progress, @NonNull SnapEditText schooleditText,
      @NonNull SnapTextView selectDay, @NonNull SnapTextView selectTime,
      @NonNull SnapTextView startTime, @NonNull ImageView switchButton, @NonNull View view,
      @NonNull SnapTextView view1, @NonNull SnapTextView view2, @NonNull SnapTextView view3,
      @NonNull SnapTextView view7, @NonNull SnapTextView view8) {
    this.rootView = rootView;
    this.alertMe = alertMe;
    this.alertSettings = alertSettings;
    this.cardPersonal = cardPersonal;
    this.closedbtn = closedbtn;
    this.daySpinner = daySpinner;
    this.delete = delete;
    this.editText = editText;
    this.gradeContainer = gradeContainer;
    this.layout = layout;
    this.note = note;
    this.progress = progress;
    this.schooleditText = schooleditText;
    this.selectDay = selectDay;
    this.selectTime = selectTime;
    this.startTime = startTime;
    this.switchButton = switchButton;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view7 = view7;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root, which bind expects. The parent
    // is used only for layout params, and the addView below requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPeriodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup and read only after a break, so it always names the view
    // that was missing. Views after that one are not searched.
    missingId: {
      id = R.id.alertMe;
      SnapTextView alertMe = ViewBindings.findChildViewById(rootView, id);
      if (alertMe == null) {
        break missingId;
      }

      id = R.id.alertSettings;
      RelativeLayout alertSettings = ViewBindings.findChildViewById(rootView, id);
      if (alertSettings == null) {
        break missingId;
      }

      id = R.id.cardPersonal;
      CardView cardPersonal = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonal == null) {
        break missingId;
      }

      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.daySpinner;
      AppCompatSpinner daySpinner = ViewBindings.findChildViewById(rootView, id);
      if (daySpinner == null) {
        break missingId;
      }

      id = R.id.delete;
      SnapTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.gradeContainer;
      LinearLayout gradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (gradeContainer == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.note;
      SnapTextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.schooleditText;
      SnapEditText schooleditText = ViewBindings.findChildViewById(rootView, id);
      if (schooleditText == null) {
        break missingId;
      }

      // The fields selectDay and selectTime map to the IDs select_day and select_time, so the
      // layout must keep the underscored IDs.
      id = R.id.select_day;
      SnapTextView selectDay = ViewBindings.findChildViewById(rootView, id);
      if (selectDay == null) {
        break missingId;
      }

      id = R.id.select_time;
      SnapTextView selectTime = ViewBindings.findChildViewById(rootView, id);
      if (selectTime == null) {
        break missingId;
      }

      id = R.id.startTime;
      SnapTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.switchButton;
      ImageView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // The lookup's type is inferred from the target, here plain View, so this step checks only
      // that the ID exists below the root.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The numbered IDs view1 to view3, view7 and view8 are each required, so the layout must
      // declare all five even though the numbering skips.
      id = R.id.view1;
      SnapTextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      SnapTextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      SnapTextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view7;
      SnapTextView view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.view8;
      SnapTextView view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed. A root that is not a ScrollView throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityAddPeriodBinding((ScrollView) rootView, alertMe, alertSettings,
          cardPersonal, closedbtn, daySpinner, delete, editText, gradeContainer, layout, note,
          progress, schooleditText, selectDay, selectTime, startTime, switchButton, view, view1,
          view2, view3, view7, view8);
    }
    // Example: if alertMe through note are present but progress is absent, the break happens at
    // that step and id is R.id.progress. The message carries its resource name, such as one ending
    // in id/progress, and later views like schooleditText are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
