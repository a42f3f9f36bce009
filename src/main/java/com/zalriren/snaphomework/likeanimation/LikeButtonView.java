/*
 * Draws an animated like button: a FrameLayout that inflates a heart ImageView, a DotsView and a
 * CircleView and acts as its own click listener. Each click flips the liked flag, swaps the heart
 * drawable and cancels any animation still running from the last click. When the flag turns on, it
 * resets the three child views and plays one AnimatorSet that grows the circles, pops the heart
 * and spreads the dots. Touch events are handled here so that a click fires only when the finger
 * is lifted inside the view's bounds.
 */
package com.zalriren.snaphomework.likeanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalriren.snaphomework.R;

public class LikeButtonView extends FrameLayout implements View.OnClickListener {

    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * A tension of 4 makes the heart's scale shoot past 1 and then settle back, which gives the
     * pop.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);
    private boolean liked;

    ImageView heartImage;
    DotsView dotsView;
    CircleView circleView;

    /**
     * Holds the set from the last like so that a later click can cancel it. It stays null until
     * the first like.
     */
    private AnimatorSet likeAnimator;

    public LikeButtonView(Context context) {
        super(context);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * Each constructor runs this. Inflating with attachToRoot true adds the layout's children to
     * this frame, so the lookups below can find them. Registering this as the click listener is
     * what lets performClick in onTouchEvent reach onClick.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_like_button, this, true);
        heartImage = findViewById(R.id.ivHeart);
        dotsView = findViewById(R.id.vDotsView);
        circleView = findViewById(R.id.vCircle);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        liked = !liked;

        heartImage.setImageResource(liked ? R.drawable.heart_on : R.drawable.heart_off);

        // A cancel fires the listener below, which clears the circles and dots and sets the heart
        // back to full scale. Because of that, an unlike that interrupts the animation still shows
        // heart_off at normal size.
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }

        if (liked) {
            heartImage.animate().cancel();
            // The heart starts at scale 0 and the effects start at progress 0, so nothing from the
            // previous run shows before the new animators take over.
            heartImage.setScaleX(0);
            heartImage.setScaleY(0);
            circleView.setInnerCircleRadiusProgress(0);
            circleView.setOuterCircleRadiusProgress(0);
            dotsView.setCurrentProgress(0);

            likeAnimator = new AnimatorSet();

            // Timeline in ms: outer circle 0–250, inner circle 200–400, heart scale 250–600, dots
            // 50–950. playTogether starts them all at once, and each start delay staggers one of
            // them, so the whole set lasts about 950 ms.
            ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(circleView, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
            outerCircleAnimator.setDuration(250);
            outerCircleAnimator.setInterpolator(decelerateInterpolator);

            ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(circleView, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
            innerCircleAnimator.setDuration(200);
            innerCircleAnimator.setStartDelay(200);
            innerCircleAnimator.setInterpolator(decelerateInterpolator);

            ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(heartImage, ImageView.SCALE_Y, 0.2f, 1f);
            starScaleYAnimator.setDuration(350);
            starScaleYAnimator.setStartDelay(250);
            starScaleYAnimator.setInterpolator(overshootInterpolator);

            ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(heartImage, ImageView.SCALE_X, 0.2f, 1f);
            starScaleXAnimator.setDuration(350);
            starScaleXAnimator.setStartDelay(250);
            starScaleXAnimator.setInterpolator(overshootInterpolator);

            ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(dotsView, DotsView.DOTS_PROGRESS, 0, 1f);
            dotsAnimator.setDuration(900);
            dotsAnimator.setStartDelay(50);
            dotsAnimator.setInterpolator(accelerateDecelerateInterpolator);

            likeAnimator.playTogether(
                    outerCircleAnimator,
                    innerCircleAnimator,
                    starScaleYAnimator,
                    starScaleXAnimator,
                    dotsAnimator
            );
            likeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    circleView.setInnerCircleRadiusProgress(0);
                    circleView.setOuterCircleRadiusProgress(0);
                    dotsView.setCurrentProgress(0);
                    heartImage.setScaleX(1);
                    heartImage.setScaleY(1);
                }
            });
            likeAnimator.start();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // The bounds are strict. With a width of 100, x = 100 counts as outside, so
                // sliding off the edge clears the pressed state and a later lift does not click.
                boolean isInside = (x > 0 && x < getWidth() && y > 0 && y < getHeight());
                if (isPressed() != isInside) {
                    setPressed(isInside);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isPressed()) {
                    // performClick calls onClick through the listener set in init. It only runs if
                    // the finger is still considered inside.
                    performClick();
                    setPressed(false);
                }
                break;
        }
        // Returning true for every action consumes the whole gesture, so this view keeps getting
        // the MOVE and UP events it needs.
        return true;
    }
}
