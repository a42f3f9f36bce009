/*
 * Splits the spacing between each cell's left and right so every column gets the same total inset
 * and every gap between columns equals the spacing; rows after the first get the spacing on top.
 */
package com.zalriren.snaphomework.recyclerviewutils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid with the given number of columns. */
public class ItemDecorationGridColumns extends RecyclerView.ItemDecoration {
    private final int mSizeGridSpacingPx;
    private final int mGridSize;

    public ItemDecorationGridColumns(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mGridSize;
        // With spacing 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, column 2 gets 20 and 0.
        outRect.left = column * mSizeGridSpacingPx / mGridSize;
        outRect.right = mSizeGridSpacingPx - (column + 1) * mSizeGridSpacingPx / mGridSize;
        if (position >= mGridSize) {
            outRect.top = mSizeGridSpacingPx;
        }
    }
}
