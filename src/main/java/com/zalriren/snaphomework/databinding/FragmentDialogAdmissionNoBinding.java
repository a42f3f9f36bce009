/*
 * Binds the children of the fragment_dialog_admission_no layout to typed final fields, so callers
 * reach each view without their own findViewById calls. Both inflate overloads build the hierarchy
 * from that layout and pass the root to bind. bind looks up 23 child IDs in a fixed order and
 * calls the private constructor only when every lookup has found a view. A caller that already
 * holds an inflated root can call bind directly. The object keeps no state beyond these
 * references, and getRoot hands back the CardView the caller places on screen.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Instances come only from bind or the inflate overloads that call it, because the constructor is
 * private; implementing ViewBinding lets the object be used wherever the AndroidX binding
 * interface is expected.
 */
public final class FragmentDialogAdmissionNoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as CardView because bind casts the root
   * to that class, so a root of any other view class makes bind throw ClassCastException after all
   * lookups pass.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Every public field is final and non-null, because bind builds the object only after each
   * lookup has returned a view; callers need no null check before using any field.
   */
  @NonNull
  public final TextInputLayout admissionLay;

  @NonNull
  public final SnapEditText admissionNo;

  @NonNull
  public final SnapTextView admissionNoHint;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RelativeLayout details;

  @NonNull
  public final SnapTextView edit;

  @NonNull
  public final SnapTextView error;

  @NonNull
  public final SnapTextView fatherColumn;

  @NonNull
  public final SnapTextView fatherColumnValue;

  @NonNull
  public final SnapTextView motherColumn;

  @NonNull
  public final SnapTextView motherColumnValue;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView nameValue;

  @NonNull
  public final SnapEditText parentName;

  @NonNull
  public final SnapTextView parentNameHint;

  @NonNull
  public final TextInputLayout parentNameLay;

  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final SnapTextView skip;

  @NonNull
  public final SnapTextView studentDetails;

  @NonNull
  public final SnapEditText studentName;

  @NonNull
  public final SnapTextView studentNameHint;

  @NonNull
  public final TextInputLayout studentNameLay;

  @NonNull
  public final SnapTextView title;

  /**
   * Only assigns references and checks nothing, so the non-null guarantee on each field rests
   * entirely on bind having found every argument first.
   */
  private FragmentDialogAdmissionNoBinding(@NonNull CardView rootView,
      @NonNull TextInputLayout admissionLay, @NonNull SnapEditText admissionNo,
      @NonNull SnapTextView admissionNoHint, @NonNull CheckBox checkBox,
      @NonNull RelativeLayout details, @NonNull SnapTextView edit, @NonNull SnapTextView error,
      @NonNull SnapTextView fatherColumn, @NonNull SnapTextView fatherColumnValue,
      @NonNull SnapTextView motherColumn, @NonNull SnapTextView motherColumnValue,
      @NonNull SnapTextView name, @NonNull SnapTextView nameValue, @NonNull SnapEditText parentName,
      @NonNull SnapTextView parentNameHint, @NonNull TextInputLayout parentNameLay,
      @NonNull SnapTextView proceed, @NonNull SnapTextView skip,
      @NonNull SnapTextView studentDetails, @NonNull SnapEditText studentName,
      @NonNull SnapTextView studentNameHint, @NonNull TextInputLayout studentNameLay,
      @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.admissionLay = admissionLay;
    this.admissionNo = admissionNo;
    this.admissionNoHint = admissionNoHint;
    this.checkBox = checkBox;
    this.details = details;
    this.edit = edit;
    this.error = error;
    this.fatherColumn = fatherColumn;
    this.fatherColumnValue = fatherColumnValue;
    this.motherColumn = motherColumn;
    this.motherColumnValue = motherColumnValue;
    this.name = name;
    this.nameValue = nameValue;
    this.parentName = parentName;
    this.parentNameHint = parentNameHint;
    this.parentNameLay = parentNameLay;
    this.proceed = proceed;
    this.skip = skip;
    this.studentDetails = studentDetails;
    this.studentName = studentName;
    this.studentNameHint = studentNameHint;
    this.studentNameLay = studentNameLay;
    this.title = title;
  }

  /**
   * Returns the same CardView on every call, the one bind received and cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container, and the caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentDialogAdmissionNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout parameters are built for that parent,
   * and always passes false for attaching; the addView below then attaches once when requested.
   * attachToParent may be true only with a non-null parent, because parent.addView runs without a
   * null check.
   */
  @NonNull
  public static FragmentDialogAdmissionNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_admission_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child ID throws even though the root may
    // already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAdmissionNoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor call. A full pass
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      // Lookups stop at the first absent view. For example, if admission_no_hint were missing,
      // admissionLay and admission_no would already be found, id would hold R.id.admission_no_hint
      // at the break, and no later ID would be searched.
      id = R.id.admissionLay;
      TextInputLayout admissionLay = ViewBindings.findChildViewById(rootView, id);
      if (admissionLay == null) {
        break missingId;
      }

      id = R.id.admission_no;
      SnapEditText admissionNo = ViewBindings.findChildViewById(rootView, id);
      if (admissionNo == null) {
        break missingId;
      }

      id = R.id.admission_no_hint;
      SnapTextView admissionNoHint = ViewBindings.findChildViewById(rootView, id);
      if (admissionNoHint == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.details;
      RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.edit;
      SnapTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.error;
      SnapTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.father_column;
      SnapTextView fatherColumn = ViewBindings.findChildViewById(rootView, id);
      if (fatherColumn == null) {
        break missingId;
      }

      id = R.id.father_column_value;
      SnapTextView fatherColumnValue = ViewBindings.findChildViewById(rootView, id);
      if (fatherColumnValue == null) {
        break missingId;
      }

      id = R.id.mother_column;
      SnapTextView motherColumn = ViewBindings.findChildViewById(rootView, id);
      if (motherColumn == null) {
        break missingId;
      }

      id = R.id.mother_column_value;
      SnapTextView motherColumnValue = ViewBindings.findChildViewById(rootView, id);
      if (motherColumnValue == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_value;
      SnapTextView nameValue = ViewBindings.findChildViewById(rootView, id);
      if (nameValue == null) {
        break missingId;
      }

      id = R.id.parent_name;
      SnapEditText parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.parent_name_hint;
      SnapTextView parentNameHint = ViewBindings.findChildViewById(rootView, id);
      if (parentNameHint == null) {
        break missingId;
      }

      id = R.id.parentNameLay;
      TextInputLayout parentNameLay = ViewBindings.findChildViewById(rootView, id);
      if (parentNameLay == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.skip;
      SnapTextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.student_details;
      SnapTextView studentDetails = ViewBindings.findChildViewById(rootView, id);
      if (studentDetails == null) {
        break missingId;
      }

      id = R.id.student_name;
      SnapEditText studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.student_name_hint;
      SnapTextView studentNameHint = ViewBindings.findChildViewById(rootView, id);
      if (studentNameHint == null) {
        break missingId;
      }

      id = R.id.studentNameLay;
      TextInputLayout studentNameLay = ViewBindings.findChildViewById(rootView, id);
      if (studentNameLay == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. Views are passed by position in the
      // constructor's parameter order, and fifteen of the arguments are SnapTextView, so
      // reordering either list would swap fields of the same type without any compile error.
      return new FragmentDialogAdmissionNoBinding((CardView) rootView, admissionLay, admissionNo,
          admissionNoHint, checkBox, details, edit, error, fatherColumn, fatherColumnValue,
          motherColumn, motherColumnValue, name, nameValue, parentName, parentNameHint,
          parentNameLay, proceed, skip, studentDetails, studentName, studentNameHint,
          studentNameLay, title);
    }
    // Resolved only on the failure path. getResourceName turns the integer left in id by the
    // failed lookup into its package:type/entry name for the message, which needs that ID to exist
    // in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so no instance can exist with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
