/*
 * Hides a FloatingActionMenu while the content beneath it scrolls forward and shows it again when
 * the content scrolls back. Both onStartNestedScroll overloads accept vertical nested scrolls, so
 * CoordinatorLayout passes the scroll deltas on to onNestedScroll. onNestedScroll acts only when
 * the attached view is a FloatingActionMenu.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;

public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<View> {

    public ScrollAwareFABBehavior(Context context, AttributeSet attributeSet) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every purely vertical scroll is what lets onNestedScroll receive deltas for
        // this child; any other axis falls back to the base answer.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Same check for the type-aware callback, so the scroll is accepted whichever overload
        // CoordinatorLayout calls.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (child instanceof FloatingActionMenu) {
            // A positive dyConsumed, such as 12 px of list scrolled forward, hides the button with
            // animation; the hidden check keeps each later scroll step from starting the hide
            // again.
            if (dyConsumed > 0) {
                FloatingActionMenu fab = (FloatingActionMenu) child;
                if (!fab.isMenuButtonHidden()) {
                    fab.hideMenuButton(true);
                }
            } else if (dyConsumed < 0) {
                // A negative dyConsumed shows the button again, but only if it is currently
                // hidden.
                FloatingActionMenu fab = (FloatingActionMenu) child;
                if (fab.isMenuButtonHidden()) {
                    fab.showMenuButton(true);
                }
            }
        }
    }
}
