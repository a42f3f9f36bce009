package com.zalriren.snaphomework.listeners;

import android.view.View;

/** Tap and long press on an item of a list. */
public interface OnItemActionListener {
    void onClick(int position, View view);

    void onItemLongClick(int position, View view);
}
