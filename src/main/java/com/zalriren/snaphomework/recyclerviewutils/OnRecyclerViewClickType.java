package com.zalriren.snaphomework.recyclerviewutils;

import android.view.View;

/** Tap, long press and typed tap (a value telling which part or action) on a row of a list. */
public interface OnRecyclerViewClickType {
    void onClick(int position, View view);

    void onLongClick(int position, View view);

    void onClick(int position, View view, int type);
}
