/*
 * Binds the activity_create_teacher layout. inflate builds the view tree and passes its root to
 * bind, which finds twenty-eight required children by id, one after another, before calling the
 * private constructor. One of them, header, is an included layout: bind wraps the found view with
 * HeaderNewBinding.bind and stores that binding instead of a View. The top-level RelativeLayout
 * stays private behind getRoot. Every other field is public, final and fixed after construction,
 * so an instance always has every view set.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityCreateTeacherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up with R.id.admission_no. The field uses the camel-case form, so the layout has to be
   * searched for the underscored id.
   */
  @NonNull
  public final SnapTextInputEditText admissionNo;

  @NonNull
  public final TextInputLayout admnLay;

  @NonNull
  public final SnapTextView and;

  @NonNull
  public final ImageView autoPassword;

  @NonNull
  public final SnapTextView autoPasswordtxt;

  @NonNull
  public final SnapTextView chooseGrade;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLay;

  /**
   * Found under R.id.email_login_form, just as loginForm is found under R.id.login_form. Both are
   * RelativeLayout children inside the root, distinct from the root itself.
   */
  @NonNull
  public final RelativeLayout emailLoginForm;

  @NonNull
  public final RecyclerView gradeRecyclerView;

  /**
   * Holds the HeaderNewBinding built from the view at R.id.header, not that view itself.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final RelativeLayout loginForm;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLay;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final SnapTextView privacypolicies;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout pwdLay;

  @NonNull
  public final TextInputLayout studentLay;

  @NonNull
  public final TextInputEditText studentName;

  @NonNull
  public final SnapTextView tnc;

  @NonNull
  public final RelativeLayout tncLayout;

  @NonNull
  public final SnapTextView tvAdmsnHint;

  @NonNull
  public final SnapTextView tvNext;

  @NonNull
  public final SnapTextView txt;

  @NonNull
  public final SnapTextView txt1;

  @NonNull
  public final SnapTextView txtAccount;

  private ActivityCreateTeacherBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextInputEditText admissionNo, @NonNull TextInputLayout admnLay,
      @NonNull SnapTextView and, @NonNull ImageView autoPassword,
      @NonNull SnapTextView autoPasswordtxt, @NonNull SnapTextView chooseGrade,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLay,
      @NonNull RelativeLayout emailLoginForm, @NonNull RecyclerView gradeRecyclerView,
      @NonNull HeaderNewBinding header, @NonNull RelativeLayout loginForm,
      @NonNull NestedScrollView mScrollView, @NonNull TextInputEditText name,
      @NonNull TextInputLayout nameLay, @NonNull TextInputEditText password,
      @NonNull SnapTextView privacypolicies, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout pwdLay, @NonNull TextInputLayout studentLay,
      @NonNull TextInputEditText studentName, @NonNull SnapTextView tnc,
      @NonNull RelativeLayout tncLayout, @NonNull SnapTextView tvAdmsnHint,
      @NonNull SnapTextView tvNext, @NonNull SnapTextView txt, @NonNull SnapTextView txt1,
      @NonNull SnapTextView txtAccount) {
    this.rootView = rootView;
    this.admissionNo = admissionNo;
    this.admnLay = admnLay;
    this.and = and;
    this.autoPassword = autoPassword;
    this.autoPasswordtxt = autoPasswordtxt;
    this.chooseGrade = chooseGrade;
    this.email = email;
    this.emailLay = emailLay;
    this.emailLoginForm = emailLoginForm;
    this.gradeRecyclerView = gradeRecyclerView;
    this.header = header;
    this.loginForm = loginForm;
    this.mScrollView = mScrollView;
    this.name = name;
    this.nameLay = nameLay;
    this.password = password;
    this.privacypolicies = privacypolicies;
    this.progressBar = progressBar;
    this.pwdLay = pwdLay;
    this.studentLay = studentLay;
    this.studentName = studentName;
    this.tnc = tnc;
    this.tncLayout = tncLayout;
    this.tvAdmsnHint = tvAdmsnHint;
    this.tvNext = tvNext;
    this.txt = txt;
    this.txt1 = txt1;
    this.txtAccount = txtAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into layout
    // parameters and the returned view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so inflate returns the layout's own
    // root instead of parent, and bind receives the view it casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_create_teacher, parent, false);
    // A non-null parent is required when attachToParent is true; otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView, so if a required id is missing, the exception leaves the new
    // view already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTeacherBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block at the first missing view and reports its id.
    int id;
    // The found views are locals of this block, so only id survives past it; the error path can
    // name the failed id but never sees the views found so far. The first absent id in this
    // sequence is the one reported: if both tnc and txt were absent, the message would name tnc.
    missingId: {
      // The id constant is assigned before each lookup, so a break leaves id pointing at the view
      // that was not found.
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

      id = R.id.and;
      SnapTextView and = ViewBindings.findChildViewById(rootView, id);
      if (and == null) {
        break missingId;
      }

      id = R.id.autoPassword;
      ImageView autoPassword = ViewBindings.findChildViewById(rootView, id);
      if (autoPassword == null) {
        break missingId;
      }

      id = R.id.autoPasswordtxt;
      SnapTextView autoPasswordtxt = ViewBindings.findChildViewById(rootView, id);
      if (autoPasswordtxt == null) {
        break missingId;
      }

      id = R.id.chooseGrade;
      SnapTextView chooseGrade = ViewBindings.findChildViewById(rootView, id);
      if (chooseGrade == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLay;
      TextInputLayout emailLay = ViewBindings.findChildViewById(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      RelativeLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.gradeRecyclerView;
      RecyclerView gradeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gradeRecyclerView == null) {
        break missingId;
      }

      id = R.id.header;
      // Typed as a plain View because this step only checks that the view is present. The view is
      // then handed to HeaderNewBinding.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs mid-sequence, after header is found and before login_form is looked up. An exception
      // thrown by HeaderNewBinding.bind leaves this method directly and skips the missing-id
      // message below.
      HeaderNewBinding headerBinding = HeaderNewBinding.bind(header);

      id = R.id.login_form;
      RelativeLayout loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLay;
      TextInputLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.privacypolicies;
      SnapTextView privacypolicies = ViewBindings.findChildViewById(rootView, id);
      if (privacypolicies == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pwdLay;
      TextInputLayout pwdLay = ViewBindings.findChildViewById(rootView, id);
      if (pwdLay == null) {
        break missingId;
      }

      id = R.id.studentLay;
      TextInputLayout studentLay = ViewBindings.findChildViewById(rootView, id);
      if (studentLay == null) {
        break missingId;
      }

      id = R.id.studentName;
      TextInputEditText studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.tnc;
      SnapTextView tnc = ViewBindings.findChildViewById(rootView, id);
      if (tnc == null) {
        break missingId;
      }

      id = R.id.tncLayout;
      RelativeLayout tncLayout = ViewBindings.findChildViewById(rootView, id);
      if (tncLayout == null) {
        break missingId;
      }

      id = R.id.tvAdmsnHint;
      SnapTextView tvAdmsnHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmsnHint == null) {
        break missingId;
      }

      id = R.id.tvNext;
      SnapTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.txt;
      SnapTextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.txt1;
      SnapTextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txtAccount;
      SnapTextView txtAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAccount == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded. The RelativeLayout cast of rootView
      // comes last, so a root of another type fails with ClassCastException after every child was
      // found, not with the missing-view message.
      return new ActivityCreateTeacherBinding((RelativeLayout) rootView, admissionNo, admnLay, and,
          autoPassword, autoPasswordtxt, chooseGrade, email, emailLay, emailLoginForm,
          gradeRecyclerView, headerBinding, loginForm, mScrollView, name, nameLay, password,
          privacypolicies, progressBar, pwdLay, studentLay, studentName, tnc, tncLayout,
          tvAdmsnHint, tvNext, txt, txt1, txtAccount);
    }
    // getResourceName turns the failing id into its full resource name, package:id/entry, so the
    // message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is all or nothing: no instance is created with a missing view, and callers get
    // this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
