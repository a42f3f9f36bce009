/*
 * Presenter for the settings screen. Each public entry point returns silently when no view is
 * attached, then hands off to a private worker. The worker sends a form or ApiRequest to the
 * server, toggles loaders and clickability on the view, and parses the JSON reply, treating
 * error_code 200 as success. The attached view is the only shared state, and onDestroy clears it,
 * so network callbacks re-check it before touching the UI. The profile bottom sheet is built
 * locally and reports the chosen row to the caller through an OnRecyclerViewClickType action code.
 */
package com.zalriren.snaphomework.setting.presentter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingPresentorImpl implements SettingPresentor {

    /**
     * Target of all view callbacks. It is set in the constructor and nulled by onDestroy, so any
     * asynchronous reply arriving after destruction must test it before use.
     */
    private SettingPresentorView transactionView;

    public SettingPresentorImpl(SettingPresentorView view) {
        this.transactionView = view;
    }

    @Override
    public void onDestroy() {
        // Requests already in flight keep running after this; their callbacks see the null
        // reference and return early instead of touching the screen.
        this.transactionView = null;
    }

    @Override
    public void onLogout(final View view, final UserInfo userInfo) {
        // With no attached view there is no Activity to send the request from, so the call is
        // ignored.
        if (transactionView == null) {
            return;
        }
        onLogoutFromServer(view, userInfo);
    }

    @Override
    public void showBottomSheet(String gradeName, String sectionName, final UserInfo userInfo,
                                final View view, final OnRecyclerViewClickType onRecyclerViewClickType) {
        if (transactionView == null) {
            return;
        }
        showBottomSheetUi(gradeName, sectionName, userInfo, view, onRecyclerViewClickType);

    }


    @Override
    public void updateEmailPermission(int permission, UserInfo userInfo) {
        if (transactionView == null) {
            return;
        }
        onUpdateEmailPermissionOnServer(permission, userInfo);
    }


    @Override
    public void resetAlert() {
    }

    @Override
    public void updateTeacherEmail() {

    }

    /**
     * set email prefrences
     */
    @Override
    public void updateEmailPrefrences(UserInfo userInfo, final ImageView switchemail,
                                      final View emailPreferencesLay) {
        if (transactionView == null) {
            return;
        }
        updateEmailPrefrencesOnServer(userInfo, switchemail, emailPreferencesLay);
    }

    /**
     * Show update email popup
     */
    public void showUpdateEmailPopup(final UserInfo userInfo) {
        if (transactionView == null) {
            return;
        }
        // OK opens the view's edit-profile flow and Cancel only closes the dialog; userInfo is not
        // read here.
        new AlertDialog.Builder(transactionView.getActivityContext(),
                R.style.MyAlertDialogStyle).setTitle(R.string.update_email_alert_title)
                .setMessage(R.string.update_email_alert_msg).setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (transactionView != null)
                            transactionView.onEditProfile();
                    }
                }).setNegativeButton(R.string.cancel_btn, null).setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {

                    }
                }).create().show();
    }

    /**
     * Show update email permission popup
     */
    public void updateEmailPermissionPopUp(final UserInfo userInfo) {
        if (transactionView == null) {
            return;
        }
        // Confirming calls updateEmailPermission with 1, which re-checks the view and sends the
        // permission change to the server.
        new AlertDialog.Builder(transactionView.getActivityContext(),
                R.style.MyAlertDialogStyle).setTitle(R.string.update_email_alert_permission)
                .setMessage(R.string.update_email_alert_permission_msg).setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (transactionView != null)
                            updateEmailPermission(1, userInfo);
                    }
                }).setNegativeButton(R.string.cancel_btn, null).setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {

                    }
                }).create().show();
    }

    /**
     * Email Permission
     */
    private void onUpdateEmailPermissionOnServer(final int permission, final UserInfo userInfo) {
        // The view learns the target permission before the request is sent.
        // onEmailPermissionLoaded and onHideLoader then run for every reply that finds the view
        // attached, whether it succeeded or not.
        transactionView.onShowLoader();
        transactionView.onEmailPermissionTurningOnOff(permission);
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean response, String json) {
                if (transactionView != null) {
                    transactionView.onEmailPermissionLoaded();
                    transactionView.onHideLoader();
                    if (response) {
                        try {
                            SnapLog.print(json);
                            JSONObject object = new JSONObject(json);
                            // Only error_code 200 counts as success. Any other code shows the
                            // server's message, and a missing key or malformed JSON falls into the
                            // catch, which shows the exception text.
                            if (object.getInt("error_code") == 200) {
                                transactionView.onEmailPermissionUpdated(object.getString(
                                        "message"), permission);
                            } else {
                                new ShowDialog(transactionView.getActivityContext())
                                        .disPlayDialog(object.getString("message"),
                                                false, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ShowDialog(transactionView.getActivityContext()).disPlayDialog(
                                    e.getLocalizedMessage(), false, false);
                        }
                    } else {
                        // A false response means the request itself failed, so a generic error
                        // string is shown and json is not parsed.
                        new ShowDialog(transactionView.getActivityContext())
                                .disPlayDialog(R.string.error, false, false);
                    }
                }
            }
        }).updateEmailTeacherPermission(userInfo, permission);
    }


    private void onLogoutFromServer(final View view, final UserInfo userInfo) {
        // The trigger view stays unclickable until finishDialog re-enables it, so a second logout
        // cannot be sent while one is pending.
        view.setClickable(false);
        transactionView.onShowLogoutLoader();
        final FormBody.Builder formBuilder = new FormBody.Builder();
        // The user id goes out as a string form field; NetworkRequest.addCommonParams then adds
        // its own parameters for this user before the body is built.
        formBuilder.add("data[user_id]", "" + userInfo.getUserID());

        NetworkRequest.addCommonParams(transactionView.getActivityContext(), formBuilder, userInfo);

        FormBody formBody = formBuilder.build();
        NetworkRequest networkRequest = new NetworkRequest(transactionView.getActivityContext(), new NetWorkCall() {
            @Override
            public void onFailure() {
                if (transactionView == null)
                    return;
                new ShowDialog(transactionView.getActivityContext())
                        .disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(String response) {
                if (transactionView == null)
                    return;
                parseLogoutResponse(response, userInfo);
            }

            @Override
            public void finishDialog() {
                if (transactionView == null)
                    return;
                view.setClickable(true);
                transactionView.onHideLogoutLoader();
            }
        });
        networkRequest.sendRequest(ServerConfig.Companion.getLOGOUT(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * On error_code 200 the activity, which must be a BaseActivity, runs its local logout and then
     * the view is notified. Other codes show the server message, and parse errors show the generic
     * error.
     */
    private void parseLogoutResponse(String response, UserInfo userInfo) {
        try {
            SnapLog.print(response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                ((BaseActivity) transactionView.getActivityContext()).logoutApp();
                if (transactionView != null) {
                    transactionView.onLogoutSuccess();
                }
            } else {
                new ShowDialog(transactionView.getActivityContext())
                        .disPlayDialog(jsonObject.getString("message"),
                                false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(transactionView.getActivityContext())
                    .disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * Changes the notes status on the server and, on success, mirrors it locally. That covers the
     * user's active-notes flag, the master-list subscription and, for role ids 4 and 5, the stored
     * per-student JSON.
     */
    public void updateNotesStatusPreferences(SettingsActivity activity, final UserInfo userInfo, final int notesStatus) {
        // A local copy is used so the null check and the calls after it see the same reference.
        SettingPresentorView view = transactionView;
        if (view == null)
            return;
        view.disableEvent();
        view.startUpdateNotes();
        // The passed-in activity, not the view's context, is used for the request, the error
        // dialog and the final setNotesStatus refresh.
        new ApiRequest(activity, (response, json) -> {
            SettingPresentorView view1 = transactionView;
            if (view1 == null) {
                return;
            }
            view1.stopUpdateNotes();
            transactionView.enableEvent();
            if (response) {
                try {
                    JSONObject object = new JSONObject(json);
                    // Non-200 codes and JSON errors leave local state unchanged and show no
                    // message; only a failed request shows the internet dialog.
                    if (object.getInt("error_code") == 200)
                    {
                        userInfo.setActiveNotes(notesStatus);
                        FireBaseSubscriberUnSubscriberProcessing processing = FireBaseSubscriberUnSubscriberProcessing.getInstance();
                        processing.setContext(activity);
                        // notesStatus 0 unsubscribes from the master list; any other value
                        // subscribes using this user's data.
                        if (notesStatus == 0) {
                            processing.unSubscribeMasterList();
                        } else {
                            processing.subscribeMasterList(userInfo);
                        }

                        // For role ids 4 and 5 the stored JSON array is rewritten. The first entry
                        // whose user_grade_id equals the selected student's id gets notes_status
                        // set and the array is saved back with setJSON. For example, with id 12
                        // and notesStatus 1 the object with user_grade_id 12 gets notes_status 1.
                        if (userInfo.getRoleID() == 5 ||
                                userInfo.getRoleID() == 4) {

                            StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
                            JSONArray jsonArray = new JSONArray(userInfo.getJSON());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                if (object1.getInt("user_grade_id") == studentGradeMap.id) {
                                    object1.put("notes_status", notesStatus);
                                    studentGradeMap.notes_status = notesStatus;
                                    userInfo.setJSON(jsonArray.toString());
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new ShowDialog(activity).disPlayDialog(R.string.internet,
                        false, false);
            }
            // Reached on every reply that finds the view attached, including failures, so the
            // activity refreshes its notes display whether or not the update succeeded.
            activity.setNotesStatus();
        }).changeNotesStatus(activity, "" + notesStatus, "", userInfo);
    }

    private void updateEmailPrefrencesOnServer(final UserInfo userInfo,
                                               final ImageView switchemail, final View emailPreferencesLay) {
        // Both controls stay unclickable until finishDialog, so the switch cannot be toggled again
        // while a request is in flight.
        switchemail.setClickable(false);
        emailPreferencesLay.setClickable(false);
        final FormBody.Builder formBuilder = new FormBody.Builder();
        // The request flips the subscription: a current value of 1 sends 2, and any other value
        // sends 1. The view is told the same target value before the request goes out.
        if (userInfo.getEmailSubscription() == 1) {
            formBuilder.add("data[email_subscription_status]", "2");
            transactionView.onStartSummaryEmailRequest(2);
        } else {
            transactionView.onStartSummaryEmailRequest(1);
            formBuilder.add("data[email_subscription_status]", "1");
        }

        formBuilder.add("data[user_id]", "" + userInfo.getUserID());
        NetworkRequest.addCommonParams(transactionView.getActivityContext(), formBuilder, userInfo);
        FormBody formBody = formBuilder.build();
        NetworkRequest networkRequest = new NetworkRequest(transactionView.getActivityContext(),
                new NetWorkCall() {
                    @Override
                    public void onFailure() {
                        if (transactionView == null)
                            return;
                        new ShowDialog(transactionView.getActivityContext())
                                .disPlayDialog(R.string.error, false, false);
                    }

                    @Override
                    public void onSucess(String response) {
                        if (transactionView == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a 200 code notifies the view. Other codes are ignored silently
                            // and parse errors are only printed, with no dialog in either case.
                            if (jsonObject.getInt("error_code") == 200) {
                                transactionView.onEmailPerferencesUpdated(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void finishDialog() {
                        if (transactionView == null) {
                            return;
                        }
                        switchemail.setClickable(true);
                        emailPreferencesLay.setClickable(true);
                    }
                });

        networkRequest.sendRequest(ServerConfig.Companion.getEmail_PEREFERENCES(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * show bottom sheet of profile
     */
    private void showBottomSheetUi(String gradeName, String sectionName, final UserInfo userInfo,
                                   final View view, final OnRecyclerViewClickType onRecyclerViewClickType) {
        // For role ids 3 and 4, when the locally stored account for this user has status 2, only a
        // dialog is shown telling the user to switch to the primary account. Every other case
        // builds the sheet.
        if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() ==
                3) && SnapDatabaseHelper.getInstance(
                transactionView.getActivityContext()).getUserAccount(
                userInfo.getUserID()).getStatus() ==
                2) {
            new ShowDialog(transactionView.getActivityContext())
                    .disPlayDialog(R.string.to_edit_change_password_switch_to_your_primary_account,
                            false, false);
        } else {
            // The layout's views are relabelled: name becomes Edit profile, addNewPin becomes
            // Change password, reset becomes Add new pin and remove becomes Reset.
            final BottomSheetDialog sheetDialog = new BottomSheetDialog(
                    transactionView.getActivityContext());
            sheetDialog.setContentView(R.layout.child_setting_bottom_sheet);
            TextView editProfileTextView = sheetDialog.findViewById(R.id.name);
            TextView changePasswordView = sheetDialog.findViewById(R.id.addNewPin);
            TextView addPinView = sheetDialog.findViewById(R.id.reset);
            TextView resetView = sheetDialog.findViewById(R.id.remove);

            editProfileTextView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            editProfileTextView.setTextColor(ContextCompat.getColor(
                    transactionView.getActivityContext(), R.color.gray_333));
            resetView.setTextColor(ContextCompat.getColor(
                    transactionView.getActivityContext(), R.color.gray_333));
            editProfileTextView.setText(R.string.edit_profile);
            editProfileTextView.setPadding(0, editProfileTextView.getPaddingTop(), 0,
                    editProfileTextView.getPaddingBottom());

            changePasswordView.setText(R.string.change_password);
            addPinView.setText(R.string.add_new_pin);
            resetView.setText(R.string.reset);
            // Only role id 5 keeps the add-pin and reset rows; other roles hide them along with
            // their two dividers.
            if (userInfo.getRoleID() != 5) {
                addPinView.setVisibility(View.GONE);
                resetView.setVisibility(View.GONE);
                sheetDialog.findViewById(R.id.vDivider1).setVisibility(View.GONE);
                sheetDialog.findViewById(R.id.vDivider2).setVisibility(View.GONE);
            } else {
                SnapTextView changeClassSection = sheetDialog.findViewById(R.id.changeClassSection);
                View divider1 = sheetDialog.findViewById(R.id.divider0);
                // The change class/section row is shown only when the grade allows it and a
                // section name is present; its click listener is attached either way.
                if (userInfo.isChangeClassSectionEnabled(gradeName) && !TextUtils.isEmpty(sectionName)) {
                    divider1.setVisibility(View.VISIBLE);
                    changeClassSection.setVisibility(View.VISIBLE);
                }
                //handle the change class section buttons click
                changeClassSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (transactionView == null && onRecyclerViewClickType == null)
                            return;
                        sheetDialog.dismiss();
                        // After closing the sheet, each row reports a fixed action code to the
                        // caller: 1 change class/section, 2 edit profile, 3 change password, 4 add
                        // pin, 5 reset.
                        onRecyclerViewClickType.onClick(1, view);
                    }
                });
        }
        editProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (transactionView == null && onRecyclerViewClickType == null)
                    return;
                sheetDialog.dismiss();
                onRecyclerViewClickType.onClick(2, view);
            }
        });
        sheetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                sheetDialog.dismiss();
            }
        });
        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (transactionView == null && onRecyclerViewClickType == null)
                    return;
                sheetDialog.dismiss();
                onRecyclerViewClickType.onClick(3, view);
            }
        });
        addPinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (transactionView == null && onRecyclerViewClickType == null)
                    return;
                sheetDialog.dismiss();
                onRecyclerViewClickType.onClick(4, view);
            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (transactionView == null && onRecyclerViewClickType == null)
                    return;
                sheetDialog.dismiss();
                onRecyclerViewClickType.onClick(5, view);
            }
        });
        // Tapping outside, like the cancel row, dismisses the sheet without reporting any code.
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }


}
}
