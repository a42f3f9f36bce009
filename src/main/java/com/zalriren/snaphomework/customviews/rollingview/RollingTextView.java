/*
 * Animates from the shown text to a new one inside setText. A ValueAnimator runs from 0 to 1, and
 * each frame shows an in-between string built by step. step rolls each position with roll through
 * the first character order that holds both characters. target keeps the final text while the
 * frames show the steps between.
 */
package com.zalriren.snaphomework.customviews.rollingview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.zalriren.snaphomework.customviews.SnapTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that rolls to a new value: when set, its characters move through the characters between
 * the old and the new one (digits, and any order added with addCharOrder) for the animation's
 * duration.
 */
public class RollingTextView extends SnapTextView {
    private final List<String> charOrders = new ArrayList<>();
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private long animationDuration = 750L;
    private Object charStrategy;
    private ValueAnimator animator;
    private CharSequence target = "";

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        charOrders.add("0123456789");
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void addCharOrder(CharSequence order) {
        charOrders.add(order.toString());
    }

    /** How characters move; kept for the animation, which rolls each character to its target. */
    public void setCharStrategy(Object strategy) {
        charStrategy = strategy;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass constructor can call setText before field initialisers have run, while
        // charOrders is still null. Such calls, edit-mode previews and null texts are set
        // directly.
        if (charOrders == null || isInEditMode() || getText() == null || text == null) {
            super.setText(text, type);
            return;
        }
        final String from = getText().toString();
        final String to = text.toString();
        // Stored before the early returns, so getTargetText is right with or without an animation.
        target = to;
        // A new value stops the running roll; the new roll starts from whatever text is shown at
        // that moment.
        if (animator != null) animator.cancel();
        // An empty text has nothing to roll from, and an equal text needs no roll.
        if (from.equals(to) || from.isEmpty()) {
            super.setText(text, type);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        // Each frame goes through super.setText, so showing a frame does not start another
        // animation.
        animator.addUpdateListener(a -> super.setText(step(from, to, (float) a.getAnimatedValue()), BufferType.NORMAL));
        // Listeners registered so far are attached to this animator too.
        for (Animator.AnimatorListener listener : listeners) animator.addListener(listener);
        animator.start();
    }

    private String step(String from, String to, float fraction) {
        // The last frame is exactly the target, free of rounding.
        if (fraction >= 1f) return to;
        StringBuilder out = new StringBuilder();
        int length = Math.max(from.length(), to.length());
        for (int i = 0; i < length; i++) {
            char f = i < from.length() ? from.charAt(from.length() - length + i < 0 ? 0 : i) : ' ';
            char t = i < to.length() ? to.charAt(i) : ' ';
            out.append(roll(f, t, fraction));
        }
        // Trimming drops the spaces that stand in for positions missing from the shorter text.
        return out.toString().trim();
    }

    private char roll(char from, char to, float fraction) {
        for (String order : charOrders) {
            int a = order.indexOf(from), b = order.indexOf(to);
            // Moves along the order: '2' to '7' at 0.5 gives round(2 + 5 × 0.5) = 5, so '5' is
            // shown.
            if (a >= 0 && b >= 0) return order.charAt(Math.round(a + (b - a) * fraction));
        }
        // Characters that share no order switch at the halfway point.
        return fraction < 0.5f ? from : to;
    }

    public CharSequence getTargetText() {
        return target;
    }
}
