/*
 * Forwards taps to a View.OnClickListener given at construction and draws its text underlined. A
 * null listener makes taps do nothing.
 */
package com.zalriren.snaphomework.customviews;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/** A tappable part of a text, underlined, that runs the given click listener. */
public class SnapClickableSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public SnapClickableSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link drawing first; the underline is then forced on.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
