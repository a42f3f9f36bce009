package com.zalriren.snaphomework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Last step of the moving animation: once the label fades, the posted activity's row is removed
 * from the list.
 */
class HomeScreen$22$1$1 extends AnimatorListenerAdapter {
    final HomeScreen$22$1 rowListener;

    HomeScreen$22$1$1(HomeScreen$22$1 homeScreen$22$1) {
        this.rowListener = homeScreen$22$1;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The position is looked up again by id because rows may have shifted during the delays.
        // Negative or out-of-range results skip the removal.
        int postingActivityPosition = this.rowListener.task.homeScreen.getPostingActivityPosition(this.rowListener.task.activtiy_id);
        if (postingActivityPosition >= 0 && postingActivityPosition <= this.rowListener.task.homeScreen.data.size() - 1) {
            this.rowListener.task.homeScreen.data.remove(postingActivityPosition);
            this.rowListener.task.homeScreen.mActivityAdapter.notifyItemRemoved(postingActivityPosition);
        }
    }
}
