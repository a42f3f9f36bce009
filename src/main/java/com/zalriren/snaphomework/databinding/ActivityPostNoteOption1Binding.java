/*
 * Wraps the inflated activity_post_note_option1 layout, whose root is a NestedScrollView, and
 * exposes 27 of its views as typed final fields. Both inflate overloads inflate the layout and
 * hand the root to bind, which may also be called on an existing tree. bind looks up 26 children
 * by id in a fixed order and takes the root itself for scrollView. It stops at the first absent
 * view with a NullPointerException naming its id, and the fields are final once the private
 * constructor has run.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityPostNoteOption1Binding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SnapTextView addTag;

  @NonNull
  public final TextInputLayout emailLay;

  @NonNull
  public final LinearLayout gradeContainer;

  @NonNull
  public final LinearLayout imgContainer;

  @NonNull
  public final HorizontalScrollView imgSlider;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final LinearLayout llAttachment;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llOtherUsers;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RecyclerView mCategoryView;

  @NonNull
  public final RecyclerView mChildrenView;

  /**
   * Typed as plain View, so any view class under this id is accepted; bind only checks that it
   * exists.
   */
  @NonNull
  public final View mediaDivider;

  /**
   * A platform ProgressBar, unlike tagLoader and topicLoader, which must be MaterialProgressBar
   * instances or the typed assignment in bind fails.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rcGrades;

  @NonNull
  public final RecyclerView rcTags;

  /**
   * Not looked up by id: it is the layout root, identical to getRoot().
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialProgressBar tagLoader;

  @NonNull
  public final View topicDivider;

  @NonNull
  public final MaterialProgressBar topicLoader;

  @NonNull
  public final RecyclerView topicsView;

  @NonNull
  public final SnapTextView tvAttachment;

  @NonNull
  public final SnapTextView tvMyClasses;

  @NonNull
  public final SnapTextView tvPostFor;

  @NonNull
  public final SnapTextView tvSnapLibrary;

  @NonNull
  public final TextInputEditText tvWLTitle;

  /**
   * Arguments are positional and several share a type, such as the five RecyclerViews and six
   * LinearLayouts. Swapping two of them still compiles but binds fields to the wrong views, so
   * this order must match bind's return call.
   */
  private ActivityPostNoteOption1Binding(@NonNull NestedScrollView rootView,
      @NonNull SnapTextView addTag, @NonNull TextInputLayout emailLay,
      @NonNull LinearLayout gradeContainer, @NonNull LinearLayout imgContainer,
      @NonNull HorizontalScrollView imgSlider, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivComment, @NonNull LinearLayout llAttachment,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llOtherUsers,
      @NonNull LinearLayout llParent, @NonNull RecyclerView mCategoryView,
      @NonNull RecyclerView mChildrenView, @NonNull View mediaDivider, @NonNull ProgressBar progress,
      @NonNull RecyclerView rcGrades, @NonNull RecyclerView rcTags,
      @NonNull NestedScrollView scrollView, @NonNull MaterialProgressBar tagLoader,
      @NonNull View topicDivider, @NonNull MaterialProgressBar topicLoader,
      @NonNull RecyclerView topicsView, @NonNull SnapTextView tvAttachment,
      @NonNull SnapTextView tvMyClasses, @NonNull SnapTextView tvPostFor,
      @NonNull SnapTextView tvSnapLibrary, @NonNull TextInputEditText tvWLTitle) {
    this.rootView = rootView;
    this.addTag = addTag;
    this.emailLay = emailLay;
    this.gradeContainer = gradeContainer;
    this.imgContainer = imgContainer;
    this.imgSlider = imgSlider;
    this.ivAttachment = ivAttachment;
    this.ivComment = ivComment;
    this.llAttachment = llAttachment;
    this.llComment = llComment;
    this.llOtherUsers = llOtherUsers;
    this.llParent = llParent;
    this.mCategoryView = mCategoryView;
    this.mChildrenView = mChildrenView;
    this.mediaDivider = mediaDivider;
    this.progress = progress;
    this.rcGrades = rcGrades;
    this.rcTags = rcTags;
    this.scrollView = scrollView;
    this.tagLoader = tagLoader;
    this.topicDivider = topicDivider;
    this.topicLoader = topicLoader;
    this.topicsView = topicsView;
    this.tvAttachment = tvAttachment;
    this.tvMyClasses = tvMyClasses;
    this.tvPostFor = tvPostFor;
    this.tvSnapLibrary = tvSnapLibrary;
    this.tvWLTitle = tvWLTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostNoteOption1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostNoteOption1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment, if asked for, happens in the next
    // step so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_post_note_option1, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostNoteOption1Binding bind(@NonNull View rootView) {
    // Tracks the id under lookup; after a break it still names the view that was missing.
    int id;
    // Any break jumps past the return to the throw at the end, so the constructor only ever
    // receives non-null views. The first absent view in this order decides the message: with both
    // emailLay and rcTags gone, emailLay is reported.
    missingId: {
      id = R.id.addTag;
      // Returns null when no view below the root has this id. A view of a different class under
      // that id fails the typed assignment with ClassCastException instead.
      SnapTextView addTag = ViewBindings.findChildViewById(rootView, id);
      if (addTag == null) {
        break missingId;
      }

      id = R.id.emailLay;
      TextInputLayout emailLay = ViewBindings.findChildViewById(rootView, id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.gradeContainer;
      LinearLayout gradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (gradeContainer == null) {
        break missingId;
      }

      id = R.id.imgContainer;
      LinearLayout imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.imgSlider;
      HorizontalScrollView imgSlider = ViewBindings.findChildViewById(rootView, id);
      if (imgSlider == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.llAttachment;
      LinearLayout llAttachment = ViewBindings.findChildViewById(rootView, id);
      if (llAttachment == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.llOtherUsers;
      LinearLayout llOtherUsers = ViewBindings.findChildViewById(rootView, id);
      if (llOtherUsers == null) {
        break missingId;
      }

      id = R.id.llParent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.mCategoryView;
      RecyclerView mCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (mCategoryView == null) {
        break missingId;
      }

      id = R.id.mChildrenView;
      RecyclerView mChildrenView = ViewBindings.findChildViewById(rootView, id);
      if (mChildrenView == null) {
        break missingId;
      }

      id = R.id.mediaDivider;
      // Assigned to View, so only presence is checked for this divider, not its class.
      View mediaDivider = ViewBindings.findChildViewById(rootView, id);
      if (mediaDivider == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      // Taken from the root by cast, not by lookup, so it cannot trigger the missing-id path and
      // id still holds R.id.rcTags here. A root that is not a NestedScrollView throws
      // ClassCastException at this step.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tagLoader;
      // The id must name a MaterialProgressBar; a platform ProgressBar under this id would fail
      // the assignment.
      MaterialProgressBar tagLoader = ViewBindings.findChildViewById(rootView, id);
      if (tagLoader == null) {
        break missingId;
      }

      id = R.id.topicDivider;
      View topicDivider = ViewBindings.findChildViewById(rootView, id);
      if (topicDivider == null) {
        break missingId;
      }

      id = R.id.topicLoader;
      MaterialProgressBar topicLoader = ViewBindings.findChildViewById(rootView, id);
      if (topicLoader == null) {
        break missingId;
      }

      id = R.id.topicsView;
      RecyclerView topicsView = ViewBindings.findChildViewById(rootView, id);
      if (topicsView == null) {
        break missingId;
      }

      id = R.id.tvAttachment;
      SnapTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tvMyClasses;
      SnapTextView tvMyClasses = ViewBindings.findChildViewById(rootView, id);
      if (tvMyClasses == null) {
        break missingId;
      }

      id = R.id.tvPostFor;
      SnapTextView tvPostFor = ViewBindings.findChildViewById(rootView, id);
      if (tvPostFor == null) {
        break missingId;
      }

      id = R.id.tvSnapLibrary;
      SnapTextView tvSnapLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvSnapLibrary == null) {
        break missingId;
      }

      id = R.id.tvWLTitle;
      // Last of the 26 lookups; passing it means every required view was found.
      TextInputEditText tvWLTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWLTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly; rootView is cast again
      // here and is the same object as scrollView.
      return new ActivityPostNoteOption1Binding((NestedScrollView) rootView, addTag, emailLay,
          gradeContainer, imgContainer, imgSlider, ivAttachment, ivComment, llAttachment, llComment,
          llOtherUsers, llParent, mCategoryView, mChildrenView, mediaDivider, progress, rcGrades,
          rcTags, scrollView, tagLoader, topicDivider, topicLoader, topicsView, tvAttachment,
          tvMyClasses, tvPostFor, tvSnapLibrary, tvWLTitle);
    }
    // getResourceName converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
