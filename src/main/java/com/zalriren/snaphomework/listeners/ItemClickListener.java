package com.zalriren.snaphomework.listeners;

import android.view.View;

/** Tap on an item of a list. */
public interface ItemClickListener {
    void onItemClick(int position, View v);
}
