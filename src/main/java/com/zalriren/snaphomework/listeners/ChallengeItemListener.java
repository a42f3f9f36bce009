package com.zalriren.snaphomework.listeners;

import android.view.View;

/** Tap on a challenge, and a long press carrying the action chosen for it. */
public interface ChallengeItemListener {
    void onClick(int position, View view);

    void onLongClick(int position, View view, int action);
}
