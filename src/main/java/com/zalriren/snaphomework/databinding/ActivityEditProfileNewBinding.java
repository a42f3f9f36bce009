/*
 * Ties the views of the activity_edit_profile_new layout to typed final fields so callers can
 * reach each one without repeated lookups. Callers get an instance only through inflate or bind.
 * Inflate builds the view tree and hands it to bind, which finds every required child by id, wraps
 * the progress subtree in a SnapLoaderBinding and passes everything to the private constructor. If
 * any required id is absent, bind throws instead of returning a partly filled object, so every
 * field of a returned instance is non-null. The top ScrollView is held privately for getRoot and
 * also publicly as root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityEditProfileNewBinding implements ViewBinding {
  /**
   * The top of the bound tree; the public root field refers to the same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout admissionLay;

  @NonNull
  public final EditText admissionNo;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView editpicture;

  @NonNull
  public final EditText emailedit;

  @NonNull
  public final TextInputLayout emaillayout;

  @NonNull
  public final RelativeLayout imageLay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final TextInputLayout namelayout;

  @NonNull
  public final TextInputLayout parentLay;

  @NonNull
  public final EditText parentName;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextInputLayout phonelayout;

  /**
   * Holds a nested binding rather than a View, so the loader's inner views are reached through
   * this object's own fields.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  /**
   * Not looked up by id: bind fills it by casting rootView, so it is the same ScrollView that
   * getRoot returns.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final EditText title;

  @NonNull
  public final SnapTextView updateprofile;

  /**
   * Filled from the id user_image, so the field name does not match its id.
   */
  @NonNull
  public final CircularImageView userImage;

  @NonNull
  public final EditText username;

  /**
   * Private so instances come only from bind, which has already checked every argument for null
   * before calling; the constructor only stores them.
   */
  private ActivityEditProfileNewBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout admissionLay, @NonNull EditText admissionNo,
      @NonNull FrameLayout content, @NonNull ImageView editpicture, @NonNull EditText emailedit,
      @NonNull TextInputLayout emaillayout, @NonNull RelativeLayout imageLay,
      @NonNull ImageView ivBack, @NonNull ImageView leftIcon, @NonNull SnapTextView name,
      @NonNull TextInputLayout namelayout, @NonNull TextInputLayout parentLay,
      @NonNull EditText parentName, @NonNull EditText phone,
      @NonNull TextInputLayout phonelayout, @NonNull SnapLoaderBinding progress,
      @NonNull ScrollView root, @NonNull Spinner spinner, @NonNull EditText title,
      @NonNull SnapTextView updateprofile, @NonNull CircularImageView userImage,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.admissionLay = admissionLay;
    this.admissionNo = admissionNo;
    this.content = content;
    this.editpicture = editpicture;
    this.emailedit = emailedit;
    this.emaillayout = emaillayout;
    this.imageLay = imageLay;
    this.ivBack = ivBack;
    this.leftIcon = leftIcon;
    this.name = name;
    this.namelayout = namelayout;
    this.parentLay = parentLay;
    this.parentName = parentName;
    this.phone = phone;
    this.phonelayout = phonelayout;
    this.progress = progress;
    this.root = root;
    this.spinner = spinner;
    this.title = title;
    this.updateprofile = updateprofile;
    this.userImage = userImage;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The return type is narrowed to ScrollView, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the tree is built standalone, and the caller must place
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be resolved against it;
    // attaching is always deferred to addView below, and with attachToParent true the parent must
    // be non-null, or that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_profile_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a missing id fails the same way whichever overload is used.
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Labeled block: any null result breaks out past the return with id still holding the view
    // that was not found. For example, if admissionLay is found but admissionNo is not, id is left
    // at R.id.admissionNo, and only that first missing id is reported even when later ones are
    // also absent.
    missingId: {
      id = R.id.admissionLay;
      TextInputLayout admissionLay = ViewBindings.findChildViewById(rootView, id);
      if (admissionLay == null) {
        break missingId;
      }

      id = R.id.admissionNo;
      EditText admissionNo = ViewBindings.findChildViewById(rootView, id);
      if (admissionNo == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editpicture;
      ImageView editpicture = ViewBindings.findChildViewById(rootView, id);
      if (editpicture == null) {
        break missingId;
      }

      id = R.id.emailedit;
      EditText emailedit = ViewBindings.findChildViewById(rootView, id);
      if (emailedit == null) {
        break missingId;
      }

      id = R.id.emaillayout;
      TextInputLayout emaillayout = ViewBindings.findChildViewById(rootView, id);
      if (emaillayout == null) {
        break missingId;
      }

      id = R.id.imageLay;
      RelativeLayout imageLay = ViewBindings.findChildViewById(rootView, id);
      if (imageLay == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.namelayout;
      TextInputLayout namelayout = ViewBindings.findChildViewById(rootView, id);
      if (namelayout == null) {
        break missingId;
      }

      id = R.id.parentLay;
      TextInputLayout parentLay = ViewBindings.findChildViewById(rootView, id);
      if (parentLay == null) {
        break missingId;
      }

      id = R.id.parentName;
      EditText parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phonelayout;
      TextInputLayout phonelayout = ViewBindings.findChildViewById(rootView, id);
      if (phonelayout == null) {
        break missingId;
      }

      id = R.id.progress;
      // Looked up as a plain View and then handed to SnapLoaderBinding.bind, so its inner views
      // are bound by that class rather than here.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      // No lookup is done for this one; the cast throws ClassCastException if the layout's top
      // element is not a ScrollView.
      ScrollView root = (ScrollView) rootView;

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.updateprofile;
      SnapTextView updateprofile = ViewBindings.findChildViewById(rootView, id);
      if (updateprofile == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircularImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the private field, so
      // rootView and root hold one object.
      return new ActivityEditProfileNewBinding((ScrollView) rootView, admissionLay, admissionNo,
          content, editpicture, emailedit, emaillayout, imageLay, ivBack, leftIcon, name,
          namelayout, parentLay, parentName, phone, phonelayout, binding_progress, root, spinner,
          title, updateprofile, userImage, username);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
