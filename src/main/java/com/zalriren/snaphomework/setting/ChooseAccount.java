/*
 * Shows the accounts stored by SnapDatabaseHelper in a two-column grid and switches the session to
 * the account the user taps. The click handler branches on the school manager id, on whether the
 * tapped account is the signed-in user, and on that account's role id. Depending on the branch it
 * opens Login, runs loginUser, runs swapTeacherParent, asks to convert a student to a parent, or
 * opens AddPin. Both login paths go through getCountryCode first, which finds a dialing code for
 * usernames that look like phone numbers and keeps it in the countryCode field for later taps.
 * While a request runs, each request path disables events and shows a loader on the row, and
 * restores both in its callback. On success each path starts HomeScreen in a fresh task.
 */
package com.zalriren.snaphomework.setting;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.adapters.AccountsAdapter;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.models.UserAccount;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.MD5;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAccount extends BaseActivity {

    /**
     * Loaded in onCreate before setGUI, because the adapter receives this list and row clicks
     * index into it by position.
     */
    ArrayList<UserAccount> accounts;
    private RecyclerView recyclerview;
    /**
     * Starts empty. It is filled by the country dialog or from the device-derived code, and it
     * keeps that value for every later tap in this activity.
     */
    String countryCode="";

    /**
     * Pulses a scale property from 0.8 to 1.0 over 800 ms. With four reversing repeats it runs
     * five passes (up, down, up, down, up), so it lasts 4000 ms and ends at full size.
     */
    private ObjectAnimator createScaleAnimation(View view, String propertyName) {
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, propertyName, 0.8f, 1.0f);
        scaleAnimator.setDuration(800);
        scaleAnimator.setRepeatCount(4);
        scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return scaleAnimator;
    }

    /**
     * Signs in as another stored account with its saved credential and the MD5 of its saved
     * password, using status 0. Events, clicks and the row background are locked and a loader runs
     * until the callback. The callback undoes all of this whether or not the login succeeded.
     */
    private void loginUser(final View view, final UserAccount account,String countryCode) {
        disableEvents();
        view.setClickable(false);
        view.setBackgroundResource(R.drawable.account_row_pressed_bg);
        final FrameLayout flLoader = view.findViewById(R.id.flLoader);
        flLoader.setVisibility(View.VISIBLE);
        final SnapLoader snapLoader = new SnapLoader((FrameLayout) flLoader.findViewById(R.id.loader));
        snapLoader.start();
        ApiRequest.loginAnotherUser(
                countryCode,
                ChooseAccount.this,
                userInfo,
                account.getLoginCredential(),
                new MD5().convertPassMd5(account.getPassword()),
                0,
                new ApiRequest.LoginCallBack() {

                    @Override
                    public void result(boolean isSuccess) {
                        enableEvents();
                        view.setClickable(true);
                        flLoader.setVisibility(View.GONE);
                        snapLoader.stop();
                        view.setBackgroundResource(R.drawable.account_row_bg);
                        if (isSuccess) {
                            // The school manager state is cleared before the new account's
                            // credentials are stored for the session.
                            userInfo.clearSchoolManager();
                            userInfo.setLoginUsername(account.getLoginCredential());
                            userInfo.setUserPassword(account.getPassword());
                            // CLEAR_TASK with NEW_TASK removes this activity and everything below
                            // it, so Back from HomeScreen cannot return to the account list. The
                            // boolean extra is keyed by this class's name.
                            Intent intent = new Intent(mActivity, HomeScreen.class).putExtra(ChooseAccount.class.getName(), true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                });
    }

    private void setGUI() {
        recyclerview = findViewById(R.id.recyclerview);

        SnapTextView titleView = findViewById(R.id.headertext);
        titleView.setText(R.string.choose_account);
        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The payment_mode extra is passed to the adapter as well; onPostCreate reads the same
        // extra.
        AccountsAdapter adapter = new AccountsAdapter(accounts, userInfo, getIntent().getBooleanExtra("payment_mode", false));
        recyclerview.setAdapter(adapter);

        // Adding an account opens Login with only the current user id.
        adapter.setOnAddAccountClickListener(() -> {
            startActivity(new Intent(mActivity, Login.class).putExtra("user_id", userInfo.getUserID()));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        });

        adapter.setOnItemClickListener((v) -> {
            final View view = v;
            // The row's tag holds its adapter position as an Integer, which indexes accounts.
            UserAccount account = accounts.get((Integer) v.getTag());
            // When the tapped account is the active school manager (a non-zero id that matches),
            // the tap does nothing.
            if (userInfo.schoolManagerId() == 0 || userInfo.schoolManagerId() != account.getUserId()) {
                if (account.getUserId() != userInfo.getUserID()) {
                    // An account with no user id or no saved password cannot sign in directly, so
                    // Login opens prefilled with that account's avatar, name and credential.
                    if (account.getUserId() == 0 || TextUtils.isEmpty(account.getPassword())) {
                        startActivity(new Intent(mActivity, Login.class).putExtra("user_id", userInfo.getUserID())
                                .putExtra("avatar", account.getAvatar()).
                                        putExtra("name", account.getUserName()).putExtra("email", account.getLoginCredential()));
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        if (Connectivity.isNetworkAvailable(mActivity)) {
                           // The account's login credential decides whether a dialing code is
                           // needed. The password argument is not used when logging in.
                           getCountryCode(true,view,account,account.getLoginCredential(),"");
                        } else {
                            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                        }
                    }
                } else {
                    // These role branches handle a tap on the signed-in account itself. Role ids
                    // other than 5, 14, 3 and 4 do nothing.
                    if (account.getRoleId() == 5) {
                        showAccountPopup(view);
                    }else if(account.getRoleId() == 14){
                        if(Connectivity.isNetworkAvailable(mActivity)) {
                            // Status 2 signs in with the account's own credential and hashed
                            // password. Otherwise the associated account's stored login and
                            // password are used, and this password is passed without hashing here.
                            if(account.getStatus()==2){
                                getCountryCode(false,view,account,account.getLoginCredential(),new MD5().convertPassMd5(account.getPassword()));
                            }else {
                                // A length above 1 counts as present, so a one-character value is
                                // treated as missing. The phone number is preferred over the
                                // email.
                                if (userInfo.getAssociateAccountEmail().length() > 1 ||userInfo.getAssociateAccountPhone().length() > 1) {
                                    String username=userInfo.getAssociateAccountPhone().length() > 1?userInfo.getAssociateAccountPhone():userInfo.getAssociateAccountEmail();
                                    getCountryCode(false,view,account,username, userInfo.getAssociateAccountPassword());
                                }
                            }
                        }else{
                            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                        }
                    } else if (account.getRoleId() == 3) {
                        if(Connectivity.isNetworkAvailable(mActivity)) {
                            if(account.getStatus()==2){
                                getCountryCode(false,view,account,account.getLoginCredential(), new MD5().convertPassMd5(account.getPassword()));
                            }else {
                                if (userInfo.getAssociateAccountEmail().length() > 1 ||userInfo.getAssociateAccountPhone().length() > 1) {
                                    String username=userInfo.getAssociateAccountPhone().length() > 1?userInfo.getAssociateAccountPhone():userInfo.getAssociateAccountEmail();
                                    getCountryCode(false,view,account,username, userInfo.getAssociateAccountPassword());
                                }else {
                                    // For role 3 with no associated login stored, the user is sent
                                    // to AddPin instead.
                                    startActivity(new Intent(mActivity, AddPin.class));
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                            }
                        }else{
                            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                        }
                    }else if(account.getRoleId()==4){
                        if(Connectivity.isNetworkAvailable(mActivity)) {
                            // Role 4 only acts when status is 2. Any other status does nothing.
                            if(account.getStatus()==2){
                                getCountryCode(false,view,account,account.getLoginCredential(),new MD5().convertPassMd5(account.getPassword()));
                            }
                        }else{
                            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                        }
                    }
                }
            }

        });
    }



    /**
     * The row stays unclickable while the dialog is up, and the dismiss listener restores it
     * whichever button was pressed. setCancelable(false) means Back or an outside tap cannot close
     * the dialog without a button.
     */
    private void showAccountPopup(final View view) {

        view.setClickable(false);
        new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                .setTitle(R.string.switch_to_parent)
                .setMessage(R.string.this_paremanetly_convert_parent)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switchStudentToParent(view);
                    }
                })
                .setNegativeButton(R.string.cancel_btn, null)
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        view.setClickable(true);
                    }
                }).create().show();
    }

    /**
     * Works like loginUser, with three differences: it sends the given username and password as
     * they are, it passes the account's own status instead of 0, and on success it neither clears
     * the school manager nor adds the ChooseAccount extra.
     */
    private void swapTeacherParent(String countryCode, final View view, final UserAccount account,String username,String password) {

        disableEvents();
        view.setClickable(false);
        view.setBackgroundResource(R.drawable.account_row_pressed_bg);
        final FrameLayout flLoader = view.findViewById(R.id.flLoader);
        flLoader.setVisibility(View.VISIBLE);
        final SnapLoader snapLoader = new SnapLoader((FrameLayout) flLoader.findViewById(R.id.loader));
        snapLoader.start();

        ApiRequest.loginAnotherUser(   countryCode,
                ChooseAccount.this,
                userInfo,
                username,
                password,
                account.getStatus(),
                new ApiRequest.LoginCallBack() {

                    @Override
                    public void result(boolean isSuccess) {
                        enableEvents();
                        view.setClickable(true);
                        flLoader.setVisibility(View.GONE);
                        snapLoader.stop();
                        view.setBackgroundResource(R.drawable.account_row_bg);
                        if (isSuccess) {
                            // The session stores the tapped account's credential and password even
                            // when the request used the associated account's username and
                            // password.
                            userInfo.setLoginUsername(account.getLoginCredential());
                            userInfo.setUserPassword(account.getPassword());
                            Intent intent = new Intent(mActivity, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                });
    }

    /**
     * Posts the current role and user id, plus the common parameters, to the student-to-parent
     * endpoint on the APP4 server. The UI locked here is unlocked in finishDialog.
     */
    private void switchStudentToParent(final View view) {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            disableEvents();
            view.setClickable(false);
            view.setBackgroundResource(R.drawable.account_row_pressed_bg);
            final FrameLayout flLoader = view.findViewById(R.id.flLoader);
            flLoader.setVisibility(View.VISIBLE);
            final SnapLoader snapLoader = new SnapLoader((FrameLayout) flLoader.findViewById(R.id.loader));
            snapLoader.start();
            FormBody.Builder postData = new FormBody.Builder();
            postData.add("data[role_id]", "" + userInfo.getRoleID());
            postData.add("data[user_id]", "" + userInfo.getUserID());
            NetworkRequest.addCommonParams(mActivity, postData, userInfo);
            FormBody body = postData.build();
            new NetworkRequest(ChooseAccount.this, new NetWorkCall() {
                @Override
                public void finishDialog() {
                    view.setBackgroundResource(R.drawable.account_row_bg);
                    enableEvents();
                    view.setClickable(true);
                    flLoader.setVisibility(View.GONE);
                    snapLoader.stop();
                }

                @Override
                public void onFailure() {
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }

                @Override
                public void onSucess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Captured before userInfo.clear(), which would otherwise lose the old id
                        // needed for the database switch below.
                        int lastUserId = userInfo.getUserID();
                        final String msg = object.getString("message");
                        userInfo.startTimeTableService(userInfo,true);
                        // The auth token is saved and written back around clear() so that the
                        // session keeps its token while the profile is rebuilt from the response.
                        String authToken = userInfo.authToken();
                        userInfo.clear();
                        userInfo.authToken(authToken);
                        ApiRequest.parseProfileResponse(userInfo, object, new ApiRequest.LoginCallBack() {
                            @Override
                            public void result(boolean isSuccess) {
                                if (isSuccess) {
                                    new ShowDialog(mActivity).disPlayDialog(msg, true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The database is moved from the old user id to the
                                            // new profile only after the user dismisses the
                                            // server's message. finish() then closes this screen
                                            // as well.
                                            SnapDatabaseHelper.getInstance(mActivity).
                                                    switchStudentToParent(userInfo, lastUserId);
                                            Intent intent = new Intent(mActivity, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                            finish();
                                        }
                                    });
                                }
                            }
                        });

                    } catch (JSONException e) {
                        // A response that is missing "message" or is not valid JSON ends here, so
                        // no dialog is shown and the database switch is skipped.
                        e.printStackTrace();
                    }
                }
            }).sendRequest(ServerConfig.Companion.getSWITCH_STUDENT_TO_PARENT(), body, false, NetworkRequest.ServerUrl.APP4);

        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }


    }

    /**
     * Runs loginUser when isLogin is true and swapTeacherParent otherwise, after fixing the
     * dialing code. Only usernames that match Patterns.PHONE need one; any other username goes
     * straight through with the current field value, which may be empty. Events and row clicks are
     * disabled first.
     */
    public void getCountryCode(final boolean isLogin,final View view,final UserAccount account,final String username,final String password) {
        disableEvents();
        view.setClickable(false);
        if (Patterns.PHONE.matcher(username).matches()) {
            // The country picker is shown only when neither a device-derived code nor an earlier
            // choice exists. For example, the first phone-number tap opens the picker, and a later
            // tap reuses the code chosen then.
            if (CountryCodes.getCountryCode(mActivity).equalsIgnoreCase("") && countryCode.equals("")) {
                new ShowDialog(mActivity).chooseCountryDialog(new GetCountryName() {
                    @Override
                    public void onSelectedName(Country countryName) {
                        // The chosen country's ISO name is mapped to its dialing code through
                        // country2phone, then the same login path continues.
                        countryCode = CountryCodes.country2phone.get(countryName.isoName);
                        if (isLogin) {
                          loginUser(view, account, countryCode);
                        } else {
                          swapTeacherParent(countryCode,view,account,username,password);
                        }
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the picker re-enables the row and events.
                        view.setClickable(true);
                        enableEvents();
                    }
                });
            } else {
                // A device-derived code, when there is one, overwrites any code picked earlier.
                if (!CountryCodes.getCountryCode(mActivity).equalsIgnoreCase("")) {
                    countryCode = CountryCodes.getCountryCode(mActivity);
                }
                if (isLogin) {
                    loginUser(view, account, countryCode);
                } else {
                    swapTeacherParent(countryCode,view,account,username,password);
                }
            }
        } else {
            if (isLogin) {
                loginUser(view, account, countryCode);
            } else {
                swapTeacherParent(countryCode,view,account,username,password);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_account);
        // Read before setGUI, because the adapter and the click handler both depend on this list.
        accounts = SnapDatabaseHelper.getInstance(mActivity).getUserAccounts();
        setGUI();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("payment_mode", false)) {
            try {
                int scrollPosition=0;
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).getUserId() == userInfo.getUserID()) {
                        // Defaults to position 0 when no stored account matches the current user
                        // id.
                        scrollPosition = i;
                        break;
                    }
                }
                recyclerview.smoothScrollToPosition(scrollPosition);
                final int finalScrollPosition = scrollPosition;
                // Posting defers the holder lookup until after the pending layout. If the row is
                // still not laid out, the holder is null and the row is not animated.
                recyclerview.post(() -> {
                    RecyclerView.ViewHolder view = recyclerview.findViewHolderForAdapterPosition(finalScrollPosition);
                    if (view != null) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(new BounceInterpolator());
                        // Scaling X and Y together with a bounce interpolator makes the whole row
                        // pulse evenly.
                        animatorSet.playTogether(createScaleAnimation(view.itemView, "scaleX"), createScaleAnimation(view.itemView, "scaleY"));
                        animatorSet.start();
                    }
                });
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
