/*
 * Shows a celebration screen: a clap sound chosen by the user's current level plays while two
 * ripple rings grow and fade around a centred image and the image's frame animation runs. onCreate
 * sizes the three stacked views and registers the two exit paths. It then starts the sound, the
 * ripples and the background animation in that order. The screen closes on a tap anywhere on the
 * root view or when the sound finishes. Both paths stop the ripples and report RESULT_OK when the
 * launching intent carries a "levelup" extra, and RESULT_CANCELED otherwise.
 */
package com.zalriren.snaphomework.clapping;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
    private ImageView mainImage, rippleView, rippleView2;
    private MediaPlayer clapPlayer;
    /**
     * These are held as fields so both exit paths can cancel the current sets. Each run of
     * startRippleAnimations replaces them with new sets.
     */
    private AnimationSet rippleAnimation, rippleAnimation2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap_layout_new);

        mainImage = findViewById(R.id.image);
        // All three views get the same size value, so the ripple rings start exactly over the
        // image before scaling outward.
        mainImage.getLayoutParams().height = size.getSize(600);
        mainImage.getLayoutParams().width = size.getSize(600);
        mainImage.setVisibility(View.VISIBLE);

        rippleView = findViewById(R.id.rippleimageview);
        rippleView.getLayoutParams().height = size.getSize(600);
        rippleView.getLayoutParams().width = size.getSize(600);
        rippleView2 = findViewById(R.id.rippleimageview2);
        rippleView2.getLayoutParams().height = size.getSize(600);
        rippleView2.getLayoutParams().width = size.getSize(600);
        rippleView2.setVisibility(View.INVISIBLE);
        rippleView.setVisibility(View.INVISIBLE);

        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released and the field cleared so the sound stops at once when the
                // user taps out early.
                if (clapPlayer != null) {
                    clapPlayer.release();
                    clapPlayer = null;
                }
                if (rippleAnimation != null) {
                    rippleAnimation.cancel();
                }
                if (rippleAnimation2 != null) {
                    rippleAnimation2.cancel();
                }
                // cancel ends the sets, and clearAnimation also detaches them from the views.
                rippleView.clearAnimation();
                rippleView2.clearAnimation();
                // The result only reflects whether the caller passed a "levelup" extra; its value
                // is never read.
                if (getIntent().hasExtra("levelup"))
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Levels 1 to 4 each map to their own clip. Any other value, including 0, negative numbers
        // or anything above 4, plays clap5.
        if (userInfo.getCurrentLevel() == 1) {
            clapPlayer = MediaPlayer.create(this, R.raw.clap1);
        } else if (userInfo.getCurrentLevel() == 2) {
            clapPlayer = MediaPlayer.create(this, R.raw.clap2);
        } else if (userInfo.getCurrentLevel() == 3) {
            clapPlayer = MediaPlayer.create(this, R.raw.clap3);
        } else if (userInfo.getCurrentLevel() == 4) {
            clapPlayer = MediaPlayer.create(this, R.raw.clap4);
        } else {
            clapPlayer = MediaPlayer.create(this, R.raw.clap5);
        }
        clapPlayer.start();
        clapPlayer.setVolume(1f, 1f);
        clapPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mp is the player that just finished. The steps below match the tap handler, so
                // either exit path leaves the same result.
                if (mp != null) {
                    mp.release();
                }
                if (rippleAnimation != null) {
                    rippleAnimation.cancel();
                }
                if (rippleAnimation2 != null) {
                    rippleAnimation2.cancel();
                }
                rippleView.clearAnimation();
                rippleView2.clearAnimation();
                if (getIntent().hasExtra("levelup"))
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The ripples and the background start right after the sound. Both keep running until one
        // of the exit paths calls finish.
        startRippleAnimations();
        startBackgroundAnimation();
    }

    /**
     * Attached only to the first ring. When that set ends, it calls startRippleAnimations, which
     * builds fresh sets for both rings and starts them again.
     */
    private class RippleRestartListener implements Animation.AnimationListener {
        private ImageView target;

        RippleRestartListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            startRippleAnimations();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    private void startBackgroundAnimation() {
        // Starts the image's frame animation 50 ms later on the UI thread instead of directly in
        // onCreate. The background must be an AnimationDrawable, or the cast throws
        // ClassCastException.
        mainImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) mainImage.getBackground()).start();
            }
        }, 50);
    }

    private void startRippleAnimations() {
        // The first ring grows from 1.0 to 2.9 times its size around its own centre (pivot 0.5,
        // 0.5). At the same time it fades from full opacity to 0.1, over a 1500 ms cycle set on
        // the whole set.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.9f, 1.0f, 2.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        // Passing true makes the child animations share the set's interpolator.
        rippleAnimation = new AnimationSet(true);
        rippleAnimation.setDuration(1500);
        rippleAnimation.addAnimation(scaleAnimation);
        rippleAnimation.addAnimation(alphaAnimation);
        rippleAnimation.setRepeatCount(Animation.INFINITE);
        rippleAnimation.setRepeatMode(Animation.INFINITE);
        // The second ripple starts a little later so the two rings are offset
        rippleView2.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The second ring grows slightly further, to 3.0 times, and fades fully to 0.0.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                rippleAnimation2 = new AnimationSet(true);
                rippleAnimation2.setDuration(1500);
                rippleAnimation2.addAnimation(scaleAnimation);
                rippleAnimation2.addAnimation(alphaAnimation);
                rippleAnimation2.setRepeatCount(Animation.INFINITE);
                rippleAnimation2.setRepeatMode(Animation.INFINITE);
                rippleView2.startAnimation(rippleAnimation2);
            }
        }, 900);
        // The listener is set before startAnimation so the first ring's end is observed.
        rippleAnimation.setAnimationListener(new RippleRestartListener(rippleView));
        rippleView.startAnimation(rippleAnimation);
    }
}
