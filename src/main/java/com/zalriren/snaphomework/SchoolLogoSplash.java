/*
 * Shows a background doodle and the school's logo, then after one second routes the user according
 * to the stored userInfo. A user with both an id and a role goes to UpdateActivity when a logout
 * is pending, or to HomeScreen with selected launch-intent extras copied over. Without both, a
 * registration status of 201 leads to role selection, school selection or PIN setup. Back presses
 * are ignored until the delayed routing has run.
 */
package com.zalriren.snaphomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.constants.ErrorCodes;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.home.MyPaymentFragment;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;

public class SchoolLogoSplash extends BaseActivity{

    /**
     * Set only by the delayed task, after launchActivity has run.
     */
    private boolean splashtimecompleted;

    @Override
    public void onBackPressed() {
        // During the one-second wait, the back press is swallowed entirely, so the splash cannot
        // be dismissed early.
        if(splashtimecompleted){
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_logo_splash_screen);
        ImageView ivSplash = findViewById(R.id.ivSplash);
        ImageView ivLogo = findViewById(R.id.ivLogo);
        // Both images are loaded with the RESOURCE disk cache strategy, which caches the decoded
        // result rather than the source data.
        Glide.with(ivSplash).load(R.drawable.doodle).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivSplash);
        Glide.with(ivLogo).load(userInfo.getSchoolLogo()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivLogo);
        startNewActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void startNewActivity() {
        // Handler() binds to the looper of the calling thread, here the main thread running
        // onCreate. The routing therefore runs on the UI thread 1000 ms after onCreate.
        new Handler().postDelayed(() -> {
            launchActivity();
            splashtimecompleted = true;
        }, 1000);
    }

    private void launchActivity() {
        // A non-zero user id and a non-zero role id together count as a completed login. A zero in
        // either field takes the registration branch.
        if (userInfo.getUserID() != 0 && userInfo.getRoleID() != 0) {
            // The pending-logout flag is disabled before UpdateActivity opens with the
            // FORCE_REFRESH code.
            if (userInfo.shouldLogout()) {
                userInfo.disableLogout();
                Intent updateIntent = new Intent(mActivity, UpdateActivity.class);
                updateIntent.putExtra(ErrorCodes.class.getName(), ErrorCodes.FORCE_REFRESH);
                startActivity(updateIntent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            } else {
                if (getIntent() != null && getIntent().hasExtra("type")) {
                    // Any "type" extra sets the shared static fireNotification flag, whatever its
                    // value.
                    BaseActivity.fireNotification = true;
                }
                    Intent homeIntent = new Intent(mActivity, HomeScreen.class);
                    // Only the first matching extra in this else-if chain is forwarded. For
                    // example, an intent holding both "clapChallenge" and "timetable" passes on
                    // only clapChallenge. "type" is forwarded only for the values 1548 or 1001,
                    // and 1001 also copies "title" and "id".
                    if (getIntent().hasExtra("clapChallenge"))
                        homeIntent.putExtra("clapChallenge", true);
                    else if(getIntent().hasExtra(MyPaymentFragment.class.getName()))
                        homeIntent.putExtra(MyPaymentFragment.class.getName(),true);
                    else if (getIntent().hasExtra("timetable")){
                        homeIntent.putExtra("timetable",true);
                        // Missing integer extras default to 0 for both student_id and
                        // today_position.
                        homeIntent.putExtra("student_id",getIntent().getIntExtra("student_id",0));
                        homeIntent.putExtra("today_position",getIntent().getIntExtra("today_position",0));
                    }else if (getIntent().hasExtra("type") && getIntent().getIntExtra("type", 0) == 1548 )
                        homeIntent.putExtra("type",1548);
                    else if (getIntent().hasExtra("type") && getIntent().getIntExtra("type", 0) == 1001) {
                        homeIntent.putExtra("type", 1001);
                        homeIntent.putExtra("title",getIntent().getStringExtra("title"));
                        homeIntent.putExtra("id",getIntent().getIntExtra("id",0));
                    }
                    startActivity(homeIntent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } else {
            // Only registration status 201 launches anything here. Any other status leaves the
            // splash on screen with nothing started.
            if (userInfo.getRegistationStatus() == 201) {
                if (userInfo.getRoleID() == 0) {
                    startActivity(new Intent(mActivity, RoleSelectionActivity.class).putExtra("doesnt_has_role", true));
                    finish();
                    overridePendingTransition(R.anim.left_in,R.anim.left_out);
                } else {
                    // Roles 3, 9 and 2 go to SelectSchool. Any other non-zero role goes to AddPin
                    // with "register" set to true.
                    if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2)
                        startActivity(new Intent(mActivity, SelectSchool.class));
                    else
                        startActivity(new Intent(mActivity, AddPin.class).putExtra("register", true));

                    finish();
                    overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }
            }
        }
    }
}
