/*
 * Lets the signed-in user edit their profile: display name, email, mobile number and picture, plus
 * a parent name and admission number when the role ID is 5. setGui binds the views and attaches
 * text watchers; any edit sets fieldClick and enables the update button. Pressing update runs
 * checkConditions. With no field edits it saves straight away through updateUserInfo, an optional
 * S3 upload, saveUserInfo and then parseUpdateTeacherInfoResponse. A changed mobile number (and,
 * in one fallback, a changed email) first goes through getCountryCode and generateotp to
 * OTPScreen, whose result (request 101) comes back through onActivityResultCallback into saveInfo.
 * Picture changes go from showCameraDialog to the camera or gallery, then to performCrop;
 * saveImage uploads the result using the shared file1, imageFile, isCamera, isFileSelected and
 * s3_url state.
 */
package com.zalriren.snaphomework.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.galleryutils.GalleryActivity;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.registration.misscall.PNConfirmationDialog;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.scanlibrary.Utils;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.RequestActivityFor;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back icon, the title field, the update button and the edit-picture
 * control through the single onClick switch below. It also receives camera and gallery results and
 * the OTP result through onActivityResultCallback.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    private final static int CAMERA_PERMISSIONS_REQUEST = 45;
    private final static int STORAGE_PERMISSIONS_REQUEST = 54;
    /**
     * isCamera marks imageFile as a temporary camera capture, which is deleted after upload or on
     * back. isFileSelected makes updateUserInfo upload file1 before saving and is cleared in
     * saveUserInfo's finishDialog.
     */
    protected boolean isCamera = false, isFileSelected = false;
    protected SnapTextView updateprofile, name;
    /**
     * file1 is the file that gets uploaded, and imageFile is the capture target or the chosen
     * gallery file. After a gallery pick both reference the same File. After a capture, file1 is
     * assigned from imageFile.
     */
    protected File file1, imageFile;
    long startTime = 0L;
    /**
     * These flags decide whether saveUserInfo adds data[email] and data[mobile] to the request.
     * They are reset only in the success callback, so after a failed request they stay set for the
     * next attempt.
     */
    boolean emailedit = false, mobileedit = false;
    /**
     * The dialling code sent with OTP requests. It stays empty until getCountryCode fills it from
     * the device or from the country picker, and once set it is reused for later requests.
     */
    String countryCode = "";
    private CircularImageView user_image;
    private SnapLoader update_progress;
    /**
     * Starts as "Mr." and is replaced by "male" or "female" from the spinner. checkConditions only
     * tests length() > 1, so every one of these values passes that check.
     */
    private String gender = "Mr.";
    private EditText title, username, emailedittext, phone, parentName, admissionNo;
    private Spinner spinner;
    private String[] spinnerArray = new String[]{"Mr.", "Mrs."};
    /**
     * Becomes true once the email, phone, name, parent or admission field changes or the title is
     * tapped. It routes checkConditions into validation and decides whether a successful save
     * closes the screen.
     */
    private boolean fieldClick = false;
    /**
     * Set after a successful photo removal so that onBackPressed returns RESULT_OK to the caller.
     */
    private boolean takeAction;
    /**
     * Holds the storage key returned by the image upload. saveUserInfo turns it into the avatar
     * URL, and it is cleared after a successful update so later saves do not send the avatar
     * again.
     */
    private String s3_url = "";

    /**
     * Validates the form before saving, in this order: a role-specific name clash, then either a
     * direct save when no field was touched, or one of four branches. The branches are, in
     * priority, email changed, mobile changed, both unchanged, and a fallback. Every early return
     * shows a dialog. Only the role checks re-enable v, because the button is otherwise still
     * clickable at that point.
     */
    private void checkConditions(View v) {
        // For role 4 the new name must not match any child's name, compared case-insensitively.
        // When it does, the field is reset to the stored name.
        if (userInfo.getRoleID() == 4) {
            if (checkUserNameExistInChild(username.getText().toString().trim())) {
                username.setText(userInfo.getUserName());
                new ShowDialog(mActivity).disPlayDialog(R.string.parent_and_student_name_can_not_be_same, false, false);
                v.setClickable(true);
                return;
            }
        } else if (userInfo.getRoleID() == 5) {
            // For role 5 the parent name and the user's own name must differ, ignoring case and
            // surrounding spaces.
            if (parentName.getText().toString().trim().equalsIgnoreCase(username.getText().toString().trim())) {
                new ShowDialog(mActivity).disPlayDialog(R.string.parent_and_student_name_can_not_be_same, false, false);
                v.setClickable(true);
                return;
            }
        }
        // A stored literal "null" is replaced with an empty string so the equality tests below
        // compare against real field text. For example, an empty phone field then counts as
        // unchanged.
        if (userInfo.getPhoneNumber().equalsIgnoreCase("null"))
            userInfo.setPhoneNumber("");
        if (userInfo.getEmail().equalsIgnoreCase("null"))
            userInfo.setEmail("");
        // With no field edits (for example only a new picture) there is nothing to verify, so it
        // saves directly.
        if (!fieldClick) {
            updateUserInfo(v);
        } else {
            // At least one contact field must be filled. Both trimmed values empty stops here.
            if (emailedittext.getText().toString().trim().length() == 0 && phone.getText().toString().trim().length() == 0) {
                new ShowDialog(mActivity).disPlayDialog("Please enter Email/Mobile no.", false, false);
                return;
            }

            if (Connectivity.isNetworkAvailable(mActivity)) {
                /**
                 * Email Verification
                 */
                if (!userInfo.getEmail().equalsIgnoreCase(emailedittext.getText().toString()) && emailedittext.getText().toString().length() > 0) {

                    // gender is at least "Mr.", "male" or "female", so this check passes whenever
                    // the field is initialised by setGui.
                    if (gender.length() > 1) {
                        if (emailedittext.length() > 0 && emailedittext.getText().toString().trim().length() > 0) {
                            if (Patterns.EMAIL_ADDRESS.matcher(emailedittext.getText().toString().trim()).matches()) {
                                // Addresses containing either of the two listed domain strings are
                                // refused with valid_snap_email, and focus is moved back to the
                                // email field.
                                if (emailedittext.getText().toString().trim().contains("classroom.example") ||
                                        emailedittext.getText().toString().trim().contains("teamspace.example")) {
                                    emailedittext.requestFocus();
                                    new ShowDialog(mActivity).disPlayDialog(R.string.valid_snap_email, false, false);
                                } else {
                                    // Unlike the mobile branch, an email change is saved without
                                    // an OTP step. emailedit makes saveUserInfo send the new
                                    // address.
                                    emailedit = true;
                                    if (userInfo.getRoleID() == 5) {
                                        if (parentName.length() > 0 && parentName.getText().toString().trim().length() > 0) {
                                        } else {
                                            new ShowDialog(mActivity).disPlayDialog("Please enter your parent name", false, false);
                                            return;
                                        }
                                    }
                                    if (Connectivity.isNetworkAvailable(mActivity)) {
                                        // An account status of 117 shows the upgrade dialog
                                        // instead of saving. Role 3 takes the first message from a
                                        // different getCommonMessages selection than the other
                                        // roles. The returned dialog is kept in
                                        // SnapApplication.mDialogWeakReference.
                                        if (userInfo.getAccountStatus() == 117) {
                                            new ArrayList<CommonMessages>();
                                            ArrayList<CommonMessages> commonMessages = userInfo.getRoleID() == 3 ?
                                                    getCommonMessages(false, false, true) :
                                                    getCommonMessages(false, true, false);
                                            SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                                        } else {
                                            // The button is made clickable and highlighted before
                                            // saveInfo, because updateUserInfo disables the view
                                            // it is given while the request runs.
                                            updateprofile.setClickable(true);
                                            updateprofile.setBackgroundResource(R.drawable.update_profile_button);
                                            saveInfo(updateprofile);
                                        }
                                    } else {
                                        new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                                    }
                                }
                            } else {
                                new ShowDialog(mActivity).disPlayDialog(R.string.validemail, false, false);
                            }
                        } else {
                            new ShowDialog(mActivity).disPlayDialog(R.string.validemail, false, false);
                        }
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.pls_select_gender, false, false);
                    }
                }
                /**
                 * Mobile Number Verification
                 */
                else if (!userInfo.getPhoneNumber().equalsIgnoreCase(phone.getText().toString()) && phone.getText().toString().length() > 0) {
                    if (gender.length() > 1) {
                        // phone.length() counts the raw, untrimmed characters. A length of 9, 10
                        // or 11 is accepted. For example "9876543210" (10) passes and "12345678"
                        // (8) shows mobile_number_error.
                        if (phone.length() > 8 && phone.length() <= 11) {
                            mobileedit = true;
                            if (userInfo.getRoleID() == 5) {
                                if (parentName.length() > 0 && parentName.getText().toString().trim().length() > 0) {
                                } else {
                                    new ShowDialog(mActivity).disPlayDialog("Please enter your parent name", false, false);
                                    return;
                                }
                            }
                            if (Connectivity.isNetworkAvailable(mActivity)) {
                                if (userInfo.getAccountStatus() == 117) {
                                    new ArrayList<CommonMessages>();
                                    ArrayList<CommonMessages> commonMessages = userInfo.getRoleID() == 3 ?
                                            getCommonMessages(false, false, true) :
                                            getCommonMessages(false, true, false);
                                    SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                                } else {
                                    // Mobile changes are not saved here. getCountryCode leads to
                                    // generateotp and OTPScreen, and the save happens when request
                                    // 101 returns RESULT_OK in onActivityResultCallback.
                                    getCountryCode(phone.getText().toString().trim(), v, true);
                                }
                            } else {
                                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                            }
                        } else {
                            new ShowDialog(mActivity).disPlayDialog(R.string.mobile_number_error, false, false);
                        }
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.pls_select_gender, false, false);
                    }
                }
                /**
                 * Mobile Number and Email address is same
                 */
                else if (userInfo.getPhoneNumber().equalsIgnoreCase(phone.getText().toString().trim()) && userInfo.getEmail().equalsIgnoreCase(emailedittext.getText()
                        .toString().trim())) {
                    if (userInfo.getRoleID() == 5) {
                        if (parentName.length() > 0 && parentName.getText().toString().trim().length() > 0) {
                        } else {
                            new ShowDialog(mActivity).disPlayDialog(R.string.mobile_number_error, false, false);
                            return;
                        }
                    }
                    if (userInfo.getAccountStatus() == 117) {
                        new ArrayList<CommonMessages>();
                        ArrayList<CommonMessages> commonMessages = userInfo.getRoleID() == 3 ?
                                getCommonMessages(false, false, true) :
                                getCommonMessages(false, true, false);
                        SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                    } else {
                        saveInfo(updateprofile);
                    }
                }
                else {
                    // Reached when neither value is a non-empty change and the two do not both
                    // match. An example is a stored email that has been cleared while the phone is
                    // unchanged.
                    if (Connectivity.isNetworkAvailable(mActivity)) {
                        if (userInfo.getAccountStatus() == 117) {
                            new ArrayList<CommonMessages>();
                            ArrayList<CommonMessages> commonMessages = userInfo.getRoleID() == 3 ?
                                    getCommonMessages(false, false, true) :
                                    getCommonMessages(false, true, false);
                            SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                        } else {
                            // A trimmed phone of 10 or 11 characters saves straight away with
                            // emailedit set, so the current email text, possibly empty, is sent. A
                            // phone of 9 characters fails this check even though the mobile branch
                            // accepts 9.
                            if (phone.getText().toString().trim().length() == 10 || phone.getText().toString().trim().length() == 11) {
                                emailedit = true;
                                updateprofile.setClickable(true);
                                updateprofile.setBackgroundResource(R.drawable.update_profile_button);
                                saveInfo(updateprofile);
                            } else if (Patterns.EMAIL_ADDRESS.matcher(emailedittext.getText().toString().trim()).matches()) {
                                if (emailedittext.getText().toString().trim().contains("classroom.example") ||
                                        emailedittext.getText().toString().trim().contains("teamspace.example")) {
                                    emailedittext.requestFocus();
                                    new ShowDialog(mActivity).disPlayDialog(R.string.valid_snap_email, false, false);
                                } else {
                                    mobileedit = true;
                                    getCountryCode(userInfo.getPhoneNumber(), v, true);
                                }
                            }
                        }
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                    }
                }
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            }
        }
    }

    /**
     * Scans the selected user's children linearly and compares names with equalsIgnoreCase. An
     * empty child list returns false.
     */
    private boolean checkUserNameExistInChild(String name) {
        boolean isExist = false;
        List<StudentGradeMap> children = StudentParentMapping.getInstance(userInfo).getChildren();
        for (StudentGradeMap studentGradeMap : children) {
            if (studentGradeMap.name.equalsIgnoreCase(name)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Disables v and starts the loader, then asks the server to send a code to value, using
     * countryCode when isMobile is true. The callback re-enables v and stops the loader whatever
     * the outcome, then hands the raw response to parseOTPResponse.
     */
    private void generateotp(String value, View v, boolean isMobile) {
        v.setClickable(false);
        update_progress.start();
        ApiRequest.profileOTP(this, value, countryCode, isMobile,
                (success, response) -> {
                    v.setClickable(true);
                    update_progress.stop();
                    parseOTPResponse(response, isMobile, value);
                });
    }

    /**
     * Returns true when there is no thumbnail or its file name is one of the built-in names
     * "1.png" to "15.png". For example ".../avatars/7.png" gives "7.png", which is true, while
     * ".../photo.jpg" gives false. showCameraDialog offers "remove" only when this is false.
     */
    private boolean getListOfAvatars() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            list.add("" + i + ".png");
        }
        if (TextUtils.isEmpty(userInfo.getProfilePicThumb()))
            return true;
        int pos = userInfo.getProfilePicThumb().lastIndexOf('/');
        SnapLog.print(userInfo.getProfilePicThumb().substring(pos + 1));
        return list.contains(userInfo.getProfilePicThumb().substring(pos + 1));
    }

    /**
     * On error_code 200, builds an HTML prompt naming the SMS or email target and opens OTPScreen
     * with request code 101. It passes the server's otp, the target value, countryCode and
     * isMobile. Any other code shows the server's message. A JSON parse failure shows the generic
     * error.
     */
    private void parseOTPResponse(String response, boolean isMobile, String value) {
        try {
            JSONObject mainObject = new JSONObject(response);
            int errorcode = mainObject.getInt("error_code");
            if (errorcode == 200) {
                final JSONObject resultObject = mainObject.getJSONObject("result");

                String message = "";
                if (isMobile) {
                    message = "<font color='#333333'>To continue, enter 6 digit code sent as sms to</font><font color='#000000'> <b>" + value + "</b></font>";
                } else {
                    message = "<font color='#333333'>To continue, enter 6 digit code sent as email to</font><font color='#000000'> <b>" + value + "</b></font>";
                }
                launchActivityForResult(new Intent(mActivity, OTPScreen.class).putExtra("update", true)
                                .putExtra("message", message)
                                .putExtra("otp", resultObject.getString("otp"))
                                .putExtra("email", value)
                                .putExtra("countryCode", countryCode)
                                .putExtra("isMobile", isMobile),
                        101);

                // Must follow the launch so the slide-in animation applies to the OTPScreen
                // transition.
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                new ShowDialog(mActivity).disPlayDialog(mainObject.getString("message"), false, false);
            }
        } catch (JSONException jsoe) {
            jsoe.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * On success the server returns a replacement avatar. Both the thumbnail and the full picture
     * are set to it before it is reloaded into the circular view. takeAction then makes the back
     * navigation report RESULT_OK. Parse errors are only logged and show no dialog.
     */
    private void parseProfilePicRemove(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int errorCode = jsonObject.getInt("error_code");
            if (errorCode == 200) {
                JSONObject object = jsonObject.getJSONObject("result");
                userInfo.setProfilePicThumb(object.getString("avatar"));
                userInfo.setProfilePic(object.getString("avatar"));
                if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) || !userInfo.getProfilePicThumb().equalsIgnoreCase("")) {
                    loadImageWithGlideCircular(userInfo.getProfilePicThumb(), user_image, ContextCompat.getDrawable(mActivity, R.drawable.avatar8));
                }
                takeAction = true;
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false);
            } else {
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }

    }

    /**
     * Applies the update response. profileUpdated is cleared and the button is re-enabled first,
     * so an error code leaves the user able to retry. Codes 119 and 120 and any other non-200 code
     * just show the server message. On 200 the returned fields are copied into userInfo,
     * role-specific data is refreshed, the account is written to the local database, and a success
     * dialog is shown.
     */
    private void parseUpdateTeacherInfoResponse(String result) {
        SnapLog.print(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            userInfo.setProfileUpdated(false);
            updateprofile.setClickable(true);
            if (jsonObject.getInt("error_code") == 119) {
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
            } else if (jsonObject.getInt("error_code") == 120) {
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
            } else if (jsonObject.getInt("error_code") == 200) {
                // After a successful save the button goes grey until the next edit turns it back
                // on through a watcher.
                updateprofile.setClickable(false);
                updateprofile.setBackgroundResource(R.drawable.create_account_grey_button);
                s3_url = "";
                JSONObject object = jsonObject.getJSONObject("result");
                userInfo.setUserName(object.getString("name").trim());
                // optString falls back to "" when the server omits mobile. Email is only
                // overwritten when the key is present and not JSON null.
                userInfo.setPhoneNumber(object.optString("mobile", ""));
                if (object.has("email") && !object.isNull("email"))
                    userInfo.setEmail(object.getString("email"));
                // The login identifier follows whichever kind was used to sign in. If it currently
                // matches the phone pattern, it becomes the new mobile number. Otherwise it
                // becomes the new email.
                if (android.util.Patterns.PHONE.matcher(userInfo.getLoginUsername()).matches()) {
                    if (!object.isNull("mobile")) {
                        userInfo.setLoginUsername(object.getString("mobile"));
                    }
                } else {
                    if (object.has("email") && !object.isNull("email"))
                        userInfo.setLoginUsername(object.getString("email"));
                }
                userInfo.setProfilePicThumb(object.optString("avatar", ""));
                userInfo.setProfilePic(object.optString("avatar", ""));
                // For role 3 the associate account identifiers are the user's email and phone
                // prefixed with "parent_", each only when the relevant stored value is longer than
                // 5 characters. The associate password is the MD5 of the user's password.
                if (userInfo.getRoleID() == 3) {
                    if (!TextUtils.isEmpty(userInfo.getAssociateAccountEmail()) && userInfo.getAssociateAccountEmail().length() > 5)
                        userInfo.setAssociateAccountEmail("parent_" + userInfo.getEmail());
                    if (!TextUtils.isEmpty(userInfo.getPhoneNumber()) && userInfo.getPhoneNumber().length() > 5)
                        userInfo.setAssociateAccountPhone("parent_" + userInfo.getPhoneNumber());
                    userInfo.setAssociateAccountPassword(new MD5().convertPassMd5(userInfo.getPassword()));
                } else if (userInfo.getRoleID() == 5) {
                    SettingsActivity.isStudentProfileUpdate = true;
                    try {
                        JSONArray jsonArray = new JSONArray(userInfo.getJSON());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            jsonObject1.put("parent_student_name", parentName.getText().toString().trim());
                            jsonObject1.put("enrollment_no", admissionNo.getText().toString());
                        }
                        userInfo.setJSON(jsonArray.toString());
                        StudentParentMapping.clearWithNewInstance(userInfo);
                    } catch (JSONException jsoe) {
                        jsoe.printStackTrace();
                    }
                }
                // The account is written to the local database only after every in-memory change
                // above, so the stored row matches userInfo.
                SnapDatabaseHelper.getInstance(mActivity).updateUserAccount(userInfo);
                // When a field was edited, dismissing the dialog returns RESULT_OK and leaves the
                // screen. A picture-only save keeps the screen open.
                if (fieldClick) {
                    new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false).setOnDismissListener(dialog -> {
                        setResult(RESULT_OK);
                        onBackPressed();
                    });
                } else
                    new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false);


            } else {
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * Opens the cropping fragment over the R.id.content container with the chosen image URI as the
     * "selectedBitmap" argument. It is added to the back stack so Back removes it.
     * commitAllowingStateLoss avoids an IllegalStateException when this runs from a result
     * callback after the state has been saved.
     */
    private void performCrop(Uri data) {
        Fragment fragment = ImageCroperFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedBitmap", data);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Posts the user ID plus the common parameters to the delete-picture endpoint. The loader
     * started here is stopped in finishDialog, and the response is handled by
     * parseProfilePicRemove.
     */
    private void removePhoto() {
        update_progress.start();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("data[user_id]", "" + userInfo.getUserID());
        NetworkRequest.addCommonParams(mActivity, formBuilder, userInfo);
        FormBody requestBody = formBuilder.build();
        new NetworkRequest(EditProfileActivity.this,
                new NetWorkCall() {
                    @Override
                    public void onSucess(String result) {
                        parseProfilePicRemove(result);
                    }

                    @Override
                    public void onFailure() {
                        new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    }

                    @Override
                    public void finishDialog() {
                        update_progress.stop();

                    }
                }).sendRequest(ServerConfig.Companion.getDELETE_PROFILE_PIC(), requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Builds and sends the profile update form. The name is always sent. The role 5 parent fields
     * are added, and email and mobile only when both their edit flag and fieldClick are true. The
     * avatar is added only when s3_url is non-empty and contains "user".
     */
    private void saveUserInfo(View v, String result) {
        this.s3_url = result;
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("data[user_id]", "" + userInfo.getUserID());
        formBuilder.add("data[name]", username.getText().toString().trim());
        // The old parent name and parent_student_id come from the currently selected child, which
        // lets the request identify the record being renamed.
        if (userInfo.getRoleID() == 5) {
            StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
            formBuilder.add("data[parent_student_name]", parentName.getText().toString().trim());
            formBuilder.add("data[old_parent_student_name]", "" + studentGradeMap.name);
            formBuilder.add("data[enrollment_no]", "" + admissionNo.getText().toString());
            formBuilder.add("data[parent_student_id]", "" + studentGradeMap.id);
            formBuilder.add("data[role_id]", "" + userInfo.getRoleID());
        }
        if (emailedit) {
            if (fieldClick) {
                formBuilder.add("data[email]", emailedittext.getText().toString().trim()); /*Upgrade user email*/
            }
        }
        if (mobileedit) {
            if (fieldClick) {
                formBuilder.add("data[mobile]", phone.getText().toString()); /*Upgrade user mobile*/
            }
        }
        if (!TextUtils.isEmpty(s3_url)) {
            if(s3_url.contains("user")) {
                // The avatar URL is the storage base URL, then "avatars/", then the key. For
                // example, a key "user_9.jpg" becomes STORAGE_URL + "avatars/user_9.jpg". The same
                // URL is sent for both the full image and the thumbnail.
                String urls = ServerConfig.Companion.getSTORAGE_URL() + "avatars/" + s3_url;
                formBuilder.add("data[avatar]", urls);
                formBuilder.add("data[avatar_thumb]", urls);
            }
        }

        // Common parameters are appended last, after all profile fields, and the form is then
        // sealed with build().
        NetworkRequest.addCommonParams(mActivity, formBuilder, userInfo);
        FormBody requestBody = formBuilder.build();
        new NetworkRequest(EditProfileActivity.this,
                new NetWorkCall() {
                    @Override
                    public void onSucess(String result) {
                        parseUpdateTeacherInfoResponse(result);
                        // The edit flags and the shared cropped-image URI are cleared only after a
                        // successful response. onFailure leaves them set.
                        emailedit = false;
                        mobileedit = false;
                        Utils.uri = null;
                    }

                    @Override
                    public void onFailure() {
                        new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    }

                    @Override
                    public void finishDialog() {
                        // Runs after success or failure, so the loader always stops and
                        // isFileSelected is cleared even when the upload data was not saved.
                        update_progress.stop();
                        if (isFileSelected) {
                            isFileSelected = false;
                        }
                    }
                }).sendRequest(ServerConfig.Companion.getUPDATE_PROFILE_V1(), requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

    private void setGui() {
        // Touching the image area hides the keyboard. Returning false lets the touch reach the
        // child views, so tapping the picture still works.
        findViewById(R.id.imageLay).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SuspendKeyPad.suspendKeyPad(mActivity);
                return false;
            }
        });
        spinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        user_image = findViewById(R.id.user_image);
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateIntent(user_image);
            }
        });
        // Shows the current thumbnail before any edit, so the picture is visible even if the user
        // never changes it.
        ImageUtils.loadAvatar(user_image, userInfo.getProfilePicThumb());

        name = findViewById(R.id.name);
        name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        name.setTextSize(size.getFontSize(75f));
        name.setText(userInfo.getUserName());
        findViewById(R.id.editpicture).setOnClickListener(this);
        update_progress = new SnapLoader((FrameLayout) findViewById(R.id.progress));
        findViewById(R.id.leftIcon).setOnClickListener(this);
        ((TextInputLayout) findViewById(R.id.namelayout)).setTypeface(CustomTypeFace.SourceSansPro_Regular);
        ((TextInputLayout) findViewById(R.id.emaillayout)).setTypeface(CustomTypeFace.SourceSansPro_Regular);
        ((TextInputLayout) findViewById(R.id.phonelayout)).setTypeface(CustomTypeFace.SourceSansPro_Regular);
        ((TextInputLayout) findViewById(R.id.parentLay)).setTypeface(CustomTypeFace.SourceSansPro_Regular);

        updateprofile = findViewById(R.id.updateprofile);
        title = findViewById(R.id.title);

        username = findViewById(R.id.username);
        username.setText(userInfo.getUserName());
        if (username.length() > 0)
            username.setSelection(username.length());

        phone = findViewById(R.id.phone);

        emailedittext = findViewById(R.id.emailedit);
        parentName = findViewById(R.id.parentName);
        admissionNo = findViewById(R.id.admissionNo);

        updateprofile.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        username.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        title.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        emailedittext.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        phone.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        parentName.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        updateprofile.setTextSize(size.getFontSize(58f));
        title.setTextSize(size.getLoginNormalTextSize());
        username.setTextSize(size.getLoginNormalTextSize());
        emailedittext.setTextSize(size.getLoginNormalTextSize());
        phone.setTextSize(size.getLoginNormalTextSize());
        parentName.setTextSize(size.getLoginNormalTextSize());

        // The title field is not focusable, so tapping it cannot open the keyboard. onClick
        // handles the tap and opens the spinner instead.
        title.setFocusable(false);
        title.setClickable(true);
        // The button starts grey and inactive, and only becomes active once a watcher or the title
        // click records an edit.
        updateprofile.setClickable(false);
        updateprofile.setBackgroundResource(R.drawable.create_account_grey_button);

        // Stored values are prefilled only when longer than 5 characters, so an empty value or a
        // literal "null" (4 characters) leaves the field blank.
        if (!TextUtils.isEmpty(userInfo.getPhoneNumber()) && userInfo.getPhoneNumber().length() > 5) {
            phone.setText(userInfo.getPhoneNumber());
            phone.setSelection(phone.length());
        }
        if (!TextUtils.isEmpty(userInfo.getEmail()) && userInfo.getEmail().length() > 5) {
            emailedittext.setText(userInfo.getEmail());
            emailedittext.setSelection(userInfo.getEmail().length());
        }

        // The watchers are attached after the prefill above, so setting the stored values does not
        // count as an edit. Any change to email or phone, even one that empties it, enables the
        // button.
        emailedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fieldClick = true;
                updateprofile.setClickable(true);
                updateprofile.setBackgroundResource(R.drawable.update_profile_button);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fieldClick = true;
                updateprofile.setClickable(true);
                updateprofile.setBackgroundResource(R.drawable.update_profile_button);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Unlike the contact fields, a blank or whitespace-only name disables the button, but
        // fieldClick stays true once set.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    fieldClick = true;
                    updateprofile.setClickable(true);
                    updateprofile.setBackgroundResource(R.drawable.update_profile_button);
                } else {
                    updateprofile.setClickable(false);
                    updateprofile.setBackgroundResource(R.drawable.create_account_grey_button);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateprofile.setOnClickListener(this);
        // Position 0 stores "male" and any other position stores "female". The title field shows
        // the matching label from spinnerArray.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                title.setText(spinnerArray[position]);
                if (position == 0)
                    gender = "male";
                else
                    gender = "female";
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        title.setOnClickListener(this);
        // This is repeated after the listeners because setOnClickListener makes a view clickable
        // again, and the button must stay inactive until an edit happens.
        updateprofile.setClickable(false);
        // The "editemail" extra limits editing to one contact field. true focuses email and
        // disables phone, false does the reverse, and without the extra both stay editable.
        if (getIntent().hasExtra("editemail")) {
            if (getIntent().getBooleanExtra("editemail", false)) {
                emailedittext.setActivated(true);
                emailedittext.requestFocus();
                phone.setActivated(false);
                phone.setEnabled(false);
            } else {
                phone.setActivated(true);
                phone.requestFocus();
                emailedittext.setEnabled(false);
                emailedittext.setActivated(false);
            }
        }
    }

    /**
     * The item index drives the action: 0 captures, 1 opens the gallery, and 2 removes the photo.
     * Index 2 exists only when getListOfAvatars reports a picture that is not built in.
     */
    private void showCameraDialog() {
        List<String> items = new ArrayList<>();
        if (getListOfAvatars()) {
            items.add(getResources().getString(R.string.capture_image));
            items.add(getResources().getString(R.string.choose_from_gallery));
        } else {
            items.add(getResources().getString(R.string.capture_image));
            items.add(getResources().getString(R.string.choose_from_gallery));
            items.add(getResources().getString(R.string.remove_photo));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getResources().getString(R.string.capture_option));
        builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                if (item == 0) {
                    // The capture directory is created if it is missing. The file is named after
                    // the current time in milliseconds plus "temp.jpg", so each capture gets a new
                    // name.
                    String dir = StorageLoaction.SnapHW_Capture_Images;
                    File newDir = new File(dir);
                    if (!newDir.exists())
                        newDir.mkdirs();
                    imageFile = new File(dir, System.currentTimeMillis() + "temp.jpg");
                    // imageFile is kept in a field because the camera result does not carry the
                    // path. onActivityResultCallback and onSaveInstanceState both rely on it.
                    RequestActivityFor.captureImage(EditProfileActivity.this, imageFile, true);
                } else if (item == 1) {
                    Intent intent = new Intent(mActivity, GalleryActivity.class);
                    intent.putExtra("SnapSigned", true);
                    // The gallery result arrives as a "data" list of MediaFileInfo handled under
                    // ACTION_REQUEST_GALLERY.
                    launchActivityForResult(intent, ACTION_REQUEST_GALLERY);
                } else {
                    removePhoto();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * When isFileSelected is true, it checks that file1 exists and uploads it, then saves with the
     * returned key. Otherwise it saves at once with the current s3_url. In both cases v is
     * disabled and the loader started here. saveUserInfo's finishDialog later stops the loader.
     */
    private void updateUserInfo(View v) {
        if (isFileSelected) {
            // A missing file1 stops the save with a compression message, before the button is
            // disabled or the loader starts.
            if (!file1.exists()) {
                new ShowDialog(mActivity).disPlayDialog(R.string.image_compressing_issue_found, false, false);
                return;
            }
            v.setClickable(false);
            // Upload image to s3
            update_progress.start();
            ApiRequest.uploadProfileImageIntoS3(EditProfileActivity.this, file1, (success, response) -> {
                // The camera's temporary file is deleted as soon as the upload returns, whether it
                // succeeded or not.
                if (isCamera) {
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                if (!success) {
                    v.setClickable(true);
                    update_progress.stop();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                } else {
                    // file1 is deleted only after a successful upload, so on failure it is kept
                    // for another attempt.
                    if (file1.exists()) {
                        file1.delete();
                    }
                    saveUserInfo(v, response);
                }
            });
        } else {
            v.setClickable(false);
            update_progress.start();
            // s3_url is empty after a successful save, so this path normally sends no avatar
            // fields.
            saveUserInfo(v, s3_url);
        }
    }

    /**
     * Only the "+91" dialling code gets a server check and then a missed-call confirmation dialog.
     * If the call cannot be placed, dismissing the notice falls back to generateotp. Every other
     * code goes straight to generateotp.
     */
    private void verifyNumber(String mobile, View v, boolean isMobile) {
        if (countryCode.equals("+91")) {
            v.setClickable(false);
            update_progress.start();
            ApiRequest.verifyDeleteUser(EditProfileActivity.this, mobile, userInfo.getDeviceToken(),
                    (success, result) -> {
                        v.setClickable(true);
                        update_progress.stop();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("error_code") == 200) {
                                PNConfirmationDialog pnConfirmationDialog = new PNConfirmationDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("mobile_no", mobile);
                                bundle.putBoolean("myGrades", true);
                                pnConfirmationDialog.setArguments(bundle);
                                pnConfirmationDialog.setCallClickListener(view -> {
                                    new ShowDialog(mActivity).disPlayDialog("Can't resolve app for call. Ww are trying another verification method", false, false)
                                            .setOnDismissListener(di -> generateotp(mobile, v, isMobile));
                                });
                                pnConfirmationDialog.show(getSupportFragmentManager(), "PNConfirmationDialog");
                            } else {
                                new ShowDialog(EditProfileActivity.this).disPlayDialog(jsonObject.getString("message"), false, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ShowDialog(EditProfileActivity.this).disPlayDialog(R.string.error, false, false);
                        }
                    });
        } else {
            generateotp(mobile, v, isMobile);
        }

    }

    /**
     * Opens the full picture viewer with the thumbnail, full picture and name, using a
     * shared-element transition on v under the transition_string name.
     */
    public void animateIntent(View v) {
        Intent profile_intent = new Intent(this, ProfilePictureViewerActivitiy.class);
        profile_intent.putExtra("thumb", userInfo.getProfilePicThumb());
        profile_intent.putExtra("profilepic", userInfo.getProfilePic());
        profile_intent.putExtra("name", userInfo.getUserName());
        String transitionName = getString(R.string.transition_string);

        View viewStart = findViewById(R.id.user_image);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, v, transitionName);
        ContextCompat.startActivity(this, profile_intent, options.toBundle());
    }

    // Asks for the country when none is known yet, then requests an OTP.
    public void getCountryCode(String phone, View v, boolean isMobile) {
        // The button stays disabled until generateotp's response, or until the country dialog is
        // dismissed. The device's country code takes priority. An earlier countryCode is kept when
        // the device reports none. For example, device "" and countryCode "+44" skips the dialog
        // and uses "+44".
        v.setClickable(false);

        if (isMobile) {
            if (CountryCodes.getCountryCode(mActivity).equalsIgnoreCase("") && countryCode.equals("")) {
                new ShowDialog(mActivity).chooseCountryDialog(new GetCountryName() {
                    @Override
                    public void onSelectedName(Country c) {
                        // The picked country's ISO name is turned into its dialling code through
                        // the CountryCodes table before the OTP request.
                        countryCode = CountryCodes.country2phone.get(c.isoName);
                        generateotp(phone, v, isMobile);
                    }
                }).setOnDismissListener(dialog -> v.setClickable(true));
            } else {
                if (!CountryCodes.getCountryCode(mActivity).equalsIgnoreCase(""))
                    countryCode = CountryCodes.getCountryCode(mActivity);
                generateotp(phone, v, isMobile);
            }
        } else {
            // Email codes do not need a country, so countryCode is sent as it stands.
            generateotp(phone, v, isMobile);
        }
    }

    /**
     * Routes results by request code. A gallery pick and a camera capture both go to the crop
     * fragment. A successful OTP (101) or number verification triggers saveInfo with the button
     * re-enabled first. Results that are not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == ACTION_REQUEST_GALLERY && resultCode == RESULT_OK) {
            try {
                SnapLog.print(data.toString());
                ArrayList<MediaFileInfo> imageUrls = data.getParcelableArrayListExtra("data");
                // Only the first selected item is used, and an empty list does nothing. Content
                // URIs are passed as they are, while plain paths are wrapped with Uri.fromFile.
                if (imageUrls.size() != 0) {
                    MediaFileInfo info = imageUrls.get(0);
                    if (info.path != null) {
                        file1 = imageFile = new File(info.path);
                        isCamera = false;
                        performCrop(
                                ScopedStorageUtilsKt.hasLocalContentUri(info.path) ?
                                        Uri.parse(info.path) :
                                        Uri.fromFile(file1)
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == ACTION_REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                // imageFile may have been restored in onCreate from the saved "path" after the
                // activity was recreated during the capture.
                file1 = imageFile;
                isCamera = true;
                performCrop(Uri.fromFile(imageFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 101 && resultCode == RESULT_OK) || (requestCode == REQUEST_VERIFY_NUMBER && resultCode == RESULT_OK)) {
            try {
                updateprofile.setClickable(true);
                updateprofile.setBackgroundResource(R.drawable.update_profile_button);
                saveInfo(updateprofile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports RESULT_OK if a photo was removed, and deletes a leftover camera capture that was
     * never uploaded before leaving.
     */
    @Override
    public void onBackPressed() {
        if (takeAction)
            setResult(RESULT_OK);

        if (isCamera) {
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before every click action, including Back and opening the
        // spinner.
        suspendKeyPad();
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.title:
                // Tapping the title counts as an edit: it enables the button and sets fieldClick,
                // which sends the next update through checkConditions' validation.
                updateprofile.setClickable(true);
                updateprofile.setBackgroundResource(R.drawable.update_profile_button);
                spinner.performClick();
                fieldClick = true;
                break;
            case R.id.updateprofile:
                checkConditions(v);
                break;
            case R.id.editpicture:
                // If permission is already granted, the return value shows the dialog at once.
                // Otherwise the callback shows it after the user grants permission. The analytics
                // event is logged either way.
                if (checkCameraPermissions(granted -> {
                    if (granted) {
                        showCameraDialog();
                    }
                })) {
                    showCameraDialog();
                }
                mFirebaseAnalytics.logEvent("UserProfileImageChange", mUserAnalyticData.getEventParams());
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_new);
        // setGui must run first because the role 5 block uses parentName and admissionNo, and the
        // watchers attached there rely on updateprofile already being bound.
        setGui();
        if (userInfo.getRoleID() == 5) {
            findViewById(R.id.parentLay).setVisibility(View.VISIBLE);
            findViewById(R.id.admissionLay).setVisibility(View.VISIBLE);
            parentName.setText(StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name);
            admissionNo.setText(StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).admission_no);
            // These watchers are attached after the fields are prefilled from the selected child,
            // so the prefill does not enable the button. Blank input greys the button out again.
            TextWatcher tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0 && s.toString().trim().length() > 0) {
                        fieldClick = true;
                        updateprofile.setClickable(true);
                        updateprofile.setBackgroundResource(R.drawable.update_profile_button);
                    } else {
                        updateprofile.setClickable(false);
                        updateprofile.setBackgroundResource(R.drawable.create_account_grey_button);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            parentName.addTextChangedListener(tw);
            admissionNo.addTextChangedListener(tw);
        }
        if (savedInstanceState != null) {
            // "" is what onSaveInstanceState stores when no capture was pending, so a file is only
            // rebuilt for a real path.
            String path = savedInstanceState.getString("path");
            if (!path.equalsIgnoreCase(""))
                imageFile = new File(path);
            SnapLog.print("onCreate" + imageFile);
        }

        // For roles 4 and 3, an account whose stored status is 2 cannot edit here. Events stay
        // disabled while the notice is shown, and dismissing it re-enables them and leaves the
        // screen.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 3) {
            if (SnapDatabaseHelper.getInstance(this).getUserAccount(userInfo.getUserID()).getStatus() == 2) {
                disableEvents();
                new ShowDialog(this).disPlayDialog(R.string.to_edit_change_password_switch_to_your_primary_account,
                        false, false).setOnDismissListener(di -> {
                    enableEvents();
                    onBackPressed();
                });
            }
        }

        // On a school terminal the content area is dimmed and given an empty click listener so it
        // absorbs taps. A back icon is shown that disables itself on the first tap, so one tap
        // cannot trigger Back twice.
        if (SnapFunctions.isSchoolTerminal()) {
            View fl = findViewById(R.id.content);
            fl.setBackgroundColor(Color.parseColor("#000000"));
            fl.setAlpha(0.2f);
            fl.setOnClickListener(v -> {
            });
            ImageView ivBack = findViewById(R.id.ivBack);
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener((View view) -> {
                view.setClickable(false);
                onBackPressed();
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture path is saved so a camera result can still find its file after the activity
        // is recreated. "" marks that no file is pending.
        outState.putString("path", imageFile == null ? "" : imageFile.getPath());
    }

    /**
     * After a 100 ms delay it shows the cropped image held in Utils.uri in the circular avatar and
     * starts updateUserInfo with the update button. It only uploads when isFileSelected is true.
     * Without a network it only shows the connection message.
     */
    public void saveImage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    updateprofile.setClickable(true);
                    updateprofile.setBackgroundResource(R.drawable.update_profile_button);
                    Glide.with((Context) mActivity)
                            .load(Utils.uri)
                            .apply(new RequestOptions()
                                    .placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                                    .circleCrop().error(R.drawable.avatar8))
                            .into(user_image);
                    updateUserInfo(updateprofile);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                }
            }
        }, 100);

    }

    /**
     * All saves from checkConditions and the OTP result go through this network check before
     * updateUserInfo disables the button.
     */
    protected void saveInfo(View v) {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            updateUserInfo(v);
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }
    }

    /**
     * Errors are ignored, for example when no view has focus and getCurrentFocus() returns null,
     * so hiding the keyboard never interrupts a click.
     */
    public void suspendKeyPad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

}
