/*
 * Holds typed references to the views of the activity_setting_layout layout, so callers can reach
 * each view without looking it up themselves. Callers get an instance from inflate, which inflates
 * the layout and passes its root to bind, or they call bind directly on a root that is already
 * inflated. bind looks up each listed id under that root in a fixed order, then either builds the
 * instance through the private constructor or throws for the first id it cannot find. So any
 * instance that exists has every field set to a non-null view. All fields are final and are set
 * exactly once.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Implements ViewBinding, whose getRoot returns the top view of the bound tree. Here that top view
 * has to be a LinearLayout, because bind casts the root to that type before it constructs the
 * instance.
 */
public final class ActivitySettingLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object that was passed to bind,
   * held as a LinearLayout after the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView Logouttext;

  @NonNull
  public final LinearLayout SoundLayout;

  @NonNull
  public final LinearLayout ZoneLayout;

  @NonNull
  public final LinearLayout accountCloseLay;

  @NonNull
  public final LinearLayout billingAddressLay;

  @NonNull
  public final SnapTextView billingAddressPreferences;

  @NonNull
  public final SnapTextView billingAddresstext;

  @NonNull
  public final SnapTextView btnUpdate;

  @NonNull
  public final RelativeLayout childSetting;

  @NonNull
  public final SnapTextView closeAccountTxt;

  @NonNull
  public final SnapTextView closeActionTxt;

  @NonNull
  public final LinearLayout connectedApps;

  @NonNull
  public final LinearLayout connectedLayout;

  @NonNull
  public final SnapTextView copyright;

  @NonNull
  public final LinearLayout editChangeLay;

  @NonNull
  public final LinearLayout galleryLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SnapTextView imageQuality;

  @NonNull
  public final LinearLayout imageQualityLay;

  @NonNull
  public final SnapTextView imageValue;

  @NonNull
  public final ImageView ivDN;

  /**
   * This field is filled from R.id.iv_notesStatusLayout, not from an id spelled like the field.
   * Searching the layout for the field name will not find the view.
   */
  @NonNull
  public final ImageView ivNotesStatusLayout;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final ImageView ivZone;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final LinearLayout llSound;

  @NonNull
  public final LinearLayout logout;

  @NonNull
  public final SnapTextView name;

  /**
   * This field is filled from R.id.notes_status. The id's spelling differs from the field name.
   */
  @NonNull
  public final LinearLayout notesStatus;

  @NonNull
  public final LinearLayout notesStatusLayout;

  /**
   * Holds a SnapLoaderBinding rather than a plain View. It is built in bind from the view found
   * under R.id.progress, and the views inside it are reached through this binding.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  @NonNull
  public final LinearLayout resetClass;

  @NonNull
  public final SnapTextView resetClassactionundone;

  @NonNull
  public final SnapTextView resetClasstext;

  @NonNull
  public final SnapTextView savePhotos;

  @NonNull
  public final LinearLayout savePhotosLay;

  @NonNull
  public final SnapTextView school;

  @NonNull
  public final LinearLayout sendEmailTeacher;

  @NonNull
  public final ImageView sendEmailTeacherIcn;

  @NonNull
  public final SnapTextView sendEmailTeacherTxt;

  @NonNull
  public final SnapTextView sendEmailTeacherdummyTxt;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final SnapTextView snapHW;

  /**
   * Declared as ImageView, so the layout must put an ImageView, or a subclass of it, under
   * R.id.switch1. Otherwise the assignment in bind fails.
   */
  @NonNull
  public final ImageView switch1;

  @NonNull
  public final LinearLayout switchAccountLay;

  @NonNull
  public final SnapTextView switchAccountTxt;

  @NonNull
  public final SnapTextView textSound;

  @NonNull
  public final SnapTextView textZone;

  @NonNull
  public final SnapTextView textgallery;

  @NonNull
  public final SnapTextView textnotesStatusLayout;

  /**
   * This field is filled from R.id.this_action_txt. The underscore spelling of the id differs from
   * the field name.
   */
  @NonNull
  public final SnapTextView thisActionTxt;

  @NonNull
  public final LinearLayout timeZoneSetup;

  @NonNull
  public final SnapTextView tvNotification;

  @NonNull
  public final SnapTextView tvSound;

  @NonNull
  public final SnapTextView tvZone;

  @NonNull
  public final SnapTextView tvnotesStatusLayout;

  @NonNull
  public final SnapTextView txtVersion;

  /**
   * This field is filled from R.id.user_image, and the view must be a CircularImageView.
   */
  @NonNull
  public final CircularImageView userImage;

  private ActivitySettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView Logouttext, @NonNull LinearLayout SoundLayout,
      @NonNull LinearLayout ZoneLayout, @NonNull LinearLayout accountCloseLay,
      @NonNull LinearLayout billingAddressLay, @NonNull SnapTextView billingAddressPreferences,
      @NonNull SnapTextView billingAddresstext, @NonNull SnapTextView btnUpdate,
      @NonNull RelativeLayout childSetting, @NonNull SnapTextView closeAccountTxt,
      @NonNull SnapTextView closeActionTxt, @NonNull LinearLayout connectedApps,
      @NonNull LinearLayout connectedLayout, @NonNull SnapTextView copyright,
      @NonNull LinearLayout editChangeLay, @NonNull LinearLayout galleryLayout,
      @NonNull ImageView icon, @NonNull SnapTextView imageQuality,
      @NonNull LinearLayout imageQualityLay, @NonNull SnapTextView imageValue,
      @NonNull ImageView ivDN, @NonNull ImageView ivNotesStatusLayout, @NonNull ImageView ivSound,
      @NonNull ImageView ivZone, @NonNull LinearLayout llNotification,
      @NonNull LinearLayout llSound, @NonNull LinearLayout logout, @NonNull SnapTextView name,
      @NonNull LinearLayout notesStatus, @NonNull LinearLayout notesStatusLayout,
      @NonNull SnapLoaderBinding progress, @NonNull LinearLayout resetClass,
      @NonNull SnapTextView resetClassactionundone, @NonNull SnapTextView resetClasstext,
      @NonNull SnapTextView savePhotos, @NonNull LinearLayout savePhotosLay,
      @NonNull SnapTextView school, @NonNull LinearLayout sendEmailTeacher,
      @NonNull ImageView sendEmailTeacherIcn, @NonNull SnapTextView sendEmailTeacherTxt,
      @NonNull SnapTextView sendEmailTeacherdummyTxt, @NonNull ImageView settingIcon,
      @NonNull SnapTextView snapHW, @NonNull ImageView switch1,
      @NonNull LinearLayout switchAccountLay, @NonNull SnapTextView switchAccountTxt,
      @NonNull SnapTextView textSound, @NonNull SnapTextView textZone,
      @NonNull SnapTextView textgallery, @NonNull SnapTextView textnotesStatusLayout,
      @NonNull SnapTextView thisActionTxt, @NonNull LinearLayout timeZoneSetup,
      @NonNull SnapTextView tvNotification, @NonNull SnapTextView tvSound,
      @NonNull SnapTextView tvZone, @NonNull SnapTextView tvnotesStatusLayout,
      @NonNull SnapTextView txtVersion, @NonNull CircularImageView userImage) {
    this.rootView = rootView;
    this.Logouttext = Logouttext;
    this.SoundLayout = SoundLayout;
    this.ZoneLayout = ZoneLayout;
    this.accountCloseLay = accountCloseLay;
    this.billingAddressLay = billingAddressLay;
    this.billingAddressPreferences = billingAddressPreferences;
    this.billingAddresstext = billingAddresstext;
    this.btnUpdate = btnUpdate;
    this.childSetting = childSetting;
    this.closeAccountTxt = closeAccountTxt;
    this.closeActionTxt = closeActionTxt;
    this.connectedApps = connectedApps;
    this.connectedLayout = connectedLayout;
    this.copyright = copyright;
    this.editChangeLay = editChangeLay;
    this.galleryLayout = galleryLayout;
    this.icon = icon;
    this.imageQuality = imageQuality;
    this.imageQualityLay = imageQualityLay;
    this.imageValue = imageValue;
    this.ivDN = ivDN;
    this.ivNotesStatusLayout = ivNotesStatusLayout;
    this.ivSound = ivSound;
    this.ivZone = ivZone;
    this.llNotification = llNotification;
    this.llSound = llSound;
    this.logout = logout;
    this.name = name;
    this.notesStatus = notesStatus;
    this.notesStatusLayout = notesStatusLayout;
    this.progress = progress;
    this.resetClass = resetClass;
    this.resetClassactionundone = resetClassactionundone;
    this.resetClasstext = resetClasstext;
    this.savePhotos = savePhotos;
    this.savePhotosLay = savePhotosLay;
    this.school = school;
    this.sendEmailTeacher = sendEmailTeacher;
    this.sendEmailTeacherIcn = sendEmailTeacherIcn;
    this.sendEmailTeacherTxt = sendEmailTeacherTxt;
    this.sendEmailTeacherdummyTxt = sendEmailTeacherdummyTxt;
    this.settingIcon = settingIcon;
    this.snapHW = snapHW;
    this.switch1 = switch1;
    this.switchAccountLay = switchAccountLay;
    this.switchAccountTxt = switchAccountTxt;
    this.textSound = textSound;
    this.textZone = textZone;
    this.textgallery = textgallery;
    this.textnotesStatusLayout = textnotesStatusLayout;
    this.thisActionTxt = thisActionTxt;
    this.timeZoneSetup = timeZoneSetup;
    this.tvNotification = tvNotification;
    this.tvSound = tvSound;
    this.tvZone = tvZone;
    this.tvnotesStatusLayout = tvnotesStatusLayout;
    this.txtVersion = txtVersion;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root each time, the LinearLayout that bind received. It is not looked up
    // again.
    return rootView;
  }

  @NonNull
  public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from, so layout_
    // attributes on the layout's root element are not applied. The result is left unattached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that inflate returns the layout's own root and not
    // the parent. The parent, when given, still supplies LayoutParams. If true were passed here,
    // the returned view would be the parent, and bind would then search the parent and cast it to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_setting_layout, parent, false);
    // Attaching is done by hand after inflation. Passing true for attachToParent requires a
    // non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, and it searches only under the inflated root. Views elsewhere in
    // the parent that share an id with this layout are never picked up.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout that holds every id listed below somewhere
   * beneath it. The method either returns a fully filled binding or throws; it never returns null
   * or a partly filled instance.
   */
  @NonNull
  public static ActivitySettingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is what routes each failure. Every break missingId leaves the block and
    // skips the return at its end, so control reaches the throw with id still holding the id that
    // just failed. If all lookups succeed, the return inside the block leaves the method and the
    // throw is never reached.
    missingId: {
      id = R.id.Logouttext;
      // findChildViewById searches beneath rootView and returns null when nothing carries the id.
      // The result is cast to the declared type at this assignment. A view of another class under
      // the id therefore throws ClassCastException here and never reaches the null check.
      SnapTextView Logouttext = ViewBindings.findChildViewById(rootView, id);
      if (Logouttext == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence and stop at the first failure. When several ids are
      // absent, only the earliest one in this order is reported, and fixing it may expose the
      // next.
      id = R.id.SoundLayout;
      LinearLayout SoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (SoundLayout == null) {
        break missingId;
      }

      id = R.id.ZoneLayout;
      LinearLayout ZoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (ZoneLayout == null) {
        break missingId;
      }

      id = R.id.accountCloseLay;
      LinearLayout accountCloseLay = ViewBindings.findChildViewById(rootView, id);
      if (accountCloseLay == null) {
        break missingId;
      }

      id = R.id.billingAddressLay;
      LinearLayout billingAddressLay = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressLay == null) {
        break missingId;
      }

      id = R.id.billingAddressPreferences;
      SnapTextView billingAddressPreferences = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressPreferences == null) {
        break missingId;
      }

      id = R.id.billingAddresstext;
      SnapTextView billingAddresstext = ViewBindings.findChildViewById(rootView, id);
      if (billingAddresstext == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      SnapTextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.childSetting;
      RelativeLayout childSetting = ViewBindings.findChildViewById(rootView, id);
      if (childSetting == null) {
        break missingId;
      }

      id = R.id.closeAccountTxt;
      SnapTextView closeAccountTxt = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountTxt == null) {
        break missingId;
      }

      id = R.id.closeActionTxt;
      SnapTextView closeActionTxt = ViewBindings.findChildViewById(rootView, id);
      if (closeActionTxt == null) {
        break missingId;
      }

      id = R.id.connectedApps;
      LinearLayout connectedApps = ViewBindings.findChildViewById(rootView, id);
      if (connectedApps == null) {
        break missingId;
      }

      id = R.id.connectedLayout;
      LinearLayout connectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedLayout == null) {
        break missingId;
      }

      id = R.id.copyright;
      SnapTextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.editChangeLay;
      LinearLayout editChangeLay = ViewBindings.findChildViewById(rootView, id);
      if (editChangeLay == null) {
        break missingId;
      }

      id = R.id.galleryLayout;
      LinearLayout galleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (galleryLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imageQuality;
      SnapTextView imageQuality = ViewBindings.findChildViewById(rootView, id);
      if (imageQuality == null) {
        break missingId;
      }

      id = R.id.imageQualityLay;
      LinearLayout imageQualityLay = ViewBindings.findChildViewById(rootView, id);
      if (imageQualityLay == null) {
        break missingId;
      }

      id = R.id.imageValue;
      SnapTextView imageValue = ViewBindings.findChildViewById(rootView, id);
      if (imageValue == null) {
        break missingId;
      }

      id = R.id.ivDN;
      ImageView ivDN = ViewBindings.findChildViewById(rootView, id);
      if (ivDN == null) {
        break missingId;
      }

      id = R.id.iv_notesStatusLayout;
      ImageView ivNotesStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivNotesStatusLayout == null) {
        break missingId;
      }

      id = R.id.ivSound;
      ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.ivZone;
      ImageView ivZone = ViewBindings.findChildViewById(rootView, id);
      if (ivZone == null) {
        break missingId;
      }

      id = R.id.llNotification;
      LinearLayout llNotification = ViewBindings.findChildViewById(rootView, id);
      if (llNotification == null) {
        break missingId;
      }

      id = R.id.llSound;
      LinearLayout llSound = ViewBindings.findChildViewById(rootView, id);
      if (llSound == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notes_status;
      LinearLayout notesStatus = ViewBindings.findChildViewById(rootView, id);
      if (notesStatus == null) {
        break missingId;
      }

      id = R.id.notesStatusLayout;
      LinearLayout notesStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesStatusLayout == null) {
        break missingId;
      }

      // This view is fetched as a plain View because it is handed to SnapLoaderBinding.bind below
      // and is not stored itself. Only its presence is checked here.
      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Any exception from SnapLoaderBinding.bind leaves this method at this point. The ids after
      // R.id.progress are then not checked.
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      id = R.id.resetClass;
      LinearLayout resetClass = ViewBindings.findChildViewById(rootView, id);
      if (resetClass == null) {
        break missingId;
      }

      id = R.id.resetClassactionundone;
      SnapTextView resetClassactionundone = ViewBindings.findChildViewById(rootView, id);
      if (resetClassactionundone == null) {
        break missingId;
      }

      id = R.id.resetClasstext;
      SnapTextView resetClasstext = ViewBindings.findChildViewById(rootView, id);
      if (resetClasstext == null) {
        break missingId;
      }

      id = R.id.savePhotos;
      SnapTextView savePhotos = ViewBindings.findChildViewById(rootView, id);
      if (savePhotos == null) {
        break missingId;
      }

      id = R.id.savePhotosLay;
      LinearLayout savePhotosLay = ViewBindings.findChildViewById(rootView, id);
      if (savePhotosLay == null) {
        break missingId;
      }

      id = R.id.school;
      SnapTextView school = ViewBindings.findChildViewById(rootView, id);
      if (school == null) {
        break missingId;
      }

      id = R.id.sendEmailTeacher;
      LinearLayout sendEmailTeacher = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailTeacher == null) {
        break missingId;
      }

      id = R.id.sendEmailTeacherIcn;
      ImageView sendEmailTeacherIcn = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailTeacherIcn == null) {
        break missingId;
      }

      id = R.id.sendEmailTeacherTxt;
      SnapTextView sendEmailTeacherTxt = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailTeacherTxt == null) {
        break missingId;
      }

      id = R.id.sendEmailTeacherdummyTxt;
      SnapTextView sendEmailTeacherdummyTxt = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailTeacherdummyTxt == null) {
        break missingId;
      }

      id = R.id.settingIcon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.snapHW;
      SnapTextView snapHW = ViewBindings.findChildViewById(rootView, id);
      if (snapHW == null) {
        break missingId;
      }

      id = R.id.switch1;
      ImageView switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.switchAccountLay;
      LinearLayout switchAccountLay = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountLay == null) {
        break missingId;
      }

      id = R.id.switchAccountTxt;
      SnapTextView switchAccountTxt = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountTxt == null) {
        break missingId;
      }

      id = R.id.textSound;
      SnapTextView textSound = ViewBindings.findChildViewById(rootView, id);
      if (textSound == null) {
        break missingId;
      }

      id = R.id.textZone;
      SnapTextView textZone = ViewBindings.findChildViewById(rootView, id);
      if (textZone == null) {
        break missingId;
      }

      id = R.id.textgallery;
      SnapTextView textgallery = ViewBindings.findChildViewById(rootView, id);
      if (textgallery == null) {
        break missingId;
      }

      id = R.id.textnotesStatusLayout;
      SnapTextView textnotesStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (textnotesStatusLayout == null) {
        break missingId;
      }

      id = R.id.this_action_txt;
      SnapTextView thisActionTxt = ViewBindings.findChildViewById(rootView, id);
      if (thisActionTxt == null) {
        break missingId;
      }

      id = R.id.timeZoneSetup;
      LinearLayout timeZoneSetup = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneSetup == null) {
        break missingId;
      }

      id = R.id.tvNotification;
      SnapTextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tvSound;
      SnapTextView tvSound = ViewBindings.findChildViewById(rootView, id);
      if (tvSound == null) {
        break missingId;
      }

      id = R.id.tvZone;
      SnapTextView tvZone = ViewBindings.findChildViewById(rootView, id);
      if (tvZone == null) {
        break missingId;
      }

      id = R.id.tvnotesStatusLayout;
      SnapTextView tvnotesStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvnotesStatusLayout == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      SnapTextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircularImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The cast of rootView happens only after every lookup has succeeded. A root of another type
      // therefore throws ClassCastException only when all ids were found. binding_progress is
      // passed in the progress position in place of the raw view found under R.id.progress.
      return new ActivitySettingLayoutBinding((LinearLayout) rootView, Logouttext, SoundLayout,
          ZoneLayout, accountCloseLay, billingAddressLay, billingAddressPreferences,
          billingAddresstext, btnUpdate, childSetting, closeAccountTxt, closeActionTxt,
          connectedApps, connectedLayout, copyright, editChangeLay, galleryLayout, icon,
          imageQuality, imageQualityLay, imageValue, ivDN, ivNotesStatusLayout, ivSound, ivZone,
          llNotification, llSound, logout, name, notesStatus, notesStatusLayout, binding_progress,
          resetClass, resetClassactionundone, resetClasstext, savePhotos, savePhotosLay, school,
          sendEmailTeacher, sendEmailTeacherIcn, sendEmailTeacherTxt, sendEmailTeacherdummyTxt,
          settingIcon, snapHW, switch1, switchAccountLay, switchAccountTxt, textSound, textZone,
          textgallery, textnotesStatusLayout, thisActionTxt, timeZoneSetup, tvNotification, tvSound,
          tvZone, tvnotesStatusLayout, txtVersion, userImage);
    }
    // This line is reached only through a break, so id is the last id assigned, the one whose
    // lookup returned null. getResourceName gives the full name in the form package:type/entry.
    // For example, if Logouttext and SoundLayout are found but ZoneLayout is not, id is
    // R.id.ZoneLayout here and the name ends in id/ZoneLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the resource name in its message, so the failure points to
    // the exact id. Callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
