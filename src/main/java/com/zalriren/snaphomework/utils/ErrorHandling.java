/*
 * Turns a fixed set of server result codes into a forced switch to UpdateActivity, passing the
 * code, title and message as extras. checkForceError is the entry point: it tests the code, then
 * starts that screen if the activity is neither destroyed nor finishing.
 */
package com.zalriren.snaphomework.utils;

import android.app.Activity;
import android.content.Intent;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.UpdateActivity;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.constants.ErrorCodes;

public class ErrorHandling {

    // Server codes that force the update/error screen
    public static boolean isError(int code) {
        return code == 100 || code == 113 || code == 102 || code == 101
                || code == 112 || code == 111;
    }

    /**
     * Returns true for every listed code even when the screen is not shown, so callers can stop
     * normal handling. A null title or message arrives as the string "null".
     */
    public static boolean checkForceError(int code, final BaseActivity activity, String title, String message) {
        if (isError(code)) {
            if (!activity.isDestroyed())
                showErrorAlert(activity, code, "" + title, "" + message);
            return true;
        }
        return false;

    }

    private static void showErrorAlert(final BaseActivity activity, final int error_code, String title, String message) {
        if (activity == null || activity.isFinishing())
            return;
        callUpdateActivity(activity, error_code, title, message);

    }


    private static void callUpdateActivity(Activity activity, int error, String title, String message) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra(ErrorCodes.class.getName(), error);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        // MyClapProfileActivity launches the screen for a result under REQUEST_APP_UPDATE. Any
        // other activity starts it in a new task with no history, reusing it if it is already on
        // top.
        if (activity instanceof MyClapProfileActivity) {
            ((MyClapProfileActivity) activity).launchActivityForResult(intent, BaseActivity.REQUEST_APP_UPDATE);
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
