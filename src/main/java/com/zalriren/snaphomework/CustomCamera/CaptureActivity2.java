/*
 * Capture screen that fills the base capture activity's container with a new Camera2Fragment each
 * time a fragment is built.
 */
package com.zalriren.snaphomework.CustomCamera;

import com.zalriren.snaphomework.CustomCamera.internal.BaseCaptureActivity;
import com.zalriren.snaphomework.CustomCamera.internal.Camera2Fragment;

public class CaptureActivity2 extends BaseCaptureActivity {
    @Override
    public android.app.Fragment createCameraFragment() {
        return Camera2Fragment.newInstance();
    }
}
