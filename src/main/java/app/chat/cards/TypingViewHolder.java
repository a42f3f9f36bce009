/*
 * Shows a typing indicator of three dots that pulse one after another. The constructor gives the
 * dots one shared oval background and, for typing indicator style 1, sets a label whose first
 * letter is upper-cased. bind builds a new AnimatorSet and starts it, and its end listener
 * restarts the set until it is cancelled. stopAnimation cancels the set and returns the dots to
 * normal size.
 */
package app.chat.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import app.articles2.ThemeUtils;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

import com.zoho.livechat.android.models.SalesIQChat;

import models.ChatMessage;

public class TypingViewHolder extends MessageViewHolder {

    private View typingCircle1;
    private View typingCircle2;
    private View typingCircle3;
    private TextView typingText;
    private AnimatorSet typingAnimator;

    public TypingViewHolder(View itemView, boolean isOutgoing) {
        super(itemView, isOutgoing);
        typingCircle1 = itemView.findViewById(ViewIds.siq_typing_circle1);
        typingCircle2 = itemView.findViewById(ViewIds.siq_typing_circle2);
        typingCircle3 = itemView.findViewById(ViewIds.siq_typing_circle3);
        // One drawable instance is shared by all three dots, so they draw in the same colour.
        GradientDrawable shadowDrawable = ThemeUtils.createShape(GradientDrawable.OVAL, ThemeUtils.resolveColor(typingCircle1.getContext(), android.R.attr.textColorTertiary));
        typingCircle1.setBackground(shadowDrawable);
        typingCircle2.setBackground(shadowDrawable);
        typingCircle3.setBackground(shadowDrawable);
        // typingText is looked up only for this style and stays null otherwise.
        if(ThemeUtils.getTypingIndicatorStyle(typingCircle1.getContext()) == 1) {
            typingText = (TextView)itemView.findViewById(ViewIds.siq_typing_text);
            String typingIndicator = typingText.getContext().getResources().getString(StringRes2.livechat_message_typingindicator);
            typingText.setText(typingIndicator.substring(0, 1).toUpperCase() + typingIndicator.substring(1));
        }
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message, boolean randomColor) {
        super.bind(chat, message, randomColor);

        // A holder that is bound again stops its previous loop first, so two sets do not animate
        // the same dots.
        if(typingAnimator!= null && typingAnimator.isRunning()) {
            stopAnimation();
        }

        // Each dot grows to 1.6 times its size and shrinks back. The second dot starts 250 ms
        // after the first, and the third starts 500 ms after it.
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(typingCircle1, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(typingCircle1, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet animSetXY1 = new AnimatorSet();
        animSetXY1.playTogether(scaleX1, scaleY1);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(typingCircle2, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(typingCircle2, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet animSetXY2 = new AnimatorSet();
        animSetXY2.playTogether(scaleX2, scaleY2);
        animSetXY2.setStartDelay(250);

        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(typingCircle3, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(typingCircle3, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet animSetXY3 = new AnimatorSet();
        animSetXY3.playTogether(scaleX3, scaleY3);
        animSetXY3.setStartDelay(500);

        typingAnimator = new AnimatorSet();
        typingAnimator.playTogether(animSetXY1, animSetXY2, animSetXY3);
        typingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The outer set passes this duration to every child, so each pulse takes 500 ms. One
        // round, including the third dot's 500 ms delay, ends after about 1000 ms.
        typingAnimator.setDuration(500);
        typingAnimator.addListener(new Animator.AnimatorListener() {
            // The flag belongs to this listener, so a set that is cancelled is not restarted when
            // cancel() also reports its end.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restart to keep the dots pulsing
                if(!cancelled) {
                    animation.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        typingAnimator.start();
    }

    /**
     * Must run after bind, because typingAnimator is created there. Cancelling can stop the dots
     * mid-pulse, so each scale is reset to 1.
     */
    public void stopAnimation() {
        typingAnimator.cancel();
        typingCircle1.setScaleX(1);
        typingCircle1.setScaleY(1);
        typingCircle2.setScaleX(1);
        typingCircle2.setScaleY(1);
        typingCircle3.setScaleX(1);
        typingCircle3.setScaleY(1);
    }
}
