/*
 * Watches the content view's layouts and reports the soft keyboard opening or closing, calling the
 * listener only when that state changes.
 */
package com.zalriren.snaphomework.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells a screen when its soft keyboard opens or closes. */
public class KeyboardVisibilityEvent {

    public interface KeyboardVisibilityEventListener {
        void onVisibilityChanged(boolean isOpen);
    }

    public static void setEventListener(final Activity activity, final KeyboardVisibilityEventListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        // Without a content view nothing is registered and the listener is never called.
        if (root == null) return;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts closed, so a first layout with the keyboard down reports nothing.
            private boolean wasOpen = false;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // Open when over 15% of the window is hidden: a height of 2000 with a visible
                // frame of 1100 hides 900, which is above 300.
                boolean open = height > 0 && height - visible.height() > height * 0.15;
                if (open != wasOpen) {
                    wasOpen = open;
                    listener.onVisibilityChanged(open);
                }
            }
        });
    }
}
