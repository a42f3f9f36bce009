/*
 * Stand-in for androidx.activity.EdgeToEdge (activity 1.8+), written from its caller: that
 * release needs core 1.9+, whose resources Debian's aapt cannot package. enable() lays the
 * window out behind transparent system bars, with dark bar icons over the light content, as
 * BaseActivity.handleInset expects (its decor view is in place by then).
 */
package androidx.activity;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

public final class EdgeToEdge {

    private EdgeToEdge() {
    }

    public static void enable(ComponentActivity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }
}
