/*
 * Binds the activity_create_homework_worksheeet_new layout to typed fields. inflate builds the
 * views and passes the root to bind. bind looks up thirteen child views by id in a fixed order and
 * calls the private constructor only once every one is found. All fields are final and set once in
 * that constructor, so an instance can only come from inflate or bind. The top-level view stays
 * private behind getRoot, while the child views are public for the activity to read and fill.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityCreateHomeworkWorksheeetNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout TitleLay;

  @NonNull
  public final SnapTextView addtag;

  @NonNull
  public final TextInputLayout emailLay;

  @NonNull
  public final SnapTextView gradename;

  @NonNull
  public final HorizontalScrollView horizontalScrollView1;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextInputEditText message;

  @NonNull
  public final RecyclerView rcGrades;

  @NonNull
  public final RecyclerView rcTags;

  /**
   * A child LinearLayout found under R.id.root. It is not the top-level view that getRoot returns;
   * the two are separate objects.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final LinearLayout slectedImgContnr;

  @NonNull
  public final TextInputEditText title;

  private ActivityCreateHomeworkWorksheeetNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TitleLay, @NonNull SnapTextView addtag,
      @NonNull TextInputLayout emailLay, @NonNull SnapTextView gradename,
      @NonNull HorizontalScrollView horizontalScrollView1, @NonNull LinearLayout layout,
      @NonNull TextInputEditText message, @NonNull RecyclerView rcGrades,
      @NonNull RecyclerView rcTags, @NonNull LinearLayout root, @NonNull ScrollView scrollView1,
      @NonNull LinearLayout slectedImgContnr, @NonNull TextInputEditText title) {
    this.rootView = rootView;
    this.TitleLay = TitleLay;
    this.addtag = addtag;
    this.emailLay = emailLay;
    this.gradename = gradename;
    this.horizontalScrollView1 = horizontalScrollView1;
    this.layout = layout;
    this.message = message;
    this.rcGrades = rcGrades;
    this.rcTags = rcTags;
    this.root = root;
    this.scrollView1 = scrollView1;
    this.slectedImgContnr = slectedImgContnr;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateHomeworkWorksheeetNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned view tree is detached and the root's
    // layout attributes get no container to become layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateHomeworkWorksheeetNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. The parent only supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_create_homework_worksheeet_new, parent, false);
    // attachToParent true requires a non-null parent; with parent null, parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required id is missing, the exception leaves the new
    // view already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCreateHomeworkWorksheeetNewBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block at the first missing view and reports its id.
    int id;
    // Lookups run in field order and stop at the first failure, so if both message and title were
    // absent, the error would name message only. The found views are locals of this block, so only
    // id is still in scope on the error path.
    missingId: {
      id = R.id.TitleLay;
      TextInputLayout TitleLay = ViewBindings.findChildViewById(rootView, id);
      if (TitleLay == null) {
        break missingId;
      }

      id = R.id.addtag;
      SnapTextView addtag = ViewBindings.findChildViewById(rootView, id);
      if (addtag == null) {
        break missingId;
      }

      id = R.id.emailLay;
      TextInputLayout emailLay = ViewBindings.findChildViewById(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.gradename;
      SnapTextView gradename = ViewBindings.findChildViewById(rootView, id);
      if (gradename == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView1;
      HorizontalScrollView horizontalScrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView1 == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.message;
      TextInputEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rcGrades;
      RecyclerView rcGrades = ViewBindings.findChildViewById(rootView, id);
      if (rcGrades == null) {
        break missingId;
      }

      id = R.id.rcTags;
      RecyclerView rcTags = ViewBindings.findChildViewById(rootView, id);
      if (rcTags == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.slectedImgContnr;
      LinearLayout slectedImgContnr = ViewBindings.findChildViewById(rootView, id);
      if (slectedImgContnr == null) {
        break missingId;
      }

      id = R.id.title;
      TextInputEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The LinearLayout cast of
      // rootView happens last, so a root of another type throws ClassCastException rather than the
      // missing-view error.
      return new ActivityCreateHomeworkWorksheeetNewBinding((LinearLayout) rootView, TitleLay,
          addtag, emailLay, gradename, horizontalScrollView1, layout, message, rcGrades, rcTags,
          root, scrollView1, slectedImgContnr, title);
    }
    // id still holds the failing id because each step assigns it before its lookup.
    // getResourceName turns that number into a readable name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially bound instance is ever returned: either every field is set, or this exception
    // leaves bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
