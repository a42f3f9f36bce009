/*
 * Moves floating views in step with an AppBarLayout inside a CoordinatorLayout. layoutDependsOn
 * makes any AppBarLayout a dependency, so whenever the app bar moves, onDependentViewChanged turns
 * its y position into a fraction of the header height. It then translates the child by that
 * fraction of its own size: sideways for the pendingLay id and vertically for the others. Finally
 * it reports the absolute fraction to an optional listener.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Height of the header view in pixels; zero means it has not been read yet, and it is read
     * once on the first visible change and then reused.
     */
    private int toolbarHeight;

    public ScrollingFABBehavior(Context context, AttributeSet attributeSet) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency) || (dependency instanceof AppBarLayout);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean dependentViewChanged = super.onDependentViewChanged(parent, child, dependency);
        // Invisible children are not moved, and the listener hears nothing for them.
        if (dependency instanceof AppBarLayout && child.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            if (toolbarHeight == 0) {
                toolbarHeight = parent.findViewById(R.id.header).getHeight();
            }
            float distanceToScroll;
            // Example: with a 112 px header and the app bar at y = -56, the fraction is -0.5; at y
            // = 0 the fraction is 0, which puts the views back in place.
            float fraction = dependency.getY() / (float) toolbarHeight;
            if (child.getId() == R.id.pendingLay) {
                // With fraction -0.5 and a 200 px wide child, this gives +100, sliding the child
                // right by half its width.
                distanceToScroll = -child.getWidth() * fraction;
                child.setTranslationX(distanceToScroll);
            } else {
                if (child.getId() == R.id.floatingButtons) {
                    FloatingActionMenu floatingActionMenu = child.findViewById(R.id.menu);
                    // the inner menu is moved, not its container
                    child = floatingActionMenu;
                    // The bottom margin comes from the container's layout params. With a 56 px
                    // menu, a 16 px margin and a 4 px shadow radius, fraction -0.5 moves the inner
                    // menu 38 px down.
                    distanceToScroll = (floatingActionMenu.getHeight() + fabBottomMargin + floatingActionMenu.getShadowRadius()) * -fraction;
                } else if (child.getId() == R.id.createNotice) {
                    FloatingActionMenu floatingActionMenu = (FloatingActionMenu) child;
                    View joinSchool = parent.findViewById(R.id.cvJoinSchool);
                    if (joinSchool.getVisibility() == View.VISIBLE) {
                        // While the join-school card is visible, the card's height sets the
                        // distance instead of the menu's, with the menu's shadow y offset added.
                        int height = (joinSchool.getHeight() + fabBottomMargin + floatingActionMenu.getShadowRadius());
                        distanceToScroll = (height +  floatingActionMenu.getShadowYOffset()) * -fraction;
                    } else {
                        distanceToScroll = (floatingActionMenu.getHeight() + fabBottomMargin + floatingActionMenu.getShadowRadius()) * -fraction;
                    }
                } else {
                    // Any other child moves by its own height plus its bottom margin.
                    distanceToScroll = (child.getHeight() + fabBottomMargin) * -fraction;
                }
                child.setTranslationY(distanceToScroll);
            }
            // The listener gets the absolute fraction, 0.5 in the example above.
            if (behaviorListerner != null) {
                behaviorListerner.onScrolled(Math.abs(fraction));
            }
        }
        return dependentViewChanged;
    }

    public void setBehaviorListerner(ScrollingBehaviorListerner behaviorListerner) {
        this.behaviorListerner = behaviorListerner;
    }

    /**
     * Optional listener; while it is null, scroll progress is not reported.
     */
    private ScrollingBehaviorListerner behaviorListerner;

    public interface ScrollingBehaviorListerner {
        void onScrolled(float fraction);
    }
}
