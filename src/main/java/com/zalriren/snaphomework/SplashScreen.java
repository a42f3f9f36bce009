/*
 * Acts as the app's launch screen. On each start it resets notification state, makes sure the
 * notification channel exists and schedules two repeating broadcast alarms, then routes the user
 * onward. onCreate picks the route. A stored user with a deep link or an activity_id extra goes to
 * an activity-detail fetch or straight to HomeScreen. Everyone else reaches launchActivity after
 * the 1.5-second delay in startNewActivity. launchActivity chooses the next screen from the stored
 * user ID, role ID, registration status and school logo, or reveals the new/existing-user buttons
 * that onClick handles.
 */
package com.zalriren.snaphomework;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.constants.ErrorCodes;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.home.MyPaymentFragment;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.notification.MyFirebaseMessagingService;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.registration.RegistrationActivity;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBottom;
    private ImageView ivFlag, ivLogo;
    private ImageView ivMakeInIndia;
    /**
     * Set only after startNewActivity's delayed launchActivity has run; until then onBackPressed
     * does nothing.
     */
    private boolean splashtimecompleted;

    private void addUi() {
        Button existingUser = findViewById(R.id.existingUser);
        Button newUser = findViewById(R.id.newUser);
        llBottom = findViewById(R.id.llBottom);
        ivLogo = findViewById(R.id.ivLogo);
        // A "login" extra means the screen was reopened to show the buttons, so the end positions
        // are set at once instead of animated. ivFlag must already be bound by onCreate before
        // addUi runs.
        if (getIntent().hasExtra("login")) {
            ivLogo.setTranslationY(0f);
            ivFlag.setAlpha(0f);
            llBottom.setTranslationY(0f);
        }
        existingUser.setOnClickListener(this);
        newUser.setOnClickListener(this);
    }

    /**
     * Fetches the tag list at most once every seven days and stores the result array as JSON;
     * failures and non-200 codes leave the stored tags untouched.
     */
    private void getTags() {
        long lastDate=userInfo.getTagListLastDate();

        // Math.abs makes a stored date in the future count like a past one. Example: a last date
        // three days ago gives diff 259,200,000 ms, so days = 3 and the call is skipped; a stored
        // 0 gives a huge diff and always fetches.
        long diff=Math.abs(System.currentTimeMillis()-lastDate);
        long days=TimeUnit.MILLISECONDS.toDays(diff);
        if(days<7){
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", "" + userInfo.getUserID());
        // Only role 3 also sends the school ID.
        if (userInfo.getRoleID() == 3) {
            builder.add("data[school_id]", "" + userInfo.getSchoolID());
        }
        FormBody formBody = builder.build();
        new NetworkRequest((Activity) mActivity, new NetWorkCall() {
            @Override
            public void finishDialog() {

            }

            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errorCode = jsonObject.getInt("error_code");
                    if (errorCode == 200) {
                        JSONArray result_array = jsonObject.getJSONArray("result");
                        userInfo.setTagJSON(result_array.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
            }
        }).sendRequest(ServerConfig.Companion.getGET_TAG(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }


    /**
     * Chooses the screen after the splash. A non-empty school logo always goes to SchoolLogoSplash
     * first. A missing user or role ID is handled by registration status. Otherwise a pending
     * forced logout or HomeScreen with extras copied from the launch intent.
     */
    private void launchActivity() {
        SnapLog.print("School logo============" + userInfo.getSchoolLogo());
        if (!userInfo.getSchoolLogo().isEmpty()) {
            startActivity(new Intent(mActivity, SchoolLogoSplash.class));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
            return;
        }
        if (userInfo.getUserID() == 0 || userInfo.getRoleID() == 0) {
            // Status 201 resumes registration: no role goes to role selection, roles 3, 9 and 2 go
            // to school selection, and any other role goes to AddPin.
            if (userInfo.getRegistationStatus() == 201) {
                if (userInfo.getRoleID() == 0) {
                    startActivity(new Intent(mActivity, RoleSelectionActivity.class).putExtra("doesnt_has_role", true));
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if(userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2){
                    startActivity(new Intent(mActivity, SelectSchool.class));
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                else {
                    startActivity(new Intent(mActivity, AddPin.class).putExtra("register", true));
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            } else {
                // Any other status leaves this activity open and shows the new/existing-user
                // buttons; with a "login" extra addUi already placed them.
                ivMakeInIndia.setVisibility(View.GONE);
                if (!getIntent().hasExtra("login")) {
                    showfooter();
                }
            }
        } else {
            // The logout flag is cleared before UpdateActivity starts, so the forced refresh is
            // sent only once. This activity is not finished here.
            if (userInfo.shouldLogout()) {
                userInfo.disableLogout();
                Intent intent = new Intent(mActivity, UpdateActivity.class);
                intent.putExtra(ErrorCodes.class.getName(), ErrorCodes.FORCE_REFRESH);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                return;
            }
            // The static flag set here was reset to false at the top of onCreate, so it reflects
            // only the current launch.
            if (getIntent() != null && getIntent().hasExtra("type")) {//if app open from notification
                fireNotification = true;
            }
            Intent homeScreen = new Intent(mActivity, HomeScreen.class);
            // Only the first matching branch adds extras. The type 70 check reads "type" as a
            // String and parses it. The 1548 and 1001 checks use getIntExtra, which returns the
            // default 0 when the extra is not an int.
            if (getIntent().hasExtra("clapChallenge")) {
                homeScreen.putExtra("clapChallenge",true);
            } else if (getIntent().hasExtra("type") && Integer.parseInt(getIntent().getExtras().getString("type", "0")) == 70) {
                homeScreen.putExtra(MyPaymentFragment.class.getName(), true);
            }else if(getIntent().hasExtra("timetable")){
                homeScreen.putExtra("timetable",true);
                homeScreen.putExtra("student_id", getIntent().getIntExtra("student_id", 0));
                homeScreen.putExtra("today_position",getIntent().getIntExtra("today_position",0));
            }else if(getIntent().hasExtra("type") && getIntent().getIntExtra("type", 0) == 1548){
                homeScreen.putExtra("type", 1548);
            }else if(getIntent().hasExtra("type") && getIntent().getIntExtra("type", 0) == 1001){
                homeScreen.putExtra("type", 1001);
                homeScreen.putExtra("title", getIntent().getStringExtra("title"));
                homeScreen.putExtra("id", getIntent().getIntExtra("id", 0));
            }
            startActivity(homeScreen);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * Runs only while the stored flag allows, then calls setUserActiveAlarm so later launches skip
     * it.
     */
    private void setAlaramManager() {
        if (userInfo.isUserActiveAlarm()) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("isActive", false);
            // 24 × 60 × 60 × 1000 × 3 = 259,200,000 ms, which still fits in an int.
            long time = 24 * 60 * 60 * 1000 * 3;//3 days
            // Compares against the active time saved on the previous launch; onCreate overwrites
            // it with the current time only after this method returns.
            if (System.currentTimeMillis() - userInfo.getActiveTime() >= time) {
                userInfo.setActiveUser(false);
            } else {
                userInfo.setActiveUser(true);
            }
            int pendingFlag = 0;
            // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
            // there and FLAG_UPDATE_CURRENT below S.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingFlag = PendingIntent.FLAG_IMMUTABLE;
            } else {
                pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // Request code 10 keeps this PendingIntent separate from the coordinator alarm's code
            // 310, which uses the same action; extras alone do not tell PendingIntents apart.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashScreen.this, 10, intent, pendingFlag);
            // The first broadcast fires one interval from now and then repeats every three days.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, time, pendingIntent);
            userInfo.setUserActiveAlarm();
        }
    }

    /**
     * Schedules a daily repeating broadcast with the "coordinator" extra, again only while the
     * stored flag allows, and then records that it was set.
     */
    private void setAlaramManagerForCordinatorPendingCount() {
        if (userInfo.isDayIntervalAlarm()) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("coordinator", false);

            long time = 1000 * 60 * 60 * 24;
            int pendingFlag = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingFlag = PendingIntent.FLAG_IMMUTABLE;
            } else {
                pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashScreen.this, 310, intent, pendingFlag);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, time, pendingIntent);
            userInfo.setDayIntervalAlarm();
        }
    }

    /**
     * Animates the logo and button bar to their resting positions and fades out the flag over 500
     * ms. addUi sets the same end state without animation.
     */
    private void showfooter() {
        ivLogo.animate().translationY(0).setDuration(500).start();
        ivFlag.animate().alpha(0).setDuration(500).start();
        llBottom.animate().translationY(0).setDuration(500).start();


    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the splash delay so the pending launchActivity is not cut short.
        if (splashtimecompleted) {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        // Disabling the button for 100 ms stops a fast double tap from starting two activities.
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 100);
        switch (v.getId()) {
            case R.id.newUser:
                // The registration path keeps this activity in the stack, while the login path
                // finishes it.
                startActivity(new Intent(this, RegistrationActivity.class));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.existingUser:
                startActivity(new Intent(this, Login.class));
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the static notification flag and counter so state from an earlier launch does not
        // carry over.
        BaseActivity.fireNotification = false;
        MyFirebaseMessagingService.notification_count = 0;
        SnapApplication.clearAppIconNotification(this);
        // Stores the device's default time-zone ID only when no time zone has been saved yet.
        if(userInfo.getTimeZone().equalsIgnoreCase("")){
            userInfo.setTimeZone(TimeZone.getDefault().getID());
        }
        //##creating notification channel for 8
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later a channel's sound cannot be changed once created. So when
                // the stored flag is set and the channel exists, it is deleted here and rebuilt by
                // the next block with the current sound and attributes.
                if(userInfo.isChannelCreated() && notificationManager.getNotificationChannel(getString(R.string.default_notification_channel_id))!=null) {
                    userInfo.setChannelReCreated();
                    notificationManager.deleteNotificationChannel(getString(R.string.default_notification_channel_id));
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(getString(R.string.default_notification_channel_id))==null) {
                    String channelId = getString(R.string.default_notification_channel_id);
                    String channelName = "SnapHomework";
                    NotificationChannel mChannel =
                            new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);


                    // The channel plays the bundled alarmsound resource through the ringtone
                    // stream at high importance, with lights and vibration.
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_RING)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build();
                    mChannel.enableLights(true);

                    mChannel.enableVibration(true);

                    mChannel.setSound(Uri.parse("android.resource://"
                            + getPackageName() + "/" + R.raw.alarmsound), audioAttributes);


                    notificationManager.createNotificationChannel(mChannel);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //##creating notification channel for 8
        setContentView(R.layout.activity_splash_screen);
        ImageView ivSplash = findViewById(R.id.ivSplash);
        ivFlag = findViewById(R.id.ivFlag);
        ivMakeInIndia = findViewById(R.id.ivMakeInIndia);
        // RESOURCE caching keeps the decoded images on disk for later launches.
        Glide.with(ivSplash).load(R.drawable.doodle).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivSplash);
       Glide. with(ivSplash).load(R.drawable.ic_amrit_mahotsav_logo).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivFlag);
        // The coordinator alarm is set 100 ms later on the main looper; the user-active alarm is
        // set right away.
        new Handler().postDelayed(() -> {
            setAlaramManagerForCordinatorPendingCount();
        }, 100);
        setAlaramManager();
        // Saved after setAlaramManager so that method compares against the previous launch's time.
        userInfo.setActiveTime(System.currentTimeMillis());

        // Tags are fetched only for users with both IDs set, a status other than 201, a role other
        // than 9 or 2, and an available network.
        if (userInfo.getUserID() != 0 && userInfo.getRoleID() != 0 && userInfo.getRegistationStatus() != 201 && userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
            //call tag list api
            if (Connectivity.isNetworkAvailable(this))
                getTags();
        }
        addUi();
        if (userInfo.getUserID() != 0 && userInfo.getRoleID() != 0 && userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
            StringBuilder queryParameters = new StringBuilder();

            // type defaults to 1, which never passes the detail check below, so only a deep link
            // or an activity_id extra can trigger a detail fetch.
            int type = 1;
            if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW") && getIntent().getData().getPath().toLowerCase().startsWith("/world-library/")) {
                try {
                    // Splitting "/world-library/abc" gives ["", "world-library", "abc"], so
                    // params[2] is "abc". A bare "/world-library/" gives two parts, the index
                    // throws and is caught, and queryParameters stays empty. The path is
                    // lower-cased first, so the ID is too.
                    String[] params = getIntent().getData().getPath().toLowerCase().split("/");
                    queryParameters.append(params[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                type = 14;
            } else if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW") && getIntent().getData().getPath().toLowerCase().startsWith("/workshop/")) {
                try {
                    String[] params = getIntent().getData().getPath().toLowerCase().split("/");
                    queryParameters.append(params[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                type = 18;
            } else if (getIntent() != null && getIntent().hasExtra("activity_id")) {
                // The type arrives as a String extra and is parsed. Type 2 with a non-empty
                // activity_id is treated as 14.
                type = Integer.parseInt(getIntent().getStringExtra("type"));
                queryParameters.append(getIntent().getStringExtra("activity_id"));
                if (type == 2) {
                    if (queryParameters.length() > 0) {
                        type = 14;
                    }
                }
            }
            // The detail request runs only with an ID and type 14, 35, 18 or 19. Its callback
            // calls launchActivity only when the result did not come from the network.
            if ((queryParameters.length() > 0) && (type == 14 || type == 35 || type == 18 || type == 19)) {
                ApiRequest.getActivityDetail(this, (ProgressBar) findViewById(R.id.progressBar), type, queryParameters.toString(), getIntent().getStringExtra("logtype"), (isLoadFromNet, activityDetail) -> {
                    if (!isLoadFromNet) {
                        launchActivity();
                    }
                }, false);

            }
            else if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW") && getIntent().getData().getPath().toLowerCase().startsWith("/faqs/")) {//used to open FAQS
                Intent intent_ff = new Intent(mActivity, HomeScreen.class);
                intent_ff.putExtra("FAQS", "FAQS");
                startActivity(intent_ff);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
            }else if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW") && getIntent().getData().getPath().toLowerCase().startsWith("/")) {
                try {
                    String[] params = getIntent().getData().getPath().toLowerCase().split("/");
                    queryParameters.append(params[2]);
                    Intent intent_f = new Intent(mActivity, HomeScreen.class);//used to open profile
                    if (TextUtils.isDigitsOnly(queryParameters))
                        intent_f.putExtra("profile_id", Integer.parseInt(queryParameters.toString()));
                    startActivity(intent_f);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    startNewActivity();
                }
            }
            else {
                startNewActivity();
            }
        } else {
            startNewActivity();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Waits 1.5 s on the main looper, runs launchActivity, then marks the splash as completed so
     * back presses are honoured.
     */
    public void startNewActivity() {
        new Handler().postDelayed(() -> {
            launchActivity();
            splashtimecompleted = true;
        }, 1500);
    }
}
