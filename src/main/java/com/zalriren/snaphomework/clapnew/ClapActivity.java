/*
 * Full-screen clap celebration. On creation it gives three image views the same size, picks a clap
 * sound from the user's current level, starts playback, and starts two pulsing ripple rings and a
 * frame animation. The screen closes when the user taps the root view or when the sound finishes.
 * Both paths cancel the ripples and set RESULT_OK only if the launching intent has a "levelup"
 * extra, otherwise RESULT_CANCELED. size and userInfo are inherited fields.
 */
package com.zalriren.snaphomework.clapnew;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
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

    /**
     * rippleimageview and rippleimageview2 show the two ripple rings, and image shows the frame
     * animation in its background.
     */
    private ImageView rippleimageview,rippleimageview2, image;
    private AnimationSet animation;
    private AnimationSet animation1;
    private MediaPlayer mediaPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap_layout_new);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        image = findViewById(R.id.image);
        // All three views get the same square size, so the rings, which scale about their own
        // centres, stay centred over the image.
        image.getLayoutParams().height = size.getSize(600);
        image.getLayoutParams().width = size.getSize(600);
        image.setVisibility(View.VISIBLE);
        rippleimageview = findViewById(R.id.rippleimageview);
        rippleimageview.getLayoutParams().height = size.getSize(600);
        rippleimageview.getLayoutParams().width = size.getSize(600);
        rippleimageview2 = findViewById(R.id.rippleimageview2);
        rippleimageview2.getLayoutParams().height = size.getSize(600);
        rippleimageview2.getLayoutParams().width = size.getSize(600);
        rippleimageview2.setVisibility(View.INVISIBLE);
        rippleimageview.setVisibility(View.INVISIBLE);

        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing the player here stops the sound before finishing, and nulling the
                // field keeps it from being released a second time.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (animation != null) {
                    animation.cancel();
                }
                if (animation1 != null) {
                    animation1.cancel();
                }
                rippleimageview.clearAnimation();
                rippleimageview2.clearAnimation();
                // The result tells the caller whether this screen was opened for a level-up. Only
                // the presence of the extra matters, not its value.
                if (getIntent().hasExtra("levelup")) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        // Levels 1 to 4 map to clap1 through clap4; any other value, including 0 or anything above
        // 4, plays clap5.
        if (userInfo.getCurrentLevel() == 1) {
            mediaPlayer = MediaPlayer.create(ClapActivity.this, R.raw.clap1);
        } else if (userInfo.getCurrentLevel() == 2) {
            mediaPlayer = MediaPlayer.create(ClapActivity.this, R.raw.clap2);
        } else if (userInfo.getCurrentLevel() == 3) {
            mediaPlayer = MediaPlayer.create(ClapActivity.this, R.raw.clap3);
        } else if (userInfo.getCurrentLevel() == 4) {
            mediaPlayer = MediaPlayer.create(ClapActivity.this, R.raw.clap4);
        } else {
            mediaPlayer = MediaPlayer.create(ClapActivity.this, R.raw.clap5);
        }
        mediaPlayer.start();
        mediaPlayer.setVolume(1.0f, 1.0f);
        // When the sound ends, the screen closes with the same cleanup and result as the tap path,
        // so the celebration lasts as long as the chosen clip.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null)
                    mp.release();
                if (animation != null) {
                    animation.cancel();

                }
                if (animation1 != null) {
                    animation1.cancel();
                }
                rippleimageview.clearAnimation();
                rippleimageview2.clearAnimation();
                if (getIntent().hasExtra("levelup")) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();

            }
        });
        setRippleAnimation();
        startAnimationframe();
    }

    /**
     * The first ring scales from 1x to 2.9x about its centre while fading from full to 0.1 alpha
     * over 1500 ms, repeating without end. The second ring starts 900 ms later, scales to 3x and
     * fades to 0, so the two pulses stay offset from each other.
     */
    private void setRippleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.9f, 1, 2.9f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        animation = new AnimationSet(true);
        animation.setDuration(1500);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(alphaAnimation);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(-1);
        rippleimageview2.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 3.0f, 1, 3.0f,
                        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                animation1 = new AnimationSet(true);
                animation1.setDuration(1500);
                animation1.addAnimation(scaleAnimation);
                animation1.addAnimation(alphaAnimation);
                animation1.setRepeatCount(Animation.INFINITE);
                animation1.setRepeatMode(-1);
                rippleimageview2.startAnimation(animation1);

            }
        }, 900);
        // Registering the listener on the first set makes its end restart the whole ripple setup.
        animation.setAnimationListener(new AnimListener(rippleimageview));
        rippleimageview.startAnimation(animation);
    }

    /**
     * Keeps the view it was attached to but acts only in onAnimationEnd, which calls
     * setRippleAnimation again. That rebuilds both sets and schedules a new delayed second ring.
     */
    private class AnimListener implements Animation.AnimationListener {
        private ImageView view;

        AnimListener(ImageView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setRippleAnimation();

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Starts the image background's AnimationDrawable from a runnable posted with a 50 ms delay.
     * The cast needs the layout to give image an AnimationDrawable background, otherwise it throws
     * ClassCastException.
     */
    @SuppressLint("NewApi")
    private void startAnimationframe() {
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) image.getBackground()).start();
            }
        }, 50);
    }

}
