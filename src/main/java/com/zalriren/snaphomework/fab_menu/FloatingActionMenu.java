/*
 * Stacks caller-supplied buttons above a round menu button that the menu creates itself, in a
 * vertical, end-aligned column, and shows or hides them as the menu opens and closes. mOpened is
 * the state that every path checks. addView and onLayout keep non-gone children invisible while
 * the menu is closed. open and close flip the flag, show or hide the children, rotate the button
 * and tell the toggle listener. Children set to GONE are skipped throughout, so they never appear
 * when the menu opens. A separate mMenuButtonHidden flag lets a caller scale the menu button away,
 * which also closes the menu.
 */
package com.zalriren.snaphomework.fab_menu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A round menu button that opens a column of FloatingActionButtons (the children given in the
 * layout, but for those a caller made gone) above it and closes them again; it can hide itself
 * while a list scrolls.
 */
public class FloatingActionMenu extends LinearLayout {
    private final ImageButton mMenuButton;
    private boolean mOpened = false;
    private boolean mMenuButtonHidden = false;
    /**
     * When set, a touch that reaches the menu layout itself while the menu is open closes it
     * instead of being passed on.
     */
    private boolean mClosedOnTouchOutside = false;
    private OnMenuToggleListener mToggleListener;
    private final int mShadowRadius;
    private final int mShadowYOffset;

    public interface OnMenuToggleListener {
        void onMenuToggle(boolean opened);
    }

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        float density = getResources().getDisplayMetrics().density;
        // Shadow sizes in pixels: at density 2.75, 4 dp rounds to 11 and 3 dp (8.25) rounds to 8.
        mShadowRadius = Math.round(4 * density);
        mShadowYOffset = Math.round(3 * density);
        mMenuButton = new ImageButton(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFDA4336);
        mMenuButton.setBackground(circle);
        mMenuButton.setImageResource(android.R.drawable.ic_input_add);
        mMenuButton.setContentDescription("Menu");
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.END;
        mMenuButton.setLayoutParams(params);
        // A menu that takes clicks itself (a single-action button) hands the tap to its listener.
        mMenuButton.setOnClickListener(v -> {
            // hasOnClickListeners asks about the menu layout, not the button, so performClick runs
            // the listener set on the menu. With no such listener, the tap toggles the menu with
            // animation.
            if (hasOnClickListeners()) performClick();
            else toggle(true);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, so it comes after the children declared in the layout and sits at
        // the bottom of the column.
        addView(mMenuButton);
        showChildren(false, false);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Buttons added later still go above the menu button.
        if (child != mMenuButton && mMenuButton.getParent() == this) index = indexOfChild(mMenuButton);
        super.addView(child, index, params);
        // A child added while the menu is closed starts invisible rather than gone, so it still
        // takes its space in the layout.
        if (child != mMenuButton && !mOpened && child.getVisibility() != GONE) child.setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Closed, the buttons stay hidden even when a caller showed one; a gone one is no item.
        if (!mOpened) showChildren(false, false);
        super.onLayout(changed, l, t, r, b);
    }

    public void toggle(boolean animate) {
        if (mOpened) close(animate);
        else open(animate);
    }

    public void open(boolean animate) {
        if (mOpened) return;
        mOpened = true;
        showChildren(true, animate);
        // Without animation the rotation ends at 0, so the icon turned by 135° appears only after
        // an animated open.
        mMenuButton.animate().rotation(animate ? 135f : 0f).setDuration(animate ? 200 : 0).start();
        if (mToggleListener != null) mToggleListener.onMenuToggle(true);
    }

    public void close(boolean animate) {
        if (!mOpened) return;
        mOpened = false;
        showChildren(false, animate);
        mMenuButton.animate().rotation(0f).setDuration(animate ? 200 : 0).start();
        if (mToggleListener != null) mToggleListener.onMenuToggle(false);
    }

    private void showChildren(boolean show, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipping gone children keeps a caller's choice to remove an item; using INVISIBLE
            // rather than GONE keeps the column's size steady.
            if (child == mMenuButton || child.getVisibility() == GONE) continue;
            child.setVisibility(show ? VISIBLE : INVISIBLE);
            if (show && animate) {
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(200).start();
            }
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        mToggleListener = listener;
    }

    public void setClosedOnTouchOutside(boolean close) {
        mClosedOnTouchOutside = close;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClosedOnTouchOutside && mOpened && event.getAction() == MotionEvent.ACTION_DOWN) {
            close(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isMenuButtonHidden() {
        return mMenuButtonHidden;
    }

    public void hideMenuButton(boolean animate) {
        if (mMenuButtonHidden) return;
        mMenuButtonHidden = true;
        // Closes the menu first so that no items stay shown beside a missing button; the button
        // becomes invisible only after the scale-down ends.
        close(animate);
        mMenuButton.animate().scaleX(0f).scaleY(0f).setDuration(animate ? 200 : 0)
                .withEndAction(() -> mMenuButton.setVisibility(INVISIBLE)).start();
    }

    public void showMenuButton(boolean animate) {
        if (!mMenuButtonHidden) return;
        mMenuButtonHidden = false;
        mMenuButton.setVisibility(VISIBLE);
        mMenuButton.animate().scaleX(1f).scaleY(1f).setDuration(animate ? 200 : 0).start();
    }

    public int getShadowRadius() {
        return mShadowRadius;
    }

    public int getShadowYOffset() {
        return mShadowYOffset;
    }
}
