/*
 * Runs the settings screen. setGUI and onCreate look up the views, choose which rows to show from
 * the user's role ID, and wire the rows to onClick. onClick sends taps to other screens, to system
 * settings pages or to the SettingPresentorImpl. The presenter reports back through the
 * SettingPresentorView callbacks further down, which swap loaders and change icons and text while
 * an email-permission or notes update is in progress. All of this reads and writes the inherited
 * userInfo object. Results from the image-quality and time-zone pickers return through
 * onActivityResultCallback, and onBackPressed uses two flags to choose between normal back
 * navigation and restarting HomeScreen.
 */
package com.zalriren.snaphomework.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.IntentKeys;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapClickableSpan;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.emailteacher.EmailTeacherActivity;
import com.zalriren.snaphomework.emailteacher.UpdateEmailDialogFragment;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.gradeselection.SelectGradeParentStudent;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.ifsccode.StateDistrictSelectionActivity;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.password.ChangePasswordActivity;
import com.zalriren.snaphomework.payment.AddShippingDetails;
import com.zalriren.snaphomework.profile.EditProfileActivity;
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.setting.presentter.SettingPresentorImpl;
import com.zalriren.snaphomework.setting.presentter.SettingPresentorView;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.GetVersion;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.UIUtil;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, SettingPresentorView {

    /**
     * Request code for EditProfileActivity launches, shared by startActivityEditProfile and
     * onEditProfile.
     */
    private static final int PROFILECHANGED = 102;
    /**
     * Static, so a value set before this screen opens is still seen here. onBackPressed clears it
     * the first time it acts on it, then restarts HomeScreen as a new task.
     */
    public static boolean isStudentProfileUpdate = false;
    private TextView name;
    private TextView school;
    private CircularImageView user_image;
    private ImageView ivDn;
    private SnapTextView textZone;

    private UpdateEmailDialogFragment updateEmailDialogFragment;

    private ImageView aSwitch;
    private SnapTextView imageValue;
    private SnapTextView tvNotification;
    /**
     * Loader on the toolbar's progress view. Only onShowLogoutLoader and onHideLogoutLoader drive
     * it; snapLoader below serves the other presenter callbacks and the reset flow.
     */
    private SnapLoader progressBar;
    private SnapLoader snapLoader;
    private SettingPresentorImpl settingPresentor;
    private LinearLayout billingAddressLay;
    private LinearLayout switchAccountLay;
    private SnapTextView sendEmailTeacherdummyTxt;
    private ImageView sendEmailTeacherIcn;
    private LinearLayout notes_status;

    private ImageView iv_notesStatusLayout;
    private SnapTextView textnotesStatusLayout;

    /**
     * Set by stopUpdateNotes after a notes toggle finishes. onBackPressed then opens HomeScreen
     * with an extra instead of just leaving this screen.
     */
    private boolean isChangeInUserData = false;

    /**
     * Role IDs 4 and 5 open EmailTeacherActivity for a result, and every other role changes the
     * email permission through the presenter. A stored preference of 2 (drawn with the inactive
     * icon) asks the presenter for its pop-up; any other value asks it to set the preference to 2.
     */
    private void callUiBaseOnRole() {
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            Intent i = new Intent(mActivity, EmailTeacherActivity.class);
            launchActivityForResult(i, IntentKeys.EMAIL_TEACHER);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            if (userInfo.getEmailPermissionPreferences() == 2) {
                settingPresentor.updateEmailPermissionPopUp(userInfo);
            } else {
                settingPresentor.updateEmailPermission(2, userInfo);
            }
        }
    }

    /**
     * Clicks on the row are blocked for one second while AccountClosure opens, so a quick second
     * tap cannot start it twice.
     */
    private void closeSnapHomeWorkAccount(final View view) {
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 1000);
        startAccountClosure();
    }

    /**
     * Flips the photo-save flag on userInfo and shows the new value on the switch icon. aSwitch is
     * looked up only in the setGUI branch that also attaches this row's listeners, so it is
     * assigned whenever this runs.
     */
    private void enablePhotSave(View view) {
        if (userInfo.isPhotoSave()) {
            userInfo.setPhotoSave(false);
            aSwitch.setImageResource(R.drawable.button_inactive);
        } else {
            userInfo.setPhotoSave(true);
            aSwitch.setImageResource(R.drawable.button_active);
        }
    }

    private void getTimezoneList() {
        // The list is filled on an io thread and read only in onComplete, which observeOn runs on
        // the main thread after the fill has finished.
        ArrayList<String> timeZoneList = new ArrayList<>();
        // build the time zone labels in the background, then open the picker on the main thread
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                String[] ids = TimeZone.getAvailableIDs();
                // Each label has the form "ID \nGMT±h:mm". The picker returns the chosen label,
                // and onActivityResultCallback takes the ID back from the text before the line
                // break.
                for (int i = 0; i < ids.length; i++) {
                    TimeZone tz = TimeZone.getTimeZone(ids[i]);
                    String displayTimeZone = displayTimeZone(tz);
                    timeZoneList.add(displayTimeZone);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                // Request code 331 matches the branch in onActivityResultCallback. The labels go
                // under the "issue_bank" key with the "timezone" flag set.
                launchActivityForResult(new Intent(mActivity, StateDistrictSelectionActivity.class)
                        .putExtra("timezone", true)
                        .putExtra("issue_bank", timeZoneList), 331);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }

            @Override
            public void onError(Throwable e) {
                // On failure no picker opens, and the tap has no visible effect beyond the log
                // line.
                e.printStackTrace();
                SnapLog.print("error");
            }
        });

    }

    /**
     * Uses the raw offset, so daylight saving is not reflected. toHours truncates toward zero, and
     * the minute remainder keeps the offset's sign: -16,200,000 ms gives hours -4 and minutes -270
     * - (-240) = -30.
     */
    private String displayTimeZone(TimeZone tz) {

        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset())
                - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);
        String result = "";
        // Positive hours need an explicit plus sign, while zero or negative hours print their own
        // sign through %d. Hours -4 and minutes 30 become "GMT-4:30", 5 and 30 become "GMT+5:30",
        // and a zero offset becomes "GMT0:00".
        if (hours > 0) {
            result = String.format("%s \nGMT+%d:%02d", tz.getID(), hours, minutes);
        } else {
            result = String.format("%s \nGMT%d:%02d", tz.getID(), hours, minutes);
        }
        return result;
    }

    @Override
    public void disableEvent() {
        disableEvents();
    }

    @Override
    public void enableEvent() {
        enableEvents();
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // 101 comes from the image-quality row and 331 from the time-zone picker. Any other code
        // falls through after the base class has handled it.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    setImageQuality();
                }
                break;
            case 331:
                if (resultCode == RESULT_OK && data != null) {
                    assert data.getStringExtra("bank_name") != null;
                    // Only a label containing a line break is accepted. The text before the break,
                    // which starts with the zone ID written by displayTimeZone, is stored on
                    // userInfo and shown. Any other result leaves the zone unchanged.
                    if (data.getStringExtra("bank_name").contains("\n")) {
                        String[] parts = data.getStringExtra("bank_name").split("\n");
                        userInfo.setTimeZone(parts[0]);
                        setTimeZone();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // There are three exits. A pending student-profile update clears its flag and restarts
        // HomeScreen as a fresh task. A finished notes toggle opens HomeScreen on top, with this
        // class's name as a true extra. Otherwise normal back navigation runs with the right-slide
        // animation.
        if (isStudentProfileUpdate) {
            isStudentProfileUpdate = false;

            startActivity(new Intent(mActivity, HomeScreen.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            if (isChangeInUserData) {
                startActivity(new Intent(mActivity, HomeScreen.class)
                        .putExtra(SettingsActivity.class.getName(), true));
                overridePendingTransition(0, 0);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Back and logout always pass this check. For any other view, a true contactForApproval()
        // replaces the action with the upgrade dialog built from the first message of
        // getCommonMessages(false, false, true).
        if (!contactForApproval() || view.getId() == R.id.leftIcon || view.getId() == R.id.logout) {
            switch (view.getId()) {
                case R.id.btnUpdate:
                    updateApp();
                    break;
                case R.id.logout:
                    // Logout needs a network connection. Offline, only the internet dialog appears
                    // and the presenter is not called.
                    if (Connectivity.isNetworkAvailable(this)) {
                        settingPresentor.onLogout(view, userInfo);
                    } else {
                        new ShowDialog(this).disPlayDialog(R.string.internet, false, false);
                    }
                    break;

                case R.id.connectedApps:
                    UIUtil.clickAlpha(view);
                    startActivity(new Intent(mActivity, ConnectedApps.class));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;

                case R.id.imageQualityLay:
                    Intent intent = new Intent(this, ImageQuality.class);
                    launchActivityForResult(intent, 101);
                    this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;

                case R.id.switchAccountLay:
                    // Account status 117 together with a stored account status other than 2 shows
                    // the upgrade dialog and returns before ChooseAccount opens. Every other
                    // combination goes straight to ChooseAccount.
                    if (userInfo.getAccountStatus() == 117) {
                        if (SnapDatabaseHelper.getInstance(mActivity).getUserAccount(userInfo.getUserID()).getStatus() != 2) {
                            ArrayList<CommonMessages> commonMessage = getCommonMessages(false, false, true);
                            SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessage.get(0).title, commonMessage.get(0).description, false, false, true);
                            return;
                        }
                    }

                    startActivity(new Intent(mActivity, ChooseAccount.class));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                // The row and the switch share one handler, so tapping either flips the same flag.
                case R.id.savePhotosLay:
                case R.id.switch1:
                    enablePhotSave(view);

                    break;
                case R.id.leftIcon:
                    onBackPressed();
                    break;
                case R.id.accountCloseLay:
                    closeSnapHomeWorkAccount(view);
                    break;

                case R.id.timeZoneSetup:
                    // getTimezoneList returns at once; the picker opens later, when the background
                    // list build completes.
                    getTimezoneList();
                    UIUtil.clickAlpha(view);
                    break;

                case R.id.sendEmailTeacher:
                    sendEmailTeacher();
                    break;

                // The icon and the whole row both toggle notes, each after its own analytics
                // event. The presenter gets 0 when notes are currently on and 1 when they are off.
                case R.id.iv_notesStatusLayout:
                    mFirebaseAnalytics.logEvent("WorldLibraryClassPreference", UserAnalyticData.getInstance(mActivity).getEventParams());
                    settingPresentor.updateNotesStatusPreferences(SettingsActivity.this, userInfo, snapnotesHasEnabled() ? 0 : 1);
                    break;

                case R.id.notes_status:
                    mFirebaseAnalytics.logEvent("WorldLibraryReceiveOptionClick", UserAnalyticData.getInstance(mActivity).getEventParams());
                    settingPresentor.updateNotesStatusPreferences(SettingsActivity.this, userInfo, snapnotesHasEnabled() ? 0 : 1);
                    break;

                case R.id.billingAddressLay:
                    launchActivityForResult(new Intent(this, AddShippingDetails.class), IntentKeys.BILLINGADDRESS);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;

                case R.id.llSound:
                    mFirebaseAnalytics.logEvent("UserNotificationSetting", mUserAnalyticData.getEventParams());
                    startSettingActivity();
                    break;

                case R.id.settingIcon:
                    onSettingIconClick(view);
                    break;

                case R.id.user_image:
                    animateIntent(view);
                    break;

                // Flips the stored flag first and then repaints ivDN from it, so the icon always
                // follows userInfo.
                case R.id.llNotification:
                    userInfo.autoDeleteNotification(!userInfo.isAutoDeleteNotification());
                    setAutoDeleteNotification();
                    break;
            }
        } else {
            final ArrayList<CommonMessages> commonMessage = getCommonMessages(false, false, true);
            SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessage.get(0).title, commonMessage.get(0).description, false, false, true);
        }
    }

    /**
     * Only role 5 passes the selected student's name and school to the bottom sheet; other roles
     * pass empty strings. Positions 1 to 4 open grade selection, profile editing, password change
     * and PIN setup. Any other position, including 0, opens the reset confirmation.
     */
    private void onSettingIconClick(View view) {
        String studentName = "";
        String school_name = "";
        if (userInfo.getRoleID() == 5) {
            StudentGradeMap selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
            studentName = selectedStudent.name;
            school_name = selectedStudent.school_name;
        }

        settingPresentor.showBottomSheet(studentName, school_name, userInfo, view, new OnRecyclerViewClickType() {
            @Override
            public void onClick(int position, View imageView, int tag) {

            }

            @Override
            public void onClick(int position, View imageView) {
                if (position == 1) {
                    startActivitySelectGradeParentStudent();
                } else if (position == 2) {
                    startActivityEditProfile();
                } else if (position == 3) {
                    startActivityChangePassword();
                } else if (position == 4) {
                    startActivityAddPin();
                } else {
                    resettingAlert();
                }
            }

            @Override
            public void onLongClick(int position, View view) {

            }
        });
    }

    private void startAccountClosure() {
        startActivity(new Intent(this, AccountClosure.class));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Sets up the transparent toolbar and the logout loader, sized through size.getSize(100). The
     * back icon's listener leads into onClick's leftIcon case.
     */
    private void registerHeaderLayout() {
        Toolbar tbHeader = findViewById(R.id.toolbar);
        tbHeader.setBackgroundColor(Color.TRANSPARENT);
        progressBar = new SnapLoader(findViewById(R.id.progress));
        progressBar.setImageResource(R.drawable.blue_loader_circle);
        progressBar.setLoaderSize(size.getSize(100));
        TextView title = tbHeader.findViewById(R.id.headertext);
        ImageView leftIcon = tbHeader.findViewById(R.id.leftIcon);
        title.setText(getResources().getString(R.string.settings));
        leftIcon.setOnClickListener(this);
        setSupportActionBar(tbHeader);
    }

    /**
     * Asks for confirmation before resetting. Only the positive button calls the inherited
     * removeResetChild, with mode 2, position 0, the shared snapLoader and the currently selected
     * student.
     */
    private void resettingAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                .setTitle("Reset '" + userInfo.getUserName() + "'?")
                .setMessage("Resetting this will delete all it's data.")
                .setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeResetChild(2, 0, snapLoader, StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()), null);
                    }
                })
                .setNegativeButton("Cancel", null).create();
        alertDialog.show();
    }

    /**
     * Checks connectivity first. A role-3 user with no email gets the update-email dialog instead,
     * and onSuccessAddEmail later stores the email and continues with callUiBaseOnRole. Every
     * other case goes there directly.
     */
    private void sendEmailTeacher() {
        if (!Connectivity.isNetworkAvailable(this)) {
            new ShowDialog(this).disPlayDialog(R.string.internet, false, false);
            return;
        }

        if (TextUtils.isEmpty(userInfo.getEmail()) && userInfo.getRoleID() == 3) {
            showUpdateEmailPopupEmailToTeacher(false, "");
        } else {
            callUiBaseOnRole();
        }
    }

    private void setAutoDeleteNotification() {
        ivDn.setImageResource(userInfo.isAutoDeleteNotification() ? R.drawable.button_active : R.drawable.button_inactive);
    }

    private void setCordinatorPrincipalSetting() {
        switchAccountLay.setVisibility(View.VISIBLE);
        findViewById(R.id.imageQualityLay).setVisibility(View.GONE);
        findViewById(R.id.savePhotosLay).setVisibility(View.GONE);
    }

    /**
     * Stores the email row's text and icon in fields that the email-permission callbacks update
     * later. Roles 3, 4 and 5 see the row. For role 3 it becomes a permission toggle whose icon is
     * inactive when the preference is 2 and active otherwise, the same rule as
     * updateUiEmailPermission.
     */
    private void setEmailtoTeacherUi() {
        LinearLayout ll = findViewById(R.id.sendEmailTeacher);
        TextView showOnlyForStudentAndParentTxt = findViewById(R.id.sendEmailTeacherTxt);
        sendEmailTeacherdummyTxt = findViewById(R.id.sendEmailTeacherdummyTxt);
        sendEmailTeacherIcn = findViewById(R.id.sendEmailTeacherIcn);

        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 3 || userInfo.getRoleID() == 5) {
            ll.setOnClickListener(this);
            ll.setVisibility(View.VISIBLE);
            if (userInfo.getRoleID() == 3) {
                ll.setPadding(getResources().getDimensionPixelSize(R.dimen.size_10), 0, getResources().getDimensionPixelSize(R.dimen.size_5), 0);
                LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) sendEmailTeacherIcn.getLayoutParams();
                lllp.rightMargin = 0;

                showOnlyForStudentAndParentTxt.setText(getString(R.string.email_permission));
                sendEmailTeacherdummyTxt.setText(getString(R.string.allow_email_from_parent_student));
                if (userInfo.getEmailPermissionPreferences() == 2) {
                    sendEmailTeacherIcn.setImageResource(R.drawable.button_inactive);
                } else {
                    sendEmailTeacherIcn.setImageResource(R.drawable.button_active);
                }
            }
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the role changes in onCreate and before updateUserInfo, because it assigns
     * the view fields they use: billingAddressLay, tvNotification, switchAccountLay, name, school
     * and user_image.
     */
    private void setGUI() {
        registerHeaderLayout();
        SnapTextView btnUpdate = findViewById(R.id.btnUpdate);
        LinearLayout accountCloseLay = findViewById(R.id.accountCloseLay);
        TextView snapHwTv = findViewById(R.id.snapHW);
        TextView versionTv = findViewById(R.id.txtVersion);
        TextView copyright = findViewById(R.id.copyright);
        tvNotification = findViewById(R.id.tvNotification);
        imageValue = findViewById(R.id.imageValue);
        btnUpdate.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        snapHwTv.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        versionTv.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        copyright.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        setEmailtoTeacherUi();
        ImageView icon = findViewById(R.id.icon);
        icon.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_reset_class, R.color.teacherheader));
        LinearLayout logout = findViewById(R.id.logout);
        logout.setOnClickListener(this);
        LinearLayout imageQualityLay = findViewById(R.id.imageQualityLay);
        switchAccountLay = findViewById(R.id.switchAccountLay);
        LinearLayout connectedApps = findViewById(R.id.connectedApps);
        // && binds tighter than ||, so the connected-apps row shows for every role except 2 and
        // 14.
        if (userInfo.getRoleID() != 2 && userInfo.getRoleID() != 14
                || userInfo.getRoleID() == 9 && userInfo.swStorage() == 0 && userInfo.driveAccount() != null) {
            connectedApps.setVisibility(View.VISIBLE);
        }
        billingAddressLay = findViewById(R.id.billingAddressLay);
        connectedApps.setOnClickListener(this);
        LinearLayout galleryLayout = findViewById(R.id.galleryLayout);
        versionTv.setTextSize(size.getLoginMiddleTextSize());
        btnUpdate.setTextSize(size.getLoginMiddleTextSize());
        copyright.setTextSize(size.getLoginMiddleTextSize());
        snapHwTv.setTextSize(size.getLoginNormalTextSize());
        btnUpdate.setOnClickListener(this);
        accountCloseLay.setOnClickListener(this);
        versionTv.setText("v " + GetVersion.getVersion());
        TextView quality = findViewById(R.id.imageQuality);
        ivDn = findViewById(R.id.ivDN);
        user_image = findViewById(R.id.user_image);
        user_image.setOnClickListener(this);
        name = findViewById(R.id.name);
        school = findViewById(R.id.school);
        name.setText(userInfo.getUserName());
        LinearLayout sound = findViewById(R.id.llSound);
        notes_status = findViewById(R.id.notes_status);
        textnotesStatusLayout = findViewById(R.id.textnotesStatusLayout);
        iv_notesStatusLayout = findViewById(R.id.iv_notesStatusLayout);
        iv_notesStatusLayout.setOnClickListener(this);
        notes_status.setOnClickListener(this);
        findViewById(R.id.settingIcon).setOnClickListener(this);
        imageQualityLay.setOnClickListener(this);
        textZone = findViewById(R.id.textZone);
        setTimeZone();
        LinearLayout timeZoneSetup = findViewById(R.id.timeZoneSetup);
        timeZoneSetup.setOnClickListener(this);

        // Role 14 gets the notification help text, the contact line and the sound row. Roles other
        // than 3 get the contact line, the gallery and photo-save rows (photo-save hidden for role
        // 16), plus billing and sound when the role is neither 9 nor 2. Role 3 gets the school
        // name, the sound row and the image-quality label.
        if (userInfo.getRoleID() == 14) {
            setNotificationSetting();
            // Shows the email when there is one, otherwise the phone number.
            school.setText(TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getPhoneNumber() : userInfo.getEmail());
            quality.setVisibility(View.GONE);
            findViewById(R.id.imageQualityLay).setVisibility(View.GONE);
            sound.setVisibility(View.VISIBLE);
            sound.setOnClickListener(this);
        } else if (userInfo.getRoleID() != 3) {
            if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
                billingAddressLay.setVisibility(View.VISIBLE);
                sound.setVisibility(View.VISIBLE);
                sound.setOnClickListener(this);
            }

            school.setText(TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getPhoneNumber() : userInfo.getEmail());
            findViewById(R.id.savePhotosLay).setVisibility(userInfo.getRoleID() == 16 ? View.GONE : View.VISIBLE);
            galleryLayout.setVisibility(View.VISIBLE);
            quality.setVisibility(View.GONE);
            findViewById(R.id.imageQualityLay).setVisibility(View.GONE);
            aSwitch = findViewById(R.id.switch1);
            if (userInfo.isPhotoSave()) {
                aSwitch.setImageResource(R.drawable.button_active);
            } else {
                aSwitch.setImageResource(R.drawable.button_inactive);
            }
            aSwitch.setOnClickListener(this);
            findViewById(R.id.savePhotosLay).setOnClickListener(this);

        } else {
            sound.setVisibility(View.VISIBLE);
            sound.setOnClickListener(this);
            school.setText(userInfo.getSchoolName());
            setImageQuality();
        }
        // The billing listener is attached for every role, but the row is made visible only in the
        // non-3 branch for roles other than 9 and 2. onCreate hides it again for role 5.
        switchAccountLay.setOnClickListener(this);
        billingAddressLay.setOnClickListener(this);

        findViewById(R.id.llNotification).setOnClickListener(this);
        setAutoDeleteNotification();


    }

    /**
     * Quality codes 1, 2 and 3 map to low, medium and high. Any other value, including 0, shows
     * the printable label.
     */
    private void setImageQuality() {
        if (userInfo.getImageQuality() == 1) {
            imageValue.setText("Low Resolution");
        } else if (userInfo.getImageQuality() == 2) {
            imageValue.setText("Medium Resolution");
        } else if (userInfo.getImageQuality() == 3) {
            imageValue.setText("High Resolution");
        } else {
            imageValue.setText("Printable Resolution");
        }

    }

    /**
     * Builds a bold heading, a hint line, two tappable links each led by an icon, and a closing
     * remark, all in one TextView.
     */
    private void setNotificationSetting() {

        tvNotification.setVisibility(View.VISIBLE);
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            SpannableString str1 = new SpannableString(getString(R.string.not_receiving_push_notification));
            str1.setSpan(new CustomTypefaceSpan("Bold", CustomTypeFace.SourceSansPro_Bold), 0, str1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(str1);
            ssb.append("\n");
            ssb.append(getString(R.string.please_check_your_phone));
            ssb.append(" ");

            SpannableString str2 = new SpannableString("  " + getString(R.string.settings));
            // The text starts with two spaces so the ImageSpan can draw the icon over index 0
            // while index 1 stays as a gap before the label.
            str2.setSpan(new ImageSpan(mActivity, R.drawable.ic_wrench), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            str2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.teacherheader)),
                    0, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Any failure to open the notification settings page is caught here and shows the
            // application-not-found dialog.
            str2.setSpan(new SnapClickableSpan(v -> {
                try {
                    startSettingActivity();
                } catch (Exception e) {
                    new ShowDialog(mActivity).disPlayDialog(R.string.application_not_found, false, false);
                }
            }), 0, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(str2);
            ssb.append(" and ");

            SpannableString str3 = new SpannableString("  " + getString(R.string.permisssions));
            str3.setSpan(new ImageSpan(mActivity, R.drawable.ic_gear), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            str3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.teacherheader)),
                    0, str3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            str3.setSpan(new SnapClickableSpan(v -> {
                try {
                    Intent intent = new Intent();
                    // Opens this app's own system details page, found through a package: URI built
                    // from getPackageName().
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } catch (Exception e) {
                    new ShowDialog(mActivity).disPlayDialog(R.string.application_not_found, false, false);
                }
            }), 0, str3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(str3);
            ssb.append(" ");
            ssb.append(getString(R.string.sometimes_battery_saving_apps_or_auto_start_manager_apps_can_restrict_notifications));
            tvNotification.setText(ssb);
            tvNotification.setClickable(true);
            // LinkMovementMethod is what delivers taps to the clickable spans; without it the
            // links would show but never fire.
            tvNotification.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // A failure while building leaves the view visible with whatever text it already had.
            e.printStackTrace();
        }
    }

    private void setStudentSetting() {
        StudentGradeMap selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        school.setText(!TextUtils.isEmpty(selectedStudent.school_name) ? selectedStudent.school_name : "");
    }

    private void setTimeZone() {
        textZone.setText(userInfo.getTimeZone());
    }

    /**
     * The fragment tag lets an existing dialog be reused instead of a second one being stacked. A
     * new one is created with the message and error flag. An existing one is shown again if it is
     * hidden and, for errors, gets the new message.
     */
    private void showUpdateEmailPopupEmailToTeacher(boolean isError, String alertMessage) {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("fragment_email_update");
        if (prev == null) {
            FragmentManager fm = getSupportFragmentManager();
            updateEmailDialogFragment = UpdateEmailDialogFragment.newInstance(alertMessage, isError);
            updateEmailDialogFragment.show(fm, "fragment_email_update");
        } else {
            if (isError) {
                if (!updateEmailDialogFragment.isVisible()) {
                    FragmentManager fm = getSupportFragmentManager();
                    updateEmailDialogFragment.show(fm, "fragment_email_update");
                }
                updateEmailDialogFragment.setError(alertMessage, isError);
            } else {
                if (!updateEmailDialogFragment.isVisible()) {
                    FragmentManager fm = getSupportFragmentManager();
                    updateEmailDialogFragment.show(fm, "fragment_email_update");
                }
            }
        }
    }

    /**
     * Roles 4 and 5 read the selected student's notes_status, and other roles read
     * hasActiveNotes(). In both cases only the value 1 counts as enabled.
     */
    private boolean snapnotesHasEnabled() {
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            return StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).notes_status == 1;
        } else {
            return userInfo.hasActiveNotes() == 1;
        }
    }

    /**
     * Passes the selected student's name and PIN data to AddPin.
     */
    private void startActivityAddPin() {
        StudentGradeMap selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        startActivity(new Intent(mActivity, AddPin.class)
                .putExtra("parent_student_name", selectedStudent.name)
                .putExtra("pin", selectedStudent.getPins()));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void startActivityChangePassword() {
        startActivity(new Intent(mActivity, ChangePasswordActivity.class));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Role 5 adds the selected student's name as an extra. The launch uses request code
     * PROFILECHANGED.
     */
    private void startActivityEditProfile() {
        Intent intent = new Intent(mActivity, EditProfileActivity.class);
        if (userInfo.getRoleID() == 5) {
            intent.putExtra("parent_student_name", StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name);
        }
        launchActivityForResult(intent, PROFILECHANGED);
        overridePendingTransition(com.zalriren.snaphomework.R.anim.left_in, com.zalriren.snaphomework.R.anim.left_out);
    }

    /**
     * Launched with request code 306. The extras name and identify the selected student, set the
     * class-reset flag to false, and set a true flag keyed by ManageChild's class name.
     */
    private void startActivitySelectGradeParentStudent() {
        StudentGradeMap selectedStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        launchActivityForResult(new Intent(mActivity, SelectGradeParentStudent.class)
                .putExtra("parent_student_name", selectedStudent.name)
                .putExtra("parent_student_id", selectedStudent.id)
                .putExtra("is_class_reset", false)
                .putExtra(ManageChild.class.getName(), true), 306);

        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * From Android O the notification settings page reads the package from EXTRA_APP_PACKAGE;
     * older releases take the "app_package" and "app_uid" extras.
     */
    private void startSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        startActivity(intent);
    }

    /**
     * Opens the store listing through a market: URI. When no app handles it, a toast is the only
     * result.
     */
    private void updateApp() {
        final String appPackageName = getPackageName();
        final Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same rule as setEmailtoTeacherUi: 2 shows the inactive icon, and any other value shows the
     * active one.
     */
    private void updateUiEmailPermission(int emailPermissionPreferences) {
        if (emailPermissionPreferences == 2) {
            sendEmailTeacherIcn.setImageResource(R.drawable.button_inactive);
        } else {
            sendEmailTeacherIcn.setImageResource(R.drawable.button_active);

        }
    }

    /**
     * Refreshes the header from userInfo. It runs once from onCreate and again whenever
     * mUserUpdate reports 1. The subtitle is the selected student's school for role 5, the email
     * or phone for roles other than 3, and the school name for role 3.
     */
    private void updateUserInfo() {
        name.setText(userInfo.getUserName());
        if (userInfo.getRoleID() == 5) {
            setStudentSetting();
        } else if (userInfo.getRoleID() != 3) {
            school.setText(TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getPhoneNumber() : userInfo.getEmail());
        } else {
            school.setText(userInfo.getSchoolName());
        }

        // Without a thumbnail URL the default avatar is set. With one, the same avatar serves as
        // the placeholder while the circular load runs.
        if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && !userInfo.getProfilePicThumb().equalsIgnoreCase("")) {
            loadImageWithGlideCircular(userInfo.getProfilePicThumb(), user_image, ContextCompat.getDrawable(mActivity, R.drawable.avatar8));
        } else {
            user_image.setImageResource(R.drawable.avatar8);
        }
    }

    /**
     * Shared-element launch: the tapped view animates into ProfilePictureViewerActivitiy under the
     * transition name from R.string.transition_string. The thumbnail, full picture and name go
     * along as extras.
     */
    public void animateIntent(View view) {
        Intent i = new Intent(this, ProfilePictureViewerActivitiy.class);
        i.putExtra("thumb", userInfo.getProfilePicThumb());
        i.putExtra("name", userInfo.getUserName());
        i.putExtra("profilepic", userInfo.getProfilePic());
        ContextCompat.startActivity(this, i,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, view,
                        getString(R.string.transition_string)).toBundle());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        snapLoader = new SnapLoader(findViewById(R.id.loader));
        settingPresentor = new SettingPresentorImpl(this);
        // setGUI assigns the view fields that the role branches below and updateUserInfo use, so
        // it has to come first.
        setGUI();
        // Role 5 hides billing and shows the student's school. Roles 9 and 2 hide the notification
        // help and replace the photo rows with the account switcher.
        if (userInfo.getRoleID() == 5) {
            billingAddressLay.setVisibility(View.GONE);
            setStudentSetting();
        } else if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            tvNotification.setVisibility(View.GONE);
            setCordinatorPrincipalSetting();
        }
        updateUserInfo();

        // Registered with this activity as owner, so later user changes repaint the header while
        // the screen exists. Only the value 1 triggers the refresh.
        userInfo.mUserUpdate.observe(this, integer -> {
            if (integer == 1) {
                updateUserInfo();
            }
        });
    }

    @Override
    public void onDeAttach() {

    }

    @Override
    public void onEditProfile() {
        launchActivityForResult(new Intent(mActivity, EditProfileActivity.class), PROFILECHANGED);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onEmailPerferencesUpdated(String message) {

    }

    @Override
    public void onEmailPermissionLoaded() {
        // Ends the in-progress look set by onEmailPermissionTurningOnOff: puts back the role's
        // description text and full opacity.
        if (userInfo.getRoleID() == 3) {
            sendEmailTeacherdummyTxt.setText(getString(R.string.allow_email_from_parent_student));
        } else {
            sendEmailTeacherdummyTxt.setText(getString(R.string.send_email_to_teacher_text));
        }
        sendEmailTeacherIcn.setAlpha(1F);
    }

    @Override
    public void onEmailPermissionTurningOnOff(int status) {
        // Shows the target state at once, with the turning-on or turning-off text, and dims the
        // icon to half opacity until onEmailPermissionLoaded restores it.
        if (status == 1) {
            sendEmailTeacherdummyTxt.setText(getString(R.string.turning_on));
            sendEmailTeacherIcn.setImageResource(R.drawable.button_active);
        } else {
            sendEmailTeacherIcn.setImageResource(R.drawable.button_inactive);
            sendEmailTeacherdummyTxt.setText(getString(R.string.turning_off));
        }
        sendEmailTeacherIcn.setAlpha(.5F);
    }

    @Override
    public void onEmailPermissionUpdated(String message, int preference) {
        // Stores the preference on userInfo first, so the next tap in callUiBaseOnRole branches on
        // the new value, then repaints the icon.
        userInfo.setEmailPermissionPreferences(preference);
        updateUiEmailPermission(preference);
    }

    @Override
    public void onHideLoader() {
        snapLoader.stop();
    }

    @Override
    public void onHideLogoutLoader() {
        progressBar.stop();
    }

    @Override
    public void onLogoutSuccess() {
        // Clears the back stack and lands on Login, then finishes this screen and logs the logout
        // event.
        startActivity(new Intent(SettingsActivity.this, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        mFirebaseAnalytics.logEvent("UserLogout", mUserAnalyticData.getEventParams());
    }

    @Override
    public void onShowLoader() {
        snapLoader.start();
    }

    @Override
    public void onShowLogoutLoader() {
        progressBar.start();
    }

    /**
     * Stores the new email and resumes the email-to-teacher flow that sendEmailTeacher stopped
     * because the email was missing.
     */
    public void onSuccessAddEmail(String email) {
        userInfo.setEmail(email);
        callUiBaseOnRole();
    }

    @Override
    public void onStartSummaryEmailRequest(int permissionStatus) {

    }

    @Override
    public void removeAndResetSuccess(int mode, int position, String label) {
        // Shows the result label. Once that dialog is dismissed, HomeScreen restarts as a fresh
        // task, so no screen from before the reset stays on the back stack.
        new ShowDialog(mActivity).disPlayDialog(label, true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(new Intent(mActivity, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    /**
     * A status of 2 hides the notes row. Any other value shows it, with the icon active when notes
     * are enabled. Roles 4 and 5 read the selected student, and other roles read the user.
     */
    public void setNotesStatus() {
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            int notes_status = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).notes_status;
            if (notes_status == 2) {
                this.notes_status.setVisibility(View.GONE);
            } else {
                this.notes_status.setVisibility(View.VISIBLE);
                iv_notesStatusLayout.setVisibility(View.VISIBLE);
                iv_notesStatusLayout.setImageResource(notes_status == 1 ? R.drawable.button_active : R.drawable.button_inactive);
            }
        } else {
            if (userInfo.hasActiveNotes() == 2) {
                notes_status.setVisibility(View.GONE);
            } else {
                notes_status.setVisibility(View.VISIBLE);
                iv_notesStatusLayout.setVisibility(View.VISIBLE);
                iv_notesStatusLayout.setImageResource(snapnotesHasEnabled() ? R.drawable.button_active : R.drawable.button_inactive);
            }
        }
    }

    @Override
    public void startUpdateNotes() {
        // Blocks clicks on both views until stopUpdateNotes, so a second toggle cannot start
        // mid-update. Shows the opposite of the state snapnotesHasEnabled currently reports, with
        // the icon dimmed to half opacity.
        iv_notesStatusLayout.setClickable(false);
        notes_status.setClickable(false);

        if (snapnotesHasEnabled()) {
            textnotesStatusLayout.setText(getString(R.string.turning_off));
            iv_notesStatusLayout.setImageResource(R.drawable.button_inactive);
        } else {
            textnotesStatusLayout.setText(getString(R.string.turning_on));
            iv_notesStatusLayout.setImageResource(R.drawable.button_active);
        }
        iv_notesStatusLayout.setAlpha(.5F);
    }

    @Override
    public void stopUpdateNotes() {
        // Re-enables both views, restores the default label and opacity, and records the change so
        // onBackPressed restarts HomeScreen.
        iv_notesStatusLayout.setClickable(true);
        notes_status.setClickable(true);
        iv_notesStatusLayout.setAlpha(1F);
        textnotesStatusLayout.setText(getString(R.string.turn_on_and_off_snap_world_library));
        isChangeInUserData = true;
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

}
