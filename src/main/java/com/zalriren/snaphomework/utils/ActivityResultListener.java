/*
 * Callback that receives an ActivityResult from an activity result launch.
 */
package com.zalriren.snaphomework.utils;

import androidx.activity.result.ActivityResult;

public interface ActivityResultListener {
    void onActivityResult(ActivityResult result);
}
