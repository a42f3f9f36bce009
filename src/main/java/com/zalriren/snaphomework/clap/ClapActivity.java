/*
 * Plays a short clap celebration: a sound chosen by the user's current level, a frame animation on
 * the clap image and two staggered, expanding ripples behind it. The screen closes either when the
 * sound finishes or when the root view is tapped. Both paths stop the ripples and set RESULT_OK
 * only if the launching intent has a levelup extra, and RESULT_CANCELED otherwise.
 */
package com.zalriren.snaphomework.clap;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;

public class ClapActivity extends BaseActivity {

    private ImageView clapView, rippleView1, rippleView2;
    private MediaPlayer clapSound;
    private AnimationSet rippleAnim1, rippleAnim2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap_layout_new);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        clapView = findViewById(R.id.image);
        // All three image views get the same scaled square size, so the ripples start out exactly
        // over the clap image.
        clapView.getLayoutParams().height = size.getSize(600);
        clapView.getLayoutParams().width = size.getSize(600);
        clapView.setVisibility(View.VISIBLE);

        rippleView1 = findViewById(R.id.rippleimageview);
        rippleView1.getLayoutParams().height = size.getSize(600);
        rippleView1.getLayoutParams().width = size.getSize(600);

        rippleView2 = findViewById(R.id.rippleimageview2);
        rippleView2.getLayoutParams().height = size.getSize(600);
        rippleView2.getLayoutParams().width = size.getSize(600);
        rippleView2.setVisibility(View.INVISIBLE);
        rippleView1.setVisibility(View.INVISIBLE);

        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Releases and nulls the player first, so the sound stops before the screen
                // closes.
                if (clapSound != null) {
                    clapSound.release();
                    clapSound = null;
                }
                if (rippleAnim1 != null)
                    rippleAnim1.cancel();
                if (rippleAnim2 != null)
                    rippleAnim2.cancel();
                rippleView1.clearAnimation();
                rippleView2.clearAnimation();


                if (getIntent().hasExtra("levelup"))
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_CANCELED);
                ClapActivity.this.finish();
            }
        });
        // Levels 1 to 4 each pick their own clip; every other level value, including 0 or anything
        // above 4, plays clap5.
        if (userInfo.getCurrentLevel() == 1)
            clapSound = MediaPlayer.create(this, R.raw.clap1);
        else if (userInfo.getCurrentLevel() == 2)
            clapSound = MediaPlayer.create(this, R.raw.clap2);
        else if (userInfo.getCurrentLevel() == 3)
            clapSound = MediaPlayer.create(this, R.raw.clap3);
        else if (userInfo.getCurrentLevel() == 4)
            clapSound = MediaPlayer.create(this, R.raw.clap4);
        else
            clapSound = MediaPlayer.create(this, R.raw.clap5);
        // The volume and the completion listener are set after start, so playback is already
        // running when they take effect.
        clapSound.start();

        clapSound.setVolume(1.0f, 1.0f);
        clapSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mediaPlayer != null)
                    mediaPlayer.release();
                if (rippleAnim1 != null)
                    rippleAnim1.cancel();
                if (rippleAnim2 != null)
                    rippleAnim2.cancel();
                rippleView1.clearAnimation();
                rippleView2.clearAnimation();
                if (getIntent().hasExtra("levelup"))
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_CANCELED);
                ClapActivity.this.finish();
            }
        });

        startRippleAnimation();
        startClapImageAnimation();
    }

    private void startClapImageAnimation() {
        // The start is posted 50 ms later instead of running directly in onCreate; the background
        // must be an AnimationDrawable, or the cast fails.
        clapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = clapView.getBackground();
                ((AnimationDrawable) drawable).start();
            }
        }, 50);
    }

    private void startRippleAnimation() {
        // First ripple: grows from 1x to 2.9x about its centre while fading from full to 0.1 alpha
        // over 1500 ms, repeating indefinitely.
        ScaleAnimation animation1 = new ScaleAnimation(1.0f, 2.9f, 1.0f, 2.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation animatioAlpha1 = new AlphaAnimation(1.0f, 0.1f);
        rippleAnim1 = new AnimationSet(true);
        rippleAnim1.setDuration(1500);
        rippleAnim1.addAnimation(animation1);
        rippleAnim1.addAnimation(animatioAlpha1);
        rippleAnim1.setRepeatCount(Animation.INFINITE);
        rippleAnim1.setRepeatMode(Animation.INFINITE);

        // The second ripple starts 900 ms later and grows slightly further, to 3x, while fading
        // fully out, so the two rings are always at different sizes.
        rippleView2.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation animation2 = new ScaleAnimation(1.0f, 3f, 1.0f, 3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                AlphaAnimation animatioAlpha2 = new AlphaAnimation(1.0f, 0f);
                rippleAnim2 = new AnimationSet(true);
                rippleAnim2.setDuration(1500);
                rippleAnim2.addAnimation(animation2);
                rippleAnim2.addAnimation(animatioAlpha2);
                rippleAnim2.setRepeatCount(Animation.INFINITE);
                rippleAnim2.setRepeatMode(Animation.INFINITE);
                rippleView2.startAnimation(rippleAnim2);
            }
        }, 900);

        // Whenever the first ripple ends, startRippleAnimation runs again, rebuilding both ripples
        // and scheduling another delayed second ring.
        rippleAnim1.setAnimationListener(new RepeatAnimationListener(rippleView1));
        rippleView1.startAnimation(rippleAnim1);
    }

    /**
     * Restarts the whole ripple sequence each time the animation it listens to ends.
     */
    private class RepeatAnimationListener implements Animation.AnimationListener {
        private ImageView target;

        RepeatAnimationListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            startRippleAnimation();
        }
    }
}
