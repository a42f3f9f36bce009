package com.zalriren.snaphomework.recyclerviewutils;

import android.view.View;

/** Tap and long press on a row of a list. */
public interface OnRecyclerViewLongClick {
    void onClick(int position, View view);

    void onLongClick(int position, View view);
}
