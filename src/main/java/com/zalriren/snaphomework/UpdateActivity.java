/*
 * Acts as a gate screen whose behavior is chosen by the error code in the launching Intent: a
 * forced reload of account data, an in-app update through Play Core, a store prompt, a forced
 * logout, or a maintenance notice. Two view groups share the layout. frameLayout holds the title,
 * message and two-button prompt built by setUpdateGUI or downloadingCompleteUpdate. The
 * cvForceRefresh card shows a loader GIF and status text for refresh and install progress. Install
 * progress reaches the screen from the initial info query, from onResume and from the registered
 * onStateUpdate listener, which map InstallStatus values onto the same view methods. Server
 * replies lead to HomeScreen, RoleSelectionActivity or Login, to a retry or message state, or to
 * closing the screen.
 */
package com.zalriren.snaphomework;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalriren.snaphomework.constants.ErrorCodes;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.utils.SnapLog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InstallStateUpdatedListener so that, while registered, Play Core can push download
 * and install progress to onStateUpdate.
 */
public class UpdateActivity extends BaseActivity implements InstallStateUpdatedListener {
    /**
     * Launch code from ErrorCodes, fixed in onCreate and consulted by nearly every branch, click
     * handler and lifecycle method below.
     */
    private int mErrorCode;
    /**
     * Optional intent extras, and either may be null; an empty title falls back to "Alert" in the
     * prompt.
     */
    private String mTitle, mMessage;
    /**
     * Created only for FORCE_UPGRADE and RECOMMENDED_UPGRADE and null for every other code, which
     * is why onDestroy and onResume test it.
     */
    private AppUpdateManager appUpdateManager = null;
    /**
     * Title and status line of the cvForceRefresh progress card; tvLoadinStaus doubles as the
     * retry button after a failed refresh.
     */
    private SnapTextView tvTitle, tvLoadinStaus;
    /**
     * Container of the title, message and button prompt, shown for store prompts and for the
     * install-ready state.
     */
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Keeps a tap outside the window from closing the activity.
        setFinishOnTouchOutside(false);
        // The launching Intent must carry extras, because getExtras() returns null otherwise and
        // this line throws; the code is stored under the ErrorCodes class name as its key.
        mErrorCode = getIntent().getExtras().getInt(ErrorCodes.class.getName());
        mTitle = getIntent().getStringExtra("title");
        mMessage = getIntent().getStringExtra("message");
        frameLayout = findViewById(R.id.frameLayout);
        tvTitle = findViewById(R.id.tvTitle);
        tvLoadinStaus = findViewById(R.id.tvLoadinStaus);


        if (mErrorCode == ErrorCodes.FORCE_REFRESH) {//Force refresh
            setForceRefreshGUI();
        } else if (mErrorCode == ErrorCodes.FORCE_UPGRADE || mErrorCode == ErrorCodes.RECOMMENDED_UPGRADE) {//in-app update
            //Creates instance of the manager.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            // Registered before the info query so that progress changes reach onStateUpdate;
            // onDestroy unregisters it.
            appUpdateManager.registerListener(this);
            // Both view groups start hidden until the info query decides which state to show.
            frameLayout.setVisibility(View.GONE);
            findViewById(R.id.cvForceRefresh).setVisibility(View.GONE);
            // Returns a task that you use to check for an update.
            Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

            // Checks that the platform will allow the specified type of update.
            appUpdateInfo.addOnSuccessListener(info -> {
                // startUpdateFlowForResult can throw IntentSender.SendIntentException; any
                // exception here falls back to the store prompt rather than leaving both view
                // groups hidden.
                try {
                    // A new flow starts only when an update is available. Otherwise the screen
                    // mirrors whatever install is already under way. PENDING shows pendingUpdate
                    // here as in onStateUpdate.
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // Request the update.
                        appUpdateManager.startUpdateFlowForResult(
                                // Pass the info that is returned by 'getAppUpdateInfo()'.
                                info,
                                // Immediate for a forced update, flexible otherwise.
                                mErrorCode == ErrorCodes.FORCE_UPGRADE ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE,
                                // The current activity making the update request.
                                this,
                                // Include a request code to later monitor this update request.
                                REQUEST_APP_UPDATE);
                    } else {
                        // Statuses not matched below, such as INSTALLED, FAILED or UNKNOWN, fall
                        // through to the store prompt.
                        if (info.installStatus() == InstallStatus.DOWNLOADED) {
                            downloadingCompleteUpdate();
                        } else if (info.installStatus() == InstallStatus.PENDING) {
                            pendingUpdate();
                        } else if (info.installStatus() == InstallStatus.DOWNLOADING) {
                            downloadingUpdate();
                        } else if (info.installStatus() == InstallStatus.INSTALLING) {
                            installingUpdate();
                        } else {
                            setUpdateGUI();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SnapLog.print("addOnSuccess:Exception" + e.getMessage());
                    setUpdateGUI();
                }
            });
            // When the info query fails the Play flow is unavailable, so the user gets the
            // store-link prompt instead.
            appUpdateInfo.addOnFailureListener(e -> {
                e.printStackTrace();
                SnapLog.print("addOnFailureListener:Exception" + e.getMessage());
                setUpdateGUI();
            });

        } else {
            // FORCE_LOGOUT, the maintenance codes and any other code go straight to the prompt,
            // which setUpdateGUI tailors per code.
            setUpdateGUI();
        }
    }

