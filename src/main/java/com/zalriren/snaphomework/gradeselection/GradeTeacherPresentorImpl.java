/*
 * Drives a grade-management screen through the GradeTeacherView it holds. Each network action
 * disables the view's events and shows a loader, then restores them when the response arrives. OTP
 * requests go through ApiRequest.resendOTP and, on an error_code of 200, hand the code and an HTML
 * prompt back to the view. Grade deletion posts the user and grade IDs, removes the grade from the
 * local database on an accepted code, stores the returned grade list in UserInfo and notifies the
 * view. The options sheet and confirmation dialog report choices to the caller's
 * OnRecyclerViewClickType as type codes 1 to 4, while onDestroy clears the view so the network
 * callbacks stop.
 */
package com.zalriren.snaphomework.gradeselection;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GradeTeacherPresentorImpl implements GradeTeacherPresentor {

    /**
     * Set by the constructor and nulled by onDestroy, so any code that runs after an asynchronous
     * request has to check it before use.
     */
    private GradeTeacherView transactionView;

    public GradeTeacherPresentorImpl(GradeTeacherView transactionView) {
        this.transactionView = transactionView;
    }

    @Override
    public void loadData(UserInfo userInfo, Grade grade, String grade_name) {

    }

    /**
     * The email argument holds a phone number or an email address, depending on isMobile.
     * countryCode is passed to resendOTP and then on to parseOtpResponse, which gives it to the
     * view as the type.
     */
    private void generateOTPServer(final String email, final int grade_id, final boolean isMobile, final String countryCode) {
        // If the screen is already gone, no request is sent and the loader is never shown.
        if (transactionView == null) {
            return;
        }
        transactionView.disableEvents();
        transactionView.onShowLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {
                // The response can arrive after onDestroy; in that case nothing is shown.
                if (transactionView == null) {
                    return;
                }
                // Events and the loader are restored on both success and failure, before the
                // result is handled.
                transactionView.enableEvents();
                transactionView.onHideLoader();
                // Posted to the UI thread so that dialogs and view updates run on the main thread,
                // whatever thread delivers the response.
                transactionView.getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            parseOtpResponse(response, isMobile, email, grade_id, countryCode);
                            return;
                        }
                        new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                    }
                });
            }
        }).resendOTP(false, email, isMobile, countryCode, "");
    }

    /**
     * Only error_code 200 reaches the view, and any other code is ignored without a message; a
     * missing code reads as 0 through optInt. For example, {"error_code":200,"result":{"otp":...}}
     * calls onOtpSuccess with that otp. Malformed JSON, or a missing result or otp, throws and
     * falls into the catch, which shows the generic error dialog.
     */
    private void parseOtpResponse(String response, boolean isMobile, String phone, int grade_id, String type) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("error_code");
            if (code == 200) {
                String message;
                // The wording differs for SMS and email, and in both cases the destination is
                // shown in bold.
                if (isMobile) {
                    message = "<font color='#333333'>To continue, enter 6 digit code sent as sms to </font><font color='#000000'> <b>"
                            + phone + "</b></font>";
                } else {
                    message = "<font color='#333333'>To continue, enter 6 digit code sent as  email to </font><font color='#000000'><b>"
                            + phone + "</b></font>";
                }
                if (transactionView != null) {
                    transactionView.onOtpSuccess(jsonObject.getJSONObject("result").getString("otp"),
                            message,
                            phone,
                            grade_id,
                            true, type, isMobile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * The type argument becomes the countryCode parameter of generateOTPServer.
     */
    @Override
    public void generateOTP(String phone, final int grade_id, final boolean isMobile, final String type) {
        if (transactionView == null) {
            return;
        }
        generateOTPServer(phone, grade_id, isMobile, type);
    }

    @Override
    public void onDestroy() {
        // Once this is cleared, pending network callbacks see null and return instead of touching
        // a finished activity.
        transactionView = null;
    }


    /**
     * Sends a delete for one grade: the common parameters, the user id, and the grade id as the
     * first element of data[grade_id], posted to the DELETE_GRADE URL on the APP4 server. The view
     * is dereferenced at once, so this must be called before onDestroy.
     */
    public void deleteGrade(final int grade_id, final UserInfo userInfo) {
        transactionView.disableEvents();
        transactionView.onShowLoader();
        // The keyboard is hidden before the loader covers the screen.
        SuspendKeyPad.suspendKeyPad(transactionView.getActivityContext());
        FormBody.Builder body = new FormBody.Builder();

        NetworkRequest.addCommonParams(transactionView.getActivityContext(), body, userInfo);

        body.add("data[user_id]", "" + userInfo.getUserID());
        body.add("data[grade_id][0]", "" + grade_id);
        new NetworkRequest(transactionView.getActivityContext(), new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                if (transactionView == null) {
                    return;
                }
                // The reply is parsed only on success; finishDialog is what restores events and
                // hides the loader.
                parseTeacherResponse(response, grade_id, userInfo);
            }

            @Override
            public void onFailure() {
                if (transactionView == null) {
                    return;
                }
                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                if (transactionView == null) {
                    return;
                }
                transactionView.enableEvents();
                transactionView.onHideLoader();
            }
        }).sendRequest(ServerConfig.Companion.getDELETE_GRADE(), body.build(), false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Events are disabled again while the reply is handled. Codes 200, 117 and 111 delete the
     * local rows for this grade and user, replace the UserInfo JSON with the returned Grade array,
     * show the server message as a success dialog and call onGradeDeleted. Any other code shows
     * the server message instead.
     */
    private void parseTeacherResponse(String response, int grade_id, UserInfo userInfo) {

        transactionView.disableEvents();
        try {
            SnapLog.print(response);
            JSONObject jsonObjects = new JSONObject(response);

            // getInt throws if error_code is absent, which leads to the generic error dialog in
            // the catch.
            int errorCode = jsonObjects.getInt("error_code");
            // 117 and 111 are also treated as a completed deletion
            if (errorCode == 200 || errorCode == 117 || errorCode == 111) {
                SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(transactionView.getActivityContext());
                snapDatabaseHelper.deleteGrades(grade_id, userInfo.getUserID());
                // The helper is closed right after the single delete.
                snapDatabaseHelper.close();

                // This is read after the local delete has run, so if result.Grade is absent the
                // catch shows the error dialog while the local row stays deleted.
                JSONArray jsonArray = jsonObjects.getJSONObject("result").getJSONArray("Grade");

                userInfo.setJSON(jsonArray.toString());

                new ShowDialog(transactionView.getActivityContext()).disPlayDialog("" + jsonObjects.getString("message"), true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });


                if (transactionView != null) {
                    transactionView.onGradeDeleted();
                }

            } else {
                // Events come back only when the user dismisses the message, so the list stays
                // inert while it is visible.
                new ShowDialog(transactionView.getActivityContext()).disPlayDialog("" + jsonObjects.getString("message"), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        transactionView.enableEvents();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
        }
    }

    @Override
    public void showBottomSheet(final int position, final Grade grade, final UserInfo userInfo, final OnRecyclerViewClickType onRecyclerViewClickType) {
        showSheet(position, grade, userInfo, onRecyclerViewClickType);
    }

    /**
     * Every option dismisses the sheet first and then reports the position, the clicked view and a
     * type code: cancel sends 1, invite sends 3 and class list sends 4. Remove goes through checks
     * to showDialog, which sends 2.
     */
    private void showSheet(final int position, final Grade grade, final UserInfo userInfo, final OnRecyclerViewClickType onRecyclerViewClickType) {

        final BottomSheetDialog dialogView = new BottomSheetDialog(transactionView.getActivityContext());
        dialogView.setContentView(R.layout.grade_setting_bottom_sheet);

        TextView txtRemove = dialogView.findViewById(R.id.remove);
        // On a school terminal the remove option and its divider are hidden, so grades cannot be
        // deleted from this sheet.
        if (SnapFunctions.isSchoolTerminal()) {
            dialogView.findViewById(R.id.divRemove).setVisibility(View.GONE);
            txtRemove.setVisibility(View.GONE);
        }
        SnapTextView txtTitle = dialogView.findViewById(R.id.grade_name);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(grade.grade_name);

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                if (onRecyclerViewClickType != null) {
                    onRecyclerViewClickType.onClick(position, v, 1);
                }
            }
        });

        txtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogView.dismiss();
                // Removing is refused when the view's list has one entry, which keeps at least one
                // grade. With two grades, the confirmation dialog is shown instead.
                if (transactionView.getDataList().size() == 1) {
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.atleast_one_grade_required, false, false);
                } else {
                    showDialog(position, grade, userInfo, onRecyclerViewClickType);
                }
            }
        });

        dialogView.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                if (onRecyclerViewClickType != null) {
                    onRecyclerViewClickType.onClick(position, v, 3);
                }
            }
        });

        dialogView.findViewById(R.id.classList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                if (onRecyclerViewClickType != null) {
                    onRecyclerViewClickType.onClick(position, v, 4);
                }
            }
        });


        // Tapping outside closes the sheet without calling any callback.
        dialogView.setCanceledOnTouchOutside(true);
        dialogView.show();
    }

    /**
     * The Delete button checks for account status 117 first: that status opens an upgrade dialog
     * built from the first common message, which requires the activity to be a MyGradesActivity
     * and the list to be non-empty. Any other status reports type 2 with a null view.
     */
    private void showDialog(final int position, final Grade grade, final UserInfo userInfo, final OnRecyclerViewClickType onRecyclerViewClickType) {

        new AlertDialog.Builder(transactionView.getActivityContext(), R.style.MyAlertDialogStyle).setTitle("Delete " + grade.grade_name + "?").setMessage("Deleting this Grade will also remove its data.").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // account status 117 must upgrade before a grade can be deleted
                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> commonMessages = ((MyGradesActivity) transactionView.getActivityContext()).getCommonMessages(false, false, true);
                    // The upgrade dialog is kept in SnapApplication.mDialogWeakReference.
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(transactionView.getActivityContext()).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                } else {
                    if (onRecyclerViewClickType != null) {
                        onRecyclerViewClickType.onClick(position, null, 2);
                    }
                }
            }
        }).setNegativeButton("Cancel", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }).create().show();
    }
}
