/*
 * Hides the soft keyboard by handing the context to SuspendKeyPad.suspendKeyPad.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;

/** Hides the soft keyboard. */
public class KeyboardUtils {

    public static void hideKeyboard(Context context) {
        SuspendKeyPad.suspendKeyPad(context);
    }
}
