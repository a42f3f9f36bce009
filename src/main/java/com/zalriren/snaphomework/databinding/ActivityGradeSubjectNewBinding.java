/*
 * Binds the activity_grade_subject_new layout: a LinearLayout root with an add card and its text,
 * an admission-number input inside a TextInputLayout, hint texts, a RecyclerView, and a
 * LinearLayout holding a school name. Instances come only from bind, which both inflate overloads
 * pass through. bind checks the nine views one after another and throws on the first missing one,
 * so a caller never gets a partly filled object.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityGradeSubjectNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView AddCustomCard;

  @NonNull
  public final SnapTextView AddCustomGrade;

  /**
   * Read from the id admission_no; the text field sits inside admnLay, which is kept as a separate
   * reference.
   */
  @NonNull
  public final SnapTextInputEditText admissionNo;

  @NonNull
  public final TextInputLayout admnLay;

  @NonNull
  public final SnapTextView gradehint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout schoollayout;

  @NonNull
  public final SnapTextView schoolname;

  @NonNull
  public final SnapTextView tvAdmsnHint;

  /**
   * Private, so the only way to get the nine non-null references is through bind's checks.
   */
  private ActivityGradeSubjectNewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView AddCustomCard, @NonNull SnapTextView AddCustomGrade,
      @NonNull SnapTextInputEditText admissionNo, @NonNull TextInputLayout admnLay,
      @NonNull SnapTextView gradehint, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout schoollayout, @NonNull SnapTextView schoolname,
      @NonNull SnapTextView tvAdmsnHint) {
    this.rootView = rootView;
    this.AddCustomCard = AddCustomCard;
    this.AddCustomGrade = AddCustomGrade;
    this.admissionNo = admissionNo;
    this.admnLay = admnLay;
    this.gradehint = gradehint;
    this.recyclerView = recyclerView;
    this.schoollayout = schoollayout;
    this.schoolname = schoolname;
    this.tvAdmsnHint = tvAdmsnHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeSubjectNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attach, for callers that set the root as content
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeSubjectNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added to parent manually below,
    // which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_grade_subject_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeSubjectNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and id is reassigned before each; for example, if
    // AddCustomCard and AddCustomGrade are found but admission_no is not, the third break fires
    // and the error names admission_no.
    missingId: {
      id = R.id.AddCustomCard;
      CardView AddCustomCard = ViewBindings.findChildViewById(rootView, id);
      if (AddCustomCard == null) {
        break missingId;
      }

      id = R.id.AddCustomGrade;
      SnapTextView AddCustomGrade = ViewBindings.findChildViewById(rootView, id);
      if (AddCustomGrade == null) {
        break missingId;
      }

      // The id admission_no differs from the field name admissionNo, so error text for this step
      // uses the id's spelling.
      id = R.id.admission_no;
      SnapTextInputEditText admissionNo = ViewBindings.findChildViewById(rootView, id);
      if (admissionNo == null) {
        break missingId;
      }

      id = R.id.admnLay;
      TextInputLayout admnLay = ViewBindings.findChildViewById(rootView, id);
      if (admnLay == null) {
        break missingId;
      }

      id = R.id.gradehint;
      SnapTextView gradehint = ViewBindings.findChildViewById(rootView, id);
      if (gradehint == null) {
        break missingId;
      }

      // As with admission_no, the id recycler_view differs from the field name recyclerView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.schoollayout;
      LinearLayout schoollayout = ViewBindings.findChildViewById(rootView, id);
      if (schoollayout == null) {
        break missingId;
      }

      id = R.id.schoolname;
      SnapTextView schoolname = ViewBindings.findChildViewById(rootView, id);
      if (schoolname == null) {
        break missingId;
      }

      id = R.id.tvAdmsnHint;
      SnapTextView tvAdmsnHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmsnHint == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new ActivityGradeSubjectNewBinding((LinearLayout) rootView, AddCustomCard,
          AddCustomGrade, admissionNo, admnLay, gradehint, recyclerView, schoollayout, schoolname,
          tvAdmsnHint);
    }
    // getResourceName gives the full name of the failing id, and the NullPointerException reports
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
