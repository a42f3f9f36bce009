package com.zalriren.snaphomework.recyclerviewutils;

import android.view.View;

/** Tap on a row of a list. */
public interface OnRecyclerView {
    void onClick(int position, View view);
}