    @Override
    protected void onDestroy() {
        // Null for codes that never created a manager, and in that case no listener was
        // registered.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * downloadingUpdate, installingUpdate and pendingUpdate differ only in the title: each hides
     * the prompt, shows the progress card without the status line, and starts the loader GIF.
     */
    private void downloadingUpdate() {
        frameLayout.setVisibility(View.GONE);
        findViewById(R.id.cvForceRefresh).setVisibility(View.VISIBLE);
        tvLoadinStaus.setVisibility(View.GONE);
        tvTitle.setText("Application is downloading...");
        ImageView ivLoadingPic = findViewById(R.id.ivLoadingPic);
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);

    }

    /**
     * Shown once the flexible download finishes: the prompt becomes a single install button. It is
     * reached only from paths where appUpdateManager was created, so the click handler's use of it
     * is non-null.
     */
    private void downloadingCompleteUpdate() {
        frameLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.cvForceRefresh).setVisibility(View.GONE);
        TextView title = findViewById(R.id.title);
        frameLayout.setVisibility(View.VISIBLE);
        TextView msg = findViewById(R.id.msg);
        TextView ok = findViewById(R.id.upgradeNow);
        TextView cancel = findViewById(R.id.later);
        if (TextUtils.isEmpty(mTitle)) {
            title.setText("Alert");
        }
        msg.setText("Application update has just been downloaded.");
        // Hiding Later leaves installing as the only action on the prompt.
        cancel.setVisibility(View.INVISIBLE);
        ok.setText(R.string.install_update);
        ImageView ivLoadingPic = findViewById(R.id.ivLoadingPic);
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so that a second tap cannot call completeUpdate again while the
                // install starts.
                view.setClickable(false);
                // completeUpdate asks Play to install the downloaded update and restart the app;
                // the view switches to the installing card in the meantime.
                appUpdateManager.completeUpdate();
                installingUpdate();
            }
        });
    }

    private void installingUpdate() {
        frameLayout.setVisibility(View.GONE);
        findViewById(R.id.cvForceRefresh).setVisibility(View.VISIBLE);
        tvLoadinStaus.setVisibility(View.GONE);
        tvTitle.setText(R.string.application_update_is_installing);
        ImageView ivLoadingPic = findViewById(R.id.ivLoadingPic);
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);

    }

    private void pendingUpdate() {
        frameLayout.setVisibility(View.GONE);
        findViewById(R.id.cvForceRefresh).setVisibility(View.VISIBLE);
        tvLoadinStaus.setVisibility(View.GONE);
        tvTitle.setText(R.string.downloading_is_pending);
        ImageView ivLoadingPic = findViewById(R.id.ivLoadingPic);
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);

    }

    /**
     * Logs the analytics event, switches to the progress card with the loader, then starts the
     * account reload. tvLoadinStaus is not hidden here, unlike in the install-progress views,
     * because forceRefresh writes its loading text there and a failure turns it into the retry
     * button.
     */
    private void setForceRefreshGUI() {
        mFirebaseAnalytics.logEvent("ForceRefresh", mUserAnalyticData.getEventParams());
        frameLayout.setVisibility(View.GONE);
        findViewById(R.id.cvForceRefresh).setVisibility(View.VISIBLE);
        ImageView ivLoadingPic = findViewById(R.id.ivLoadingPic);
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);
        forceRefresh();
    }

    /**
     * A non-OK result for request 9992 closes the screen, except for code 112, which shows the
     * update prompt instead. The check below runs for every other
     * result. For code 111 the flexible download continues in the background, so the downloading
     * view is shown.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == REQUEST_APP_UPDATE) {
            // Any non-OK result for a forced update drops back to the store prompt, whose Later
            // button is hidden, so the user still cannot proceed; for other codes the screen
            // simply closes.
            if (resultCode != RESULT_OK) {
                if (mErrorCode == ErrorCodes.FORCE_UPGRADE) {
                    setUpdateGUI();
                } else {
                    finish();
                }
                return;
            }
        }
        // Reached for an OK update result and for any other request code; FORCE_UPGRADE changes no
        // view here.
        if (mErrorCode == ErrorCodes.RECOMMENDED_UPGRADE) {
            downloadingUpdate();
        }
    }

    /**
     * Fills frameLayout from mTitle, mMessage and the launch code. Example: FORCE_UPGRADE with a
     * null title shows "Alert" and the server message, hides Later, and leaves an OK button that
     * opens the store.
     */
    private void setUpdateGUI() {
        frameLayout.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.title);
        TextView msg = findViewById(R.id.msg);
        TextView ok = findViewById(R.id.upgradeNow);
        TextView cancel = findViewById(R.id.later);
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        if (TextUtils.isEmpty(mTitle)) {
            title.setText("Alert");
        } else {
            title.setText(mTitle);
        }
        msg.setText(mMessage);
        // FORCE_LOGOUT relabels OK and hides Later; the maintenance codes hide both buttons and
        // make a long message scrollable; RECOMMENDED_UPGRADE and unlisted codes keep both
        // buttons.
        if (mErrorCode == ErrorCodes.FORCE_LOGOUT) {//force logout
            cancel.setVisibility(View.INVISIBLE);
            ok.setText(R.string.force_logout);
        } else if (mErrorCode == ErrorCodes.FORCE_UPGRADE) {//force update
            mFirebaseAnalytics.logEvent("ForceUpdate", mUserAnalyticData.getEventParams());
            cancel.setVisibility(View.INVISIBLE);
        } else if (mErrorCode == ErrorCodes.UNDER_MAINTENANCE || mErrorCode == ErrorCodes.PARTIAL_MAINTENENCE) {//under maintenance
            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.INVISIBLE);
            msg.setMovementMethod(new ScrollingMovementMethod());
        } else if (mErrorCode == ErrorCodes.RECOMMENDED_UPGRADE) {
            mFirebaseAnalytics.logEvent("RecommendedUpdate", mUserAnalyticData.getEventParams());
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK starts the logout for FORCE_LOGOUT and opens the store for every other code
                // that shows the button.
                if (mErrorCode == ErrorCodes.FORCE_LOGOUT) {//force logout
                    forceLogout(view, progressBar);
                } else {//update
                    launchMarket();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only UNDER_MAINTENANCE re-checks the server, on each resume and only when a network is
        // available; PARTIAL_MAINTENENCE is not re-checked here.
        if (mErrorCode == ErrorCodes.UNDER_MAINTENANCE && Connectivity.isNetworkAvailable(this)) {
            checkMaintenance();
        } else if (appUpdateManager != null)
            if (mErrorCode == ErrorCodes.FORCE_UPGRADE) {//force update
                // Runs only when a manager exists. Because onResume also follows onCreate, on
                // first launch this query runs alongside the one started there.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                    try {
                        // Resumes an immediate flow that is still in progress, so leaving the app
                        // and returning reopens the forced update.
                        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            // If an in-app update is already running, resume the update.
                            appUpdateManager.startUpdateFlowForResult(
                                    info,
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    REQUEST_APP_UPDATE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else if (mErrorCode == ErrorCodes.RECOMMENDED_UPGRADE) {//recommended version
                // Mirrors the download state on return; PENDING and other statuses leave the
                // current view unchanged.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                    if (info.installStatus() == InstallStatus.DOWNLOADED) {
                        downloadingCompleteUpdate();
                    } else if (info.installStatus() == InstallStatus.DOWNLOADING) {
                        downloadingUpdate();
                    } else if (info.installStatus() == InstallStatus.INSTALLING) {
                        installingUpdate();
                    }
                });
            }
    }


    /**
     * Opens this package's store listing: an Amazon web URL when ServerConfig's IS_AMAZON flag is
     * set, otherwise a market: URI for a store app to resolve.
     */
    private void launchMarket() {
        Uri uri = null;
        if (ServerConfig.Companion.getIS_AMAZON()) {
            uri = Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=" + getPackageName());
        } else uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the URI; the user gets a toast and the screen
            // stays.
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resets tvLoadinStaus from a possible retry state to an unclickable loading label, then posts
     * the user id plus the common params to the account-details endpoint. Example:
     * {"error_code":117,"result":{"role_id":3}} leaves the account status alone, flags the user
     * data as changed and parses the profile, while role_id 0 routes with 202 instead.
     */
    private void forceRefresh() {
        tvLoadinStaus.setClickable(false);
        tvTitle.setText(R.string.hold_tight_we_are_transferring_data_from_server);
        tvLoadinStaus.setText(R.string.loader_message);
        tvLoadinStaus.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        tvLoadinStaus.setBackgroundColor(Color.TRANSPARENT);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", "" + userInfo.getUserID());
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        FormBody formBody = builder.build();
        new NetworkRequest(UpdateActivity.this, new NetWorkCall() {
            @Override
            public void onSucess(String responce) {
                try {
                    JSONObject jObj = new JSONObject(responce);
                    // Both 200 and 117 proceed with the profile; only 200 also sets the account
                    // status to 200.
                    if (jObj.getInt("error_code") == 200
                            || jObj.getInt("error_code") == 117) {
                        // Probes for a result object; a reply without one still counts as success
                        // and goes to the home screen through code 200.
                        try {
                            JSONObject jsonObject = jObj.getJSONObject("result");
                        } catch (JSONException e) {
                            updateForceRefreshStatus(200);
                            return;
                        }
                        if (jObj.getInt("error_code") == 200) {
                            userInfo.setAccountStatus(200);
                        }
                        userInfo.setUserDataChange(true);
                        // Resets the stored login name while keeping its kind: an old name
                        // containing "@" becomes the email, and any other name becomes the phone
                        // number.
                        if (userInfo.getLoginUsername().contains("@")) {//email
                            userInfo.setLoginUsername(userInfo.getEmail());
                        } else {//mobile
                            userInfo.setLoginUsername(userInfo.getPhoneNumber());
                        }
                        // A missing role_id throws and lands in the outer catch, which shows the
                        // retry state.
                        if (jObj.getJSONObject("result").getInt("role_id") == 0) {
                            updateForceRefreshStatus(202);
                        } else {
                            // A parsed profile goes home; the stored account row is updated only
                            // when schoolManagerId is 0. A failed parse shows the retry state.
                            ApiRequest.parseProfileResponse(userInfo, jObj, isUploadRequires -> {
                                if (isUploadRequires) {
                                    if (userInfo.schoolManagerId() == 0) {
                                        SnapDatabaseHelper.getInstance(mActivity).updateUserAccount(userInfo);
                                    }
                                    updateForceRefreshStatus(200);
                                } else {
                                    setFailedForceRefresh();
                                }
                            });
                        }
                    } else if (jObj.optInt("error_code") == 202) {
                        // 202 means the user has no role and routes to role selection without
                        // touching userInfo.
                        updateForceRefreshStatus(202);
                    } else {
                        setFailedForceRefresh();
                    }
                } catch (Exception e1) {
                    // Malformed JSON or a missing key anywhere above ends in the retry state.
                    e1.printStackTrace();
                    setFailedForceRefresh();
                }
            }

            @Override
            public void onFailure() {
                setFailedForceRefresh();
            }

            @Override
            public void finishDialog() {
            }
        }).sendRequest(ServerConfig.Companion.getACCOUNT_DETAILS(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Reports the refresh to the server, then navigates 500 ms after onResponse fires, whatever
     * the reply says: 202 opens RoleSelectionActivity with doesnt_has_role, and any other code
     * opens the home screen.
     */
    private void updateForceRefreshStatus(final int error_code){
        ApiRequest.updateForceRefreshStatus(this, userInfo, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean willRefresh, String jsonResponce) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (error_code == 202) {
                            startActivity(new Intent(mActivity, RoleSelectionActivity.class)
                                    .putExtra("doesnt_has_role", true));
                            finish();
                        } else {
                            callHomeScreen();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * CLEAR_TASK together with NEW_TASK makes HomeScreen the only activity in its task, so back
     * cannot return to this screen or to earlier ones.
     */
    private void callHomeScreen() {
        Intent intent = new Intent(mActivity, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Turns the status line into a clickable retry button. A retry runs forceRefresh only when a
     * network is available; otherwise it shows a toast and stays in this state.
     */
    private void setFailedForceRefresh() {
        tvLoadinStaus.setClickable(true);
        tvTitle.setText(R.string.failed);
        tvLoadinStaus.setText(R.string.mcam_retry);
        tvLoadinStaus.setTextColor(Color.WHITE);
        tvLoadinStaus.setBackgroundResource(R.drawable.login_button);
        // Each failure sets the listener again, replacing the previous one, so repeated failures
        // leave a single handler.
        tvLoadinStaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    forceRefresh();
                } else {
                    Toast.makeText(mActivity, R.string.internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Disables the tapped button and shows the spinner for the logout request; finishDialog
     * restores both. It sends the same user_id and common params as the refresh, but to the logout
     * endpoint.
     */
    private void forceLogout(final View view, final ProgressBar progrsBar) {
        view.setClickable(false);
        progrsBar.setVisibility(View.VISIBLE);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", "" + userInfo.getUserID());
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        final FormBody formBody = builder.build();
        new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void onSucess(String responce) {
                try {
                    JSONObject jObj = new JSONObject(responce);
                    // A non-200 reply shows the server's message and leaves the user here; 200
                    // calls logoutApp and opens Login in a fresh, cleared task.
                    if (jObj.getInt("error_code") != 200) {
                        new ShowDialog(mActivity).disPlayDialog(jObj.getString("message"), false, false);
                    } else {
                        mFirebaseAnalytics.logEvent("ForceLogout", mUserAnalyticData.getEventParams());
                        logoutApp();
                        startActivity(new Intent(mActivity, Login.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, and the screen stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                view.setClickable(true);
                progrsBar.setVisibility(View.GONE);
            }
        }).sendRequest(ServerConfig.Companion.getLOGOUT(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Sends only the common params. Failure or unparsable JSON leaves the screen up, and the next
     * resume checks again.
     */
    private void checkMaintenance() {
        FormBody.Builder builder = new FormBody.Builder();
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        FormBody formBody = builder.build();
        new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void onSucess(String responce) {
                try {
                    JSONObject jObj = new JSONObject(responce);
                    // Any result other than 1 closes the screen; for example {"result":0} closes
                    // it and {"result":1} keeps it.
                    if (jObj.getInt("result") != 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void finishDialog() {
            }
        }).sendRequest(ServerConfig.Companion.getCHECK_MAINTENANCE(), formBody, true, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Pushed by Play Core while the listener is registered, and maps the same statuses as the
     * initial query. appUpdateManager is non-null here because registration happens only right
     * after it is created.
     */
    @Override
    public void onStateUpdate(InstallState state) {
        SnapLog.print("onStateUpdate=" + state);
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            downloadingCompleteUpdate();
        } else if (state.installStatus() == InstallStatus.PENDING) {
            pendingUpdate();
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
            downloadingUpdate();
        } else if (state.installStatus() == InstallStatus.INSTALLING) {
            installingUpdate();
        } else {
            // Any other status, such as FAILED, CANCELED or INSTALLED, stops listening and closes
            // the screen.
            appUpdateManager.unregisterListener(this);
            finish();
        }
    }

    /**
     * Back is ignored for every code except PARTIAL_MAINTENENCE, so the other screens can only be
     * left through their own buttons or navigation.
     */
    @Override
    public void onBackPressed() {
        if (mErrorCode == ErrorCodes.PARTIAL_MAINTENENCE) {
            super.onBackPressed();
        }
    }
}
