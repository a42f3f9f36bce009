/*
 * Shows an in-app notification as a banner at the top of the screen. An icon drops in from above,
 * and then the card expands sideways. The banner dismisses itself after eight seconds, on an
 * upward swipe or on a tap. The "type" extra chooses the icon in onCreate and, after a tap, which
 * screen onBackPressed(boolean) opens once the card has slid away. The isCancel flag is shared by
 * the timer, the touch listener and the dismiss method, so the exit animation and navigation start
 * at most once.
 */
package com.zalriren.snaphomework.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.UpdateActivity;
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity;
import com.zalriren.snaphomework.challenge.ChallengesActivity;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.constants.ErrorCodes;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.home.MyClassesFragment;
import com.zalriren.snaphomework.home.MyPaymentFragment;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.OnSwipeTouchListener;

import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends BaseActivity {
    /**
     * cardView is the visible banner that takes touches and slides out, frameimageAnim holds the
     * dropping icon, and frameLayout's height sets how far the card slides up on exit.
     */
    private FrameLayout cardView, frameimageAnim, frameLayout;
    private AppCompatImageView image, imageAnim;
    /**
     * Set as soon as dismissal starts; both the auto-dismiss timer and onBackPressed(boolean)
     * check it, so a second trigger does nothing.
     */
    boolean isCancel = false;
    Context mActivity;
    Sizes size;
    /**
     * Parsed from the "type" string extra in onCreate, with 2 rewritten to 14 before the icon and
     * tap routing are chosen.
     */
    int type;

    /**
     * System back is swallowed, so the banner can only leave through the timer, a swipe or a tap.
     * The exit path reaches BaseActivity's handler directly through NotificationActivity.super.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Portrait is requested only below Android O; on newer versions the orientation is left to
        // the manifest or system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_notification_alert_new);
        setFinishOnTouchOutside(false);
        // Pinning the window to the top at full display width makes the activity look like a
        // banner instead of a centred dialog.
        getWindow().getAttributes().gravity = Gravity.TOP;
        getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        size = new Sizes(getResources().getDisplayMetrics());
        cardView = findViewById(R.id.cardView);
        imageAnim = findViewById(R.id.imageAnim);
        frameimageAnim = findViewById(R.id.frameimageAnim);
        image = findViewById(R.id.image);
        // Hidden until the drop-in icon lands; scaleView makes it visible again.
        cardView.setVisibility(View.GONE);
        // The icon frame starts size.getSize(550) above its resting place and reaches 0 in 300 ms.
        // It stays there another 300 ms, then it is hidden and the card expands, so the card
        // appears about 600 ms after launch.
        ObjectAnimator dropInAnimator = ObjectAnimator.ofFloat(frameimageAnim, View.TRANSLATION_Y, (float) (-size.getSize(550)), 0);
        dropInAnimator.setDuration(300);
        dropInAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                frameimageAnim.clearAnimation();
                cardView.postDelayed(() -> {
                    frameimageAnim.setVisibility(View.GONE);
                    scaleView(cardView);
                }, 300);
            }
        });

        dropInAnimator.start();

        frameLayout = findViewById(R.id.frameLayout);
        mActivity = this;

        // The "type" extra must be a numeric string; a missing or non-numeric value makes parseInt
        // throw here, before anything is shown.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        TextView txtHeader = findViewById(R.id.header);
        SnapTextView txtMsg = findViewById(R.id.msg);
        SnapTextView txtOk = findViewById(R.id.ok);
        // The OK view is never shown; it only serves as the view that posts the auto-dismiss
        // timer.
        txtOk.setVisibility(View.GONE);

        // Text is set only when a "title" extra exists. Type 35 parses the header as HTML and
        // fills the body from the "username" extra; other types show title and sub_title as plain
        // text.
        if (type == 35) {
            if (getIntent().hasExtra("title")) {
                txtMsg.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                String message = getIntent().getExtras().getString("sub_title");
                String title = getIntent().getExtras().getString("title");
                txtMsg.setText(Html.fromHtml(getIntent().getExtras().getString("username")));
                txtHeader.setText(Html.fromHtml(title));
            }
        } else {
            if (getIntent().hasExtra("title")) {
                txtHeader.setText(getIntent().getExtras().getString("title"));
                txtMsg.setText(getIntent().getExtras().getString("sub_title"));
            }
        }

        // Rewritten after the text is set, so a type-2 notification gets the homework icon and, on
        // tap, the activity-detail route that type 14 uses.
        if (type == 2) {
            type = 14;
        }

        // Both the dropping icon and the card icon get the same background and image, so the icon
        // looks unchanged when the card replaces the drop-in frame.
        if (type == 11) {
            imageAnim.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.drawable_activitylist_snappay));
            imageAnim.setImageResource(R.drawable.ic_snappay_icon);
            image.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.drawable_activitylist_snappay));
            image.setImageResource(R.drawable.ic_snappay_icon);
        } else if (type == 8) {
            imageAnim.setPadding(0, 0, 0, 0);
            imageAnim.setImageResource(R.drawable.ic_snapsign);
            image.setPadding(0, 0, 0, 0);
            image.setImageResource(R.drawable.ic_snapsign);
        } else if (type == 14) {
            ImageUtils.setBgDrawable(imageAnim, ImageUtils.getTintDrawable(this, R.drawable.drawable_activitylist_homework, R.color.snapnotes));
            imageAnim.setImageResource(R.drawable.ic_earth_with_a_book);
            ImageUtils.setBgDrawable(image, ImageUtils.getTintDrawable(this, R.drawable.drawable_activitylist_homework, R.color.snapnotes));
            image.setImageResource(R.drawable.ic_earth_with_a_book);
        } else if (type == 4) {
            ImageUtils.setBgDrawable(imageAnim, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.school_notic));
            ImageUtils.setBgDrawable(image, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.school_notic));
            imageAnim.setImageResource(R.drawable.ic_icon_notification);
            image.setImageResource(R.drawable.ic_icon_notification);
        } else if (type == 33) {
            image.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.blue_circle));
            imageAnim.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.blue_circle));
            imageAnim.setImageResource(R.drawable.ic_clap_white);
            image.setImageResource(R.drawable.ic_clap_white);
        } else {
            imageAnim.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.blue_circle));
            imageAnim.setImageResource(R.drawable.ic_icon_notification);
            image.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.blue_circle));
            image.setImageResource(R.drawable.ic_icon_notification);

            // For type 1001, if the chat screen is already in the foreground, the banner closes at
            // once. The return skips the timer and touch listener, although the drop-in animation
            // has already started.
            Activity activityF = ((SnapApplication) getApplicationContext()).getLastForegroundActivity();
            if (type == 1001 && activityF != null && !activityF.isFinishing() && activityF instanceof ChatActivity) {
                finish();
                return;
            }
        }

        // After 8000 ms the banner closes unless dismissal already began. onBackPressed(false)
        // opens nothing except for type 9.
        txtOk.postDelayed(() -> {
            if (!isCancel)
                onBackPressed(false);
        }, 8000);

        NotificationActivity activity = this;
        // An upward swipe clears the static fireNotification flag and closes without opening
        // anything. A confirmed tap closes with onClick true, so the type-based routing runs.
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(mActivity) {
            public void onSwipeTop() {
                BaseActivity.fireNotification = false;
                onBackPressed(false);
            }

            @Override
            public void onTapConfirmed() {
                activity.onBackPressed(true);
            }

        };
        onSwipeTouchListener.setConfirmTap(true);
        cardView.setOnTouchListener(onSwipeTouchListener);
    }

    /**
     * Shows cardView and stretches the given view horizontally from 30% to full width around its
     * centre in 150 ms. fillAfter keeps the final scale, and the vertical scale stays at 1
     * throughout.
     */
    public void scaleView(View v) {
        cardView.setVisibility(View.VISIBLE);
        ScaleAnimation sa = new ScaleAnimation(0.3f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        sa.setFillAfter(true);
        sa.setDuration(150);
        v.startAnimation(sa);
    }

    /**
     * Slides the card up by frameLayout's height over 300 ms, then navigates according to type and
     * onClick and closes the banner. Calls made after the first one return immediately because
     * isCancel is set before the animation starts.
     */
    public void onBackPressed(final boolean onClick) {
        if (isCancel)
            return;
        try {
            isCancel = true;
            cardView.animate().translationY(-frameLayout.getHeight())
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            // If the slide is cancelled, the banner closes without opening any
                            // screen. Using BaseActivity's back handling bypasses the empty
                            // override, and overridePendingTransition(0, 0) suppresses the window
                            // animation.
                            NotificationActivity.super.onBackPressed();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                // Type 9 opens the refresh screen whether or not the banner was
                                // tapped, so it also runs after the timer or a swipe.
                                if (type == 9) {
                                    SnapApplication.dismissDlg();
                                    Intent intent = new Intent(mActivity, UpdateActivity.class);
                                    intent.putExtra(ErrorCodes.class.getName(), 102);
                                    intent.putExtra("title", "Refreshing");
                                    intent.putExtra("message", getString(R.string.hold_tight_we_are_transferring_data_from_server));
                                    startActivity(intent);
                                } else if (onClick) {
                                    // Class notification types 61 to 64 open HomeScreen with the
                                    // MyClassesFragment flag set.
                                    if (type == 63
                                            || type == 62
                                            || type == 64
                                            || type == 61) {
                                        fireNotification = false;
                                        Intent intent = new Intent(mActivity, HomeScreen.class);
                                        intent.putExtra(MyClassesFragment.class.getName(), true);
                                        intent.putExtra("is_notification", true);
                                        startActivity(intent);
                                    } else if (type == 70 && userInfo.getRoleID() == 4) {
                                        fireNotification = false;
                                        Intent intent = new Intent(mActivity, HomeScreen.class);
                                        intent.putExtra(MyPaymentFragment.class.getName(), true);
                                        intent.putExtra("is_notification", true);
                                        startActivity(intent);
                                    } else if (type == 38) {
                                        fireNotification = false;
                                        // The "user_id" extra must be a numeric string, or
                                        // parseInt throws and the outer catch finishes the banner.
                                        MyClapProfileActivity.clapProfileActivity(NotificationActivity.this, cardView, Integer.parseInt(getIntent().getStringExtra("user_id")), false, false);

                                    } else if (type == 33) {
                                        fireNotification = false;
                                        Activity lastActivity = ((SnapApplication) getApplicationContext()).getLastForegroundActivity();
                                        Intent intent;
                                        // If the challenges screen is in front, it is reopened
                                        // with the current user's ID, cleared to the top and
                                        // brought forward; otherwise HomeScreen opens. Both
                                        // intents carry clapChallenge 33.
                                        if (lastActivity != null && !lastActivity.isFinishing() && lastActivity instanceof ChallengesActivity) {
                                            intent = new Intent(mActivity, ChallengesActivity.class);
                                            intent.putExtra("user_id", userInfo.getUserID());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        } else {
                                            intent = new Intent(mActivity, HomeScreen.class);
                                        }
                                        intent.putExtra("clapChallenge", 33);
                                        startActivity(intent);
                                    } else if(type == 1548) {
                                        fireNotification = false;
                                        Activity lastActivity = ((SnapApplication) getApplicationContext()).getLastForegroundActivity();
                                        // HomeScreen opens for 1548 only when some foreground
                                        // activity exists and is not finishing; otherwise the
                                        // banner just closes.
                                        if(lastActivity != null && !lastActivity.isFinishing()) {
                                            Intent intent = new Intent(mActivity, HomeScreen.class);
                                            intent.putExtra("type", 1548);
                                            startActivity(intent);
                                        }
                                    } else if (type == 27 || type == 28) {
                                        // Copies every extra that can be read as a string into the
                                        // map passed to the generic notification screen, skipping
                                        // keys whose read throws. fireNotification is left
                                        // unchanged for these types.
                                        Map<String, String> map = new HashMap<>();
                                        Bundle bundle = getIntent().getExtras();
                                        for (String key : bundle.keySet()) {
                                            try {
                                                map.put(key, bundle.getString(key));
                                            } catch (Exception e) {
                                                // skip extras that cannot be read as strings
                                            }
                                        }

                                        startActivity(NotificationCenter.Companion.genericNotificationActivity(mActivity, map, type));
                                    } else if (type == 1001) {
                                        fireNotification = false;
                                        Activity lastActivity = ((SnapApplication) getApplicationContext()).getLastForegroundActivity();
                                        // HomeScreen receives the chat title and id (0 when
                                        // absent) only when the foreground activity exists, is not
                                        // finishing and is not the chat screen.
                                        if (lastActivity != null && !lastActivity.isFinishing() && !(lastActivity instanceof ChatActivity)) {
                                            Intent intent;
                                            intent = new Intent(mActivity, HomeScreen.class);
                                            intent.putExtra("type", 1001);
                                            intent.putExtra("title", getIntent().getStringExtra("title"));
                                            intent.putExtra("id", getIntent().getIntExtra("id", 0));
                                            startActivity(intent);
                                        }
                                    } else if (getIntent().hasExtra("activity_id") && (type == 14 || type == 18 || type == 19 || type == 35)) {
                                        isCancel = true;
                                        ProgressBar progressbar = findViewById(R.id.progressBar);
                                        ApiRequest.getActivityDetail(NotificationActivity.this, progressbar, type, getIntent().getStringExtra("activity_id"), getIntent().getStringExtra("logtype"), (success1, o1) -> {
                                            if (!success1) {
                                                startActivity(new Intent(mActivity, HomeScreen.class));
                                            }
                                        }, false);
                                    } else {
                                        // Any other tapped type opens HomeScreen with no extras.
                                        startActivity(new Intent(mActivity, HomeScreen.class));
                                    }
                                }
                                // Runs right after navigation starts, and for the activity-detail
                                // branch right after the request is issued, not when it completes.
                                NotificationActivity.super.onBackPressed();
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                                // Any exception during routing still closes the banner, through
                                // finish() with no transition.
                                e.printStackTrace();
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            // If setting up the slide throws, isCancel stays true, so the timer and later taps no
            // longer try to dismiss.
            e.printStackTrace();
        }
    }

}
