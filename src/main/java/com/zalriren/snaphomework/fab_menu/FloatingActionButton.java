/*
 * Draws a circular button whose fill switches between a normal and a pressed colour, with a ripple
 * on top, and keeps a label text mirrored into the content description. Each colour setter stores
 * the resolved colour and rebuilds the whole background, so the setters may be called in any
 * order.
 */
package com.zalriren.snaphomework.fab_menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

/**
 * A round action button of a FloatingActionMenu, with a label (shown as its content description
 * and in the menu next to it) and normal, pressed and ripple colours.
 */
public class FloatingActionButton extends AppCompatImageButton {
    private int mColorNormal = 0xFFDA4336;
    private int mColorPressed = 0xFFE75043;
    private int mColorRipple = 0x99FFFFFF;
    private String mLabelText;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 40 dp to pixels as the smallest size the button may take; at density 3 this is
        // 120 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setMinimumWidth(size);
        setMinimumHeight(size);
        CharSequence description = getContentDescription();
        // A contentDescription set in XML becomes the initial label; without one the label stays
        // null until setLabelText is called.
        if (description != null) mLabelText = description.toString();
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // States are matched in order: {state_pressed} comes first, then the empty set, which
        // matches every state and so serves as the fallback.
        circle.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{mColorPressed, mColorNormal}));
        setBackground(new RippleDrawable(ColorStateList.valueOf(mColorRipple), circle, null));
    }

    /** The colour of the button (a colour resource id or a colour value). */
    public void setColorNormal(int color) {
        mColorNormal = resolve(color);
        updateBackground();
    }

    public void setColorPressed(int color) {
        mColorPressed = resolve(color);
        updateBackground();
    }

    public void setColorRipple(int color) {
        mColorRipple = resolve(color);
        updateBackground();
    }

    private int resolve(int color) {
        try {
            return ContextCompat.getColor(getContext(), color);
        } catch (Exception e) {
            // ContextCompat.getColor throws for an int that is not a colour resource id, so such a
            // value is used as the colour itself.
            return color;
        }
    }

    public void setLabelText(String text) {
        mLabelText = text;
        setContentDescription(text);
    }

    public String getLabelText() {
        return mLabelText;
    }
}
