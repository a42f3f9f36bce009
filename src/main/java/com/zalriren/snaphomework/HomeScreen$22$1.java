package com.zalriren.snaphomework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.LinearInterpolator;

class HomeScreen$22$1 extends AnimatorListenerAdapter {
    final HomeScreen$22 task;

    HomeScreen$22$1(HomeScreen$22 homeScreen) {
        this.task = homeScreen;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Alpha and scale are restored before hiding, so the row keeps its space (INVISIBLE) at
        // full size.
        task.holder.row.setAlpha(1.0f);
        task.holder.row.setScaleY(1.0f);
        task.holder.row.setVisibility(4);
        // The label fades after a 5000 ms delay over 1000 ms, about 6 s after the row fade.
        task.holder.tvMoving.animate().alpha(0.0f).scaleY(0.0f).setStartDelay(5000).setInterpolator(new LinearInterpolator()).setDuration(1000).setListener(new HomeScreen$22$1$1(this)).start();
    }
}
