/*
 * Reserves space under each row in getItemOffsets and draws the divider into it in onDraw,
 * spanning the list's width inside its left and right padding. Both use the same height: the
 * drawable's own height, or 1 pixel when it has none.
 */
package com.zalriren.snaphomework.recyclerviewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** Draws a divider (the given drawable, or a thin grey line) below each row but the last. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerItemDecoration(Context context) {
        // A ColorDrawable reports no intrinsic height (-1), so height() gives 1 pixel for this
        // line.
        mDivider = new ColorDrawable(0xFFE0E0E0);
    }

    public DividerItemDecoration(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        mDivider = drawable != null ? drawable : new ColorDrawable(0xFFE0E0E0);
    }

    private int height() {
        return mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // The loop covers the attached children only and stops before the last one, so no line is
        // drawn under the last visible row; its space is still reserved.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + height());
            mDivider.draw(c);
        }
    }
}
