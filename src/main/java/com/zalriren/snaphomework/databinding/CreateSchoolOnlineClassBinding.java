/*
 * Holds typed references to the views of the create_school_online_class layout so callers can
 * reach each widget without their own lookups. Either inflate method builds the view tree from
 * that layout and hands its root to bind. bind finds every required child by id, wraps the two
 * included sub-layouts in their own binding classes, and passes them all to the private
 * constructor. A binding exists only if every listed view was found, so its fields are never null;
 * a missing view makes bind throw instead. The root is expected to be a LinearLayout, which
 * getRoot returns.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class CreateSchoolOnlineClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final SnapTextView donotrepeat;

  @NonNull
  public final RelativeLayout donotrepeatLay;

  @NonNull
  public final SnapTextView duration;

  @NonNull
  public final SnapTextView endDateRepeat;

  @NonNull
  public final SnapEditText endReapeatDate;

  @NonNull
  public final SnapTextView endTime;

  /**
   * Wraps the included header view in its own binding, built by HeaderNewBinding.bind during bind,
   * instead of holding the raw view.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final LinearLayout llSizePrice;

  /**
   * Likewise wraps the included price row view through AddPriceRowItemBinding.bind.
   */
  @NonNull
  public final AddPriceRowItemBinding priceRow;

  @NonNull
  public final SnapTextView selectGrade;

  @NonNull
  public final LinearLayout selectGradeLayout;

  @NonNull
  public final SnapTextView selectSource;

  @NonNull
  public final LinearLayout selectSourceLayout;

  @NonNull
  public final SnapTextView selectSubject;

  @NonNull
  public final LinearLayout selectSubjectLayout;

  @NonNull
  public final SnapTextView specific;

  @NonNull
  public final SnapTextView time;

  @NonNull
  public final TextInputEditText titleEdit;

  @NonNull
  public final View viewGrade;

  @NonNull
  public final View viewSource;

  @NonNull
  public final View viewSubject;

  @NonNull
  public final View viewdonotrepeat;

  /**
   * Private, so instances come only from bind after every argument has been checked non-null; the
   * parameter order must match the single call in bind.
   */
  private CreateSchoolOnlineClassBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView date,
      @NonNull SnapTextView donotrepeat, @NonNull RelativeLayout donotrepeatLay,
      @NonNull SnapTextView duration, @NonNull SnapTextView endDateRepeat,
      @NonNull SnapEditText endReapeatDate, @NonNull SnapTextView endTime,
      @NonNull HeaderNewBinding header, @NonNull LinearLayout llSizePrice,
      @NonNull AddPriceRowItemBinding priceRow, @NonNull SnapTextView selectGrade,
      @NonNull LinearLayout selectGradeLayout, @NonNull SnapTextView selectSource,
      @NonNull LinearLayout selectSourceLayout, @NonNull SnapTextView selectSubject,
      @NonNull LinearLayout selectSubjectLayout, @NonNull SnapTextView specific,
      @NonNull SnapTextView time, @NonNull TextInputEditText titleEdit, @NonNull View viewGrade,
      @NonNull View viewSource, @NonNull View viewSubject, @NonNull View viewdonotrepeat) {
    this.rootView = rootView;
    this.date = date;
    this.donotrepeat = donotrepeat;
    this.donotrepeatLay = donotrepeatLay;
    this.duration = duration;
    this.endDateRepeat = endDateRepeat;
    this.endReapeatDate = endReapeatDate;
    this.endTime = endTime;
    this.header = header;
    this.llSizePrice = llSizePrice;
    this.priceRow = priceRow;
    this.selectGrade = selectGrade;
    this.selectGradeLayout = selectGradeLayout;
    this.selectSource = selectSource;
    this.selectSourceLayout = selectSourceLayout;
    this.selectSubject = selectSubject;
    this.selectSubjectLayout = selectSubjectLayout;
    this.specific = specific;
    this.time = time;
    this.titleEdit = titleEdit;
    this.viewGrade = viewGrade;
    this.viewSource = viewSource;
    this.viewSubject = viewSubject;
    this.viewdonotrepeat = viewdonotrepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the inflater has no parent from which to build layout params for
   * the root, and nothing is attached.
   */
  @NonNull
  public static CreateSchoolOnlineClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateSchoolOnlineClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asks to attach. Passing
    // parent still lets the inflater build matching layout params, and this call returns the
    // inflated root itself; inflating with true would return the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.create_school_online_class, parent, false);
    // Attaching needs a non-null parent, since it is dereferenced here; with attachToParent false
    // the parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree already inflated from this layout; it only looks views up and inflates
   * nothing itself.
   */
  @NonNull
  public static CreateSchoolOnlineClassBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Lookups run in a fixed order and id is reassigned before each one, so when a lookup returns
    // null the block is left with id naming that view. For example, a missing date view leaves id
    // equal to R.id.date, and the error names it. Reaching the return means every view was found.
    missingId: {
      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.donotrepeat;
      SnapTextView donotrepeat = ViewBindings.findChildViewById(rootView, id);
      if (donotrepeat == null) {
        break missingId;
      }

      id = R.id.donotrepeatLay;
      RelativeLayout donotrepeatLay = ViewBindings.findChildViewById(rootView, id);
      if (donotrepeatLay == null) {
        break missingId;
      }

      id = R.id.duration;
      SnapTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.endDateRepeat;
      SnapTextView endDateRepeat = ViewBindings.findChildViewById(rootView, id);
      if (endDateRepeat == null) {
        break missingId;
      }

      id = R.id.endReapeatDate;
      SnapEditText endReapeatDate = ViewBindings.findChildViewById(rootView, id);
      if (endReapeatDate == null) {
        break missingId;
      }

      id = R.id.endTime;
      SnapTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.header;
      // The included header is found as a plain View and only then wrapped, so a missing include
      // is reported here under R.id.header.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.llSizePrice;
      LinearLayout llSizePrice = ViewBindings.findChildViewById(rootView, id);
      if (llSizePrice == null) {
        break missingId;
      }

      id = R.id.priceRow;
      View priceRow = ViewBindings.findChildViewById(rootView, id);
      if (priceRow == null) {
        break missingId;
      }
      AddPriceRowItemBinding binding_priceRow = AddPriceRowItemBinding.bind(priceRow);

      // The resource id keeps its underscore (select_grade) while the field uses the camel-case
      // name selectGrade; the same holds for select_subject.
      id = R.id.select_grade;
      SnapTextView selectGrade = ViewBindings.findChildViewById(rootView, id);
      if (selectGrade == null) {
        break missingId;
      }

      id = R.id.selectGradeLayout;
      LinearLayout selectGradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectGradeLayout == null) {
        break missingId;
      }

      id = R.id.selectSource;
      SnapTextView selectSource = ViewBindings.findChildViewById(rootView, id);
      if (selectSource == null) {
        break missingId;
      }

      id = R.id.selectSourceLayout;
      LinearLayout selectSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectSourceLayout == null) {
        break missingId;
      }

      id = R.id.select_subject;
      SnapTextView selectSubject = ViewBindings.findChildViewById(rootView, id);
      if (selectSubject == null) {
        break missingId;
      }

      id = R.id.selectSubjectLayout;
      LinearLayout selectSubjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectSubjectLayout == null) {
        break missingId;
      }

      id = R.id.specific;
      SnapTextView specific = ViewBindings.findChildViewById(rootView, id);
      if (specific == null) {
        break missingId;
      }

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      TextInputEditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.viewGrade;
      View viewGrade = ViewBindings.findChildViewById(rootView, id);
      if (viewGrade == null) {
        break missingId;
      }

      id = R.id.viewSource;
      View viewSource = ViewBindings.findChildViewById(rootView, id);
      if (viewSource == null) {
        break missingId;
      }

      id = R.id.viewSubject;
      View viewSubject = ViewBindings.findChildViewById(rootView, id);
      if (viewSubject == null) {
        break missingId;
      }

      id = R.id.viewdonotrepeat;
      View viewdonotrepeat = ViewBindings.findChildViewById(rootView, id);
      if (viewdonotrepeat == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here, after all child lookups have succeeded.
      return new CreateSchoolOnlineClassBinding((LinearLayout) rootView, date, donotrepeat,
          donotrepeatLay, duration, endDateRepeat, endReapeatDate, endTime, binding_header,
          llSizePrice, binding_priceRow, selectGrade, selectGradeLayout, selectSource,
          selectSourceLayout, selectSubject, selectSubjectLayout, specific, time, titleEdit,
          viewGrade, viewSource, viewSubject, viewdonotrepeat);
    }
    // Converts the numeric id of the first missing view into its full package:type/entry resource
    // name, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
