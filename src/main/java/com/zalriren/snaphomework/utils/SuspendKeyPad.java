/*
 * Hides the soft keyboard of an Activity context from its focused view's window.
 */
package com.zalriren.snaphomework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard of a screen. */
public class SuspendKeyPad {

    public static void suspendKeyPad(Context context) {
        // Any context that isn't an Activity, null included, does nothing.
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With nothing focused, the window's decor view supplies the window token instead.
        if (view == null) view = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
