/*
 * Adds a fixed gap under every item of a RecyclerView by setting only the bottom inset of each
 * child's rect, so consecutive items are separated and the last item also gets space after it.
 */
package com.zalriren.snaphomework.recyclerviewutils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves the given space below each item of a vertical list. */
public class VerticalSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, since Rect offsets are pixels; the same value is used for every position.
     */
    private final int space;

    public VerticalSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
