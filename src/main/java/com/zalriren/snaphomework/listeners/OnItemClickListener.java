package com.zalriren.snaphomework.listeners;

import android.view.View;

/** Tap on an item of a list; the int is its position (or the id the list gives). */
public interface OnItemClickListener {
    void onClick(int position, View view);
}
